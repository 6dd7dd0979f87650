/*
 * Launches the app, walks the catalogue to a canvas with one gallery photo and orders it into the
 * cart, then presses each cart control and reads the stored cart after every press. The product's
 * directory must be captured before any press, and deleting comes last because it empties the cart
 * that the earlier checks read with single().
 */
package com.brirero.hofmann.modules.cart

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The cart's actions on a canvas put in it from the app's start: saved for later and moved back,
 * its count raised and lowered, then deleted after the dialog's confirmation; each shows in the stored cart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShoppingCartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Builds a new manager on every call, so each check reads the cart as last stored rather than
     * an earlier list.
     */
    private fun stored() = SharedPreferencesManager(app).shoppingCartProducts

    @Test
    fun saveForLaterMoveBackCountAndDelete() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        listOf("item:productsRecyclerView:4", "item:productsRecyclerView:2", "id:startButton", "id:photoLayout",
            "item:albumsRecyclerView:0", "item:photosRecyclerView:0", "id:continueButton").forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")
        assertTrue(host.top() is ShoppingCartActivity)
        // The directory is named by the only product's productId and captured while the cart holds
        // exactly one item. The final check uses it to show that deleting also removes the
        // product's files.
        val dir = File(app.getDir(stored().single().productId, 0).path)
        fun step(s: String) { host.act(s); host.settle() }

        step("id:saveButton")
        assertFalse(stored().single().isInShoppingCart)
        assertEquals(1, (host.top() as ShoppingCartActivity).viewModel.savedProducts())
        step("id:moveCartButton")
        assertTrue(stored().single().isInShoppingCart)

        step("id:increaseButton")
        assertEquals(2, stored().single().count)
        step("id:decreaseButton")
        assertEquals(1, stored().single().count)

        step("id:deleteButton")
        // Deletion happens only once the dialog's confirm button is pressed, so the empty-cart
        // check must follow this step.
        step("dialog:Borrar producto")
        assertTrue(stored().isEmpty())
        assertFalse(dir.exists())
    }
}
