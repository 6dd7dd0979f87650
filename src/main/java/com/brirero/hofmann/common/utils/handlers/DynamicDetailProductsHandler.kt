/*
 * Builds one DynamicProduct object tree from the SAX events of an XML document, as the content
 * handler of a SAX parse. startElement creates containers (code, options, card, carousels, helper,
 * adorners, items, product id entries) and appends new list entries, endElement copies the
 * collected element text into the most recently appended entry, and characters fills a shared text
 * buffer between them. Tags are matched by name alone, so the same tag at different depths reaches
 * one branch; flags for adorner, item and ProductIds sections pick the target where that matters.
 * Because writes go to the last entry of a list, results depend on the document's element order,
 * and getDynamicProduct is read once parsing ends.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.common.utils.room.entities.Adorner
import com.brirero.hofmann.common.utils.room.entities.Card
import com.brirero.hofmann.common.utils.room.entities.Code
import com.brirero.hofmann.common.utils.room.entities.DynamicProduct
import com.brirero.hofmann.common.utils.room.entities.Helper
import com.brirero.hofmann.common.utils.room.entities.HelperPath
import com.brirero.hofmann.common.utils.room.entities.Item
import com.brirero.hofmann.common.utils.room.entities.ItemPath
import com.brirero.hofmann.common.utils.room.entities.Items
import com.brirero.hofmann.common.utils.room.entities.LimitText
import com.brirero.hofmann.common.utils.room.entities.Option
import com.brirero.hofmann.common.utils.room.entities.Options
import com.brirero.hofmann.common.utils.room.entities.ProductItem
import com.brirero.hofmann.common.utils.room.entities.ProductItemBottom
import com.brirero.hofmann.common.utils.room.entities.ProductLocal
import com.brirero.hofmann.common.utils.room.entities.SubOption

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Holds the parse state across callbacks, so one instance serves one parse; dynamicProductName is
 * copied into the name of each Code the document opens.
 */
class DynamicDetailProductsHandler(dynamicProductName: String) : DefaultHandler() {

