// Stand-in for Google Analytics v4's ecommerce Product (see ../GoogleAnalytics.kt): the fields of
// one product in a hit.
package com.google.android.gms.analytics.ecommerce

class Product {

    /** Parameter suffixes and values; the hit prefixes each with the product's number. */
    internal val params = LinkedHashMap<String, String>()

    fun setId(id: String): Product = apply { params["id"] = id }

    fun setName(name: String): Product = apply { params["nm"] = name }

    fun setCategory(category: String): Product = apply { params["ca"] = category }

    fun setPrice(price: Double): Product = apply { params["pr"] = price.toString() }

    fun setQuantity(quantity: Int): Product = apply { params["qt"] = quantity.toString() }
}
