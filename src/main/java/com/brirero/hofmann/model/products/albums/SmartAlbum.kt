/*
 * Base for albums sold by a fixed page count of 24, 36 or 48. The selected pagesCount sets both
 * the minimum and maximum photo count, so the photo count must equal the page count. Subclasses
 * price each count through priceForPagesCount.
 */
package com.brirero.hofmann.model.products.albums

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Price

abstract class SmartAlbum : Album() {
    var pagesCount: PagesCount = PagesCount._24
    val nextPagesCount: PagesCount get() = pagesCount.next()

    override fun getMinPhotosCount(context: Context): Int = pagesCount.count
    override fun getMaxPhotosCount(context: Context): Int = pagesCount.count

    val minPageCount: Int get() = PagesCount._24.count
    val maxPageCount: Int get() = PagesCount._48.count

    override fun getPagesInterval(context: Context) = context.resources.getInteger(R.integer.smart_album_pages_interval)

    // Cycles to the following enum constant, wrapping around after the last one
    inline fun <reified T : Enum<T>> T.next(): T {
        val values = enumValues<T>()
        // For _48, ordinal 2 gives (2 + 1) % 3 = 0, which wraps back to _24.
        return values[(ordinal + 1) % values.size]
    }

    abstract fun priceForPagesCount(pagesCount: PagesCount): Price?

    enum class PagesCount(val count: Int) {
        _24(24), _36(36), _48(48)
    }
}
