/*
 * Runs the tiles product from the home screen to the cart under Robolectric, one user step at a
 * time. It checks the picker's folder list and that continuing with no photo is refused, then
 * picks two photos and orders. Last, it reads the cart back and checks where each photo came from,
 * its stored copy and the screenshot.
 */
package com.brirero.hofmann.modules.product.preview.tiles

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.modules.cart.ShoppingCartActivity
import com.brirero.hofmann.modules.photos.AlbumSelectionActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Tiles from their product card through the picker (on the device folders; continuing with no
 * photo is refused) and their editor's Terminar to the cart, with the gallery's photos.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TilesTest {
    @Test
    fun twoGalleryPhotosBecomeTilesInTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Fotodecoración → Azulejos → Continuar → (Continuar with none) → Holidays → both photos → Continuar → Terminar
        listOf("item:productsRecyclerView:4", "item:productsRecyclerView:7", "id:startButton").forEach { host.act(it); host.settle() }
        // The folder names and counts are read from the screen's texts: Camera with 7 photos,
        // Holidays with 2.
        assertTrue(host.texts().containsAll(listOf("Camera", "7", "Holidays", "2")))
        host.act("id:continueButton")
        host.settle()
        // With no photo chosen, Continuar must leave the picker on top instead of opening the
        // editor.
        assertTrue(host.top() is AlbumSelectionActivity)
        listOf("item:albumsRecyclerView:0", "item:photosRecyclerView:0", "item:photosRecyclerView:1", "id:continueButton")
            .forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")

        assertTrue(host.top() is ShoppingCartActivity)
        val tiles = SharedPreferencesManager(host.top()).shoppingCartProducts.single() as Tiles
        assertEquals(2, tiles.tilePhotos.size)
        val gallery = File("src/test/resources/gallery/Holidays").listFiles()!!.map { it.absolutePath }
        // remoteUrl holds the source file's absolute path, so both photos must come from the
        // Holidays test folder.
        assertTrue(tiles.tilePhotos.all { it.remoteUrl in gallery })
        // Each photo's copy, named by its originalFileName, must be non-empty in the product's
        // private directory.
        assertTrue(tiles.tilePhotos.all { File(host.top().getDir(tiles.productId, 0), it.originalFileName!!).length() > 0 })
        assertTrue(tiles.screenShoot!!.isNotEmpty())
    }
}
