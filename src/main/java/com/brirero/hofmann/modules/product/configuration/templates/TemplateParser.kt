package com.brirero.hofmann.modules.product.configuration.templates

import android.content.Context
import com.brirero.hofmann.common.utils.handlers.TemplatesContentHandler
import com.brirero.hofmann.model.Template
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

object TemplateParser {

    /**
     * If templateId already contains templatePath, it is used as the full path. Otherwise the path
     * is built as <database path>/<templatePath>/<templateId>.template; for example, "covers" and
     * "t1" give ".../covers/t1.template". A missing file yields an empty Template(), and other
     * parse errors propagate.
     */
    fun parseTemplate(context: Context, templatePath: String, templateId: String): Template {
        return try {
            var path = templateId
            if (!path.contains(templatePath)) {
                val datapath = SharedPreferencesManager(context).databaseAbsolutePath
                path = "$datapath/$templatePath/$templateId.template"
            }
            val spf = SAXParserFactory.newInstance()
            val sp = spf.newSAXParser()
            val xr = sp.xmlReader
            // External entities are never resolved
            xr.setEntityResolver { _, _ -> InputSource(StringReader("")) }
            val templatesContentHandler = TemplatesContentHandler()
            xr.contentHandler = templatesContentHandler
            val file = File(path)
            FileInputStream(file).use { xr.parse(InputSource(it)) }
            templatesContentHandler.template
        } catch (e: FileNotFoundException) {
            Template()
        }
    }
}
