package com.brirero.hofmann.modules.product.configuration.calendar

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.calendars.A3Calendar
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * An A3 calendar from the app's start to the cart: English, the current year, starting in
 * September (so its months run into the next year), Spain's holidays; a cover photo and the twelve
 * month photos from the gallery; the preview composes the twelve month pages (their text sized by
 * measuring it, so with native graphics).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CalendarTest {
    @get:Rule
    val gallery = TemporaryFolder()

    @Test
    fun calendarConfiguredAndFilledGoesToTheCart() {
        // a phone with twelve photos in one folder: the test gallery's, and two of them again
        val photos = File("src/test/resources/gallery").walk().filter { it.isFile }.sortedBy { it.path }.toList()
        val folder = gallery.newFolder("Calendar")
        (photos + photos.take(2)).forEachIndexed { i, f -> f.copyTo(File(folder, "IMG_%02d.%s".format(i, f.extension))) }
        System.setProperty("gallery.dir", gallery.root.path)

        val host = AppHost(Duration.ofSeconds(2)).launch().accept()
        // Calendarios → Calendario A3 → Continuar; English, current year, September; Continuar
        listOf("item:productsRecyclerView:5", "item:productsRecyclerView:1", "id:startButton").forEach { host.act(it); host.settle() }
        listOf("pick:languageSpinner:7", "pick:yearSpinner:0", "pick:startingMonthSpinner:8").forEach { host.act(it) }
        host.act("id:continueButton")
        host.settle()
        // the holidays of the calendar's year and of the years before and after it, as configured
        val configured = (SharedPreferencesManager(host.top()).currentProduct as Calendar)
            .let { listOf(it.holidaysCalendar, it.previousHolidaysCalendar, it.nextHolidaysCalendar).map { c -> c?.year } }
        // the cover: its photo from the picker, then done; the month photos from the picker
        listOf("tap:coverLayout", "text:Calendar", "item:photosRecyclerView:0", "id:continueButton",
            "id:doneButton", "text:Calendar").forEach { host.act(it); host.settle() }
        (0 until 12).forEach { host.act("item:photosRecyclerView:$it") }
        host.act("id:continueButton")
        host.settle()
        host.settleWhileShown("loadingProgressBar") // the photos are copied in and the months composed
        val preview = host.top()
        host.act("id:orderButton")

        val cart = SharedPreferencesManager(preview).shoppingCartProducts
        assertEquals(1, cart.size)
        val calendar = cart[0] as A3Calendar
        assertEquals(Calendar.Language.ENGLISH, calendar.language)
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString(), calendar.year)
        assertEquals(8, calendar.startingMonth)
        assertEquals(listOf("ES", "ES", "ES"), listOf(calendar.holidaysCalendar, calendar.previousHolidaysCalendar, calendar.nextHolidaysCalendar).map { it?.code })
        // composing the months past the turn of the year leaves the calendar's own holidays as configured
        assertEquals(configured, listOf(calendar.holidaysCalendar, calendar.previousHolidaysCalendar, calendar.nextHolidaysCalendar).map { it?.year })
        // the photos, downloaded into the product's folder, and the twelve month pages composed there
        val dir = preview.getDir(calendar.productId, 0)
        assertEquals(12, calendar.photos.size)
        assertEquals(1, calendar.coverPhotos.filterNotNull().size)
        assertTrue((calendar.photos + calendar.coverPhotos.filterNotNull()).all { File(dir, it.originalFileName!!).length() > 0 })
        assertTrue((0 until 12).all { File(dir, "Hofmann_calendar_month_$it").length() > 0 })
    }
}
