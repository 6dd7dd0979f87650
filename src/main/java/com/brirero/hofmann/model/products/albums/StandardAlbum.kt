package com.brirero.hofmann.model.products.albums

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Price
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

abstract class StandardAlbum : Album() {
    /**
     * Paper type of the album
     * True if the album uses photographic paper
     */
    var isPhotosPaper = false

    override fun getMinPhotosCount(context: Context) =
        context.resources.getInteger(R.integer.album_min_photos_count)

    override fun getMaxPhotosCount(context: Context) =
        context.resources.getInteger(R.integer.album_max_photos_count)

    /** The total number of photos that can be added to the album
     * according to the current cap and all interval rules observed */
    fun getCurrentPhotosCap(context: Context): Int {
        // Once pages exist, their count sets the cap; before that, the photo count does.
        val current = if (pages.isEmpty()) photos.size else pages.size
        val interval = getPagesInterval(context)
        val minCap = getMinPhotosCount(context)
        val maxCap = getMaxPhotosCount(context)

        //Rounds the current size up so that (size - 2) is a multiple of the interval
        val cap = current + (interval - (current - 2) % interval) % interval
        // Clamping runs after rounding, so an out-of-range value becomes maxCap or minCap as is;
        // if minCap exceeds maxCap, minCap wins.
        return cap.coerceAtMost(maxCap).coerceAtLeast(minCap)
    }

    override fun getPagesInterval(context: Context) =
        context.resources.getInteger(R.integer.album_pages_interval)

    /**
     * @return the price of the album with normal paper
     * @param photosCap:Int number of photos in the album
     */
    abstract fun getNormalPaperPrice(photosCap: Int): Price?


    /**
     * @return the price of the album with photographic paper
     * @param photosCap:Int number of photos in the album
     */
    abstract fun getPhotographicPaperPrice(photosCap: Int): Price?

    /**
     * @return the price of the album
     * @param photosCap:Int number of photos in the album
     */
    abstract fun priceForPhotosCap(photosCap: Int): Price?
}
