/*
 * Builds a list of MomentProduct objects from a SAX stream. startElement opens model objects and
 * clears the text buffer, characters collects text, and endElement writes that text into whichever
 * object is currently open. Each Moment element appends a new entry to moments, and moment-level
 * fields go to the last entry in that list. Product elements are gathered into a pending list,
 * which is handed to the moment when its closing tag arrives and then cleared, so products do not
 * carry over between moments. Analytics and subtitle objects are built up in fields and then
 * attached to the last product, or to the moment if no product has started yet.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.MomentProduct
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class MomentsContentHandler : DefaultHandler() {

    /**
     * startElement matches these tag names against qName, while endElement matches them against
     * localName.
     */
    companion object {

        private const val MOMENT = "Moment"
        private const val NAME = "name"
        private const val ANALYTICS = "analytics"

        private const val AFFILIATE_CODE = "AffiliateCode"
        private const val PAGE_CATEGORY = "pageCategory"
        private const val PRODUCT = "Product"
        private const val EVENT_CATEGORY = "eventCategory"
        private const val EVENT_ACTION = "eventAction"
        private const val EVENT_LABEL = "eventLabel"
        private const val CATEGORY_ID = "category_id"
        private const val TITLE_SCREEN = "title_screen"
        private const val SUBTITLE = "subtitle"
        private const val PAGE_NAME = "pageName"
        private const val DESCRIPTION = "description"
        private const val IMAGE = "image"
        private const val CODE = "code"
        private const val DEFAULT_RESOURCES = "default_resources"
        private const val DEFAULT_RESOURCES_RESOURCE = "resource"
        private const val DEFAULT_RESOURCES_ID = "id"
        private const val CD2 = "cd2"
        private const val COLOR = "colour"
        private const val BACKGROUND = "background"
        private const val BORDER = "border"
        private const val VALUE = "value"
        private const val DEFAULT_RESOURCES_TYPE = "type"

    }

    /**
     * True between a start tag and the next end tag, so text outside that window, such as
     * whitespace between closing tags, is not collected.
     */
    private var elementOn = false
    /**
     * A single reused buffer that is cleared on every start tag, so at an end tag it holds only
     * the text seen since the latest start tag.
     */
    private val elementContent = StringBuilder()

    /**
     * The parsed result, read after parsing; the last entry is the moment currently being filled.
     */
    val moments = ArrayList<MomentProduct>()

    /**
     * Products of the moment being parsed; it is null until that moment's first Product tag and is
     * set back to null when the Moment closes.
     */
    private var products: ArrayList<MomentProduct.Product>? = null
    /**
     * The most recently opened analytics block; the pageName, pageCategory, eventCategory,
     * eventAction, eventLabel and cd2 tags write into it.
     */
    private var analytics: MomentProduct.Analytics? = null
    /**
     * The open subtitle, or null outside a subtitle element, so value, colour, background and
     * border tags are dropped when no subtitle is open.
     */
    private var subtitle: MomentProduct.Subtitle? = null
    private var resources: ArrayList<MomentProduct.Resource>? = null

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        elementContent.setLength(0)
        when (qName) {
            MOMENT -> {
                moments.add(MomentProduct())
            }

            ANALYTICS -> {
                analytics = MomentProduct.Analytics()
            }

            PRODUCT -> {
                if (products == null) {
                    products = ArrayList()
                }
                products?.add(MomentProduct.Product())
            }

            DEFAULT_RESOURCES -> {
                if (resources == null) {
                    resources = ArrayList()
                }
                // Gives the last product a fresh empty resource list, replacing any list from an
                // earlier default_resources in the same product; if there is no product yet,
                // nothing happens.
                products?.get(products!!.size - 1)?.defaultResources = ArrayList()
            }

            DEFAULT_RESOURCES_RESOURCE -> {
                // Each resource gets an empty ids list so that later id tags can append to it; the
                // resource is dropped if the last product has no resource list.
                val resource = MomentProduct.Resource()
                resource.ids = ArrayList()
                products?.get(products!!.size - 1)?.defaultResources?.add(resource)
            }

            SUBTITLE -> {
                subtitle = MomentProduct.Subtitle()
            }
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val content = elementContent.toString()
        // Text and tags before the first Moment are ignored, since there is no moment to write
        // into.
        if (moments.isNotEmpty()) {
            val currentMoment = moments[moments.size - 1]
            // This is null until the current moment has a Product. After that it stays the last
            // product even once that product's tag has closed, so moment-level name, image and
            // code must come before the first Product to land on the moment.
            val currentProduct = products?.get(products!!.size - 1)
            when (localName) {

                SUBTITLE -> {
                    // A subtitle whose value text is missing or empty is discarded; either way the
                    // field is cleared for the next subtitle.
                    if (subtitle?.text != null && subtitle!!.text!!.isNotEmpty()) {
                        currentProduct?.let {
                            it.subtitle = subtitle
                        } ?: run {
                            currentMoment.subtitle = subtitle
                        }
                    }
                    subtitle = null
                }

                ANALYTICS -> {
                    currentProduct?.let {
                        it.analytics = analytics
                    } ?: run {
                        currentMoment.analytics = analytics
                    }
                }

                AFFILIATE_CODE -> {
                    currentProduct?.affiliateCode = content
                }

                PAGE_NAME -> {
                    analytics?.pageName = content
                }

                PAGE_CATEGORY -> {
                    analytics?.pageCategory = content
                }

                EVENT_CATEGORY -> {
                    analytics?.eventCategory = content
                }

                EVENT_ACTION -> {
                    analytics?.eventAction = content
                }

                EVENT_LABEL -> {
                    analytics?.eventLabel = content
                }

                CATEGORY_ID -> {
                    // Blank or non-numeric text becomes 0: for example, "12" gives 12, while "" or
                    // "12a" gives 0.
                    currentMoment.categoryId = content.toIntOrNull() ?: 0
                }

                TITLE_SCREEN -> {
                    currentMoment.titleScreen = content
                }

                // A moment without products keeps whatever products value it already had; clearing
                // the list afterwards makes the next Moment start empty.
                MOMENT -> {
                    products?.let {
                        currentMoment.products = it
                    }
                    products = null
                }

                NAME -> {
                    currentProduct?.let {
                        it.name = content
                    } ?: run {
                        currentMoment.name = content
                    }
                }

                DESCRIPTION -> {
                    currentMoment.description = content
                }

                IMAGE -> {
                    currentProduct?.let {
                        it.imageUrl = content
                    } ?: run {
                        currentMoment.imageUrl = content
                    }
                }

                CODE -> {
                    currentProduct?.let {
                        it.code = content
                    } ?: run {
                        currentMoment.code = content
                    }
                }

                VALUE -> {
                    subtitle?.text = content
                }

                COLOR -> {
                    subtitle?.color = content
                }

                BACKGROUND -> {
                    subtitle?.background = content
                }

                BORDER -> {
                    subtitle?.border = content
                }

                DEFAULT_RESOURCES_ID -> {
                    val index = (products?.size as Int) - 1
                    val resources = products?.get(index)?.defaultResources
                    if (products?.get(index)?.defaultResources?.isNotEmpty() == true) {
                        val ids = MomentProduct.Ids()
                        // Ids are split on commas without trimming, so "3,7,12" becomes ["3", "7",
                        // "12"] and "3, 7" keeps " 7". They are stored as one Ids entry on the
                        // last resource, and are skipped when the product has no resources.
                        val list = content.split(",")
                        ids.id = ArrayList(list)
                        resources?.get(resources.size - 1)?.ids?.add(ids)
                    }
                }
                DEFAULT_RESOURCES_TYPE -> {
                    val index = (products?.size as Int) - 1
                    val typeList = products?.get(index)?.defaultResources
                    if (products?.get(index)?.defaultResources?.isNotEmpty() == true) {
                        // Text that is not an integer makes parseInt throw NumberFormatException,
                        // which propagates out of endElement.
                        typeList?.get(typeList.size - 1)?.type = Integer.parseInt(content)
                    }
                }

                CD2 -> {
                    analytics?.cd2 = content
                }
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        // The parser may split one element's text across several calls, which is why the text is
        // appended rather than assigned.
        if (elementOn) {
            elementContent.append(ch, start, length)
        }
    }


}
