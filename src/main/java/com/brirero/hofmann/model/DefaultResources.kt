/*
 * Serializable holder of one product's default cover, template and background strings, each empty
 * by default.
 */
package com.brirero.hofmann.model

import java.io.Serializable

class DefaultResources: Serializable {
    var productId: String = ""
    var defaultCover: String = ""
    var coversWhiteText: String = ""
    var defaultTemplate: String = ""
    var defaultBackground: String = ""
}
