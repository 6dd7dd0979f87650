/*
 * Room generates this access to the versions table; the reads and the bulk delete block the
 * caller, while single-row writes suspend.
 */
package com.brirero.hofmann.common.utils.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.brirero.hofmann.common.utils.room.entities.Version

@Dao
interface VersionDao {
    @Query("SELECT * FROM versions")
    fun getAllVersions(): List<Version>

    /**
     * Yields null when no row has this url, and at most one row otherwise.
     */
    @Query("SELECT * FROM versions WHERE url IN (:url) LIMIT 1")
    fun getVersionByUrl(url: String): Version?

    @Insert
    suspend fun insertVersion(version: Version): Long

    @Update
    suspend fun updateVersion(version: Version)

    @Delete
    suspend fun deleteVersion(version: Version)

    @Query("DELETE FROM versions")
    fun deleteAllVersions(): Int
}
