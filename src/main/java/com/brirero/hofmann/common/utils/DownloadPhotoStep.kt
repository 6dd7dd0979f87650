/*
 * Downloads one photo with no product and sets finishWithError when downloadPhotoFile returns
 * false.
 */
package com.brirero.hofmann.common.utils

import com.brirero.hofmann.model.Photo

import kotlin.jvm.internal.Ref

/**
 * Download single photo
 */
suspend fun PhotosDownloader.downloadPhotoStep(finishWithError: Ref.BooleanRef, photo: Photo, productId: String){
    finishWithError.element = !downloadPhotoFile(photo, productId, null)
}
