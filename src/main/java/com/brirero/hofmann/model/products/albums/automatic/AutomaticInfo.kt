/*
 * Serializable description of a product's automatic-album options: photo-per-page bounds, allowed
 * per-page counts, default page count, available styles and an attached AutomaticConfig.
 */
package com.brirero.hofmann.model.products.albums.automatic

import java.io.Serializable
import java.util.ArrayList

class AutomaticInfo: Serializable {
    var productId: String? = null
    var minPhotoPage: Int? = null
    var maxPhotoPage: Int? = null
    var photoPage: ArrayList<Int>? = null
    var defaultNumPages: Int? = null

    var styles: ArrayList<Style>? = null

    var automaticConfig: AutomaticConfig? = null
}
