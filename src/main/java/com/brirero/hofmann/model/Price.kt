/*
 * Holds a product's standard price, an optional discounted price and id.
 */
package com.brirero.hofmann.model

import java.io.Serializable

data class Price(var standardValue: Float, var discountedValue: Float? = null, var id: String? = null) : Serializable
