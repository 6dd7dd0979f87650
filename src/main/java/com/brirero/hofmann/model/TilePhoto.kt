package com.brirero.hofmann.model

import android.content.Context
import com.brirero.hofmann.model.products.Tiles

/**
 * Copies the given photo's fields into a new Photo; defaults describe a square _20X20 tile.
 */
class TilePhoto(photo: Photo, var size: Tiles.Size= Tiles.Size._20X20, var isSquare: Boolean = true,
    var isRectangle:Boolean = false, var isHexagon:Boolean=false): Photo(photo.id, photo.albumId, photo.remoteUrl, photo.dateTakenMillis, photo.source) {

    /** A tile's photo is of low quality below 60 % of the size it prints at, as in the other editors. */
    fun isLowQuality(context: Context, tiles: Tiles): Boolean =
        getQualityFactor(tiles, context, null, tiles.getCropDimensions(context, this)) < 60
}
