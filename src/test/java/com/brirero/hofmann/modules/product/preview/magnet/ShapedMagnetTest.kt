/*
 * Drives the app with action strings through AppHost, then reads the cart back from
 * SharedPreferencesManager. It checks the magnet's shape, its photo count, and that every photo
 * was copied into the product's own directory.
 */
package com.brirero.hofmann.modules.product.preview.magnet

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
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

/** A pack of round magnets, its nine photos picked from two albums, to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShapedMagnetTest {
    @Test
    fun nineGalleryPhotosBecomeRoundMagnetsInTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Imanes → Imán redondo → Continuar → Holidays' two photos, back, Camera's seven → Continuar → Terminar
        (listOf("item:productsRecyclerView:7", "item:productsRecyclerView:1", "id:startButton", "item:albumsRecyclerView:0",
            "item:photosRecyclerView:0", "item:photosRecyclerView:1", "back", "item:albumsRecyclerView:1") +
            (0..6).map { "item:photosRecyclerView:$it" } + listOf("id:continueButton")).forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")

        assertTrue(host.top() is ShoppingCartActivity)
        val magnet = SharedPreferencesManager(host.top()).shoppingCartProducts.single() as ShapedMagnet
        assertEquals(ShapedMagnet.Shape.CIRCLE, magnet.shape)
        // Nine is the two photos from the first album plus the seven from the second; going back
        // between albums keeps the first two selected.
        assertEquals(9, magnet.photos.size)
        // getDir with productId is the product's folder; a file that is missing there has length
        // 0, so the check fails for any photo that was not copied in.
        assertTrue(magnet.photos.all { File(host.top().getDir(magnet.productId, 0), it.originalFileName!!).length() > 0 })
    }
}
