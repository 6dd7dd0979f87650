/*
 * Function0 that fetches an orders XML and picks one value from the handler's ordersUrls, keyed by
 * language code.
 */
package com.brirero.hofmann.modules.main

import com.brirero.hofmann.common.utils.handlers.DynamicOrdersContentHandler
import java.net.URL
import java.util.Locale
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ParseOrdersUrl(val ordersDataUrl: String) : Function0<Any?> {

    // parses the orders XML at the given url and returns the entry for the default locale's language
    override fun invoke(): Any? {

        try {
            val handler = DynamicOrdersContentHandler()
            val factory = SAXParserFactory.newInstance()
            val parser  = factory.newSAXParser()
            val xmlReader = parser.xmlReader
            xmlReader.contentHandler = handler
            URL(ordersDataUrl).openStream().use { xmlReader.parse(InputSource(it)) }

            // The key is a code such as "en". A missing key gives null, while any exception falls
            // through to return Unit, so callers see null and Unit as different outcomes.
            return handler.ordersUrls.get(Locale.getDefault().language)

        } catch(e: Exception){
            e.printStackTrace()
        }

        return Unit
    }

}
