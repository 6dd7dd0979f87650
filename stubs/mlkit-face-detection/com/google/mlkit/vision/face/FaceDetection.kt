// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, which no registry serves).
// The detector hands the image to OpenCV's cascade classifier (org.bytedeco opencv, served with its
// native files) and its frontal-face cascade from the package's jar, and answers the faces found.
package com.google.mlkit.vision.face

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import org.bytedeco.javacpp.IntPointer
import org.bytedeco.javacpp.Loader
import org.bytedeco.javacpp.PointerScope
import org.bytedeco.opencv.global.opencv_core.CV_8UC4
import org.bytedeco.opencv.global.opencv_imgproc.COLOR_BGRA2GRAY
import org.bytedeco.opencv.global.opencv_imgproc.cvtColor
import org.bytedeco.opencv.global.opencv_imgproc.equalizeHist
import org.bytedeco.opencv.opencv_core.Mat
import org.bytedeco.opencv.opencv_core.RectVector
import org.bytedeco.opencv.opencv_core.Size
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier

/** Gives the face detector. */
object FaceDetection {
    fun getClient(): FaceDetector = FaceDetector()
}

/** OpenCV's frontal-face cascade, read once from the package's jar for every detector. */
private val frontalFaces by lazy {
    CascadeClassifier(Loader.cacheResource(FaceDetector::class.java,
        "/org/bytedeco/opencv/${Loader.getPlatform()}/share/opencv4/haarcascades/haarcascade_frontalface_alt.xml").path)
}

/**
 * Finds the faces in an image with OpenCV's frontal-face cascade, one image at a time. As with ML
 * Kit's default options, a face is at least a tenth of the image's shorter side.
 */
class FaceDetector internal constructor() {
    fun process(image: InputImage): Task<List<Face>> {
        val bitmap = image.bitmapInternal ?: return Tasks.forResult(emptyList())
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Loaded before the scope, which frees what is made inside it
        val cascade = frontalFaces
        return synchronized(cascade) {
            PointerScope().use {
                // Each ARGB pixel lies in memory as the bytes B, G, R, A (little-endian).
                val gray = Mat()
                cvtColor(Mat(bitmap.height, bitmap.width, CV_8UC4, IntPointer(*pixels)), gray, COLOR_BGRA2GRAY)
                equalizeHist(gray, gray)
                val found = RectVector()
                val minSide = minOf(bitmap.width, bitmap.height) / 10
                cascade.detectMultiScale(gray, found, 1.1, 3, 0, Size(minSide, minSide), Size())
                Tasks.forResult(found.get().map { Face(Rect(it.x(), it.y(), it.x() + it.width(), it.y() + it.height())) })
            }
        }
    }
}

/** A face found in an image, with its box in image pixels. */
class Face internal constructor(val boundingBox: Rect)
