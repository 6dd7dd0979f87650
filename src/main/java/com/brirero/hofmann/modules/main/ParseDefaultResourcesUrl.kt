/*
 * Fetches and SAX-parses a default-resources XML from a URL and hands the handler's result to the
 * view model's defaultResources property, always returning null.
 */
package com.brirero.hofmann.modules.main

import com.brirero.hofmann.common.utils.handlers.DefaultResourcesContentHandler
import java.net.URL
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ParseDefaultResourcesUrl(val defaultResourcesUrl: String, val model: MainViewModel) : Function0<Any?> {

    override fun invoke(): Any? {

        try {

            val handler = DefaultResourcesContentHandler()
            val factory = SAXParserFactory.newInstance()
            val parser  = factory.newSAXParser()
            val xmlReader = parser.xmlReader
            xmlReader.contentHandler = handler
            URL(defaultResourcesUrl).openStream().use { xmlReader.parse(InputSource(it)) }
            val defaultResources = handler.defaultResources

            // Assigned only after a complete parse; on any exception the model keeps whatever
            // defaultResources it held before.
            model.defaultResources = defaultResources

        } catch(e: Exception){
            e.printStackTrace()
        }

        return null


    }


}
