/*
 * Holds a serializable, mutable description of a product group: display texts, a category id,
 * subtitle styling, an image URL, analytics labels and a list of products. Each Product can itself
 * hold nested products, forming a tree, and carries default resources whose type is one of the
 * constants in Resource.
 */
package com.brirero.hofmann.model

import java.io.Serializable
import java.util.ArrayList

class MomentProduct: Serializable {
    var code: String = ""
    var name: String = ""
    var titleScreen: String = ""
    var description: String = ""
    var categoryId: Int = -1
    var subtitle: Subtitle? = null
    var imageUrl: String = ""
    var analytics: Analytics? = null
    var products: ArrayList<Product> = arrayListOf()

    class Product: Serializable {
        var code: String = ""
        var name: String = ""
        var subtitle: Subtitle? = null
        var imageUrl: String = ""
        var analytics: Analytics? = null
        // Same type as the enclosing list, so products can nest to any depth.
        var products: ArrayList<Product> = arrayListOf()
        var defaultResources: ArrayList<Resource> = arrayListOf()
        var affiliateCode: String = ""
    }

    class Resource: Serializable {
        /**
         * Holds one of the TYPE_ constants below; the default -1 matches none of them.
         */
        var type: Int = -1
        var ids: ArrayList<Ids> = arrayListOf()

        companion object {
            const val TYPE_BACKGROUND = 1
            const val TYPE_COVER = 2
            const val TYPE_TEMPLATE = 3
        }
    }

    class Subtitle: Serializable {
        var text: String = ""
        var color: String = ""
        var background: String = ""
        var border: String = ""
    }

    class Analytics: Serializable {
        var pageName: String = ""
        var pageCategory: String = ""
        var eventCategory: String = ""
        var eventAction: String = ""
        var eventLabel: String = ""
        var cd2: String = ""
    }

    class Ids: Serializable {
        var id: ArrayList<String> = arrayListOf()
    }
}
