/*
 * Builds one Clipart.XMLInfo from SAX events on a clipart XML document. The three callbacks share
 * a text buffer and an on/off flag. startElement clears the buffer, characters fills it, and
 * endElement converts the text and stores it on the field picked by the element's local name. The
 * inInfo flag is raised on the Info start and lowered on its end, and it routes Height and Width.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.Clipart
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class ClipartContentHandler : DefaultHandler() {

    companion object {
        private const val CLIPART_TEMPLATE = "ClipartTemplate"
        private const val HEIGHT = "Height"
        private const val ID = "ID"
        private const val IMAGE = "Image"
        private const val IMAGE_FORMAT = "ImageFormat"
        private const val INFO = "Info"
        private const val MAINTAIN_ASPECT_RATIO = "MaintainAspectRatio"
        private const val NAME = "Name"
        private const val UNIT = "Unit"
        private const val WIDTH = "Width"
        private const val WORK_ON_SHEET = "WorkOnSheet"
    }

    /**
     * Result object, filled as each element closes, so it is complete only after the parse
     * returns.
     */
    val clipart: Clipart.XMLInfo = Clipart.XMLInfo()

    private var elementOn = false
    private var inInfo = false
    /**
     * Cleared at every element start, so at an end it holds only the text collected since the last
     * start.
     */
    private val elementContent = StringBuilder()

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        // Set before the buffer is cleared so that characters for this element are kept;
        // endElement turns it off, so whitespace after a child closes is not appended.
        elementOn = true
        elementContent.setLength(0)
        when(qName) {
            INFO -> inInfo = true
            else -> {}
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val element = elementContent.toString()

        // Height and Width inside <Info> belong to the info size, otherwise to the clipart size
        when (localName) {
            HEIGHT -> if (inInfo) clipart.info.size.height = element.toDouble() else clipart.size.height = element.toDouble()
            IMAGE_FORMAT -> clipart.imageFormat = Clipart.XMLInfo.ImageFormat.fromValue(element)
            ID -> clipart.id = element
            INFO -> inInfo = false
            NAME -> clipart.info.name = element
            UNIT -> clipart.info.unit = element
            IMAGE -> clipart.image = element
            WIDTH -> if (inInfo) clipart.info.size.width = element.toDouble() else clipart.size.width = element.toDouble()
            // toBoolean yields true only for "true" in any letter case, and false for any other
            // text.
            WORK_ON_SHEET -> clipart.info.workOnSheet = element.toBoolean()
            MAINTAIN_ASPECT_RATIO -> clipart.maintainAspectRatio = element.toBoolean()
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (elementOn) elementContent.append(ch, start, length)
    }

}
