package com.brirero.hofmann.model

import com.brirero.hofmann.model.products.Tiles

/**
 * Copies the given photo's fields into a new Photo; defaults describe a square _20X20 tile.
 */
class TilePhoto(photo: Photo, var size: Tiles.Size= Tiles.Size._20X20, var isSquare: Boolean = true,
    var isRectangle:Boolean = false, var isHexagon:Boolean=false): Photo(photo.id, photo.albumId, photo.remoteUrl, photo.dateTakenMillis, photo.source)
