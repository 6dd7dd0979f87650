/*
 * Re-selects a SmartDeco product's canvas design from its own canvasDesigns list after forcing its
 * size. The match is driven by photosStyle, the number of photo measures in the currently selected
 * design, and, where one count has two layouts, an exact comparison of the first photo's x or
 * height. Every branch assigns one of indexes 0 to 5, and any unmatched count falls to index 5, so
 * the list needs at least six entries to cover all branches. The product is changed in place and
 * the same object is returned.
 */
package com.brirero.hofmann.common.utils

import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.smartdeco.LandscapeSmartDeco
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.model.products.smartdeco.SquareSmartDeco

object SmartDecoChecker {

    /**
     * Example: LANDSCAPE style with three photos whose first x is 37 selects canvasDesigns[2]; an
     * x of 40 selects canvasDesigns[3].
     */
    fun checkSquareSmartDeco(squareSmartDeco: SquareSmartDeco) : Product{
        //square smartdeco size is always _30x30
        squareSmartDeco.size = SmartDeco.Size._30X30

        // Captured before any reassignment so the measures come from the design being replaced,
        // not the one chosen here.
        val currentDesign = squareSmartDeco.selectedCanvasDesign
        when(squareSmartDeco.photosStyle){
            SmartDeco.PhotosStyle.LANDSCAPE -> {

                when(currentDesign.photosMeasures.size){
                    1 -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[0]
                    2 -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[1]
                    // Three photos has two layouts, told apart by the first photo's x; only an
                    // exact 37 picks index 2. The cast throws ClassCastException if the first
                    // measure is not ItemMeasures.
                    3 ->
                        //check exactly item measures to know about which layout it is
                        if ((currentDesign.photosMeasures[0] as ItemMeasures).x == 37f)
                            squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[2]
                        else
                            squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[3]
                    4 -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[4]
                    else -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[5]
                }
            }
            // Square photos use the counts 1, 2, 4 and 9; four photos again split on the first x
            // being exactly 37.
            SmartDeco.PhotosStyle.SQUARE -> {

                when(currentDesign.photosMeasures.size){
                    1 -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[0]
                    2 -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[1]
                    4 ->
                        if ((currentDesign.photosMeasures[0] as ItemMeasures).x == 37f)
                            squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[2]
                        else
                            squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[3]
                    9 -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[4]
                    else -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[5]
                }
            }

            else -> when(currentDesign.photosMeasures.size){
                // For any other style with four photos, the first photo's height picks the layout:
                // 82 gives index 0, 114.2 gives 1, 158.58 gives 2, and any other height gives 3.
                4 -> when((currentDesign.photosMeasures[0] as ItemMeasures).height){
                    82f -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[0]
                    114.2f -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[1]
                    158.58f -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[2]
                    else -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[3]
                }
                // Five photos, or any count other than four or five, needs no measure check.
                5 -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[4]
                else -> squareSmartDeco.selectedCanvasDesign = squareSmartDeco.canvasDesigns[5]
            }
        }

        return squareSmartDeco
    }

    /**
     * Maps the current layout to the matching canvas design
     * by photo style, number of photos and first photo measures.
     */
    fun checkLandscapeSmartDeco(landscapeSmartDeco: LandscapeSmartDeco): Product{
        //size 60x30
        landscapeSmartDeco.size = SmartDeco.Size._60X30

        // Read before reassignment, as in checkSquareSmartDeco.
        val currentDesign = landscapeSmartDeco.selectedCanvasDesign

        // Landscape products use their own counts and thresholds, so indexes here refer to the
        // landscape design list, not the square one.
        when(landscapeSmartDeco.photosStyle){
            SmartDeco.PhotosStyle.LANDSCAPE -> {
                when(currentDesign.photosMeasures.size){
                    2 -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[0]
                    // Four landscape photos split on the first x: exactly 64 gives index 1,
                    // anything else gives 2.
                    4 ->
                        if ((currentDesign.photosMeasures[0] as ItemMeasures).x == 64f)
                            landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[1]
                        else
                            landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[2]
                    6 -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[3]
                    7 -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[4]
                    else -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[5]
                }
            }
            SmartDeco.PhotosStyle.SQUARE -> {
                when(currentDesign.photosMeasures.size){
                    2 -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[0]
                    3 -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[1]
                    // Five square photos split on the first height: exactly 110.89 gives index 2,
                    // e.g. 110.9 gives 3.
                    5 ->
                        if ((currentDesign.photosMeasures[0] as ItemMeasures).height == 110.89f)
                            landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[2]
                        else
                            landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[3]
                    8 -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[4]
                    else -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[5]
                }
            }
            else -> {
                // Any other style: two photos split on first x of 37 (index 0 or 1), four photos
                // on first x of 134 (index 3 or 4).
                when(currentDesign.photosMeasures.size){
                    2 ->
                        if ((currentDesign.photosMeasures[0] as ItemMeasures).x == 37f)
                            landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[0]
                        else
                            landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[1]
                    3 -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[2]
                    4 ->
                        if ((currentDesign.photosMeasures[0] as ItemMeasures).x == 134f)
                            landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[3]
                        else
                            landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[4]
                    else -> landscapeSmartDeco.selectedCanvasDesign = landscapeSmartDeco.canvasDesigns[5]
                }
            }
        }


        // Returned as Product so callers can treat both checker results alike.
        return landscapeSmartDeco
    }
}
