/*
 * Builds a product with nested values (code with options and a suboption, a card with a carousel
 * path, one local product) and a version row keyed by the feed URL. It stores both on the IO
 * dispatcher, then finds the product again by the id the insert returned. The assertions then
 * check that each nested level comes back intact.
 */
package com.brirero.hofmann.common.utils.room

import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.utils.room.entities.Card
import com.brirero.hofmann.common.utils.room.entities.Code
import com.brirero.hofmann.common.utils.room.entities.DynamicProduct
import com.brirero.hofmann.common.utils.room.entities.Option
import com.brirero.hofmann.common.utils.room.entities.Options
import com.brirero.hofmann.common.utils.room.entities.ProductItem
import com.brirero.hofmann.common.utils.room.entities.ProductLocal
import com.brirero.hofmann.common.utils.room.entities.SubOption
import com.brirero.hofmann.common.utils.room.entities.Version
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Stores a dynamic product and its version through the DAOs of the database App builds, as
 * MainViewModel does at start-up, and reads them back.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun storesAndReadsBackADynamicProductAndItsVersion() {
        val url = "http://localhost:8089/dynamic/products.xml"
        val product = DynamicProduct().apply {
            this.url = "http://localhost:8089/dynamic/mug.html"
            code = Code().apply {
                name = "Mug"
                base = "MUG0"
                pagesNumber = 1
                options = Options().apply {
                    optionsList = arrayListOf(Option().apply {
                        key = "size"
                        // This single suboption, width 90, is what the read-back checks find at
                        // the end of the nested options chain.
                        suboptions = arrayListOf(SubOption().apply { key = "small"; parentKey = "size"; selected = true; width = 90 })
                    })
                }
            }
            card = Card().apply { productDescription = "A mug"; topCarousel = ProductItem().apply { path = arrayListOf("mug.jpg") } }
            products = arrayListOf(ProductLocal().apply { idProductXml = "1"; articleId = "MUG01" })
        }

        // runBlocking returns the block's Pair, which is destructured here, so the DAO calls run
        // off the test thread while the test still waits for them.
        val (stored, version) = runBlocking(Dispatchers.IO) {
            val versionDao = App.db.versionsDao()
            val productDao = App.db.dynamicProductDao()
            // Clearing the table first leaves only this run's product in the full listing read
            // below.
            productDao.deleteAllDynamicProducts()
            versionDao.insertVersion(Version().apply { this.url = url; this.version = "7"; lang = "es" })
            val id = productDao.insertDynamicProduct(product)
            // single throws unless exactly one stored row carries the returned id, so a lost or
            // duplicated insert fails here.
            productDao.getAllDynamicProductsTest().single { it._id == id } to versionDao.getVersionByUrl(url)
        }

        // The version lookup may return null, so a missing row fails as null against "7".
        assertEquals("7", version?.version)
        assertEquals("es", version?.lang)
        assertEquals("MUG0", stored.code?.base)
        assertEquals("http://localhost:8089/dynamic/mug.html", stored.url)
        // Each single throws if its nested list gains or loses entries in storage.
        val subOption = stored.code?.options?.optionsList?.single()?.suboptions?.single()
        assertEquals("small", subOption?.key)
        assertEquals(90, subOption?.width)
        assertEquals(listOf("mug.jpg"), stored.card?.topCarousel?.path)
        assertEquals("MUG01", stored.products?.single()?.articleId)
    }
}
