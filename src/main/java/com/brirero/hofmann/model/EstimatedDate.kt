/*
 * Gson-mapped estimate for one product code; SerializedName maps the Spanish JSON keys, while
 * onPromise is read under its own name.
 */
package com.brirero.hofmann.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EstimatedDate(
    @SerializedName("codigoProducto")
    val productCode: String,
    val onPromise: Boolean,
    @SerializedName("textoLargo")
    val longText: String,
    @SerializedName("textoCorto")
    val shortText: String,
    @SerializedName("envio")
    val shippingTypeList:  List<ShippingType>
) : Serializable
