/*
 * One selectable option: a name that defaults to empty, and an optional drawable id.
 */
package com.brirero.hofmann.model.products.dynamic_product

import java.io.Serializable

class ProductValue : Serializable {
    var name: String = ""
    var iconReference: Int? = null
}
