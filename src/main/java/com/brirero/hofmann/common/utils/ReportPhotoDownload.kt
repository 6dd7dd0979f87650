package com.brirero.hofmann.common.utils

import kotlin.jvm.internal.Ref

/**
 * Reports the photo download result to the listener
 */
fun reportPhotoDownload(finishWithError: Ref.BooleanRef, listener: PhotosDownloader.Listener){
    // Exactly one callback fires; every failure reports code 0.
    if (finishWithError.element){
        listener.downloadError(0)
    }else{
        listener.downloadFinished()
    }
}
