/*
 * Builds a CalendarResources tree from SAX events: festive day catalog items, each holding
 * resources per year and localized names. startElement creates a fresh item object and raises its
 * flag when a FestiveDaysCatalogItem, ResourcePerYearItem or LocalizationItem opens; endElement
 * fills fields from the buffered text and, on the item's closing tag, adds the current object to
 * its parent list. The flags decide which object receives a tag shared by several levels, such as
 * Resource or Name. Results are read from holidaysCalendarResources after parsing ends.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.CalendarResources
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class CalendarResourcesContentHandler(urlHoliday: String) : DefaultHandler() {

    /**
     * Prefix joined in front of every Resource text, e.g. base/ and file.xml give base/file.xml.
     */
    private val url = urlHoliday

    /**
     * Boolean for start and end of the element value between tags.
     */
    private var elementOn = false

    /**
     * Holidays resources flag.
     */
    private var isFestiveCatalog = false

    /**
     * Holidays resources by year flag.
     */
    private var isResourcesPerYear = false

    /**
     * Lang parameters resources flag.
     */
    private var isLocalizationItem = false

    /**
     * StringBuilder for handling between-tags - content.
     */
    private val elementContent = StringBuilder()

    /**
     * Item of all Holidays resources lists.
     */
    val holidaysCalendarResources = CalendarResources()

    /**
     * All holidays url and parameters data.
     */
    private var festiveDayCatalogItem = CalendarResources.FestiveDayCatalogItem()

    /**
     * Holiday resource for a single year.
     */
    private var resourcePerYearItem = CalendarResources.ResourcePerYearItem()

    /**
     * Localized name of a holiday.
     */
    private var localizationItem = CalendarResources.LocalizationItem()

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        elementContent.setLength(0)

        when (localName) {
            FESTIVE_DAYS_CATALOG_ITEM -> {
                isFestiveCatalog = true
                // A new object for each opening tag keeps the items already added to lists from
                // being overwritten by the next one.
                festiveDayCatalogItem = CalendarResources.FestiveDayCatalogItem()
            }
            RESOURCE_PER_YEAR_ITEM -> {
                isResourcesPerYear = true
                resourcePerYearItem = CalendarResources.ResourcePerYearItem()
            }
            LOCALIZATION_ITEM -> {
                isLocalizationItem = true
                localizationItem = CalendarResources.LocalizationItem()
            }
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val content = elementContent.toString()

        when (localName) {
            // The item is added only when it closes, after its nested Resource, Code, Name,
            // per-year and localization children have filled it.
            FESTIVE_DAYS_CATALOG_ITEM -> holidaysCalendarResources.festiveDaysCatalog.add(festiveDayCatalogItem)
            LANGUAGE -> localizationItem.language = content
            RESOURCE -> {
                if (isFestiveCatalog) {
                    // A Resource inside a ResourcePerYearItem goes to that year entry; otherwise
                    // it belongs to the catalog item itself.
                    if (isResourcesPerYear) {
                        resourcePerYearItem.resource =  url + content
                    } else {
                        festiveDayCatalogItem.resource = url + content
                    }
                }
            }
            RESOURCE_PER_YEAR_ITEM -> {
                // Clearing the flag sends a later Resource in the same catalog item back to the
                // catalog item.
                isResourcesPerYear = false
                festiveDayCatalogItem.resourcesPerYear.add(resourcePerYearItem)
            }
            CODE -> if (isFestiveCatalog) festiveDayCatalogItem.code = content
            NAME -> {
                if (isFestiveCatalog) {
                    if (isLocalizationItem) {
                        localizationItem.name = content
                    } else {
                        festiveDayCatalogItem.name = content
                    }
                }
            }
            // Year is parsed with toInt, so empty or non-numeric text throws
            // NumberFormatException.
            YEAR -> resourcePerYearItem.year = content.toInt()
            LOCALIZATION_ITEM -> {
                isLocalizationItem = false
                festiveDayCatalogItem.localizationItems.add(localizationItem)
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (elementOn) {
            elementContent.append(ch, start, length)
        }
    }

    companion object {
        private const val RESOURCE_PER_YEAR_ITEM = "ResourcePerYearItem"
        private const val FESTIVE_DAYS_CATALOG_ITEM = "FestiveDaysCatalogItem"
        private const val RESOURCE = "Resource"
        private const val YEAR = "Year"
        private const val CODE = "Code"
        private const val LOCALIZATION_ITEM = "LocalizationItem"
        private const val LANGUAGE = "Language"
        private const val NAME = "Name"
    }
}
