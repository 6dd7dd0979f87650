/*
 * Loads one cover definition from an XML .cover file under the database directory stored in
 * SharedPreferencesManager. It parses the file with SAX into CoversContentHandler, then sets the
 * resulting Cover's id and its folder relative to that directory.
 */
package com.brirero.hofmann.modules.product.configuration.covers

import android.content.Context
import com.brirero.hofmann.common.utils.handlers.CoversContentHandler
import com.brirero.hofmann.model.Cover
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource

object CoverParser {

    fun parseCover(context: Context, coverPath: String, coverId: String): Cover? {
        var result: Cover? = null

        try {
            val sharedPreferencesManager = SharedPreferencesManager(context)
            val databaseAbsolutePath = sharedPreferencesManager.databaseAbsolutePath
            // With root "/data/db", coverPath "covers/a" and coverId "x", this gives
            // "/data/db/covers/a/x.cover".
            val fullPath = "$databaseAbsolutePath/$coverPath/$coverId.cover"

            val saxParser = SAXParserFactory.newInstance().newSAXParser()
            val xmlReader = saxParser.xmlReader
            // Do not resolve external entities from the cover file
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)

            val coversContentHandler = CoversContentHandler()
            xmlReader.contentHandler = coversContentHandler
            FileInputStream(File(fullPath)).use { xmlReader.parse(InputSource(it)) }

            var currentPath = ""
            if (databaseAbsolutePath != null) {
                currentPath = fullPath.replace(databaseAbsolutePath, "")
                // Drops the root, the leading slash and the file name: "/covers/a/x.cover" becomes
                // "covers/a".
                currentPath = currentPath.substring(1, currentPath.lastIndexOf("/"))
            }

            // The file name without its extension, "x" in the example.
            val id = fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.lastIndexOf("."))
            coversContentHandler.cover.coverId = id
            coversContentHandler.cover.coverPath = currentPath
            result = coversContentHandler.cover
        } catch (e: FileNotFoundException) {
            // ignore
        }
        // Null only when the file is missing. Parse errors and other IO errors propagate to the
        // caller.
        return result
    }

}
