/*
 * Helper path list that DynamicProduct embeds.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Helper: Serializable {

    @PrimaryKey(autoGenerate = true)
    var _id_helper: Long = 0

    /**
     * Gson fills paths from the JSON key product_description, not from a key named paths.
     */
    @SerializedName("product_description")
    var paths: ArrayList<HelperPath>? = null
}
