/*
 * Builds a list of product categories from a SAX stream, and each category may carry
 * subcategories, a subtitle and analytics data. startElement opens new objects (a category, a
 * subcategory, a subtitle, an analytics block) and clears the text buffer. characters collects
 * text while an element is open, and endElement writes that text into whichever object is current.
 * Field elements go to the last subcategory once a Product has opened inside the current category,
 * and to the category otherwise. Closing Category hands the pending subcategory list to it and
 * clears the list, so read categories only after the parse has finished.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.ProductCategory
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class ProductCategoriesContentHandler : DefaultHandler() {
    /**
     * Result list; endElement always writes to its last entry, which is the most recently opened
     * Category.
     */
    val categories = ArrayList<ProductCategory>()
    /**
     * Subcategories of the category being read. It stays null until the first Product inside that
     * category and goes back to null when the Category closes; while it is non-null, fields are
     * sent away from the category.
     */
    private var subcategories: ArrayList<ProductCategory>? = null
    /**
     * True only between a start tag and the next end tag, so text that arrives after an end tag,
     * such as whitespace between elements, is dropped.
     */
    private var elementOn: Boolean = false
    private val elementContent = StringBuilder()


    /**
     * Analytics block under construction; the analytics end tag attaches this same instance to the
     * current owner, and the field is not cleared afterwards.
     */
    private var analytics: ProductCategory.Analytics? = null
    /**
     * Subtitle under construction; null outside a subtitle element, so value, colour and border
     * are ignored there.
     */
    private var subtitle: ProductCategory.Subtitle? = null


    companion object {
        private const val CATEGORY = "Category"
        private const val PRODUCT = "Product"
        private const val NAME = "name"
        private const val IMAGE = "image"
        private const val CODE = "code"
        private const val BACKGROUND = "background"
        private const val OUT_OF_STOCK = "OutofStock"
        private const val ANALYTICS = "analytics"
        private const val EVENT_CATEGORY = "eventCategory"
        private const val EVENT_ACTION = "eventAction"
        private const val EVENT_LABEL = "eventLabel"
        private const val CD2 = "cd2"
        private const val PAGE_NAME = "pageName"
        private const val PAGE_CATEGORY = "pageCategory"
        private const val ARTICLE_ID = "articuloId"
        private const val SUBTITLE = "subtitle"
        private const val VALUE = "value"
        private const val COLOR = "colour"
        private const val BORDER = "border"
        private const val DEEPLINKS = "deeplinks"
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        elementContent.setLength(0)

        when(qName){
            CATEGORY->{
                val category = ProductCategory()
                categories.add(category)
            }
            PRODUCT ->{
                // Creates the list on the category's first Product, so a category without products
                // keeps its subcategories unset.
                subcategories = subcategories ?: ArrayList()
                subcategories?.add(ProductCategory())
            }
            SUBTITLE ->{
                subtitle = ProductCategory.Subtitle()
            }
            ANALYTICS ->{
                analytics = ProductCategory.Analytics()
            }
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val value = elementContent.toString()
        // Elements that close before the first Category have no target and are ignored.
        if (categories.size > 0) {
            val category = categories[categories.size - 1]
            // Once any Product has opened in this category, every later field lands on the last
            // subcategory, including fields that come after that product element.
            val subcategory = if (subcategories!=null) subcategories!![subcategories!!.size - 1] else null
            when (localName) {
                NAME -> subcategory?.let {
                    subcategory.name = value
                } ?: kotlin.run{
                    category.name = value
                }
                IMAGE -> subcategory?.let {
                    subcategory.imageUrl = value
                } ?: kotlin.run{
                    category.imageUrl = value
                }
                CODE -> subcategory?.let {
                    subcategory.code = value
                } ?: kotlin.run{
                    category.code = value
                }
                BACKGROUND -> {
                    subcategory?.let {
                        subcategory.backgroundProduct = value
                    } ?: kotlin.run{
                        category.backgroundProduct = value
                    }
                    // A background read while a subtitle is open is stored both on the subtitle
                    // and on the category or subcategory.
                    subtitle?.background = value
                }
                OUT_OF_STOCK -> subcategory?.let {
                    // String.toBoolean gives true only for "true" in any letter case; anything
                    // else, including an empty value, gives false.
                    subcategory.outOfStock = value.toBoolean()
                } ?: kotlin.run{
                    category.outOfStock = value.toBoolean()
                }
                EVENT_CATEGORY -> analytics?.apply {
                    eventCategory = value
                }
                EVENT_ACTION -> analytics?.apply {
                    eventAction = value
                }
                EVENT_LABEL ->  analytics?.apply {
                    eventLabel = value
                }
                CD2 -> analytics?.apply {
                    cd2 = value
                }
                PAGE_NAME ->  analytics?.apply {
                    pageName = value
                }
                PAGE_CATEGORY -> analytics?.apply {
                    pageCategory = value
                }
                // Only products take article ids: "12,34" becomes ["12", "34"], and an empty value
                // becomes a list holding one empty string.
                ARTICLE_ID -> subcategory?.apply {
                    articlesId = value.split(",")
                }
                SUBTITLE ->{
                    // The subtitle is attached only if its value text is non-empty; clearing it
                    // afterwards stops a later value, colour or border from changing it.
                    subtitle?.takeIf { !it.text.isNullOrEmpty() }?.run {
                        subcategory?.let {
                            it.subtitle = subtitle
                        } ?: kotlin.run {
                            category.subtitle = subtitle
                        }
                    }
                    subtitle = null
                }
                VALUE ->{
                    subtitle?.run {
                        subtitle?.text = value
                    }
                }
                COLOR ->{
                    subtitle?.run {
                        subtitle?.color = value
                    }
                }
                BORDER ->{
                    subtitle?.run {
                        subtitle?.border = value
                    }
                }
                DEEPLINKS ->{
                    subcategory?.let {
                        it.deeplinks = value
                    } ?: kotlin.run{
                        category.deeplinks = value
                    }
                }
                // Attaches the block built since the matching analytics start tag to the current
                // subcategory, or to the category if there is none.
                ANALYTICS ->{
                    subcategory?.let {
                        it.analytics = analytics
                    } ?: kotlin.run{
                        category.analytics = analytics
                    }
                }
                CATEGORY ->{
                    subcategories?.let {
                        // Only assigned when products were read, so a category without products
                        // keeps its default subcategories.
                        category.subcategories = it
                    }
                    subcategories = null // nos aseguramos de vaciarlo para recibir las categorias del siguiente padre.
                }
            }
        }
    }

    /**
     * SAX may deliver one element's text in several chunks, so the chunks are appended rather than
     * assigned.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (elementOn) {
            elementContent.append(ch,start,length)
        }
    }
}
