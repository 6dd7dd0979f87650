/*
 * Downloads a product's photos into an app-private directory named after the product id, prepares
 * each file for layout and, for calendars, precomputes the text and day-grid geometry of the month
 * sheets. Every public entry point launches work on viewModelScope and moves blocking Glide
 * downloads to the IO dispatcher. Each one reports back through a Listener with progress
 * percentages, an error code or completion. downloadPhotoFile is the shared core: it names the
 * file from a hash, skips the download when that file exists, converts non-JPEG files to JPEG, may
 * set an EXIF rotation and records the file name on the Photo. Calendar composition shares a
 * cancel flag and a photo counter across its coroutines through Ref holders.
 */
package com.brirero.hofmann.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.LandscapeAlbum
import com.brirero.hofmann.model.products.albums.LandscapeSmartAlbum
import com.brirero.hofmann.model.products.calendars.A3Calendar
import com.brirero.hofmann.model.products.calendars.A4Calendar
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.calendars.DesktopCalendar
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * context supplies the private directories, fonts and display metrics; viewModelScope runs every
 * coroutine launched here; faceDetectionScope defaults to a new scope on the IO dispatcher.
 */
class PhotosDownloader (val context: Context, val viewModelScope: CoroutineScope, internal var faceDetectionScope: CoroutineScope? = CoroutineScope(Dispatchers.IO)) {
    /**
     * downloadProductPhotos, downloadPhoto and the calendar memory check report every failure with
     * code 1, and call downloadFinished only when nothing failed.
     */
    interface Listener {
        fun downloadFinished()

        fun downloadError(errorCode : Int)
        /**
         * progress is a whole percentage from 0 to 100 of the photos handled so far.
         */
        fun progressUpdate(progress : Int)
    }


    /** Downloads all cover photos and photos of the product (an album's or photo book's page photos too), reporting progress, errors and completion to the listener */
    fun downloadProductPhotos(product: Product, listener: Listener): Job {
        // The returned Job lets the caller cancel the whole run; photos are downloaded one after
        // another in list order.
        return viewModelScope.launch {
            val photos = arrayListOf<Photo>()
            // Null cover slots are dropped, and covers come first, so their files are handled
            // before the content photos.
            photos.addAll(product.coverPhotos.filterNotNull())
            photos.addAll(product.photos)
            // A stored album's or photo book's pages hold copies of its photos, from which Terminar
            // rebuilds its photos; they take the same files, so each gets its file name too.
            ((product as? Album)?.pages ?: (product as? PhotoBook)?.pages)?.forEach { photos.addAll(it.photos.filterNotNull()) }

            var downloadedPhotosCount = 0
            var photoDownloadError = false

            // The whole loop runs on IO because downloadPhotoFile blocks on Glide; each progress
            // value hops to Main for the listener.
            withContext(Dispatchers.IO) {
                for (photo in photos) {
                    if (!downloadPhotoFile(photo, product.productId, product)) {
                        photoDownloadError = true
                        // The first failed photo ends the run: later photos are not attempted, and
                        // the listener gets downloadError instead of downloadFinished.
                        break
                    }
                    downloadedPhotosCount += 1

                    // Percent of the full list, truncated: with 3 photos the updates are 33, 66
                    // and 100. An empty list sends no progress and goes straight to
                    // downloadFinished.
                    val progress = ((downloadedPhotosCount.toFloat() / photos.size) * 100).toInt()
                    withContext(Dispatchers.Main) {
                        listener.progressUpdate(progress)
                    }
                }
            }

            // These callbacks run on viewModelScope's own dispatcher, not through the explicit
            // Main switch used for progress.
            if (photoDownloadError)
                listener.downloadError(1)
            else
                listener.downloadFinished()
        }
    }

    /**
     * Returns the window of photos that starts at index. The range 0..MAX is inclusive, so up to
     * five photos are taken, and positions past the end are skipped: index 8 of a 10-item list
     * yields photos 8 and 9.
     */
    internal fun obtainPhotosFaceDetectorSameTime(index: Int, photos: ArrayList<Photo>): ArrayList<Photo> {
        val photosToDetect  = arrayListOf<Photo>()

        for (i in 0..MAX_PHOTOS_FACE_DETECTOR_SAME_TIME) {
            val photo = photos.getOrNull(index + i)
            photo?.let { photosToDetect.add(it) }
        }

        return photosToDetect
    }

