package com.brirero.hofmann.modules.product.configuration.calendar

import android.widget.Spinner
import com.brirero.hofmann.R
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A8 with no holidays stored (the start-up's download gave none): the calendar's configuration
 * opens its holidays dialog, whose download fetches the holiday calendars from the backend stand-in,
 * and one is chosen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CalendarNoHolidaysTest {
    @Test
    fun holidaysDownloadedFromTheDialogAndChosen() {
        val host = AppHost(Duration.ofSeconds(2)).launch().accept()
        SharedPreferencesManager(host.top()).apply {
            calendarResources = emptyList()
            holidaysCalendars = emptyList()
            holidaysVersion = null
        }
        // Calendarios → Calendario A3 → Continuar; the dialog's Descargar
        listOf("item:productsRecyclerView:5", "item:productsRecyclerView:1", "id:startButton", "dialog:Descargar").forEach { host.act(it); host.settle() }
        assertEquals(listOf("España"), host.top().findViewById<Spinner>(R.id.holidaysSpinner).let { s -> (0 until s.count).map { s.getItemAtPosition(it) } })
        listOf("pick:holidaysSpinner:0", "id:continueButton").forEach { host.act(it); host.settle() }

        val calendar = SharedPreferencesManager(host.top()).currentProduct as Calendar
        assertEquals("ES", calendar.holidaysCalendar?.code)
    }
}
