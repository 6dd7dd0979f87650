package com.brirero.hofmann.modules.product.preview

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.modules.product.configuration.automatic.AutomaticAlbumTest
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** A smart album grown in its preview from 24 to 36 pages reaches the cart with a file for each photo. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SmartAlbumPagesTest {
    @Test
    fun smartAlbumGrownTo36PagesKeepsAFileForEachPhoto() {
        val host = AppHost(Duration.ofSeconds(2))
        System.setProperty("gallery.dir", AutomaticAlbumTest.toPreview(host, album = 1, pages = 24, extra = 12).path) // Álbum smart cuadrado
        // Opciones → 36 → the Camera folder, its 24 photos in the album ticked first → the 12 more → Continuar → Terminar
        listOf("menu:optionsMenuItem", "id:photos36Button", "item:albumsRecyclerView:0").forEach { host.act(it); host.settle() }
        repeat(12) { host.act("item:photosRecyclerView:${24 + it}"); host.settle(Duration.ofMillis(100)) }
        host.act("id:continueButton"); host.settle()
        System.clearProperty("gallery.dir")
        host.settleWhileShown("loadingProgressBar")
        host.act("id:orderButton"); host.settle()

        val album = SharedPreferencesManager(RuntimeEnvironment.getApplication()).shoppingCartProducts.single() as SmartAlbum
        val folder = RuntimeEnvironment.getApplication().getDir(album.productId, 0)
        assertEquals(36, album.pages.size)
        assertEquals(36, album.photos.mapNotNull { it.originalFileName }.filter { File(folder, it).length() > 0 }.distinct().size)
    }
}
