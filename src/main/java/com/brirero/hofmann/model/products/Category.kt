/*
 * Declares an abstract product type adding only a category code.
 */
package com.brirero.hofmann.model.products

abstract class Category : Product() {
    companion object {
        const val CATEGORY_CODE = "REGALOS"
    }
}
