package com.brirero.hofmann.modules.order

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.modules.cart.ShoppingCartActivity
import com.brirero.hofmann.modules.main.MainActivity
import com.brirero.hofmann.modules.main.RateUsMessageDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The order job from the app's start: a canvas with a gallery photo goes into the cart; the cart's
 * order button (with the user's consent off Wi-Fi) compiles, uploads and registers it at the backend stand-in, and paying on the payment
 * page empties the cart and returns to the home screen that was there, which offers the rate-us dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OrderActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun orderUploadsRegistersAndPays() {
        val orders = File("target/backend-log/orders.log").let { log -> val from = if (log.exists()) log.readLines().size else 0; { log.readLines().drop(from) } }
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        listOf("item:productsRecyclerView:4", "item:productsRecyclerView:2", "id:startButton", "id:photoLayout", "text:Camera",
            "item:photosRecyclerView:0", "id:continueButton").forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")
        assertTrue(host.top() is ShoppingCartActivity)

        listOf("id:orderButton", "dialog:Continuar").forEach { host.act(it); host.settle() } // not on Wi-Fi: upload anyway
        host.settle(Duration.ofSeconds(8))
        val requestCode = (host.top() as OrderActivity).viewModel.products.single().requestCode
        val upload = File("target/backend-bucket").walk().single { it.path.endsWith("/uploads/$requestCode.doc") }
        assertTrue(upload.length() > 0)
        assertTrue(orders().any { it.contains("\"codigoSolicitud\":\"$requestCode\"") })

        listOf("web:pay", "web:close").forEach { host.act(it); host.settle() }
        assertTrue(host.stack.single().get() is MainActivity)
        assertTrue(host.dialog() is RateUsMessageDialog)
        assertTrue(SharedPreferencesManager(app).shoppingCartProducts.none { it.isInShoppingCart })
    }
}
