/*
 * Launches the app and accepts the start dialogs, then opens the web calendar's card and presses
 * its start button. It then checks the top screen's visible text and the URL its WebView last
 * loaded.
 */
package com.brirero.hofmann.modules.dynamic_product

import android.webkit.WebView
import com.brirero.hofmann.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A web product (its definition names a page) opens that page from its product card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WebProductTest {
    @Test
    fun webProductLoadsItsPage() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Regalos → Calendario web → Continuar
        listOf("item:productsRecyclerView:6", "item:productsRecyclerView:3", "id:startButton").forEach { host.act(it); host.settle() }

        val page = host.top() as WebProductActivity
        assertTrue(host.texts().contains("Calendario web"))
        // The WebView is found by walking the activity's view tree, not by id. Robolectric's
        // shadow records the last URL passed to loadUrl.
        assertEquals("http://localhost:8089/web/disenador.html", shadowOf(host.find(page.window.decorView) { it is WebView } as WebView).lastLoadedUrl)
    }
}
