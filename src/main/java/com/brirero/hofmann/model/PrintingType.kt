/*
 * Describes a printing option: code, texts, optional price difference and image.
 */
package com.brirero.hofmann.model

import java.io.Serializable

class PrintingType : Serializable {
    var code = ""
    var title = ""
    var subtitle = ""
    var priceDiff: Float? = null
    var imageResource: Int = 0
}
