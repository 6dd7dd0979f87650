package com.brirero.hofmann.modules.product.preview.magnet

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.magnets.SquareMagnet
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

/** A square magnet's nine slots filled through the album picker, one photo passed through ModifyPhoto, to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SquareMagnetTest {
    @Test
    fun ninePhotosOneModifiedBecomeASquareMagnetInTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Imanes → Imán cuadrado → Continuar → a slot: Holidays' two photos, back, Camera's seven → Continuar
        // → a filled slot: ModifyPhoto → Guardar → Terminar
        (listOf("item:productsRecyclerView:7", "item:productsRecyclerView:0", "id:startButton", "tap:photosLayout",
            "item:albumsRecyclerView:0", "item:photosRecyclerView:0", "item:photosRecyclerView:1", "back", "item:albumsRecyclerView:1") +
            (0..6).map { "item:photosRecyclerView:$it" } +
            listOf("id:continueButton", "tap:photosLayout", "id:saveButton")).forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")

        assertTrue(host.top() is ShoppingCartActivity)
        val magnet = SharedPreferencesManager(host.top()).shoppingCartProducts.single() as SquareMagnet
        assertEquals(SquareMagnet.Size._50X50, magnet.size)
        assertEquals(9, magnet.photos.size)
        assertTrue(magnet.photos.all { File(host.top().getDir(magnet.productId, 0), it.originalFileName!!).length() > 0 })
    }
}
