/*
 * Four nullable integer edges; each one stays null when no value is set.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey

import java.io.Serializable

class LimitText: Serializable {
    @PrimaryKey(autoGenerate = true)
    var _id_limitText: Long = 0

    var top: Int? = null
    var left: Int? = null
    var right: Int? = null
    var bottom: Int? = null
}
