package com.brirero.hofmann.modules.product.preview.tiles

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.modules.cart.ShoppingCartActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** A9: tiles from their product card through the picker and their editor's Terminar to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TilesTest {
    @Test
    fun twoGalleryPhotosBecomeTilesInTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch()
        // Fotodecoración → Azulejos → Continuar → Holidays → both photos → Continuar → Terminar
        listOf("dialog:Aceptar", "item:productsRecyclerView:4", "item:productsRecyclerView:7", "id:startButton", "item:albumsRecyclerView:0",
            "item:photosRecyclerView:0", "item:photosRecyclerView:1", "id:continueButton", "id:orderButton").forEach { host.act(it); host.settle() }

        assertTrue(host.top() is ShoppingCartActivity)
        val tiles = SharedPreferencesManager(host.top()).shoppingCartProducts.single() as Tiles
        assertEquals(2, tiles.tilePhotos.size)
        assertTrue(tiles.tilePhotos.all { File(host.top().getDir(tiles.productId, 0), it.originalFileName!!).length() > 0 })
        assertTrue(tiles.screenShoot!!.isNotEmpty())
    }
}
