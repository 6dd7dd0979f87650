/*
 * Serializable settings for an automatically built album: style, page count, photos per page,
 * ordering mode, integer-keyed template map and total photos.
 */
package com.brirero.hofmann.model.products.albums.automatic

import java.io.Serializable
import java.util.HashMap

class AutomaticConfig: Serializable {
    var style: Style? = null
    var numPages: Int? = null
    var maxPhotoPerPage: Int? = null

    var ordenation: Int? = null

    var templateMap: HashMap<Int, Int> = hashMapOf()

    var totalPhotos: Int? = null

    /**
     * Integer ordering codes meant for ordenation, 0 for selection order and 1 for date order.
     */
    companion object {
        const val ORDER_SELECTION = 0
        const val ORDER_DATE = 1
    }

}
