/*
 * Concrete A3 calendar that fixes its price, production and category codes, and the geometry of
 * its monthly sheets and cover. Each measure getter builds a fresh object on every access. Sizes
 * that scale use textSizeFactor, which Calendar derives as coverMeasures.width / 306, so 301 / 306
 * ≈ 0.984 here.
 */
package com.brirero.hofmann.model.products.calendars

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.measures.TextMeasures

class A3Calendar: Calendar() {

    /**
     * One price entry, 19.95, keyed by the same code getPriceCode returns; the context argument is
     * ignored.
     */
    override val prices = hashMapOf(PriceCode.A3_CALENDAR to Price(19.95f))

    override fun getPriceCode (context: Context): PriceCode {
        return PriceCode.A3_CALENDAR
    }

    override fun getProductionCode (context: Context): String {
        return "2054"
    }

    override val categoryCode: String
        get() = CATEGORY_CODE

    /**
     * A getter, not a stored value, because Calendar reads it while its own constructor runs,
     * before this class's initializers have run.
     */
    override val coverMeasures: CoverMeasures
        get() = CoverMeasures(301f, 424f, 0f, 0f)
    override val sheetMeasures: CalendarSheetMeasures
        get() = CalendarSheetMeasures(
            301f,
            424f,
            ItemMeasures(5f, 14f, 291f, 190f),
            TextMeasures(5f, 206f, 70f, 12f, 11f, 0f, Gravity.CENTER),
            ItemMeasures(5f, 220f, 70f, 45f),
            TextMeasures(226f, 206f, 70f, 12f, 11f, 0f, Gravity.CENTER),
            ItemMeasures(226f, 220f, 70f, 45f),
            TextMeasures(104f, 220f, 92f, 22f, 18f,136f * textSizeFactor, Gravity.CENTER),
            TextMeasures(104f, 246f, 92f, 19f, 16f,136f * textSizeFactor, Gravity.CENTER),
            ItemMeasures(5f, 268f, 291f, 150f))

    /**
     * Also read from Calendar's init block, so it must work as a getter; textSizeFactor is already
     * set by then.
     */
    override val coverDesign: CoverDesign
        get() = CoverDesign(
            arrayListOf(
                    ItemMeasures(20f, 20f, 261f, 313f)
            ),
            TextMeasures(20f, 333f, 261f, 85f, 42f, 540f * textSizeFactor, Gravity.CENTER),
            0,
            titleTextColor = Color.BLACK,
            fontResourceId = R.font.roboto_regular
    )




    companion object {

        // Same string that productCategory assigns to pc.code.
        const val CATEGORY_CODE = "2054N"

        // Builds the listing entry: the name comes from a string resource, and the raw resource id
        // is turned into a string for imageUrl.
        fun productCategory (context: Context): ProductCategory {
            val pc = ProductCategory()
            pc.code = "2054N"
            pc.name = context.getString(R.string.category_calendar_a3)
            pc.imageUrl = R.raw.cal_a3.toString()
            return pc
        }
    }

}
