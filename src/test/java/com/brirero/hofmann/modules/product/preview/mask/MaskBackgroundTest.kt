package com.brirero.hofmann.modules.product.preview.mask

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** The mask's other way to the cart, a background in place of a photo (no faces to look for). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MaskBackgroundTest {
    @Test
    fun maskWithABackgroundAndNoPhotoGoesToTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Regalos → Mascarilla → Continuar → Fondo → the second background
        listOf("item:productsRecyclerView:6", "item:productsRecyclerView:1", "id:startButton", "id:backgroundButton", "item:photosRecyclerView:1")
            .forEach { host.act(it); host.settle() }
        val editor = host.top()
        host.act("id:orderButton")

        val mask = SharedPreferencesManager(editor).shoppingCartProducts.single() as Mask
        assertTrue(mask.backgroundColor!!.endsWith("B2.background.image.jpg"))
        assertEquals(0, mask.photos.size)
    }
}
