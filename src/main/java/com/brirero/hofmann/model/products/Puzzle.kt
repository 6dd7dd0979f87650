/*
 * Models a puzzle gift whose print area is split into photo slots. The current size picks both the
 * price code and the set of slot layouts from getPuzzleDesigns. selectedPuzzleDesign decides how
 * many photos are needed and what crop each photo gets, matched by its position in photos.
 * getAvailableSize narrows the offered sizes from saved product options, then resets size and the
 * selected layout together, since a layout built for one size carries that size's dimensions.
 */
package com.brirero.hofmann.model.products

import android.app.Application
import android.content.Context
import com.adobe.marketing.mobile.MobileCore
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.Serializable

class Puzzle : Gift() {
    companion object {
        const val CATEGORY_CODE = "UZB"
        const val MARGIN = 10.0f
        /**
         * Builds the category entry for this product; imageUrl holds the drawable resource id
         * converted to text rather than a URL.
         */
        fun productCategory(context: Context): ProductCategory {
            val category = ProductCategory()
            category.code = CATEGORY_CODE
            category.name = context.getString(R.string.category_puzzle)
            category.imageUrl = R.drawable.category_puzzle.toString()
            return category
        }
    }

    override val categoryCode: String get() {
        return CATEGORY_CODE
    }

    /**
     * getPriceCode maps the current size to one of these keys.
     */
    override val prices = hashMapOf(
        Product.PriceCode.PUZZLE_70X50     to Price(34.95f),
        Product.PriceCode.PUZZLE_69X46     to Price(32.95f)
    )

    /**
     * One layout: a list of photo slots whose count sets the required photo count and whose width
     * and height set each photo's crop.
     */
    class PuzzleDesign (val photosMeasures: ArrayList<ItemMeasures>) : Serializable
    val availableSizes = ArrayList<Size>()
    /**
     * availableSizes has just been created empty when this runs, so size always starts as _69X46
     * until getAvailableSize replaces it.
     */
    var size = if(availableSizes.isNotEmpty()) {
        availableSizes.first()
    } else {
        Size._69X46
    }
    /**
     * Must stay below size, because getPuzzleDesigns reads size during construction. Setting size
     * later does not update this; it has to be picked again from getPuzzleDesigns, as
     * getAvailableSize does.
     */
    var selectedPuzzleDesign = getPuzzleDesigns()[0]
    enum class Size(
        val width: Float,
        val height: Float,
        val widthText: String,
        val heightText: String,
        val piecesText: String
    ){
        /**
         * The piece counts here are the same words getAvailableSize looks for in saved options.
         */
        _70X50(720.0f, 520.0f, "70", "50", "1000"),
        _69X46(700.0f, 470.0f, "69", "46", "500");
    
    }

    // Sizes offered for this category are derived from the piece count of the saved options
     fun getAvailableSize() {

        // Reads the saved per-category options; when no entry has this category code, or it has no
        // options, the method changes nothing.
        val application: Application = MobileCore.getApplication()
        val productsSize = SharedPreferencesManager(application).productSize
        val productSize = productsSize.find { productSize -> productSize.code == categoryCode }
        val options = productSize?.options

        if(options != null && options.isNotEmpty()){
            // Only the first space-separated word of each option counts: "1000 pieces" gives
            // "1000" and adds _70X50, "500" adds _69X46, and any other word is ignored.
            options.forEach { option ->
                when(option.size.split(" ").first()){
                    "500" -> {
                        availableSizes.add(Size._69X46)
                    }
                    "1000" -> {
                        availableSizes.add(Size._70X50)
                    }
                }
            }
            // If no option matched, size keeps its current value. Entries are appended and
            // never cleared, so a repeated call adds duplicates while the first entry stays the same.
            size = availableSizes.firstOrNull() ?: size
            // Reset because the old layout's slots carry the previous size's dimensions.
            selectedPuzzleDesign = getPuzzleDesigns()[0]
        }
    }

