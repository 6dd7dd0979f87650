/*
 * Describes a template by its path and id, an Info block with a width and height, and a list of
 * items. The bounds property turns the items' raw number lists into ItemMeasures. Info and Size
 * start non-null, while items may be null and is then read as empty.
 */
package com.brirero.hofmann.model

import com.brirero.hofmann.model.products.measures.ItemMeasures
import java.io.Serializable

class Template: Serializable {

    var templatePath:String? = null
    var templateId:String? = null
    var info: Info
    var items: ArrayList<TemplateItem>? = ArrayList()
    var sizeType = ""

    init {
        info = Info()
    }

    class Info: Serializable {
        var category = ""
        var name = ""
        var description = ""
        var thumbnail = ""
        var workOnSheet = false
        var unit = ""
        var size: Size

        init {
            size = Size()
        }
    }
    class Size: Serializable {
        var width = -1
        var height = -1
    }

    class TemplateItem: Serializable {
        var bounds:ArrayList<Double> = ArrayList()
        var bleed:ArrayList<Double> = ArrayList()
    }

    val bounds: ArrayList<ItemMeasures> get() {
        val measures = ArrayList<ItemMeasures>()
        for (item in items.orEmpty()) {
            // Items whose bounds list lacks exactly four numbers are skipped, so the result can be
            // shorter than items. Each Double is narrowed to Float.
            if (item.bounds.size == 4) {
                measures.add(ItemMeasures(item.bounds[0].toFloat(), item.bounds[1].toFloat(), item.bounds[2].toFloat(), item.bounds[3].toFloat()))
            }
        }
        return measures
    }
}
