package com.brirero.hofmann.modules.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.modules.cart.ShoppingCartActivity
import com.brirero.hofmann.modules.main.category.CategoryActivity
import com.brirero.hofmann.modules.product.info.ProductInfoActivity
import com.brirero.hofmann.modules.web.WebActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * MainActivity's jobs from the app's start against the backend stand-in: start-up and the home
 * catalogue, the drawer, a saved project, deep links, the consent and rate-us dialogs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Lines the backend stand-in logs to [file] from now on. */
    private fun backendLog(file: String): () -> List<String> {
        val log = File("target/backend-log/$file")
        val from = if (log.exists()) log.readLines().size else 0
        return { if (log.exists()) log.readLines().drop(from) else emptyList() }
    }

    @Test
    fun startUpLoadsTheHomeCatalogue() {
        val requests = backendLog("requests.log")
        val tracks = backendLog("track.log")
        val main = AppHost(Duration.ofSeconds(4)).launch().top() as MainActivity

        // token, configuration, features, catalogue and dates, in this order
        val asked = requests()
        listOf("POST /api/auth/token", "/hdaConfiguration?", "/hda/generic.xml", "/hda/catalogue.xml", "/dates/").fold(-1) { last, path ->
            asked.indexOfFirst { it.contains(path) }.also { assertTrue("$path after the previous request", it > last) }
        }
        assertTrue(SharedPreferencesManager(app).authToken.isNotEmpty())
        assertTrue(tracks().any { it.contains("action=4,") })

        val rows = (main.binding.productsRecyclerView.adapter as ProductsAdapter).currentList
        val categories = rows.filterIsInstance<ProductCategory>()
        assertTrue(categories.any { it.code == "AD" } && categories.any { it.code == "CALENDARIOS" })
        assertTrue(categories.any { it.estimatedDate != null })
        assertTrue((main.binding.momentsRecyclerView.adapter as RecyclerView.Adapter<*>).itemCount > 0)
        val promos = listOf(main.binding.promosViewPager, main.binding.promosViewPagerBottom).sumOf { (it as ViewPager).adapter?.count ?: 0 }
        assertTrue(promos > 0 || rows.any { it is ArrayList<*> })
    }

    @Test
    fun drawerHelpOpensTheWebPageAndFinishToMainOpensTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch()
        host.act("desc:" + app.getString(R.string.navigation_drawer_open))
        host.act("id:helpButton")
        host.settle()
        val web = host.top() as WebActivity
        assertEquals(app.getString(R.string.help_url), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // An editor's "add to cart" ends this way: the result unwinds to MainActivity, which opens the cart
        BaseActivity::class.java.getDeclaredMethod("finishToMain", BaseActivity.Destination::class.java, Boolean::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(web, BaseActivity.Destination.CART, false, false)
        host.settle()
        assertEquals(listOf(MainActivity::class.java, ShoppingCartActivity::class.java), host.stack.map { it.get().javaClass })
    }

    @Test
    fun savedAlbumResumesThroughTheTermsAndAClearedOneIsDeleted() {
        SharedPreferencesManager(app).currentProduct = VerticalAlbum()
        val host = AppHost(Duration.ofSeconds(3)).launch()
        host.act("dialog:" + app.getString(R.string.accept)) // consent
        // The post-splash chain runs again on each resume: web notification, news, then the saved project
        host.act("desc:" + app.getString(R.string.navigation_drawer_open))
        host.act("id:helpButton")
        host.settle()
        host.act("back")
        host.settle()
        host.act("dialog:" + app.getString(R.string.accept)) // notification
        host.settle()
        host.act("dialog:" + app.getString(R.string.accept)) // news
        host.settle()
        host.act("dialog:" + app.getString(R.string.resume))
        host.settle()
        val terms = host.top() as TermsActivity
        assertTrue(terms.intent.getBooleanExtra(TermsActivity.KEY_EXISTING_PRODUCT, false))
        assertTrue(terms.intent.getSerializableExtra(TermsActivity.KEY_PRODUCT) is VerticalAlbum)

        // On a new start the prompt comes at once (notification and news were shown); "clear" deletes the project
        val again = AppHost(Duration.ofSeconds(3)).launch()
        again.act("desc:" + app.getString(R.string.navigation_drawer_open))
        again.act("id:helpButton")
        again.settle()
        again.act("back")
        again.settle()
        again.act("dialog:" + app.getString(R.string.clear))
        assertNull(SharedPreferencesManager(app).currentProduct)
    }

    @Test
    fun deepLinkOpensTheCategoryAndTheProduct() {
        val host = AppHost(Duration.ofSeconds(4)).launch {
            // How Firebase Dynamic Links hands a followed link to the app's launcher intent
            SafeParcelableSerializer.serializeToIntentExtra(
                DynamicLinkData(null, "https://www.example.com/albumes/vertical", 0, 0L, Bundle(), null),
                this, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA"
            )
        }
        val screens = host.stack.map { it.get() }
        assertEquals(listOf(MainActivity::class.java, CategoryActivity::class.java, ProductInfoActivity::class.java), screens.map { it.javaClass })
        assertEquals("AD", (screens[1].intent.getSerializableExtra("productCategory") as ProductCategory).code)
        assertEquals("ADCO", (screens[2].intent.getSerializableExtra("productCategory") as ProductCategory).code)
    }

    @Test
    fun consentOnFirstStartAndRateUsAfterAnOrder() {
        val host = AppHost(Duration.ofSeconds(3)).launch()
        assertTrue(host.dialog() is ConsentModeDialog)
        host.act("dialog:" + app.getString(R.string.accept))
        assertNull(host.dialog())
        assertTrue(SharedPreferencesManager(app).consentModeDialogOneTime)

        // The payment screen comes back to MainActivity with orderCompleted; LIKES is active at the stand-in
        host.stack[0].newIntent(MainActivity.createIntent(app, true, true))
        assertTrue(host.dialog() is RateUsMessageDialog)
        host.act("dialog:" + app.getString(R.string.dialog_rate_us_rate))
        assertTrue(SharedPreferencesManager(app).appRated)
        assertEquals(Uri.parse(app.getString(R.string.market_url)), shadowOf(host.top()).nextStartedActivity.data)
    }
}
