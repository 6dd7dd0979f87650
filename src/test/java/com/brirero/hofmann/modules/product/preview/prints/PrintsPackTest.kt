package com.brirero.hofmann.modules.product.preview.prints

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.PrintsPack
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

/** A9: a prints pack from its card through its configuration, the picker and its editor to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrintsPackTest {
    @Test
    fun twoGalleryPhotosBecomePrintsInTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch()
        // Copias → Continuar → the configuration's Aplicar → Holidays → both photos → Continuar → Terminar
        listOf("dialog:Aceptar", "item:productsRecyclerView:3", "id:startButton", "id:continueButton", "item:albumsRecyclerView:0",
            "item:photosRecyclerView:0", "item:photosRecyclerView:1", "id:continueButton", "id:orderButton").forEach { host.act(it); host.settle() }

        assertTrue(host.top() is ShoppingCartActivity)
        val pack = SharedPreferencesManager(host.top()).shoppingCartProducts.single() as PrintsPack
        assertEquals(2, pack.prints.size)
        assertTrue(pack.prints.all { it.count == 1 && File(host.top().getDir(pack.productId, 0), it.originalFileName!!).length() > 0 })
    }
}
