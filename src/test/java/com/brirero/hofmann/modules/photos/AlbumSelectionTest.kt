package com.brirero.hofmann.modules.photos

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.modules.product.preview.tiles.TilesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The gallery path of the photo picker, from the app's start: tiles open the picker on the device
 * folders; continuing with no photo is refused; two photos picked in the Camera folder go into the
 * tiles that the tiles screen opens with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AlbumSelectionTest {
    @Test
    fun galleryPhotosGoIntoTheProduct() {
        val host = AppHost(Duration.ofSeconds(3)).launch()
        listOf("dialog:Aceptar", "item:productsRecyclerView:4", "item:productsRecyclerView:7", "id:startButton").forEach { host.act(it); host.settle() }
        assertTrue(host.top() is AlbumSelectionActivity)
        assertTrue(host.texts().containsAll(listOf("Camera", "7", "Holidays", "2")))

        host.act("id:continueButton")
        host.settle()
        assertTrue(host.top() is AlbumSelectionActivity)

        listOf("text:Camera", "item:photosRecyclerView:0", "item:photosRecyclerView:2", "id:continueButton").forEach { host.act(it); host.settle() }
        val tiles = (host.top() as TilesActivity).intent.getSerializableExtra("tiles") as Tiles
        val gallery = File("src/test/resources/gallery/Camera").listFiles()!!.map { it.absolutePath }
        assertEquals(2, tiles.photos.size)
        assertTrue(tiles.photos.all { it.remoteUrl in gallery })
    }
}
