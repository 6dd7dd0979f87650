/*
 * Parses a dynamic products list from a URL, then asks the view model to process each entry by its
 * conf and name. Returns an empty list on success and null when any step throws.
 */
package com.brirero.hofmann.modules.main

import com.brirero.hofmann.common.utils.handlers.DynamicProductsContentHandler
import java.net.URL
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

class ParseDynamicUrl(val url: String, val model: MainViewModel) : Function0<Any?> {

    override fun invoke(): Any? {

        try {
            val handler = DynamicProductsContentHandler()
            val factory = SAXParserFactory.newInstance()
            val parser  = factory.newSAXParser()
            val xmlReader = parser.xmlReader
            xmlReader.contentHandler = handler
            URL(url).openStream().use { xmlReader.parse(InputSource(it)) }

            val result = handler.getProductsData()

            // A null handler result skips the loop but still returns the empty list; a null conf
            // or name fails at !! and yields null. With three products, only index 2 passes true.
            result?.forEachIndexed { index, dynamicProduct ->
                // the last product of the list is flagged for the model
                model.parseSpecificDynamicProduct(dynamicProduct.conf!!, dynamicProduct.name!!, index == result.size - 1)
            }

            return ArrayList<Any?>()

        } catch(e: Exception){
            e.printStackTrace()
        }

        return null
    }


}
