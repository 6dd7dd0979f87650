/*
 * Bottom-carousel data in Card; unlike the top carousel, each entry is an ItemPath with its own
 * description.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ProductItemBottom: Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id_product_item_bottom: Long = 0

    @SerializedName("path_bottom")
    var pathBottom: ArrayList<ItemPath>? = null

    /**
     * Read from item_description_bottom, separate from the description of each entry.
     */
    @SerializedName("item_description_bottom")
    var itemDescriptionBottom: String? = null
}