    /**
     * Builds fresh lists on each call: five layouts for the current size with 1, 2, 3, 3 and 4
     * slots, made from the full area, halves and quarters. For _70X50 a half is 360 wide or 260
     * high; for _69X46 it is 350 or 235. Index 0 is always the single full-size slot.
     */
    fun getPuzzleDesigns(): ArrayList<PuzzleDesign> {
        when (size){
            Size._70X50 -> {
                return arrayListOf(
                        PuzzleDesign(arrayListOf(
                                ItemMeasures(0.0f, 0.0f, Size._70X50.width, Size._70X50.height)
                        )),
                        PuzzleDesign(arrayListOf(
                                ItemMeasures(0.0f, 0.0f, Size._70X50.width / 2, Size._70X50.height),
                                ItemMeasures(Size._70X50.width / 2, 0.0f, Size._70X50.width / 2, Size._70X50.height)
                        )),
                        PuzzleDesign(arrayListOf(
                                ItemMeasures(0.0f, 0.0f, Size._70X50.width / 2, Size._70X50.height),
                                ItemMeasures(Size._70X50.width / 2,  0.0f, Size._70X50.width / 2, Size._70X50.height / 2),
                                ItemMeasures(Size._70X50.width / 2, Size._70X50.height / 2, Size._70X50.width / 2, Size._70X50.height / 2)
                        )),
                        PuzzleDesign(arrayListOf(
                                ItemMeasures(0.0f, 0.0f, Size._70X50.width / 2, Size._70X50.height / 2),
                                ItemMeasures(0.0f, Size._70X50.height / 2, Size._70X50.width / 2, Size._70X50.height / 2),
                                ItemMeasures(Size._70X50.width / 2, 0.0f, Size._70X50.width / 2, Size._70X50.height)
                        )),
                        PuzzleDesign(arrayListOf(
                                ItemMeasures(0.0f, 0.0f, Size._70X50.width / 2, Size._70X50.height / 2),
                                ItemMeasures(0.0f, Size._70X50.height / 2, Size._70X50.width / 2, Size._70X50.height / 2),
                                ItemMeasures(Size._70X50.width / 2, 0.0f, Size._70X50.width / 2, Size._70X50.height / 2),
                                ItemMeasures(Size._70X50.width / 2, Size._70X50.height / 2, Size._70X50.width / 2, Size._70X50.height / 2)
                        ))
                )
            }

            Size._69X46 -> {
                return arrayListOf(
                    PuzzleDesign(arrayListOf(
                        ItemMeasures(0.0f, 0.0f, Size._69X46.width, Size._69X46.height)
                    )),
                    PuzzleDesign(arrayListOf(
                        ItemMeasures(0.0f, 0.0f, Size._69X46.width / 2, Size._69X46.height),
                        ItemMeasures(Size._69X46.width / 2, 0.0f, Size._69X46.width / 2, Size._69X46.height)
                    )),
                    PuzzleDesign(arrayListOf(
                        ItemMeasures(0.0f, 0.0f, Size._69X46.width / 2, Size._69X46.height),
                        ItemMeasures(Size._69X46.width / 2,  0.0f, Size._69X46.width / 2, Size._69X46.height / 2),
                        ItemMeasures(Size._69X46.width / 2, Size._69X46.height / 2, Size._69X46.width / 2, Size._69X46.height / 2)
                    )),
                    PuzzleDesign(arrayListOf(
                        ItemMeasures(0.0f, 0.0f, Size._69X46.width / 2, Size._69X46.height / 2),
                        ItemMeasures(0.0f, Size._69X46.height / 2, Size._69X46.width / 2, Size._69X46.height / 2),
                        ItemMeasures(Size._69X46.width / 2, 0.0f, Size._69X46.width / 2, Size._69X46.height)
                    )),
                    PuzzleDesign(arrayListOf(
                        ItemMeasures(0.0f, 0.0f, Size._69X46.width / 2, Size._69X46.height / 2),
                        ItemMeasures(0.0f, Size._69X46.height / 2, Size._69X46.width / 2, Size._69X46.height / 2),
                        ItemMeasures(Size._69X46.width / 2, 0.0f, Size._69X46.width / 2, Size._69X46.height / 2),
                        ItemMeasures(Size._69X46.width / 2, Size._69X46.height / 2, Size._69X46.width / 2, Size._69X46.height / 2)
                    ))
                )
            }
        }
    }

    /**
     * Exhaustive over Size, so a new Size will not compile until it gets a branch here and in
     * getPuzzleDesigns.
     */
    override fun getPriceCode(context: Context): PriceCode {
        return when(size){
            Size._70X50 -> Product.PriceCode.PUZZLE_70X50
            Size._69X46 -> Product.PriceCode.PUZZLE_69X46
        }
    }

    /**
     * Min and max are equal, so exactly one photo per slot of the selected layout is required.
     */
    override fun getMinPhotosCount(context: Context): Int {
        return selectedPuzzleDesign.photosMeasures.size
    }

    override fun getMaxPhotosCount(context: Context): Int {
        return selectedPuzzleDesign.photosMeasures.size
    }

    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {
        // Photos are matched to slots by their position in photos, found by id. For example, the
        // third photo with a three-slot layout gets slot 2's width and height. A photo not in the
        // list yields (0, 0).
        val imageViewPosition = photos.map { photo -> photo.id }.indexOf(photo.id).takeIf { it != -1 }
        return imageViewPosition?.let { position ->
            Pair(selectedPuzzleDesign.photosMeasures[position].width, selectedPuzzleDesign.photosMeasures[position].height)
        } ?: Pair(0.0f, 0.0f)
    }
    
}
