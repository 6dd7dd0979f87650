/*
 * Collects products from SAX events: each Product start tag appends an empty ProductData, and the
 * text of a later name or conf element, matched by local name, is stored on the most recently
 * added product. Callers read the list through getProductsData once parsing ends.
 */
package com.brirero.hofmann.common.utils.handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class DynamicProductsContentHandler : DefaultHandler() {
    private var elementOn = false
    private val elementContent = StringBuilder()
    private val products = ArrayList<ProductData>()

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        elementContent.setLength(0)
        if (qName == "Product") products.add(ProductData())
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val content = elementContent.toString()
        // Name or conf text that appears before any Product start tag is dropped.
        if (products.size > 0) {
            val product = products[products.size-1]
            when (localName) {
                NAME -> product.name = content
                CONF -> product.conf = content
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (elementOn) elementContent.append(ch, start, length)
    }

    inner class ProductData {
        var name : String? = null
        var conf : String? = null
    }

    fun getProductsData() : ArrayList<ProductData> = products

    companion object {
        private const val NAME = "name"
        private const val CONF = "conf"
    }
}
