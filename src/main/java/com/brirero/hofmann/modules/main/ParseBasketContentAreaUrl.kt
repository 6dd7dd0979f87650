/*
 * Downloads an XML document, gathers the shopping cart texts that a SAX handler collects, and
 * writes them to shared preferences through the view model's application context. As a Function0
 * it always returns null, so success shows only in the stored preference.
 */
package com.brirero.hofmann.modules.main

import android.app.Application
import com.brirero.hofmann.common.utils.handlers.ShoppingCartTextContentHandler
import com.brirero.hofmann.model.ShoppingCartText
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.net.URL
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ParseBasketContentAreaUrl(val otherSettingsDataUrl: String, val model: MainViewModel) : Function0<Any?> {

    // parses the basket texts XML at the given url and stores them in the preferences
    override fun invoke(): Any? {

        try {
            val cartTextsList = mutableListOf<ShoppingCartText> ()

            val handler = ShoppingCartTextContentHandler()
            val factory = SAXParserFactory.newInstance()
            val parser  = factory.newSAXParser()
            val xmlReader = parser.xmlReader
            xmlReader.contentHandler = handler
            // use closes the stream even if parsing throws, and any failure skips the preference
            // write, so previously stored cart texts stay as they were.
            URL(otherSettingsDataUrl).openStream().use { xmlReader.parse(InputSource(it)) }

            cartTextsList.addAll(handler.cartTexts)

            val preferences = SharedPreferencesManager(model.getApplication<Application>())

            preferences.setCartTexts(cartTextsList)

        } catch(e: Exception){
            e.printStackTrace()
        }

        return null
    }

}
