/*
 * Describes the square variant of a photo-collage product: three square sizes, canvas measures
 * whose third value depends on the molding, a fixed table of photo-slot layouts for each size and
 * photo style, and a price table keyed by price code. The layout getter rebuilds its nested lists
 * on every read from the current size and photosStyle. It therefore always reflects the present
 * choices. selectedCanvasDesign, by contrast, is captured once when the object is built. The
 * companion object holds the category code that categoryCode returns, and it builds the matching
 * category entry with a localized name and an image reference.
 */
package com.brirero.hofmann.model.products.smartdeco

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product.PriceCode
import com.brirero.hofmann.model.products.measures.ItemMeasures

/**
 * Supplies the square-specific data that SmartDeco declares as overrides. The mutable state here
 * is size, selectedCanvasDesign and the entries of the prices map. Every other member is either
 * constant or is recomputed from size, photosStyle and molding each time it is read.
 */
class SquareSmartDeco : SmartDeco() {
    /**
     * The default is the smallest size and the first entry of sizes. Kotlin runs property
     * initializers in declaration order, so this value is already set when selectedCanvasDesign is
     * initialized further down.
     */
    override var size = Size._20X20
    /**
     * Returns a new list on each read, so a caller that modifies it does not change what the next
     * caller sees. A size value outside these three would still get layouts, because canvasDesigns
     * sends anything that is not 20x20 or 30x30 to its else branch.
     */
    override val sizes: ArrayList<Size>
        get() = arrayListOf(Size._20X20, Size._30X30, Size._40X40)

    /**
     * Width and height come straight from the current size. The third value is 9 when the molding
     * is PVC and 20 for every other molding. Because this is a getter, a change to size or molding
     * shows up on the next read without any refresh step.
     */
    override val canvasMeasures: CanvasMeasures
        get() = CanvasMeasures(size.width, size.height, if (molding == Molding.PVC) 9F else 20F)

