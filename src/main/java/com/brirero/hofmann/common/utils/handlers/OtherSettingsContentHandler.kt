/*
 * Reads code/value pairs from settings XML and keeps the integer values for four known codes as
 * properties. The text of each code element is remembered, and the following value element is
 * parsed and stored according to that code. Values under any other code are ignored, and a
 * property stays null when its code never appears.
 */
package com.brirero.hofmann.common.utils.handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class OtherSettingsContentHandler : DefaultHandler() {

    companion object {
        private const val CODE = "code"
        private const val VALUE = "value"
        private const val SHAPED_MAGNET_HEART_AMOUNT_CODE = "PACKMAGNETHEART"
        private const val SHAPED_MAGNET_HEXAGON_AMOUNT_CODE = "PACKMAGNETHEXAGON"
        private const val SHAPED_MAGNET_CIRCLE_AMOUNT_CODE = "PACKMAGNETCIRCLE"
        private const val MAX_TILES_CODE = "MAXTILES"
    }

    var shapedMagnetHeartAmount: Int? = null
    var shapedMagnetHexagonAmount: Int? = null
    var shapedMagnetCircleAmount: Int? = null
    var tilesMaxCount: Int? = null

    private var readingElement = false
    private var elementContent = StringBuilder()
    /**
     * Holds the most recent code text until the next code element, so each value must follow its
     * own code; a second value after the same code overwrites the first.
     */
    private var code = ""

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        readingElement =  true
        // A new builder for every start tag means that, at an end tag, only the text since the
        // latest start is seen.
        elementContent = StringBuilder()
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        readingElement = false

        when (localName) {
            CODE -> {
                code = elementContent.toString()
            }
            VALUE-> {
                when (code) {
                    SHAPED_MAGNET_HEART_AMOUNT_CODE -> {
                        // toInt accepts only plain integer text, so "12" works but " 12" or "1.5"
                        // throw NumberFormatException out of endElement.
                        shapedMagnetHeartAmount = elementContent.toString().toInt()
                    }

                    SHAPED_MAGNET_HEXAGON_AMOUNT_CODE -> {
                        shapedMagnetHexagonAmount = elementContent.toString().toInt()
                    }

                    SHAPED_MAGNET_CIRCLE_AMOUNT_CODE -> {
                        shapedMagnetCircleAmount = elementContent.toString().toInt()
                    }

                    MAX_TILES_CODE -> {
                        tilesMaxCount = elementContent.toString().toInt()
                    }
                }
            }
        }

    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (readingElement) {
            elementContent.append(ch, start, length)
        }
    }

}
