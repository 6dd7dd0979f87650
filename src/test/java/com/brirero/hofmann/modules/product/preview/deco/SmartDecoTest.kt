package com.brirero.hofmann.modules.product.preview.deco

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.model.products.smartdeco.SquareSmartDeco
import com.brirero.hofmann.modules.product.preview.slot
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** The smart deco, from its product card through the photos style and a design to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SmartDecoTest {
    @Test
    fun smartDecoWithAStyleAndADesignGoesToTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Fotodecoración → Smart deco cuadrado → Continuar → square photos → the four-photo design → its first slot → four photos of the second album
        listOf("item:productsRecyclerView:4", "item:productsRecyclerView:0", "id:startButton", "id:squareButton",
            "id:designButton", "id:design4Button", "id:dismissButton").forEach { host.act(it); host.settle() }
        host.slot("canvasLayout")
        listOf("item:albumsRecyclerView:1", "item:photosRecyclerView:0", "item:photosRecyclerView:1", "item:photosRecyclerView:2",
            "item:photosRecyclerView:3", "id:continueButton").forEach { host.act(it); host.settle() }
        val editor = host.top()
        host.actWhenReady("id:orderButton")

        val deco = SharedPreferencesManager(editor).shoppingCartProducts.single() as SquareSmartDeco
        assertEquals(SmartDeco.PhotosStyle.SQUARE, deco.photosStyle)
        assertEquals(4, deco.selectedCanvasDesign.photosMeasures.size)
        assertEquals(4, deco.photos.size)
    }
}
