/*
 * Detects faces in an image file with ML Kit and reports one rectangle that covers all of them,
 * together with the image size, as a FaceRect. getFacesRect runs its work through withMode in the
 * given scope on Dispatchers.Default, waits for detection there, then widens and merges the boxes
 * on the main thread. The completion callback always runs on the main thread, with null when
 * nothing was found or anything failed.
 */
package com.brirero.hofmann.common.utils

import android.content.Context
import android.graphics.RectF
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.brirero.hofmann.model.products.measures.ItemMeasures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceDetector(
    val context: Context,
    private val coroutineScope: CoroutineScope
) {

    companion object {
        /**
         * Sides and bottom grow by 15% of the box's width or height, the top by 80% of its height,
         * so a box from (100,100) to (200,200) becomes (85,20) to (215,215).
         */
        private const val FACE_RECT_PERCENATAGE_NORMAL: Float = .15f
        private const val FACE_RECT_PERCENATAGE_TOP: Float = .8f
    }


    val detector = FaceDetection.getClient()


    fun getFacesRect(
        uri: Uri,
        mode: CoroutineMode,
        completion: (faceRect: FaceRect?) -> Unit
    ) = withMode(mode) {

        try {
            val image = InputImage.fromFilePath(context, uri)
            val task = detector.process(image)
            val facesFuture = getFacesTask(task)

            // If no bitmap is available, width and height fall back to 0.
            val bitmap = image.bitmapInternal
            val measures = ItemMeasures(
                0f,
                0f,
                bitmap?.width?.toFloat() ?: 0f,
                bitmap?.height?.toFloat() ?: 0f
            )

            withContext(Dispatchers.Main) {

                // Widen each face box to the sides and bottom, and much more upwards
                val mRect = facesFuture?.map { face ->
                    RectF(face.boundingBox).apply {
                        val w = width()
                        val h = height()
                        left -= w * FACE_RECT_PERCENATAGE_NORMAL
                        right += w * FACE_RECT_PERCENATAGE_NORMAL
                        bottom += h * FACE_RECT_PERCENATAGE_NORMAL
                        top -= h * FACE_RECT_PERCENATAGE_TOP
                    }
                }?.unionAll()

                // An empty face list makes unionAll return null, so completion receives null.
                val faceRect = mRect?.let { FaceRect(it, measures) }
                completion(faceRect)

                faceRect
            }

        } catch (e: Exception) {
            e.printStackTrace()

            withContext(Dispatchers.Main) {
                // Any exception, such as an unreadable uri or a failed detection task, ends here.
                completion(null)
            }
            null
        }


    }


    private fun withMode(
        mode: CoroutineMode,
        block: suspend () -> FaceRect?
    ) = when (mode) {

        CoroutineMode.Launch -> coroutineScope.launch(Dispatchers.Default) {
            block()
        }
        CoroutineMode.Async -> coroutineScope.async(Dispatchers.Default) {
            block()
        }
    }

    private suspend fun getFacesTask(task: Task<List<Face>>) = withContext(Dispatchers.Default) {
        // Tasks.await blocks until detection finishes and rethrows a task failure, so it must stay
        // off the main thread.
        val facesFuture = Tasks.await(task)

        facesFuture

    }

    // Unites all rects into the first one of the list and returns it
    private fun List<RectF>?.unionAll(): RectF? {
        var unionRect: RectF? = null
        (this?.let { if (this.isNotEmpty()) this else null })?.let { rects ->
            for (rect in rects) {
                // On the first pass rect is rects[0] itself, so that union changes nothing.
                unionRect = rects[0].also {
                    it.union(rect)
                }
            }
        }
        return unionRect
    }


}
