package com.brirero.hofmann.common.utils.room.entities

import androidx.room.Embedded
import androidx.room.PrimaryKey

import java.io.Serializable

/**
 * The code element of a dynamic product: its category base, document type, resolution, page count
 * and options. Embedded in the dynamic_products row.
 */
class Code: Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id_code: Long = 0

    var name: String? = null
    var base: String? = null
    var pagesNumber: Int? = null
    var doctype: String? = null
    var type: String? = null
    var resolutionX: Int? = null
    var resolutionY: Int? = null

    @Embedded
    var options: Options? = null
}
