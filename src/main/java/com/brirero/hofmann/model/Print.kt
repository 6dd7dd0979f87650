/*
 * Wraps a photo with print options and estimates whether its pixels suffice for the chosen print
 * size. The quality factor reads the original file's dimensions from a private directory named
 * after the product id and converts the size's millimetres to pixels. It then takes the limiting
 * side's image-to-target ratio as a percentage and divides it by the crop scale.
 */
package com.brirero.hofmann.model

import android.content.Context
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import java.io.File

class Print(
        photo: Photo,
        var size: PrintsPack.Size = PrintsPack.Size._10X15,
        var count: Int = 1,
        var hasBorder: Boolean = false,
        var isMatte: Boolean = false) : Photo(photo.id, photo.albumId, photo.remoteUrl, photo.dateTakenMillis, photo.source) {

    /**
     * Clamps the crop scale to at least 1, so an unset -1 becomes 1.
     */
    fun getQualityFactor(product: Product?, context: Context): Float {
        return getQualityFactor(product, context, Math.max(1F, scaleCrop))
    }

    fun getQualityFactor(product: Product?, context: Context, scaleFactor: Float?): Float {
        val fileName = originalFileName
        return if (fileName != null) {
            val folderDir = context.getDir(product?.productId, Context.MODE_PRIVATE)
            val sizeBitmap = ImageUtils.getSizeForBitmapAtPath(File(folderDir, fileName).path)
            val imageWidth = sizeBitmap.first.toFloat()
            val imageHeight = sizeBitmap.second.toFloat()

            val targetWidth: Float
            val targetHeight: Int
            // Landscape images swap the print sides so the orientation matches the photo.
            if (sizeBitmap.first > sizeBitmap.second) {
                targetWidth = Product.mmToPx(size.height).toFloat()
                targetHeight = Product.mmToPx(size.width)
            } else {
                targetWidth = Product.mmToPx(size.width).toFloat()
                targetHeight = Product.mmToPx(size.height)
            }

            // A target relatively wider than the image means width limits; e.g. target ratio 1.5
            // against image ratio 1.0 gives imageWidth / targetWidth * 100.
            if (targetWidth / targetHeight > imageWidth / imageHeight) {
                val percentageDiff = imageWidth / targetWidth * 100

                val scale = (scaleFactor ?: scaleCrop.let { if (it == -1F) null else it } ?: 1F)

                return percentageDiff / scale
            } else {
                val percentageDiff = imageHeight / targetHeight * 100

                val scale = (scaleFactor ?: scaleCrop.let { if (it == -1F) null else it } ?: 1F)

                return percentageDiff / scale
            }
        } else {
            0F
        }
    }
}
