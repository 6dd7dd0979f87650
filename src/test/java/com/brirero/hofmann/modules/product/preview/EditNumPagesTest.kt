/*
 * Drives the app through AutomaticAlbumTest.toPreview to a standard album's preview and records
 * each page's photo file name. It then grows the album with the page-count dialog and shrinks it
 * back. After each round it reads the saved product from SharedPreferencesManager, so the checks
 * cover what was stored, not just the screen.
 */
package com.brirero.hofmann.modules.product.preview

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.modules.product.configuration.automatic.AutomaticAlbumTest
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.Duration

/** The preview's page-count item adds pages filled from the gallery, then deletes them again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditNumPagesTest {
    @Test
    fun pagesAddedWithPhotosAndDeletedFromTheEnd() {
        val host = AppHost(Duration.ofSeconds(2))
        AutomaticAlbumTest.toPreview(host)
        val prefs = SharedPreferencesManager(RuntimeEnvironment.getApplication())
        // Each page must hold exactly one photo, or single() fails the test; these names are the
        // baseline both rounds compare against.
        val before = (prefs.currentProduct as StandardAlbum).pages.map { it.photos.single()!!.originalFileName }

        // Páginas → + (26 to 30, 4 at a time) → Continuar → the Camera folder → 4 photos → Continuar
        listOf("menu:editPagesMenuItem", "dialog:plusButton", "dialog:continueButton", "text:Camera")
            .forEach { host.act(it); host.settle() }
        repeat(4) { host.act("item:photosRecyclerView:$it"); host.settle(Duration.ofMillis(100)) }
        host.act("id:continueButton"); host.settle()
        host.settleWhileShown("loadingProgressBar") // the new pages' photos are copied in
        assertTrue(host.top() is PreviewActivity)
        val added = prefs.currentProduct as StandardAlbum
        assertEquals(30, added.pages.size)
        assertEquals(before, added.pages.take(26).map { it.photos.single()!!.originalFileName })
        // Null photos are dropped, so a size of four after distinct() means every added page got a
        // file and the four picks were different photos.
        assertEquals(4, added.pages.drop(26).mapNotNull { it.photos.single()?.originalFileName }.distinct().size)

        // Páginas → − (30 to 26) → Continuar → Borrar: the last 4 pages go
        listOf("menu:editPagesMenuItem", "dialog:lessButton", "dialog:continueButton", "dialog:deleteButton")
            .forEach { host.act(it); host.settle() }
        val trimmed = prefs.currentProduct as StandardAlbum
        // Comparing the whole list checks two things: the count is back to 26, and the pages
        // removed were the last four, leaving the rest in order.
        assertEquals(before, trimmed.pages.map { it.photos.single()!!.originalFileName })
    }
}
