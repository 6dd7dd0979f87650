package com.brirero.hofmann.modules.product.page

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.modules.product.configuration.automatic.AutomaticAlbumTest
import com.brirero.hofmann.modules.product.modify.ModifyPhotoActivity
import com.brirero.hofmann.modules.product.preview.PreviewActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.Duration

/** A page of the album's preview edited (its photos, background and a text) and kept in the saved product and the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PageEditionTest {
    @Test
    fun pageBackgroundAndTextChosenInPageEditionAreSaved() {
        val host = AppHost(Duration.ofSeconds(2))
        AutomaticAlbumTest.toPreview(host)
        val prefs = SharedPreferencesManager(RuntimeEnvironment.getApplication())
        val before = (prefs.currentProduct as Album).pages.map { it.backgroundColor }

        // the help's Aceptar → the first spread's right page (page 1) → its photo, tapped on the page, opens for editing
        listOf("id:understoodHelpButton", "tap:albumRecyclerView:1:0.75", "tap:pageLayout").forEach { host.act(it); host.settle() }
        assertTrue(host.top() is ModifyPhotoActivity)
        // back → Formato → the two-photo design ("Faltan fotos": De acuerdo) → its empty slot, below, opens the picker →
        // a gallery photo fills it → Fondo → the second background → Texto "Hola" → Aceptar
        listOf("back", "id:designButton", "item:templatesRecyclerView:1", "dialog:De acuerdo", "tap:pageLayout:0.5,0.75",
            "item:albumsRecyclerView:0", "item:photosRecyclerView:0", "id:continueButton", "id:backgroundButton", "item:photosRecyclerView:1",
            "id:textButton", "type:edit_text:Hola", "id:button_save", "id:doneButton")
            .forEach { host.act(it); host.settle() }

        assertTrue(host.top() is PreviewActivity)
        val pages = (prefs.currentProduct as Album).pages
        assertNotEquals(before[0], pages[0].backgroundColor)
        assertTrue(pages[0].backgroundColor.endsWith(".background.image.jpg"))
        assertEquals(before.drop(1), pages.drop(1).map { it.backgroundColor })
        assertEquals(listOf("Hola"), pages[0].customTexts.map { it.text })
        assertEquals(2, pages[0].photos.filterNotNull().size)
        // Terminar → photographic paper: the cart keeps the edited page
        listOf("id:orderButton", "item:typesRecyclerView:1").forEach { host.act(it); host.settle() }
        val page = (prefs.shoppingCartProducts.single() as Album).pages[0]
        assertEquals(listOf(pages[0].backgroundColor, "Hola", 2), listOf(page.backgroundColor, page.customTexts.single().text, page.photos.filterNotNull().size))
    }
}
