/*
 * Room entity for one row of dynamic_products, which gathers a product's code, card, helper,
 * product list and adorner list into one record. Code, card and helper are @Embedded, so their
 * fields become columns of this same row, while the two lists are plain fields. toString builds a
 * multi-line debug dump that walks the options, then the products, then the card.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable
import java.util.ArrayList

/**
 * Rows live in dynamic_products, which the DAO queries read and clear.
 */
@Entity(tableName = "dynamic_products")
class DynamicProduct: Serializable {
    /**
     * autoGenerate with a default of 0 lets Room assign the id on insert, and the DAO insert
     * returns that id.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Long = 0

    /**
     * The fields of Code that toString reads (base, pagesNumber, doctype, both resolutions and
     * options) are stored as columns of this row.
     */
    @Embedded
    var code: Code? = null

    @Embedded
    var card: Card? = null

    var products: ArrayList<ProductLocal>? = null

    var adorners: ArrayList<Adorner>? = null

    @Embedded
    var helper: Helper? = null

    var url: String? = null

    /**
     * Builds the text by repeated concatenation, and null links do not throw: a null scalar prints
     * as "null", and a null list is skipped.
     */
    override fun toString(): String {
        var text: String = "DynamicProduct Information: "
        text += "base = " + code?.base
        text += ", pagesNumber = " + code?.pagesNumber
        text += " \n  docType = " + code?.doctype
        text += " \n,  resolutionX = " + code?.resolutionX
        text += " \n,  resolutionY = " + code?.resolutionY
        // Each option is written, followed by all of its suboptions, in list order.
        text += " \n,  OPTIONS =  \n"
        code?.options?.optionsList?.forEach{
            text += " OPTION key = " + it.key
            text += "\n  OPTION position = " + it.position
            text += "\n  OPTION posVaue = " + it.posValue
            text += "\n  OPTION showCart = " + it.showCart
            text += "\n  OPTION isAdorner = " + it.isAdorner
            text += "\n "
            // There is no newline between the key and the star line, so key "a" yields "SUBOPTION
            // key = a*****...".
            it.suboptions?.forEach { s: SubOption ->
                text += "SUBOPTION key = " + s.key
                text += "*************************************************\n"
                text += " SUBOPTION position = " + s.position
                text += "\n SUBOPTION value = " + s.value
                text += "\n SUBOPTION productID = " + s.productId
                text += "\n SUBOPTION selected = " + s.selected
                text += "\n SUBOPTION colour = " + s.colour
                text += "\n SUBOPTION format = " + s.format
                text += "\n SUBOPTION width = " + s.width
                text += "\n SUBOPTION height = " + s.height
                text += "\n SUBOPTION limitText = " + s.limitText
                text += "\n SUBOPTION trimWidth= " + s.trimWidth
                text += "\n SUBOPTION trimHeight = " + s.trimHeight
                text += "\n SUBOPTION value = " + s.value
                text += "\n SUBOPTION defaultTemplate = " + s.defaultTemplate
                text += "\n SUBOPTION defaultBackground = " + s.defaultBackground
                text += "\n SUBOPTION orientation = " + s.orientation
                text += " *********************************\n\n "
            }
        }

        // Products come after all options; a null products list adds nothing.
        products?.forEach { p: ProductLocal ->
            text += "PRODUCT ID = " + p.idProductXml
            text += "\n PRODUCT AriculoId = " + p.articleId
            text += "\n PRODUCT format = " + p.format
            text += "\n "
        }
        // The card block is written only when a card is present; description is appended at three
        // points in it.
        if (card != null) {
            text += "CARD description = " + card?.productDescription
            text += "\nCARD details = " + card?.details
            text += "\nCARD description = " + card?.productDescription
            text += "\nCARD shippingDeadline = " + card?.shippindDeadline
            text += "\nCARD shippingCost = " + card?.shippingCost
            text += "\nCARD  description = " + card?.productDescription
            text += "\n"
            // Paths are joined with no separator, so x and y give "CARD TOP CAROUSEL path = xCARD
            // TOP CAROUSEL path = y".
            card?.topCarousel?.path?.forEach { s ->
                text += "CARD TOP CAROUSEL path = " + s
            }
            // This header is written whenever card is non-null, even when bottomCarousel is null.
            text += "CARD BOTTOMCAROUSEL :"
            card?.bottomCarousel?.pathBottom?.forEach{ b: ItemPath ->
                text += "CARD BOTTOM CAROUEL path = " + b.path
                text += "CARD BOTTOM CAROUEL description = " + b.description
            }
        }
        // When everything is null, the result is the prefix, five "null" code fields and the
        // OPTIONS header.
        return text
    }
}
