package com.brirero.hofmann.modules.product.preview

import android.app.Activity
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** A10: a single-photo wall-decor product (the canvas) from its product card to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WallDecorTest {
    @Test
    fun canvasWithAGalleryPhotoGoesToTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch()
        // Fotodecoración → Lienzo → Continuar → the photo area → the first album's first photo
        listOf("dialog:Aceptar", "item:productsRecyclerView:4", "item:productsRecyclerView:2", "id:startButton", "id:photoLayout",
            "item:albumsRecyclerView:0", "item:photosRecyclerView:0", "id:continueButton").forEach { host.act(it); host.settle() }
        val editor = host.top()
        host.act("id:orderButton")

        val cart = SharedPreferencesManager(editor).shoppingCartProducts
        assertEquals(1, cart.size)
        val canvas = cart[0] as Canvas
        assertEquals(1, canvas.photos.size)
        assertTrue(File(editor.getDir(canvas.productId, 0), canvas.photos[0].originalFileName!!).length() > 0)
        // the editor hands the way to the cart down to the home screen
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(BaseActivity.Destination.CART, shadowOf(editor).resultIntent.getSerializableExtra(BaseActivity.KEY_DESTINATION))
    }
}
