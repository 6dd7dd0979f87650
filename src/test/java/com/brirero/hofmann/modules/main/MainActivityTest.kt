package com.brirero.hofmann.modules.main

import androidx.recyclerview.widget.RecyclerView
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.Promo
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * MainActivity's jobs from the app's start against the backend stand-in: start-up and the home catalogue.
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
        // the stand-in's promotions block is not fixed: its three promos lead the list as one row
        assertEquals(listOf("ADCO", "CALENDARIOS", ""), (rows[0] as List<*>).map { (it as Promo).productCategoryCode })
    }
}
