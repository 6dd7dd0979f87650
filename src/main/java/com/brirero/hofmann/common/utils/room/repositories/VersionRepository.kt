/*
 * Passes Version records straight through to VersionDao for insert, update, delete, listing and
 * lookup by url, adding no logic of its own. Every call except getAllVersions is a suspend
 * function, and getAllVersions returns its list directly.
 */
package com.brirero.hofmann.common.utils.room.repositories

import com.brirero.hofmann.common.utils.room.dao.VersionDao
import com.brirero.hofmann.common.utils.room.entities.Version

class VersionRepository(private val dao: VersionDao) {

    suspend fun insert(version: Version) = dao.insertVersion(version)

    suspend fun update(version: Version) = dao.updateVersion(version)

    fun getAllVersions(): List<Version> = dao.getAllVersions()

    suspend fun delete(version: Version) = dao.deleteVersion(version)

    suspend fun getVersionByUrl(url: String): Version? = dao.getVersionByUrl(url)

    suspend fun deleteAllVersions(): Int = dao.deleteAllVersions()

}
