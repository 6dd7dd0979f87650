/*
 * One bottom-carousel entry that pairs a path with a description.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ItemPath : Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id_item_path: Long = 0

    @SerializedName("path")
    var path: String? = null

    /**
     * Gson fills description from the JSON key pos_value.
     */
    @SerializedName("pos_value")
    var description: String? = null
}
