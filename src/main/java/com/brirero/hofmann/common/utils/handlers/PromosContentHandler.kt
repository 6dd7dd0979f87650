/*
 * Builds a list of promos from a SAX stream: each Promo start appends an empty promo, and the url,
 * image and product_code elements that close after it fill in that last promo.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.Promo
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class PromosContentHandler : DefaultHandler() {
    val promos = ArrayList<Promo>()

    private var elementOn = false
    private val elementContent = StringBuilder()

    companion object {
        private const val IMAGE = "image"
        private const val PRODUCT_CODE = "product_code"
        private const val URL = "url"
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        elementContent.setLength(0) // clear string buffer to hold new element's content.

        if (qName == "Promo") // New element added to list.
            promos.add(Promo())
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val stringResource = elementContent.toString()

        // Fields that close before the first Promo have no target and are ignored.
        if (promos.size > 0) {
            val promo = promos[promos.size - 1]
            when (localName) {
                URL -> promo.url = stringResource
                IMAGE -> promo.imageUrl = stringResource
                PRODUCT_CODE -> promo.productCategoryCode = stringResource
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        // Text may arrive in several chunks per element, so it is appended to the buffer cleared
        // in startElement; text after an end tag is skipped.
        if (elementOn)
            elementContent.append(ch,start,length)
    }
}
