/*
 * Re-encodes an image file as JPEG at quality 90, replaces the original, and repoints originalFile
 * at the new file so the caller sees the new path.
 */
package com.brirero.hofmann.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.brirero.hofmann.model.Photo

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlin.jvm.internal.Ref

/**
 * Converts image to jpeg file
 */
fun convertImageToJpeg(
    originalFile: Ref.ObjectRef<File?>,
    photo: Photo,
    productDir: File,
    fileName: Ref.ObjectRef<String?>
) {
    // If decoding returns null, nothing changes and the original file and extension are kept.
    val originalImage = BitmapFactory.decodeFile(originalFile.element!!.path)
    if (originalImage != null) {
        originalFile.element!!.delete()
        photo.extension = "jpeg"
        originalFile.element = File(productDir, "${fileName.element}.${photo.extension}")
        // The JPEG is buffered in memory and then written in one call; use closes the stream.
        val out = ByteArrayOutputStream()
        originalImage.compress(Bitmap.CompressFormat.JPEG, 90, out)
        FileOutputStream(originalFile.element).use {
            it.write(out.toByteArray())
        }
        photo.originalFileName = fileName.element
    }
}
