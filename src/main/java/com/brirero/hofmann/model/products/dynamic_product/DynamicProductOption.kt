package com.brirero.hofmann.model.products.dynamic_product

import java.io.Serializable

/**
 * What Option and SubOption share: the key and the position read from the product XML.
 */
open class DynamicProductOption : Serializable {
    var key: String? = null
    var position: Int? = null
}
