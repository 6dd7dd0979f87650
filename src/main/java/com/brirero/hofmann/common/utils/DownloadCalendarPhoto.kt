/*
 * Downloads one calendar photo and waits for its face detection on the IO dispatcher, then counts
 * it toward progress on the main dispatcher.
 */
package com.brirero.hofmann.common.utils

import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.calendars.Calendar

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PhotosDownloader.downloadCalendarPhoto(
    finishWithError: Ref.BooleanRef,
    photo: Photo,
    calendar: Calendar,
    downloadedPhotos: Ref.IntRef,
    photos: ArrayList<Photo>,
    listener: PhotosDownloader.Listener
) {
    withContext(Dispatchers.IO) {
        detectPhotoFaces(finishWithError, photo, calendar)
    }

    // Runs only after detection has finished, and runs even when the download failed, so the
    // progress counter still advances.
    withContext(Dispatchers.Main) {
        reportPhotoProgress(downloadedPhotos, photos, listener)
    }
}
