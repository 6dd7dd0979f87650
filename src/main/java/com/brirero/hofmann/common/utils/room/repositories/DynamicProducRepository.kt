/*
 * Forwards dynamic product inserts, updates, deletes and reads one-to-one to DynamicProductDao,
 * adding no logic of its own. Writes are suspend functions, and reads come back either as
 * observable LiveData or as a plain list.
 */
package com.brirero.hofmann.common.utils.room.repositories

import androidx.lifecycle.LiveData
import com.brirero.hofmann.common.utils.room.dao.DynamicProductDao
import com.brirero.hofmann.common.utils.room.entities.DynamicProduct

class DynamicProducRepository(private val dao: DynamicProductDao) {

    suspend fun insert(dynamicProduct: DynamicProduct) = dao.insertDynamicProduct(dynamicProduct)

    suspend fun update(dynamicProduct: DynamicProduct) = dao.updateDynamicProduct(dynamicProduct)

    fun getAllDynamicProducts(): LiveData<List<DynamicProduct>> = dao.getAllDynamicProducts()

    /**
     * Unlike the LiveData read above, this is not a suspend function and hands back the list as it
     * stands at call time.
     */
    fun getAllDynamicProductsTest(): List<DynamicProduct> = dao.getAllDynamicProductsTest()

    suspend fun delete(dynamicProduct: DynamicProduct) = dao.deleteDynamicProduct(dynamicProduct)

    suspend fun deleteAll() {
        dao.deleteAllDynamicProducts()
    }

}
