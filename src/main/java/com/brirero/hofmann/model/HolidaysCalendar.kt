/*
 * Decides whether a given day is a holiday under a configurable calendar. isFestive checks, in
 * turn, weekend flags, movable feasts placed at fixed day offsets from Easter Sunday, three fixed
 * dates that move to the following Monday when they fall on a weekend, and finally a list of fixed
 * day-and-month holidays. The private helpers compute Easter with the anonymous Gregorian
 * algorithm, shift dates by whole days and compare dates by year and day of year in the default
 * time zone. The class and its nested Holiday are Serializable data holders with mutable fields.
 */
package com.brirero.hofmann.model

import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class HolidaysCalendar : Serializable {
    var name: String = ""
    var year: String = ""
    var code: String = ""
    var description: String = ""
    var country: String = ""
    var sundayFestive: Boolean = false
    var saturdayFestive: Boolean = false
    var juevesLarderoFestive: Boolean = false
    var ashWednesdayFestive: Boolean = false
    var palmSundayText: String = ""
    var palmSundayFestive: Boolean = false
    var goodMondayFestive: Boolean = false
    var goodTuesdayFestive: Boolean = false
    var goodWednesdayFestive: Boolean = false
    var goodThursdayText: String = ""
    var goodFridayText: String = ""
    var goodThursdayFestive: Boolean = false
    var goodFridayFestive: Boolean = false
    var easterSundayFestive: Boolean = false
    var easterSundayText: String = ""
    var monaMondayFestive: Boolean = false
    var feriadoPrimaveraFestive: Boolean = false
    var feriadoVeranoFestive: Boolean = false
    var ascensionDayFestive: Boolean = false
    var whitSundayFestive: Boolean = false
    var corpusChristiDayFestive: Boolean = false
    var spanishConstitutionNextMondayFestive: Boolean = false
    var allSaintsNextMondayFestive: Boolean = false
    var festivoMayoFestive: Boolean = false
    /**
     * Fixed holidays are matched on day and month only, so each entry applies to every year.
     */
    val holidays: ArrayList<Holiday> = ArrayList()

    /**
     * Returns true on the first rule that matches; since every rule only ORs into the result, the
     * order of checks changes nothing but speed. Easter is recomputed on each call from the year
     * of the given calendar.
     */
    fun isFestive(calendar: Calendar): Boolean {
        val isSunday: Boolean = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
        val isSaturday: Boolean = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        val month: Int = calendar.get(Calendar.MONTH)
        val year: Int = calendar.get(Calendar.YEAR)
        val currentDateMillis: Date = calendar.getTime()
        val easterSundayDate: Date = getEasterSundayDate(year)

        // Weekend days count as festive without looking at any other rule.
        if ((sundayFestive && isSunday) || (saturdayFestive && isSaturday)){
            return true
        }

        if (juevesLarderoFestive) {
            // Offsets count from Easter Sunday; for 2024 Easter is March 31, so -52 gives February
            // 8, -46 gives February 14 and -2 gives March 29.
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, -52))){
                return true
            }
        }

        if (ashWednesdayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, -46))){
                return true
            }
        }

        if (palmSundayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, -7))){
                return true
            }
        }

        if (goodMondayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, -6))){
                return true
            }
        }

        if (goodTuesdayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, -5))){
                return true
            }
        }

        if (goodWednesdayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, -4))){
                return true
            }
        }

        if (goodThursdayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, -3))){
                return true
            }
        }

        if (goodFridayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, -2))){
                return true
            }
        }

        if (easterSundayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, 0))){
                return true
            }
        }

        if (monaMondayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, 1))){
                return true
            }
        }

        if (ascensionDayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, 39))){
                return true
            }
        }

        if (whitSundayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, 49))){
                return true
            }
        }

        if (corpusChristiDayFestive) {
            if (isSameDate(currentDateMillis, getDateIncremented(easterSundayDate, 60))){
                return true
            }
        }

        if (spanishConstitutionNextMondayFestive) {
            // Calendar months are zero-based here, unlike Holiday.month.
            if (isTranslatedToMondayFestive(currentDateMillis, year, Calendar.DECEMBER, 6)){
                return true
            }
        }

        if (allSaintsNextMondayFestive) {
            if (isTranslatedToMondayFestive(currentDateMillis, year, Calendar.NOVEMBER, 1)){
                return true
            }
        }

        if (festivoMayoFestive) {
            if (isTranslatedToMondayFestive(currentDateMillis, year, Calendar.MAY, 1)){
                return true
            }
        }

        // Holiday.month is one-based, so the zero-based Calendar.MONTH is shifted by one before
        // comparing; e.g. December (11) matches a Holiday with month 12.
        val specificHoliday = this.holidays.firstOrNull { holiday -> holiday.day == day && holiday.month == month + 1 }

        return specificHoliday != null
    }

    /**
     * Compares calendar days only, ignoring time of day, so a Date carrying the current clock time
     * still matches one built by Calendar.set.
     */
    private fun isSameDate(first: Date, second: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = first
        cal2.time = second
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    private fun getDateIncremented(date: Date, daysToIncrement: Int): Date {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        // add rolls over month and year boundaries, so negative offsets can reach back into
        // earlier months.
        calendar.add(Calendar.DAY_OF_MONTH, daysToIncrement)
        return calendar.time
    }

    // Easter Sunday via the anonymous Gregorian algorithm
    private fun getEasterSundayDate(year: Int): Date {
        var day: Int = 0
        var month: Int = 0

        // Worked example for 2024: goldenNumber 10, century 20, h 4, l 5, m 0, so month = 123 / 31
        // = 3 and day = 123 % 31 + 1 = 31, giving March 31.
        val goldenNumber = year % 19
        val century = year / 100
        val cycleYear = year % 100
        val d = century / 4
        val e = century % 4
        val f = (century + 8) / 25
        val g = (century - f + 1) / 3
        val h = (19 * goldenNumber + century - d - g + 15) % 30
        val i = cycleYear / 4
        val k = cycleYear % 4
        val l = (32 + 2 * e + 2 * i - h - k) % 7
        val m = (goldenNumber + 11 * h + 22 * l) / 451
        month = (h + l - 7 * m + 114) / 31
        day = ((h + l - 7 *  m + 114) % 31) + 1
        val calendar = Calendar.getInstance()
        // The formula yields a one-based month, so it is shifted for Calendar; set keeps the
        // time-of-day fields of the current moment, which isSameDate ignores.
        calendar.set(year, month - 1, day)
        return calendar.time
    }

    // True when the given holiday falls on a weekend and sourceDate is the Monday it moves to
    private fun isTranslatedToMondayFestive(sourceDate: Date, year: Int, month: Int, day:Int ): Boolean  {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        // Only a Saturday or Sunday date moves: Saturday adds 2 days and Sunday 1, both landing on
        // Monday; e.g. November 1, 2025 is a Saturday, so November 3 matches. A weekday date
        // returns false, even when sourceDate equals it.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            val daysToAdd: Int = if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                2
            } else {
                1
            }
            val currentDateMillis: Date = calendar.getTime()
            return isSameDate(sourceDate, getDateIncremented(currentDateMillis, daysToAdd))
        }
        return false
    }

    /**
     * month is 1 to 12 as compared in isFestive; the no-arg constructor leaves both fields at 0,
     * which never equals a real day or month there.
     */
    class Holiday() : Serializable {
        var day: Int = 0
        var month: Int = 0

        constructor(
            day: Int = 0 ,
            month: Int = 0
        ) : this() {
            this.day = day
            this.month = month
        }
    }
}
