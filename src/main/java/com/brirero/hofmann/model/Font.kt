/*
 * Serializable pair of a font's name and path, both empty by default.
 */
package com.brirero.hofmann.model

import java.io.Serializable

class Font: Serializable {
    var name: String = ""
    var path: String = ""
}
