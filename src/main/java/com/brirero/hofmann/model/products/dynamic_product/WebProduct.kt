package com.brirero.hofmann.model.products.dynamic_product

/**
 * A dynamic product designed on a web page (its url) instead of in the app's editor.
 */
class WebProduct : DynamicProductExtended() {
    var url: String? = null
    var subtitle: String? = null
    var p4: String? = null
    var requestId: String? = null
}
