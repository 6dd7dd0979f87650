package com.brirero.hofmann.host

import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

/**
 * The host's SAX parser factory (set with -Djavax.xml.parsers.SAXParserFactory in the pom): Android's
 * parser processes namespaces by default, so the app's handlers get each element's `localName`;
 * the JVM's does not unless asked. This hands out the JVM's parser the way Android's behaves.
 */
class AndroidSaxParserFactory : SAXParserFactory() {
    private val features = HashMap<String, Boolean>()

    // the JVM's own factory (android-all, which the tests compile against, lacks newDefaultInstance)
    override fun newSAXParser(): SAXParser =
        (SAXParserFactory::class.java.getMethod("newDefaultInstance").invoke(null) as SAXParserFactory).also { factory ->
        factory.isNamespaceAware = true
        factory.isValidating = isValidating
        features.forEach { (name, value) -> factory.setFeature(name, value) }
    }.newSAXParser()

    override fun setFeature(name: String, value: Boolean) {
        features[name] = value
    }

    override fun getFeature(name: String): Boolean = features[name] ?: false
}
