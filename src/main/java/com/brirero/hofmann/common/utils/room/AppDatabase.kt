/*
 * Gives the app one shared Room database that holds the Version and DynamicProduct tables, with
 * Converters turning list fields into stored text.
 */
package com.brirero.hofmann.common.utils.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.brirero.hofmann.common.utils.room.dao.DynamicProductDao
import com.brirero.hofmann.common.utils.room.dao.VersionDao
import com.brirero.hofmann.common.utils.room.entities.DynamicProduct
import com.brirero.hofmann.common.utils.room.entities.Version

@Database(entities = [Version::class, DynamicProduct::class], version = 1)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun versionsDao() : VersionDao
    abstract fun dynamicProductDao() : DynamicProductDao

    companion object {
        /**
         * Volatile so that a thread sees an instance another thread has just set.
         */
        @Volatile private var instance : AppDatabase? = null
        private var LOCK = Any()

        /**
         * Checks again inside the lock, so two threads calling at once cannot both build a
         * database.
         */
        operator fun invoke(context : Context) = instance ?: synchronized(LOCK) {
            instance ?: buildDatabase(context).also {
                instance = it
            }
        }

        private fun buildDatabase(context: Context) = Room.databaseBuilder(context, AppDatabase::class.java,
                "hofmannRoom.db").build()

    }
}
