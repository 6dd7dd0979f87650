/*
 * Renders one calendar month page and then reports download progress. writeMonthBitmap gets every
 * precomputed text size and rectangle for the previous, current and next month blocks, and it runs
 * on the IO dispatcher; the listener is then called on the main thread. The Ref parameters are
 * mutable holders shared with the caller, so the incremented count and an error flag set elsewhere
 * are seen through the same holder.
 */
package com.brirero.hofmann.common.utils

import android.graphics.Rect
import android.graphics.Typeface

import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.calendars.Calendar

import java.io.File
import java.util.ArrayList

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates bitmap for calendar pages
 */
suspend fun composeCalendarPhotosJob(
    index: Int, productDir: File,
    monthIndex: Int, year: Ref.IntRef,
    monthsWidth: Double, monthsHeight: Double,
    calendar: Calendar,
    typeface: Typeface, boldTypeface: Typeface,
    monthNames: ArrayList<String>,
    weekdaySmallNames: ArrayList<String>, weekdayNames: ArrayList<String>,
    previousMonthsTextSize: Double,
    previousMonthTextRect: Rect,
    previousWeekdaysTextSize: Ref.FloatRef, previousWeekdaysRects: Ref.ObjectRef<ArrayList<Rect>>,
    previousDaysTextSize: Float, previousDaysRects: ArrayList<ArrayList<Rect>>,
    monthTextSize: Double, monthTextRect: Rect,
    yearTextSize: Double, yearTextRect: Rect,
    nextMonthsTextSize: Double,
    nextMonthTextRect: Rect,
    nextWeekdaysTextSize: Ref.FloatRef, nextWeekdaysRects: Ref.ObjectRef<ArrayList<Rect>>,
    nextDaysTextSize: Float, nextDaysRects: ArrayList<ArrayList<Rect>>,
    weekdaysTextSize: Float, weekdaysRects: ArrayList<Rect>,
    daysTextSize: Float, daysRects: ArrayList<ArrayList<Rect>>,
    finishWithError: Ref.BooleanRef,
    listener: PhotosDownloader.Listener,
    downloadedPhotos: Ref.IntRef,
    photos: ArrayList<Photo>
){
    // withContext suspends until the page is written, so progress is reported only after
    // writeMonthBitmap has returned.
    withContext(Dispatchers.IO){
        writeMonthBitmap(
            index, productDir,
            monthIndex, year,
            monthsWidth, monthsHeight,
            calendar,
            typeface, boldTypeface,
            monthNames,
            weekdaySmallNames, weekdayNames,
            previousMonthsTextSize,
            previousMonthTextRect,
            previousWeekdaysTextSize, previousWeekdaysRects,
            previousDaysTextSize, previousDaysRects,
            monthTextSize, monthTextRect,
            yearTextSize, yearTextRect,
            nextMonthsTextSize,
            nextMonthTextRect,
            nextWeekdaysTextSize, nextWeekdaysRects,
            nextDaysTextSize, nextDaysRects,
            weekdaysTextSize, weekdaysRects,
            daysTextSize, daysRects
        )
    }

    withContext(Dispatchers.Main){
        // The error flag is only read here. On error the counter is left unchanged and no progress
        // is sent.
        if (finishWithError.element){
            listener.downloadError(0)
        }else{
            downloadedPhotos.element++
            // Progress counts the photos plus the 12 calendar month pages
            listener.progressUpdate((downloadedPhotos.element * 100f / (photos.size + 12)).toInt())
            // Completion fires only when the count equals photos plus pages exactly: with 8 photos
            // the total is 20, the 10th completion reports 50, and the 20th calls
            // downloadFinished.
            if (downloadedPhotos.element == photos.size + 12)
                listener.downloadFinished()
        }
    }

}
