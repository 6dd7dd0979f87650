package com.brirero.hofmann.modules.main

import com.brirero.hofmann.common.utils.handlers.AutomaticAlbumContentHandler
import java.net.URL
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ParseAutoAlbumUrl(val autoAlbumDataUrl: String) : Function0<Any?> {

    // parses the auto album XML at the given url and returns the albums found, or null on failure
    override fun invoke(): Any? {

        try {
            val handler = AutomaticAlbumContentHandler()
            val factory = SAXParserFactory.newInstance()
            val parser  = factory.newSAXParser()
            val xmlReader = parser.xmlReader
            xmlReader.contentHandler = handler
            // Opens the connection and blocks until the whole document is parsed, so this has to
            // run off Android's main thread.
            URL(autoAlbumDataUrl).openStream().use { xmlReader.parse(InputSource(it)) }

            // Read only after parsing ends, so the handler has seen the whole document.
            return handler.getAutomaticAlbums()

        } catch(e: Exception){
            e.printStackTrace()
        }

        return null
    }

}
