/*
 * One helper entry: Gson reads the JSON key path into pathHelper.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HelperPath: Serializable {

    @PrimaryKey(autoGenerate = true)
    var _id_item_path_helper: Long = 0

    @SerializedName("path")
    var pathHelper: String? = null
}
