/*
 * Serializable holder of an optional property kind and its optional list of choices. The nested
 * enum gives each kind a string id, a display label and the drawable that the property list
 * adapter shows.
 */
package com.brirero.hofmann.model.products.dynamic_product

import com.brirero.hofmann.R
import java.io.Serializable

class ProductProperty : Serializable {
    var type: PropertiesTypes? = null
    var values: ArrayList<ProductValue>? = null

    /**
     * SIZE and DESIGN share one icon, as do BACKGROUND and MOLDING.
     */
    enum class PropertiesTypes(val id: String, val text: String, val iconReference: Int) {
        SIZE(id = "size", text = "Tamaños", iconReference = R.drawable.button_design),
        DESIGN(id = "design", text = "Diseño", iconReference = R.drawable.button_design),
        MATERIAL(id = "material", text = "Materiales", iconReference = R.drawable.ic_materials),
        FORMAT(id = "format", text = "Formato", iconReference = R.drawable.ic_format),
        BORDER(id = "border", text = "Borde", iconReference = R.drawable.ic_border),
        BACKGROUND(id = "background", text = "Color Fondo", iconReference = R.drawable.ic_backgrounds),
        MOLDING(id = "molding", text = "Color Moldura", iconReference = R.drawable.ic_backgrounds)
    }
}
