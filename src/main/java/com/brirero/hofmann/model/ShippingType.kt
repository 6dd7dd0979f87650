/*
 * Holds one shipping option parsed by Gson, where SerializedName maps the Spanish JSON keys onto
 * English property names.
 */
package com.brirero.hofmann.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShippingType(@SerializedName("tipoEnvio") val type:String, val lastOrderDay:String, val onPromise:Boolean, @SerializedName("textoLargoDetalle") val longDetailsText:String, @SerializedName("textoCortoDetalle") val shortDetailsText:String):Serializable
