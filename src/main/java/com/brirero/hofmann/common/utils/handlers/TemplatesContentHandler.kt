/*
 * Builds one Template from the SAX events of a template XML document. startElement clears the text
 * buffer and appends a new item on each TemplateItem tag. characters collects the text of the open
 * element, and endElement converts that text and writes it into the matching Template field. The
 * template is filled in place, so read it only after the parse ends.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.Template
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class TemplatesContentHandler : DefaultHandler() {
    /**
     * True between a start tag and the next end tag; text outside that window, such as whitespace
     * after a closing tag, is dropped.
     */
    private var elementOn = false
    private val elementContent = StringBuilder()
    
    val template = Template()
    
    companion object {
        private const val TEMPLATE = "Template"
        private const val SIZE_TYPE = "SizeType"
        private const val INFO = "Info"
        private const val NAME = "Name"
        private const val CATEGORY = "Category"
        private const val DESCRIPTION = "Description"
        private const val THUMBNAIL = "Thumbnail"
        private const val BEHAVIOR = "Behavior"
        private const val WORK_ON_SHEET = "WorkOnSheet"
        private const val UNIT = "Unit"
        private const val WIDTH = "Width"
        private const val HEIGHT = "Height"
        private const val TEMPLATE_ITEM = "TemplateItem"
        private const val BLEED = "Bleed"
        private const val BOUNDS = "Bounds"
    }
    
    override fun startElement(
        uri: String,
        localName: String, 
        qName: String,
        attributes: Attributes
    ) {
        elementOn = true
        // Clearing here means the value read at an end tag is only the text collected since the
        // latest start tag.
        elementContent.setLength(0)
        
        // Start tags are matched on qName while end tags are matched on localName.
        if (qName == TEMPLATE_ITEM) {
            template.items?.add(Template.TemplateItem())
        }
    }
    
    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val content = elementContent.toString()
        
        when (localName) {
            NAME -> template.info.name = content
            // Only "true" in any letter case gives true; any other text gives false.
            WORK_ON_SHEET -> template.info.workOnSheet = content.toBoolean()
            CATEGORY -> template.info.category = content
            UNIT -> template.info.unit = content
            THUMBNAIL -> template.info.thumbnail = content
            DESCRIPTION -> template.info.description = content
            // Text that is not a whole number throws NumberFormatException, which ends the parse.
            WIDTH -> template.info.size.width = content.toInt()
            HEIGHT -> template.info.size.height = content.toInt()
            SIZE_TYPE -> template.sizeType = content
            BLEED -> {
                // Writes to the item added by the latest TemplateItem start, so Bleed must follow
                // one; for example "1,2.5" becomes [1.0, 2.5].
                template.items?.get(template.items!!.lastIndex)?.let {
                    it.bleed = ArrayList(content.split(",").map { value -> value.toDouble() })
                }
            }
            BOUNDS -> {
                template.items?.get(template.items!!.lastIndex)?.let {
                    it.bounds = ArrayList(content.split(",").map { value -> value.toDouble() })
                }
            }
        }
    }
    
    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (elementOn) {
            elementContent.append(ch, start, length)
        }
    }
}
