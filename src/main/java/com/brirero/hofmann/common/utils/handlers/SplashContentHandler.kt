/*
 * Reads one splash title from a SAX stream, taking the text of the id and description elements
 * wherever they occur; a later element with the same name overwrites the earlier value.
 */
package com.brirero.hofmann.common.utils.handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class SplashContentHandler : DefaultHandler() {
    /**
     * Single result object, changed in place during parsing; read it after the parse returns.
     */
    val splashTitle = SplashTitle()

    private var readingElement: Boolean = false
    private var elementContent = StringBuilder()


    companion object {
        private const val ID = "id"
        private const val DESCRIPTION = "description"
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        readingElement = true
        elementContent = StringBuilder()
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        readingElement = false
        val stringResource = elementContent.toString()

        when (localName) {
            ID ->  splashTitle.id = stringResource
            DESCRIPTION -> splashTitle.description = stringResource
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (readingElement) {
            elementContent.append(ch,start,length)
        }
    }

    /**
     * An inner class, so each instance holds a reference to the handler that created it.
     */
    inner class SplashTitle {
        /**
         * Stays null until an id element closes.
         */
        var id: String? = null
        var description: String? = null
    }
}
