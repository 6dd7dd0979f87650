package com.brirero.hofmann.modules.main

import com.brirero.hofmann.common.utils.handlers.PricesContentHandler
import java.net.URL
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ParseDiscountedPricesUrl(val pricesDataUrl: String) : Function0<Any?> {

    // parses the prices XML at the given url and returns the handler's prices map, or null on failure
    override fun invoke(): Any? {

        try {
            val handler = PricesContentHandler()
            val factory = SAXParserFactory.newInstance()
            val parser  = factory.newSAXParser()
            val xmlReader = parser.xmlReader
            xmlReader.contentHandler = handler
            URL(pricesDataUrl).openStream().use { xmlReader.parse(InputSource(it)) }

            // The map is read only after parsing ends; a parse error jumps to the catch, so a
            // partly filled map never escapes.
            return handler.pricesMap

        } catch(e: Exception){
            e.printStackTrace()
        }

        return null
    }

}
