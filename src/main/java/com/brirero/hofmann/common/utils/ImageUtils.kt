/*
 * Loads photos from disk, turns them upright from their EXIF orientation, and crops or scales them
 * for product crops, face-centred thumbnails and fitted previews. It also draws calendar month
 * pages, captures views, overlays bitmaps, converts to and from Base64, saves PNGs and crops album
 * or photobook covers for Glide. generateCroppedBitmap runs decode, then normalizeBitmap, then
 * scaleBitmap to find the view-to-pixel factor, then two crops and a resize to product size.
 * generateMonthBitmap draws the month names and the year itself and calls drawMonthDays three
 * times on one canvas. The object holds no state, so calls need no set order.
 */
package com.brirero.hofmann.common.utils

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.media.ThumbnailUtils
import android.util.Base64
import android.view.View

import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.brirero.hofmann.R
import com.brirero.hofmann.model.HolidaysCalendar
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.photobooks.PhotoBook

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.Calendar

import kotlin.math.roundToInt

object ImageUtils {

    /**
     * Returns null when product or photo.originalFileName is null, or when decoding or EXIF
     * normalization fails, because scaleBitmap then gets null and the rest is skipped. Photo crop
     * values are taken as view-space numbers and scaled back to pixels of the upright original.
     */
    fun generateCroppedBitmap(
            viewWidth: Int,
            viewHeight: Int,
            photo: Photo,
            product: Product?,
            context: Context
    ): Bitmap? {
        return product?.let {

            // A width and height pair in millimetres, turned into pixels by Product.mmToPx before
            // the final resize.
            val cropDimensions = it.getCropDimensions(context, photo)

            photo.originalFileName?.let { fileName ->

                val directory = context.getDir(product.productId, Context.MODE_PRIVATE)
                val file = File(directory, fileName)

                // The image is made upright first, so crop offsets refer to the orientation the
                // user saw.
                val originalBitmap = normalizeBitmap(file.path, BitmapFactory.decodeFile(file.path, BitmapFactory.Options()))
                // The scaled bitmap only yields the ratio between original pixels and view pixels.
                // Example: 4000x3000 into a 1000x1000 view gives 1333x1000, so inSampleSize =
                // min(3.0, 3.0) = 3. The !! is reached only when normalizeBitmap returned a
                // bitmap.
                scaleBitmap(originalBitmap, viewWidth, viewHeight)?.let { scaledBitmap ->
                    val inSampleSize = Math.min(originalBitmap!!.width * 1.0f / scaledBitmap.width, originalBitmap.height * 1.0f / scaledBitmap.height)
                    // Dividing by the crop zoom maps view units to original pixels. Example:
                    // inSampleSize 3 and scaleCrop 1.5 give 2.
                    val containerScaleX = inSampleSize / photo.scaleCrop
                    val containerScaleY = inSampleSize / photo.scaleCrop
                    val matrix = Matrix()

                    // The crop view's rotation is undone while cutting, so the extracted region
                    // comes out rotated by -rotateCrop.
                    matrix.setRotate(-photo.rotateCrop)

                    // cropCanvas.right and bottom are used as width and height, not as edge
                    // coordinates.
                    val cropCanvasX = photo.cropCanvas.left * containerScaleX
                    val cropCanvasY = photo.cropCanvas.top * containerScaleY
                    val cropCanvasWidth = photo.cropCanvas.right * containerScaleX
                    val cropCanvasHeight = photo.cropCanvas.bottom * containerScaleY

                    // Offsets within 0.001 of zero are set to exactly 0 before the bounds checks
                    // below.
                    val edgeCanvasX = if (Math.abs(cropCanvasX) < 0.001) 0f else cropCanvasX
                    val edgeCanvasY = if (Math.abs(cropCanvasY) < 0.001) 0f else cropCanvasY

                    // Rotate image by the same rotation as in crop modal
                    val rotatedBitmapCroppedCanvas = Bitmap.createBitmap(
                            originalBitmap,
                            edgeCanvasX.toInt(),
                            edgeCanvasY.toInt(),
                            if (edgeCanvasX + cropCanvasWidth > originalBitmap.width) (originalBitmap.width - edgeCanvasX).toInt() else cropCanvasWidth.toInt(),
                            if (edgeCanvasY + cropCanvasHeight > originalBitmap.height) (originalBitmap.height - edgeCanvasY).toInt() else cropCanvasHeight.toInt(),
                            matrix,
                            true
                    )
                    // Asks for a collection between large bitmap allocations; the runtime may
                    // ignore it.
                    System.gc()

                    // The crop rectangle is centred in the rotated bitmap. Example: a rotated
                    // width of 2000 and a scaled rect width of 1600 give x = 200. Extents that run
                    // past the edge are cut to what remains.
                    val cropRectX = (rotatedBitmapCroppedCanvas.width - photo.cropRect.right * containerScaleX) / 2
                    val cropRectY = (rotatedBitmapCroppedCanvas.height - photo.cropRect.bottom * containerScaleY) / 2
                    val cropRectWidth = photo.cropRect.right * containerScaleX
                    val cropRectHeight = photo.cropRect.bottom * containerScaleY

                    val edgeCropRectX = if (Math.abs(cropRectX) < 0.001) 0f else cropRectX
                    val edgeCropRectY = if (Math.abs(cropRectY) < 0.001) 0f else cropRectY

                    // Crop image to match cropping rectangle
                    val croppedBitmap = Bitmap.createBitmap(
                            rotatedBitmapCroppedCanvas,
                            edgeCropRectX.toInt(),
                            edgeCropRectY.toInt(),
                            if (edgeCropRectX + cropRectWidth > rotatedBitmapCroppedCanvas.width) (rotatedBitmapCroppedCanvas.width - edgeCropRectX).toInt() else cropRectWidth.toInt(),
                            if (edgeCropRectY + cropRectHeight > rotatedBitmapCroppedCanvas.height) (rotatedBitmapCroppedCanvas.height - edgeCropRectY).toInt() else cropRectHeight.toInt()
                    )
                    System.gc()

                    // Resize cropped image to dimensions of product
                    val dimensions = Pair(Product.mmToPx(cropDimensions.first), Product.mmToPx(cropDimensions.second))
                    // On failure the scale is tried once more after a GC hint. If that also fails,
                    // the unscaled crop is returned, so the result may not match the product size.
                    val resizedBitmap = try {
                        Bitmap.createScaledBitmap(
                                croppedBitmap,
                                dimensions.first,
                                dimensions.second, false
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        System.gc()

                        try {
                            Bitmap.createScaledBitmap(
                                    croppedBitmap,
                                    dimensions.first,
                                    dimensions.second, false
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()

                            croppedBitmap
                        }
                    }
                    resizedBitmap
                }
            }
        }
    }

    /**
     * Scales while keeping the aspect ratio so the result covers the requested box: one side
     * equals the request and the other is equal or larger. Example: 4000x3000 into 1000x1000 gives
     * 1333x1000. Null input gives null.
     */
    fun scaleBitmap(bitmap: Bitmap?, reqWidth: Int, reqHeight: Int): Bitmap? {
        return bitmap?.let {
            val imageWidth = bitmap.width.toFloat()
            var scaledWidth = reqWidth.toFloat()

            val imageHeight = bitmap.height.toFloat()
            var scaledHeight = reqHeight.toFloat()

            // A smaller width ratio means the image is relatively taller, so width is pinned and
            // height grows.
            if (imageWidth / scaledWidth < imageHeight / scaledHeight)
                scaledHeight = scaledWidth * bitmap.height / bitmap.width
            else
                scaledWidth = scaledHeight * bitmap.width / bitmap.height

            Bitmap.createScaledBitmap(
                    bitmap,
                    scaledWidth.toInt(),
                    scaledHeight.toInt(), false
            )
        }
    }

    /**
     * Reads only the header, with no pixel allocation, and reports the size as displayed: width
     * and height are swapped for EXIF 90 or 270, and the Boolean says whether a swap happened. If
     * BitmapFactory cannot read the file it sets both sizes to -1. An EXIF read error gives the
     * raw sizes, unswapped.
     */
    fun getSizeForBitmapAtPath(path: String): Triple<Int, Int, Boolean> {
        val options = BitmapFactory.Options()

        options.inJustDecodeBounds = true

        BitmapFactory.decodeFile(path, options)

        val width = options.outWidth
        val height = options.outHeight

        return try {
            val exif = ExifInterface(path)

            val orientation = exif.getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL)

            if (orientation == androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90 || orientation == androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270) {
                Triple(height, width, true)
            } else {
                Triple(width, height, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()

            Triple(width, height, false)
        }
    }

    /**
     * Rotates the bitmap by its EXIF angle and returns a new filtered copy, or the same instance
     * when the angle is 0. Mirrored orientations map to 0 and are left as they are. Any EXIF error
     * returns null rather than the input, and callers treat that as failure.
     */
    fun normalizeBitmap(path: String, bitmap: Bitmap?): Bitmap? {
        return bitmap?.let {
            try {
                val exif = ExifInterface(path)

                val orientation = exif.getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL)
                val angle = exifOrientationToDegrees(orientation)

                if (angle != 0) {
                    val cosumMatrix = Matrix()

                    cosumMatrix.preRotate(angle.toFloat())

                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, cosumMatrix, true)
                } else {
                    bitmap
                }
            } catch (e: Exception) {
                e.printStackTrace()

                null
            }
        }
    }

    /**
     * Returns exactly width x height, or null if decoding or normalization fails. With a face
     * rectangle, a window of the target aspect ratio is centred on the face along the longer axis
     * and pushed back inside the image. Without one, ThumbnailUtils does a plain centre crop.
     */
    fun centerCropImage(filePath: String, width: Int, height: Int, photo: Photo? = null): Bitmap? {
        val originalBitmap = BitmapFactory.decodeFile(filePath, BitmapFactory.Options())

        originalBitmap?.let {
            normalizeBitmap(filePath, originalBitmap)?.let { normalizedBitmap ->
                photo?.faceRect?.let { face ->
                    // Crop around the face while keeping the requested aspect ratio
                    val imageRatio = normalizedBitmap.width * 1.0f / normalizedBitmap.height
                    val desiredRatio = width * 1.0f / height

                    // An image at least as wide (relative to height) as the target keeps its full
                    // height and gets a horizontal window. Otherwise it keeps its full width and
                    // gets a vertical one.
                    val newBitmap = if (imageRatio >= desiredRatio) {
                        val ratio = normalizedBitmap.height * 1.0f / height

                        // The face centre is x + w/2, written as (2x + w) / 2, with coordinates
                        // scaled by getXScaled and getWidthScaled against the bitmap height.
                        val faceXCenter = (2 * face.getXScaled(normalizedBitmap.height) + face.getWidthScaled(normalizedBitmap.height)) * 0.5f
                        val frameWidth = width * ratio
                        var cropFrameX = (faceXCenter - frameWidth / 2).roundToInt()
                        val newWidth: Int
                        // Example: 4000x2000 to 500x500 gives ratio 4 and frameWidth 2000. A face
                        // centre at 3500 gives x = 2500, which overflows, so the window is pinned
                        // to the right edge at x = 2000. A centre at 500 gives -500, which is
                        // clamped to 0 below.
                        if (frameWidth.roundToInt() + cropFrameX > normalizedBitmap.width) {
                            val fittedWidth = normalizedBitmap.height * width / (height * 1.0f)
                            cropFrameX = (normalizedBitmap.width - fittedWidth).roundToInt()
                            newWidth = fittedWidth.roundToInt()
                        } else {
                            newWidth = frameWidth.roundToInt()
                        }

                        val frameX = if (cropFrameX > 0) cropFrameX else 0
                        val newHeight = normalizedBitmap.height

                        // The width is cut so the window never goes past the right edge after
                        // clamping.
                        val croppedBitmap = Bitmap.createBitmap(normalizedBitmap, frameX, 0, if (frameX + newWidth > normalizedBitmap.width) normalizedBitmap.width - frameX else newWidth, newHeight)

                        croppedBitmap
                    } else {
                        val ratio = normalizedBitmap.width * 1.0f / width

                        // Same as the horizontal case on the y axis, scaled against the bitmap
                        // width.
                        val faceYCenter = (2 * face.getYScaled(normalizedBitmap.width) + face.getHeightScaled(normalizedBitmap.width)) * 0.5f
                        val frameHeight = height * ratio
                        var cropFrameY = (faceYCenter - frameHeight / 2).roundToInt()
                        val newHeight: Int
                        if (frameHeight.roundToInt() + cropFrameY > normalizedBitmap.height) {
                            val fittedHeight = normalizedBitmap.width * height / (width * 1.0f)
                            cropFrameY = (normalizedBitmap.height - fittedHeight).roundToInt()
                            newHeight = fittedHeight.roundToInt()
                        } else {
                            newHeight = frameHeight.roundToInt()
                        }

                        val newWidth = normalizedBitmap.width

                        val croppedBitmap = Bitmap.createBitmap(normalizedBitmap, 0, if (cropFrameY > 0) cropFrameY else 0, newWidth, newHeight)
                        croppedBitmap
                    }

                    // Scale bitmap to desired size
                    val scaledCroppedBitmap = Bitmap.createScaledBitmap(newBitmap, width, height, false)

                    // A non-local return from the inline let, so the thumbnail path below is
                    // skipped.
                    return scaledCroppedBitmap
                }

                val thumbnailBitmap = ThumbnailUtils.extractThumbnail(normalizedBitmap, width, height)

                return thumbnailBitmap
            }
        }

        return null
    }

    /**
     * Fits the image inside width x height while keeping the aspect ratio, so one side equals the
     * box. Example: 4000x2000 into 500x500 gives ratio 4, and 4000 > 2000, so the result is
     * 500x250. Integer division rounds the other side down. Decode or EXIF failure gives null.
     */
    fun centerInsideImage(filePath: String, width: Int, height: Int): Bitmap? {
        val originalBitmap = BitmapFactory.decodeFile(filePath, BitmapFactory.Options())

        return originalBitmap?.let {

            val normalizedBitmap = normalizeBitmap(filePath, originalBitmap)

            normalizedBitmap?.let {
                val ratio = normalizedBitmap.height.toDouble() / height

                var newWidth = width
                var newHeight = height

                if (normalizedBitmap.width > width * ratio)
                    newHeight = normalizedBitmap.height * width / normalizedBitmap.width
                else
                    newWidth = normalizedBitmap.width * height / normalizedBitmap.height

                Bitmap.createScaledBitmap(normalizedBitmap, newWidth, newHeight, false)
            }
        }
    }

    /**
     * Returns a new unfiltered bitmap; the output is sized to the rotated bounds.
     */
    fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()

        matrix.postRotate(degrees)

        return Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, false
        )
    }

    /**
     * Draws on a transparent ARGB canvas of width x height: the previous month's name and days,
     * the current name and year, the next month's name and days, and last the current month's days
     * in bold with full weekday names. index is a zero-based month index. Each Rect's left and top
     * are the centre point of its text, because text is centre-aligned and moved down by half its
     * glyph height.
     */
    fun generateMonthBitmap(
            index: Int,
            year: Int, width: Int, height: Int,
            textColor: Int,
            typeface: Typeface,
            boldTypeface: Typeface,
            monthNames: ArrayList<String>,
            weekdaySmallNames: ArrayList<String>,
            weekdayNames: ArrayList<String>,
            holidaysCalendar: HolidaysCalendar?,
            previousHolidaysCalendar: HolidaysCalendar?,
            nextHolidaysCalendar: HolidaysCalendar?,
            previousMonthsTextSize: Float,
            previousMonthTextRect: Rect,
            previousWeekdaysTextSize: Float,
            previousWeekdaysRects: ArrayList<Rect>?,
            previousDaysTextSize: Float,
            previousDaysRects: ArrayList<ArrayList<Rect>>,
            monthsTextSize: Float,
            monthTextRect: Rect,
            yearTextSize: Float,
            yearTextRect: Rect,
            nextMonthsTextSize: Float,
            nextMonthTextRect: Rect,
            nextWeekdaysTextSize: Float,
            nextWeekdaysRects: ArrayList<Rect>?,
            nextDaysTextSize: Float,
            nextDaysRects: ArrayList<ArrayList<Rect>>,
            weekdaysTextSize: Float,
            weekdaysRects: ArrayList<Rect>?,
            daysTextSize: Float,
            daysRects: ArrayList<ArrayList<Rect>>
    ): Bitmap {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = textColor
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = typeface

        val renderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(renderBitmap)

        // Draw previous month's name
        textPaint.textSize = previousMonthsTextSize

        // Wraps around: index 0 refers to the last entry of monthNames.
        val previousMonth = if (index - 1 < 0) monthNames.size - 1 else index - 1
        var monthName = monthNames[previousMonth]

        // Ascent is negative, so -(ascent + descent) / 2 puts the glyph middle on rect.top.
        // Example: ascent -30 and descent 8 give a baseline 11 below top.
        var textY = previousMonthTextRect.top + (textPaint.descent() + textPaint.ascent()) / -2
        canvas.drawText(
            monthName,
            previousMonthTextRect.left.toFloat(),
            textY,
            textPaint
        )

        // Draw previous month's days
        if (previousMonth < 11)
            drawMonthDays(canvas, typeface, textColor, year, previousMonth, holidaysCalendar, weekdaySmallNames, previousWeekdaysTextSize, previousWeekdaysRects, previousDaysTextSize, previousDaysRects)
        else
            drawMonthDays(canvas, typeface, textColor, year - 1, previousMonth, previousHolidaysCalendar, weekdaySmallNames, previousWeekdaysTextSize, previousWeekdaysRects, previousDaysTextSize, previousDaysRects)

        // Draw month's name
        textPaint.textSize = monthsTextSize

        monthName = monthNames[index]

        textY = monthTextRect.top + (textPaint.descent() + textPaint.ascent()) / -2
        canvas.drawText(
                monthName,
                monthTextRect.left.toFloat(),
                textY, textPaint
        )

        // Draw year
        textPaint.textSize = yearTextSize

        textY = yearTextRect.top + (textPaint.descent() + textPaint.ascent()) / -2
        canvas.drawText(
                year.toString(),
                yearTextRect.left.toFloat(),
                textY, textPaint
        )

        // Draw next month's name
        textPaint.textSize = nextMonthsTextSize

        // Wraps around: the last index is followed by 0.
        val nextMonth = if (index + 1 == monthNames.size) 0 else index + 1

        monthName = monthNames[nextMonth]

        textY = nextMonthTextRect.top + (textPaint.descent() + textPaint.ascent()) / -2
        canvas.drawText(
                monthName,
                nextMonthTextRect.left.toFloat(),
                textY, textPaint
        )

        // Draw next month's days
        if (nextMonth > 0)
            drawMonthDays(canvas, typeface, textColor, year, nextMonth, holidaysCalendar, weekdaySmallNames, nextWeekdaysTextSize, nextWeekdaysRects, nextDaysTextSize, nextDaysRects)
        else
            drawMonthDays(canvas, typeface, textColor, year + 1, nextMonth, nextHolidaysCalendar, weekdaySmallNames, nextWeekdaysTextSize, nextWeekdaysRects, nextDaysTextSize, nextDaysRects)

        // Draw current month's days
        drawMonthDays(canvas, boldTypeface, textColor, year, index, holidaysCalendar, weekdayNames, weekdaysTextSize, weekdaysRects, daysTextSize, daysRects)

        return renderBitmap
    }

    /**
     * Fills the weekday header, then walks day cells row by row, with each row running Monday to
     * Sunday. One Calendar moves forward a day per drawn cell. Cells before the first weekday of
     * the month are skipped, and drawing stops once the month or year changes. weekdayTextRects
     * must have at least as many entries as localizedWeekdays.
     */
    private fun drawMonthDays(
        canvas: Canvas,
        fontFace: Typeface,
        monthTextColor: Int,
        year: Int,
        month: Int,
        holidaysCalendar: HolidaysCalendar?,
        localizedWeekdays: ArrayList<String>,
        weekdayTextSize: Float,
        weekdayTextRects: ArrayList<Rect>?,
        dayTextSize: Float,
        dayTextRects: ArrayList<ArrayList<Rect>>
    ) {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = monthTextColor
        textPaint.typeface = fontFace
        textPaint.textAlign = Paint.Align.CENTER

        // Draw days of the week
        weekdayTextRects?.let {
            textPaint.textSize = weekdayTextSize
            localizedWeekdays.forEachIndexed { weekdayIndex, title ->
                val textRect = weekdayTextRects[weekdayIndex]
                val textY = textRect.top + (textPaint.descent() + textPaint.ascent()) / -2
                canvas.drawText(title, textRect.left.toFloat(), textY, textPaint)
            }
        }

        // Day 1 is set before any get, so the fields are resolved together and a current day such
        // as the 31st cannot roll the month over.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, 1)

        // Each row is one week starting on Monday; map the position in the row to Calendar.DAY_OF_WEEK
        dayTextRects@ for (column in dayTextRects) {
            for (dayTextRect in column) {
                var dayTextIndex = column.indexOf(dayTextRect)

                // Maps row position to Calendar.DAY_OF_WEEK: positions 0 to 4 become 2 to 6
                // (Monday to Friday), 5 becomes 0 and then 7 (Saturday), and 6 becomes 1 (Sunday).
                dayTextIndex = when {
                    dayTextIndex > 4 -> dayTextIndex - 5
                    else -> dayTextIndex + 2
                }

                if (dayTextIndex == 0) dayTextIndex = 7

                // Blank cells appear only before day 1. Example: a month starting on Wednesday (4)
                // skips the Monday and Tuesday cells, draws 1 in the Wednesday cell, then 2 to 5
                // across the rest of the row.
                if (calendar.get(Calendar.DAY_OF_MONTH) > 1 || calendar.get(Calendar.DAY_OF_MONTH) == 1 && calendar.get(Calendar.DAY_OF_WEEK) == dayTextIndex) {

                    // Change day text color to red if date is a holiday else use text color
                    holidaysCalendar?.let {
                        // Holidays are drawn in red. The colour is reset for every day, because
                        // textPaint is shared across cells.
                        if (it.isFestive(calendar)) {
                            textPaint.color = Color.RED
                        } else textPaint.color = monthTextColor
                    } ?: run {
                        textPaint.color = monthTextColor
                    }

                    // Set day text
                    val dayTextString = calendar.get(Calendar.DAY_OF_MONTH).toString()

                    // Looks ahead one week to see whether a same-weekday date remains for the
                    // shared last-row cell. Together with the -6 below, the net step is one day.
                    calendar.add(Calendar.DAY_OF_MONTH, 7)

                    // In the last row the cell is shared with the following week's day if it is still in this month
                    if (dayTextRects.indexOf(column) == dayTextRects.size - 1 && calendar.get(Calendar.MONTH) == month) {
                        textPaint.textSize = dayTextSize / 2

                        // Set top-left text
                        var textY = dayTextRect.top + (textPaint.descent() + textPaint.ascent()) / -2
                        canvas.drawText(
                                dayTextString,
                                dayTextRect.left - dayTextRect.right * 0.25f,
                                textY - dayTextRect.bottom * 0.25f,
                                textPaint
                        )

                        // Change day text color to red if date is a holiday else use text color
                        holidaysCalendar?.let {
                            // Checked against the date a week ahead, which is the date being drawn
                            // at bottom-right.
                            if (it.isFestive(calendar)) {
                                textPaint.color = Color.RED
                            } else textPaint.color = monthTextColor
                        } ?: run {
                            textPaint.color = monthTextColor
                        }

                        // Set bottom-right text
                        textY = dayTextRect.top + (textPaint.descent() + textPaint.ascent()) / -2
                        canvas.drawText(
                                calendar.get(Calendar.DAY_OF_MONTH).toString(),
                                dayTextRect.left + dayTextRect.right * 0.25f,
                                textY + dayTextRect.bottom * 0.25f, textPaint
                        )
                    } else {
                        textPaint.textSize = dayTextSize
                        val textY = dayTextRect.top + (textPaint.descent() + textPaint.ascent()) / -2
                        canvas.drawText(
                                dayTextString,
                                dayTextRect.left.toFloat(),
                                textY, textPaint
                        )
                    }

                    // Undoes the week lookahead and moves on to the next day.
                    calendar.add(Calendar.DAY_OF_MONTH, -6)

                    // The year check is needed for December, because January's month index 0 is
                    // not greater than 11.
                    if (calendar.get(Calendar.MONTH) > month || calendar.get(Calendar.YEAR) != year) break
                }
            }

            if (calendar.get(Calendar.MONTH) > month || calendar.get(Calendar.YEAR) != year) break@dayTextRects
        }
    }

    /**
     * Draws the view's background drawable, or the theme colour when it has none, then the view
     * itself. A height other than the view's height crops or extends the capture from the top.
     */
    fun takeScreenshotOfView(view: View, context: Context, height: Int = view.height): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        if (bgDrawable != null)
            bgDrawable.draw(canvas)
        else
            canvas.drawColor(ContextCompat.getColor(context, R.color.background_color_secondary))
        view.draw(canvas)
        return bitmap
    }

    /**
     * The result has bitmap1's size and config. bitmap2 is drawn over it at the given offset, and
     * any part outside those bounds is clipped.
     */
    fun overlayBitmap(bitmap1: Bitmap, bitmap2: Bitmap, posLeft: Float = 0f, posTop: Float = 0f): Bitmap {
        val bmOverlay = Bitmap.createBitmap(bitmap1.width, bitmap1.height, bitmap1.config)
        val canvas = Canvas(bmOverlay)
        canvas.drawBitmap(bitmap1, Matrix(), null)
        canvas.drawBitmap(bitmap2, posLeft, posTop, null)
        return bmOverlay
    }

    fun convertStringToBitmap(base64Str: String): Bitmap? {
        // Remove file description
        val base64String = base64Str.substring(base64Str.indexOf(",") + 1)
        val decodedString = Base64.decode(base64String, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }

    fun convertBitmapToString(bitmap: Bitmap): String? {
        val baos = ByteArrayOutputStream()
        // JPEG quality 10 trades image quality for a short string. Base64.DEFAULT inserts line
        // breaks into the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos)
        val imageBytes = baos.toByteArray()
        return Base64.encodeToString(imageBytes, Base64.DEFAULT)
    }

    /**
     * Any existing file with that name is deleted first. The bitmap is written as PNG, where the
     * quality value has no effect, and the stream is closed in finally. Errors are only logged,
     * and the absolute path is returned either way, so the file may be missing or incomplete.
     */
    fun saveImageToStorage(
        bitmapImage: Bitmap,
        directory: File,
        name: String,
        context: Context
    ): String {
        val contextWrapper = ContextWrapper(context)

        val file = File(directory, name)
        file.delete()

        var fileOutputStream: FileOutputStream? = null

        try {
            fileOutputStream = FileOutputStream(file)

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return file.absolutePath
    }

    /**
     * For Album and PhotoBook, keeps only the right-hand strip of the target area, as wide as one
     * cover half minus the spine, scaled to outHeight. Example: cover 620 wide with spine 20 and
     * height 300 gives (600/2)/300 = 1, so outHeight 400 keeps the right 400 pixels. toTransform
     * must be at least outWidth x outHeight. Other products pass through unchanged.
     */
    class CoverTransformation(val product: Product?) : BitmapTransformation() {
        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            var resizedBitmap = toTransform

            if (product is Album) {
                val imageCroppedWidth = outHeight * ((product.coverMeasures.width - product.coverMeasures.spineWidth) / 2f / product.coverMeasures.height)

                resizedBitmap = Bitmap.createBitmap(resizedBitmap, (outWidth - imageCroppedWidth).roundToInt(), 0, imageCroppedWidth.roundToInt(), outHeight)
            } else if (product is PhotoBook) {
                val imageCroppedWidth = outHeight * ((product.coverMeasures.width - product.coverMeasures.spineWidth) / 2f / product.coverMeasures.height)

                resizedBitmap = Bitmap.createBitmap(resizedBitmap, (outWidth - imageCroppedWidth).roundToInt(), 0, imageCroppedWidth.roundToInt(), outHeight)
            }

            return resizedBitmap
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // no-op
        }
    }

    /**
     * Only plain 90, 180 and 270 rotations give a non-zero angle. Normal, mirrored, transposed,
     * transverse and unknown values all give 0.
     */
    private fun exifOrientationToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90 -> 90
            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180 -> 180
            androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
