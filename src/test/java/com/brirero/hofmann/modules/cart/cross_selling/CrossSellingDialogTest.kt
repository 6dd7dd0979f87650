package com.brirero.hofmann.modules.cart.cross_selling

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.brirero.hofmann.R
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.modules.cart.ShoppingCartActivity
import com.brirero.hofmann.modules.main.MainActivity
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
 * A9, A12: prints (two gallery photos, one copy each) put in the cart from their product page open the
 * cross-selling sheet; its magnets' "Añadir" starts the square magnet with the prints' first photo, and the
 * magnet, filled up and finished, joins the prints in the cart; one cart shows, and leaving it reaches the home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CrossSellingDialogTest {
    @Test
    fun aMagnetAddedFromTheSheetJoinsThePrintsInTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Copias → Continuar → Continuar → Holidays' two photos → Continuar → Terminar → sheet: Imanes' Añadir
        // → a slot: Holidays' second photo, back, Camera's seven → Continuar → Terminar
        listOf("item:productsRecyclerView:3", "id:startButton", "id:continueButton", "item:albumsRecyclerView:0",
            "item:photosRecyclerView:0", "item:photosRecyclerView:1", "id:continueButton").forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")
        // the sheet lists its items as their prices come in, so Imanes' row is found by its title
        host.dialog()!!.findViewById<RecyclerView>(R.id.recyclerCrossSelling).children.first {
            it.findViewById<TextView>(R.id.textCrossSellingTitle).text.toString() == "Imanes" }.findViewById<View>(R.id.buttonAdd).performClick()
        host.settle()
        (listOf("tap:photosLayout", "item:albumsRecyclerView:0", "item:photosRecyclerView:1", "back", "item:albumsRecyclerView:1") +
            (0..6).map { "item:photosRecyclerView:$it" } + listOf("id:continueButton")).forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")

        assertTrue(host.top() is ShoppingCartActivity)
        val (prints, magnet) = SharedPreferencesManager(host.top()).shoppingCartProducts.let { it[0] as PrintsPack to it[1] as SquareMagnet }
        assertEquals(2, prints.prints.size)
        assertTrue(prints.prints.all { it.count == 1 && File(host.top().getDir(prints.productId, 0), it.originalFileName!!).length() > 0 })
        assertEquals(9, magnet.photos.size)
        assertTrue(magnet.isInShoppingCart)
        assertTrue(magnet.photos.any { it.id == prints.photos[0].id })
        // one cart shows: leaving it reaches the home
        host.act("back"); host.settle()
        assertTrue(host.top() is MainActivity)
    }
}
