/*
 * One product reference from JSON, with article id, format and XML id, listed in
 * DynamicProduct.products.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductLocal: Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id_product_local: Long = 0

    @SerializedName("article_id")
    var articleId: String? = null

    var format: String? = null

    @SerializedName("xml_id")
    var idProductXml: String? = null
}
