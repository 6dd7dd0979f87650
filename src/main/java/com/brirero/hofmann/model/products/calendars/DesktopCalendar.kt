/*
 * Describes the desktop calendar product with fixed category, production and price codes, a single
 * 12.95 price, and hard-coded boxes for the cover and the monthly sheets.
 */
package com.brirero.hofmann.model.products.calendars

import android.content.Context
import android.graphics.Color
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.measures.TextMeasures

class DesktopCalendar : Calendar() {

    companion object {
        const val CATEGORY_CODE = "2052H"

        /**
         * Builds a new category entry on each call. The name is read from resources through the
         * given context, and the image field holds the drawable id turned into a string.
         */
        fun productCategory(context: Context) =
            ProductCategory().apply {
                code = CATEGORY_CODE
                name = context.getString(R.string.category_calendar_desktop)
                imageUrl = R.drawable.desktop_calendar.toString()
            }
    }

    override fun getProductionCode(context: Context) = "2052"

    override fun getPriceCode(context: Context) = PriceCode.DESKTOP_CALENDAR

    /**
     * Holds one entry keyed by the same code that getPriceCode returns, so looking up that code
     * finds 12.95.
     */
    override val prices = hashMapOf(PriceCode.DESKTOP_CALENDAR to Price(12.95f))

    override val categoryCode = CATEGORY_CODE

    /**
     * Declared with get(), so each read builds a new instance.
     */
    override val coverMeasures get() = CoverMeasures(244f, 109f, 0f, 0f)

    /**
     * The sheet keeps the cover's 244 by 109 size, and the boxes that follow are passed in the
     * order the CalendarSheetMeasures constructor takes them.
     */
    override val sheetMeasures get() = CalendarSheetMeasures(
        244f, 109f,
        ItemMeasures(-1f, -1f, 123f, 111f),//sheetBackground
        TextMeasures(125f,11f,27f,7f,4f,0f),
        ItemMeasures(125f,19f,27f,18f),
        TextMeasures(212f,11f,27f,7f,4f,0f),
        ItemMeasures(212f,19f,27f,18f),
        TextMeasures(155f,11f,54f,13f,10f,0f),
        TextMeasures(155f,24f,54f,13f,10f,0f),
        ItemMeasures(125f, 38f, 114f,66f)
    )

    /**
     * The title box spans y 18 to 38.5 at x 160, above the second photo box, which starts at x 160
     * and y 44.
     */
    override val coverDesign get() = CoverDesign(
        arrayListOf(
            ItemMeasures(5f, 10f, 150f, 94f),
            ItemMeasures(160f, 44f, 79f, 60f)),
        TextMeasures(160f, 18f, 79f, 20.5f, 15F, 99.9F),
        titleBackgroundColor = Color.TRANSPARENT,
        titleTextColor = Color.BLACK,
        fontResourceId = R.font.roboto_regular
    )

}
