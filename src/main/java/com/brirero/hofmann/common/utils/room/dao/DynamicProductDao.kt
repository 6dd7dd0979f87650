/*
 * Room generates this access to dynamic_products; single-row writes suspend, while the plain list
 * read and the bulk delete block the calling thread.
 */
package com.brirero.hofmann.common.utils.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.brirero.hofmann.common.utils.room.entities.DynamicProduct

@Dao
interface DynamicProductDao {

    /**
     * Room reruns this query and emits a new list whenever dynamic_products changes.
     */
    @Query("SELECT * FROM dynamic_products")
    fun getAllDynamicProducts(): LiveData<List<DynamicProduct>>

    /**
     * Runs the query once and returns the rows synchronously instead of observing them.
     */
    @Query("SELECT * FROM dynamic_products")
    fun getAllDynamicProductsTest(): List<DynamicProduct>

    @Insert
    suspend fun insertDynamicProduct(dynamicProduct: DynamicProduct): Long

    @Update
    suspend fun updateDynamicProduct(dynamicProduct: DynamicProduct)

    @Delete
    suspend fun deleteDynamicProduct(dynamicProduct: DynamicProduct)

    /**
     * Returns the count of deleted rows, which is 0 when the table was already empty.
     */
    @Query("DELETE FROM dynamic_products")
    fun deleteAllDynamicProducts(): Int


}
