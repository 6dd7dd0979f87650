package com.brirero.hofmann.modules.product.configuration.calendar

import com.brirero.hofmann.model.HolidaysCalendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * The rule the month pages mark holidays by: Sundays, the fixed days, the days that move with
 * Easter (its date worked out per year) and a holiday on a weekend moved to the Monday after.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HolidaysCalendarTest {
    @Test
    fun festiveDaysFollowTheRulesOfTheirYear() {
        val spain = HolidaysCalendar().apply {
            sundayFestive = true
            goodFridayFestive = true
            allSaintsNextMondayFestive = true
            holidays.add(HolidaysCalendar.Holiday(6, 1))
        }
        fun festive(year: Int, month: Int, day: Int) = spain.isFestive(Calendar.getInstance().apply { set(year, month - 1, day) })

        assertEquals(listOf(true, false), listOf(festive(2027, 1, 6), festive(2027, 1, 7))) // a fixed day, the day after
        assertEquals(listOf(true, false), listOf(festive(2027, 1, 3), festive(2027, 1, 4))) // a Sunday, a Monday
        // Good Friday: 26 March 2027 and 14 April 2028 (Easter on the 28th and the 16th)
        assertEquals(listOf(true, false, true, false), listOf(festive(2027, 3, 26), festive(2027, 4, 14), festive(2028, 4, 14), festive(2028, 3, 24)))
        // All Saints on Sunday 1 November 2026 moves to Monday the 2nd; on a Monday in 2027 nothing moves
        assertEquals(listOf(true, false), listOf(festive(2026, 11, 2), festive(2027, 11, 2)))
    }
}
