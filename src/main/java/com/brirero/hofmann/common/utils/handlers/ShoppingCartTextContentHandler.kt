/*
 * Builds a list of styled cart text paragraphs from a SAX stream: each Paragraph start appends an
 * empty entry, and the text, bold, align and color elements that close after it set that last
 * entry. Elements that close before the first paragraph are ignored.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.ShoppingCartText
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class ShoppingCartTextContentHandler : DefaultHandler() {
    val cartTexts = ArrayList<ShoppingCartText>()

    private var readingElement: Boolean = false
    private var elementContent = StringBuilder()

    companion object {
        private const val PARAGRAPH = "Paragraph"
        private const val BOLD = "bold"
        private const val ALIGN = "align"
        private const val COLOR = "color"
        private const val TEXT = "text"
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        readingElement = true
        // A new builder for each element, so the string taken in endElement never shares a buffer
        // with the next element.
        elementContent = StringBuilder()

        if (qName == PARAGRAPH) // New element added to list.
            cartTexts.add(ShoppingCartText())
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        readingElement = false
        val stringResource = elementContent.toString()

        if (cartTexts.size > 0) {
            val text = cartTexts[cartTexts.size - 1]

            when (localName) {
                TEXT -> text.text = stringResource

                BOLD ->{
                    // Case-sensitive: only exactly "true" sets bold, while "True", "false" or an
                    // empty value leave isBold as it already was.
                    if (stringResource=="true")
                        text.isBold=true
                }
                ALIGN -> text.textAlign = stringResource

                COLOR -> text.textColor = stringResource
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        // Text between an end tag and the next start tag is skipped, because readingElement is
        // false there.
        if (readingElement) {
            elementContent.append(ch,start,length)
        }
    }
}
