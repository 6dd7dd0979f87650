/*
 * Base type for magnet products. Its companion builds the shared magnets category entry, with a
 * name from resources and the drawable id stored as a string.
 */
package com.brirero.hofmann.model.products.magnets

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.Product

abstract class Magnet : Product() {

    companion object {
        const val CATEGORY_CODE = "IMANES"

        fun productCategory(context: Context) =
            ProductCategory().apply {
                code = CATEGORY_CODE
                name = context.getString(R.string.category_magnets)
                imageUrl = R.drawable.magnets.toString()
            }
    }
}
