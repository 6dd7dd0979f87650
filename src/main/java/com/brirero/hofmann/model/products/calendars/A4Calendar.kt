/*
 * Concrete A4 calendar that sets its price, production and category codes, and the geometry of its
 * monthly sheets and cover. Each measure getter returns a newly built object on each call. Scaled
 * sizes use textSizeFactor, computed in Calendar as coverMeasures.width / 306, here 214 / 306 ≈
 * 0.699.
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

class A4Calendar : Calendar() {

    /**
     * A single price, 14.95, under the code getPriceCode always returns regardless of context.
     */
    override val prices = hashMapOf(PriceCode.A4_CALENDAR to Price(14.95f))

    override fun getPriceCode(context: Context): PriceCode {
        return PriceCode.A4_CALENDAR
    }

    override fun getProductionCode (context: Context): String {
        return "2055"
    }

    override val categoryCode: String
        get() = CATEGORY_CODE

    /**
     * Kept as a getter because Calendar evaluates it during its own construction, before this
     * subclass's fields exist.
     */
    override val coverMeasures: CoverMeasures
        get() = CoverMeasures(214f, 301f, 0f, 0f)
    override val sheetMeasures: CalendarSheetMeasures
        get() = CalendarSheetMeasures(
            214f,
            301f,
            ItemMeasures(5f, 14f, 204f, 129f),
            TextMeasures(5f, 145f, 49f, 8f, 8f, 0f, Gravity.CENTER),
            ItemMeasures(5f, 155f, 49f, 31f),
            TextMeasures(160f, 145f, 49f, 8f, 8f, 0f, Gravity.CENTER),
            ItemMeasures(160f, 155f, 49f, 31f),
            TextMeasures(75f, 155f, 64f, 15f, 15f, 136f * textSizeFactor, Gravity.CENTER),
            TextMeasures(75f, 173f, 64f, 13f, 13f, 136f * textSizeFactor, Gravity.CENTER),
            ItemMeasures(5f, 189f, 204f, 108f))

    /**
     * Read by Calendar's init block while the base constructor runs; textSizeFactor has been
     * assigned before that block.
     */
    override val coverDesign: CoverDesign
        get() = CoverDesign(
            arrayListOf(
                    ItemMeasures(20f, 20f, 174f, 222f)
            ),
            TextMeasures(20f, 241f, 174f, 56f, 32f, 540f * textSizeFactor, Gravity.CENTER),
            0,
            titleTextColor = Color.BLACK,
            fontResourceId = R.font.roboto_regular
    )



    companion object {

        // Matches the code assigned in productCategory.
        const val CATEGORY_CODE = "2055N"

        // Creates the category entry with a localized name from resources and the raw image
        // resource id stored as a string.
        fun productCategory (context: Context): ProductCategory {
            val pc = ProductCategory()
            pc.code = "2055N"
            pc.name = context.getString(R.string.category_calendar_a4)
            pc.imageUrl = R.raw.cal_a4.toString()
            return pc
        }
    }

}
