package com.brirero.hofmann.common.utils.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per products-data URL: the feature version last stored for it and the language it was
 * stored in.
 */
@Entity(tableName = "versions")
class Version {
    @PrimaryKey(autoGenerate = true)
    var _id: Long = 0

    var version: String? = null
    var url: String? = null
    var name: String? = null
    var lang: String? = null
}
