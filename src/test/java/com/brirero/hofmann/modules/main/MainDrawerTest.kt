package com.brirero.hofmann.modules.main

import android.webkit.WebView
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.modules.cart.ShoppingCartActivity
import com.brirero.hofmann.modules.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The home screen's drawer, and the way every editor's "add to cart" comes back to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainDrawerTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun drawerHelpOpensTheWebPageAndFinishToMainOpensTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        host.act("desc:" + app.getString(R.string.navigation_drawer_open))
        host.settle(Duration.ofMillis(500)) // the drawer slides open
        host.act("id:helpButton")
        host.settle(Duration.ofSeconds(1))
        val web = host.top() as WebActivity
        assertEquals(app.getString(R.string.help_url), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // An editor's "add to cart" ends this way: the result unwinds to MainActivity, which opens the cart
        BaseActivity::class.java.getDeclaredMethod("finishToMain", BaseActivity.Destination::class.java, Boolean::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(web, BaseActivity.Destination.CART, false, false)
        host.settle(Duration.ofSeconds(1))
        assertEquals(listOf(MainActivity::class.java, ShoppingCartActivity::class.java), host.stack.map { it.get().javaClass })
    }
}
