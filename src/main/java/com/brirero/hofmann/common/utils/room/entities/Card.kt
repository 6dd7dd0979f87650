/*
 * Product card that Gson reads and DynamicProduct embeds; both carousels are embedded in turn, so
 * Room flattens all their columns into one row.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.Embedded
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Card: Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id_card: Long = 0

    @SerializedName("shipping_deadline")
    var shippindDeadline: String? = null

    @SerializedName("shipping_cost")
    var shippingCost: String? = null

    @SerializedName("product_description")
    var productDescription: String? = null

    var details: String? = null

    @Embedded
    var topCarousel: ProductItem? = null

    @Embedded
    var bottomCarousel: ProductItemBottom? = null
}
