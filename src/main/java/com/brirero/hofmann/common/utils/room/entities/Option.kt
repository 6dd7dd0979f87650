/*
 * One configurable option that Gson reads under snake_case keys; key and position, which
 * DynamicProduct.toString prints, come from DynamicProductOption.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.Embedded
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductOption

import java.io.Serializable
import java.util.ArrayList

class Option: DynamicProductOption(), Serializable {

    @PrimaryKey(autoGenerate = true)
    var _id_option: Long = 0

    @SerializedName("pos_value")
    var posValue: Int? = null

    @Embedded
    var suboptions: ArrayList<SubOption>? = null

    /**
     * showCart and isAdorner stay false when the JSON leaves them out.
     */
    @SerializedName("show_cart")
    var showCart = false

    @SerializedName("val_default")
    var valDefault: String? = null

    @Embedded
    var type: TypeProduct? = null

    @SerializedName("is_adorner")
    var isAdorner = false
}
