package com.brirero.hofmann.common.utils

import com.brirero.hofmann.model.Photo

import kotlin.jvm.internal.Ref

/**
 * Invoked on the main thread
 */
internal fun reportPhotoProgress(
    downloadedPhotos: Ref.IntRef,
    photos: ArrayList<Photo>,
    listener: PhotosDownloader.Listener
) {
    downloadedPhotos.element++

    // 12 downloads are counted in addition to the photos themselves
    val progress =
        (downloadedPhotos.element.toFloat() * 100 / (photos.size + 12))

    // Truncated toward zero, e.g. 1 of 3 photos: 1 * 100 / 15 = 6.67 reports 6.
    listener.progressUpdate(progress.toInt())

    // Exact equality, so finishing needs exactly photos.size + 12 calls.
    if (downloadedPhotos.element == photos.size + 12) {
        listener.downloadFinished()
    }
}
