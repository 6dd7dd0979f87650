package com.brirero.hofmann.common.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brirero.hofmann.common.HofmannException
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

/**
 * Downloads the photo file and starts face detection when enough memory is free
 */
fun CoroutineScope.runDetectionJob(
    finishWithError: Ref.BooleanRef,
    downloader: PhotosDownloader,
    photo: Photo,
    productId: String?,
    product: Product,
    downloadedPhotos: Ref.IntRef
){
    // The flag is overwritten, reflecting only this photo's download.
    finishWithError.element = !downloader.downloadPhotoFile(photo, productId, product)

    if (!finishWithError.element) {
        downloadedPhotos.element++
    }

    // Detection is skipped, not retried, when Utils.freeMemory reports under 100.
    if (Utils.freeMemory >= 100L){
        try {
            photo.getFaceRect(downloader.context, product, this) {
            }
        }catch (e: Exception){
            // Detection errors are recorded and swallowed, so they never set finishWithError.
            FirebaseCrashlytics.getInstance().recordException(HofmannException.FaceDetectionHofmannException(e))
        }
    }
}
