/*
 * Collects Block records from an XML stream through SAX callbacks and lets callers pick one record
 * by its block id afterwards. startElement clears the text buffer and appends a new BlockData on
 * each Block tag, characters fills the buffer while an element is open, and endElement writes the
 * buffered text into the most recently added block. Only the text of leaf elements reaches a
 * field, because the buffer is cleared at every start tag and collection stops at every end tag.
 * The getters are meant to be called once parsing has finished.
 */
package com.brirero.hofmann.common.utils.handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class BlocksContentHandler : DefaultHandler() {

    /**
     * Boolean for start and end of the element value between tags.
     */
    private var elementOn = false

    /**
     * StringBuilder for handling between-tags - content.
     */
    private val elementContent = StringBuilder()

    /**
     * List with xml-file data.
     */
    private val blocks = ArrayList<BlockData>()

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        // Text is collected only between a start tag and the next end tag, so whitespace between
        // sibling elements is dropped.
        elementOn = true
        elementContent.setLength(0)
        if (qName == "Block") {
            blocks.add(BlockData())
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val content = elementContent.toString()

        // Fields that appear before the first Block tag have no record to go to and are ignored.
        if (blocks.size > 0) {
            val lastBlock = blocks[blocks.size - 1]
            when (localName) {
                BLOCK_NAME -> lastBlock.blockName = content
                MOTION_INTERVAL -> lastBlock.motionInterval = content.toFloatOrNull()
                // Unlike the float fields, an empty or non-numeric BlockOrder throws
                // NumberFormatException and stops parsing.
                BLOCK_ORDER -> lastBlock.blockOrder = content.toInt()
                BLOCK_TITLE -> lastBlock.blockTitle = content
                SPEED_MOTION -> lastBlock.speedMotion = content.toFloatOrNull()
                // toBoolean gives true only for the text true in any letter case; anything else,
                // including an empty element, gives false.
                IS_ACTIVE -> lastBlock.isActive = content.toBoolean()
                BLOCK_URL -> lastBlock.blockUrl = content
                IS_FIXED -> lastBlock.isFixed = content.toBoolean()
                IS_MOTION -> lastBlock.isMotion = content.toBoolean()
                BLOCK_VERSION -> lastBlock.blockVersion = content
                IS_AVAILABLE_OFFLINE -> lastBlock.isAvailableOffline = content.toBoolean()
                BLOCK_ID -> lastBlock.blockId = content
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (elementOn) {
            elementContent.append(ch, start, length)
        }
    }

    /**
     * Class to store data from xml-file.
     */
    inner class BlockData {
        var blockName: String? = null
        var motionInterval: Float? = null
        var isMotion = false
        var isAvailableOffline = false
        var isActive = false
        var blockId: String? = null
        var blockUrl: String? = null
        var blockOrder: Int? = null
        var blockTitle: String? = null
        var isFixed = false
        var speedMotion: Float? = null
        var blockVersion: String? = null
    }

    /**
     * Each lookup returns the first block whose BlockId matches, so a later block with the same id
     * is never returned, and null when none matches.
     */
    fun getPromosData() = blocks.firstOrNull { it.blockId == BLOCK_ID_PROMOS }

    fun getCategoriesData() = blocks.firstOrNull { it.blockId == BLOCK_ID_CATEGORIES }

    fun getProductSizesData() = blocks.firstOrNull { it.blockId == BLOCK_ID_PRODUCT_SIZES }

    fun getInfoView() = blocks.firstOrNull { it.blockId == BLOCK_ID_INFO_VIEW }

    fun getInfoPopUpProducts() = blocks.firstOrNull { it.blockId == BLOCK_ID_INFO_POP_UP_PRODUCTS }

    fun getMomentsData() = blocks.firstOrNull { it.blockId == BLOCK_ID_MOMENTS }

    companion object {
        private const val BLOCK_NAME = "BlockName"
        private const val MOTION_INTERVAL = "MotionInterval"
        private const val BLOCK_ORDER = "BlockOrder"
        private const val BLOCK_TITLE = "BlockTitle"
        private const val SPEED_MOTION = "SpeedMotion"
        private const val IS_ACTIVE = "IsActive"
        private const val BLOCK_URL = "BlockUrl"
        private const val IS_FIXED = "IsFixed"
        private const val IS_MOTION = "IsMotion"
        private const val BLOCK_VERSION = "BlockVersion"
        private const val IS_AVAILABLE_OFFLINE = "IsAvailableOffline"
        private const val BLOCK_ID = "BlockId"
        // block IDs to find
        private const val BLOCK_ID_CATEGORIES = "CATEGORIES"
        private const val BLOCK_ID_MOMENTS = "PRODUCTS"
        private const val BLOCK_ID_PROMOS = "MRKTPROMOS"
        private const val BLOCK_ID_PRODUCT_SIZES = "OUTOFSTOCK"
        private const val BLOCK_ID_INFO_VIEW = "INFOVIEW"
        private const val BLOCK_ID_INFO_POP_UP_PRODUCTS = "INFOPOPUPPRODUCTS"
    }
}