    /**
     * Root of the tree being built; a fresh object replaces it at each product start tag, so with
     * several product elements only the last survives, and it stays null if none appears. Every
     * write goes through a safe call, so tags before the first product change nothing.
     */
    private var dynamicProduct: DynamicProduct? = null
    /**
     * True between an adorner's start and end tags; together with insideItem it decides whether
     * width and height go to a suboption, an adorner or an adorner item.
     */
    private var insideAdorner: Boolean = false
    /**
     * True between an item's start and end tags; it routes position, x, y, width and height to the
     * last item of the last adorner.
     */
    private var insideItem: Boolean = false
    /**
     * True inside ProductIds; only then does a url tag set the product url instead of adding an
     * item resource.
     */
    private var insideProductIds: Boolean = false
    /**
     * Set on every start tag and cleared on every end tag, so text that follows a closed child and
     * precedes its parent's end tag is not collected. Only ever assigned true or false, so the !!
     * in characters does not fail.
     */
    private var elementOn: Boolean? = false
    /**
     * Text of the current element, emptied at each start tag. Since a child's start tag empties
     * it, a parent's end tag sees its last child's text: for a>b>x the end of a still reads x.
     */
    private val elementContent : StringBuilder = StringBuilder()
    private var name = dynamicProductName
    /**
     * Creates the container or list entry that each tag stands for, so later end tags have
     * somewhere to write; it matches on qName and empties the buffer first so it holds only this
     * element's text.
     */
    override fun startElement(
        uri: String, localName: String,
        qName: String, attributes: Attributes
    ) {
        elementOn = true
        elementContent.setLength(0)
        when (qName) {
            PRODUCT -> {
                // Starting a product discards the tree built so far, including everything parsed
                // before this tag.
                dynamicProduct = DynamicProduct()
            }
            MAIN_PRODUCTSID -> {
                // A new ProductIds block replaces any earlier product list and drops its entries.
                dynamicProduct?.let { product ->
                    product.products = ArrayList()
                }
                insideProductIds = true
            }
            MAIN_PRODUCTSID_PRODUCT -> {
                // Each Product tag adds an empty entry that the id and ArticuloId end tags then
                // fill; without an enclosing ProductIds the list is null and nothing is added.
                dynamicProduct?.let { product ->
                    product.products?.add(ProductLocal())
                }
            }
            // A fresh Code replaces any earlier one, so a second code element drops the options
            // parsed under the first.
            MAIN_CODE -> {
                dynamicProduct?.let { product ->
                    product.code = Code()
                }
                dynamicProduct?.code?.let { code ->
                    code.name = name
                }
            }
            // The options list starts empty; each option tag adds to it, and all option-level
            // writes target its last entry.
            MAIN_CODE_OPTIONS -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options = Options()
                        code.options?.let { option ->
                            option.optionsList = ArrayList()
                        }
                    }
                }
            }
            // Only the first suboption tag of an option creates its list; later ones reuse it. No
            // SubOption is added here, since each key end tag inside the list adds one. last()
            // requires an option to be open already, as it throws on an empty list.
            MAIN_CODE_OPTIONS_OPTION_SUBOPTION -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.last().suboptions == null) {
                                    optionList.last().suboptions = ArrayList()
                                }
                            }
                        }
                    }
                }
            }
            // The limit text goes to the suboption most recently added by a key tag, so key must
            // come before limitText inside a suboption; otherwise last() hits an empty list or
            // lands on the previous suboption.
            MAIN_CODE_OPTIONS_OPTION_SUBOPTION_LIMITTEXT -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                optionList.last().suboptions?.let { suboptionList ->
                                    suboptionList.last().limitText = LimitText()
                                }
                            }
                        }
                    }
                }
            }
            // The appended Option becomes the target of every option-level end tag until the next
            // option tag.
            MAIN_CODE_OPTIONS_OPTION -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.add(Option())
                        }
                    }
                }
            }
            // A new card replaces any earlier one along with its carousels and descriptions.
            MAIN_CARD -> {
                dynamicProduct?.let { prod ->
                    prod.card = Card()
                }
            }
            // Opening topCarousel gives it an empty path list; path tags fill it only while no
            // helper and no bottomCarousel exist.
            MAIN_CARD_TOPCAROUSEL -> {
                dynamicProduct?.let { prod ->
                    prod.card?.let { card ->
                        card.topCarousel = ProductItem()
                        card.topCarousel?.let { topCarousel ->
                            topCarousel.path = ArrayList()
                        }
                    }
                }
            }
            // Once the bottom carousel exists, every later path tag adds an ItemPath to it and
            // description tags label the last of those, instead of reaching the top carousel.
            MAIN_CARD_BOTTOMCAROUSEL -> {
                dynamicProduct?.let { prod ->
                    prod.card?.let { card ->
                        card.bottomCarousel = ProductItemBottom()
                        card.bottomCarousel?.let { bottomCarousel ->
                            bottomCarousel.pathBottom = ArrayList()
                        }
                    }
                }
            }
            // After a helper exists, every later path tag in this product goes to its paths, ahead
            // of either carousel.
            HELPER -> {
                dynamicProduct?.let {prod ->
                    prod.helper = Helper()
                    prod.helper?.let { helper ->
                        helper.paths = ArrayList()
                    }
                }
            }
            // Adorner tags add to this list through a safe call, so adorners are kept only when
            // this wrapper came first.
            ADORNERS -> {
                dynamicProduct?.let { prod ->
                    prod.adorners = ArrayList()
                }
            }
            // Attributes are read only here; every other value in the tree comes from element text
            // in endElement.
            ADORNER -> {
                val adorner = Adorner()
                // attribute names and values are stored as ";"-joined keys
                if (attributes.length != 0) {
                    val optionKeys = mutableListOf<String>()
                    val suboptionKeys = mutableListOf<String>()
                    // Names and values are collected in attribute order, so the two keys line up
                    // by position: size="A4" colour="red" gives optionKey size;colour and
                    // suboptionKey A4;red.
                    for (every in 0 until attributes.length) {
                        optionKeys.add(attributes.getLocalName(every))
                        val subOpt : String = attributes.getValue(every)
                        suboptionKeys.add(subOpt)
                    }
                    adorner.optionKey = optionKeys.joinToString(";")
                    adorner.suboptionKey = suboptionKeys.joinToString(";")
                }
                // Without an adorners wrapper the adorner is built but not kept, yet insideAdorner
                // is still set below.
                dynamicProduct?.let {prod ->
                    prod.adorners?.add(adorner)
                }
                insideAdorner = true
            }
            // Gives the last item of the last adorner a resource list that url end tags outside
            // ProductIds append to; last() throws on an empty adorner or item list, so resources
            // must follow an item.
            RESOURCES -> {
                dynamicProduct?.let {prod ->
                    prod.adorners?.last()?.let { adorner ->
                        adorner.items?.let { item ->
                            item.itemsList?.let { itemlist ->
                                itemlist.last().resources = ArrayList()
                            }
                        }
                    }
                }
            }
            // Items is created only once per adorner, so several items tags inside one adorner
            // share a single item list.
            ITEMS -> {
                dynamicProduct?.let {prod ->
                    prod.adorners?.let { adorner ->
                        if(adorner.last().items == null) {
                            adorner.last().items = Items()
                            adorner.last().items?.let { item ->
                                item.itemsList = ArrayList()
                            }
                        }
                    }
                }
            }
            // Appends an Item that position, width, height, x, y, isCover and url tags write to
            // while insideItem holds.
            ITEM -> {
                dynamicProduct?.let {prod ->
                    prod.adorners?.let { adorner ->
                        adorner.last().items?.let { item ->
                            item.itemsList?.add(Item())
                        }
                    }
                }
                insideItem = true
            }
        }
    }

    /**
     * Writes the buffered text into the most recent object the tag belongs to. Matching here uses
     * localName while startElement uses qName, so the flags set in one and cleared in the other
     * pair up only when both report the same name.
     */
    override fun endElement(
        uri: String, localName: String,
        qName: String
    ) {
        // Cleared before dispatch so text after this end tag, up to the next start tag, is not
        // appended; the buffer itself is kept for the branches below.
        elementOn = false
        when (localName) {
            // This and the other suboption fields below write only to the last suboption of the
            // last option and do nothing when either list is missing or empty, so a field read
            // before its suboption's key tag lands on the previous suboption.
            COLOUR -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().colour = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            VALUE -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().value = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            IMAGE -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().image = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Once a product list exists the suboption fallback never runs, even when the list is
            // empty, because the inner let then yields Unit rather than null.
            FORMAT -> {
                // product formats apply to every entry sharing the last product's xml id;
                // without a product list the format belongs to the current suboption
                dynamicProduct?.let { prod ->
                    prod.products?.let { prodList ->
                        if (prodList.isNotEmpty()) {
                            // The filter matches on the last entry's xml id, so a format after one
                            // Product covers every entry split from it by ArticuloId: with entries
                            // (7, a) and (7, b), format A4 is written to both.
                            val word = prodList.filter { prod ->
                                prod.idProductXml == prodList.last().idProductXml
                            }
                            word.forEach { every ->
                                every.format = elementContent.toString()
                            }
                        }
                    }
                } ?: dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().format = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The two flags pick the target: with neither set the text is parsed to an Int for the
            // last suboption (non-numeric text becomes null), inside an adorner only it is kept as
            // text on the last adorner, and inside an item it goes as text to the last item
            // whatever insideAdorner says.
            WIDTH -> {
                if (!insideAdorner && !insideItem) {
                    dynamicProduct?.let { prod ->
                        prod.code?.let { code ->
                            code.options?.let { option ->
                                option.optionsList?.let { optionList ->
                                    if (optionList.isNotEmpty()) {
                                        optionList.last().suboptions?.let { subopt ->
                                            if (subopt.isNotEmpty()) subopt.last().width = elementContent.toString().toIntOrNull()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if(insideAdorner && !insideItem) {
                    dynamicProduct?.let { prod ->
                        prod.adorners?.last()?.let { adorner ->
                            adorner.width = elementContent.toString()
                        }
                    }
                } else {
                    dynamicProduct?.let { prod ->
                        prod.adorners?.last()?.let { adorner ->
                            adorner.items?.let { item ->
                                item.itemsList?.last()?.width = elementContent.toString()
                            }
                        }
                    }
                }
            }
            // Routed exactly like width, with the same Int parsing for suboptions and raw text for
            // adorners and items.
            HEIGHT -> {
                if (!insideAdorner && !insideItem) {
                    dynamicProduct?.let { prod ->
                        prod.code?.let { code ->
                            code.options?.let { option ->
                                option.optionsList?.let { optionList ->
                                    if (optionList.isNotEmpty()) {
                                        optionList.last().suboptions?.let { subopt ->
                                            if (subopt.isNotEmpty()) subopt.last().height = elementContent.toString().toIntOrNull()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if(insideAdorner && !insideItem) {
                    dynamicProduct?.let { prod ->
                        prod.adorners?.last()?.let { adorner ->
                            adorner.height = elementContent.toString()
                        }
                    }
                } else {
                    dynamicProduct?.let { prod ->
                        prod.adorners?.last()?.let { adorner ->
                            adorner.items?.let { item ->
                                item.itemsList?.last()?.height = elementContent.toString()
                            }
                        }
                    }
                }
            }
            DEFAULT_BACKGROUND -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().defaultBackground = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The four limit edges are parsed to Int on the last suboption's limitText and are
            // dropped when no limitText tag opened on that suboption.
            RIGHT -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) {
                                            subopt.last().limitText?.let { limText ->
                                                limText.right = elementContent.toString().toIntOrNull()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            LEFT -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) {
                                            subopt.last().limitText?.let { limText ->
                                                limText.left = elementContent.toString().toIntOrNull()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            BOTTOM -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) {
                                            subopt.last().limitText?.let { limText ->
                                                limText.bottom = elementContent.toString().toIntOrNull()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            TOP -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) {
                                            subopt.last().limitText?.let { limText ->
                                                limText.top = elementContent.toString().toIntOrNull()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            ORIENTATION -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().orientation = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Parsed with toIntOrNull, so text with surrounding whitespace or a fraction such as
            // 210.5 stores null.
            TRIMWIDTH -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().trimWidth = elementContent.toString().toIntOrNull()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            TRIMHEIGHT -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().trimHeight = elementContent.toString().toIntOrNull()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            DEFAULT_TEMPLATE -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().defaultTemplate = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // toBoolean gives true only for the text true in any letter case; 1 or yes give false.
            SELECTED -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().selected = elementContent.toString().toBoolean()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Outside an item the number goes to the last suboption, or to the option itself when
            // it has no suboption list yet; an existing but empty list takes neither, since its
            // let yields Unit. Inside an item the raw text is stored on the last item.
            POSITION -> {
                if (!insideItem) {
                    dynamicProduct?.let { prod ->
                        prod.code?.let { code ->
                            code.options?.let { option ->
                                option.optionsList?.let { optionList ->
                                    if (optionList.isNotEmpty()) {
                                        optionList.last().suboptions?.let { subopt ->
                                            if (subopt.isNotEmpty()) subopt.last().position = elementContent.toString().toIntOrNull()
                                        } ?: optionList.last().let { opt ->
                                            opt.position = elementContent.toString().toIntOrNull()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    dynamicProduct?.let { prod ->
                        prod.adorners?.last()?.let { adorner ->
                            adorner.items?.let { item ->
                                item.itemsList?.last()?.position = elementContent.toString()
                            }
                        }
                    }
                }

            }
            PRODUCT_ID -> {
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    optionList.last().suboptions?.let { subopt ->
                                        if (subopt.isNotEmpty()) subopt.last().productId = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            KEY -> {
                // a key inside suboptions starts a new suboption, otherwise it names the option
                dynamicProduct?.let { prod ->
                    prod.code?.let { code ->
                        code.options?.let { option ->
                            option.optionsList?.let { optionList ->
                                if (optionList.isNotEmpty()) {
                                    // Example: option with key size, then suboption with key A4
                                    // and suboption with key A5, gives option key size and two
                                    // suboptions A4 and A5, each with parentKey size.
                                    if (optionList.last().suboptions == null) optionList.last().key = elementContent.toString()
                                    // While the suboption list is null the safe call skips this
                                    // add; once the list exists, even the option's own key tag
                                    // would become a new suboption, so it must come before the
                                    // first suboption tag.
                                    optionList.last().suboptions?.add(SubOption().apply {
                                        key = elementContent.toString()
                                        parentKey = optionList.last().key
                                    })
                                }
                            }
                        }
                    }
                }
            }
            // These code-level fields land on whichever Code is current, and a tag of the same
            // name anywhere under the product, not only under code, writes here too.
            DOCTYPE -> {
                dynamicProduct?.let { prod ->
                    prod.code?.doctype = elementContent.toString()
                }
            }
            // Resolution and page count use the same toIntOrNull parsing as trimWidth and are
            // dropped when no code tag opened.
            RESOLUTION_X -> {
                dynamicProduct?.let { prod ->
                    prod.code?.resolutionX = elementContent.toString().toIntOrNull()
                }
            }
            RESOLUTION_Y -> {
                dynamicProduct?.let { prod ->
                    prod.code?.resolutionY = elementContent.toString().toIntOrNull()
                }
            }
            PAGES_NUMBER -> {
                dynamicProduct?.let { prod ->
                    prod.code?.pagesNumber = elementContent.toString().toIntOrNull()
                }
            }
            TYPE -> {
                dynamicProduct?.let { prod ->
                    prod.code?.type = elementContent.toString()
                }
            }
            BASE -> {
                dynamicProduct?.let { prod ->
                    prod.code?.base = elementContent.toString()
                }
            }
            // This, posValue and showCart set the last option itself rather than one of its
            // suboptions.
            IS_ADORNER -> {
                dynamicProduct?.let { prod ->
                    prod.code?.options?.let { option ->
                        option.optionsList?.let { optionList ->
                            if (optionList.isNotEmpty()) optionList.last().isAdorner = elementContent.toString().toBoolean()
                        }
                    }
                }
            }
            POSVALUE -> {
                dynamicProduct?.let { prod ->
                    prod.code?.options?.let { option ->
                        option.optionsList?.let { optionList ->
                            if (optionList.isNotEmpty()) optionList.last().posValue = elementContent.toString().toIntOrNull()
                        }
                    }
                }
            }
            SHOWCART -> {
                dynamicProduct?.let { prod ->
                    prod.code?.options?.let { option ->
                        option.optionsList?.let { optionList ->
                            if (optionList.isNotEmpty()) optionList.last().showCart = elementContent.toString().toBoolean()
                        }
                    }
                }
            }
            // With no bottom carousel the text becomes the product description and, if a top
            // carousel is open, also its item description; with a bottom carousel it labels the
            // last path entry, falling back to the top carousel only when the bottom path list is
            // null.
            DESCRIPTION -> {
                dynamicProduct?.let { prod ->
                    prod.card?.let { card ->
                        if (card.bottomCarousel == null) {
                            card.productDescription = elementContent.toString()
                        }
                        card.bottomCarousel?.let { bottom ->
                            bottom.pathBottom?.let { pathbottom ->
                                if (pathbottom.isNotEmpty()) {
                                    pathbottom.last().description = elementContent.toString()
                                }
                            }
                        } ?: card.topCarousel?.let { top ->
                            top.itemDescription = elementContent.toString()
                        }
                    }
                }
            }
            // add returns a Boolean, so each elvis fallback runs only when the preferred container
            // or its list is null, never because an add was skipped for another reason.
            PATH -> {
                // helper paths take precedence, then the bottom carousel, then the top carousel
                dynamicProduct?.let { prod ->
                    prod.helper?.paths?.add(HelperPath().apply { pathHelper = elementContent.toString() })
                } ?: dynamicProduct?.let { prod ->
                    prod.card?.let { card ->
                        card.bottomCarousel?.pathBottom?.add(ItemPath().apply { path = elementContent.toString() })
                            ?: card.topCarousel?.path?.add(elementContent.toString())
                    }
                }
            }
            // Shipping and details values are dropped when no card tag opened before them.
            SHIPPING_COST -> {
                dynamicProduct?.let { prod ->
                    prod.card?.let { card ->
                        card.shippingCost = elementContent.toString()
                    }
                }
            }
            SHIPPING_DEADLINE -> {
                dynamicProduct?.let { prod ->
                    prod.card?.let { card ->
                        card.shippindDeadline = elementContent.toString()
                    }
                }
            }
            DETAILS -> {
                dynamicProduct?.let { prod ->
                    prod.card?.let { card ->
                        card.details = elementContent.toString()
                    }
                }
            }
            // Clearing here sends later width, height, position, x and y tags back to adorner or
            // suboption routing.
            ITEM -> {
                insideItem = false
            }
            // Inside ProductIds the url is one product-wide value, so several url tags there keep
            // only the last; elsewhere each url is appended to the last item's resources when a
            // resources tag has created that list.
            URL -> {
                if (insideProductIds) {
                    dynamicProduct?.let { prod ->
                        prod.url = elementContent.toString()
                    }
                } else {
                    dynamicProduct?.let {prod ->
                        prod.adorners?.let { adorner ->
                            if (adorner.isNotEmpty()) {
                                adorner.last().items?.let { item ->
                                    item.itemsList?.let { itemlist ->
                                        if (itemlist.isNotEmpty()) {
                                            itemlist.last().resources?.let { resource ->
                                                resource.add(elementContent.toString())
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            MAIN_PRODUCTSID -> {
                insideProductIds = false
            }
            // Any id tag, not only one inside Product, names the last product entry; ArticuloId
            // copies this value into the entries it splits off, so id must come before ArticuloId.
            ID -> {
                dynamicProduct?.let { prod ->
                    prod.products?.let { prodlist ->
                        if (prodlist.isNotEmpty()) prodlist.last().idProductXml = elementContent.toString()
                    }
                }
            }
            ARTICULO_ID -> {
                // every extra comma-separated article id gets its own entry with the same xml id
                dynamicProduct?.let { prod ->
                    prod.products?.let { prodlist ->
                        if (prodlist.isNotEmpty()) {
                            // For 10,11,12 the last entry gets 10, then two entries carrying its
                            // xml id are added with 11 and 12. Values are not trimmed, so 10, 11
                            // stores 11 with a leading space.
                            elementContent.toString().split(',').forEachIndexed { index, value ->
                                if (index > 0) {
                                    prodlist.add(ProductLocal().apply { idProductXml = prodlist.last().idProductXml })
                                }
                                prodlist.last().articleId = value
                            }
                        }
                    }
                }
            }
            // After this, width and height outside an item go back to the last suboption.
            ADORNER -> {
                insideAdorner = false
            }
            // Stored as raw text on the last item of the last adorner.
            IS_COVER -> {
                dynamicProduct?.let { prod ->
                    prod.adorners?.let { adorner ->
                        if (adorner.isNotEmpty()) {
                            adorner.last().items?.let { item ->
                                item.itemsList?.let { itemlist ->
                                    if (itemlist.isNotEmpty()) itemlist.last().cover = elementContent.toString()
                                }
                            }
                        }
                    }
                }
            }
            // Kept as raw text, unlike the option flags, so no true or false parsing happens here.
            CLIP_TO_BOUNDS -> {
                dynamicProduct?.let { prod ->
                    prod.adorners?.let { adorner ->
                        if (adorner.isNotEmpty()) adorner.last().clipToBounds = elementContent.toString()
                    }
                }
            }
            // An optionKey tag replaces the key built from the adorner's attributes; suboptionKey
            // below does the same for the joined values.
            OPTION_KEY -> {
                dynamicProduct?.let {prod ->
                    prod.adorners?.let { adorner ->
                        if (adorner.isNotEmpty()) adorner.last().optionKey = elementContent.toString()
                    }
                }
            }
            SUBOPTION_KEY -> {
                dynamicProduct?.let { prod ->
                    prod.adorners?.let { adorner ->
                        if (adorner.isNotEmpty()) adorner.last().suboptionKey = elementContent.toString()
                    }
                }
            }
            // Outside an item x and y set the last adorner even after its end tag, since only
            // insideItem is checked; inside an item they set the last item.
            X -> {
                if (!insideItem) {
                    dynamicProduct?.let {prod ->
                        prod.adorners?.let { adorner ->
                            if (adorner.isNotEmpty()) adorner.last().x = elementContent.toString()
                        }
                    }
                } else {
                    dynamicProduct?.let {prod ->
                        prod.adorners?.let { adorner ->
                            if (adorner.isNotEmpty()) {
                                adorner.last().items?.let { item ->
                                    item.itemsList?.let { itemlist ->
                                        if (itemlist.isNotEmpty()) itemlist.last().x = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Y -> {
                if (!insideItem) {
                    dynamicProduct?.let {prod ->
                        prod.adorners?.let { adorner ->
                            if (adorner.isNotEmpty()) adorner.last().y = elementContent.toString()
                        }
                    }
                } else {
                    dynamicProduct?.let {prod ->
                        prod.adorners?.let { adorner ->
                            if (adorner.isNotEmpty()) {
                                adorner.last().items?.let { item ->
                                    item.itemsList?.let { itemlist ->
                                        if (itemlist.isNotEmpty()) itemlist.last().y = elementContent.toString()
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }
    /**
     * SAX may split one element's text over several calls, so chunks are appended rather than
     * assigned; text arriving after an end tag is skipped until the next start tag.
     */
    override fun characters(
        ch: CharArray, start: Int,
        length: Int
    ) {
        if(elementOn!!) {
            elementContent.append(ch, start, length)
        }
    }
    /**
     * Returns the tree from the last product tag, or null when the document had none; it hands out
     * the same object the handler writes into, so reading it mid-parse shows a partly filled tree.
     */
    fun getDynamicProduct(): DynamicProduct? =
        dynamicProduct
    /**
     * Element names are compared exactly and case-sensitively, against qName in startElement and
     * localName in endElement; the same name under different parents reaches the same branch.
     */
    companion object {

        private const val ADORNER = "adorner"
        private const val ADORNERS = "adorners"
        private const val ARTICULO_ID = "ArticuloId"
        private const val BASE = "base"
        private const val BOTTOM = "bottom"
        private const val CLIP_TO_BOUNDS = "isClipToBounds"
        private const val COLOUR = "colour"
        private const val DEFAULT_BACKGROUND = "defaultBackground"
        private const val DEFAULT_TEMPLATE = "defaultTemplate"
        private const val DESCRIPTION = "description"
        private const val DETAILS = "details"
        private const val DOCTYPE = "doctype"
        private const val FORMAT = "format"
        private const val HEIGHT = "height"
        private const val HELPER = "helper"
        private const val ID = "id"
        private const val IMAGE = "image"
        private const val IS_ADORNER = "isAdorner"
        private const val IS_COVER = "isCover"
        private const val ITEM = "item"
        private const val ITEMS = "items"
        private const val KEY = "key"
        private const val LEFT = "left"
        private const val MAIN_CARD = "card"
        private const val MAIN_CARD_BOTTOMCAROUSEL = "bottomCarousel"
        private const val MAIN_CARD_TOPCAROUSEL = "topCarousel"
        private const val MAIN_CODE = "code"
        private const val MAIN_CODE_OPTIONS = "options"
        private const val MAIN_CODE_OPTIONS_OPTION = "option"
        private const val MAIN_CODE_OPTIONS_OPTION_SUBOPTION = "suboption"
        private const val MAIN_CODE_OPTIONS_OPTION_SUBOPTION_LIMITTEXT = "limitText"
        private const val MAIN_PRODUCTSID = "ProductIds"
        private const val MAIN_PRODUCTSID_PRODUCT = "Product"
        private const val NAME = "name"
        private const val OPTION = "option"
        private const val OPTION_KEY = "optionKey"
        private const val ORIENTATION = "orientation"
        private const val PAGES_NUMBER = "pagesNumber"
        private const val PATH = "path"
        private const val POSITION = "position"
        private const val POSVALUE = "posValue"
        private const val PRODUCT = "product"
        private const val PRODUCT_ID = "productID"
        private const val RESOLUTION_X = "resolutionX"
        private const val RESOLUTION_Y = "resolutionY"
        private const val RESOURCES = "resources"
        private const val RIGHT = "right"
        private const val SELECTED = "selected"
        private const val SHIPPING_COST = "shippingCost"
        private const val SHIPPING_DEADLINE = "shippindDeadline"
        private const val SHOWCART = "showCart"
        private const val SUBOPTION_KEY = "suboptionKey"
        private const val TOP = "top"
        private const val TRIMHEIGHT = "trimHeight"
        private const val TRIMWIDTH = "trimWidth"
        private const val TYPE = "type"
        private const val URL = "url"
        private const val VALUE = "value"
        private const val WIDTH = "width"
        private const val X = "x"
        private const val Y = "y"
    }
}
