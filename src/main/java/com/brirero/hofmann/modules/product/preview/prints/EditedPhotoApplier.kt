/*
 * Receives the result of a bitmap load, shows it in a print cell's photo view and reapplies the
 * print's stored crop scale, rotation, offsets and crop area.
 */
package com.brirero.hofmann.modules.product.preview.prints

import android.graphics.Bitmap
import android.util.Size
import com.brirero.hofmann.model.Print

class EditedPhotoApplier(
    private val holder: PrintsPackActivity.PrintsAdapter.PrintViewHolder,
    private val print: Print
) : (Any?) -> Unit {

    override fun invoke(bitmapResource: Any?) {
        // A null or non-Bitmap result is ignored, and the view keeps its current image.
        val bitmap = bitmapResource as? Bitmap
        bitmap?.let {
            holder.bindingCellPrint.photoImageView.setImageBitmap(bitmap)
            // Posted so the edit data runs after setImageBitmap; the size passed is the bitmap's
            // own pixel size.
            holder.bindingCellPrint.photoImageView.post {
                holder.bindingCellPrint.photoImageView.applyEditionData(
                    print.scaleCrop,
                    print.rotateCrop,
                    print.offsetCropX,
                    print.offsetCropY,
                    Size(it.width, it.height),
                    print.cropAreaRect
                )
            }
        }
    }
}
