/*
 * Gathers the non-null photos of a product into one flat list, choosing the source by product
 * type, then runs detection jobs over that list in batches on an IO coroutine. Each batch is
 * obtained from the downloader by the current index and launched as lazy child jobs. The jobs
 * start together and are joined before progress is reported on the main thread. A shared
 * downloaded count drives both progress and the next batch's start, and an error flag set by any
 * job stops the loop with an error callback.
 */
package com.brirero.hofmann.common.utils

import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun downloadProductPhotos(
    listener: PhotosDownloader.Listener,
    product: Product,
    downloader: PhotosDownloader
) {
    // This check runs before any list is built; below the threshold the listener gets code 1 and
    // nothing is launched.
    if (Utils.freeMemory < 100) {
        listener.downloadError(1)
        return
    }

    val productPhotos = ArrayList<Photo>()
    // Albums and photo books add cover photos, then page photos in page order; calendars add only
    // cover photos; dynamic products skip null pages and null photo lists; any other product uses
    // its photos list.
    when (product) {
        is Album -> {
            product.coverPhotos.filterNotNull().let { productPhotos.addAll(it) }

            product.pages.forEach { productPhotos.addAll(it.photos.filterNotNull()) }
        }

        is PhotoBook -> {
            product.coverPhotos.filterNotNull().let { productPhotos.addAll(it) }

            product.pages.forEach { productPhotos.addAll(it.photos.filterNotNull()) }
        }

        is Calendar -> {
            product.coverPhotos.filterNotNull().let { productPhotos.addAll(it) }
        }

        is DynamicProductExtended -> {
            val pages = product.pages
            pages.forEach {
                val filterNotNull = it?.photos?.filterNotNull()
                if (filterNotNull != null) {
                    productPhotos.addAll(filterNotNull)
                }
            }
        }

        else -> {
            productPhotos.addAll(product.photos)
        }
    }

    val productId = product.productId

    // These holders are shared with every runDetectionJob, which updates the downloaded count and the
    // error flag from concurrent coroutines.
    val downloadedPhotos = Ref.IntRef()
    val finishWithError = Ref.BooleanRef()
    var index = 0

    val finalProduct: Product = product
    val totalPhotos = productPhotos.size
    // An empty product is reported finished on the main thread without launching the IO scope.
    if (totalPhotos == 0) {
        withContext(Dispatchers.Main) { listener.downloadFinished() }
        return
    }
    // This scope is not tied to the caller, so the function returns once the launch is queued and
    // results arrive only through listener callbacks.
    CoroutineScope(Dispatchers.IO).launch {
        // Photos are processed in batches; each batch is detected concurrently before the next one starts
        while (index < totalPhotos && !finishWithError.element) {
            val photos = downloader.obtainPhotosFaceDetectorSameTime(index, productPhotos)

            val jobs = mutableListOf<Job>()
            photos.forEach {
                // Lazy start lets the whole batch be built before any job runs, and joining all of
                // them makes sure the batch is done before the holders are read.
                val job = launch(start = CoroutineStart.LAZY) {
                    runDetectionJob(
                        finishWithError,
                        downloader,
                        it,
                        productId,
                        finalProduct,
                        downloadedPhotos
                    )
                }
                jobs.add(job)
            }

            jobs.forEach { it.start() }
            jobs.forEach { it.join() }
            if (finishWithError.element) {
                withContext(Dispatchers.Main) {
                    listener.downloadError(0)
                }
                // Cancelling this launched coroutine ends the loop, so no later batch runs after
                // the error is reported.
                cancel()
            } else {
                withContext(Dispatchers.Main) {
                    // This is the percent of all photos counted so far: 7 of 20 gives 35.0, passed
                    // on as 35.
                    val progress = downloadedPhotos.element * 100f / totalPhotos
                    listener.progressUpdate(progress.toInt())
                    // With no photos the loop never runs; that case is reported as finished
                    // before the scope is launched.
                    if (downloadedPhotos.element == totalPhotos) {
                        // The Album and PhotoBook refresh runs before the listener is told the
                        // download finished.
                        when (finalProduct) {
                            is Album -> {
                                finalProduct.updatePhotosWithPagePhotos()
                            }
                            is PhotoBook -> {
                                finalProduct.updatePhotosWithPagePhotos()
                            }
                        }
                        listener.downloadFinished()
                    }
                }
            }
            // The next batch starts from the counted total rather than the batch size, so with 10
            // photos and 4 counted the next call asks for index 4.
            index = downloadedPhotos.element
        }
    }
}
