package com.brirero.hofmann.modules.dynamic_product

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.modules.main.MainActivity
import com.brirero.hofmann.modules.order.OrderActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * A server-defined product (the stand-in's poster) from its product card to the cart, with a
 * gallery photo, a text and a clipart each pinched (scaled and turned) and dragged in its editor;
 * then ordered: compiled with its text and clipart items, uploaded, registered and paid.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DynamicProductTest {
    @Test
    fun posterWithTextAndClipartGoesToTheCartAndIsOrdered() {
        val orders = File("target/backend-log/orders.log").let { log -> val from = if (log.exists()) log.readLines().size else 0; { log.readLines().drop(from) } }
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Fotodecoración → Lámina decorativa → Continuar → help closed → the photo slot → first album's first photo;
        // Texto (tap the option row) → type, pinch, drag, accept; Cliparts → the first → pinch, drag, save; Terminar
        listOf("item:productsRecyclerView:4", "item:productsRecyclerView:8", "id:startButton", "id:understoodHelpButton",
            "tap:canvasLayout", "item:albumsRecyclerView:0", "item:photosRecyclerView:0", "id:continueButton",
            "tap:recyclerView:4", "type:edit_text:Hola", "pinch:frame_cliparts:1.5,30", "drag:frame_cliparts:40,20", "id:button_save",
            "tap:recyclerView:5", "item:clipartsRecyclerView:0", "pinch:frame_cliparts:1.5,-20", "drag:frame_cliparts:-30,40", "id:button_save")
            .forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")

        val poster = SharedPreferencesManager(host.top()).shoppingCartProducts.single() as DynamicProductExtended
        assertEquals("LAMV3040", poster.formArticleId())
        val page = poster.pages.single()
        assertEquals(1, page.photos.filterNotNull().size)
        val text = page.draggables!!.filterIsInstance<EditTextMeasures>().single()
        assertEquals("Hola", text.text)
        assertEquals(1.5f, text.scale, 0.01f)
        assertEquals(30f, text.rotation, 0.5f)
        val clipart = page.draggables!!.filterIsInstance<Clipart>().single()
        assertEquals(1.5f, clipart.scale, 0.01f)
        assertEquals(-20f, clipart.rotation, 0.5f)

        listOf("id:orderButton", "dialog:Continuar").forEach { host.act(it); host.settle() } // not on Wi-Fi: upload anyway
        host.settle(Duration.ofSeconds(8))
        val requestCode = (host.top() as OrderActivity).viewModel.products.single().requestCode
        val compilation = File(host.top().getDir(poster.productId, 0), "compilationproject.v2.xml").readText()
        assertTrue(compilation.contains("xsi:type=\"TextItem\"") && compilation.contains("xsi:type=\"ClipartItem\""))
        assertTrue(File("target/backend-bucket").walk().single { it.path.endsWith("/uploads/$requestCode.doc") }.length() > 0)
        assertTrue(orders().any { it.contains("\"codigoSolicitud\":\"$requestCode\"") })
        listOf("web:pay", "web:close").forEach { host.act(it); host.settle() }
        assertTrue((host.top() as MainActivity).viewModel.orderCompleted) // the home screen that was there, told in onNewIntent
    }
}
