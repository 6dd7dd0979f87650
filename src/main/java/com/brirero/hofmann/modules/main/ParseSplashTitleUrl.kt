/*
 * Function0 that downloads a splash XML over the network and returns only the description of the
 * title the SAX handler parsed.
 */
package com.brirero.hofmann.modules.main

import com.brirero.hofmann.common.utils.handlers.SplashContentHandler
import java.net.URL
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ParseSplashTitleUrl(val splashDataUrl: String) : Function0<Any?> {

    // parses the splash XML at the given url and returns the splash title's description
    override fun invoke(): Any? {

        try {
            val handler = SplashContentHandler()
            val factory = SAXParserFactory.newInstance()
            val parser  = factory.newSAXParser()
            val xmlReader = parser.xmlReader
            xmlReader.contentHandler = handler
            URL(splashDataUrl).openStream().use { xmlReader.parse(InputSource(it)) }

            // Any exception, whether from the network, the parser or this lookup, yields null, and
            // use closes the stream either way.
            return handler.splashTitle.description

        } catch(e: Exception){
            e.printStackTrace()
        }

        return null
    }

}