    /**
     * Single-photo variant with no product, so downloadPhotoFile never applies an EXIF rotation
     * here.
     */
    fun downloadPhoto(productId: String?, photo: Photo, listener: Listener) {
        //check free memory
        if (Utils.freeMemory < 100) {
            listener.downloadError(1)
        } else {
            viewModelScope.launch {
                var photoDownloadError = false

                withContext(Dispatchers.IO) {
                    photoDownloadError = !downloadPhotoFile(photo, productId, null)
                }

                // The result reaches the listener on Main after the IO work finishes.
                withContext(Dispatchers.Main) {
                    if (photoDownloadError)
                        listener.downloadError(1)
                    else
                        listener.downloadFinished()
                }
            }
        }
    }

    // Blocks until Glide has downloaded the photo, so it must not run on the main thread.
    // Returns true when the photo file is stored locally.
    internal fun downloadPhotoFile(photo: Photo, productId: String?, product: Product?): Boolean {
        var photoDownloadError = false

        var downloadFileName : String
        // Takes the text after the last dot of the URL before any query and keeps it only if it is
        // shorter than five characters: ".../b.png?x=1" gives "png", and a longer last segment
        // falls back to "jpg".
        val photoExtension = photo.remoteUrl.split("?").first().split(".").last().let { if (it.length < 5) it else null } ?: "jpg"

        // Set before the file lookup because the local file name is built with it.
        photo.extension = photoExtension

        // the file name is built from both the album id and the photo id
        downloadFileName = abs("${photo.albumId}_${photo.id}".hashCode()).toString()
        // Cover copies get their own file, so a photo used both as cover and as content can be
        // stored twice under different names.
        if (photo.isCoverPhoto) downloadFileName += "_cover"

        // getDir creates the per-product private directory if needed, so all photos of one product
        // share it.
        val directory = context.getDir(productId, Context.MODE_PRIVATE)

        //check first if files is already downloaded before downloading
        var existingFile = File(directory, "$downloadFileName.${photo.extension}")

        // An existing file counts as done: no network call is made, and only originalFileName is
        // set.
        if (!existingFile.exists()) {
            //download and store photo to disk
            val signature = ObjectKey(System.currentTimeMillis())
            val options = RequestOptions().signature(signature)

            try {
                // submit().get() blocks this thread until the download finishes or throws.
                val photoFile = Glide.with(context)
                    .downloadOnly()
                    .load(photo.remoteUrl)
                    .apply(options)
                    .submit()
                    .get()

                // copyTo refuses an existing target; the exists() check above means the target is
                // absent on this path.
                photoFile.copyTo(existingFile)
            } catch (exception: Exception) {
                // Any Glide or copy failure returns false and leaves photo.originalFileName
                // unchanged.
                return false
            }

            photoDownloadError = !existingFile.exists()

            if (existingFile.exists()) {
                // rewrites the downloaded photo as a jpg file next to it and switches to that file
                fun convertImageToJpeg() {
                    // If the file cannot be decoded, conversion is skipped, and the original file
                    // and its extension stay in place.
                    val bitmap = BitmapFactory.decodeFile(existingFile.path) ?: return
                    val jpegFile = File(directory, "$downloadFileName.jpg")
                    // Written at quality 100 under the same base name. The source is then deleted,
                    // and existingFile and the extension point at the JPEG, so the later size and
                    // EXIF steps work on it.
                    FileOutputStream(jpegFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    bitmap.recycle()
                    existingFile.delete()
                    existingFile = jpegFile
                    photo.extension = "jpg"
                }

                // The check ignores case, so "JPG" or "JPEG" files are kept as downloaded; any
                // other extension, e.g. "png" or "webp", is converted.
                if (photo.extension.lowercase(Locale.getDefault()) != "jpeg" && photo.extension.lowercase(Locale.getDefault()) != "jpg") {
                    //change extension and convert photo to jpg
                    convertImageToJpeg()
                }

                // Reads the width, height and orientation flag of the final file, after any
                // conversion.
                val (width, height, hasOrientation) = ImageUtils.getSizeForBitmapAtPath(existingFile.path)

                // Only portrait non-cover photos in landscape albums or photo books get an EXIF
                // orientation of rotate 90, and only when the helper reports orientation data; the
                // pixels themselves are not changed.
                if (width < height && !photo.isCoverPhoto) {
                    if (product is LandscapeAlbum || product is LandscapeSmartAlbum) {
                        if (hasOrientation) {
                            val exifInterface = ExifInterface(existingFile.path)
                            exifInterface.setAttribute(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_ROTATE_90.toString()
                            )
                            exifInterface.saveAttributes()
                        }
                    } else if (product is PhotoBook) {
                        if (hasOrientation) {
                            val exifInterface = ExifInterface(existingFile.path)
                            exifInterface.setAttribute(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_ROTATE_90.toString()
                            )
                            exifInterface.saveAttributes()
                        }
                    }
                }

                // Stored without an extension; photo.extension holds that separately.
                photo.originalFileName = downloadFileName
            }
        } else {
            photo.originalFileName = downloadFileName
        }
        // false here only when the copied file is missing afterwards.
        return !photoDownloadError
    }

    /** Downloads the calendar photos and composes the month sheets */
    fun downloadAndComposeCalendarPhotos(calendar: Calendar, listener: Listener) {
        //check free memory
        if (Utils.freeMemory < 100)
            listener.downloadError(1)
        else {
            // The display size in pixels is used to scale the sheet measures down to the screen.
            val deviceScreenWidth : Double = context.resources.displayMetrics.widthPixels.toDouble()
            val deviceScreenHeight : Double = context.resources.displayMetrics.heightPixels.toDouble()
            val isA3 = calendar is A3Calendar
            val isA4 = calendar is A4Calendar
            val isDesktop = calendar is DesktopCalendar
            val productLanguage = calendar.language
            val directory = context.getDir(calendar.productId, Context.MODE_PRIVATE)
            val allCalendarPhotos = arrayListOf<Photo>()
            allCalendarPhotos.addAll(calendar.coverPhotos.filterNotNull())
            allCalendarPhotos.addAll(calendar.photos)

            // Ref holders are shared objects, so each launched coroutine reads and updates the
            // same cancel flag and photo count.
            val shouldCancelJob = Ref.BooleanRef()
            val photoCounterRef = Ref.IntRef()
            // One coroutine per photo is launched without waiting; the loop stops launching only
            // after a coroutine has set the cancel flag.
            for (photo in allCalendarPhotos) {
                if (shouldCancelJob.element) break

                viewModelScope.launch {
                    downloadCalendarPhoto(
                        shouldCancelJob,
                        photo,
                        calendar,
                        photoCounterRef,
                        allCalendarPhotos,
                        listener
                    )
                }
            }

            // Both fonts come from the same resource, and the second one asks for the BOLD style;
            // the platform defaults are used if loading returns null.
            val normalFont = ResourcesCompat.getFont(context, R.font.roboto_regular) ?: Typeface.DEFAULT
            val boldFont = ResourcesCompat.getFont(context, R.font.roboto_regular, TypedValue(), Typeface.BOLD, null) ?: Typeface.DEFAULT_BOLD
            val calendarMonths = generateMonthNames(productLanguage)
            val longTimeNames = generateWeekdayNames(productLanguage, "EEEE")
            val shortTimeNames = generateWeekdayNames(productLanguage, "EEE")
            // Picks the scale that fits the whole sheet on screen. For a 1080×2340 screen and a
            // 2000×3000 sheet, 3000·1080/2000 = 1620 fits, so the ratio is 1080/2000 = 0.54. A
            // 1000×3000 sheet would give 3240 > 2340, so the ratio becomes 2340/3000 = 0.78.
            val productRatioImageCanvas = if (calendar.sheetMeasures.height * deviceScreenWidth / calendar.sheetMeasures.width > deviceScreenHeight) {
                deviceScreenHeight / calendar.sheetMeasures.height
            } else {
                deviceScreenWidth / calendar.sheetMeasures.width
            }

            // A3 and A4 sheets put the calendar area below the photo, and other types put it to
            // its right, so every rect is offset from that corner.
            val (dynamicStartXLocationCalc, dynamicStartYLocationCalc) = if(isA3 || isA4) {
                0f to (calendar.sheetMeasures.photoMeasures.y + calendar.sheetMeasures.photoMeasures.height)
            } else {
                (calendar.sheetMeasures.photoMeasures.x + calendar.sheetMeasures.photoMeasures.width) to 0f
            }

            // The sheet area left after the photo: a photo at y 100 with height 1500 on a
            // 3000-high A4 sheet leaves 1400, scaled to 756 at ratio 0.54.
            val productWidth = calendar.sheetMeasures.width - dynamicStartXLocationCalc
            val productHeight = calendar.sheetMeasures.height - dynamicStartYLocationCalc
            val productNewWidth: Double = productWidth * productRatioImageCanvas
            val productNewHeight: Double = productHeight * productRatioImageCanvas

            val previousMonthTextSize =  (calendar.sheetMeasures.previousMonthTextMeasures.fontSize * productRatioImageCanvas)
            val previousMonthTextRect = TextUtils.generateTextRect(dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.previousMonthTextMeasures, productRatioImageCanvas)
            // These stay at 0f and null unless the sheet is A3 or A4, the only types that get
            // weekday rows for the side months.
            var previousMonthWeekNameRectsList = Ref.FloatRef()
            var previousMonthWeekNameRectsText = Ref.ObjectRef<ArrayList<Rect>>()

            if (isA3 || isA4)  {
                // Row factor 2 on A3 and 1 on A4; the final else is never reached inside this
                // branch.
                val customRowSize = if (isA3) 2f else if (isA4) 1f else 1f

                val (shortDaysRowRectsCalendarPrev, dayInitialsRects) = TextUtils.generateWeekdaysRects(shortTimeNames, normalFont, dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.previousMonthContentMeasures, customRowSize, productRatioImageCanvas)

                previousMonthWeekNameRectsList.element = shortDaysRowRectsCalendarPrev
                previousMonthWeekNameRectsText.element = dayInitialsRects
            }

            // Factor and row count for the previous-month grid: A3 uses 3.5 and 6, desktop 1 and
            // 5, and other types 2 and 6.
            val (previousMonthDayPoint, lastWeekOfPreviousMonthRect) = TextUtils.generateDaysRects(
                dynamicStartXLocationCalc,
                dynamicStartYLocationCalc,
                calendar.sheetMeasures.previousMonthContentMeasures,
                when {
                    isA3 -> 3.5f
                    isDesktop -> 1f
                    else -> 2f
                }, when {
                    isA3 -> 6
                    isDesktop -> 5
                    else -> 6
                }, productRatioImageCanvas, boldFont)

            val monthTextSize =  (calendar.sheetMeasures.monthTextMeasures.fontSize * productRatioImageCanvas)
            val monthTextRects = TextUtils.generateTextRect(dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.monthTextMeasures, productRatioImageCanvas)

            val yearTextSize =  (calendar.sheetMeasures.yearTextMeasures.fontSize * productRatioImageCanvas)
            val yearTextRects = TextUtils.generateTextRect(dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.yearTextMeasures, productRatioImageCanvas)

            val nextMonthTextSize =  (calendar.sheetMeasures.nextMonthTextMeasures.fontSize * productRatioImageCanvas)
            val nextMonthTextRect = TextUtils.generateTextRect(dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.nextMonthTextMeasures, productRatioImageCanvas)
            var nextMonthWeekNameRectsList = Ref.FloatRef()
            var nextMonthWeekNameRectsText = Ref.ObjectRef<ArrayList<Rect>>()

            if (isA3 || isA4)  {
                val customRowSize = if (isA3) 2f else if (isA4) 1f else 1f

                val (shortDaysRowRectsCalendarPrev, dayInitialsRects) = TextUtils.generateWeekdaysRects(shortTimeNames, normalFont, dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.nextMonthContentMeasures, customRowSize, productRatioImageCanvas)

                nextMonthWeekNameRectsList.element = shortDaysRowRectsCalendarPrev
                nextMonthWeekNameRectsText.element = dayInitialsRects
            }

            // Same factors and row counts as the previous month, applied to the next-month content
            // area.
            val (nextMonthDayPoint, lastWeekOfNextMonthRect) = TextUtils.generateDaysRects(dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.nextMonthContentMeasures, when {
                isA3 -> 3.5f
                isDesktop -> 1f
                else -> 2f
            }, when {
                isA3 -> 6
                isDesktop -> 5
                else -> 6
            }, productRatioImageCanvas, boldFont)

            val monthWeekNameRectsList : Float
            val monthWeekNameRectsText : ArrayList<Rect>
            // The main month's weekday header uses the long names and the bold font, with factor 4
            // on A3 and 2 otherwise.
            if (isA3) {
                val (monthWeekNameRectsListTemp, monthWeekNameRectsTextTemp) =  TextUtils.generateWeekdaysRects(longTimeNames, boldFont, dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.monthContentMeasures, 4f, productRatioImageCanvas)
                monthWeekNameRectsList = monthWeekNameRectsListTemp
                monthWeekNameRectsText = monthWeekNameRectsTextTemp
            } else {
                val (monthWeekNameRectsListTemp, monthWeekNameRectsTextTemp) = TextUtils.generateWeekdaysRects(longTimeNames, boldFont, dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.monthContentMeasures, when {
                    isDesktop -> 2f
                    else -> 2f
                }, productRatioImageCanvas)
                monthWeekNameRectsList = monthWeekNameRectsListTemp
                monthWeekNameRectsText = monthWeekNameRectsTextTemp
            }

            // Row factor for the main month's day grid; every type uses six rows there.
            val daysRowCalculatorFactor = when {
                isA3 -> 12f
                isDesktop -> 6f
                else -> 8f
            }

            val (monthDayTextPoint, monthDayTextRect) = TextUtils.generateDaysRects(dynamicStartXLocationCalc, dynamicStartYLocationCalc, calendar.sheetMeasures.monthContentMeasures, daysRowCalculatorFactor, 6, productRatioImageCanvas, boldFont)

            for (i in 0 until 12) {
                if (shouldCancelJob.element) break

                // Months wrap past the last one into the next year: with startingMonth 10 the loop
                // yields 10, 11, then 0 with the year raised by one, and so on up to 9.
                val calendarMonthNumber = (calendar.startingMonth + i) % 12
                // Each month gets a fresh IntRef, so each launched job keeps its own year.
                val calendarMonthYear: Ref.IntRef = Ref.IntRef()
                calendarMonthYear.element = calendar.year.toInt()
                if (calendar.startingMonth + i >= 12)
                    calendarMonthYear.element = calendarMonthYear.element.inc()

                // All twelve sheets are composed in separate coroutines that share the precomputed
                // geometry, the cancel flag and the photo counter with the download jobs.
                viewModelScope.launch {
                    composeCalendarPhotosJob(
                        i,
                        directory,
                        calendarMonthNumber,
                        calendarMonthYear,
                        productNewWidth,
                        productNewHeight,
                        calendar,
                        normalFont,
                        boldFont,
                        calendarMonths,
                        shortTimeNames,
                        longTimeNames,
                        previousMonthTextSize,
                        previousMonthTextRect,
                        previousMonthWeekNameRectsList,
                        previousMonthWeekNameRectsText,
                        previousMonthDayPoint,
                        lastWeekOfPreviousMonthRect,
                        monthTextSize,
                        monthTextRects,
                        yearTextSize,
                        yearTextRects,
                        nextMonthTextSize,
                        nextMonthTextRect,
                        nextMonthWeekNameRectsList,
                        nextMonthWeekNameRectsText,
                        nextMonthDayPoint,
                        lastWeekOfNextMonthRect,
                        monthWeekNameRectsList,
                        monthWeekNameRectsText,
                        monthDayTextPoint,
                        monthDayTextRect,
                        shouldCancelJob,
                        listener,
                        photoCounterRef,
                        allCalendarPhotos
                    )
                }
            }
        }
    }

    /**
     * Upper bound of the inclusive window in obtainPhotosFaceDetectorSameTime.
     */
    private val MAX_PHOTOS_FACE_DETECTOR_SAME_TIME = 4

    private fun generateMonthNames(language: Calendar.Language): ArrayList<String> {
        val monthNames = arrayListOf<String>()

        // The code must hold a language and a country separated by "_"; a code without "_" makes
        // languageCode[1] throw.
        val languageCode = language.code.split("_")
        val locale = Locale(languageCode[0], languageCode[1])
        val smf = SimpleDateFormat("MMMM", locale)
        val calendar = java.util.Calendar.getInstance()

        for (i in 0..11) {
            // Day 1 is set before the month so that a lenient Calendar on the 31st does not roll,
            // say, February into March.
            calendar.set(java.util.Calendar.DAY_OF_MONTH, 1)
            calendar.set(java.util.Calendar.MONTH, i)
            val monthName = smf.format(calendar.getTime())
            // Keeps only the last space-separated word, then the part after the last ’, and
            // capitalizes its first letter.
            val monthNameWithoutYearSplit = monthName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().last()
            val finalLeftDigitName = monthNameWithoutYearSplit.split("’".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().last()

            monthNames.add(finalLeftDigitName.capitalize())
        }

        return monthNames
    }

    private fun generateWeekdayNames(language: Calendar.Language, format: String): ArrayList<String> {
        val weekdays = arrayListOf<String>()

        val languageCode = language.code.split("_")
        val locale = Locale(languageCode[0], languageCode[1])
        val smf = SimpleDateFormat(format, locale)
        val calendar = java.util.Calendar.getInstance()

        // Monday first; 0 resolves to the Saturday before Sunday
        for (i in 0..6) {
            // Maps i 0–4 to DAY_OF_WEEK 2–6 (Monday to Friday), 5 to 0 and 6 to 1 (Sunday), so the
            // list runs from Monday to Sunday.
            calendar.set(
                java.util.Calendar.DAY_OF_WEEK,
                when {
                    i > 4 -> i - 5
                    else -> i + 2
                }
            )

            val weekDayName = smf.format(calendar.getTime())
            // Dots are removed so abbreviations lose their period, and the first letter is
            // capitalized; callers pass "EEEE" for full names and "EEE" for short ones.
            weekdays.add(weekDayName.replace(".", "").capitalize())
        }

        return weekdays
    }
}
