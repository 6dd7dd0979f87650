// Stand-in for Google Analytics v4's HitBuilders (see GoogleAnalytics.kt): builds the hit
// parameters of screen views and events.
package com.google.android.gms.analytics

import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

class HitBuilders {

    /**
     * Collects the parameters of one hit; build() returns them.
     */
    @Suppress("UNCHECKED_CAST")
    open class HitBuilder<T : HitBuilder<T>> internal constructor(hitType: String) {

        protected val params = HashMap<String, String>().apply { put("&t", hitType) }

        fun setCustomDimension(index: Int, dimension: String): T {
            params["&cd$index"] = dimension
            return this as T
        }

        fun build(): Map<String, String> = HashMap(params)
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>("screenview") {

        private var productCount = 0

        /** Products are numbered from 1 in the order they are added. */
        fun addProduct(product: Product): ScreenViewBuilder {
            productCount++
            product.params.forEach { (key, value) -> params["&pr$productCount$key"] = value }
            return this
        }

        fun setProductAction(action: ProductAction): ScreenViewBuilder {
            params.putAll(action.params)
            return this
        }
    }

    class EventBuilder : HitBuilder<EventBuilder>("event") {

        fun setCategory(category: String): EventBuilder = apply { params["&ec"] = category }

        fun setAction(action: String): EventBuilder = apply { params["&ea"] = action }

        fun setLabel(label: String): EventBuilder = apply { params["&el"] = label }

        fun setValue(value: Long): EventBuilder = apply { params["&ev"] = value.toString() }
    }
}
