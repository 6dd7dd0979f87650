/*
 * Fills one Cover from SAX events on a cover template document. It keeps Info fields apart from
 * per-item fields with an insideInfo flag that is set on the Info start and cleared on its end.
 * Each TemplateItem start appends a new item. Later Id, Bleed and Bounds values are written to the
 * last item in cover.items, so items must open before their child values close. The callbacks
 * share a text buffer and an on/off flag, so each end sees only the text since the last start.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.Cover
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class CoversContentHandler : DefaultHandler() {

    companion object {
        private const val BEHAVIOR = "Behavior"
        private const val BLEED = "Bleed"
        private const val BOUNDS = "Bounds"
        private const val CATEGORY = "Category"
        private const val DESCRIPTION = "Description"
        private const val HEIGHT = "Height"
        private const val ID = "Id"
        private const val INFO = "Info"
        private const val NAME = "Name"
        private const val SIZE_TYPE = "SizeType"
        private const val TEMPLATE = "Template"
        private const val TEMPLATE_ITEM = "TemplateItem"
        private const val THUMBNAIL = "Thumbnail"
        private const val UNIT = "Unit"
        private const val WIDTH = "Width"
        private const val WORK_ON_SHEET = "WorkOnSheet"
    }

    val cover: Cover = Cover()

    private var elementOn = false
    private var insideInfo = false
    private val elementContent = StringBuilder()

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        elementContent.setLength(0)
        when(qName) {
            TEMPLATE_ITEM -> {
                val item = Cover.TemplateItem().apply {
                    // Takes the first attribute by position, whatever its name, as the item type.
                    type = attributes.getValue(0)
                }

                // If items is null the new item is dropped, and later Id, Bleed and Bounds find no
                // item.
                cover.items?.add(item)
            }
            INFO -> insideInfo = true
            else -> {}
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val element = elementContent.toString()
        var item: Cover.TemplateItem? = null

        // Id, Bleed and Bounds apply to the most recently started TemplateItem
        when (localName) {
            // Height, Width, Name, Unit and the other info fields are stored only inside Info; the
            // same tags anywhere else are ignored.
            HEIGHT -> if (insideInfo) cover.info.size.height = element.toDouble()
            THUMBNAIL -> if(insideInfo) cover.info.thumbnail = element
            DESCRIPTION -> if(insideInfo) cover.info.description = element
            ID -> {
                // When items is null the safe call skips the whole get, so item stays null. An
                // empty list makes get throw, so an Id needs a TemplateItem opened before it.
                item = cover.items?.get(cover.items!!.lastIndex)
                if (item != null) item.id = element
            }
            INFO -> insideInfo = false
            NAME -> if (insideInfo) cover.info.name = element
            UNIT -> if (insideInfo) cover.info.unit = element
            BLEED -> {
                item = cover.items?.get(cover.items!!.lastIndex)
                // Parses comma-separated numbers, e.g. "1.5,2,0,3" becomes [1.5, 2.0, 0.0, 3.0]; a
                // non-numeric part throws NumberFormatException.
                if (item != null) item.bleed = element.split(",").map { it.toDouble() }.toCollection(ArrayList())
            }
            WIDTH -> if (insideInfo) cover.info.size.width = element.toDouble()
            CATEGORY -> if (insideInfo) cover.info.category = element
            WORK_ON_SHEET -> if (insideInfo) cover.info.workOnSheet = element.toBoolean()
            BOUNDS -> {
                item = cover.items?.get(cover.items!!.lastIndex)
                if (item != null) item.bounds = element.split(",").map { it.toDouble() }.toCollection(ArrayList())
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (elementOn) elementContent.append(ch, start, length)
    }
}
