package com.brirero.hofmann.modules.product.configuration.automatic

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.modules.cart.ShoppingCartActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** From the app's start, an automatic album filled with the 26 photos its configuration asks for, to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AutomaticAlbumTest {
    companion object {
        /**
         * Álbumes → Álbum vertical → Continuar → the first style → the cover's photo slot → a photo →
         * Aceptar → 26 pages at a photo each → a phone folder of 26 photos → the filled album's preview;
         * [album] picks another album of the list, [pages] the photos its configuration starts with, [extra] photos
         * more in the folder, which it returns.
         */
        fun toPreview(host: AppHost, album: Int = 0, pages: Int = 26, extra: Int = 0): File {
            val gallery = Files.createTempDirectory("gallery").toFile()
            val camera = File(gallery, "Camera").apply { mkdirs() }
            val photos = File("src/test/resources/gallery/Camera").listFiles()!!.sorted()
            repeat(pages + extra) { photos[it % photos.size].copyTo(File(camera, "P$it.jpg")) }
            System.setProperty("gallery.dir", gallery.path)
            host.launch().accept()
            listOf("item:productsRecyclerView:1", "item:productsRecyclerView:$album", "id:startButton",
                "item:optionsRecyclerView:0", "tap:coverLayout", "item:albumsRecyclerView:0", "item:photosRecyclerView:0",
                "id:continueButton", "id:doneButton", "id:continueButton", "item:albumsRecyclerView:0")
                .forEach { host.act(it); host.settle() }
            repeat(pages) { host.act("item:photosRecyclerView:$it"); host.settle(Duration.ofMillis(100)) }
            host.act("id:continueButton"); host.settle()
            host.settleWhileShown("loadingProgressBar") // the preview copies the 27 photos in before it shows the pages
            System.clearProperty("gallery.dir")
            return gallery
        }
    }

    @Test
    fun automaticAlbumIsFilledFromTheGalleryAndOrdered() {
        val host = AppHost(Duration.ofSeconds(2))
        toPreview(host)
        // Terminar → a new album's printing type first (photographic paper) → the cart
        listOf("id:orderButton", "item:typesRecyclerView:1").forEach { host.act(it); host.settle() }

        val prefs = SharedPreferencesManager(RuntimeEnvironment.getApplication())
        val album = prefs.shoppingCartProducts.single() as StandardAlbum
        assertNull(prefs.currentProduct)
        assertTrue(album.isPhotosPaper)
        assertEquals(26, album.photos.size)
        assertEquals(1, album.coverPhotos.filterNotNull().size)
        assertEquals(26, album.pages.size)
        // each page holds its photo, in the order picked
        assertEquals(album.photos.map { it.originalFileName }, album.pages.map { it.photos.single()!!.originalFileName })
        assertTrue(album.screenShoot!!.isNotEmpty())
        assertTrue(host.top() is ShoppingCartActivity) // home hands on to the cart
    }
}
