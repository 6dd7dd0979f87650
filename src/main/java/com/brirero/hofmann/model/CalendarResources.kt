/*
 * Serializable catalog of festive days. Each day carries a code, a name, a resource, per-year
 * resources and localized names. Default values allow construction without arguments.
 */
package com.brirero.hofmann.model

import java.io.Serializable

class CalendarResources: Serializable {
    class FestiveDayCatalogItem(
            var code: String = "",
            var name: String = "",
            var resource: String = "",
            var resourcesPerYear: ArrayList<ResourcePerYearItem> = ArrayList(),
            var localizationItems: ArrayList<LocalizationItem> = ArrayList()
    ): Serializable

    class ResourcePerYearItem(
            var year: Int = 0,
            var resource: String = ""
    ): Serializable

    class LocalizationItem(
            var language: String = "",
            var name: String = ""
    ): Serializable

    /**
     * The reference is fixed, but callers fill the list itself.
     */
    val festiveDaysCatalog = ArrayList<FestiveDayCatalogItem>()
}
