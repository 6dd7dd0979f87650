package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.products.albums.automatic.AutomaticInfo
import com.brirero.hofmann.model.products.albums.automatic.Style
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Builds a list of AutomaticInfo from SAX events. Each Product opens a new entry, and later values
 * are written into the newest entry and its newest style.
 */
class AutomaticAlbumContentHandler : DefaultHandler() {
    /**
     * ArrayList of AutomaticInfo items, which will be returned from this class.
     * Stays null until the root element has been read.
     */
    private var mAutomaticList: ArrayList<AutomaticInfo>? = null

    /**
     * Boolean for reading single elements between tags.
     */
    private var readingElement = false

    /**
     * StringBuilder for handling between-tags - content.
     */
    private var elementContent = StringBuilder()

    /**
     * Start tags are matched by qName, but end tags are matched by localName. SAX fills localName
     * only when the parser is namespace-aware, so field values need such a parser.
     */
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        readingElement = true
        // starting to listen to the new element content
        elementContent.setLength(0)
        val lastAutomaticInfo = mAutomaticList?.lastOrNull()
        val lastStyle = lastAutomaticInfo?.styles?.lastOrNull()


        // create new root-element List for getting all children nodes
        if (qName == AUTOMATIC_PRODUCT) {
            // A second AutomaticProduct element replaces the list, so products read before it are
            // dropped.
            mAutomaticList = ArrayList()
        }

        // The safe calls drop elements that come before their parent. A style is added only after
        // styles has opened, and a carousel needs an existing style.
        when (qName) {
            // list of styles
            STYLES -> lastAutomaticInfo?.styles = ArrayList()
            // list of every carousel for one style
            CAROUSEL -> lastStyle?.carousel = ArrayList()
            // single style
            STYLE -> lastAutomaticInfo?.styles?.add(Style())
            // single product (with all its parameters)
            PRODUCT -> mAutomaticList?.add(AutomaticInfo())
        }

    }

    override fun endElement(uri: String, localName: String, qName: String) {
        // no need in listening to the read content
        readingElement = false
        // The buffer is cleared at every start tag. A leaf's end tag therefore sees only its own
        // text.
        val content = elementContent.toString()
        val lastAutomaticInfo = mAutomaticList?.lastOrNull()
        val lastStyle = lastAutomaticInfo?.styles?.lastOrNull()

        when (localName) {
            MIN_PHOTO_PAGE -> lastAutomaticInfo?.minPhotoPage = content.toIntOrNull()
            PRODUCT_ID -> lastAutomaticInfo?.productId = content
            // Values are split on commas and trimmed, so "a, b" gives ["a", "b"] and empty text
            // gives [""].
            DEFAULT_BACKGROUND -> lastStyle?.defaultBackground = ArrayList(content.split(",").map { it.trim() })
            DEFAULT_COVER -> lastStyle?.defaultCover = content
            ID -> lastStyle?.id = content
            NAME -> lastStyle?.name = content
            // A path is kept only if carousel has already created the list.
            PATH -> lastStyle?.carousel?.add(content)
            CATEGORY -> lastStyle?.category = content
            DEFAULT_NUM_PAGE -> lastAutomaticInfo?.defaultNumPages = content.toIntOrNull()
            // Tokens are not trimmed and non-numbers are dropped, so "2,4,x" gives [2, 4] and "2,
            // 4" gives [2].
            PHOTO_PAGE -> lastAutomaticInfo?.photoPage = ArrayList(content.split(",").mapNotNull { it.toIntOrNull() })
            MAX_PHOTO_PAGE -> lastAutomaticInfo?.maxPhotoPage = content.toIntOrNull()
        }
    }

    /**
     * The parser may deliver one text node in several chunks, so the chunks are appended.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        //if we need catch something between tags  using this var
        if (readingElement) {
            elementContent.append(ch, start, length)
        }
    }

    /**
     * Returns null if no AutomaticProduct element was read.
     */
    fun getAutomaticAlbums() = mAutomaticList

    companion object {

        // Single elements
        private const val AUTOMATIC_PRODUCT = "AutomaticProduct"
        private const val PRODUCT = "Product"
        private const val PRODUCT_ID = "productId"
        private const val MIN_PHOTO_PAGE = "minPhotoPage"
        private const val MAX_PHOTO_PAGE = "maxPhotoPage"
        private const val DEFAULT_NUM_PAGE = "defaultNumPages"
        private const val PHOTO_PAGE = "PhotoPage"
        private const val STYLES = "styles"
        private const val STYLE = "style"
        private const val CAROUSEL = "carousel"


        // Style elements
        private const val CATEGORY = "category"
        private const val ID = "id"
        private const val NAME = "name"
        private const val PATH = "path"
        private const val DEFAULT_COVER = "defaultCover"
        private const val DEFAULT_BACKGROUND = "defaultBackground"
    }
}
