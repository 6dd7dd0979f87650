/*
 * Defines an abstract gift product whose companion builds the gift category from a string and a
 * drawable resource.
 */
package com.brirero.hofmann.model.products

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.model.ProductCategory

abstract class Gift : Product() {
    companion object {
        const val CATEGORY_CODE = "REGALOS"

        fun productCategory(context: Context) = ProductCategory().apply {
            code = CATEGORY_CODE
            name = context.getString(R.string.category_gifts)
            imageUrl = R.drawable.gifts_category.toString()
        }
    }
}
