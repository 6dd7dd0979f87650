package com.brirero.hofmann.common.utils

import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.calendars.Calendar

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Deferred

/**
 * Downloads the photo file of a calendar, records whether the download failed
 * and waits for the face detection of the photo when it runs asynchronously.
 */
internal suspend fun PhotosDownloader.detectPhotoFaces(
    finishWithError: Ref.BooleanRef,
    photo: Photo,
    calendar: Calendar
) {
    // Overwritten on every call: true only when this photo's download returns false.
    finishWithError.element = (false == downloadPhotoFile(
        photo,
        calendar.productId,
        calendar
    ))

    // Awaited only when the result is a Deferred; anything else returns at once.
    photo.getFaceRect(
        context,
        calendar,
        faceDetectionScope ?: viewModelScope,
        CoroutineMode.Async,
        NO_OP_FACE_RECT_CALLBACK
    ).let { (it as? Deferred<*>)?.await() }
}
