package com.brirero.hofmann.model.products.albums.automatic

/**
 * A creation mode offered by the chooser: id is "manual" or "auto", image a drawable resource.
 */
class AutomaticType {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var image: Int = 0
}
