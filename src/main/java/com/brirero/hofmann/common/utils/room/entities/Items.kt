/*
 * Wraps the items list that Adorner embeds; Gson reads the list from the JSON key items.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Items: Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id_items_list: Long = 0

    @SerializedName("items")
    var itemsList: ArrayList<Item>? = null
}
