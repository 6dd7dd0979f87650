/*
 * Models a configurable product whose identity and display data come from the option tree in code.
 * The option with key "format" or "size" gives the selected format or size. Options marked as
 * adorners pick an entry from adorners. Options with a posValue build the article id that
 * elementId falls back to. That id becomes the dynamic price code, and formProductId uses it to
 * pick a row from products. The fixed price map, zero photo limits and zero crop values replace
 * the base product's per-photo rules, and toString dumps code, products and card for debugging.
 */
package com.brirero.hofmann.model.products.dynamic_product

import android.content.Context

import com.brirero.hofmann.common.utils.room.entities.Adorner
import com.brirero.hofmann.common.utils.room.entities.Card
import com.brirero.hofmann.common.utils.room.entities.Code
import com.brirero.hofmann.common.utils.room.entities.Helper
import com.brirero.hofmann.common.utils.room.entities.ProductLocal
import com.brirero.hofmann.common.utils.room.entities.SubOption
import com.brirero.hofmann.model.DynamicPage
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.Template
import com.brirero.hofmann.model.products.Product

open class DynamicProductExtended : Product() {
	var code: Code? = null
	var pages: ArrayList<DynamicPage> = ArrayList()
	var products: ArrayList<ProductLocal>? = null
	var adorners: ArrayList<Adorner>? = null
	var card: Card? = null
	var helper: Helper? = null
	var templateSelected: Template? = null

	/**
	 * Starts as an empty map rather than null.
	 */
	override var pricesDynamics: HashMap<String, Price>? = HashMap<String, Price>()

	override val categoryCode: String
		get() = codeBase

	var templatePath: String = "Templates"

	/**
	 * While the backing field is null, each read recomputes the id from the current selections, so
	 * changing a suboption changes elementId until a value is assigned; assigning null restores
	 * the computed value.
	 */
	var elementId: String? = null
		get() = field ?: formArticleId()

	/**
	 * False when there are no pages. A page whose photos list is null counts as loaded, and null
	 * photo slots are ignored, so only non-null photos must have isFaceChecked.
	 */
	override val areFacesLoaded: Boolean
		get() = if (pages.isEmpty()) false else pages.stream().allMatch { o ->
			o?.photos?.stream()?.allMatch { it == null || it.isFaceChecked } ?: true
		}

	var analytics: ProductCategory.Analytics? = null

	override fun getPriceCode(context: Context): PriceCode = PriceCode.A3_CALENDAR

	/**
	 * Falls back to an empty string when no article id can be formed.
	 */
	override fun getDynamicPriceCode(context: Context): String {
		return elementId ?: ""
	}

	override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> = 0f to 0f
	override fun getMinPhotosCount(context: Context): Int = 0
	override fun getMaxPhotosCount(context: Context): Int = 0

	/**
	 * Builds a new map on every read: the A3_CALENDAR code maps to Price(3f, 1.5f).
	 */
	override val prices: HashMap<PriceCode, Price>
		get() = hashMapOf(PriceCode.A3_CALENDAR to Price(3f,1.5f))

	/**
	 * Null parts of code print as "null"; the options, products and card sections are skipped
	 * entirely when their source is null.
	 */
	override fun toString(): String {
		val base = code?.base
		val pagesNumber = code?.pagesNumber
		val docType = code?.doctype
		val resolutionX = code?.resolutionX
		val resolutionY = code?.resolutionY
		var stringToReturn = "DynamicProduct Information: base = $base, pagesNumber = $pagesNumber \n  docType = $docType \n,  resolutionX = $resolutionX \n,  resolutionY = $resolutionY \n,  OPTIONS =  \n"

		code?.options?.optionsList?.let { optionsList ->
			for (option in optionsList) {
				val optionKey = option?.key
				val optionPosition = option?.position
				val optionPosValue = option?.posValue
				val optionShowCart = option?.showCart
				stringToReturn += " OPTION key = $optionKey\n  OPTION position = $optionPosition\n  OPTION posVaue = $optionPosValue\n  OPTION showCart = $optionShowCart\n "

				option?.suboptions?.let { suboptions ->
					for (suboption in suboptions) {
						val subKey = suboption?.key
						val subPosition = suboption?.position
						val subValue = suboption?.value
						val productID = suboption?.productId
						val selected = suboption?.selected
						val colour = suboption?.colour
						val format = suboption?.format
						val width = suboption?.width
						val height = suboption?.height
						val limitText = suboption?.limitText
						val trimWidth = suboption?.trimWidth
						val trimHeight = suboption?.trimHeight
						val defaultTemplate = suboption?.defaultTemplate
						val defaultBackground = suboption?.defaultBackground
						val orientation = suboption?.orientation

						stringToReturn += "SUBOPTION key = $subKey*************************************************\n SUBOPTION position = $subPosition\n SUBOPTION value = $subValue\n SUBOPTION productID = $productID\n SUBOPTION selected = $selected\n SUBOPTION colour = $colour\n SUBOPTION format = $format\n SUBOPTION width = $width\n SUBOPTION height = $height\n SUBOPTION limitText = $limitText\n SUBOPTION trimWidth= $trimWidth\n SUBOPTION trimHeight = $trimHeight\n SUBOPTION value = $subValue\n SUBOPTION defaultTemplate = $defaultTemplate\n SUBOPTION defaultBackground = $defaultBackground\n SUBOPTION orientation = $orientation *********************************\n\n "
					}
				}
			}
		}

		products?.forEach { product ->
			val idProductXml = product?.idProductXml
			val articleId = product?.articleId
			val format = product?.format
			stringToReturn += "PRODUCT ID = $idProductXml\n PRODUCT AriculoId = $articleId\n PRODUCT format = $format\n "
		}


		card?.let { card ->
			val productDescription = card.productDescription
			val details = card.details
			val shippindDeadline = card.shippindDeadline
			val shippingCost = card.shippingCost

			stringToReturn +=
				"CARD description = $productDescription" +
						"\nCARD details = $details" +
						"\nCARD description = $productDescription" +
						"\nCARD shippingDeadline = $shippindDeadline" +
						"\nCARD shippingCost = $shippingCost" +
						"\nCARD  description = $productDescription" +
						"\n"

			card.topCarousel?.let { top ->
				top.path?.forEach { path -> stringToReturn += "CARD TOP CAROUSEL path = $path" }
			}
			stringToReturn += "CARD BOTTOMCAROUSEL :"
			card.bottomCarousel?.let { bottom ->
				bottom.pathBottom?.forEach { pathBottom ->
					val path = pathBottom.path
					stringToReturn += "CARD BOTTOM CAROUEL path = $path"
					val description = pathBottom.description
					stringToReturn += "CARD BOTTOM CAROUEL description = $description"
				}
			}
		}
		return stringToReturn
	}

