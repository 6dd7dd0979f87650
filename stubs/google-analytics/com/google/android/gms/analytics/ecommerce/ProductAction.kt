// Stand-in for Google Analytics v4's ecommerce ProductAction (see ../GoogleAnalytics.kt): the
// action and transaction fields of a hit.
package com.google.android.gms.analytics.ecommerce

class ProductAction(action: String) {

    internal val params = LinkedHashMap<String, String>().apply { put("&pa", action) }

    fun setTransactionId(transactionId: String): ProductAction = apply { params["&ti"] = transactionId }

    fun setTransactionAffiliation(affiliation: String): ProductAction = apply { params["&ta"] = affiliation }

    fun setTransactionRevenue(revenue: Double): ProductAction = apply { params["&tr"] = revenue.toString() }

    fun setTransactionTax(tax: Double): ProductAction = apply { params["&tt"] = tax.toString() }

    companion object {
        const val ACTION_PURCHASE = "purchase"
    }
}
