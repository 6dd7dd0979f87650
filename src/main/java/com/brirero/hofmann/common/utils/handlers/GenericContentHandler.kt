package com.brirero.hofmann.common.utils.handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Useful when parsing XML document where the main elements are repeated and their children don't have children and so
 * a list of Strings must be the outcome
 */
class GenericContentHandler(val tag: String) : DefaultHandler() {

    private var readingElement = false
    private var elementContent = StringBuilder()
    val elements = ArrayList<String>()

    /**
     * The buffer is replaced only when the tag starts, so the text of nested children is appended
     * into the tag's value.
     */
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        if (localName == tag) {
            readingElement = true
            elementContent = StringBuilder()
        }
    }

    /**
     * Any end tag stops reading, so text after a nested child closes is lost. The value is added
     * on the tag's own end, empty if it had no text.
     */
    override fun endElement(uri: String, localName: String, qName: String) {
        readingElement = false
        if (localName == tag) elements.add(elementContent.toString())
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (readingElement) elementContent.append(ch, start, length)
    }
}
