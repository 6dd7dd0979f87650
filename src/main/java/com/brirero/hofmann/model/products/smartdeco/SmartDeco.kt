/*
 * SmartDeco models a framed photo-decoration product whose price and photo layout follow from the
 * options chosen on it. The selected canvas design's photo slots set how many photos are needed
 * and each photo's crop size, matched by position. getItemId joins finish, size and molding/frame
 * choices into a code, which getPriceCode maps to a PriceCode and getPrice looks up in prices.
 * getAvailableSize fills availableSizes from product options cached in shared preferences and can
 * reset size to the first match.
 */
package com.brirero.hofmann.model.products.smartdeco

import android.content.Context
import android.util.Log

import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.ProductSize
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.io.Serializable

abstract class SmartDeco : Product() {
    companion object {
        const val CATEGORY_CODE = "FOTODECORACION"

        /**
         * imageUrl gets the drawable resource id written as a decimal string, not a web address.
         */
        fun productCategory(context: Context): ProductCategory {
            val category = ProductCategory()

            category.code = CATEGORY_CODE
            category.name = context.getString(R.string.category_smart_deco)
            category.imageUrl = R.drawable.cat_deco.toString()

            return category
        }
    }

    /**
     * Each dimension is the label number times ten plus four, so _30X20 gives width 304 and height
     * 204. widthText and heightText keep the plain label numbers for getItemId.
     */
    enum class Size(val width: Float, val height: Float,
                    val widthText: String, val heightText: String) {
        _20X20(20f * 10f + 4f, 20f * 10f + 4f,
                widthText = 20.toString(), heightText = 20.toString()),

        _30X20(30f * 10f + 4f, 20f * 10f + 4f,
                widthText = 30.toString(), heightText = 20.toString()),
        _30X30(30f * 10f + 4f, 30f * 10f + 4f,
                widthText = 30.toString(), heightText = 30.toString()),

        _40X30(40f * 10f + 4f, 30f * 10f + 4f,
                widthText = 40.toString(), heightText = 30.toString()),
        _60X30(60f * 10f + 4f, 30f * 10f + 4f,
                widthText = 60.toString(), heightText = 30.toString()),

        _40X40(40f * 10f + 4f, 40f * 10f + 4f,
                widthText = 40.toString(), heightText = 40.toString()),
        _50X40(50f * 10f + 4f, 40f * 10f + 4f,
                widthText = 50.toString(), heightText = 40.toString()),
        _60X40(60f * 10f + 4f, 40f * 10f + 4f,
                widthText = 60.toString(), heightText = 40.toString()),

        _80X60(80f * 10f + 4f, 60f * 10f + 4f,
                widthText = 80.toString(), heightText = 60.toString()),
    }

    enum class PhotosStyle {
        LANDSCAPE, SQUARE, MIXED
    }

    /**
     * Colours are packed ARGB ints with full alpha, converted to Int because the hex literals
     * exceed Int's signed range.
     */
    enum class Color(val color: Int) {
        BLACK(0xff000000.toInt()), WHITE(0xffffffff.toInt())
    }

    enum class Molding {
        PVC, WOOD
    }

    abstract val sizes: ArrayList<Size>

    abstract var selectedCanvasDesign: CanvasDesign

    abstract val canvasDesigns: ArrayList<CanvasDesign>

    data class SmartDecoOptions(
        val sizes: SmartDeco.Size, val materials: ProductSize.AlbumMaterial,
        val colors: ProductSize.MoulddingColor,
        val photoFinish: ProductSize.PhotoFinish)
        : Serializable

