/*
 * Top-carousel data in Card: a list of path strings plus one description.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ProductItem: Serializable {

    @PrimaryKey(autoGenerate = true)
    var _id_product_item: Long = 0

    /**
     * Gson reads the list from path_top, and it stays null when that key is absent.
     */
    @SerializedName("path_top")
    var path: ArrayList<String>? = null

    @SerializedName("item_description")
    var itemDescription: String? = null
}
