/*
 * Fetches one product's XML and lets a handler built with the product name extract a single
 * DynamicProduct, which is returned; any failure returns null.
 */
package com.brirero.hofmann.modules.main

import com.brirero.hofmann.common.utils.handlers.DynamicDetailProductsHandler
import com.brirero.hofmann.common.utils.room.entities.DynamicProduct
import java.net.URL
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ParseSpecificDynamicProduct(val name: String, val dynamicUrl: String) : Function0<Any?> {

    override fun invoke(): Any? {

        try {


            val handler = DynamicDetailProductsHandler(name)
            val factory = SAXParserFactory.newInstance()
            val parser  = factory.newSAXParser()
            val xmlReader = parser.xmlReader
            xmlReader.contentHandler = handler
            URL(dynamicUrl).openStream().use { xmlReader.parse(InputSource(it)) }
            // The cast throws if the handler yields null or another type, and the catch turns that
            // into a null return as well.
            val result = handler.getDynamicProduct() as DynamicProduct


            return result

        } catch(e: Exception){
            e.printStackTrace()
        }
        return null
    }

}
