/*
 * Models a clipart placed in the editor as a Draggable, plus the metadata read from the clipart's
 * XML description file. parseClipart runs a SAX reader with a ClipartContentHandler over that
 * file. It then fills in the result's id, its folder relative to the database path stored in
 * shared preferences, and its image path, all derived from the file path. Clipart equality and
 * hashing combine geometry with the XMLInfo, and XMLInfo compares by clipartId alone.
 */
package com.brirero.hofmann.model

import android.content.Context

import com.brirero.hofmann.common.utils.handlers.ClipartContentHandler
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.io.File
import java.io.FileInputStream
import java.io.Serializable

import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.InputSource
import org.xml.sax.XMLReader

class Clipart(
    width: Int,
    height: Int,
    pivotPoint: Pair<Float, Float>,
    rotation: Float,
    editorWidth: Int,
    scale: Float
) : Draggable(width, height, pivotPoint, rotation, editorWidth, scale) {
    /**
     * Two XMLInfo objects with the same clipartId are equal even when every other field differs,
     * and two with null ids are also equal.
     */
    class XMLInfo : Serializable {
        var clipartPath: String? = null
        var clipartId: String? = null
        var info: Info = Info()
        var image = ""
        var size: Size = Size()
        var filePath: String? = null
        var id = ""
        var maintainAspectRatio = false
        var imageFormat: ImageFormat = ImageFormat.SVG

        override fun equals(other: Any?): Boolean {
            return other is XMLInfo && clipartId == other.clipartId
        }

        override fun hashCode(): Int {
            // Null ids hash to 0, which keeps this consistent with equals.
            return clipartId?.hashCode() ?: 0
        }

        class Info : Serializable {
            var name = ""
            var unit = ""
            var workOnSheet: Boolean = false
            var size: Size = Size()
        }

        enum class ImageFormat(val code: String) {
            SVG("Svg"),
            PNG("Png");

            companion object {
                fun fromValue(value: String): ImageFormat {
                    // Matching is case sensitive, so "svg" finds no constant and first throws
                    // NoSuchElementException.
                    return values().first { it.code == value }
                }
            }

            fun extension(): String {
                // Looking a constant up by its own code always resolves back to the same constant.
                return when (fromValue(code)) {
                    SVG -> ".svg"
                    PNG -> ".png"
                }
            }
        }

        class Size : Serializable {
            var width = 0.0
            var height = 0.0
        }

        companion object {
            /**
             * For path "/db/cliparts/flowers/rose.xml" with database path "/db", the result gets
             * clipartPath "cliparts/flowers", clipartId "rose" and filePath
             * "/db/cliparts/flowers/rose.xml.svg" when the format is SVG.
             */
            fun parseClipart(path: String, context: Context): XMLInfo {
                val parserFactory: SAXParserFactory = SAXParserFactory.newInstance()
                val parser: SAXParser = parserFactory.newSAXParser()
                val reader: XMLReader = parser.xmlReader
                // Do not resolve external entities from the parsed file
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                val handler = ClipartContentHandler()
                reader.contentHandler = handler
                val file = File(path)
                // use closes the stream even when parse throws, and parse errors propagate to the
                // caller.
                FileInputStream(file).use { reader.parse(InputSource(it)) }
                val sharedPreferencesManager = SharedPreferencesManager(context)
                val databasePath = sharedPreferencesManager.getDatabaseAbsolutePath()
                val clipartPath = if (databasePath != null) {
                    val p = path.replace(databasePath, "")
                    // Dropping the first character removes the slash left after the prefix. The
                    // text after the last slash, the file name, is cut off so only the folder
                    // remains.
                    p.substring(1, p.lastIndexOf("/"))
                } else ""
                // The id is the file name between the last slash and the last dot. If the path has
                // no dot, the end index is -1 and substring throws.
                val clipartId = path.substring((path.lastIndexOf("/") + 1), path.lastIndexOf("."))
                handler.clipart.clipartId = clipartId
                handler.clipart.clipartPath = clipartPath
                // The image extension is appended to the full path, including its existing
                // extension.
                handler.clipart.filePath = path + handler.clipart.imageFormat.extension()
                return handler.clipart
            }
        }
    }

    var xmlInfo: XMLInfo? = null

    /**
     * Not part of equals or hashCode, and neither are editorWidth and scale.
     */
    var compilationPivotPoint = Pair(0f, 0f)

    override fun equals(other: Any?): Boolean {
        return other is Clipart && width == other.width && height == other.height &&
            pivotPoint == other.pivotPoint && rotation == other.rotation && xmlInfo == other.xmlInfo
    }

    override fun hashCode(): Int {
        // The float sum makes different geometry collide: width 2 with height 3 gives the same
        // hash as width 3 with height 2.
        var result: Float = width + height + pivotPoint.first + pivotPoint.second + rotation

        // Combine with hash codes of other properties
        result += xmlInfo.hashCode()

        return result.hashCode()
    }
}