    class CanvasDesign(val photosMeasures: ArrayList<ItemMeasures>) : Serializable {
        /**
         * Two designs are equal only when they have the same number of slots and each slot,
         * compared by position, has the same x, y, width and height.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is CanvasDesign) return false
            if (other.photosMeasures.size != photosMeasures.size) return false

            for (i in 0 until photosMeasures.size) {
                val photosMeasures = photosMeasures[i]
                val finalMeasures = other.photosMeasures[i]

                if ((photosMeasures.x != finalMeasures.x) || (photosMeasures.y != finalMeasures.y)
                        || (photosMeasures.width != finalMeasures.width)
                        || (photosMeasures.height != finalMeasures.height)) return false
            }

            return true
        }

        override fun hashCode(): Int {
            return photosMeasures.hashCode()
        }
    }


    class CanvasMeasures(val width: Float, val height: Float,
                         val frameWidth: Float) : Serializable

    var photosStyle = PhotosStyle.LANDSCAPE
    var canvasColor = Color.BLACK
    var frameColor = Color.BLACK
    var molding = Molding.WOOD
    var isMatte = true
    val availableSizes = ArrayList<SmartDecoOptions>()

    abstract var size: Size
    abstract val canvasMeasures: CanvasMeasures

    /**
     * The minimum and maximum both equal the slot count, so the product takes exactly one photo
     * per slot in the selected design.
     */
    override fun getMinPhotosCount(context: Context): Int {
        return this.selectedCanvasDesign.photosMeasures.size
    }

    override fun getMaxPhotosCount(context: Context): Int {
        return this.selectedCanvasDesign.photosMeasures.size
    }

    /**
     * A photo's position in photos chooses the slot with the same index in the selected design. A
     * photo not found in photos gets (0, 0).
     */
    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        val index = photos.indexOfFirst { photo.id == it.id }.let { if (it == -1) null else it }

        if (index != null) {
            val measures = selectedCanvasDesign.photosMeasures[index]

            return Pair(measures.width, measures.height)
        }

        return Pair(0f, 0f)
    }

    /**
     * For example, matte, _30X20, PVC and a black frame give "C", "M", "30", "20" and "22", so
     * "CM302022". WOOD with a white frame would end in "43" instead.
     */
    override fun getItemId(context: Context): String = StringBuilder()
            .append("C").append(if (isMatte) "M" else "B")
            .append(this.size.widthText).append(this.size.heightText)
            .append(when (this.molding) {
                Molding.PVC -> if (this.frameColor == Color.BLACK) "22" else "23"
                else -> if (this.frameColor == Color.BLACK) "42" else "43"
            }).toString().also { Log.e("CODE", it) }

    /**
     * Any code that PriceCode.fromValue does not recognise falls back to SMART_DECO_PVC_20X20BB,
     * so this never returns null.
     */
    override fun getPriceCode(context: Context): PriceCode =
            PriceCode.fromValue(getItemId(context)) ?: PriceCode.SMART_DECO_PVC_20X20BB

    /**
     * Null when prices holds no entry for the resolved code.
     */
    override fun getPrice(context: Context): Price? = prices[getPriceCode(context)]

    /**
     * Reads the cached option lists, takes the first whose code equals categoryCode and appends
     * one SmartDecoOptions per matched option. A missing or empty list leaves availableSizes and
     * size unchanged.
     */
    fun getAvailableSize() {
        val prefsManager = SharedPreferencesManager(MobileCore.getApplication())
        val list = (prefsManager.productSize?.firstOrNull {
            it.code == categoryCode
        }?.options)

        list?.takeIf { it.isNotEmpty() }?.let { options ->
            // Each option is matched to a Size by the first word of its size label
            options.forEach { productSize ->
                Size.values().firstOrNull {
                    // A label such as "30X20 cm" gives "30X20", which matches _30X20 because the
                    // enum name contains it regardless of case. Labels with no matching entry are
                    // dropped.
                    it.name.contains(productSize.size.split(" ").first(), ignoreCase = true)
                }?.let {
                    val materials = productSize.albumMaterials
                    val colors = productSize.colors
                    val photoFinish = productSize.photoFinish
                    availableSizes.add(SmartDecoOptions(it, materials, colors, photoFinish))
                }
            }

            // Only a product still on _20X20 is moved to the first available option's size. Any
            // other size is kept, and nothing changes if no option matched.
            when (size) {
                Size._20X20 -> {
                    availableSizes.firstOrNull()?.let { size = it.sizes }
                }
                else -> {}
            }
        }
    }
}
