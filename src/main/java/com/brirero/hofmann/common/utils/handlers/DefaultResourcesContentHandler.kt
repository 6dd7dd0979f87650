/*
 * Collects a list of DefaultResources from SAX events. Each Product start appends a new entry, and
 * the text of later child elements is stored on the last entry. A shared buffer and flag hold the
 * text of the element being read.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.DefaultResources
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class DefaultResourcesContentHandler : DefaultHandler() {

    companion object {
        private const val BACKGROUND = "DefaultBackgrounds"
        private const val COVER = "DefaultCover"
        private const val PRODUCT = "Product"
        private const val PRODUCT_ID = "ProductId"
        private const val TEMPLATE = "DefaultTemplate"
        private const val WHITE_TEXT = "CoversWhiteText"
    }

    /**
     * One entry per Product element, in document order.
     */
    val defaultResources: ArrayList<DefaultResources> = ArrayList()

    /**
     * Nullable, but only ever set to true or false in this class, so the !! in characters does not
     * throw.
     */
    private var elementOn: Boolean? = false
    private val elementContent = StringBuilder()

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        elementContent.setLength(0)
        // Compared with qName while endElement matches on localName.
        if (qName == PRODUCT) defaultResources.add(DefaultResources())
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val element = elementContent.toString()
        // Values are stored on the most recently started Product
        if (defaultResources.isNotEmpty()) {
            val defaultResource: DefaultResources = defaultResources[defaultResources.lastIndex]
            when (localName) {
                WHITE_TEXT -> defaultResource.coversWhiteText = element
                COVER -> defaultResource.defaultCover = element
                TEMPLATE -> defaultResource.defaultTemplate = element
                BACKGROUND -> defaultResource.defaultBackground = element
                PRODUCT_ID -> defaultResource.productId = element
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if(elementOn!!) elementContent.append(ch, start, length)
    }
}
