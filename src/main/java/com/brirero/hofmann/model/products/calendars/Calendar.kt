/*
 * Base for calendar products with a fixed twelve photos, plus the cover photo list, language,
 * year, starting month, cover color and holiday calendars. Subclasses supply the cover design and
 * the sheet and cover measures. The base constructor reads these, first to derive textSizeFactor
 * and then to size coverPhotos, so they must be getters that need no subclass state.
 * getCropDimensions picks a cover slot's size or the shared sheet photo size for a given photo.
 */
package com.brirero.hofmann.model.products.calendars

import android.content.Context
import android.graphics.Color
import com.brirero.hofmann.R
import com.brirero.hofmann.model.HolidaysCalendar
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.measures.TextMeasures

abstract class Calendar: Product() {



    var holidaysCalendar: HolidaysCalendar? = null
    var nextHolidaysCalendar: HolidaysCalendar? = null
    var previousHolidaysCalendar: HolidaysCalendar? = null

    var startingMonth: Int = 0
    var language = Language.SPANISH
    var year: String = ""

    var coverColor: CoverColor = CoverColor.WHITE
    override val coverPhotos = arrayListOf<Photo?>()

    abstract val coverDesign: CoverDesign

    abstract val sheetMeasures: CalendarSheetMeasures
    abstract val coverMeasures: CoverMeasures

    /**
     * Minimum and maximum are both 12, so exactly twelve photos are required.
     */
    override fun getMinPhotosCount (context: Context): Int {
        return 12
    }

    override fun getMaxPhotosCount(context: Context): Int {
        return 12
    }

    /**
     * Computed during base construction; a 306-wide cover gives factor 1, narrower covers scale
     * text down proportionally.
     */
    val textSizeFactor = coverMeasures.width / 306f

    // One empty slot per cover photo position
    init {
        // Adding only when the size equals the index appends one null per position, stopping at
        // photosMeasures.size.
        for (i in 0 until coverDesign.photosMeasures.size) {
            if (coverPhotos.size == i) {
                coverPhotos.add(null)
            }
        }
    }

    /**
     * White text on a black cover, black text on every other color.
     */
    val textColor: Int
        get() = if(coverColor == CoverColor.BLACK) Color.WHITE else Color.BLACK

    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        val photos = this.coverPhotos

        val pw : Float
        val ph: Float

        if(photo.isCoverPhoto) {
            // Locates the slot holding this photo's id; if no slot matches, find yields null and
            // indexOf returns the first empty slot.
            val itemMeasures = this.coverDesign.photosMeasures[photos.indexOf(photos.find { it?.id == photo.id })] as ItemMeasures
            pw = itemMeasures.width
            ph = itemMeasures.height
        } else {
            // Interior photos all share one crop size, for example 204 × 129 on the A4 sheet.
            pw = this.sheetMeasures.photoMeasures.width
            ph = this.sheetMeasures.photoMeasures.height
        }
        return Pair(pw, ph)
    }


    /**
     * Geometry of one monthly sheet: overall size, the photo area, the labels and grids for the
     * previous and next months, the month and year titles, and the main month grid.
     */
    class CalendarSheetMeasures(
            val width: Float,
            val height: Float,
            val photoMeasures: ItemMeasures,
            val previousMonthTextMeasures: TextMeasures,
            val previousMonthContentMeasures: ItemMeasures,
            val nextMonthTextMeasures: TextMeasures,
            val nextMonthContentMeasures: ItemMeasures,
            val monthTextMeasures: TextMeasures,
            val yearTextMeasures: TextMeasures,
            val monthContentMeasures: ItemMeasures)

    /**
     * VALENCIAN and CATALAN share the code ca_ES, so a code alone does not identify one constant.
     */
    enum class Language(val code: String) {
        SPANISH("es_ES"),
        CATALAN("ca_ES"),
        BASQUE("eu_ES"),
        GALICIAN("gl_ES"),
        VALENCIAN("ca_ES"),
        PORTUGUESE("pt_PT"),
        FRENCH("fr_FR"),
        ENGLISH("en_GB"),
        GERMAN("de_DE")
    }

    companion object {

        /**
         * Generic calendar category code, distinct from the size-specific codes of the subclasses.
         */
        const val CATEGORY_CODE = "CALENDARIOS"

        fun productCategory(context: Context): ProductCategory {
            val pc = ProductCategory()
            pc.code = CATEGORY_CODE
            pc.name = context.getString(R.string.category_calendar)
            pc.imageUrl = R.raw.cal.toString()
            return pc
        }

    }
}
