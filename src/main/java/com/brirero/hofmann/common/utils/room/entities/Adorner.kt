/*
 * Adorner settings that Gson reads from JSON; DynamicProduct holds them in its adorners list.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.Embedded
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Adorner: Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id_adorner: Long = 0

    @SerializedName("option_key")
    var optionKey: String? = null

    @SerializedName("clip_bounds")
    var clipToBounds: String? = null

    /**
     * x, y, height and width stay as the raw JSON strings, and nothing here converts them to
     * numbers.
     */
    @SerializedName("x")
    var x: String? = null

    @SerializedName("y")
    var y: String? = null

    @SerializedName("height")
    var height: String? = null

    @SerializedName("width")
    var width: String? = null

    @Embedded
    var items: Items? = null

    @SerializedName("suboption_key")
    var suboptionKey: String? = null
}
