package com.brirero.hofmann.modules.cart.cross_selling

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.modules.cart.ShoppingCartActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A12: prints put in the cart from their product page open the cross-selling sheet; its magnets' "Añadir" starts
 * the square magnet with the prints' first photo, and the magnet, filled up and finished, joins the prints in the cart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CrossSellingDialogTest {
    @Test
    fun aMagnetAddedFromTheSheetJoinsThePrintsInTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch()
        // Copias → Continuar → Continuar → Holidays' two photos → Continuar → Terminar → sheet: Imanes' Añadir
        // → a slot: Holidays' second photo, back, Camera's seven → Continuar → Terminar
        (listOf("dialog:Aceptar", "item:productsRecyclerView:3", "id:startButton", "id:continueButton", "item:albumsRecyclerView:0",
            "item:photosRecyclerView:0", "item:photosRecyclerView:1", "id:continueButton", "id:orderButton", "dialog:Añadir",
            "tap:photosLayout", "item:albumsRecyclerView:0", "item:photosRecyclerView:1", "back", "item:albumsRecyclerView:1") +
            (0..6).map { "item:photosRecyclerView:$it" } + listOf("id:continueButton", "id:orderButton")).forEach { host.act(it); host.settle() }

        assertTrue(host.top() is ShoppingCartActivity)
        val (prints, magnet) = SharedPreferencesManager(host.top()).shoppingCartProducts.let { it[0] as PrintsPack to it[1] as SquareMagnet }
        assertEquals(9, magnet.photos.size)
        assertTrue(magnet.isInShoppingCart)
        assertTrue(magnet.photos.any { it.id == prints.photos[0].id })
    }
}
