/*
 * Models the landscape SmartDeco product: its price table, the sizes on offer, the canvas
 * measures, and the photo slot layouts a customer can pick from. Most members read the shared
 * state size, photosStyle and molding, and compute their answer on each read, so they follow
 * whatever those hold at that moment. canvasDesigns does most of the work: it picks one of six
 * literal tables by size, then one of three by photo style, and selectedCanvasDesign takes entry 0
 * of that result once, during construction. prices and the category code stay the same whatever
 * the current size. The companion builds a ProductCategory for a given Context from the same
 * category code, a string resource and a drawable id.
 */
package com.brirero.hofmann.model.products.smartdeco

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.measures.ItemMeasures

/**
 * Subclass of SmartDeco that fills in concrete values for the members it overrides. It takes no
 * constructor parameters, so every instance starts with size _30X20 and with design 0 for the
 * photosStyle that SmartDeco set up.
 */
class LandscapeSmartDeco: SmartDeco() {

    /**
     * Computed from the companion constant on each read instead of stored, so no instance holds
     * its own copy of the code.
     */
    override val categoryCode: String get() {
        return CATEGORY_CODE
    }

    /**
     * Holds 48 entries, eight per size: PVC and WOOD, each with the endings BB, BW, MB and MW.
     * Within one size, BB and BW share a price, as do MB and MW. WOOD costs 9.00 more than PVC,
     * and BB/BW costs 4.00 more than MB/MW. For 30X20 that gives 14.95 (PVC MB), 18.95 (PVC BB),
     * 23.95 (WOOD MB) and 27.95 (WOOD BB). Prices follow the codes, not the order of sizes: 60X30
     * PVC BB is 23.95, below 50X40 at 25.95. A code missing from this map makes get return null.
     */
    override val prices: HashMap<Product.PriceCode, Price> = hashMapOf(
        Pair(Product.PriceCode.SMART_DECO_PVC_30X20BB, Price(18.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_30X20BW, Price(18.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_30X20BB, Price(27.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_30X20BW, Price(27.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_40X30BB, Price(21.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_40X30BW, Price(21.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_40X30BB, Price(30.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_40X30BW, Price(30.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_50X40BB, Price(25.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_50X40BW, Price(25.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_50X40BB, Price(34.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_50X40BW, Price(34.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_60X30BB, Price(23.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_60X30BW, Price(23.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_60X30BB, Price(32.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_60X30BW, Price(32.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_60X40BB, Price(28.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_60X40BW, Price(28.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_60X40BB, Price(37.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_60X40BW, Price(37.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_80X60BB, Price(31.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_80X60BW, Price(31.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_80X60BB, Price(40.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_80X60BW, Price(40.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_30X20MB, Price(14.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_30X20MW, Price(14.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_30X20MB, Price(23.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_30X20MW, Price(23.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_40X30MB, Price(17.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_40X30MW, Price(17.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_40X30MB, Price(26.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_40X30MW, Price(26.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_50X40MB, Price(21.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_50X40MW, Price(21.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_50X40MB, Price(30.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_50X40MW, Price(30.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_60X30MB, Price(19.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_60X30MW, Price(19.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_60X30MB, Price(28.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_60X30MW, Price(28.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_60X40MB, Price(24.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_60X40MW, Price(24.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_60X40MB, Price(33.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_60X40MW, Price(33.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_80X60MB, Price(27.95f)),
        Pair(Product.PriceCode.SMART_DECO_PVC_80X60MW, Price(27.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_80X60MB, Price(36.95f)),
        Pair(Product.PriceCode.SMART_DECO_WOOD_80X60MW, Price(36.95f))
    )

    /**
     * Starts at _30X20, the first entry of sizes. Because canvasMeasures and canvasDesigns compute
     * from it on every read, a new value shows up at their next read. prices does not change with
     * it.
     */
    override var size: Size = Size._30X20
    /**
     * Keep this below size. canvasDesigns reads size while this initializer runs, and a
     * property declared later has not been set at that point. photosStyle belongs to SmartDeco,
     * whose initialization finishes before this class's starts. Index 0 is the two-slot design in
     * every table. The design is chosen only once, so later changes to size or photosStyle do not
     * replace it here. canvasDesigns builds new objects on every call, so this instance is
     * never the same reference as an entry from a later call.
     */
    override var selectedCanvasDesign: CanvasDesign = canvasDesigns[0]

    /**
     * Built anew on every read from the current size and molding, so it always matches them, and
     * each read returns a different object. The first two arguments come straight from size's
     * width and height. The third depends only on molding: 9f when molding is PVC and 20f for
     * every other value. For example, _60X40 with PVC gives CanvasMeasures(_60X40.width,
     * _60X40.height, 9f), and switching molding alone changes only the third value, to 20f.
     */
    override val canvasMeasures: CanvasMeasures get() {
        return CanvasMeasures(size.width, size.height, if (molding == Molding.PVC) 9f else 20f)
    }

    override val sizes: ArrayList<Size> get() {
        // A new list is returned on every call, so a caller can change it without affecting later
        // calls. The first entry, _30X20, matches the default of size. A size added here needs its
        // eight codes in prices and its own branch in canvasDesigns. Without a branch it
        // falls into the else branch.
        return arrayListOf(Size._30X20, Size._40X30, Size._50X40, Size._60X30, Size._60X40, Size._80X60)
    }

    // Photo slot layouts for the current size and photo style
    override val canvasDesigns: ArrayList<CanvasDesign> get() {
        // Every branch returns, so nothing falls through to the end of the function. Branches are
        // matched by value, so listing _60X30 before _50X40 has no effect, even though sizes
        // uses the other order.
        when (size) {
            // Every size has the same shape: three photo styles with six designs each. A given
            // index has the same slot count in all sizes: 2, 4, 4, 6, 7 and 16 for LANDSCAPE, 2,
            // 3, 5, 5, 8 and 24 for SQUARE, and 2, 2, 3, 4, 4 and 7 for MIXED. An index kept
            // across a size change therefore keeps its slot count, though not its numbers.
            Size._30X20 -> {
                // This when is an expression with no else, so it compiles only because LANDSCAPE,
                // SQUARE and MIXED cover every PhotosStyle value. A new value would need a branch
                // in all six of these when expressions.
                return when (photosStyle) {
                    PhotosStyle.LANDSCAPE -> {
                        // Each CanvasDesign wraps one list of ItemMeasures, one per photo slot,
                        // each built from four float literals. In the first design the two slots
                        // share 35, 100 and 134 and differ only in the first value, 40 against
                        // 164. The last design is a 4 by 4 grid of slots that all end in 38 and
                        // 28. Their first values step by 62 (40, 102, 164, 226) and their second
                        // values by 34 (37, 71, 105, 139). The trailing comma after it adds no
                        // element, so the list still has six designs.
                        arrayListOf(
                            CanvasDesign(arrayListOf(ItemMeasures(40f, 35f, 100f, 134f), ItemMeasures(164f, 35f, 100f, 134f))),
                            CanvasDesign(arrayListOf(ItemMeasures(30f, 43f, 58f, 90f), ItemMeasures(92f, 71f, 58f, 90f), ItemMeasures(154f, 43f, 58f, 90f), ItemMeasures(216f, 71f, 58f, 90f))),
                            CanvasDesign(arrayListOf(ItemMeasures(31f, 36f, 56f, 40f), ItemMeasures(93f, 36f, 180f, 132f), ItemMeasures(31f, 82f, 56f, 40f), ItemMeasures(31f, 128f, 56f, 40f))),
                            CanvasDesign(arrayListOf(ItemMeasures(33f, 40f, 74f, 58f), ItemMeasures(115f, 40f, 74f, 58f), ItemMeasures(197f, 40f, 74f, 58f), ItemMeasures(33f, 106f, 74f, 58f), ItemMeasures(115f, 106f, 74f, 58f), ItemMeasures(197f, 106f, 74f, 58f))),
                            CanvasDesign(arrayListOf(ItemMeasures(39f, 38f, 28f, 40f), ItemMeasures(71f, 38f, 162f, 128f), ItemMeasures(237f, 38f, 28f, 40f), ItemMeasures(39f, 82f, 28f, 40f), ItemMeasures(237f, 82f, 28f, 40f), ItemMeasures(39f, 126f, 28f, 40f), ItemMeasures(237f, 126f, 28f, 40f))),
                            CanvasDesign(arrayListOf(ItemMeasures(40f, 37f, 38f, 28f), ItemMeasures(102f, 37f, 38f, 28f), ItemMeasures(164f, 37f, 38f, 28f), ItemMeasures(226f, 37f, 38f, 28f), ItemMeasures(40f, 71f, 38f, 28f), ItemMeasures(102f, 71f, 38f, 28f), ItemMeasures(164f, 71f, 38f, 28f), ItemMeasures(226f, 71f, 38f, 28f), ItemMeasures(40f, 105f, 38f, 28f), ItemMeasures(102f, 105f, 38f, 28f), ItemMeasures(164f, 105f, 38f, 28f), ItemMeasures(226f, 105f, 38f, 28f), ItemMeasures(40f, 139f, 38f, 28f), ItemMeasures(102f, 139f, 38f, 28f), ItemMeasures(164f, 139f, 38f, 28f), ItemMeasures(226f, 139f, 38f, 28f))),)
                    }
                    PhotosStyle.SQUARE -> {
                        // In every SQUARE table of this getter, the third and fourth values of
                        // each slot are equal, for example 116 and 116 in the first design here.
                        // The 24-slot design is a 6 by 4 grid: first values run from 32 to 242 in
                        // steps of 42, and second values are 36, 70, 104 and 138, steps of 34.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(33f, 44f, 116f, 116f), ItemMeasures(155f, 44f, 116f, 116f))),
                            CanvasDesign(arrayListOf(ItemMeasures(32f, 64f, 76f, 76f), ItemMeasures(114f, 64f, 76f, 76f), ItemMeasures(196f, 64f, 76f, 76f))),
                            CanvasDesign(arrayListOf(ItemMeasures(38f, 46f, 54f, 54f), ItemMeasures(96f, 46f, 112f, 112f), ItemMeasures(212f, 46f, 54f, 54f), ItemMeasures(38f, 104f, 54f, 54f), ItemMeasures(212f, 104f, 54f, 54f))),
                            CanvasDesign(arrayListOf(ItemMeasures(32f, 44f, 116f, 116f), ItemMeasures(156f, 44f, 54f, 54f), ItemMeasures(218f, 44f, 54f, 54f), ItemMeasures(156f, 106f, 54f, 54f), ItemMeasures(218f, 106f, 54f, 54f))),
                            CanvasDesign(arrayListOf(ItemMeasures(31f, 41f, 56f, 56f), ItemMeasures(93f, 41f, 56f, 56f), ItemMeasures(155f, 41f, 56f, 56f), ItemMeasures(217f, 41f, 56f, 56f), ItemMeasures(31f, 107f, 56f, 56f), ItemMeasures(93f, 107f, 56f, 56f), ItemMeasures(155f, 107f, 56f, 56f), ItemMeasures(217f, 107f, 56f, 56f))),
                            CanvasDesign(arrayListOf(ItemMeasures(32f, 36f, 30f, 30f), ItemMeasures(74f, 36f, 30f, 30f), ItemMeasures(116f, 36f, 30f, 30f), ItemMeasures(158f, 36f, 30f, 30f), ItemMeasures(200f, 36f, 30f, 30f), ItemMeasures(242f, 36f, 30f, 30f), ItemMeasures(32f, 70f, 30f, 30f), ItemMeasures(74f, 70f, 30f, 30f), ItemMeasures(116f, 70f, 30f, 30f), ItemMeasures(158f, 70f, 30f, 30f), ItemMeasures(200f, 70f, 30f, 30f), ItemMeasures(242f, 70f, 30f, 30f), ItemMeasures(32f, 104f, 30f, 30f), ItemMeasures(74f, 104f, 30f, 30f), ItemMeasures(116f, 104f, 30f, 30f), ItemMeasures(158f, 104f, 30f, 30f), ItemMeasures(200f, 104f, 30f, 30f), ItemMeasures(242f, 104f, 30f, 30f), ItemMeasures(32f, 138f, 30f, 30f), ItemMeasures(74f, 138f, 30f, 30f), ItemMeasures(116f, 138f, 30f, 30f), ItemMeasures(158f, 138f, 30f, 30f), ItemMeasures(200f, 138f, 30f, 30f), ItemMeasures(242f, 138f, 30f, 30f))))
                    }
                    PhotosStyle.MIXED -> {
                        // MIXED designs combine slots whose last two values are equal with slots
                        // whose last two values differ. The first design here pairs 134 and 96
                        // with 96 and 96. In the fourth design the three small slots all have
                        // first value 56 and second values 36, 82 and 128, each 46 apart.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(32f, 54f, 134f, 96f), ItemMeasures(176f, 54f, 96f, 96f))),
                            CanvasDesign(arrayListOf(ItemMeasures(36f, 39f, 96f, 126f), ItemMeasures(142f, 39f, 126f, 126f))),
                            CanvasDesign(arrayListOf(ItemMeasures(31f, 38f, 172f, 128f), ItemMeasures(215f, 38f, 58f, 58f), ItemMeasures(215f, 108f, 58f, 58f))),
                            CanvasDesign(arrayListOf(ItemMeasures(56f, 36f, 54f, 40f), ItemMeasures(116f, 36f, 132f, 132f), ItemMeasures(56f, 82f, 54f, 40f), ItemMeasures(56f, 128f, 54f, 40f))),
                            CanvasDesign(arrayListOf(ItemMeasures(32f, 43f, 86f, 118f), ItemMeasures(124f, 43f, 56f, 56f), ItemMeasures(186f, 43f, 86f, 118f), ItemMeasures(124f, 105f, 56f, 56f))),
                            CanvasDesign(arrayListOf(ItemMeasures(30f, 39f, 54f, 40f), ItemMeasures(89f, 39f, 126f, 126f), ItemMeasures(220f, 39f, 54f, 40f), ItemMeasures(30f, 82f, 54f, 40f), ItemMeasures(220f, 82f, 54f, 40f), ItemMeasures(30f, 125f, 54f, 40f), ItemMeasures(220f, 125f, 54f, 40f))))
                    }

                }
            }
            // The 40X30 tables repeat the slot counts of 30X20 with their own literal numbers.
            // Nothing in this getter derives one size's values from another's, so a layout change
            // has to be made in each size separately.
            Size._40X30 -> {
                return when (photosStyle) {
                    PhotosStyle.LANDSCAPE -> {
                        // The second design gives four slots that all end in 80 and 124. Their
                        // first values are 36, 120, 204 and 288, steps of 84, and their second
                        // values alternate between 70 and 109.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(50f, 61f, 136f, 182f), ItemMeasures(218f, 61f, 136f, 182f))),
                            CanvasDesign(arrayListOf(ItemMeasures(36f, 70f, 80f, 124f), ItemMeasures(120f, 109f, 80f, 124f), ItemMeasures(204f, 70f, 80f, 124f), ItemMeasures(288f, 109f, 80f, 124f))),
                            CanvasDesign(arrayListOf(ItemMeasures(42f, 64f, 76f, 54f), ItemMeasures(122f, 64f, 240f, 176f), ItemMeasures(42f, 125f, 76f, 54f), ItemMeasures(42f, 186f, 76f, 54f))),
                            CanvasDesign(arrayListOf(ItemMeasures(34f, 66f, 104f, 80f), ItemMeasures(150f, 66f, 104f, 80f), ItemMeasures(266f, 66f, 104f, 80f), ItemMeasures(34f, 158f, 104f, 80f), ItemMeasures(150f, 158f, 104f, 80f), ItemMeasures(266f, 158f, 104f, 80f))),
                            CanvasDesign(arrayListOf(ItemMeasures(39f, 61f, 42f, 58f), ItemMeasures(85f, 61f, 234f, 182f), ItemMeasures(323f, 61f, 42f, 58f), ItemMeasures(39f, 123f, 42f, 58f), ItemMeasures(323f, 123f, 42f, 58f), ItemMeasures(39f, 185f, 42f, 58f), ItemMeasures(323f, 185f, 42f, 58f))),
                            CanvasDesign(arrayListOf(ItemMeasures(39f, 60f, 56f, 40f), ItemMeasures(129f, 60f, 56f, 40f), ItemMeasures(219f, 60f, 56f, 40f), ItemMeasures(309f, 60f, 56f, 40f), ItemMeasures(39f, 108f, 56f, 40f), ItemMeasures(129f, 108f, 56f, 40f), ItemMeasures(219f, 108f, 56f, 40f), ItemMeasures(309f, 108f, 56f, 40f), ItemMeasures(39f, 156f, 56f, 40f), ItemMeasures(129f, 156f, 56f, 40f), ItemMeasures(219f, 156f, 56f, 40f), ItemMeasures(309f, 156f, 56f, 40f), ItemMeasures(39f, 204f, 56f, 40f), ItemMeasures(129f, 204f, 56f, 40f), ItemMeasures(219f, 204f, 56f, 40f), ItemMeasures(309f, 204f, 56f, 40f))))
                    }
                    PhotosStyle.SQUARE -> {
                        // All six designs sit on one source line here. They are still six separate
                        // arguments to arrayListOf, in the same index order as in the other sizes.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(40f, 74f, 156f, 156f), ItemMeasures(208f, 74f, 156f, 156f))),CanvasDesign(arrayListOf(ItemMeasures(35f, 99f, 106f, 106f), ItemMeasures(149f, 99f, 106f, 106f), ItemMeasures(263f, 99f, 106f, 106f))),CanvasDesign(arrayListOf(ItemMeasures(33f, 69f, 80f, 80f), ItemMeasures(119f, 69f, 166f, 166f), ItemMeasures(291f, 69f, 80f, 80f), ItemMeasures(33f, 155f, 80f, 80f), ItemMeasures(291f, 155f, 80f, 80f))),CanvasDesign(arrayListOf(ItemMeasures(35f, 71f, 162f, 162f), ItemMeasures(207f, 71f, 76f, 76f), ItemMeasures(293f, 71f, 76f, 76f), ItemMeasures(207f, 157f, 76f, 76f), ItemMeasures(293f, 157f, 76f, 76f))),CanvasDesign(arrayListOf(ItemMeasures(30f, 66f, 80f, 80f), ItemMeasures(118f, 66f, 80f, 80f), ItemMeasures(206f, 66f, 80f, 80f), ItemMeasures(294f, 66f, 80f, 80f), ItemMeasures(30f, 158f, 80f, 80f), ItemMeasures(118f, 158f, 80f, 80f), ItemMeasures(206f, 158f, 80f, 80f), ItemMeasures(294f, 158f, 80f, 80f))),CanvasDesign(arrayListOf(ItemMeasures(33f, 60f, 43f, 43f), ItemMeasures(92f, 60f, 43f, 43f), ItemMeasures(151f, 60f, 43f, 43f), ItemMeasures(210f, 60f, 43f, 43f), ItemMeasures(269f, 60f, 43f, 43f), ItemMeasures(328f, 60f, 43f, 43f), ItemMeasures(33f, 107f, 43f, 43f), ItemMeasures(92f, 107f, 43f, 43f), ItemMeasures(151f, 107f, 43f, 43f), ItemMeasures(210f, 107f, 43f, 43f), ItemMeasures(269f, 107f, 43f, 43f), ItemMeasures(328f, 107f, 43f, 43f), ItemMeasures(33f, 154f, 43f, 43f), ItemMeasures(92f, 154f, 43f, 43f), ItemMeasures(151f, 154f, 43f, 43f), ItemMeasures(210f, 154f, 43f, 43f), ItemMeasures(269f, 154f, 43f, 43f), ItemMeasures(328f, 154f, 43f, 43f), ItemMeasures(33f, 201f, 43f, 43f), ItemMeasures(92f, 201f, 43f, 43f), ItemMeasures(151f, 201f, 43f, 43f), ItemMeasures(210f, 201f, 43f, 43f), ItemMeasures(269f, 201f, 43f, 43f), ItemMeasures(328f, 201f, 43f, 43f))))
                    }
                    PhotosStyle.MIXED -> {
                        // The first design pairs a slot ending in 178 and 128 with one ending in
                        // 128 and 128. Both start at second value 88, and their first values are
                        // 42 and 234.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(42f, 88f, 178f, 128f), ItemMeasures(234f, 88f, 128f, 128f))),CanvasDesign(arrayListOf(ItemMeasures(44f, 64f, 130f, 176f), ItemMeasures(184f, 64f, 176f, 176f))),CanvasDesign(arrayListOf(ItemMeasures(42f, 67f, 228f, 170f), ItemMeasures(284f, 67f, 78f, 78f), ItemMeasures(284f, 159f, 78f, 78f))),CanvasDesign(arrayListOf(ItemMeasures(73f, 62f, 74f, 54f), ItemMeasures(155f, 63f, 176f, 176f), ItemMeasures(73f, 124f, 74f, 54f), ItemMeasures(73f, 186f, 74f, 54f))),CanvasDesign(arrayListOf(ItemMeasures(31f, 69f, 122f, 166f), ItemMeasures(163f, 69f, 78f, 78f), ItemMeasures(251f, 69f, 122f, 166f), ItemMeasures(163f, 157f, 78f, 78f))),CanvasDesign(arrayListOf(ItemMeasures(41f, 67f, 72f, 54f), ItemMeasures(117f, 67f, 170f, 170f), ItemMeasures(291f, 67f, 72f, 54f), ItemMeasures(41f, 125f, 72f, 54f), ItemMeasures(291f, 125f, 72f, 54f), ItemMeasures(41f, 183f, 72f, 54f), ItemMeasures(291f, 183f, 72f, 54f))))
                    }

                }
            }
            // Reached only when size is exactly _60X30. In its second LANDSCAPE design the first
            // values step by 120 (64, 184, 304, 424), and the second values alternate between 37
            // and 87.
            Size._60X30 -> {
                return when (photosStyle) {
                    PhotosStyle.LANDSCAPE -> {
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(99f, 37f, 172f, 230f), ItemMeasures(333f, 37f, 172f, 230f))),CanvasDesign(arrayListOf(ItemMeasures(64f, 37f, 116f, 180f), ItemMeasures(184f, 87f, 116f, 180f), ItemMeasures(304f, 37f, 116f, 180f), ItemMeasures(424f, 87f, 116f, 180f))),CanvasDesign(arrayListOf(ItemMeasures(91f, 37f, 98f, 72f), ItemMeasures(199f, 37f, 314f, 230f), ItemMeasures(91f, 116f, 98f, 72f), ItemMeasures(91f, 195f, 98f, 72f))),CanvasDesign(arrayListOf(ItemMeasures(72f, 37f, 138f, 104f), ItemMeasures(232f, 37f, 138f, 104f), ItemMeasures(392f, 37f, 138f, 104f), ItemMeasures(72f, 163f, 138f, 104f), ItemMeasures(232f, 163f, 138f, 104f), ItemMeasures(392f, 163f, 138f, 104f))),CanvasDesign(arrayListOf(ItemMeasures(89f, 37f, 55f, 74f), ItemMeasures(149f, 37f, 306f, 230f), ItemMeasures(460f, 37f, 55f, 74f), ItemMeasures(89f, 115f, 55f, 74f), ItemMeasures(460f, 115f, 55f, 74f), ItemMeasures(89f, 193f, 55f, 74f), ItemMeasures(460f, 193f, 55f, 74f))),CanvasDesign(arrayListOf(ItemMeasures(84f, 38f, 70f, 51f), ItemMeasures(206f, 38f, 70f, 51f), ItemMeasures(328f, 38f, 70f, 51f), ItemMeasures(450f, 38f, 70f, 51f), ItemMeasures(84f, 97f, 70f, 51f), ItemMeasures(206f, 97f, 70f, 51f), ItemMeasures(328f, 97f, 70f, 51f), ItemMeasures(450f, 97f, 70f, 51f), ItemMeasures(84f, 156f, 70f, 51f), ItemMeasures(206f, 156f, 70f, 51f), ItemMeasures(328f, 156f, 70f, 51f), ItemMeasures(450f, 156f, 70f, 51f), ItemMeasures(84f, 215f, 70f, 51f), ItemMeasures(206f, 215f, 70f, 51f), ItemMeasures(328f, 215f, 70f, 51f), ItemMeasures(450f, 215f, 70f, 51f))))
                    }
                    PhotosStyle.SQUARE -> {
                        // The 24-slot design here is a 6 by 4 grid of slots ending in 54 and 54.
                        // First values run from 70 to 480 in steps of 82, and second values are
                        // 38, 96, 154 and 212, steps of 58.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(64f, 37f, 230f, 230f), ItemMeasures(310f, 37f, 230f, 230f))),CanvasDesign(arrayListOf(ItemMeasures(38f, 70f, 164f, 164f), ItemMeasures(220f, 70f, 164f, 164f), ItemMeasures(402f, 70f, 164f, 164f))),CanvasDesign(arrayListOf(ItemMeasures(67f, 37f, 110f, 110f), ItemMeasures(187f, 37f, 230f, 230f), ItemMeasures(427f, 37f, 110f, 110f), ItemMeasures(67f, 157f, 110f, 110f), ItemMeasures(427f, 157f, 110f, 110f))),CanvasDesign(arrayListOf(ItemMeasures(65f, 37f, 230f, 230f), ItemMeasures(311f, 37f, 106f, 106f), ItemMeasures(433f, 37f, 106f, 106f), ItemMeasures(311f, 161f, 106f, 106f), ItemMeasures(433f, 161f, 106f, 106f))),CanvasDesign(arrayListOf(ItemMeasures(67f, 37f, 110f, 110f), ItemMeasures(187f, 37f, 110f, 110f), ItemMeasures(307f, 37f, 110f, 110f), ItemMeasures(427f, 37f, 110f, 110f), ItemMeasures(67f, 157f, 110f, 110f), ItemMeasures(187f, 157f, 110f, 110f), ItemMeasures(307f, 157f, 110f, 110f), ItemMeasures(427f, 157f, 110f, 110f))),CanvasDesign(arrayListOf(ItemMeasures(70f, 38f, 54f, 54f), ItemMeasures(152f, 38f, 54f, 54f), ItemMeasures(234f, 38f, 54f, 54f), ItemMeasures(316f, 38f, 54f, 54f), ItemMeasures(398f, 38f, 54f, 54f), ItemMeasures(480f, 38f, 54f, 54f), ItemMeasures(70f, 96f, 54f, 54f), ItemMeasures(152f, 96f, 54f, 54f), ItemMeasures(234f, 96f, 54f, 54f), ItemMeasures(316f, 96f, 54f, 54f), ItemMeasures(398f, 96f, 54f, 54f), ItemMeasures(480f, 96f, 54f, 54f), ItemMeasures(70f, 154f, 54f, 54f), ItemMeasures(152f, 154f, 54f, 54f), ItemMeasures(234f, 154f, 54f, 54f), ItemMeasures(316f, 154f, 54f, 54f), ItemMeasures(398f, 154f, 54f, 54f), ItemMeasures(480f, 154f, 54f, 54f), ItemMeasures(70f, 212f, 54f, 54f), ItemMeasures(152f, 212f, 54f, 54f), ItemMeasures(234f, 212f, 54f, 54f), ItemMeasures(316f, 212f, 54f, 54f), ItemMeasures(398f, 212f, 54f, 54f), ItemMeasures(480f, 212f, 54f, 54f))))
                    }
                    PhotosStyle.MIXED -> {
                        // The first design pairs 290 and 208 with 208 and 208, the same pattern as
                        // the first 30X20 MIXED design. Its two shared values are 38 and 48 rather
                        // than 37, which most other 60X30 slots use.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(38f, 48f, 290f, 208f), ItemMeasures(358f, 48f, 208f, 208f))),CanvasDesign(arrayListOf(ItemMeasures(87f, 37f, 172f, 230f), ItemMeasures(287f, 37f, 230f, 230f))),CanvasDesign(arrayListOf(ItemMeasures(82f, 37f, 318f, 230f), ItemMeasures(418f, 37f, 104f, 104f), ItemMeasures(418f, 163f, 104f, 104f))),CanvasDesign(arrayListOf(ItemMeasures(134f, 37f, 98f, 72f), ItemMeasures(240f, 37f, 230f, 230f), ItemMeasures(134f, 116f, 98f, 72f), ItemMeasures(134f, 195f, 98f, 72f))),CanvasDesign(arrayListOf(ItemMeasures(64f, 37f, 170f, 230f), ItemMeasures(248f, 37f, 108f, 108f), ItemMeasures(370f, 37f, 170f, 230f), ItemMeasures(248f, 159f, 108f, 108f))),CanvasDesign(arrayListOf(ItemMeasures(80f, 37f, 98f, 72f), ItemMeasures(187f, 37f, 230f, 230f), ItemMeasures(426f, 37f, 98f, 72f), ItemMeasures(80f, 116f, 98f, 72f), ItemMeasures(426f, 116f, 98f, 72f), ItemMeasures(80f, 195f, 98f, 72f), ItemMeasures(426f, 195f, 98f, 72f))))
                    }
                }
            }
            // The 50X40 designs start lower than the 30X20 ones. For example, the first LANDSCAPE
            // design starts its slots at second value 87, against 35 at 30X20.
            Size._50X40 -> {
                return when (photosStyle) {
                    PhotosStyle.LANDSCAPE -> {
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(60f, 87f, 172f, 230f), ItemMeasures(272f, 87f, 172f, 230f))),CanvasDesign(arrayListOf(ItemMeasures(46f, 102f, 100f, 154f), ItemMeasures(150f, 148f, 100f, 154f), ItemMeasures(254f, 102f, 100f, 154f), ItemMeasures(358f, 148f, 100f, 154f))),CanvasDesign(arrayListOf(ItemMeasures(51f, 92f, 94f, 68f), ItemMeasures(153f, 92f, 300f, 220f), ItemMeasures(51f, 168f, 94f, 68f), ItemMeasures(51f, 244f, 94f, 68f))),CanvasDesign(arrayListOf(ItemMeasures(41f, 92f, 130f, 102f), ItemMeasures(187f, 92f, 130f, 102f), ItemMeasures(333f, 92f, 130f, 102f), ItemMeasures(41f, 210f, 130f, 102f), ItemMeasures(187f, 210f, 130f, 102f), ItemMeasures(333f, 210f, 130f, 102f))),CanvasDesign(arrayListOf(ItemMeasures(43f, 87f, 55f, 74f), ItemMeasures(102f, 87f, 300f, 230f), ItemMeasures(406f, 87f, 55f, 74f), ItemMeasures(43f, 165f, 55f, 74f), ItemMeasures(406f, 165f, 55f, 74f), ItemMeasures(43f, 243f, 55f, 74f), ItemMeasures(406f, 243f, 55f, 74f))),CanvasDesign(arrayListOf(ItemMeasures(49f, 88f, 70f, 51f), ItemMeasures(161f, 88f, 70f, 51f), ItemMeasures(273f, 88f, 70f, 51f), ItemMeasures(385f, 88f, 70f, 51f), ItemMeasures(49f, 147f, 70f, 51f), ItemMeasures(161f, 147f, 70f, 51f), ItemMeasures(273f, 147f, 70f, 51f), ItemMeasures(385f, 147f, 70f, 51f), ItemMeasures(49f, 206f, 70f, 51f), ItemMeasures(161f, 206f, 70f, 51f), ItemMeasures(273f, 206f, 70f, 51f), ItemMeasures(385f, 206f, 70f, 51f), ItemMeasures(49f, 265f, 70f, 51f), ItemMeasures(161f, 265f, 70f, 51f), ItemMeasures(273f, 265f, 70f, 51f), ItemMeasures(385f, 265f, 70f, 51f))))
                    }
                    PhotosStyle.SQUARE -> {
                        // In the third design the large slot has 100 and 204, and the lower small
                        // slots have 206 and 98. 100 + 204 and 206 + 98 both give 304.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(40f, 100f, 204f, 204f), ItemMeasures(260f, 100f, 204f, 204f))),CanvasDesign(arrayListOf(ItemMeasures(38f, 134f, 136f, 136f), ItemMeasures(184f, 134f, 136f, 136f), ItemMeasures(330f, 134f, 136f, 136f))),CanvasDesign(arrayListOf(ItemMeasures(43f, 100f, 98f, 98f), ItemMeasures(150f, 100f, 204f, 204f), ItemMeasures(363f, 100f, 98f, 98f), ItemMeasures(43f, 206f, 98f, 98f), ItemMeasures(363f, 206f, 98f, 98f))),CanvasDesign(arrayListOf(ItemMeasures(39f, 99f, 206f, 206f), ItemMeasures(259f, 99f, 96f, 96f), ItemMeasures(369f, 99f, 96f, 96f), ItemMeasures(259f, 209f, 96f, 96f), ItemMeasures(369f, 209f, 96f, 96f))),CanvasDesign(arrayListOf(ItemMeasures(37f, 97f, 100f, 100f), ItemMeasures(147f, 97f, 100f, 100f), ItemMeasures(257f, 97f, 100f, 100f), ItemMeasures(367f, 97f, 100f, 100f), ItemMeasures(37f, 207f, 100f, 100f), ItemMeasures(147f, 207f, 100f, 100f), ItemMeasures(257f, 207f, 100f, 100f), ItemMeasures(367f, 207f, 100f, 100f))),CanvasDesign(arrayListOf(ItemMeasures(45f, 88f, 54f, 54f), ItemMeasures(117f, 88f, 54f, 54f), ItemMeasures(189f, 88f, 54f, 54f), ItemMeasures(261f, 88f, 54f, 54f), ItemMeasures(333f, 88f, 54f, 54f), ItemMeasures(405f, 88f, 54f, 54f), ItemMeasures(45f, 146f, 54f, 54f), ItemMeasures(117f, 146f, 54f, 54f), ItemMeasures(189f, 146f, 54f, 54f), ItemMeasures(261f, 146f, 54f, 54f), ItemMeasures(333f, 146f, 54f, 54f), ItemMeasures(405f, 146f, 54f, 54f), ItemMeasures(45f, 204f, 54f, 54f), ItemMeasures(117f, 204f, 54f, 54f), ItemMeasures(189f, 204f, 54f, 54f), ItemMeasures(261f, 204f, 54f, 54f), ItemMeasures(333f, 204f, 54f, 54f), ItemMeasures(405f, 204f, 54f, 54f), ItemMeasures(45f, 262f, 54f, 54f), ItemMeasures(117f, 262f, 54f, 54f), ItemMeasures(189f, 262f, 54f, 54f), ItemMeasures(261f, 262f, 54f, 54f), ItemMeasures(333f, 262f, 54f, 54f), ItemMeasures(405f, 262f, 54f, 54f))))
                    }
                    PhotosStyle.MIXED -> {
                        // The fifth design places two slots ending in 136 and 186 at first values
                        // 62 and 306. Two slots ending in 88 and 88 sit between them at first
                        // value 208, with second values 109 and 207.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(44f, 118f, 234f, 168f), ItemMeasures(292f, 118f, 168f, 168f))),CanvasDesign(arrayListOf(ItemMeasures(52f, 92f, 164f, 220f), ItemMeasures(232f, 92f, 220f, 220f))),CanvasDesign(arrayListOf(ItemMeasures(50f, 97f, 290f, 210f), ItemMeasures(360f, 97f, 94f, 94f), ItemMeasures(360f, 211f, 94f, 94f))),CanvasDesign(arrayListOf(ItemMeasures(84f, 87f, 98f, 72f), ItemMeasures(190f, 87f, 230f, 230f), ItemMeasures(84f, 166f, 98f, 72f), ItemMeasures(84f, 245f, 98f, 72f))),CanvasDesign(arrayListOf(ItemMeasures(62f, 109f, 136f, 186f), ItemMeasures(208f, 109f, 88f, 88f), ItemMeasures(306f, 109f, 136f, 186f), ItemMeasures(208f, 207f, 88f, 88f))),CanvasDesign(arrayListOf(ItemMeasures(40f, 92f, 94f, 68f), ItemMeasures(142f, 92f, 220f, 220f), ItemMeasures(370f, 92f, 94f, 68f), ItemMeasures(40f, 168f, 94f, 68f), ItemMeasures(370f, 168f, 94f, 68f), ItemMeasures(40f, 244f, 94f, 68f), ItemMeasures(370f, 244f, 94f, 68f))))
                    }

                }
            }
            // Several 60X40 slots equal 60X30 slots with 50 added to the second value. The third
            // LANDSCAPE design has 87, 166 and 245 here against 37, 116 and 195 there, and the
            // same first, third and fourth values.
            Size._60X40 -> {
                return when (photosStyle) {
                    PhotosStyle.LANDSCAPE -> {
                        // The first design equals the first 50X40 LANDSCAPE design with 50 added
                        // to each first value: 110 and 322 here against 60 and 272 there. The
                        // other values are 87, 172 and 230 in both.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(110f, 87f, 172f, 230f), ItemMeasures(322f, 87f, 172f, 230f))),CanvasDesign(arrayListOf(ItemMeasures(76f, 92f, 110f, 170f), ItemMeasures(190f, 142f, 110f, 170f), ItemMeasures(304f, 92f, 110f, 170f), ItemMeasures(418f, 142f, 110f, 170f))),CanvasDesign(arrayListOf(ItemMeasures(91f, 87f, 98f, 72f), ItemMeasures(199f, 87f, 314f, 230f), ItemMeasures(91f, 166f, 98f, 72f), ItemMeasures(91f, 245f, 98f, 72f))),CanvasDesign(arrayListOf(ItemMeasures(85f, 90f, 134f, 104f), ItemMeasures(235f, 90f, 134f, 104f), ItemMeasures(385f, 90f, 134f, 104f), ItemMeasures(85f, 210f, 134f, 104f), ItemMeasures(235f, 210f, 134f, 104f), ItemMeasures(385f, 210f, 134f, 104f))),CanvasDesign(arrayListOf(ItemMeasures(93f, 87f, 55f, 74f), ItemMeasures(152f, 87f, 300f, 230f), ItemMeasures(456f, 87f, 55f, 74f), ItemMeasures(93f, 165f, 55f, 74f), ItemMeasures(456f, 165f, 55f, 74f), ItemMeasures(93f, 243f, 55f, 74f), ItemMeasures(456f, 243f, 55f, 74f))),CanvasDesign(arrayListOf(ItemMeasures(99f, 88f, 70f, 51f), ItemMeasures(211f, 88f, 70f, 51f), ItemMeasures(323f, 88f, 70f, 51f), ItemMeasures(435f, 88f, 70f, 51f), ItemMeasures(99f, 147f, 70f, 51f), ItemMeasures(211f, 147f, 70f, 51f), ItemMeasures(323f, 147f, 70f, 51f), ItemMeasures(435f, 147f, 70f, 51f), ItemMeasures(99f, 206f, 70f, 51f), ItemMeasures(211f, 206f, 70f, 51f), ItemMeasures(323f, 206f, 70f, 51f), ItemMeasures(435f, 206f, 70f, 51f), ItemMeasures(99f, 265f, 70f, 51f), ItemMeasures(211f, 265f, 70f, 51f), ItemMeasures(323f, 265f, 70f, 51f), ItemMeasures(435f, 265f, 70f, 51f))))
                    }
                    PhotosStyle.SQUARE -> {
                        // The trailing comma at the end of this list adds no seventh design.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(84f, 97f, 210f, 210f), ItemMeasures(310f, 97f, 210f, 210f))),CanvasDesign(arrayListOf(ItemMeasures(76f, 130f, 144f, 144f), ItemMeasures(230f, 130f, 144f, 144f), ItemMeasures(384f, 130f, 144f, 144f))),CanvasDesign(arrayListOf(ItemMeasures(83f, 95f, 102f, 102f), ItemMeasures(195f, 95f, 214f, 214f), ItemMeasures(419f, 95f, 102f, 102f), ItemMeasures(83f, 207f, 102f, 102f), ItemMeasures(419f, 207f, 102f, 102f))),CanvasDesign(arrayListOf(ItemMeasures(83f, 96f, 212f, 212f), ItemMeasures(310f, 96f, 98f, 98f), ItemMeasures(423f, 96f, 98f, 98f), ItemMeasures(310f, 210f, 98f, 98f), ItemMeasures(423f, 210f, 98f, 98f))),CanvasDesign(arrayListOf(ItemMeasures(75f, 89f, 106f, 106f), ItemMeasures(191f, 89f, 106f, 106f), ItemMeasures(307f, 89f, 106f, 106f), ItemMeasures(423f, 89f, 106f, 106f), ItemMeasures(75f, 209f, 106f, 106f), ItemMeasures(191f, 209f, 106f, 106f), ItemMeasures(307f, 209f, 106f, 106f), ItemMeasures(423f, 209f, 106f, 106f))),CanvasDesign(arrayListOf(ItemMeasures(95f, 88f, 54f, 54f), ItemMeasures(167f, 88f, 54f, 54f), ItemMeasures(239f, 88f, 54f, 54f), ItemMeasures(311f, 88f, 54f, 54f), ItemMeasures(383f, 88f, 54f, 54f), ItemMeasures(455f, 88f, 54f, 54f), ItemMeasures(95f, 146f, 54f, 54f), ItemMeasures(167f, 146f, 54f, 54f), ItemMeasures(239f, 146f, 54f, 54f), ItemMeasures(311f, 146f, 54f, 54f), ItemMeasures(383f, 146f, 54f, 54f), ItemMeasures(455f, 146f, 54f, 54f), ItemMeasures(95f, 204f, 54f, 54f), ItemMeasures(167f, 204f, 54f, 54f), ItemMeasures(239f, 204f, 54f, 54f), ItemMeasures(311f, 204f, 54f, 54f), ItemMeasures(383f, 204f, 54f, 54f), ItemMeasures(455f, 204f, 54f, 54f), ItemMeasures(95f, 262f, 54f, 54f), ItemMeasures(167f, 262f, 54f, 54f), ItemMeasures(239f, 262f, 54f, 54f), ItemMeasures(311f, 262f, 54f, 54f), ItemMeasures(383f, 262f, 54f, 54f), ItemMeasures(455f, 262f, 54f, 54f))), )
                    }
                    PhotosStyle.MIXED -> {
                        // The sixth design equals the sixth 60X30 MIXED design with 50 added to
                        // each second value: 87, 166 and 245 here against 37, 116 and 195 there.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(84f, 116f, 240f, 172f), ItemMeasures(348f, 116f, 172f, 172f))),CanvasDesign(arrayListOf(ItemMeasures(87f, 87f, 172f, 230f), ItemMeasures(287f, 87f, 230f, 230f))),CanvasDesign(arrayListOf(ItemMeasures(87f, 87f, 312f, 230f), ItemMeasures(413f, 87f, 104f, 104f), ItemMeasures(413f, 213f, 104f, 104f))),CanvasDesign(arrayListOf(ItemMeasures(134f, 87f, 98f, 72f), ItemMeasures(240f, 87f, 230f, 230f), ItemMeasures(134f, 166f, 98f, 72f), ItemMeasures(134f, 245f, 98f, 72f))),CanvasDesign(arrayListOf(ItemMeasures(85f, 97f, 154f, 210f), ItemMeasures(253f, 97f, 98f, 98f), ItemMeasures(365f, 97f, 154f, 210f), ItemMeasures(253f, 209f, 98f, 98f))),CanvasDesign(arrayListOf(ItemMeasures(80f, 87f, 98f, 72f), ItemMeasures(187f, 87f, 230f, 230f), ItemMeasures(426f, 87f, 98f, 72f), ItemMeasures(80f, 166f, 98f, 72f), ItemMeasures(426f, 166f, 98f, 72f), ItemMeasures(80f, 245f, 98f, 72f), ItemMeasures(426f, 245f, 98f, 72f))))
                    }

                }
            }
            else -> {
                // Of the sizes in sizes, only _80X60 reaches this branch. Any other Size
                // value held by size also falls in here and gets these layouts rather than an
                // error.
                return when (photosStyle) {
                    // These tables hold the largest values in the getter. The first design has
                    // slots ending in 260 and 350, against 100 and 134 in the first 30X20 design.
                    PhotosStyle.LANDSCAPE -> {
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(112f, 127f, 260f, 350f), ItemMeasures(432f, 127f, 260f, 350f))),CanvasDesign(arrayListOf(ItemMeasures(66f, 139f, 162f, 252f), ItemMeasures(236f, 213f, 162f, 252f), ItemMeasures(406f, 139f, 162f, 252f), ItemMeasures(576f, 213f, 162f, 252f))),CanvasDesign(arrayListOf(ItemMeasures(111f, 144f, 136f, 100f), ItemMeasures(261f, 144f, 432f, 316f), ItemMeasures(111f, 252f, 136f, 100f), ItemMeasures(111f, 360f, 136f, 100f))),CanvasDesign(arrayListOf(ItemMeasures(98f, 145f, 188f, 146f), ItemMeasures(308f, 145f, 188f, 146f), ItemMeasures(518f, 145f, 188f, 146f), ItemMeasures(98f, 313f, 188f, 146f), ItemMeasures(308f, 313f, 188f, 146f), ItemMeasures(518f, 313f, 188f, 146f))),CanvasDesign(arrayListOf(ItemMeasures(73f, 121f, 86f, 116f), ItemMeasures(166f, 121f, 472f, 362f), ItemMeasures(645f, 121f, 86f, 116f), ItemMeasures(73f, 244f, 86f, 116f), ItemMeasures(645f, 244f, 86f, 116f), ItemMeasures(73f, 367f, 86f, 116f), ItemMeasures(645f, 367f, 86f, 116f))),CanvasDesign(arrayListOf(ItemMeasures(79f, 124f, 112f, 80f), ItemMeasures(257f, 124f, 112f, 80f), ItemMeasures(435f, 124f, 112f, 80f), ItemMeasures(613f, 124f, 112f, 80f), ItemMeasures(79f, 216f, 112f, 80f), ItemMeasures(257f, 216f, 112f, 80f), ItemMeasures(435f, 216f, 112f, 80f), ItemMeasures(613f, 216f, 112f, 80f), ItemMeasures(79f, 308f, 112f, 80f), ItemMeasures(257f, 308f, 112f, 80f), ItemMeasures(435f, 308f, 112f, 80f), ItemMeasures(613f, 308f, 112f, 80f), ItemMeasures(79f, 400f, 112f, 80f), ItemMeasures(257f, 400f, 112f, 80f), ItemMeasures(435f, 400f, 112f, 80f), ItemMeasures(613f, 400f, 112f, 80f))))
                    }
                    PhotosStyle.SQUARE -> {
                        // The 24-slot design is a 6 by 4 grid of slots ending in 82 and 82. First
                        // values run from 81 to 641 in steps of 112, and second values are 126,
                        // 216, 306 and 396, steps of 90.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(79f, 146f, 312f, 312f), ItemMeasures(413f, 146f, 312f, 312f))),CanvasDesign(arrayListOf(ItemMeasures(80f, 200f, 204f, 204f), ItemMeasures(300f, 200f, 204f, 204f), ItemMeasures(520f, 200f, 204f, 204f))),CanvasDesign(arrayListOf(ItemMeasures(64f, 137f, 158f, 158f), ItemMeasures(237f, 137f, 330f, 330f), ItemMeasures(582f, 137f, 158f, 158f), ItemMeasures(64f, 309f, 158f, 158f), ItemMeasures(582f, 309f, 158f, 158f))),CanvasDesign(arrayListOf(ItemMeasures(74f, 142f, 320f, 320f), ItemMeasures(414f, 142f, 148f, 148f), ItemMeasures(582f, 142f, 148f, 148f), ItemMeasures(414f, 314f, 148f, 148f), ItemMeasures(582f, 314f, 148f, 148f))),CanvasDesign(arrayListOf(ItemMeasures(76f, 139f, 154f, 154f), ItemMeasures(242f, 139f, 154f, 154f), ItemMeasures(408f, 139f, 154f, 154f), ItemMeasures(574f, 139f, 154f, 154f), ItemMeasures(76f, 311f, 154f, 154f), ItemMeasures(242f, 311f, 154f, 154f), ItemMeasures(408f, 311f, 154f, 154f), ItemMeasures(574f, 311f, 154f, 154f))),CanvasDesign(arrayListOf(ItemMeasures(81f, 126f, 82f, 82f), ItemMeasures(193f, 126f, 82f, 82f), ItemMeasures(305f, 126f, 82f, 82f), ItemMeasures(417f, 126f, 82f, 82f), ItemMeasures(529f, 126f, 82f, 82f), ItemMeasures(641f, 126f, 82f, 82f), ItemMeasures(81f, 216f, 82f, 82f), ItemMeasures(193f, 216f, 82f, 82f), ItemMeasures(305f, 216f, 82f, 82f), ItemMeasures(417f, 216f, 82f, 82f), ItemMeasures(529f, 216f, 82f, 82f), ItemMeasures(641f, 216f, 82f, 82f), ItemMeasures(81f, 306f, 82f, 82f), ItemMeasures(193f, 306f, 82f, 82f), ItemMeasures(305f, 306f, 82f, 82f), ItemMeasures(417f, 306f, 82f, 82f), ItemMeasures(529f, 306f, 82f, 82f), ItemMeasures(641f, 306f, 82f, 82f), ItemMeasures(81f, 396f, 82f, 82f), ItemMeasures(193f, 396f, 82f, 82f), ItemMeasures(305f, 396f, 82f, 82f), ItemMeasures(417f, 396f, 82f, 82f), ItemMeasures(529f, 396f, 82f, 82f), ItemMeasures(641f, 396f, 82f, 82f))))
                    }
                    PhotosStyle.MIXED -> {
                        // In the fourth design the three smaller slots all have first value 130
                        // and second values 116, 244 and 372, steps of 128. The large slot beside
                        // them has 302, 116, 372 and 372.
                        arrayListOf(CanvasDesign(arrayListOf(ItemMeasures(94f, 180f, 340f, 244f), ItemMeasures(466f, 180f, 244f, 244f))),CanvasDesign(arrayListOf(ItemMeasures(107f, 144f, 236f, 316f), ItemMeasures(381f, 144f, 316f, 316f))),CanvasDesign(arrayListOf(ItemMeasures(107f, 145f, 428f, 314f), ItemMeasures(555f, 145f, 142f, 142f), ItemMeasures(555f, 317f, 142f, 142f))),CanvasDesign(arrayListOf(ItemMeasures(130f, 116f, 158f, 116f), ItemMeasures(302f, 116f, 372f, 372f), ItemMeasures(130f, 244f, 158f, 116f), ItemMeasures(130f, 372f, 158f, 116f))),CanvasDesign(arrayListOf(ItemMeasures(95f, 153f, 218f, 298f), ItemMeasures(333f, 153f, 138f, 138f), ItemMeasures(491f, 153f, 218f, 298f), ItemMeasures(333f, 313f, 138f, 138f))),CanvasDesign(arrayListOf(ItemMeasures(100f, 145f, 134f, 98f), ItemMeasures(246f, 145f, 312f, 312f), ItemMeasures(570f, 145f, 134f, 98f), ItemMeasures(100f, 253f, 134f, 98f), ItemMeasures(570f, 253f, 134f, 98f), ItemMeasures(100f, 361f, 134f, 98f), ItemMeasures(570f, 361f, 134f, 98f))))
                    }

                }
            }
        }
    }



    /**
     * Its members need no instance, so a category can be built before any LandscapeSmartDeco
     * exists.
     */
    companion object {

        /**
         * Shared by categoryCode and productCategory(); one edit here changes both.
         */
        const val CATEGORY_CODE = "CM302042"

        /**
         * Builds a new ProductCategory on each call with no caching, so two calls return distinct
         * objects. The Context is used only to resolve the name string, so a Context with another
         * locale gives another name for the same code.
         */
        fun productCategory(context: Context): ProductCategory {
            // apply runs the three assignments on the fresh object and returns that same object,
            // so the caller receives it fully set.
            return ProductCategory().apply {
                code = CATEGORY_CODE
                // getString resolves the text for the Context's configuration at the moment of the
                // call. The stored name does not change later if the locale does.
                name = context.getString(R.string.category_smart_deco_landscape)
                // R.drawable values are Int ids generated at build time, and toString stores that
                // number as decimal text rather than a link or file path. Loading the banner from
                // imageUrl means parsing it back to an Int resource id.
                imageUrl = R.drawable.product_category_banner_landscape.toString()
            }
        }
    }
}
