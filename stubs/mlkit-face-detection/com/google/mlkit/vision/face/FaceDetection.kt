// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, which no registry serves).
// There is no detection model here: the detector finds no faces in any image, so callers take
// their no-face path.
package com.google.mlkit.vision.face

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

/** Gives the face detector. */
object FaceDetection {
    fun getClient(): FaceDetector = FaceDetector()
}

/** Finds the faces in an image: none, as this stand-in has no model. */
class FaceDetector internal constructor() {
    fun process(image: InputImage): Task<List<Face>> = Tasks.forResult(emptyList())
}

/** A face found in an image, with its box in image pixels. */
class Face internal constructor(val boundingBox: Rect)
