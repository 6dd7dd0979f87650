/*
 * Holds a lambda that builds a new, empty, mutable ItemMeasures list on each call.
 */
package com.brirero.hofmann.modules.product.preview.deco

import com.brirero.hofmann.model.products.measures.ItemMeasures

val emptyItemMeasuresList = {
    ArrayList<ItemMeasures>()
}
