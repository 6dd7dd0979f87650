// Stand-in for ML Kit's InputImage (com.google.mlkit:face-detection, which no registry serves):
// the image read from a file or content URI, handed to the face detector stand-in.
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

/**
 * An image to run detection on; bitmapInternal is null when the file holds no decodable image.
 */
class InputImage private constructor(val bitmapInternal: Bitmap?) {

    companion object {
        @Throws(IOException::class)
        fun fromFilePath(context: Context, uri: Uri): InputImage {
            val stream = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
            return stream.use { InputImage(BitmapFactory.decodeStream(it)) }
        }
    }
}
