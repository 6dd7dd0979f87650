package com.brirero.hofmann.modules.product.configuration.automatic

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** A5: from the app's start, an automatic album filled with the 26 photos its configuration asks for. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AutomaticAlbumTest {
    @Test
    fun automaticAlbumIsFilledFromTheGalleryAndOrdered() {
        // A phone folder of 26 photos (the album's 26 pages at one photo a page)
        val gallery = Files.createTempDirectory("gallery").toFile()
        val camera = File(gallery, "Camera").apply { mkdirs() }
        val photos = File("src/test/resources/gallery/Camera").listFiles()!!.sorted()
        repeat(26) { photos[it % photos.size].copyTo(File(camera, "P$it.jpg")) }
        System.setProperty("gallery.dir", gallery.path)

        val host = AppHost(Duration.ofSeconds(6)).launch()
        listOf("item:productsRecyclerView:1", "item:productsRecyclerView:0", "id:startButton",
            "item:optionsRecyclerView:0", "id:doneButton", "id:continueButton", "item:albumsRecyclerView:0")
            .forEach { host.act(it); host.settle() }
        repeat(26) { host.act("item:photosRecyclerView:$it"); host.settle(Duration.ofMillis(200)) }
        host.act("id:continueButton")
        host.settle()
        host.act("id:orderButton")
        host.settle()

        val cart = SharedPreferencesManager(RuntimeEnvironment.getApplication()).shoppingCartProducts
        val album = cart.single() as Album
        assertEquals(26, album.photos.size)
        System.clearProperty("gallery.dir")
    }
}
