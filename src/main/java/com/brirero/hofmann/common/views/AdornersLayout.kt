package com.brirero.hofmann.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A dynamic product page: a [PhotosLayout], inside a RelativeLayout, with the selected adorner of
 * the product drawn around it.
 *
 * The adorner's width and height are the size of the whole picture, in the same units as the
 * product size, and its x and y place the product (the photos) inside it. Each of its items is an
 * image at its own x, y, width and height in that picture, drawn in the order of its position,
 * above the photos when isCover is "true" and below them otherwise. The picture is fitted and
 * centered in this layout. Without an adorner the photos fill the layout.
 */
class AdornersLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val photosParent = RelativeLayout(context).apply {
        id = View.generateViewId()
        layoutParams = LayoutParams(0, 0)
    }

    val photosLayout: PhotosLayout? = PhotosLayout(context).apply {
        layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private val itemViews = ArrayList<ImageView>()

    init {
        photosParent.addView(photosLayout)
        addView(photosParent)
    }

    fun setOnImageClickListener(listener: PhotosLayout.OnImageClickListener) {
        photosLayout?.onImageClickListener = listener
    }

    fun setOnTextClickListener(listener: PhotosLayout.OnDraggableClickListener) {
        photosLayout?.onTextClickListener = listener
    }

    /**
     * Lays out the adorner and the photo slots of page [position] for the current size of this
     * layout. The photos layout gets its size at once, so the slots can be measured from it.
     * [resetTexts] drops the page's rendered text images, so they are drawn again for the new
     * size.
     */
    fun redrawView(
        width: Float,
        height: Float,
        photosMeasures: ArrayList<ItemMeasures>,
        product: DynamicProductExtended,
        position: Int,
        resetTexts: Boolean = false
    ) {
        itemViews.forEach { removeView(it) }
        itemViews.clear()

        val adorner = product.adorners?.let { product.getSelectedAdorner() }
        val pictureWidth = adorner?.width?.toFloatOrNull() ?: width
        val pictureHeight = adorner?.height?.toFloatOrNull() ?: height
        val pictureScale = min(this.width / pictureWidth, this.height / pictureHeight)
        val pictureLeft = (this.width - pictureWidth * pictureScale) / 2
        val pictureTop = (this.height - pictureHeight * pictureScale) / 2

        fun place(view: View, x: Float, y: Float, itemWidth: Float, itemHeight: Float) {
            val params = LayoutParams((itemWidth * pictureScale).roundToInt(), (itemHeight * pictureScale).roundToInt())
            params.startToStart = LayoutParams.PARENT_ID
            params.topToTop = LayoutParams.PARENT_ID
            params.marginStart = (pictureLeft + x * pictureScale).roundToInt()
            params.topMargin = (pictureTop + y * pictureScale).roundToInt()
            view.layoutParams = params
        }

        val photosX = adorner?.x?.toFloatOrNull() ?: 0f
        val photosY = adorner?.y?.toFloatOrNull() ?: 0f
        place(photosParent, photosX, photosY, width, height)
        val params = photosParent.layoutParams as LayoutParams
        photosParent.measure(
            MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
        )
        photosParent.layout(params.marginStart, params.topMargin, params.marginStart + params.width, params.topMargin + params.height)

        adorner?.items?.itemsList?.sortedBy { it.position?.toIntOrNull() ?: 0 }?.forEach { item ->
            val url = item.resources?.getOrNull(position) ?: item.resources?.firstOrNull() ?: return@forEach
            val itemView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
            place(
                itemView,
                item.x?.toFloatOrNull() ?: 0f,
                item.y?.toFloatOrNull() ?: 0f,
                item.width?.toFloatOrNull() ?: 0f,
                item.height?.toFloatOrNull() ?: 0f
            )
            if (item.cover == "true") addView(itemView) else addView(itemView, indexOfChild(photosParent))
            itemViews.add(itemView)
            Glide.with(this).load(url).into(itemView)
        }

        if (resetTexts) {
            product.pages?.getOrNull(position)?.draggables?.filterIsInstance<EditTextMeasures>()?.forEach {
                it.getImageFile(context).delete()
            }
        }

        photosLayout?.setPhotosViews(width, height, photosMeasures, product)
    }

    /**
     * Shows [photos] in the slots laid out by the last [redrawView].
     */
    fun updatePhotos(
        width: Float,
        height: Float,
        photosMeasures: ArrayList<ItemMeasures>,
        photos: ArrayList<Photo?>,
        product: Product,
        position: Int
    ) {
        photosLayout?.updatePhotos(photos, product)
    }

    fun setDraggable(draggable: Draggable, product: Product) {
        photosLayout?.setDraggable(draggable, product)
    }
}
