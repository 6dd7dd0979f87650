/*
 * Turns a Calendar product into two XML files for printing: a project file with the production
 * code, photo count and partner code, and a compilation file with a cover sheet, twelve month
 * sheets and a final blank white sheet. While the compilation file is built, cover and page photos
 * are written into productDir as JPEGs, each month grid is drawn by filling an inflated
 * calendar_table layout and rendering it to a JPEG, and the month and year labels are drawn to
 * PNGs. Rendered images are cached in mapCalendarGeneratedImages under a key built from the order
 * and page data. Each use of a rendered image is recorded in calendarImages, which
 * generateCompilationFile clears before it starts. Every XML item takes its Id from nextId in the
 * order items are emitted, so the cover items come before all page items.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Constants
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.model.HolidaysCalendar
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.calendars.A3Calendar
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.calendars.DesktopCalendar
import com.brirero.hofmann.model.products.measures.ItemMeasures
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.util.Locale

/**
 * The calendar is kept as a property because nearly every helper reads its measures, colours,
 * photos, language, year and starting month from it; context and listener are handed on to
 * ProductCompiler.
 */
class CalendarCompiler(context: Context, val calendar: Calendar, listener: OrderPackageCompiler.Listener) :
    ProductCompiler(context, calendar, listener) {

    /**
     * These tag strings are compared with View.tag on the cells of the calendar_table layout. The
     * week day tag marks header cells, which are filled with day names and skipped when day
     * numbers are placed.
     */
    private val tagWeekDay = context.getString(R.string.TAG_WEEK_DAY)
    /**
     * The center tags mark the main TextView of a split cell, and the side up and side down tags
     * mark its two small TextViews. getCalendarDaysTextViews needs the layout to hold both split
     * cells with all of these views.
     */
    private val tagMultipleColumn1Center = context.getString(R.string.TAG_MULTIPLE_COL_1_CENTER)
    private val tagMultipleColumn1SideUp = context.getString(R.string.TAG_MULTIPLE_COL_1_SIDE_UP)
    private val tagMultipleColumn1SideDown = context.getString(R.string.TAG_MULTIPLE_COL_1_SIDE_DOWN)
    private val tagMultipleColumn2Center = context.getString(R.string.TAG_MULTIPLE_COL_2_CENTER)
    private val tagMultipleColumn2SideUp = context.getString(R.string.TAG_MULTIPLE_COL_2_SIDE_UP)
    private val tagMultipleColumn2SideDown = context.getString(R.string.TAG_MULTIPLE_COL_2_SIDE_DOWN)

    // Counters used to give the generated files unique names
    private var itemCounter = 0
    /**
     * Both counters are incremented before use, so the first names are text_1.png and month_1.jpg.
     * They are not reset between compilations on the same instance.
     */
    private var imageCounter = 0

    /**
     * Loaded once per compiler and applied to the week day names, the day numbers and the painted
     * text labels.
     */
    private var typefaceForCalendarTexts = ResourcesCompat.getFont(context, R.font.roboto_regular)

    // Generated images for calendars, mapped by a key describing their content to their path
    private val mapCalendarGeneratedImages = HashMap<String, String>()

    // -----------------------------------------------------------------------------------------------------
    // PROJECT FILE
    // -----------------------------------------------------------------------------------------------------
    override fun generateProjectFile(
        printsCompiledPackage: PrintsPack.CompiledPackage?,
        tilesCompiledPackage: Tiles.CompiledPackage?
    ): File {
        // A FileNotFoundException is printed and the file is still returned, possibly empty or
        // missing.
        try {
            // The format runs with Locale.US, so %d is written with plain ASCII digits.
            // PagesNumber is the size of calendar.photos, not the number of sheets written to the
            // compilation file.
            PrintWriter(projectFile, "UTF-8").use { writer ->
                writer.write(String.format(Locale.US, kProjectCalendarFormat,
                    calendar.getProductionCode(context), calendar.photos.size, context.getString(R.string.default_partner_code)))
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return projectFile
    }

    // -----------------------------------------------------------------------------------------------------
    // COMPILATION FILE
    // -----------------------------------------------------------------------------------------------------
    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?,
                                         compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        // If the file or an image for it cannot be written, the stack trace is printed and the
        // file is still returned, possibly unwritten.
        try {
            // The PrintWriter creates or truncates the file before any content is built, so an
            // IOException thrown while an image is written (getBitmapFile and getPNGFile rethrow)
            // leaves the file empty. The whole XML is collected in a StringBuilder and written in
            // one call.
            PrintWriter(compilationFile, "UTF-8").use { compilationFileWriter ->
                val filePrototypeBuilder = StringBuilder()

                // Cache list for the images
                calendarImages.clear()

                // The cover goes first, so its items take their ids first and its sheet comes
                // before the month sheets in the output.
                printCoverPage(filePrototypeBuilder, coverTitleImage)
                printCalendarPages(filePrototypeBuilder)

                // The built content is passed as an argument, not as the format, so any % inside
                // it is written as it is.
                compilationFileWriter.write(String.format(kCompilationFormatCalendar, filePrototypeBuilder.toString()))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return compilationFile
    }

    // -----------------------------------------------------------------------------------------------------
    // COVER
    // -----------------------------------------------------------------------------------------------------
    private fun printCoverPage(filePrototypeBuilder: StringBuilder, coverTitleImage: File?): StringBuilder {
        // Items
        val coverItemsBuilder = StringBuilder()

        // Process cover images
        val coverPhotosMeasures = calendar.coverDesign.photosMeasures
        // coverPhotos is indexed by the same positions as coverPhotosMeasures below, so it needs
        // at least as many entries as there are cover slots.
        val coverPhotos = calendar.coverPhotos
        // A photo is skipped when it has no editedFileName or when a file with that name already
        // exists in productDir. An existing file is reused as it stands and is not rendered again.
        for (photo: Photo? in coverPhotos) {
            photo?.let {
                val fileName = it.editedFileName
                if (fileName == null || File(productDir, fileName).exists())
                    return@let
                // Edited photos are rendered from their stored edit size by
                // ImageUtils.generateCroppedBitmap. Other photos are center-cropped from the
                // original file in productDir to the pixel size of their cover slot.
                if (it.isEdited) {
                    val editedWith = it.editedWith
                    val editedHeight = it.editedHeight
                    val bitmap = ImageUtils.generateCroppedBitmap(editedWith, editedHeight, it, calendar, context)
                    if (bitmap != null) {
                        val bytes = ByteArrayOutputStream()
                        // The bitmap is compressed to JPEG at quality 90 in memory and then
                        // written in one call. When no bitmap comes back, no file is written.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
                        FileOutputStream(File(productDir, fileName)).use { it.write(bytes.toByteArray()) }
                    }
                }
                else {
                    val internalFileName = it.originalFileName
                    if (internalFileName != null ) {
                        // indexOf returns the first position holding an equal photo. That slot's
                        // millimetre measures are turned into the crop size by Product.mmToPx.
                        val index = coverPhotos.indexOf(photo)
                        val itemMeasures = calendar.coverDesign.photosMeasures[index]
                        val bitmap = ImageUtils.centerCropImage(File(productDir, internalFileName).path,
                            Product.mmToPx(itemMeasures.width), Product.mmToPx(itemMeasures.height), it)
                        if (bitmap != null) {
                            val bytes = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
                            FileOutputStream(File(productDir, fileName)).use { it.write(bytes.toByteArray()) }
                        }
                    }
                }
            }
        }
        // One ImageItem is written per cover slot, placed at the slot's position and size and
        // clipped to the whole sheet rectangle taken from sheetMeasures.
        for (i in coverPhotosMeasures.indices) {
            val itemMeasures = coverPhotosMeasures[i]
            val itemId = nextId
            val itemDimensions = String.format(kCompilationDimensionItem,
                // Location
                itemMeasures.x, itemMeasures.y,
                // Size
                itemMeasures.width, itemMeasures.height, 0, 0, calendar.sheetMeasures.width, calendar.sheetMeasures.height)

            // Source is only the editedFileName written above, not a path.
            val item = String.format(kCompilationImageItemFormatCalendar, itemId, itemDimensions, coverPhotos[i]?.editedFileName)
            coverItemsBuilder.append(item)
        }

        // Process cover title
        coverTitleImage?.let {
            // The title is emitted as a TextItem whose Source is the name of the title image file
            // handed in by the caller. With no image, no title item is written.
            val titleMeasures = calendar.coverDesign.titleMeasures
            val itemId = nextId
            val itemDimensions = String.format(kCompilationDimensionItem,
                // Location
                titleMeasures.x, titleMeasures.y,
                // Size
                titleMeasures.width, titleMeasures.height,
                // Clip Rect
                0, 0, calendar.sheetMeasures.width, calendar.sheetMeasures.height)

            val item = String.format(kCompilationTextCalendarItem, itemId, itemDimensions, it.name)
            coverItemsBuilder.append(item)
        }

        // Sheet Size
        val isDesktopCalendar = calendar is DesktopCalendar
        // The cover sheet size comes from coverMeasures, not sheetMeasures, formatted through
        // Constants.decimalFormat.
        val width = Constants.decimalFormat.format(calendar.coverMeasures.width)
        val height = Constants.decimalFormat.format(calendar.coverMeasures.height)
        val resolution = 300
        val background = calendar.coverColor.value
        val cover = String.format(kCompilationCoverFormatCalendar,
            width, height, resolution, resolution, coverItemsBuilder, background)
        // The cover sheet carries the fixed Id "Cover" and the cover colour as its background.
        filePrototypeBuilder.append(cover)

        return filePrototypeBuilder
    }

    // -----------------------------------------------------------------------------------------------------
    // CALENDAR PAGES
    // -----------------------------------------------------------------------------------------------------
    private fun printCalendarPages(filePrototypeBuilder: StringBuilder): StringBuilder {
        // Helpers
        val itemsBuilder = StringBuilder()
        // Desktop calendars change the order of the text items built below.
        val isDesktopCalendar = calendar is DesktopCalendar
        val resolution = 300

        // Process calendar images
        for (photo: Photo? in calendar.photos) {
            // The same JPEG preparation as on the cover, except that every page photo is cropped
            // to the single photo slot of sheetMeasures.
            photo?.let {
                val fileName = it.editedFileName
                if (fileName == null || File(productDir, fileName).exists())
                    return@let
                if (it.isEdited) {
                    val editedWith = it.editedWith
                    val editedHeight = it.editedHeight
                    val bitmap = ImageUtils.generateCroppedBitmap(editedWith, editedHeight, it, calendar, context)
                    if (bitmap != null) {
                        val bytes = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
                        FileOutputStream(File(productDir, fileName)).use { it.write(bytes.toByteArray()) }
                    }
                }
                else {
                    val internalFileName = it.originalFileName
                    if (internalFileName != null ) {
                        // The target size is that slot in millimetres, converted by the
                        // one-argument Product.mmToPx.
                        val itemMeasures = calendar.sheetMeasures.photoMeasures
                        val bitmap = ImageUtils.centerCropImage(File(productDir, internalFileName).path,
                            Product.mmToPx(itemMeasures.width), Product.mmToPx(itemMeasures.height), it)
                        if (bitmap != null) {
                            val bytes = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
                            FileOutputStream(File(productDir, fileName)).use { it.write(bytes.toByteArray()) }
                        }
                    }
                }
            }
        }

        // Create all types of Month items (text, image) for each Page
        val calendarMonthItemTypes = arrayOf(
            CalendarMonthItemType.NORMAL, CalendarMonthItemType.PREVIOUS, CalendarMonthItemType.NEXT)
        // This order decides the order of the TextItems on each sheet and the ids they take.
        // COVER_TITLE is in neither list, so no page gets a cover title item.
        val calendarTextItemTypes = if (!isDesktopCalendar) arrayOf(
            CalendarTextItemType.PREVIOUS, CalendarTextItemType.NEXT, CalendarTextItemType.MONTH, CalendarTextItemType.YEAR)
        else arrayOf(
            CalendarTextItemType.MONTH, CalendarTextItemType.PREVIOUS, CalendarTextItemType.NEXT, CalendarTextItemType.YEAR)

        // Month sheets get the cover colour as background, while the closing blank sheet gets
        // white.
        val backgroundColorCalendar = String.format(kBackgroundWithColorCodeFormatCalendar, calendar.coverColor.value)
        val backgroundWhiteCalendar = String.format(kBackgroundWithColorCodeFormatCalendar, "#FFFFFF")

        // Holidays calendars used for the months shown on the pages
        var celebrationCalendarActual = calendar.holidaysCalendar
        // The same three holidays calendars are handed to every page. getMonthItemBitmap picks one
        // by where the shown month falls relative to calendar.year.
        var celebrationCalendarPrev = calendar.previousHolidaysCalendar
        var celebrationCalendarNext = calendar.nextHolidaysCalendar

        // Page n shows month (n + startingMonth) mod 12, so calendar.photos needs at least 12
        // entries. For example, with startingMonth 9, page 0 shows the tenth month and page 3 the
        // first month of the next year.
        for (pageNumber in 0 until 12) {
            val monthCompilationBuilder = StringBuilder()

            val photoMeasures = calendar.sheetMeasures.photoMeasures
            // The photo takes its id before the month and text items of the same page.
            val photoId = nextId

            val photoDimensions = String.format(kCompilationDimensionItem,
                // Location
                photoMeasures.x, photoMeasures.y,
                // Size
                photoMeasures.width, photoMeasures.height,
                // Clip Rect
                0, 0, calendar.sheetMeasures.width, calendar.sheetMeasures.height)

            // Each page uses the photo at the same index as the page.
            val photoItem = String.format(kCompilationImageItemFormatCalendar, photoId, photoDimensions, calendar.photos[pageNumber].editedFileName)
            monthCompilationBuilder.append(photoItem)

            // The idea is to add 12 pages, and for each one, we just need to use the same functions, but since the CalendarItemType is different,
            // getImageByMonthItemType will decide if it needs to render a normal Month View, a Previous Month View, or a Next Month View
            for (i in calendarMonthItemTypes.indices) {
                // A new calendar_table layout is inflated for each month item, since rendering
                // writes texts, sizes and visibility into that view and measures it in place.
                val calendarMonthItemType = calendarMonthItemTypes[i]
                // We need to create a fake view to load inside the calendar data
                val table = LayoutInflater.from(context).inflate(R.layout.calendar_table, null)

                // Render this Month View (could be either normal, previous or next month)
                val rawPath = getImageByMonthItemType(table, calendarMonthItemType, pageNumber,
                    celebrationCalendarActual, celebrationCalendarNext, celebrationCalendarPrev)
                // Only the file name goes into the XML Source, not the absolute path returned by
                // the renderer.
                val bitmapFile = Utils.getFileNameFromPath(rawPath)
                val itemMeasures = getRegionRectByCalendarMonthItemType(calendarMonthItemType)
                val itemDimensions = String.format(kCompilationDimensionItem,
                    // Location
                    itemMeasures.x, itemMeasures.y,
                    // Size
                    itemMeasures.width, itemMeasures.height,
                    // ClipRect
                    0, 0, calendar.sheetMeasures.width, calendar.sheetMeasures.height)

                val itemId = nextId
                // MonthType tells which of the three month regions the item fills.
                val itemMonthType = when (calendarMonthItemType) {
                    CalendarMonthItemType.PREVIOUS -> "Previous"
                    CalendarMonthItemType.NEXT -> "Next"
                    else -> "Normal"
                }

                // Month and Year are written as 0. Which month is shown is carried by the rendered
                // bitmap and by MonthType.
                val monthBasicInfo = String.format(kCompilationBasicCalendarItem, 0, 0, itemMonthType)
                val monthItem = String.format(kCompilationMonthCalendarItem, itemId, itemDimensions, bitmapFile, monthBasicInfo)
                monthCompilationBuilder.append(monthItem)
            }

            // Then we render the text views for Month, Year, Prev Month Text, Next Month Text
            for (calendarTextItemType in calendarTextItemTypes) {
                // Render this Text View
                val rawPath = getImageByTextItemType(calendarTextItemType, pageNumber)
                // Text labels are rendered as bitmaps as well, one per type, each placed in the
                // region for its type.
                val bitmapFile = Utils.getFileNameFromPath(rawPath)
                val textDimensions = getRegionRectByCalendarTextItemType(calendarTextItemType)
                val itemDimensions = String.format(kCompilationDimensionItem,
                    // Location
                    textDimensions.x, textDimensions.y,
                    textDimensions.width, textDimensions.height,
                    // Clip Rect
                    0, 0, calendar.sheetMeasures.width, calendar.sheetMeasures.height)

                val id = nextId
                val item = String.format(kCompilationTextCalendarItem, id, itemDimensions, bitmapFile)
                monthCompilationBuilder.append(item)
            }

            val background = backgroundColorCalendar
            // The sheet takes its Id from nextId only after all of its items have taken theirs.
            // Its size comes from sheetMeasures, at 300 in both directions.
            val calendarSheet = String.format(kCompilationPageFormatCalendar, nextId,
                Constants.decimalFormat.format(calendar.sheetMeasures.width), Constants.decimalFormat.format(calendar.sheetMeasures.height),
                resolution, resolution, monthCompilationBuilder.toString(), background)
            itemsBuilder.append(calendarSheet)
        }

        // Blank page
        val id = nextId
        // After the 12 month sheets, a thirteenth sheet with no items and a white background is
        // added.
        val blankSheet = String.format(kCompilationPageFormatCalendar, id, Constants.decimalFormat.format(calendar.sheetMeasures.width),
            Constants.decimalFormat.format(calendar.sheetMeasures.height), resolution, resolution, "", backgroundWhiteCalendar)

        itemsBuilder.append(blankSheet)

        // Append everything
        filePrototypeBuilder.append(itemsBuilder)

        return filePrototypeBuilder
    }

    // -----------------------------------------------------------------------------------------------------
    // CALENDAR AUXILIARY FUNCTION
    // -----------------------------------------------------------------------------------------------------
    enum class CalendarMonthItemType {
        /**
         * NORMAL is the page's own month. PREVIOUS and NEXT are the neighbouring months, drawn in
         * smaller regions with smaller text and SHORT week day names.
         */
        NORMAL, PREVIOUS, NEXT
    }

    enum class CalendarTextItemType {
        /**
         * COVER_TITLE has a region, a size and a text, but it is not in the type lists used when
         * pages are built.
         */
        PREVIOUS, NEXT, MONTH, YEAR, COVER_TITLE
    }

    /**
     * Any type other than NEXT or PREVIOUS uses the main month region.
     */
    private fun getRegionRectByCalendarMonthItemType(type: CalendarMonthItemType): ItemMeasures {
        return when (type) {
            CalendarMonthItemType.NEXT -> calendar.sheetMeasures.nextMonthContentMeasures
            CalendarMonthItemType.PREVIOUS -> calendar.sheetMeasures.previousMonthContentMeasures
            else -> calendar.sheetMeasures.monthContentMeasures
        }
    }

    /**
     * MONTH falls through to the else branch and uses monthTextMeasures. COVER_TITLE reads from
     * the cover design instead of the sheet.
     */
    private fun getRegionRectByCalendarTextItemType(type: CalendarTextItemType): ItemMeasures {
        return when (type) {
            CalendarTextItemType.PREVIOUS -> calendar.sheetMeasures.previousMonthTextMeasures
            CalendarTextItemType.NEXT -> calendar.sheetMeasures.nextMonthTextMeasures
            CalendarTextItemType.YEAR -> calendar.sheetMeasures.yearTextMeasures
            CalendarTextItemType.COVER_TITLE -> calendar.coverDesign.titleMeasures
            else -> calendar.sheetMeasures.monthTextMeasures
        }
    }

    /**
     * The language code is split on underscores, and only a code with at least two parts becomes a
     * Locale of language and country. For example, "es_ES" gives Locale("es", "ES"), while "es" or
     * an empty code keeps the device default.
     */
    private fun getSelectedCalendarLocale(): Locale {
        var selectedLocale = Locale.getDefault()
        // First we check if we are supposed to use the default language
        val localeStr = calendar.language.code
        if (localeStr.isNotEmpty()) {
            // dropLastWhile removes trailing empty pieces, so "es_" gives one part and falls back
            // to the default.
            val localeArray = localeStr.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (localeArray.size > 1)
                selectedLocale = Locale(localeArray[0], localeArray[1])
        }
        return selectedLocale
    }

    /**
     * Sizes are in pixels, since the views apply them with COMPLEX_UNIT_PX. Desktop and A3
     * calendars use fixed sizes, and any other calendar scales the A3 value by textSizeFactor. For
     * example, a factor of 0.5 gives 68 for NORMAL and 23 for the neighbouring months.
     */
    private fun getTextSizeByMonthItemType(type: CalendarMonthItemType): Float {
        return when (type) {
            CalendarMonthItemType.NORMAL ->
                when (calendar) {
                    is DesktopCalendar -> 72f
                    is A3Calendar -> 136f
                    else -> 136f * calendar.textSizeFactor
                }
            // Previous and Next is the same
            else ->
                when (calendar) {
                    is DesktopCalendar -> 22f
                    is A3Calendar -> 46f
                    else -> 46f * calendar.textSizeFactor
                }
        }
    }

    /**
     * Size for the small side TextViews of split cells; setCalendarDays applies it to views whose
     * tag contains "Side". It scales the same way as above, so a factor of 0.5 gives 33 for
     * NORMAL.
     */
    private fun getTextSizeSmallDays(type: CalendarMonthItemType): Float {
        return when (type) {
            CalendarMonthItemType.NORMAL ->
                when (calendar) {
                    is DesktopCalendar -> 36f
                    is A3Calendar -> 66f
                    else -> 66f * calendar.textSizeFactor
                }
            else ->
                when (calendar) {
                    is DesktopCalendar -> 10f
                    is A3Calendar -> 22f
                    else -> 22f * calendar.textSizeFactor
                }
        }
    }

    /**
     * Only NORMAL months get the language reduction. Worked cases: an A3 calendar with pt_PT gives
     * 68 - 20 = 48, and another calendar with factor 0.5 and Locale.UK gives 34 - 3 = 31.
     */
    private fun getTextSizeWeekDays(type: CalendarMonthItemType, selectedLocale: Locale): Float {
        var fontSize: Float

        when (type) {
            CalendarMonthItemType.NORMAL -> {
                fontSize = when (calendar) {
                    is DesktopCalendar -> 36f
                    is A3Calendar -> 68f
                    else -> 68f * calendar.textSizeFactor
                }

                // Some languages have longer week day names, so the font is reduced
                val reduceFontSize: Float? = when {
                    // Locale.UK and Locale.GERMANY are compared by equals, so language and country
                    // must match exactly with no variant. pt_PT and eu_ES are matched by their
                    // toString form.
                    Locale.UK == selectedLocale || Locale.GERMANY == selectedLocale ->
                        if (calendar is DesktopCalendar)
                            2f
                        else if (calendar is A3Calendar)
                            6f
                        else
                            6f * calendar.textSizeFactor
                    "pt_PT" == selectedLocale.toString() || "eu_ES" == selectedLocale.toString() ->
                        if (calendar is DesktopCalendar)
                            10f
                        else if (calendar is A3Calendar)
                            20f
                        else
                            20f * calendar.textSizeFactor
                    else -> null
                }

                if (reduceFontSize != null) {
                    fontSize -= reduceFontSize
                }
            }
            // Previous and Next is the same
            CalendarMonthItemType.PREVIOUS, CalendarMonthItemType.NEXT ->
                fontSize = when (calendar) {
                    is DesktopCalendar -> 12f
                    is A3Calendar -> 28f
                    else -> 28f * calendar.textSizeFactor
                }
        }

        return fontSize
    }

    /**
     * For calendars other than desktop and A3, PREVIOUS, NEXT and COVER_TITLE scale with
     * textSizeFactor, but MONTH and YEAR use the fixed sizes 142 and 112.
     */
    private fun getTextSizeByTextItemType(type: CalendarTextItemType): Float {
        return when (type) {
            CalendarTextItemType.PREVIOUS, CalendarTextItemType.NEXT ->
                when (calendar) {
                    is DesktopCalendar -> 46f
                    is A3Calendar -> 78f
                    else -> 78f * calendar.textSizeFactor
                }
            CalendarTextItemType.MONTH ->
                when (calendar) {
                    is DesktopCalendar -> 94f
                    is A3Calendar -> 190f
                    else -> 142f
                }
            CalendarTextItemType.YEAR ->
                when (calendar) {
                    is DesktopCalendar -> 94f
                    is A3Calendar -> 160f
                    else -> 112f
                }
            CalendarTextItemType.COVER_TITLE ->
                when (calendar) {
                    is DesktopCalendar -> 42f
                    is A3Calendar -> 200f
                    else -> 200f * calendar.textSizeFactor
                }
        }
    }

    /**
     * Builds the label text for one page. MONTH and the neighbours go through
     * getActualMonthDisplayName, which adds startingMonth, so only the page offset is shifted
     * here. YEAR and COVER_TITLE return the year of the page's own month.
     */
    private fun getTextByTextItemType(type: CalendarTextItemType, monthNumber: Int): String {
        val selectedLocale = getSelectedCalendarLocale()
        var monthNumberToUse = monthNumber
        var monthName = ""

        // 999 marks a text that shows no month name
        when (type) {
            // Kotlin's % keeps the sign of the left operand, so page 0 PREVIOUS gives -1 here. The
            // check below turns that into 11, which with startingMonth 0 names December.
            CalendarTextItemType.PREVIOUS -> monthNumberToUse = (monthNumberToUse - 1) % 12
            // Page 11 NEXT gives 12 % 12 = 0, which with startingMonth 0 names January.
            CalendarTextItemType.NEXT -> monthNumberToUse = (monthNumberToUse + 1) % 12
            CalendarTextItemType.YEAR, CalendarTextItemType.COVER_TITLE -> {
                monthName = getActualYear(monthNumber).toString()
                monthNumberToUse = 999
            }
            CalendarTextItemType.MONTH -> {
            }
        }

        if (monthNumberToUse != 999) {
            if (monthNumberToUse < 0)
                monthNumberToUse += 12

            // Full month names are used, with the first letter capitalized.
            monthName = getActualMonthDisplayName(monthNumberToUse, java.util.Calendar.LONG, selectedLocale, true)
        }

        return monthName
    }

    private fun getImageByTextItemType(type: CalendarTextItemType, monthNumber: Int): String {
        // The key covers the order name, language, holidays calendar name, year, starting month,
        // cover colour, item kind, text type and page. The map is not cleared by
        // generateCompilationFile, so a later compilation on the same compiler reuses an earlier
        // file when the key matches.
        val monthItemString = String.format("%s_%s_%s_%s_%s_%s_%s_%s_%s", calendar.orderName, calendar.language,
            calendar.holidaysCalendar?.name, calendar.year, calendar.startingMonth, calendar.coverColor.value,
            "text_item", type.toString(), monthNumber)

        // Does this "Text" image has already been generated?
        val imagePath = mapCalendarGeneratedImages[monthItemString]

        // If it's been generated, then use the same path!
        if (imagePath != null) {
            // On a hit, the stored absolute path is returned and another Photo entry is added, so
            // calendarImages lists the image once for each use.
            val photo = Photo("", "", imagePath, System.currentTimeMillis(), null)
            photo.originalFileName = imagePath
            calendarImages.add(photo)
            return imagePath
        }

        // The region is in millimetres and is converted to pixels at 300 when the bitmap is drawn.
        val measures = getRegionRectByCalendarTextItemType(type)
        val width = measures.width
        val height = measures.height
        val txt = getTextByTextItemType(type, monthNumber)
        val fontSize = getTextSizeByTextItemType(type)

        // Save a new image and add it to our list of edited images to keep track of them
        val fileName = String.format("text_%s.png", ++itemCounter)
        // Written as a PNG into productDir, replacing any file with the same name.
        val file = getPNGFile(fileName, getTextItemBitmap(width, height, fontSize, txt))

        calendarImages.add(Photo("", "", file.absolutePath, System.currentTimeMillis(), null)
            .apply { originalFileName = file.name })
        val path = file.absolutePath
        // The absolute path is what later hits for the same key return.
        mapCalendarGeneratedImages[monthItemString] = path
        return path
    }

    private fun getImageByMonthItemType(calendarTableView: View, monthItemType: CalendarMonthItemType,
                                        monthNumber: Int, celebrationCalendarActual: HolidaysCalendar?,
                                        celebrationCalendarNext: HolidaysCalendar?,
                                        celebrationCalendarPrev: HolidaysCalendar?): String {
        // Same cache scheme as for text items, with kind "month_item". The inflated table passed
        // in is only rendered on a miss.
        val monthItemString = String.format("%s_%s_%s_%s_%s_%s_%s_%s_%s", calendar.orderName, calendar.language,
            calendar.holidaysCalendar?.name, calendar.year, calendar.startingMonth, calendar.coverColor.value,
            "month_item", monthItemType.toString(), monthNumber)

        // Does this "month" image has already been generated?
        val imagePath = mapCalendarGeneratedImages[monthItemString]

        // If it's been generated, then use the same path!
        if (imagePath != null) {
            val photo = Photo("", "", imagePath, System.currentTimeMillis(), null)
            photo.originalFileName = imagePath
            calendarImages.add(photo)
            return imagePath
        }

        // Save a new image and add it to our list of edited images to keep track of them
        val imageName = String.format("month_%s.jpg", ++imageCounter)
        // The rendered grid is written as month_N.jpg in productDir.
        val file = getBitmapFile(imageName, getMonthItemBitmap(calendarTableView, monthItemType, monthNumber,
            celebrationCalendarActual, celebrationCalendarNext, celebrationCalendarPrev))

        calendarImages.add(Photo("", "", file.absolutePath, System.currentTimeMillis(), null)
            .apply { originalFileName = file.name })
        val path = file.absolutePath
        mapCalendarGeneratedImages[monthItemString] = path
        return path
    }

    /**
     * Draws one centered label. Both sides go from millimetres to pixels at 300. The whole bitmap
     * is first filled with the cover colour, so the label area matches the page background, and
     * the text uses the cover design's title colour.
     */
    private fun getTextItemBitmap(width: Float, height: Float, fontSize: Float, txt: String): Bitmap {
        val configBmp = Bitmap.Config.ARGB_8888
        val newWidth = Product.mmToPx(width, 300f)
        val newHeight = Product.mmToPx(height, 300f)
        val caption = txt

        val bitmap = Bitmap.createBitmap(newWidth, newHeight, configBmp)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor(calendar.coverColor.value))

        val tPaint = Paint()
        tPaint.flags = Paint.ANTI_ALIAS_FLAG
        tPaint.color = calendar.coverDesign.getTitleColor(calendar, calendar.coverColor)

        tPaint.textSize = fontSize
        tPaint.textAlign = Paint.Align.CENTER
        tPaint.isAntiAlias = true
        tPaint.typeface = typefaceForCalendarTexts
        val bounds = Rect()
        // getTextBounds gives the tight glyph box relative to the baseline, so bounds.top is
        // negative for glyphs above the baseline.
        tPaint.getTextBounds(caption, 0, caption.length, bounds)
        val x = -bounds.left + newWidth / 2
        // Worked case: a 200 px high bitmap with bounds.top = -60 puts the baseline at (200 + 60)
        // / 2 = 130, so glyphs spanning 70 to 130 sit centered. Integer division is used, and
        // descenders are not part of the centering.
        val y = (newHeight - bounds.top) / 2

        canvas.drawText(caption, x.toFloat(), y.toFloat(), tPaint)
        return bitmap
    }

    private fun getMonthItemBitmap(calendarTableView: View, monthItemType: CalendarMonthItemType, monthNumber: Int,
                                   celebrationCalendarActual: HolidaysCalendar?, celebrationCalendarNext: HolidaysCalendar?,
                                   celebrationCalendarPrev: HolidaysCalendar?): Bitmap {
        // First obtain the contentView for the selected CalendarItemType and its measures, so we can use those variables to render it
        val isDesktopCalendar = calendar is DesktopCalendar
        // Desktop calendars convert with an explicit 300, while the others use the one-argument
        // Product.mmToPx.
        val measures = getRegionRectByCalendarMonthItemType(monthItemType)
        val width = if (isDesktopCalendar)
            Product.mmToPx(measures.width, 300f)
        else
            Product.mmToPx(measures.width)
        val height = if (isDesktopCalendar)
            Product.mmToPx(measures.height, 300f)
        else
            Product.mmToPx(measures.height)

        val selectedLocale = getSelectedCalendarLocale()

        // Now we obtain the data for each Text View depending on the type of the Calendar we want to render this time
        val fontSize = getTextSizeByMonthItemType(monthItemType)
        val fontSizeSmallDays = getTextSizeSmallDays(monthItemType)
        val fontSizeWeekday = getTextSizeWeekDays(monthItemType, selectedLocale)
        // Day numbers are bold only for the page's own month.
        val calendarBoldType = (CalendarMonthItemType.NORMAL == monthItemType)
        val calendarInstance = getCalendarInstanceByMonthItemTypeAndMonthNumber(monthItemType, monthNumber)
        // LONG week day names are used for the page's own month and SHORT ones for the neighbours.
        // On desktop calendars, setWeekDays hides the SHORT names.
        val displayType = if (CalendarMonthItemType.NORMAL == monthItemType) java.util.Calendar.LONG else java.util.Calendar.SHORT

        // Depending on the Month Item type we consider the displayed month
        var monthNumberToUse = monthNumber + calendar.startingMonth
        // Worked cases: startingMonth 6, page 8, NEXT gives 6 + 8 + 1 = 15, above 11, so the next
        // year's holidays are used. startingMonth 0, page 0, PREVIOUS gives -1, so the previous
        // year's holidays are used.
        when (monthItemType) {
            CalendarMonthItemType.NEXT -> monthNumberToUse++
            CalendarMonthItemType.PREVIOUS -> monthNumberToUse--
            else -> {
            }
        }

        // Check which type of Calendar we are going to use
        val holidaysCalendar: HolidaysCalendar? = when {
            // monthNumberToUse counts months from January of calendar.year, shifted by -1, 0 or
            // +1. A value below 0 falls in the previous year, and one above 11 falls in the next
            // year, so the neighbouring year's holidays calendar is
            // used.
            monthNumberToUse < 0 -> celebrationCalendarPrev
            monthNumberToUse > 11 -> celebrationCalendarNext
            else -> celebrationCalendarActual
        }

        // Finally, we continue rendering the Month View
        val finalContentView = getCalendarView(isDesktopCalendar, calendarTableView, width, height, fontSize,
            fontSizeSmallDays, fontSizeWeekday, calendarBoldType, calendarInstance, holidaysCalendar,
            displayType, selectedLocale, false)
        // The same inflated table comes back filled and measured. loadBitmapFromView then lays it
        // out and draws it.
        return loadBitmapFromView(finalContentView)
    }

    /**
     * The page's month falls in the next year when wrapping by 12 moved it below the page number.
     * For example, startingMonth 9 and page 3 give (3 + 9) % 12 = 0, below 3, so the year is year
     * + 1; page 2 gives 11, so the year stays. With startingMonth 0 the year does not change, and
     * startingMonth is expected to lie in 0..11.
     */
    private fun getActualYear(monthNumber: Int): Int {
        val initialYear: Int = calendar.year.toInt()

        return if (getActualMonth(monthNumber) < monthNumber) initialYear + 1 else initialYear
    }

    /**
     * Gives a month index in 0..11 as used by java.util.Calendar.MONTH, where 0 is January.
     */
    private fun getActualMonth(monthNumber: Int): Int {
        return (monthNumber + calendar.startingMonth) % 12
    }

    private fun getActualMonthDisplayName(monthNumber: Int, displayType: Int, locale: Locale, capitalizeText: Boolean): String {
        val monthNumberToUse = getActualMonth(monthNumber)

        return getMonthDisplayName(monthNumberToUse, displayType, locale, capitalizeText)
    }

    /**
     * A cleared java.util.Calendar with only MONTH set is used to ask for the localized name.
     * Inside this method, the local name calendar hides the class property.
     */
    private fun getMonthDisplayName(month: Int, displayType: Int, locale: Locale, capitalizeText: Boolean): String {
        var monthText = ""
        val calendar = java.util.Calendar.getInstance()
        calendar.clear()
        calendar.set(java.util.Calendar.MONTH, month)

        monthText = calendar.getDisplayName(java.util.Calendar.MONTH, displayType, locale)

        // Catalan month names may carry a prefix separated by a space or an apostrophe, take the second part
        if (locale.language == "ca") {
            var mTextArray: Array<String>
            // For example, a name such as "de gener" is split on the space and "gener" is kept.
            // With no space, the name is split on the right single quotation mark, so "d’abril"
            // gives "abril". A name with neither is kept whole.
            mTextArray = monthText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (mTextArray.size == 1) {
                mTextArray = monthText.split("\u2019".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
            monthText = if (mTextArray.size == 1)
                mTextArray[0]
            else
                mTextArray[1]
        }

        if (capitalizeText) {
            monthText = monthText.capitalize()
        }

        return monthText
    }

    /**
     * Returns a Calendar for the month a month item shows, carrying the year when a neighbour
     * crosses a year end. For example, startingMonth 0, page 0, PREVIOUS gives month -1, so year -
     * 1 and month 11. Page 11, NEXT gives 12, so year + 1 and month 0.
     */
    private fun getCalendarInstanceByMonthItemTypeAndMonthNumber(monthItemType: CalendarMonthItemType, monthNumber: Int): java.util.Calendar {
        var actualYear = getActualYear(monthNumber)
        var actualMonth = getActualMonth(monthNumber)

        // Depending on the Month Item type we consider the displayed month
        when (monthItemType) {
            CalendarMonthItemType.NEXT -> actualMonth++
            CalendarMonthItemType.PREVIOUS -> actualMonth--
            else -> {
            }
        }

        if (actualMonth < 0) {
            actualYear--
            actualMonth = 11
        } else if (actualMonth > 11) {
            actualYear++
            actualMonth = 0
        }

        val calendarInstance = java.util.Calendar.getInstance()
        // Drop the current date and time so only the fields set below are used
        calendarInstance.clear()
        // FIRST_DAY_OF_WEEK is 2, the value of java.util.Calendar.MONDAY, so weeks start on
        // Monday. The day of the month is left unset here and is set later by the grid helpers.
        calendarInstance.firstDayOfWeek = FIRST_DAY_OF_WEEK
        calendarInstance.set(java.util.Calendar.YEAR, actualYear)
        calendarInstance.set(java.util.Calendar.MONTH, actualMonth)
        return calendarInstance
    }

    /**
     * The view is measured with exact pixel sizes before it is filled, so loadBitmapFromView can
     * use its measured size. Week day headers are filled first, then day cells are collected and
     * numbered. The same Calendar instance goes to each step, and each step sets fields on it.
     */
    private fun getCalendarView(isDesktopCalendar: Boolean, calendarView: View, width: Int, height: Int, fontSize: Float, fontSizeSmallDays: Float,
                                fontSizeWeekday: Float, calendarBoldType: Boolean, calendarInstance: java.util.Calendar,
                                celebrationCalendar: HolidaysCalendar?, displayType: Int, selectedLocale: Locale, oneLetterWeekDays: Boolean): View {
        calendarView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))

        // Week day names and day numbers share the cover design's title colour. setCalendarDays
        // overrides it with red for festive days.
        val titleColor = calendar.coverDesign.getTitleColor(calendar, calendar.coverColor)

        val listWeekDaysTextViews = getWeekDaysTextViews(calendarView)
        setWeekDays(listWeekDaysTextViews, calendarInstance, displayType, selectedLocale, fontSizeWeekday,
            true, oneLetterWeekDays, titleColor, isDesktopCalendar)

        val listCalendarDaysTextViews = getCalendarDaysTextViews(calendarView, calendarInstance)
        setCalendarDays(listCalendarDaysTextViews, fontSize, fontSizeSmallDays, calendarBoldType,
            calendarInstance, celebrationCalendar, titleColor)

        return calendarView
    }

    /**
     * Collects the TextViews tagged as week day headers that are direct children of TableRows, in
     * row then column order. setWeekDays maps the first one to Monday.
     */
    private fun getWeekDaysTextViews(calendarView: View): ArrayList<TextView> {
        var textView: TextView? = null

        val listWeekDaysTextViews = ArrayList<TextView>()

        // The cast needs the root of calendar_table to be a TableLayout, or it throws a
        // ClassCastException.
        val tableLayout = calendarView as TableLayout
        val rowCount = tableLayout.childCount
        for (row in 0..rowCount) {
            val view = tableLayout.getChildAt(row)
            if (view is TableRow) {
                val colCount = view.childCount
                for (col in 0..colCount) {
                    val columnView = view.getChildAt(col)
                    if (columnView is TextView) {
                        textView = columnView
                        val tag = textView.tag
                        if (tagWeekDay == tag) {
                            listWeekDaysTextViews.add(textView)
                            continue
                        }
                    }
                }
            }
        }

        return listWeekDaysTextViews
    }

    private fun setWeekDays(listWeekDaysTextViews: ArrayList<TextView>, calendar: java.util.Calendar,
                            displayType: Int, locale: Locale, textSize: Float, capitalizeText: Boolean,
                            oneLetterWeekDays: Boolean, textColor: Int, isDesktopCalendar: Boolean) {
        val weekDaysNumber = listWeekDaysTextViews.size

        // The i-th header gets the name for FIRST_DAY_OF_WEEK + i. The seventh gets 8, which the
        // lenient java.util.Calendar rolls over to Sunday.
        for (i in 0 until weekDaysNumber) {
            // Get the proper TextView to use, that represents each day of the week
            val dayTextView = listWeekDaysTextViews[i]
            // First Day Of Week is SUNDAY by default (1), so to start by MONDAY (2) we add FIRST_DAY_OF_WEEK
            calendar.set(java.util.Calendar.DAY_OF_WEEK, FIRST_DAY_OF_WEEK + i)
            val dayOfWeek = getWeekDayName(calendar, displayType, locale, capitalizeText, oneLetterWeekDays)

            dayTextView.typeface = typefaceForCalendarTexts
            // First we need to make sure it uses pixels instead of DP
            dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            dayTextView.setTextColor(textColor)
            dayTextView.text = dayOfWeek
            // Desktop calendars hide the short week day names
            if (isDesktopCalendar && java.util.Calendar.SHORT == displayType) {
                dayTextView.visibility = View.GONE
            } else {
                dayTextView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The steps run in this order: the first letter only when oneLetterWeekDays is set
     * (getCalendarView passes false), then capitalization, then the SHORT cut. For example, a
     * SHORT name "lun." becomes "Lun." and then "Lun".
     */
    private fun getWeekDayName(calendar: java.util.Calendar, displayType: Int, locale: Locale, capitalizeText: Boolean, oneLetterWeekDays: Boolean): String {
        var dayOfWeek = calendar.getDisplayName(java.util.Calendar.DAY_OF_WEEK, displayType, locale)

        if (oneLetterWeekDays) {
            dayOfWeek = dayOfWeek[0].toString()
        }
        if (capitalizeText) {
            dayOfWeek = dayOfWeek.capitalize()
        }
        if (java.util.Calendar.SHORT == displayType) {
            // Short names are cut to three characters at most
            dayOfWeek = dayOfWeek.substring(0, Math.min(3, dayOfWeek.length))
        }
        return dayOfWeek
    }

    // The days are not stored in the layout in a linear manner, or sequentially, because of the custom gaps
    private fun getCalendarDaysTextViews(calendarView: View, calendar: java.util.Calendar): ArrayList<TextView> {
        // textView is declared outside the loops and keeps its last value from cell to cell. For a
        // FrameLayout cell it holds that cell's center TextView.
        var textView: TextView? = null
        // Cells before the first day of the month stay blank. For example, a month whose 1st is a
        // Sunday, with weeks starting Monday, gives 6 gaps.
        var gapCount = getFirstWeekGaps(FIRST_DAY_OF_WEEK, calendar)
        // Takes the length of the shown month, for example 29 for February in a leap year.
        val daysNumInMonth = getMaxMonthDays(calendar)
        var dayNumber = 0

        // After the process for the gaps, the positions in the layout won't possibly match those of the text views, thus we have to remember how many items we have to shift
        var multipleColumn1CenterIndex: Int = -1
        // Each center index is the list position that center TextView would take if it were added.
        // It is recorded before the gap and day checks run.
        var multipleColumn2CenterIndex: Int = -1
        // The side views are used to show two days in a single cell (e.g. 23 and 30) when the month doesn't fit in the grid
        var multipleColumn1SideUpTextView: TextView? = null
        var multipleColumn1SideDownTextView: TextView? = null
        var multipleColumn2SideUpTextView: TextView? = null
        var multipleColumn2SideDownTextView: TextView? = null

        val listCalendarDaysTextViews = ArrayList<TextView>()

        val tableLayout = calendarView as TableLayout
        val rowCount = tableLayout.childCount
        for (row in 0 until rowCount) {
            val rowView = tableLayout.getChildAt(row)
            if (rowView is TableRow) {
                val colCount = rowView.childCount
                for (col in 0 until colCount) {
                    val columnView = rowView.getChildAt(col)
                    if (columnView is TextView) {
                        // This is a normal column, we have a single TextView inside
                        textView = columnView
                    } else if (columnView is FrameLayout) {
                        // This is a view with more inside: a center TextView and the small up and down TextViews
                        val colCount2 = columnView.childCount
                        for (col2 in 0 until colCount2) {
                            val columnView2 = columnView.getChildAt(col2)
                            if (columnView2 is TextView) {
                                // Every TextView inside a FrameLayout must carry a String tag,
                                // because the tag is cast with as String.
                                val tag = columnView2.tag as String

                                // This clears the text of every column
                                columnView2.text = ""

                                // This represents the Middle TextView that uses a special behaviour, as a combination of the two small textViews
                                if (tagMultipleColumn1Center == tag) {
                                    multipleColumn1CenterIndex = listCalendarDaysTextViews.size
                                    textView = columnView2
                                    continue
                                } else if (tagMultipleColumn2Center == tag) {
                                    multipleColumn2CenterIndex = listCalendarDaysTextViews.size
                                    textView = columnView2
                                    continue
                                }
                            } else if (columnView2 is LinearLayout) {
                                // This represents the small Top and Down cells of a multiple column
                                val colCount3 = columnView2.childCount
                                for (col3 in 0 until colCount3) {
                                    val columnView3 = columnView2.getChildAt(col3)
                                    if (columnView3 is TextView) {
                                        val tag = columnView3.tag as String
                                        // The side views are found by tag inside the LinearLayout
                                        // of a split cell. If a tag appears more than once, the
                                        // last view seen is kept.
                                        if (tagMultipleColumn1SideUp == tag)
                                            multipleColumn1SideUpTextView = columnView3
                                        else if (tagMultipleColumn1SideDown == tag)
                                            multipleColumn1SideDownTextView = columnView3
                                        if (tagMultipleColumn2SideUp == tag)
                                            multipleColumn2SideUpTextView = columnView3
                                        else if (tagMultipleColumn2SideDown == tag)
                                            multipleColumn2SideDownTextView = columnView3
                                    }
                                }
                            }
                        }
                    }

                    // Discard WeekDays and, for the time being, only render those to be used
                    if (textView != null && tagWeekDay != textView.tag) {
                        // We need to use the empty number of gaps and decrease it by each position
                        // The empty spaces, either in the first or last week of the grid will be totally empty
                        textView.text = ""

                        // gapCount is decremented for every non-header cell, so the first gapCount
                        // cells are skipped. After that, each cell takes the next day until
                        // daysNumInMonth cells are listed, and any later cells stay blank.
                        if (--gapCount < 0) {
                            // If the day of the month is higher to the days in month, skip it
                            if (dayNumber < daysNumInMonth) {
                                // We only add days up to the maximum for that month
                                listCalendarDaysTextViews.add(textView)
                                dayNumber++
                            }
                        }
                    }
                }
            }
        }

        // The side TextViews are hidden unless they are needed below
        multipleColumn1SideUpTextView!!.visibility = View.INVISIBLE
        // These views are hidden before any overflow is placed. The !! on these four lines throws
        // unless the layout holds all four side TextViews.
        multipleColumn1SideDownTextView!!.visibility = View.INVISIBLE
        multipleColumn2SideUpTextView!!.visibility = View.INVISIBLE
        multipleColumn2SideDownTextView!!.visibility = View.INVISIBLE

        // We calculate the days of the month that didn't fit in the grid, if any
        val nextMonthDays = daysNumInMonth - dayNumber

        // If we have remaining days, we'll need to show them in their respective Multiple Column TextViews
        if (nextMonthDays in 1..nextMonthDays) {
            // Notice we always add the down TextView and replace the MultipleColumnCenter view with the up one
            // If we have 3 remaining days, the loop will iterate: [1 -> 3]
            for (k in 1..nextMonthDays) {
                // Get the correct number day
                val numberDayFirstCell = (daysNumInMonth - k).toString()
                // Worked case, if the grid has 35 day cells and the split cells are the first two
                // of the last row: a 31-day month starting on a Sunday has 6 gaps, which leaves 29
                // cells and 2 days over. Centers sit at list entries 22 and 23. k = 1 appends side
                // down 1 as entry 29 and puts side up 1 at 22, and k = 2 does the same with the
                // second cell. Once numbered by position, cell one shows 23 over 30 and cell two
                // shows 24 over 31.
                val numberDaySecondCell = (daysNumInMonth - k - 7).toString()

                // Get the view
                val firstTextView: TextView
                val secondTextView: TextView
                val multipleColumnIndex: Int
                // k of 1 uses the first split cell, and every larger k uses the second.
                if (k == 1) {
                    firstTextView = multipleColumn1SideDownTextView
                    secondTextView = multipleColumn1SideUpTextView
                    multipleColumnIndex = multipleColumn1CenterIndex
                } else {
                    firstTextView = multipleColumn2SideDownTextView
                    secondTextView = multipleColumn2SideUpTextView
                    multipleColumnIndex = multipleColumn2CenterIndex
                }

                // Change the text and add them
                if (k == 1) {
                    // setCalendarDays later writes i + 1 into each listed view by position, so the
                    // texts set in this loop are replaced.
                    firstTextView.text = numberDaySecondCell
                    listCalendarDaysTextViews.add(firstTextView)
                    // The center TextView is replaced in the list by the side up view, so the
                    // center is not numbered and keeps the empty text set during the scan.
                    listCalendarDaysTextViews[multipleColumnIndex] = secondTextView

                    // Change their visibility
                    secondTextView.visibility = View.VISIBLE
                    firstTextView.visibility = View.VISIBLE
                } else {
                    secondTextView.text = numberDayFirstCell
                    firstTextView.text = numberDaySecondCell
                    listCalendarDaysTextViews.add(firstTextView)
                    listCalendarDaysTextViews[multipleColumnIndex] = secondTextView

                    // Change their visibility
                    secondTextView.visibility = View.VISIBLE
                    firstTextView.visibility = View.VISIBLE
                }
            }
        }

        // The list holds one view per day of the month, in day order, with the overflow side down
        // views at the end.
        return listCalendarDaysTextViews
    }

    private fun setCalendarDays(listCalendarDaysTextViews: ArrayList<TextView>, fontSize: Float, fontSizeSmallDays: Float,
                                calendarBoldType: Boolean,
                                calendar: java.util.Calendar, celebrationCalendar: HolidaysCalendar?, textColor: Int) {
        // For values between 1 and MaxDaysInMonth (e.g. 31 or 28)
        val daysNumInMonth = listCalendarDaysTextViews.size
        // Days are numbered from their list position, so the list size decides how many days are
        // drawn. DATE is set on the shared Calendar so that isFestive is asked about that exact
        // day.
        for (i in 0 until daysNumInMonth) {
            val dayNumber = i + 1
            // First we update the actual day of the month in the calendar
            calendar.set(java.util.Calendar.DATE, dayNumber)
            // Get the proper TextView to use, that represents each day of the month
            val dayTextView = listCalendarDaysTextViews[i]

            // Calculate the proper font size for this text, since the ones for the Multiple Column will use the smaller one
            var fontSizeToUse = fontSize
            // When the tag is absent or not a String, as? gives null and the normal size is kept.
            val multiColumnTagNew = dayTextView.tag as? String
            if (multiColumnTagNew != null && multiColumnTagNew.contains("Side"))
                fontSizeToUse = fontSizeSmallDays

            // Depending on the Celebration Calendar, we assign a proper text color
            if (celebrationCalendar != null && celebrationCalendar.isFestive(calendar))
                dayTextView.setTextColor(Color.RED)
            else
                dayTextView.setTextColor(textColor)

            dayTextView.typeface = typefaceForCalendarTexts
            // The plain typeface is set first and then replaced with its bold style for NORMAL
            // months, so neighbour months keep the regular weight.
            if (calendarBoldType) {
                dayTextView.setTypeface(typefaceForCalendarTexts, Typeface.BOLD)
            }
            // Sizes are given in pixels instead of DP
            dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeToUse)
            dayTextView.text = dayNumber.toString()
        }
    }

    // This is required because the first day positioning in grid calendars is different
    private fun getFirstWeekGaps(firstDayOfWeek: Int, actualCalendar: java.util.Calendar): Int {
        // The Int returned represents the number of gaps
        actualCalendar.set(java.util.Calendar.DATE, 1)
        // Default first day of week is SUNDAY
        val realFirstDayOfWeek = actualCalendar.get(java.util.Calendar.DAY_OF_WEEK)
        // This also sets DATE to 1 on the passed Calendar, and the +7 keeps the value non-negative
        // before %. Examples with Monday (2) as first day: a Sunday (1) start gives (1 - 2 + 7) %
        // 7 = 6, a Monday start gives 0, and a Wednesday (4) start gives 2.
        var gaps = (realFirstDayOfWeek - firstDayOfWeek + 7) % 7
        return gaps
    }

    /**
     * getActualMaximum uses the Calendar's year and month, so February gives 29 in a leap year and
     * 28 otherwise.
     */
    private fun getMaxMonthDays(actualCalendar: java.util.Calendar): Int {
        return actualCalendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
    }

    private fun loadBitmapFromView(view: View): Bitmap {
        // The view must already be measured, because its measured size becomes the bitmap size.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The cover colour is painted first, so any part of the view without its own background
        // shows it. Color.parseColor throws IllegalArgumentException for a colour string it cannot
        // parse.
        canvas.drawColor(Color.parseColor(calendar.coverColor.value))
        // The inflated view is not attached to a window, so layout has to run here before draw
        // gives the children their positions.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        return bitmap
    }

    /**
     * The file is created in productDir and replaces any file with the same name.
     */
    private fun getBitmapFile(fileName: String, bmp: Bitmap): File {
        val imageFile = File(productDir, fileName)
        try {
            // JPEG at quality 95 is used for month grids, and any IOException is printed and rethrown.
            FileOutputStream(imageFile).use { out -> bmp.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY_JPG_PROCESSED, out) }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
        return imageFile
    }

    private fun getPNGFile(fileName: String, bmp: Bitmap): File {
        val imageFile = File(productDir, fileName)
        try {
            // PNG is lossless, and Bitmap.compress ignores the quality value for it.
            FileOutputStream(imageFile).use { out -> bmp.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY_PNG_PROCESSED, out) }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
        return imageFile
    }

    /**
     * The templates are filled with String.format, and the %s placeholders take values in the
     * order they appear.
     */
    companion object {
        // Template
        private const val kProjectCalendarFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<Project xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" type=\"Calendar\">\n" +
                "<ProductId>%s</ProductId>\n" +
                "<PagesNumber>%d</PagesNumber>\n" +
                "<PartnerId>%s</PartnerId>\n" +
                "</Project>"

        /**
         * Wraps all sheets; its single %s receives the cover sheet followed by the page sheets.
         */
        private const val kCompilationFormatCalendar = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                "<Items>\n" + "%s\n" + "</Items>\n" + "</CompilationProject>"

        /**
         * Placeholders: width, height, X and Y resolution, the items, then the background colour.
         */
        private const val kCompilationCoverFormatCalendar = "<CompilationItem xsi:type=\"Sheet\" Id=\"Cover\">\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<ResolutionX>%s</ResolutionX>\n" +
                "<ResolutionY>%s</ResolutionY>\n" +
                "<AssemblyMode>Elements</AssemblyMode>\n" +
                "<Items>\n" +
                "%s" +
                "</Items>\n" +
                "<Background>\n" +
                "<BackColor>%s</BackColor>\n" +
                "<SourceType>Embedded</SourceType>\n" +
                "<ImageSource></ImageSource>\n" +
                "<Crypted>false</Crypted>\n" +
                "</Background>\n" +
                "</CompilationItem>\n"

        /**
         * Takes a colour string and becomes the last argument of the page template.
         */
        private const val kBackgroundWithColorCodeFormatCalendar = "<Background><BackColor>%s</BackColor><SourceType>Embedded</SourceType><ImageSource></ImageSource><Crypted>false</Crypted></Background>"

        /**
         * Placeholders: Id, width, height, X and Y resolution, the items, then a full Background
         * block built from kBackgroundWithColorCodeFormatCalendar.
         */
        private const val kCompilationPageFormatCalendar = "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<ResolutionX>%s</ResolutionX>\n" +
                "<ResolutionY>%s</ResolutionY>\n" +
                "<AssemblyMode>Elements</AssemblyMode>\n" +
                "<Items>\n" +
                "%s" +
                "</Items>\n" +
                "%s" +
                "</CompilationItem>\n"


        // Items
        private const val kCompilationDimensionItem = "<Location>\n" +
                "<X>%s</X>\n" +
                "<Y>%s</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<Angle>0</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>%s</X>\n" +
                "<Y>%s</Y>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</ClipRect>"

        /**
         * The second %s receives a kCompilationDimensionItem block, whose eight placeholders are
         * X, Y, width and height, then the clip rectangle's X, Y, width and height.
         */
        private const val kCompilationImageItemFormatCalendar = "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                "%s\n" +
                "<Source>%s</Source>\n" +
                "<Border>\n" +
                "<Color>#FFFFFFFF</Color>\n" +
                "<Thickness>0</Thickness>\n" +
                "</Border>\n" +
                "<GeometryType>Rectangle</GeometryType>\n" +
                "</SheetItem>\n"


        // Only for calendar
        private const val kCompilationMonthCalendarItem = "<SheetItem xsi:type=\"MonthCalendarItem\" Id=\"%s\">\n" +
                "%s\n" +
                "<Source>%s</Source>\n" +
                "<SourceType>Bitmap</SourceType>\n" +
                "%s\n" +
                "<BackColor>#00000000</BackColor>\n" +
                "<WeekDays/>\n" +
                "<Days/>\n" +
                "<GridLine>\n" +
                "<Weight>0</Weight>\n" +
                "<Color>#00000000</Color>\n" +
                "<Visible>false</Visible>\n" +
                "</GridLine>\n" +
                "<Border>\n" +
                "<Weight>0</Weight>\n" +
                "<Color>#00000000</Color>\n" +
                "<Visible>false</Visible>\n" +
                "</Border></SheetItem>\n"

        /**
         * Placeholders: month, year, and the MonthType text, which is Normal, Previous or Next.
         */
        private const val kCompilationBasicCalendarItem = "<Month>%s</Month>\n" +
                "<Year>%s</Year>\n" +
                "<MonthType>%s</MonthType>"

        /**
         * Used for the cover title and the page labels; Source is an image file name, matching the
         * Bitmap format.
         */
        private const val kCompilationTextCalendarItem = "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                "%s\n" +
                "<Source>%s</Source>\n" +
                "<Format>Bitmap</Format>\n" +
                "<VerticalAlignment>Center</VerticalAlignment>\n" +
                "</SheetItem>\n"

        /**
         * Equal to java.util.Calendar.MONDAY. It is the Calendar's firstDayOfWeek and also the
         * base for the week day headers and the gap count.
         */
        private const val FIRST_DAY_OF_WEEK: Int = 2

        /**
         * Both values are passed to Bitmap.compress: 95 for the JPEG month grids and 100 for the
         * PNG text images.
         */
        private const val IMAGE_QUALITY_JPG_PROCESSED = 95
        private const val IMAGE_QUALITY_PNG_PROCESSED = 100
    }
}
