/*
 * Builds a CrossSelling object from SAX events that describe per-product cross-selling lists and a
 * catalog of cross-selling items with localized texts. Each container element has a flag and a
 * current object. A start replaces that object with a fresh one, child ends fill it, and its own
 * end appends it to the matching list. Shared tags such as Title, ShortDescription and ProductId
 * are routed by checking the flags in a fixed order. Values are kept only once their element
 * closes, so the result is complete after the parse returns.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.CrossSelling
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class CrossSellingContentHandler : DefaultHandler() {

    companion object {
        private const val AVAILABLE_CROSS_SELLING_ITEMS = "AvailableCrossSellingItems"
        private const val CROSS_SELLING_CATALOG_ITEM = "CrossSellingCatalogItem"
        private const val IMAGE_SOURCE = "ImageSource"
        private const val IS_ANALOGIC = "IsAnalogic"
        private const val LANGUAGE = "Language"
        private const val LOCALIZATION_ITEM = "LocalizationItem"
        private const val PRODUCT_CROSS_SELLING_ITEM = "ProductCrossSellingItem"
        private const val PRODUCT_ID = "ProductId"
        private const val PRODUCT_TEMPLATE_ID = "ProductTemplateId"
        private const val SHORT_DESCRIPTION = "ShortDescription"
        private const val TITLE = "Title"
    }

    private var elementOn = false
    /**
     * Flags for which container is open; Title, ShortDescription and ProductId read them to pick
     * the target object.
     */
    private var isProductCrossSellingItem = false
    private var isAvailableCrossSellingItem = false
    private var isLocalizationItem = false
    private var isCrossSellingItem = false
    private val elementContent = StringBuilder()
    val crossSelling = CrossSelling()
    /**
     * Objects currently being filled; each start swaps in a new instance, so entries already added
     * to a list are not altered by later elements.
     */
    private var crossSellingCatalogItem = CrossSelling.CrossSellingCatalogItem()
    private var localizationItem = CrossSelling.LocalizationItem()
    private var productCrossSellingItem = CrossSelling.ProductCrossSellingItem()

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        elementContent.setLength(0)
        when(localName) {
            PRODUCT_CROSS_SELLING_ITEM -> {
                isProductCrossSellingItem = true
                productCrossSellingItem = CrossSelling.ProductCrossSellingItem()
            }
            AVAILABLE_CROSS_SELLING_ITEMS -> isAvailableCrossSellingItem = true
            LOCALIZATION_ITEM -> {
                isLocalizationItem = true
                localizationItem = CrossSelling.LocalizationItem()
            }
            CROSS_SELLING_CATALOG_ITEM -> {
                isCrossSellingItem = true
                crossSellingCatalogItem = CrossSelling.CrossSellingCatalogItem()
            }
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val element = elementContent.toString()

        when (localName) {
            LANGUAGE -> localizationItem.language = element
            // Appended only on close, after its ProductId and available list are set.
            PRODUCT_CROSS_SELLING_ITEM -> crossSelling.productCrossSellingList.add(productCrossSellingItem)
            AVAILABLE_CROSS_SELLING_ITEMS -> isAvailableCrossSellingItem = false
            // ImageSource, IsAnalogic and ProductTemplateId go to the current catalog item with no
            // flag check.
            IMAGE_SOURCE -> crossSellingCatalogItem.imageSource = element
            TITLE -> {
                when {
                    // When both flags are set the localization item takes the title, and the
                    // catalog item's title stays unchanged.
                    isLocalizationItem -> localizationItem.title = element
                    isCrossSellingItem -> crossSellingCatalogItem.title = element
                }
            }
            IS_ANALOGIC -> crossSellingCatalogItem.isAnalogic = element.toBoolean()
            PRODUCT_TEMPLATE_ID -> crossSellingCatalogItem.productTemplateId = element
            LOCALIZATION_ITEM -> {
                isLocalizationItem = false
                // Appended to the current catalog item, so a LocalizationItem belongs to whichever
                // catalog item started last.
                crossSellingCatalogItem.localizationItems.add(localizationItem)
            }
            PRODUCT_ID -> {
                // Checked in order: catalog item, then available list, then product item. E.g. a
                // ProductId read while isAvailableCrossSellingItem and isProductCrossSellingItem
                // are both true is added to availableCrossSellingItems and does not set productId.
                when {
                    isCrossSellingItem -> crossSellingCatalogItem.productId = element
                    isAvailableCrossSellingItem -> productCrossSellingItem.availableCrossSellingItems.add(element)
                    isProductCrossSellingItem -> productCrossSellingItem.productId = element
                }
            }
            CROSS_SELLING_CATALOG_ITEM -> {
                isCrossSellingItem = false
                crossSelling.crossSellingCatalog.add(crossSellingCatalogItem)
            }
            SHORT_DESCRIPTION -> {
                when {
                    isLocalizationItem -> localizationItem.shortDescription = element
                    isCrossSellingItem -> crossSellingCatalogItem.shortDescription = element
                }
            }

        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (elementOn) elementContent.append(ch, start, length)
    }

}
