package com.brirero.hofmann.repositories

import android.app.Application
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Mask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A product saved by one screen comes back from a new manager as the same class with its values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPreferencesManagerTest {

    @Test
    fun productAndCartSurviveANewManager() {
        val context = RuntimeEnvironment.getApplication()
        val mask = Mask().apply {
            size = Mask.Size._14X14
            backgroundColor = "BG15452"
            addPhoto(Photo("photo1", "album1", "http://localhost/photo1.jpg", 1L, null))
        }
        // Read before saving: the id is created on first read, and Gson stores the field.
        val productId = mask.productId
        SharedPreferencesManager(context).apply {
            currentProduct = mask
            addProductSoppingCart(mask)
        }

        val restarted = SharedPreferencesManager(context)
        val current = restarted.currentProduct as Mask
        assertEquals(productId, current.productId)
        assertEquals(Mask.Size._14X14, current.size)
        assertEquals("BG15452", current.backgroundColor)
        assertEquals("photo1", current.photos.single().id)
        val cart = restarted.shoppingCartProducts
        assertTrue(cart.single() is Mask)
        assertEquals(productId, cart.single().productId)
    }
}