    // Photo slot layouts for the current size and photo style
    override val canvasDesigns: ArrayList<CanvasDesign>
        get() = when (size) {
            // Each style yields six designs in a fixed order. By index, they hold 1, 2, 3, 3, 4
            // and 6 slots for LANDSCAPE; 1, 2, 4, 4, 9 and 16 for SQUARE; and 4, 4, 4, 4, 5 and 7
            // for MIXED. The 30x30 and 40x40 branches repeat those counts, so a design index means
            // the same number of photos at every size. The inner when has no else, so adding a new
            // PhotosStyle value stops compilation until all three inner whens handle it.
            Size._20X20 -> when (photosStyle) {
                // In each entry, the first two numbers move from slot to slot while the last two
                // describe the slot's extent. For example, the two-photo design places 65-wide
                // slots at 32 and 107. The first slot ends at 97, which leaves a 10-unit gap
                // before the second.
                PhotosStyle.LANDSCAPE -> arrayListOf(
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(30F, 46F, 144F, 112F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(32F, 55F, 65F, 95F),
                            ItemMeasures(107F, 55F, 65F, 95F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(34F, 50F, 66F, 104F),
                            ItemMeasures(104F, 50F, 66F, 50F),
                            ItemMeasures(104F, 104F, 66F, 50F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(37F, 30F, 130F, 90F),
                            ItemMeasures(37F, 130F, 60F, 44F),
                            ItemMeasures(107F, 130F, 60F, 44F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(30F, 44F, 70F, 56F),
                            ItemMeasures(104F, 44F, 70F, 56F),
                            ItemMeasures(30F, 104F, 70F, 56F),
                            ItemMeasures(104F, 104F, 70F, 56F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(40F, 32F, 60F, 44F),
                            ItemMeasures(104F, 32F, 60F, 44F),
                            ItemMeasures(40F, 80F, 60F, 44F),
                            ItemMeasures(104F, 80F, 60F, 44F),
                            ItemMeasures(40F, 128F, 60F, 44F),
                            ItemMeasures(104F, 128F, 60F, 44F)
                        )
                    )
                )
                // The grid designs are built from a fixed step, equal to the slot extent plus a
                // gap. In the 9-slot design, offsets 30, 80 and 130 step by 50 with 44-unit slots,
                // a gap of 6. In the 16-slot design, offsets 28, 66, 104 and 142 step by 38 with
                // 34-unit slots, a gap of 4.
                PhotosStyle.SQUARE -> arrayListOf(
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(32F, 32F, 140F, 140F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(68F, 31F, 68F, 68F),
                            ItemMeasures(68F, 105F, 68F, 68F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(27F, 27F, 72F, 72F),
                            ItemMeasures(105F, 27F, 72F, 72F),
                            ItemMeasures(27F, 105F, 72F, 72F),
                            ItemMeasures(105F, 105F, 72F, 72F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(52F, 27F, 100F, 100F),
                            ItemMeasures(29F, 131F, 46F, 46F),
                            ItemMeasures(79F, 131F, 46F, 46F),
                            ItemMeasures(129F, 131F, 46F, 46F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(30F, 30F, 44F, 44F),
                            ItemMeasures(80F, 30F, 44F, 44F),
                            ItemMeasures(130F, 30F, 44F, 44F),
                            ItemMeasures(30F, 80F, 44F, 44F),
                            ItemMeasures(80F, 80F, 44F, 44F),
                            ItemMeasures(130F, 80F, 44F, 44F),
                            ItemMeasures(30F, 130F, 44F, 44F),
                            ItemMeasures(80F, 130F, 44F, 44F),
                            ItemMeasures(130F, 130F, 44F, 44F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(28F, 28F, 34F, 34F),
                            ItemMeasures(66F, 28F, 34F, 34F),
                            ItemMeasures(104F, 28F, 34F, 34F),
                            ItemMeasures(142F, 28F, 34F, 34F),
                            ItemMeasures(28F, 66F, 34F, 34F),
                            ItemMeasures(66F, 66F, 34F, 34F),
                            ItemMeasures(104F, 66F, 34F, 34F),
                            ItemMeasures(142F, 66F, 34F, 34F),
                            ItemMeasures(28F, 104F, 34F, 34F),
                            ItemMeasures(66F, 104F, 34F, 34F),
                            ItemMeasures(104F, 104F, 34F, 34F),
                            ItemMeasures(142F, 104F, 34F, 34F),
                            ItemMeasures(28F, 142F, 34F, 34F),
                            ItemMeasures(66F, 142F, 34F, 34F),
                            ItemMeasures(104F, 142F, 34F, 34F),
                            ItemMeasures(142F, 142F, 34F, 34F)
                        )
                    )
                )
                // Each mixed design pairs one large slot with smaller ones that line up with its
                // edges. In the first design, three 42-unit squares sit at 35, 81 and 127,
                // stepping by 46. The last one ends at 169, which is exactly where the 98x134 slot
                // starting at 35 ends.
                PhotosStyle.MIXED -> arrayListOf(
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(30F, 35F, 42F, 42F),
                            ItemMeasures(76F, 35F, 98F, 134F),
                            ItemMeasures(30F, 81F, 42F, 42F),
                            ItemMeasures(30F, 127F, 42F, 42F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(31F, 41F, 58F, 58F),
                            ItemMeasures(95F, 41F, 78F, 58F),
                            ItemMeasures(31F, 105F, 78F, 58F),
                            ItemMeasures(115F, 105F, 58F, 58F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(32F, 32F, 80F, 80F),
                            ItemMeasures(120F, 32F, 52F, 80F),
                            ItemMeasures(32F, 120F, 80F, 52F),
                            ItemMeasures(120F, 120F, 52F, 52F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(30F, 41F, 80F, 58F),
                            ItemMeasures(116F, 41F, 58F, 58F),
                            ItemMeasures(30F, 105F, 80F, 58F),
                            ItemMeasures(116F, 105F, 58F, 58F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(32F, 32F, 32F, 32F),
                            ItemMeasures(68F, 32F, 104F, 140F),
                            ItemMeasures(32F, 68F, 32F, 32F),
                            ItemMeasures(32F, 104F, 32F, 32F),
                            ItemMeasures(32F, 140F, 32F, 32F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(28F, 47F, 30F, 30F),
                            ItemMeasures(63F, 47F, 78F, 110F),
                            ItemMeasures(146F, 47F, 30F, 30F),
                            ItemMeasures(28F, 87F, 30F, 30F),
                            ItemMeasures(146F, 87F, 30F, 30F),
                            ItemMeasures(28F, 127F, 30F, 30F),
                            ItemMeasures(146F, 127F, 30F, 30F)
                        )
                    )
                )
            }
            // Same structure as the 20x20 branch, with larger numbers throughout. For example, the
            // single square slot grows from 140 to 232, and its offset grows from 32 to 36.
            Size._30X30 -> when (photosStyle) {
                // In the six-slot design, two columns start at 53 and 155, each 96 wide, leaving a
                // gap of 6. Three rows start at 38, 116 and 194, stepping by 78, which is the
                // height of 72 plus 6.
                PhotosStyle.LANDSCAPE -> arrayListOf(
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(42F, 66F, 220F, 172F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(32F, 67F, 116F, 170F),
                            ItemMeasures(156F, 67F, 116F, 170F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(38F, 66F, 108F, 172F),
                            ItemMeasures(158F, 66F, 108F, 80F),
                            ItemMeasures(158F, 158F, 108F, 80F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(50F, 40F, 204F, 140F),
                            ItemMeasures(50F, 196F, 94F, 68F),
                            ItemMeasures(160F, 196F, 94F, 68F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(37F, 61F, 112F, 88F),
                            ItemMeasures(155F, 61F, 112F, 88F),
                            ItemMeasures(37F, 155F, 112F, 88F),
                            ItemMeasures(155F, 155F, 112F, 88F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(53F, 38F, 96F, 72F),
                            ItemMeasures(155F, 38F, 96F, 72F),
                            ItemMeasures(53F, 116F, 96F, 72F),
                            ItemMeasures(155F, 116F, 96F, 72F),
                            ItemMeasures(53F, 194F, 96F, 72F),
                            ItemMeasures(155F, 194F, 96F, 72F)
                        )
                    )
                )
                // The 9-slot grid steps by 80, made of 70-unit slots plus a 10-unit gap, over
                // offsets 37, 117 and 197. The 16-slot grid steps by 62, made of 56 plus 6, over
                // offsets 31, 93, 155 and 217. The last grid slot therefore ends at 273.
                PhotosStyle.SQUARE -> arrayListOf(
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(36F, 36F, 232F, 232F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(98F, 39F, 108F, 108F),
                            ItemMeasures(98F, 157F, 108F, 108F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(36F, 36F, 112F, 112F),
                            ItemMeasures(156F, 36F, 112F, 112F),
                            ItemMeasures(36F, 156F, 112F, 112F),
                            ItemMeasures(156F, 156F, 112F, 112F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(77F, 38F, 150F, 150F),
                            ItemMeasures(41F, 194F, 70F, 70F),
                            ItemMeasures(117F, 194F, 70F, 70F),
                            ItemMeasures(193F, 194F, 70F, 70F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(37F, 37F, 70F, 70F),
                            ItemMeasures(117F, 37F, 70F, 70F),
                            ItemMeasures(197F, 37F, 70F, 70F),

                            ItemMeasures(37F, 117F, 70F, 70F),
                            ItemMeasures(117F, 117F, 70F, 70F),
                            ItemMeasures(197F, 117F, 70F, 70F),

                            ItemMeasures(37F, 197F, 70F, 70F),
                            ItemMeasures(117F, 197F, 70F, 70F),
                            ItemMeasures(197F, 197F, 70F, 70F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(31F, 31F, 56F, 56F),
                            ItemMeasures(93F, 31F, 56F, 56F),
                            ItemMeasures(155F, 31F, 56F, 56F),
                            ItemMeasures(217F, 31F, 56F, 56F),

                            ItemMeasures(31F, 93F, 56F, 56F),
                            ItemMeasures(93F, 93F, 56F, 56F),
                            ItemMeasures(155F, 93F, 56F, 56F),
                            ItemMeasures(217F, 93F, 56F, 56F),

                            ItemMeasures(31F, 155F, 56F, 56F),
                            ItemMeasures(93F, 155F, 56F, 56F),
                            ItemMeasures(155F, 155F, 56F, 56F),
                            ItemMeasures(217F, 155F, 56F, 56F),

                            ItemMeasures(31F, 217F, 56F, 56F),
                            ItemMeasures(93F, 217F, 56F, 56F),
                            ItemMeasures(155F, 217F, 56F, 56F),
                            ItemMeasures(217F, 217F, 56F, 56F)
                        )
                    )
                )
                // In the first design, three 70-unit squares sit at 43, 117 and 191, stepping by
                // 74. The last ends at 261, which equals 43 plus 218, the height of the large slot
                // beside them. The large slot's horizontal offset of 110 is 36 + 70 + 4, just past
                // the column of squares.
                PhotosStyle.MIXED -> arrayListOf(
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(36F, 43F, 70F, 70F),
                            ItemMeasures(110F, 43F, 158F, 218F),

                            ItemMeasures(36F, 117F, 70F, 70F),
                            ItemMeasures(36F, 191F, 70F, 70F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(36F, 53F, 94F, 94F),
                            ItemMeasures(140F, 53F, 128F, 94F),
                            ItemMeasures(36F, 157F, 128F, 94F),
                            ItemMeasures(174F, 157F, 94F, 94F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(43F, 43F, 126F, 126F),
                            ItemMeasures(179F, 43F, 82F, 126F),
                            ItemMeasures(43F, 179F, 126F, 82F),
                            ItemMeasures(179F, 179F, 82F, 82F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(38F, 55F, 126F, 92F),
                            ItemMeasures(174F, 55F, 92F, 92F),
                            ItemMeasures(38F, 157F, 126F, 92F),
                            ItemMeasures(174F, 157F, 92F, 92F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(38F, 36F, 52F, 52F),
                            ItemMeasures(98F, 36F, 168F, 232F),
                            ItemMeasures(38F, 96F, 52F, 52F),
                            ItemMeasures(38F, 156F, 52F, 52F),
                            ItemMeasures(38F, 216F, 52F, 52F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(34F, 64F, 48F, 48F),
                            ItemMeasures(89F, 64F, 126F, 176F),
                            ItemMeasures(222F, 64F, 48F, 48F),
                            ItemMeasures(34F, 128F, 48F, 48F),
                            ItemMeasures(222F, 128F, 48F, 48F),
                            ItemMeasures(34F, 192F, 48F, 48F),
                            ItemMeasures(222F, 192F, 48F, 48F)
                        )
                    )
                )
            }
            else -> when (photosStyle) {
                // This else branch serves 40x40 and any other size value that reaches it. In the
                // four-slot design, 152x120 slots start at 46 and 206, a step of 160, which is the
                // width plus a gap of 8. The rows start at 78 and 206, a step of 128, which is the
                // height plus 8.
                PhotosStyle.LANDSCAPE -> arrayListOf(
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(53F, 85F, 298F, 234F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(57F, 100F, 140F, 204F),
                            ItemMeasures(207F, 100F, 140F, 204F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(47F, 86F, 148F, 232F),
                            ItemMeasures(209F, 86F, 148F, 108F),
                            ItemMeasures(209F, 210F, 148F, 108F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(63F, 53F, 278F, 190F),
                            ItemMeasures(63F, 261F, 128F, 90F),
                            ItemMeasures(213F, 261F, 128F, 90F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(46F, 78F, 152F, 120F),
                            ItemMeasures(206F, 78F, 152F, 120F),
                            ItemMeasures(46F, 206F, 152F, 120F),
                            ItemMeasures(206F, 206F, 152F, 120F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(65F, 46F, 134F, 100F),
                            ItemMeasures(205F, 46F, 134F, 100F),
                            ItemMeasures(65F, 152F, 134F, 100F),
                            ItemMeasures(205F, 152F, 134F, 100F),
                            ItemMeasures(65F, 258F, 134F, 100F),
                            ItemMeasures(205F, 258F, 134F, 100F)
                        )
                    )
                )
                // The 9-slot grid steps by 104, made of 94-unit slots plus a 10-unit gap, over
                // offsets 51, 155 and 259. The 16-slot grid steps by 82, made of 74 plus 8, over
                // offsets 42, 124, 206 and 288, so its last slot ends at 362.
                PhotosStyle.SQUARE -> arrayListOf(
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(47F, 47F, 310F, 310F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(128F, 47F, 148F, 148F),
                            ItemMeasures(128F, 209F, 148F, 148F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(47F, 47F, 150F, 150F),
                            ItemMeasures(207F, 47F, 150F, 150F),
                            ItemMeasures(47F, 207F, 150F, 150F),
                            ItemMeasures(207F, 207F, 150F, 150F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(101F, 49F, 202F, 202F),
                            ItemMeasures(53F, 259F, 94F, 94F),
                            ItemMeasures(155F, 259F, 94F, 94F),
                            ItemMeasures(257F, 259F, 94F, 94F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(51F, 51F, 94F, 94F),
                            ItemMeasures(155F, 51F, 94F, 94F),
                            ItemMeasures(259F, 51F, 94F, 94F),

                            ItemMeasures(51F, 155F, 94F, 94F),
                            ItemMeasures(155F, 155F, 94F, 94F),
                            ItemMeasures(259F, 155F, 94F, 94F),

                            ItemMeasures(51F, 259F, 94F, 94F),
                            ItemMeasures(155F, 259F, 94F, 94F),
                            ItemMeasures(259F, 259F, 94F, 94F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(42F, 42F, 74F, 74F),
                            ItemMeasures(124F, 42F, 74F, 74F),
                            ItemMeasures(206F, 42F, 74F, 74F),
                            ItemMeasures(288F, 42F, 74F, 74F),

                            ItemMeasures(42F, 124F, 74F, 74F),
                            ItemMeasures(124F, 124F, 74F, 74F),
                            ItemMeasures(206F, 124F, 74F, 74F),
                            ItemMeasures(288F, 124F, 74F, 74F),

                            ItemMeasures(42F, 206F, 74F, 74F),
                            ItemMeasures(124F, 206F, 74F, 74F),
                            ItemMeasures(206F, 206F, 74F, 74F),
                            ItemMeasures(288F, 206F, 74F, 74F),

                            ItemMeasures(42F, 288F, 74F, 74F),
                            ItemMeasures(124F, 288F, 74F, 74F),
                            ItemMeasures(206F, 288F, 74F, 74F),
                            ItemMeasures(288F, 288F, 74F, 74F)
                        )
                    )
                )
                // In the five-slot design, four 70-unit squares start at 47, 127, 207 and 287,
                // stepping by 80. The last ends at 357, matching the 310-high large slot that
                // starts at 47. The large slot's horizontal offset of 129 is 49 + 70 + 10, one gap
                // to the right of the square column.
                PhotosStyle.MIXED -> arrayListOf(
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(45F, 55F, 94F, 94F),
                            ItemMeasures(145F, 55F, 214F, 294F),

                            ItemMeasures(45F, 155F, 94F, 94F),
                            ItemMeasures(45F, 255F, 94F, 94F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(51F, 73F, 122F, 122F),
                            ItemMeasures(187F, 73F, 166F, 122F),
                            ItemMeasures(51F, 209F, 166F, 122F),
                            ItemMeasures(231F, 209F, 122F, 122F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(54F, 54F, 172F, 172F),
                            ItemMeasures(238F, 54F, 112F, 172F),
                            ItemMeasures(54F, 238F, 172F, 112F),
                            ItemMeasures(238F, 238F, 112F, 112F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(54F, 76F, 164F, 120F),
                            ItemMeasures(230F, 76F, 120F, 120F),
                            ItemMeasures(54F, 208F, 164F, 120F),
                            ItemMeasures(230F, 208F, 120F, 120F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(49F, 47F, 70F, 70F),
                            ItemMeasures(129F, 47F, 226F, 310F),

                            ItemMeasures(49F, 127F, 70F, 70F),
                            ItemMeasures(49F, 207F, 70F, 70F),
                            ItemMeasures(49F, 287F, 70F, 70F)
                        )
                    ),
                    CanvasDesign(
                        photosMeasures = arrayListOf(
                            ItemMeasures(45F, 84F, 64F, 64F),
                            ItemMeasures(118F, 84F, 168F, 236F),
                            ItemMeasures(295F, 84F, 64F, 64F),

                            ItemMeasures(45F, 170F, 64F, 64F),
                            ItemMeasures(295F, 170F, 64F, 64F),

                            ItemMeasures(45F, 256F, 64F, 64F),
                            ItemMeasures(295F, 256F, 64F, 64F)
                        )
                    )
                )
            }
        }

    /**
     * This initializer is evaluated once, after size is set above, so it takes the first 20x20
     * design for whatever photosStyle the superclass holds at that moment. canvasDesigns returns
     * freshly built lists on every read. Later changes to size or photosStyle therefore leave this
     * value untouched, and a new design has to be assigned to it explicitly.
     */
    override var selectedCanvasDesign = canvasDesigns[0]

    /**
     * Reads the companion constant, so a product instance and the category built by
     * productCategory report the same code.
     */
    override val categoryCode: String get() = CATEGORY_CODE

    /**
     * Holds 24 entries, one for every combination of PVC or WOOD, the three sizes, and the
     * suffixes BB, BW, MB and MW. Prices follow a consistent pattern. WOOD costs 9.00 more than
     * PVC, each size step adds 3.00, and MB or MW costs 4.00 less than BB or BW. The final letter
     * never changes the price. For example, WOOD 40x40 MB is 12.95 for PVC 20x20 MB, plus 6.00 for
     * two size steps, plus 9.00 for wood, giving 27.95. Each instance builds its own mutable map.
     * Looking up a code that is absent returns null.
     */
    override val prices: HashMap<PriceCode, Price> = hashMapOf(
            PriceCode.SMART_DECO_PVC_20X20BB to Price(16.95F),
            PriceCode.SMART_DECO_PVC_20X20BW to Price(16.95F),
            PriceCode.SMART_DECO_WOOD_20X20BB to Price(25.95F),
            PriceCode.SMART_DECO_WOOD_20X20BW to Price(25.95F),
            PriceCode.SMART_DECO_PVC_30X30BB to Price(19.95F),
            PriceCode.SMART_DECO_PVC_30X30BW to Price(19.95F),
            PriceCode.SMART_DECO_WOOD_30X30BB to Price(28.95F),
            PriceCode.SMART_DECO_WOOD_30X30BW to Price(28.95F),
            PriceCode.SMART_DECO_PVC_40X40BB to Price(22.95F),
            PriceCode.SMART_DECO_PVC_40X40BW to Price(22.95F),
            PriceCode.SMART_DECO_WOOD_40X40BB to Price(31.95F),
            PriceCode.SMART_DECO_WOOD_40X40BW to Price(31.95F),
            PriceCode.SMART_DECO_PVC_20X20MB to Price(12.95F),
            PriceCode.SMART_DECO_PVC_20X20MW to Price(12.95F),
            PriceCode.SMART_DECO_WOOD_20X20MB to Price(21.95F),
            PriceCode.SMART_DECO_WOOD_20X20MW to Price(21.95F),
            PriceCode.SMART_DECO_PVC_30X30MB to Price(15.95F),
            PriceCode.SMART_DECO_PVC_30X30MW to Price(15.95F),
            PriceCode.SMART_DECO_WOOD_30X30MB to Price(24.95F),
            PriceCode.SMART_DECO_WOOD_30X30MW to Price(24.95F),
            PriceCode.SMART_DECO_PVC_40X40MB to Price(18.95F),
            PriceCode.SMART_DECO_PVC_40X40MW to Price(18.95F),
            PriceCode.SMART_DECO_WOOD_40X40MB to Price(27.95F),
            PriceCode.SMART_DECO_WOOD_40X40MW to Price(27.95F)
        )

    /**
     * These members are reachable without an instance, so a category entry can be built before any
     * SquareSmartDeco exists.
     */
    companion object {
        // A compile-time constant shared by categoryCode and productCategory. Changing it here
        // changes both places together.
        const val CATEGORY_CODE = "CM202042"

        // Returns a new ProductCategory on every call. The Context is needed only to resolve the
        // localized name. apply returns the object after its fields have been set.
        fun productCategory(context: Context) = ProductCategory().apply {
            code = CATEGORY_CODE
            // getString resolves the string for the resources and locale of the given Context. The
            // same call can therefore return different text under different configurations.
            name = context.getString(R.string.category_smart_deco_square)
            // R.drawable values are Int resource ids, so this stores the id's decimal digits as
            // text rather than a web address. That number is generated at build time and can
            // change between builds, so it should not be kept outside the running app.
            imageUrl = R.drawable.smart_deco_2.toString()
        }
    }
}
