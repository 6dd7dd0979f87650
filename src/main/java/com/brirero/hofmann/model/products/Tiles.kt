/*
 * Models a tile product in which each photo is a TilePhoto carrying its own Size, so one order can
 * mix tile sizes with separate prices. Per-size prices come through sizePriceCode and
 * getPriceForSize, and getTotalTilesOfSize counts the tiles of one size. getAvailableSize reads
 * saved options to choose the default size and applies it to every photo already added. Crop
 * dimensions follow each photo's size and its source image orientation, and CompiledPackage groups
 * tile photos under a product code with a lazily created request code.
 */
package com.brirero.hofmann.model.products

import android.app.Application
import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.TilePhoto
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.io.Serializable

class Tiles : Product() {
    companion object {
        const val CATEGORY_CODE = "PTD00N"
        fun productCategory(context: Context): ProductCategory {
            val category = ProductCategory()
            category.code = CATEGORY_CODE
            category.name = context.getString(R.string.category_tiles)
            category.imageUrl = R.drawable.category_tiles.toString()
            return category
        }
    }

    override val categoryCode: String get() {
        return CATEGORY_CODE
    }

    override val prices = hashMapOf(
        Product.PriceCode.TILES_20X20     to Price(10.0f),
        Product.PriceCode.TILES_26X20     to Price(12.95f),
        Product.PriceCode.TILES_26X26     to Price(11.95f),
        Product.PriceCode.TILES_20X17     to Price(9.95f)
    )

    enum class Size(val width: Float, val height: Float, val widthText: String, val heightText: String){
        _20X20(204.0f, 204.0f, "20", "20"),
        _26X20(271.0f, 204.0f, "26", "20"),
        _26X26(271.0f, 271.0f, "26", "26"),
        _20X17(204.0f, 177.0f, "20", "17");
    }
    val compiledPackages = ArrayList<CompiledPackage>()
    val availableSizes = ArrayList<Size>()
    /**
     * The list is empty at this point, so size starts as _20X20 until getAvailableSize runs.
     */
    var size = if(availableSizes.isNotEmpty()) {
        availableSizes.first()
    } else {
        Size._20X20
    }

    /**
     * Unchecked cast that relies on addPhoto wrapping every added photo in TilePhoto.
     */
    val tilePhotos: List<TilePhoto> get() {
        return photos as List<TilePhoto>
    }

    class CompiledPackage(val productCode: String, val tilePhotos: ArrayList<TilePhoto>) : Serializable{
        companion object {
            /**
             * Fixed so that serialized packages stay readable after compatible class changes.
             */
            private const val serialVersionUID: Long = -4241771993603386605L
        }

        /**
         * Created on first read and then kept. Because mRequestCode is a serialized field, a
         * package serialized after that read keeps the same code.
         */
        val requestCode: String? get() {
            if (mRequestCode == null) {
                regenerateRequestCode()
            }
            return mRequestCode
        }

        private var mRequestCode: String? = null

        private fun regenerateRequestCode() {
            mRequestCode = "ad4" + Utils.generateRandomHexString(29)
        }

    }

    /**
     * Always the 20x20 code, whatever sizes are in use; per-size prices come from getPriceForSize.
     */
    override fun getPriceCode(context: Context): PriceCode {
        return Product.PriceCode.TILES_20X20
    }

    /**
     * Null only when the map lacks the code; each of the four sizes currently has one.
     */
    fun getPriceForSize(size: Size): Price? {
        return prices[sizePriceCode(size)]
    }

    fun getTotalTilesOfSize(size: Size): Int {
        return tilePhotos.filter { photo -> photo.size == size }.size
    }

    fun sizePriceCode(size: Size): PriceCode {
        return when(size){
            Size._20X20 -> Product.PriceCode.TILES_20X20
            Size._26X20 -> Product.PriceCode.TILES_26X20
            Size._26X26 -> Product.PriceCode.TILES_26X26
            Size._20X17 -> Product.PriceCode.TILES_20X17
        }
    }

    /**
     * Inverse of sizePriceCode for tile codes; any other code, including other products' codes,
     * yields _20X17.
     */
    fun priceCodeToSize(priceCode: PriceCode): Size {
        return when(priceCode){
            Product.PriceCode.TILES_20X20 -> Size._20X20
            Product.PriceCode.TILES_26X20 -> Size._26X20
            Product.PriceCode.TILES_26X26 -> Size._26X26
            else -> {
                Size._20X17
            }
        }
    }

    // The crop follows the image orientation, except for the 20x17 tile which keeps its own
    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        // A photo that isn't a TilePhoto throws ClassCastException here; photos added through
        // addPhoto always are TilePhotos.
        photo as TilePhoto
        val cacheDir = context.getDir(productId, Context.MODE_PRIVATE)
        val photoFile = File(cacheDir, photo.originalFileName ?: "")
        // The source file comes from the private directory named by productId. A _26X20 tile with
        // a source whose first dimension is larger gives (271, 204), otherwise (204, 271); equal
        // sides take the swapped branch.
        val photoSize = ImageUtils.getSizeForBitmapAtPath(photoFile.path)
        return if(photo.size == Size._20X17) Pair(photo.size.width, photo.size.height)
        else if(photoSize.first > photoSize.second) Pair(photo.size.width, photo.size.height)
        else Pair(photo.size.height, photo.size.width)
    }

    override fun addPhoto(photo: Photo) {
        (photos as ArrayList<Photo>).add(TilePhoto(photo))
    }

    fun getAvailableSize() {

        val application: Application = MobileCore.getApplication()
        val productsSize = SharedPreferencesManager(application).productSize
        val productSize = productsSize.find { productSize -> productSize.code == categoryCode }
        val options = productSize?.options

        if(options != null && options.isNotEmpty()){
            options.forEach { option ->
                val size = Size.values().find { size -> size.name.contains(option.size.split(" ").first(), true) }
                size?.let {
                    availableSizes.add(it)
                }
            }
            // If no option matched a Size, the current size is kept.
            size = availableSizes.firstOrNull() ?: size
            // Every existing tile is switched to the new default size, replacing any size set per
            // photo.
            tilePhotos.forEach { photo ->
                photo.size = size
            }
        }
    }

    /**
     * At least one tile is needed, with no upper bound.
     */
    override fun getMinPhotosCount(context: Context): Int {
        return 1
    }

    override fun getMaxPhotosCount(context: Context): Int {
        return Integer.MAX_VALUE
    }
    
}
