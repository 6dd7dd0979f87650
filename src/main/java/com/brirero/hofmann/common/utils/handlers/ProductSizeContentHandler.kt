/*
 * Builds a list of product sizes from a SAX stream, where each size holds options that may carry
 * photo finish, material and moulding colour settings. startElement swaps in a fresh object for
 * each container that opens. endElement writes leaf text into the current objects and links each
 * finished container to its parent: photo finish, materials and colours into the option, the
 * option into the product size, and the product size into the result list. Because the current
 * objects are fields, a leaf outside its container writes into whichever object was opened last.
 */
package com.brirero.hofmann.common.utils.handlers

import com.brirero.hofmann.model.products.ProductSize
import java.util.ArrayList
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class ProductSizeContentHandler : DefaultHandler() {
    /**
     * Filled as each Product element closes; complete only after parsing ends.
     */
    val productSizes = ArrayList<ProductSize>()

    private var productSize = ProductSize()
    private var option = ProductSize.Option()
    private var photoFinish = ProductSize.PhotoFinish()
    private var cushionMaterial = ProductSize.CushionMaterial()
    private var albumMaterial = ProductSize.AlbumMaterial()
    private var moulddingColor = ProductSize.MoulddingColor()


    private var elementOn: Boolean = false
    private var isCushionMaterial: Boolean =
        false // define si estamos leyendo sobre el material cushion material o album al detectar el elemento "materials", de no se ignorada si es un elemento de material de album o ignorado si es un elemento de material de cojin.


    private val elementContent = StringBuilder()


    companion object {
        private const val PRODUCT = "Product"
        private const val CODE = "code"
        private const val NAME = "name"
        private const val SIZE = "size"
        private const val OPTION = "option"
        private const val PHOTO_FINISH = "photofinish"
        private const val GLOW = "glow"
        private const val MATT = "matt"
        private const val MATERIALS = "materials"
        private const val VELVET = "velvet"
        private const val CANVAS = "canvas"
        private const val WOOD = "wood"
        private const val PVC = "pvc"
        private const val WHITE = "white"
        private const val BLACK = "black"
        private const val MOULDDING_COLORS = "Moulddingcolors"
    }

    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        elementOn = true
        elementContent.setLength(0)

        when (qName) {
            PRODUCT -> productSize = ProductSize()
            OPTION -> option = ProductSize.Option()
            PHOTO_FINISH -> photoFinish = ProductSize.PhotoFinish()
            MOULDDING_COLORS -> moulddingColor = ProductSize.MoulddingColor()
            MATERIALS ->
                if (isCushionMaterial) {
                    cushionMaterial = ProductSize.CushionMaterial()
                } else {
                    albumMaterial = ProductSize.AlbumMaterial()
                }
            // The kind of material is known only from its child elements, so each velvet, canvas,
            // wood or pvc start updates the flag that the materials end tag reads.
            VELVET, CANVAS -> isCushionMaterial = true
            WOOD, PVC -> isCushionMaterial = false // Si es wood o pvc es un material de album.
        }
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        elementOn = false
        val value = elementContent.toString()

        when (localName) {
            CODE -> productSize.code = value
            NAME -> productSize.name = value
            SIZE -> option.size = value
            // toBoolean gives true only for "true" in any letter case, so an empty or misspelled
            // value reads as false.
            GLOW -> photoFinish.glow = value.toBoolean()
            MATT -> photoFinish.matt = value.toBoolean()
            VELVET -> cushionMaterial.velvet = value.toBoolean()
            CANVAS -> cushionMaterial.canvas = value.toBoolean()
            WOOD -> albumMaterial.wood = value.toBoolean()
            PVC -> albumMaterial.pvc = value.toBoolean()
            WHITE -> moulddingColor.white = value.toBoolean()
            BLACK -> moulddingColor.black = value.toBoolean()
            // The option is added by reference; the next option start replaces the field instead
            // of changing this object, so earlier options stay intact.
            OPTION -> {
                productSize.options.add(option)
            }
            PRODUCT -> {
                productSizes.add(productSize)
            }
            PHOTO_FINISH -> {
                option.photoFinish = photoFinish
            }
            MATERIALS -> {
                // Chosen by the last material child read; for example, a block that ends with
                // canvas is stored as cushionMaterials.
                if (isCushionMaterial) {
                    option.cushionMaterials = cushionMaterial
                } else {
                    option.albumMaterials = albumMaterial
                }
            }
            MOULDDING_COLORS ->{
                option.colors = moulddingColor
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (elementOn) {
            elementContent.append(ch, start, length)
        }
    }
}
