/*
 * Holds the state for editing one product photo. initData reads the photo, crop dimensions and
 * cross-selling flag from a Bundle. retrievePhotoBitmap then decodes that photo's file on a
 * background task, scales it to cover a requested size and publishes the result through
 * adjustedPhotoBitmap. The product is read from SharedPreferencesManager at construction. initData
 * must run before retrievePhotoBitmap, because the latter reads the lateinit photo.
 */
package com.brirero.hofmann.modules.product.editor

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File

class EditorViewModel(application: Application) : BaseViewModel(application) {

    var isCrossSellingProduct = false

    lateinit var photo: Photo

    lateinit var cropDimensions: Pair<Float, Float>

    var applyCurrentMatrix: Boolean = false

    var isReset: Boolean = false

    var currentProduct: Product? = SharedPreferencesManager(application)
            .getCurrentProduct()

    private var editingProduct: Product? = SharedPreferencesManager(application)
            .getEditingProduct()

    /**
     * The current product wins; the editing product is used only when no current product is
     * stored, and this is null if neither exists.
     */
    var product: Product? = this.currentProduct ?: this.editingProduct

    private val _adjustedPhotoBitmap: MutableLiveData<Bitmap>

    val adjustedPhotoBitmap: LiveData<Bitmap>
        get() = _adjustedPhotoBitmap

    init {
        this._adjustedPhotoBitmap = MutableLiveData()
    }

    override fun initData(data: Bundle) {

        this.photo = data.getSerializable("photo") as Photo

        // The bundle value is used when present. Otherwise the dimensions are derived from the
        // product for this photo, and they fall back to (0, 0) when there is no product.
        this.cropDimensions = data.getSerializable("crop_dimensions") as? Pair<Float,Float>
                ?: this.product?.getCropDimensions(this.getApplication(), this.photo) ?: Pair(0f, 0f)

        this.isCrossSellingProduct = data.getBoolean("is_cross_selling_product")

        // The stored matrix is only usable when every crop value has been set.
        this.applyCurrentMatrix = this.photo.scaleCrop != -1.0f
            && this.photo.rotateCrop != -1.0f
            && this.photo.offsetCropX != -1.0f
            && this.photo.offsetCropY != -1.0f
    }

    fun retrievePhotoBitmap(width: Int, height: Int) {

        // Without an original file name there is nothing to decode, so no bitmap is published.
        val photoFileName = this.photo.originalFileName ?: return

        val context = (getApplication() as App).applicationContext

        // Photo files live in a private app directory named after the product id.
        val photoDirectory = context.getDir(
                this.product?.productId, Context.MODE_PRIVATE
        )

        val photoFile = File(photoDirectory, photoFileName)

        // Decoding and scaling run in the first lambda and the second receives the result. Only a
        // non-null Bitmap is posted, so a failed decode leaves the previous LiveData value in
        // place.
        ProcessDispatcher.dispatchBackgroundProcess(
                {
                    var bitmap = BitmapFactory.decodeFile(photoFile.path, BitmapFactory.Options())
                    bitmap = ImageUtils.normalizeBitmap(photoFile.path, bitmap)
                    this.scaleBitmap(bitmap, width, height)
                },
                { bitmap ->
                    (bitmap as? Bitmap)?.let {
                        this._adjustedPhotoBitmap.value = it
                    }
                }
        )
    }

    internal fun scaleBitmap(bitmap: Bitmap?, reqWidth: Int, reqHeight: Int): Bitmap? {

        if (bitmap == null) {
            return null
        }

        val outWidth: Float
        val outHeight: Float

        val inWidth = bitmap.width
        val inHeight = bitmap.height

        // Scales so the image covers the requested box while keeping its aspect ratio. The side
        // with the smaller in/requested ratio is set to the requested size, and the other may
        // exceed it. Example: 4000x3000 into 1000x1000 gives 4.0 vs 3.0, so height becomes 1000
        // and width 1333.
        if (inWidth.toFloat() / reqWidth < inHeight.toFloat() / reqHeight) {
            outWidth = reqWidth.toFloat()
            outHeight = inHeight * outWidth / inWidth
        } else {
            outHeight = reqHeight.toFloat()
            outWidth = inWidth * outHeight / inHeight
        }

        // Passing false disables bilinear filtering while resizing.
        return Bitmap.createScaledBitmap(bitmap, outWidth.toInt(), outHeight.toInt(), false)
    }

}
