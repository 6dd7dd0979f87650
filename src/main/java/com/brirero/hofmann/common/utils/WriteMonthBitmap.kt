/*
 * Renders one month page of a calendar and saves it as a PNG file, skipping all work when a file
 * with that month's name already exists. Every layout value is computed before the call and passed
 * straight to ImageUtils.generateMonthBitmap, including text sizes and boundaries for the
 * previous, current and next month blocks. Ref holders are read for their current element at call
 * time, and the year decides which holiday calendars are used.
 */
package com.brirero.hofmann.common.utils

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface

import com.brirero.hofmann.model.products.calendars.Calendar

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlin.jvm.internal.Ref

/**
 * Renders the month page of the calendar into a PNG file, unless that file already exists.
 */
internal fun writeMonthBitmap(
    monthNumber: Int,
    calendarPhotoSubdirectory: File,
    monthIndex: Int,
    year: Ref.IntRef,
    monthsWidth: Double,
    monthsHeight: Double,
    calendar: Calendar,
    typeFace: Typeface,
    boldTypeFace: Typeface,
    monthsNames: ArrayList<String>,
    weekdaySmallNames: ArrayList<String>,
    weekdayNames: ArrayList<String>,
    previousMonthsTextSize: Double,
    previousMonthTextBoundaries: Rect,
    previousWeekdaysTextSize: Ref.FloatRef,
    previousWeekdaysBoundaries: Ref.ObjectRef<ArrayList<Rect>>,
    previousDaysTextSize: Float,
    previousDaysBoundaries: ArrayList<ArrayList<Rect>>,
    monthTextSize: Double,
    monthTextBoundaries: Rect,
    yearTextSize: Double,
    yearTextBoundaries: Rect,
    nextMonthsTextSize: Double,
    nextMonthTextBoundaries: Rect,
    nextWeekdaysTextSize: Ref.FloatRef,
    nextWeekdaysBoundaries: Ref.ObjectRef<ArrayList<Rect>>,
    nextDaysTextSize: Float,
    nextDaysBoundaries: ArrayList<ArrayList<Rect>>,
    weekdaysTextSize: Float,
    weekdaysBoundaries: ArrayList<Rect>,
    daysTextSize: Float,
    daysBoundaries: ArrayList<ArrayList<Rect>>
) {
    // The name depends only on monthNumber and has no extension, so a file saved earlier under
    // that number is reused whatever the year or layout.
    val fileMonthName = "Hofmann_calendar_month_$monthNumber"
    if (!File(calendarPhotoSubdirectory, fileMonthName).exists()) {
        // Double sizes are cut down to Int or Float here; for example, a width of 1240.9 becomes
        // 1240 pixels.
        val rawBitmap = ImageUtils.generateMonthBitmap(
            monthIndex,
            year.element,
            monthsWidth.toInt(),
            monthsHeight.toInt(),
            calendar.textColor,
            typeFace,
            boldTypeFace,
            monthsNames,
            weekdaySmallNames,
            weekdayNames,
            // a month of the next year takes that year's holidays, and its previous month this year's
            if (year.element > calendar.year.toInt()) calendar.nextHolidaysCalendar else calendar.holidaysCalendar,
            if (year.element > calendar.year.toInt()) calendar.holidaysCalendar else calendar.previousHolidaysCalendar,
            calendar.nextHolidaysCalendar,
            previousMonthsTextSize.toFloat(),
            previousMonthTextBoundaries,
            previousWeekdaysTextSize.element,
            previousWeekdaysBoundaries.element,
            previousDaysTextSize,
            previousDaysBoundaries,
            monthTextSize.toFloat(),
            monthTextBoundaries,
            yearTextSize.toFloat(),
            yearTextBoundaries,
            nextMonthsTextSize.toFloat(),
            nextMonthTextBoundaries,
            nextWeekdaysTextSize.element,
            nextWeekdaysBoundaries.element,
            nextDaysTextSize,
            nextDaysBoundaries,
            weekdaysTextSize,
            weekdaysBoundaries,
            daysTextSize,
            daysBoundaries
        )
        // The image is encoded in memory before the file is opened, so a failure while encoding
        // creates no file; PNG is lossless, so the quality value 90 does not change the output.
        val fileBitmap = ByteArrayOutputStream().also { byteArrayOutputStream ->
            rawBitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream)
        }.toByteArray()
        // If the write fails part way, a cut-short file may remain, and later calls would skip it
        // because it already exists.
        FileOutputStream(File(calendarPhotoSubdirectory, fileMonthName)).use { it.write(fileBitmap) }
    }
}
