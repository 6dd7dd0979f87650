package com.brirero.hofmann.model.products.albums.automatic

import java.io.Serializable

/**
 * One automatic style of an album or photo book, filled by AutomaticAlbumContentHandler.
 */
class Style : Serializable {
    var id: String? = null
    var name: String? = null
    var category: String? = null
    var defaultCover: String? = null
    var defaultBackground: ArrayList<String>? = null
    var carousel: ArrayList<String>? = null
}
