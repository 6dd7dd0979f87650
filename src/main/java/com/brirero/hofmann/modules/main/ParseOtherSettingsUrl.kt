/*
 * Fetches a settings XML, then copies four values read by the SAX handler into shared preferences:
 * the tile maximum and the circle, hexagon and heart shaped magnet amounts. It always returns
 * null.
 */
package com.brirero.hofmann.modules.main

import android.app.Application
import com.brirero.hofmann.common.utils.handlers.OtherSettingsContentHandler
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.net.URL
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ParseOtherSettingsUrl(val otherSettingsDataUrl: String, val model: MainViewModel) : Function0<Any?> {

    // parses the other settings XML at the given url and stores the tile and shaped magnet counts in the preferences
    override fun invoke(): Any? {

        try {
            val handler = OtherSettingsContentHandler()
            val factory = SAXParserFactory.newInstance()
            val parser  = factory.newSAXParser()
            val xmlReader = parser.xmlReader
            xmlReader.contentHandler = handler
            URL(otherSettingsDataUrl).openStream().use { xmlReader.parse(InputSource(it)) }

            // A new SharedPreferencesManager is built from the view model's application for each
            // setter. The writes run in order, so an exception in one keeps the earlier values
            // stored and skips the rest, and a failed parse writes nothing.
            SharedPreferencesManager(model.getApplication<Application>()).setTilesMaxCount(handler.tilesMaxCount)
            SharedPreferencesManager(model.getApplication<Application>()).setShapedMagnetCircleAmount(handler.shapedMagnetCircleAmount)
            SharedPreferencesManager(model.getApplication<Application>()).setShapedMagnetHexagonAmount(handler.shapedMagnetHexagonAmount)
            SharedPreferencesManager(model.getApplication<Application>()).setShapedMagnetHeartAmount(handler.shapedMagnetHeartAmount)

        } catch(e: Exception){
            e.printStackTrace()
        }

        return null
    }

}
