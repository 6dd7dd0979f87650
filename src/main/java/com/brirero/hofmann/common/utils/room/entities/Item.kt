package com.brirero.hofmann.common.utils.room.entities

import java.io.Serializable
import java.util.ArrayList

/**
 * One item of an adorner. Position and size stay strings exactly as received; resources holds the
 * item's image URLs.
 */
class Item: Serializable {
    var x: String? = null
    var y: String? = null
    var width: String? = null
    var height: String? = null
    var position: String? = null
    var cover: String? = null
    var resources: ArrayList<String>? = null
}
