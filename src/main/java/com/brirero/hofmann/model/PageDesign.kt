/*
 * Describes a page layout as an ordered list of photo slot measures. Two designs are equal when
 * they have the same number of slots and the slots at each index match.
 */
package com.brirero.hofmann.model

import com.brirero.hofmann.model.products.measures.ItemMeasures
import java.io.Serializable

class PageDesign(
        val photosMeasures: ArrayList<ItemMeasures>
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return when {
            other !is PageDesign -> false
            other.photosMeasures.count() != photosMeasures.count() -> false
            else -> {
                for (i in 0 until photosMeasures.count()) {
                    val p1 = photosMeasures[i]
                    val p2 = other.photosMeasures[i]
                    // Only x, y, width and height are compared, and position matters: the same
                    // slots in another order are unequal.
                    if (p1.x != p2.x || p1.y != p2.y || p1.width != p2.width || p1.height != p2.height) {
                        return false
                    }
                }
                true
            }
        }
    }

    override fun hashCode(): Int {
        return photosMeasures.hashCode()
    }
}
