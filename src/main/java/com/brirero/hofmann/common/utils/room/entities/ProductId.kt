/*
 * Groups a ProductLocal list with an embedded ProductItem carousel; neither field has
 * @SerializedName, so Gson matches both by name.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.Embedded
import androidx.room.PrimaryKey

import java.io.Serializable
import java.util.ArrayList

class ProductId: Serializable {

    @PrimaryKey(autoGenerate = true)
    var _id_product: Long = 0

    var products: ArrayList<ProductLocal>? = null

    @Embedded
    var bottomCarousel: ProductItem? = null
}
