/*
 * Models a pack of photo prints. Photos are added as Print entries using the default size, finish
 * and border, then counted and priced per size through a fixed price table. Each print also yields
 * a production code. Size and PriceCode map both ways so a print's size reaches its price.
 * getAvailableSize fills availableSizes from stored category options, and CompiledPackage groups
 * prints under one product code with a request code created on first read.
 */
package com.brirero.hofmann.model.products

import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.io.Serializable

class PrintsPack : Product() {

    override fun getPriceCode(context: Context): PriceCode {
        return PriceCode.PRINT_9X13
    }

    /**
     * Fixed price table keyed by PriceCode. getPriceForSize reads it after mapping a Size through
     * sizePriceCode, and each of the ten Size values has an entry here.
     */
    override val prices = hashMapOf<PriceCode, Price>(
        Pair(PriceCode.PRINT_9X13, Price(0.2f)),
        Pair(PriceCode.PRINT_10X13, Price(0.2f)),
        Pair(PriceCode.PRINT_10X15, Price(0.3f)),
        Pair(PriceCode.PRINT_11X15, Price(0.3f)),
        Pair(PriceCode.PRINT_13X13, Price(0.4f)),
        Pair(PriceCode.PRINT_13X18, Price(0.4f)),
        Pair(PriceCode.PRINT_15X20, Price(0.7f)),
        Pair(PriceCode.PRINT_20X20, Price(1.5f)),
        Pair(PriceCode.PRINT_20X25, Price(2f)),
        Pair(PriceCode.PRINT_20X30, Price(2f))
    )

    override fun getItemId(context: Context): String = "FMAB1115"

    override fun getProductionCode(context: Context): String = "FM"

    /**
     * Reads the size of the edited image stored under the original file name in the product's
     * private directory and orients the print size to it. Example: a _10X15 print (102 by 152)
     * over a 3000 by 2000 image returns (152, 102), while a square or portrait image keeps (102,
     * 152).
     */
    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        val photoPrint = photo as Print

        val dir = context.getDir(productId, Context.MODE_PRIVATE)
        val editFile = File(dir, "${photo.originalFileName ?: ""}")
        val editedDimensions = ImageUtils.getSizeForBitmapAtPath(editFile.path)

