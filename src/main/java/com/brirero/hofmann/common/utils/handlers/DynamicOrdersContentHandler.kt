/*
 * Builds ordersUrls from SAX events by pairing each Value element's text with the Language text
 * read most recently before it.
 */
package com.brirero.hofmann.common.utils.handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class DynamicOrdersContentHandler : DefaultHandler() {

    companion object {
        private const val LANGUAGE = "Language"
        private const val VALUE = "Value"
    }

    private var readingElement = false
    private var elementContent = StringBuilder()
    private var language = ""
    val ordersUrls: HashMap<String, String> = HashMap()

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        readingElement = true
        // A new buffer per element start, so each end sees only the text since the last start.
        elementContent = StringBuilder()
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        readingElement = false

        // Each Value is keyed by the last Language read before it
        if (localName == LANGUAGE) {
            language = elementContent.toString()
        } else if (localName == VALUE) {
            // put replaces any earlier entry, so for a repeated Language the last Value wins.
            ordersUrls.put(language, elementContent.toString())
        }

    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (readingElement) elementContent.append(ch, start, length)
    }
}