	/**
	 * Reads the first option keyed "format" and returns its first suboption with selected set;
	 * null if either is absent.
	 */
	val selectedFormat: SubOption? get() {
		return code?.options?.optionsList?.firstOrNull { it.key == "format" }?.suboptions?.firstOrNull { it.selected }
	}

	/**
	 * Returns the selected suboption's key, not its value field.
	 */
	val selectedFormatValue: String? get() {
		return code?.options?.optionsList?.firstOrNull { it.key == "format" }?.suboptions?.firstOrNull { it.selected }?.key
	}

	val selectedSize: SubOption? get() {
		return code?.options?.optionsList?.firstOrNull { it.key == "size" }?.suboptions?.firstOrNull { it.selected }
	}

	val selectedSizeValue: String? get() {
		return code?.options?.optionsList?.firstOrNull { it.key == "size" }?.suboptions?.firstOrNull { it.selected }?.key
	}

	/**
	 * With adorner options, an adorner matches when every part of its semicolon-split optionKey is
	 * an adorner option key and every part of its suboptionKey is a selected suboption key. For
	 * example, options "frame" (selected "oak") and "glass" (selected "matte") match optionKey
	 * "frame;glass" with suboptionKey "oak;matte". A null optionKey or suboptionKey there throws
	 * through the !! operator.
	 */
	fun getSelectedAdorner(): Adorner? {
		val adornerOptions = code?.options?.optionsList?.filter { it.isAdorner }
		if (!adornerOptions.isNullOrEmpty()) {
			val uniAdornerKeys = ArrayList<String?>()
			val uniAdornerSuboptionsKeys = ArrayList<String?>()
			adornerOptions.forEach { option ->
				uniAdornerKeys.add(option.key)
				uniAdornerSuboptionsKeys.add(option.suboptions?.firstOrNull { it.selected }?.key)
			}
			return adorners?.firstOrNull { adorner ->
				uniAdornerKeys.containsAll(adorner.optionKey?.split(";")!!)
					&& uniAdornerSuboptionsKeys.containsAll(adorner.suboptionKey?.split(";")!!)
			}
		} else {
			// Without adorner options, the first adorner's optionKey names the option to read.
			// first throws NoSuchElementException if no adorner's suboptionKey equals that
			// option's selected key.
			return adorners?.first { adorner ->
				adorner.suboptionKey.equals(this.code?.options?.optionsList?.firstOrNull { it.key == this.adorners?.get(0)?.optionKey }?.suboptions?.firstOrNull { it.selected }?.key)
			}
		}
	}

	/**
	 * WebProduct instances use the first product's articleId unchanged. Other products start from
	 * code.base and append the selected suboption value of each option that has a posValue, in
	 * ascending posValue order. For example, base "CAL" with values "B" at posValue 2 and "A" at
	 * posValue 1 gives "CALAB".
	 */
	fun formArticleId(): String? {
		var targetId = if (this is WebProduct) products?.firstOrNull()?.articleId else code?.base
		if (this !is WebProduct) {
			code?.options?.optionsList?.filter { it.posValue != null }?.sortedBy { it.posValue }
				?.forEach { option ->
					targetId += option.suboptions?.firstOrNull { it.selected }?.value
				}
		}
		return targetId
	}

	fun formProductId(): String? {
		val key = code?.options?.optionsList?.firstOrNull { it.key == "format" }?.suboptions?.firstOrNull { it.selected }?.key
		// formArticleId is recomputed for every product compared.
		val items = products?.filter { it.articleId == formArticleId() }
		// Requires products to be non-null and to contain at least one matching article id,
		// otherwise it throws. With several matches, the format key breaks the tie and can yield
		// null.
		return if(items!!.size > 1) items.firstOrNull { it.format == key }?.idProductXml else items[0].idProductXml
	}

	/**
	 * An empty string when code or its base is null; it backs categoryCode.
	 */
	private val codeBase: String
		get() = code?.base ?: ""

}
