/*
 * Builds a map from product id to price out of XML in which each ProductId element precedes its
 * Price. The id text is captured at the end tag that follows a ProductId start, and each Price end
 * tag stores its float under the latest id.
 */
package com.brirero.hofmann.common.utils.handlers

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class PricesContentHandler : DefaultHandler() {

    companion object {
        const val PRODUCT_ID = "ProductId"
        const val PRICE = "Price"
    }

    private var readingElement = false
    private var readingProductId = false
    private var elementContent = StringBuilder()
    private var productId: String? = null

    /**
     * A repeated id keeps the last price seen, and a Price that appears before any ProductId is
     * dropped.
     */
    val pricesMap = HashMap<String, Float>()

    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        readingElement = true
        elementContent.setLength(0)

        if (qName == PRODUCT_ID) {
            readingProductId = true
        }

    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        readingElement = false

        if (readingProductId) {
            readingProductId = false
            productId = elementContent.toString()
        }

        if (qName == PRICE) {
            productId?.let {
                // For example, "4.99" is stored as 4.99f, while text that is not a number throws
                // NumberFormatException.
                pricesMap[it] = elementContent.toString().toFloat()
            }

        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (readingElement) {
            elementContent.append(ch, start, length)
        }
    }

}
