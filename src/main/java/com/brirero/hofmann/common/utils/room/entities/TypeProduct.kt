/*
 * A type with a conf string and a name string, which Option embeds as its type.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey

import java.io.Serializable

class TypeProduct: Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id_type_product: Long = 0

    var conf: String? = null
    var name: String? = null
}
