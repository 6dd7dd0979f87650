/*
 * Works out how far to shift a photo so that a face region stays in view. The face's rect is
 * stored as this object's x, y, width and height in image pixels, and imageRect holds the full
 * image size. Both center methods follow the same order. They assign cropRect, then compare the
 * image and crop aspect ratios to pick an axis. They rescale the face into the drawable's
 * intrinsic size and multiply by a crop-to-drawable factor. Finally they subtract half the crop
 * size and pass the result, clamped at zero, to setCropOffset.
 */
package com.brirero.hofmann.common.utils

import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.brirero.hofmann.common.views.EditionPhotoView
import com.brirero.hofmann.common.views.PhotoView
import com.brirero.hofmann.model.products.measures.ItemMeasures

class FaceRect(
    rect: RectF,
    private val imageRect: ItemMeasures
) : ItemMeasures(rect.left, rect.top, rect.width(), rect.height()) {

    /**
     * Must be assigned before isHorizontalOffset reads it, so both center methods set it first.
     */
    var cropRect: ItemMeasures = ItemMeasures(0f, 0f, 0f, 0f)

    /**
     * For example, a 4000x3000 image (1.33) in a 1000x1000 crop (1.0) returns true, so only x is
     * shifted.
     */
    private fun isHorizontalOffset() =
        imageRect.width / imageRect.height >= cropRect.width / cropRect.height

    fun getCenterX() = x + width * 0.5f
    fun getCenterY() = y + height * 0.5f

    fun centerFacesInPhotoView(photoView: PhotoView, drawable: Drawable?) {
        cropRect = ItemMeasures(0f, 0f, photoView.width.toFloat(), photoView.height.toFloat())
        // This runs after cropRect is replaced, so an early return still leaves the new size
        // stored.
        if (cropRect.width <= 0 || imageRect.width <= 0) return
        photoView.scaleType = ImageView.ScaleType.MATRIX
        val isHorizontalOffset = isHorizontalOffset()

        if (isHorizontalOffset) {
            val newHeight = drawable?.intrinsicHeight
            // This factor converts drawable pixels to view pixels. With no drawable it divides by
            // 1.
            val min = (photoView.height.toFloat() / (newHeight ?: 1))
            // Example: image height 3000, drawable height 1500, face x 1000 and width 400 scale to
            // 500 and 200, centre 600. A view height of 750 gives min 0.5, so position is 300, and
            // a view width of 400 gives translationX 100.
            val position =
                (getXScaled(newHeight ?: 0) * 2 + getWidthScaled(newHeight ?: 0)) * 0.5f * min
            val translationX =
                position - photoView.width / 2
            photoView.setCropOffset(
                if (translationX > 0) translationX else 0f,
                0f,
                drawable
            )
        } else {
            val newWidth = drawable?.intrinsicWidth
            val min = (photoView.width.toFloat() / (newWidth ?: 1))
            val position =
                (getYScaled(newWidth ?: 0) * 2 + getHeightScaled(newWidth ?: 0)) * 0.5f * min
            val translationY =
                position - photoView.height / 2
            if (position < drawable?.intrinsicHeight?.toFloat()?.times(0.5f) ?: 0f) {
                getYScaled(newWidth ?: 0)
            }
            photoView.setCropOffset(
                0f,
                if (translationY > 0) translationY else 0f,
                drawable
            )
        }
    }

    /**
     * Runs the same steps as centerFacesInPhotoView, but it measures against the supplied crop
     * rather than the view's size and passes that crop on.
     */
    fun centerFacesInEditionView(
        photoView: EditionPhotoView,
        drawable: Drawable?,
        cropRect: ItemMeasures
    ) {
        this.cropRect = cropRect
        if (cropRect.width <= 0 || imageRect.width <= 0) return
        photoView.scaleType = ImageView.ScaleType.MATRIX
        val isHorizontalOffset = isHorizontalOffset()

        if (isHorizontalOffset) {
            val newHeight = drawable?.intrinsicHeight
            val min = (cropRect.height.toFloat() / (newHeight ?: 1))
            val position =
                (getXScaled(newHeight ?: 0) * 2 + getWidthScaled(newHeight ?: 0)) * 0.5f * min
            val translationX =
                position - cropRect.width / 2
            photoView.setCropOffset(
                if (translationX > 0) translationX else 0f,
                0f,
                cropRect
            )
        } else {
            val newWidth = drawable?.intrinsicWidth
            val min = (cropRect.width.toFloat() / (newWidth ?: 1))
            val position =
                (getYScaled(newWidth ?: 0) * 2 + getHeightScaled(newWidth ?: 0)) * 0.5f * min
            val translationY =
                position - cropRect.height / 2
            if (position < drawable?.intrinsicHeight?.toFloat()?.times(0.5f) ?: 0f) {
                getYScaled(newWidth ?: 0)
            }
            photoView.setCropOffset(
                0f,
                if (translationY > 0) translationY else 0f,
                cropRect
            )
        }
    }

    /**
     * Returns x * heightToScale / image height. The same ratio is used for width so the face keeps
     * its proportions.
     */
    fun getXScaled(heightToScale: Int): Float = (x * heightToScale) / imageRect.height

    /**
     * Scales by the width ratio, matching getHeightScaled, for the vertical branch.
     */
    fun getYScaled(widthToScale: Int): Float = (y * widthToScale) / imageRect.width

    fun getWidthScaled(heightToScale: Int): Float = (width * heightToScale) / imageRect.height
    fun getHeightScaled(widthToScale: Int): Float = (height * widthToScale) / imageRect.width
}
