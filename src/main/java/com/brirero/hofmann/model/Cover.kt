/*
 * Holds a cover template's metadata and its items, and derives from those items the rectangles for
 * images and the title. Both derived properties are recomputed from items on every read. Each
 * reads an item's four bounds values in order into an ItemMeasures. An item whose bounds do not
 * hold exactly four values is skipped for images and gives null for the title.
 */
package com.brirero.hofmann.model

import com.brirero.hofmann.model.products.measures.ItemMeasures

import java.io.Serializable

class Cover : Serializable {
    var coverId: String? = null
    class VisibleCoverRectangle : Serializable {
        var x = 0
        var y = 0
        var width = 0.0
        var height = 0.0
        var location: Location = Location()
        var size: Size = Size()
    }

    class Info : Serializable {
        var name = ""
        var description = ""
        var category = ""
        var thumbnail = ""
        var workOnSheet: Boolean = false
        var unit = ""
        var size: Size = Size()
    }

    class TemplateItem : Serializable {
        var id = ""
        var type = ""
        var bounds: ArrayList<Double> = ArrayList()
        var bleed: ArrayList<Double> = ArrayList()
    }

    class Size : Serializable {
        var width = 0.0
        var height = 0.0
    }

    class Location : Serializable {
        var x = 0
        var y = 0
    }

    var info: Info = Info()
    /**
     * Nullable: imageBounds treats null as an empty list, and titleBounds then returns null.
     */
    var items: ArrayList<TemplateItem>? = ArrayList()
    var image = ""
    var coverPath: String? = null
    var spineWidth = 0
    var visibleCoverRectangle: VisibleCoverRectangle = VisibleCoverRectangle()

    val imageBounds: java.util.ArrayList<ItemMeasures>
        get() {
            val imageBounds = java.util.ArrayList<ItemMeasures>()
            // Type and id are compared as exact strings, so every ImageItem except the one with id
            // "SpineLogo" is kept.
            val imageItems = items.orEmpty().filter { it.type == "ImageItem" && it.id != "SpineLogo" }
            imageItems.forEach { imageItem ->
                val bounds = imageItem.bounds
                // Bounds [10.0, 20.0, 300.0, 400.0] become ItemMeasures(10f, 20f, 300f, 400f). A
                // list with three values is dropped without error.
                if (bounds.size == 4) {
                    imageBounds.add(
                        ItemMeasures(
                            bounds[0].toFloat(),
                            bounds[1].toFloat(),
                            bounds[2].toFloat(),
                            bounds[3].toFloat()
                        )
                    )
                }
            }
            return imageBounds
        }

    val titleBounds: ItemMeasures?
        get() {
            // Only the first TextItem in list order is used, and any later ones are ignored.
            val titleBounds: ItemMeasures?
            val titleItem = items?.find { it.type == "TextItem" }
            val bounds = titleItem?.bounds

            // The comparison is false when no TextItem exists or items is null. When true, it lets
            // bounds be used as non-null inside the branch.
            titleBounds = if (bounds?.size == 4) {
                ItemMeasures(
                    bounds[0].toFloat(),
                    bounds[1].toFloat(),
                    bounds[2].toFloat(),
                    bounds[3].toFloat()
                )
            } else null

            return titleBounds
        }
}