        // Swap the print dimensions to follow the image orientation
        return if (editedDimensions.first > editedDimensions.second)
            Pair(photoPrint.size.height, photoPrint.size.width)
        else
            Pair(photoPrint.size.width, photoPrint.size.height)
    }

    override fun getMinPhotosCount(context: Context): Int = 1

    override fun getMaxPhotosCount(context: Context): Int = Int.MAX_VALUE

    override val categoryCode: String get() = CATEGORY_CODE

    var defaultSize: Size? = null
        set(value) {
            field = value
        }
    var defaultIsMatte: Boolean? = null
        set(value) {
            field = value
        }
    var defaultHasBorder: Boolean? = null
        set(value) {
            field = value
        }
    val compiledPackages: ArrayList<CompiledPackage> = ArrayList()
    /**
     * Two parallel lists filled by getAvailableSize: the size at index i goes with the finish at
     * the same index.
     */
    val availableSizes: Pair<ArrayList<Size>, ArrayList<ProductSize.PhotoFinish>> = Pair(ArrayList(), ArrayList())

    val prints: List<Print>
        get() {
            return super.photos as List<Print>
        }

    /**
     * Silently drops the photo until defaultSize, defaultIsMatte and defaultHasBorder are all set,
     * so callers must assign them first. Each accepted photo becomes a Print with count 1.
     */
    override fun addPhoto(photo: Photo) {
        if (defaultSize == null || defaultIsMatte == null || defaultHasBorder == null) return
        (super.photos as ArrayList<Photo>).add(Print(photo, defaultSize!!, 1, defaultHasBorder!!, defaultIsMatte!!))
    }

    fun getTotalPrints(): Int = prints.sumOf { it.count }

    /**
     * Sums counts, not entries: two _10X15 prints with counts 2 and 3 give 5.
     */
    fun getTotalPrintsOfSize(size: Size): Int = prints.filter { it.size == size }.sumOf { it.count }

    fun getPriceForSize(size: Size): Price? {
        return prices[sizePriceCode(size)]
    }

    fun sizePriceCode(size: Size): PriceCode {
        return when (size) {
            Size._9X13 -> PriceCode.PRINT_9X13
            Size._10X13 -> PriceCode.PRINT_10X13
            Size._10X15 -> PriceCode.PRINT_10X15
            Size._11X15 -> PriceCode.PRINT_11X15
            Size._13X13 -> PriceCode.PRINT_13X13
            Size._13X18 -> PriceCode.PRINT_13X18
            Size._15X20 -> PriceCode.PRINT_15X20
            Size._20X20 -> PriceCode.PRINT_20X20
            Size._20X25 -> PriceCode.PRINT_20X25
            Size._20X30 -> PriceCode.PRINT_20X30
        }
    }

    /**
     * Any PriceCode outside the ten print codes falls back to _20X30.
     */
    fun priceCodeToSize(priceCode: PriceCode): Size {
        return when (priceCode) {
            PriceCode.PRINT_9X13 -> Size._9X13
            PriceCode.PRINT_10X13 -> Size._10X13
            PriceCode.PRINT_10X15 -> Size._10X15
            PriceCode.PRINT_11X15 -> Size._11X15
            PriceCode.PRINT_13X13 -> Size._13X13
            PriceCode.PRINT_13X18 -> Size._13X18
            PriceCode.PRINT_15X20 -> Size._15X20
            PriceCode.PRINT_20X20 -> Size._20X20
            PriceCode.PRINT_20X25 -> Size._20X25
            PriceCode.PRINT_20X30 -> Size._20X30
            else -> Size._20X30
        }
    }

    /**
     * Concatenates the production code, "A", then "M" for matte or "B" otherwise, then the size
     * texts. A matte _10X15 print gives "FMAM1015".
     */
    fun getPhotoPrintProductCode(context: Context, print: Print): String {
        var s = getProductionCode(context) + "A"
        s += if (print.isMatte) "M" else "B"
        s += "${print.size.widthText}${print.size.heightText}"

        return s
    }

    companion object {
        const val CATEGORY_CODE = "FMA"

        fun productCategory(context: Context): ProductCategory {
            val cat = ProductCategory()
            cat.code = CATEGORY_CODE
            cat.name = context.getString(R.string.category_prints_pack)
            // Stores the drawable resource id as a string, not a web address.
            cat.imageUrl = R.drawable.grid_image_prints.toString()

            return cat
        }
    }

    enum class Size(val width: Float, val height: Float, val widthText: String, val heightText: String) {
        _9X13(89f, 127f, "9", "13"),
        _10X13(96f, 127f, "10", "13"),
        _10X15(102f, 152f, "10", "15"),
        _11X15(114f, 152f, "11", "15"),
        _13X13(127f, 127f, "13", "13"),
        _13X18(127f, 178f, "13", "18"),
        _15X20(152f, 203f, "15", "20"),
        _20X20(203f, 203f, "20", "20"),
        _20X25(203f, 254f, "20", "25"),
        _20X30(203f, 305f, "20", "30")
    }


    class CompiledPackage(
        val productCode: String,
        val photoPrints: ArrayList<Print>
    ) : Serializable {

        companion object {
            private const val serialVersionUID: Long = -4241771993603386605L
        }

        /**
         * Created on first read and kept afterwards, so repeated reads of one package return the
         * same value. Since it is a non-transient field, it is serialized along with the package.
         */
        val requestCode: String?
            get() {
                if (mRequestCode == null) regenerateRequestCode()
                return mRequestCode
            }

        private var mRequestCode: String? = null

        private fun regenerateRequestCode() {
            mRequestCode = "ad4" + Utils.generateRandomHexString(29)
        }
    }

    /**
     * Finds the stored ProductSize whose code equals CATEGORY_CODE. For each option whose size
     * label matches an enum, it appends that Size and the option's finish. Nothing is cleared
     * first, so each call appends again. A missing entry or an empty option list leaves both lists
     * unchanged.
     */
    fun getAvailableSize() {
        val application = MobileCore.getApplication()

        val pref = SharedPreferencesManager(application)
        val productSize = pref.productSize.firstOrNull { it.code == categoryCode }
        val options = productSize?.options
        if (!options.isNullOrEmpty()) {
            for (option in options) {
                // Match the option's size label (e.g. "10x15 cm") against the enum names
                val size = Size.values().firstOrNull {
                    // Only the text before the first space is compared, and the first enum whose
                    // name contains it wins.
                    it.name.contains(option.size.split(" ").first(), ignoreCase = true)
                }
                if (size != null) {
                    availableSizes.first.add(size)
                    availableSizes.second.add(option.photoFinish)
                }
            }
        }
    }
}
