/*
 * Holds cross-selling data as two serializable lists: catalog entries for offered products, each
 * with per-language title and description entries, and per-product lists of available item
 * strings.
 */
package com.brirero.hofmann.model

import java.io.Serializable

class CrossSelling: Serializable {
    var crossSellingCatalog = ArrayList<CrossSellingCatalogItem>()
    var productCrossSellingList = ArrayList<ProductCrossSellingItem>()

    class CrossSellingCatalogItem(
        var productId: String = "",
        var productTemplateId: String = "",
        var isAnalogic: Boolean = false,
        var title: String = "",
        var shortDescription: String = "",
        var imageSource: String = "",
        var localizationItems: ArrayList<LocalizationItem> = ArrayList()
    ): Serializable

    /**
     * Every field has an empty default, so instances can be built without arguments; nothing here
     * checks that listed strings match any catalog entry.
     */
    class ProductCrossSellingItem(
        var productId: String = "",
        var availableCrossSellingItems: ArrayList<String> = ArrayList()
    ): Serializable

    class LocalizationItem(
        var language: String = "",
        var title: String = "",
        var shortDescription: String = ""
    ): Serializable

}
