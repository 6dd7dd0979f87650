/*
 * Base model for orderable products: it holds the photo list, the order identifiers and the price
 * lookup shared by every subclass, along with the catalog of price codes, cover and background
 * enums, and the Gson adapters that restore a saved product as its concrete subclass. The
 * identifier properties productId, requestCode and trackId fill themselves on first read, and
 * clearOrderData nulls them so the next read generates new values. Prices come from one of two
 * maps: the transient pricesDynamics map keyed by strings, or the subclass's prices map keyed by
 * PriceCode. pricesDynamics wins whenever it is non-null. Serialization writes the runtime class
 * name into the type field. Deserializer reads that name back, patches print-pack data saved under
 * two versionController values, and then rebuilds photos and page draggables as their concrete
 * classes. copy() chains both steps to produce an independent object.
 */
package com.brirero.hofmann.model.products

import android.content.Context
import android.graphics.Color
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.MomentProduct
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.TilePhoto
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.measures.TextMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import java.io.Serializable
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Subclasses supply the category, the price code and price table, crop sizes and photo limits. The
 * base class works only through those abstract members and the type field when it prices, copies
 * and restores a product.
 */
abstract class Product : Serializable {

    /**
     * Generated on first read as a random UUID followed directly by the current epoch
     * milliseconds, with no separator between the two parts. Gson reads and writes the backing
     * field, not this getter, so a restored product keeps its saved id, and one saved without an
     * id gets a fresh one when next read.
     */
    var productId: String? = null
        get() {
            if (field == null) {
                field = UUID.randomUUID().toString() + Calendar.getInstance().time.time
            }
            return field
        }

    /**
     * Deserializer sets this to true only when the print-pack patch removed a price key or reset a
     * size, so callers can tell the restored product differs from what was stored. It is false
     * after any other load.
     */
    var checkProduct: Boolean = false

    var momentDefaultResources: List<MomentProduct.Resource>? = null

    /**
     * Transient, so Java serialization and Gson both skip this map. Products produced by copy() or
     * by deserialization come back with it null, and pricing falls back to the prices table until
     * it is assigned again.
     */
    @Transient
    open var pricesDynamics: HashMap<String, Price>? = null

    /**
     * Generated on first read as a fixed three-character prefix followed by
     * Utils.generateRandomHexString(29). The stored value is reused until clearOrderData nulls it.
     */
    var requestCode: String? = null
        get() {
            if (field == null) {
                field = "ad4" + Utils.generateRandomHexString(29)
            }
            return field
        }

    /**
     * Derived from the clock on first read: Utils.md5 hashes the current epoch milliseconds as
     * text, and the code points of the hash characters are summed. For a hash beginning with "a1",
     * those two characters alone add 97 + 49 = 146.
     */
    var trackId: Int? = null
        get() {
            if (field == null) {
                val hash: String = Utils.md5(System.currentTimeMillis().toString())
                var newId: Int = 0
                for (char in hash) {
                    newId += char.toInt()
                }
                // Stored so later reads return the same number until clearOrderData resets it to
                // null.
                field = newId
            }
            return field
        }

    /**
     * Deserializer reads and trims this to decide whether saved print-pack data needs patching
     * before it is loaded.
     */
    var versionController: String? = null
    /**
     * Fully qualified runtime class name, captured at construction and written into JSON.
     * Serializer and Deserializer pass it to Class.forName, so moving or renaming a subclass stops
     * products saved under the old name from loading.
     */
    private val type: String = javaClass.name
    var count: Int = 1

    var isInShoppingCart: Boolean = true
    /**
     * Empty until setOrderData builds it from name and the current day.
     */
    var orderName: String = ""
    /**
     * Only setOrderData assigns this in code. Gson still restores it reflectively despite the
     * private setter.
     */
    var creationDate: String = ""
        private set
    /**
     * Forms the first part of orderName when setOrderData runs.
     */
    var name: String = ""

    /**
     * Declared read-only but created as an ArrayList. Every mutator below casts it to ArrayList,
     * so the field must keep holding one; Gson supplies an ArrayList for a List field.
     */
    val photos: List<Photo> = ArrayList()

    /**
     * Albums, photo books and calendars hold cover photos apart from photos; other products have none.
     */
    open val coverPhotos: List<Photo?>
        get() = emptyList()

    abstract val categoryCode: String

    /**
     * getItemId and getPrice use this whenever the product is not dynamic, and the returned entry
     * is the key into prices.
     */
    abstract fun getPriceCode(context: Context): PriceCode

    /**
     * Static price table keyed by PriceCode. getPrice and getLowestPrice consult it only while
     * pricesDynamics is null.
     */
    abstract val prices: HashMap<PriceCode, Price>

    abstract fun getCropDimensions(context: Context, selectedPhoto: Photo): Pair<Float, Float>

    /**
     * Dynamic products identify themselves by the string from getDynamicPriceCode. All other
     * products use the code text of their PriceCode entry; for example, PRINT_10X15 yields
     * "FMAB1015".
     */
    open fun getItemId(context: Context): String {
        return if (this is DynamicProductExtended)
            this.getDynamicPriceCode(context)
        else
            getPriceCode(context).code
    }

    /**
     * Defaults to the item id, and subclasses may override it to report a different code.
     */
    open fun getProductionCode(context: Context): String {
        return getItemId(context)
    }

    abstract fun getMinPhotosCount(context: Context): Int

    abstract fun getMaxPhotosCount(context: Context): Int

    /**
     * Appends at the end, and is open so subclasses can react to additions. The index overload and
     * addPhotos do not route through this method, so an override does not see photos added that
     * way.
     */
    open fun addPhoto(photo: Photo) {
        (photos as ArrayList<Photo>).add(photo)
    }

    /**
     * Inserts before the given position, shifting later photos. An index outside 0..size throws
     * IndexOutOfBoundsException.
     */
    fun addPhoto(index: Int, photo: Photo) {
        (photos as ArrayList<Photo>).add(index, photo)
    }

    /**
     * Appends the whole list in its iteration order, bypassing the open addPhoto like the other
     * mutators.
     */
    fun addPhotos(photos: List<Photo>) {
        (this.photos as ArrayList<Photo>).addAll(photos)
    }

    /**
     * Overwrites in place without changing the size. The index must lie in 0 until size.
     */
    fun replacePhoto(index: Int, photo: Photo) {
        (photos as ArrayList<Photo>)[index] = photo
    }

    /**
     * Removes only the first element equal to photo under Photo's equals, and does nothing if
     * there is none.
     */
    fun removePhoto(photo: Photo) {
        (photos as ArrayList<Photo>).remove(photo)
    }

    /**
     * Empties the list in place. Deserializer calls it before adding the rebuilt photos.
     */
    fun clearPhotos() {
        (photos as ArrayList<Photo>).clear()
    }

    /**
     * Returns one entry per requested id in the same order, with null where no photo has that id.
     * A repeated id yields the same photo twice, and when photos share an id the first one wins.
     * Example: ids [b, x] over photos [a, b] give [b, null].
     */
    fun getPhotosByIds(ids: ArrayList<String>): ArrayList<Photo?> {
        return ArrayList(ids.map { id ->
            photos.firstOrNull { it.id == id }
        })
    }

    /**
     * Stamps the product for ordering: orderName becomes the name, a dash, and today's day as
     * dd.MM.yyyy, while creationDate gets a timestamp. Both formats use the device's default
     * locale.
     */
    fun setOrderData() {
        orderName = name + " - " + SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
        // Hour, minute and second use single-letter patterns, so they are not zero-padded: 9 h 5
        // min 7 s is written as 9:5:7 after the T.
        creationDate = SimpleDateFormat("yyyy-MM-dd'T'H:m:s", Locale.getDefault()).format(Date())
    }

    /**
     * Nulls the three lazily generated identifiers so the next read of each creates a new value.
     * orderName and creationDate are left unchanged.
     */
    fun clearOrderData() {
        productId = null
        trackId = null
        requestCode = null
    }

    /**
     * False for an empty photo list, because any() needs at least one photo. Otherwise it is true
     * only when every photo has isFaceChecked set.
     */
    open val areFacesLoaded: Boolean
        get() = photos.any() && photos.all { photo -> photo.isFaceChecked }

    var affiliateCode: String? = ""

    var screenShoot: String? = ""

    /**
     * Builds an independent object by writing this product to JSON and reading it back through
     * Deserializer, which chooses the subclass from the type field. Transient state such as
     * pricesDynamics is not carried over, and identifiers already generated are copied as they
     * are.
     */
    fun copy(): Product {
        val data = GsonBuilder().registerTypeAdapter(Product::class.java, Serializer()).create().toJson(this)
        // Deserializer is registered for Product itself, which is the type requested here, so it
        // runs and picks the concrete class.
        val product = GsonBuilder().registerTypeAdapter(Product::class.java, Deserializer()).create().fromJson(data, Product::class.java)
        return product
    }

    //region Prices
    fun getLowestPrice(): Price? {
        // Scans one map only: pricesDynamics if it is non-null, even when empty, otherwise prices.
        // Each candidate is ranked by the smaller of its standard and discounted values, with a
        // missing discount counting as Float.MAX_VALUE. The Price object itself is returned, or
        // null for an empty map. Example: A (standard 20, discounted 15) ranks 15 and B (standard
        // 18, no discount) ranks 18, so A is kept.
        var price: Price? = null
        if (pricesDynamics != null) {
            pricesDynamics?.forEach { (_, dynamicPrice) ->
                if (price != null) {
                    // The comparison is strict less-than, so on a tie the entry met first in map
                    // iteration order stays.
                    if (minOf(dynamicPrice.standardValue, dynamicPrice.discountedValue ?: Float.MAX_VALUE) < minOf(price!!.standardValue, price!!.discountedValue ?: Float.MAX_VALUE)) {
                        price = dynamicPrice
                    }
                } else {
                    price = dynamicPrice
                }
            }
        } else {
            // Applies the same ranking as the dynamic branch to the static PriceCode table.
            prices.forEach { (_, basePrice) ->
                if (price != null) {
                    if (minOf(basePrice.standardValue, basePrice.discountedValue ?: Float.MAX_VALUE) < minOf(price!!.standardValue, price!!.discountedValue ?: Float.MAX_VALUE)) {
                        price = basePrice
                    }
                } else {
                    price = basePrice
                }
            }
        }

        return price
    }

    /**
     * When pricesDynamics is set, this looks up the string from getDynamicPriceCode; otherwise it
     * looks up getPriceCode in prices. Either way it returns null when the key is absent.
     */
    open fun getPrice(context: Context): Price? = if (pricesDynamics != null) pricesDynamics?.get(getDynamicPriceCode(context)) else prices[getPriceCode(context)]

    /**
     * Returns an empty string here, so the dynamic lookup in getPrice only finds an entry stored
     * under that key unless a subclass overrides this.
     */
    open fun getDynamicPriceCode(context: Context): String = ""

    /**
     * The discounted value wins when present; for example, standard 20 with discounted 15 gives
     * 15. Returns null when getPrice finds nothing.
     */
    fun getPriceValue(context: Context): Float? = getPrice(context)?.let { (it.discountedValue ?: it.standardValue) }
    //endregion

    enum class PriceCode(val code: String) {
        //Books
        SQUARE_SMART_ALBUM_24("ADEO024"),
        /**
         * Entry names matter as well as codes: Deserializer checks saved print-pack price keys
         * against entry names. A renamed entry no longer matches keys saved under its old name,
         * and those keys are dropped on load.
         */
        SQUARE_SMART_ALBUM_36("ADEO036"),
        SQUARE_SMART_ALBUM_48("ADEO048"),
        LANDSCAPE_SMART_ALBUM_24("ADMO024"),
        LANDSCAPE_SMART_ALBUM_36("ADMO036"),
        LANDSCAPE_SMART_ALBUM_48("ADMO048"),
        MAXI_ALBUM_26("ADSO26"), MAXI_ALBUM_28("ADSO28"),
        MAXI_ALBUM_30("ADSO30"), MAXI_ALBUM_32("ADSO32"),
        MAXI_ALBUM_34("ADSO34"), MAXI_ALBUM_36("ADSO36"),
        MAXI_ALBUM_38("ADSO38"), MAXI_ALBUM_40("ADSO40"),
        MAXI_ALBUM_42("ADSO42"), MAXI_ALBUM_44("ADSO44"),
        MAXI_ALBUM_46("ADSO46"), MAXI_ALBUM_48("ADSO48"),
        MAXI_ALBUM_50("ADSO50"), MAXI_ALBUM_52("ADSO52"),
        MAXI_ALBUM_54("ADSO54"), MAXI_ALBUM_56("ADSO56"),
        MAXI_ALBUM_58("ADSO58"), MAXI_ALBUM_60("ADSO60"),
        MAXI_ALBUM_62("ADSO62"), MAXI_ALBUM_64("ADSO64"),
        MAXI_ALBUM_66("ADSO66"), MAXI_ALBUM_68("ADSO68"),
        MAXI_ALBUM_70("ADSO70"), MAXI_ALBUM_72("ADSO72"),
        MAXI_ALBUM_74("ADSO74"), MAXI_ALBUM_76("ADSO76"),
        MAXI_ALBUM_78("ADSO78"), MAXI_ALBUM_80("ADSO80"),
        MAXI_ALBUM_82("ADSO82"), MAXI_ALBUM_84("ADSO84"),
        MAXI_ALBUM_86("ADSO86"), MAXI_ALBUM_88("ADSO88"),
        MAXI_ALBUM_90("ADSO90"), MAXI_ALBUM_92("ADSO92"),
        MAXI_ALBUM_94("ADSO94"), MAXI_ALBUM_96("ADSO96"),
        MAXI_ALBUM_98("ADSO98"), MAXI_ALBUM_100("ADSO100"),
        MAXI_ALBUM_102("ADSO102"), MAXI_ALBUM_104("ADSO104"),
        MAXI_ALBUM_106("ADSO106"), MAXI_ALBUM_108("ADSO108"),
        MAXI_ALBUM_110("ADSO110"), MAXI_ALBUM_112("ADSO112"),
        MAXI_ALBUM_114("ADSO114"), MAXI_ALBUM_116("ADSO116"),
        MAXI_ALBUM_118("ADSO118"), MAXI_ALBUM_120("ADSO120"),
        MAXI_ALBUM_122("ADSO122"),

        MAXI_ALBUM_PHOTOGRAPHIC_26("ADSF26"),
        MAXI_ALBUM_PHOTOGRAPHIC_30("ADSF30"),
        MAXI_ALBUM_PHOTOGRAPHIC_34("ADSF34"),
        MAXI_ALBUM_PHOTOGRAPHIC_38("ADSF38"),
        MAXI_ALBUM_PHOTOGRAPHIC_42("ADSF42"),
        MAXI_ALBUM_PHOTOGRAPHIC_46("ADSF46"),
        MAXI_ALBUM_PHOTOGRAPHIC_50("ADSF50"),
        MAXI_ALBUM_PHOTOGRAPHIC_54("ADSF54"),
        MAXI_ALBUM_PHOTOGRAPHIC_58("ADSF58"),
        MAXI_ALBUM_PHOTOGRAPHIC_62("ADSF62"),
        MAXI_ALBUM_PHOTOGRAPHIC_66("ADSF66"),
        MAXI_ALBUM_PHOTOGRAPHIC_70("ADSF70"),
        MAXI_ALBUM_PHOTOGRAPHIC_74("ADSF74"),
        MAXI_ALBUM_PHOTOGRAPHIC_78("ADSF78"),
        MAXI_ALBUM_PHOTOGRAPHIC_82("ADSF82"),
        MAXI_ALBUM_PHOTOGRAPHIC_86("ADSF86"),
        MAXI_ALBUM_PHOTOGRAPHIC_90("ADSF90"),
        MAXI_ALBUM_PHOTOGRAPHIC_94("ADSF94"),
        MAXI_ALBUM_PHOTOGRAPHIC_98("ADSF98"),
        MAXI_ALBUM_PHOTOGRAPHIC_102("ADSF102"),
        MAXI_ALBUM_PHOTOGRAPHIC_106("ADSF106"),
        MAXI_ALBUM_PHOTOGRAPHIC_110("ADSF110"),
        MAXI_ALBUM_PHOTOGRAPHIC_114("ADSF114"),
        MAXI_ALBUM_PHOTOGRAPHIC_118("ADSF118"),
        MAXI_ALBUM_PHOTOGRAPHIC_122("ADSF122"),

        ALBUM_22_26("ADPO026"), ALBUM_22_30("ADPO030"),
        ALBUM_22_34("ADPO034"), ALBUM_22_38("ADPO038"),
        ALBUM_22_42("ADPO042"), ALBUM_22_46("ADPO046"),
        ALBUM_22_50("ADPO050"), ALBUM_22_54("ADPO054"),
        ALBUM_22_58("ADPO058"), ALBUM_22_62("ADPO062"),
        ALBUM_22_66("ADPO066"), ALBUM_22_70("ADPO070"),
        ALBUM_22_74("ADPO074"), ALBUM_22_78("ADPO078"),
        ALBUM_22_82("ADPO082"), ALBUM_22_86("ADPO086"),
        ALBUM_22_90("ADPO090"), ALBUM_22_94("ADPO094"),
        ALBUM_22_98("ADPO098"), ALBUM_22_102("ADPO102"),
        ALBUM_22_106("ADPO106"), ALBUM_22_110("ADPO110"),
        ALBUM_22_114("ADPO114"), ALBUM_22_118("ADPO118"),
        ALBUM_22_122("ADPO122"),

        ALBUM_22_PHOTOGRAPHIC_26("ADPF026"),
        ALBUM_22_PHOTOGRAPHIC_30("ADPF030"),
        ALBUM_22_PHOTOGRAPHIC_34("ADPF034"),
        ALBUM_22_PHOTOGRAPHIC_38("ADPF038"),
        ALBUM_22_PHOTOGRAPHIC_42("ADPF042"),
        ALBUM_22_PHOTOGRAPHIC_46("ADPF046"),
        ALBUM_22_PHOTOGRAPHIC_50("ADPF050"),
        ALBUM_22_PHOTOGRAPHIC_54("ADPF054"),
        ALBUM_22_PHOTOGRAPHIC_58("ADPF058"),
        ALBUM_22_PHOTOGRAPHIC_62("ADPF062"),
        ALBUM_22_PHOTOGRAPHIC_66("ADPF066"),
        ALBUM_22_PHOTOGRAPHIC_70("ADPF070"),
        ALBUM_22_PHOTOGRAPHIC_74("ADPF074"),
        ALBUM_22_PHOTOGRAPHIC_78("ADPF078"),
        ALBUM_22_PHOTOGRAPHIC_82("ADPF082"),
        ALBUM_22_PHOTOGRAPHIC_86("ADPF086"),
        ALBUM_22_PHOTOGRAPHIC_90("ADPF090"),
        ALBUM_22_PHOTOGRAPHIC_94("ADPF094"),
        ALBUM_22_PHOTOGRAPHIC_98("ADPF098"),
        ALBUM_22_PHOTOGRAPHIC_102("ADPF102"),
        ALBUM_22_PHOTOGRAPHIC_106("ADPF106"),
        ALBUM_22_PHOTOGRAPHIC_110("ADPF110"),
        ALBUM_22_PHOTOGRAPHIC_114("ADPF114"),
        ALBUM_22_PHOTOGRAPHIC_118("ADPF118"),
        ALBUM_22_PHOTOGRAPHIC_122("ADPF122"),

        LANDSCAPE_ALBUM_26("ADLO26"), LANDSCAPE_ALBUM_28("ADLO28"),
        LANDSCAPE_ALBUM_30("ADLO30"), LANDSCAPE_ALBUM_32("ADLO32"),
        LANDSCAPE_ALBUM_34("ADLO34"), LANDSCAPE_ALBUM_36("ADLO36"),
        LANDSCAPE_ALBUM_38("ADLO38"), LANDSCAPE_ALBUM_40("ADLO40"),
        LANDSCAPE_ALBUM_42("ADLO42"), LANDSCAPE_ALBUM_44("ADLO44"),
        LANDSCAPE_ALBUM_46("ADLO46"), LANDSCAPE_ALBUM_48("ADLO48"),
        LANDSCAPE_ALBUM_50("ADLO50"), LANDSCAPE_ALBUM_52("ADLO52"),
        LANDSCAPE_ALBUM_54("ADLO54"), LANDSCAPE_ALBUM_56("ADLO56"),
        LANDSCAPE_ALBUM_58("ADLO58"), LANDSCAPE_ALBUM_60("ADLO60"),
        LANDSCAPE_ALBUM_62("ADLO62"), LANDSCAPE_ALBUM_64("ADLO64"),
        LANDSCAPE_ALBUM_66("ADLO66"), LANDSCAPE_ALBUM_68("ADLO68"),
        LANDSCAPE_ALBUM_70("ADLO70"), LANDSCAPE_ALBUM_72("ADLO72"),
        LANDSCAPE_ALBUM_74("ADLO74"), LANDSCAPE_ALBUM_76("ADLO76"),
        LANDSCAPE_ALBUM_78("ADLO78"), LANDSCAPE_ALBUM_80("ADLO80"),
        LANDSCAPE_ALBUM_82("ADLO82"), LANDSCAPE_ALBUM_84("ADLO84"),
        LANDSCAPE_ALBUM_86("ADLO86"), LANDSCAPE_ALBUM_88("ADLO88"),
        LANDSCAPE_ALBUM_90("ADLO90"), LANDSCAPE_ALBUM_92("ADLO92"),
        LANDSCAPE_ALBUM_94("ADLO94"), LANDSCAPE_ALBUM_96("ADLO96"),
        LANDSCAPE_ALBUM_98("ADLO98"), LANDSCAPE_ALBUM_100("ADLO100"),
        LANDSCAPE_ALBUM_102("ADLO102"), LANDSCAPE_ALBUM_104("ADLO104"),
        LANDSCAPE_ALBUM_106("ADLO106"), LANDSCAPE_ALBUM_108("ADLO108"),
        LANDSCAPE_ALBUM_110("ADLO110"), LANDSCAPE_ALBUM_112("ADLO112"),
        LANDSCAPE_ALBUM_114("ADLO114"), LANDSCAPE_ALBUM_116("ADLO116"),
        LANDSCAPE_ALBUM_118("ADLO118"), LANDSCAPE_ALBUM_120("ADLO120"),
        LANDSCAPE_ALBUM_122("ADLO122"),

        LANDSCAPE_ALBUM_PHOTOGRAPHIC_26("ADLF26"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_30("ADLF30"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_34("ADLF34"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_38("ADLF38"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_42("ADLF42"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_46("ADLF46"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_50("ADLF50"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_54("ADLF54"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_58("ADLF58"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_62("ADLF62"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_66("ADLF66"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_70("ADLF70"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_74("ADLF74"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_78("ADLF78"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_82("ADLF82"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_86("ADLF86"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_90("ADLF90"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_94("ADLF94"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_98("ADLF98"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_102("ADLF102"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_106("ADLF106"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_110("ADLF110"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_114("ADLF114"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_118("ADLF118"),
        LANDSCAPE_ALBUM_PHOTOGRAPHIC_122("ADLF122"),

        VERTICAL_ALBUM_26("ADCO26"), VERTICAL_ALBUM_28("ADCO28"),
        VERTICAL_ALBUM_30("ADCO30"), VERTICAL_ALBUM_32("ADCO32"),
        VERTICAL_ALBUM_34("ADCO34"), VERTICAL_ALBUM_36("ADCO36"),
        VERTICAL_ALBUM_38("ADCO38"), VERTICAL_ALBUM_40("ADCO40"),
        VERTICAL_ALBUM_42("ADCO42"), VERTICAL_ALBUM_44("ADCO44"),
        VERTICAL_ALBUM_46("ADCO46"), VERTICAL_ALBUM_48("ADCO48"),
        VERTICAL_ALBUM_50("ADCO50"), VERTICAL_ALBUM_52("ADCO52"),
        VERTICAL_ALBUM_54("ADCO54"), VERTICAL_ALBUM_56("ADCO56"),
        VERTICAL_ALBUM_58("ADCO58"), VERTICAL_ALBUM_60("ADCO60"),
        VERTICAL_ALBUM_62("ADCO62"), VERTICAL_ALBUM_64("ADCO64"),
        VERTICAL_ALBUM_66("ADCO66"), VERTICAL_ALBUM_68("ADCO68"),
        VERTICAL_ALBUM_70("ADCO70"), VERTICAL_ALBUM_72("ADCO72"),
        VERTICAL_ALBUM_74("ADCO74"), VERTICAL_ALBUM_76("ADCO76"),
        VERTICAL_ALBUM_78("ADCO78"), VERTICAL_ALBUM_80("ADCO80"),
        VERTICAL_ALBUM_82("ADCO82"), VERTICAL_ALBUM_84("ADCO84"),
        VERTICAL_ALBUM_86("ADCO86"), VERTICAL_ALBUM_88("ADCO88"),
        VERTICAL_ALBUM_90("ADCO90"), VERTICAL_ALBUM_92("ADCO92"),
        VERTICAL_ALBUM_94("ADCO94"), VERTICAL_ALBUM_96("ADCO96"),
        VERTICAL_ALBUM_98("ADCO98"), VERTICAL_ALBUM_100("ADCO100"),
        VERTICAL_ALBUM_102("ADCO102"), VERTICAL_ALBUM_104("ADCO104"),
        VERTICAL_ALBUM_106("ADCO106"), VERTICAL_ALBUM_108("ADCO108"),
        VERTICAL_ALBUM_110("ADCO110"), VERTICAL_ALBUM_112("ADCO112"),
        VERTICAL_ALBUM_114("ADCO114"), VERTICAL_ALBUM_116("ADCO116"),
        VERTICAL_ALBUM_118("ADCO118"), VERTICAL_ALBUM_120("ADCO120"),
        VERTICAL_ALBUM_122("ADCO122"),

        VERTICAL_ALBUM_PHOTOGRAPHIC_26("ADCF26"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_30("ADCF30"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_34("ADCF34"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_38("ADCF38"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_42("ADCF42"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_46("ADCF46"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_50("ADCF50"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_54("ADCF54"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_58("ADCF58"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_62("ADCF62"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_66("ADCF66"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_70("ADCF70"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_74("ADCF74"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_78("ADCF78"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_82("ADCF82"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_86("ADCF86"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_90("ADCF90"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_94("ADCF94"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_98("ADCF98"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_102("ADCF102"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_106("ADCF106"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_110("ADCF110"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_114("ADCF114"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_118("ADCF118"),
        VERTICAL_ALBUM_PHOTOGRAPHIC_122("ADCF122"),

        //Wood
        SMART_DECO_WOOD_20X20MB("CM202042"),
        SMART_DECO_WOOD_20X20MW("CM202043"),

        SMART_DECO_WOOD_30X20MB("CM302042"),
        SMART_DECO_WOOD_30X20MW("CM302043"),

        SMART_DECO_WOOD_30X30MB("CM303042"),
        SMART_DECO_WOOD_30X30MW("CM303043"),

        SMART_DECO_WOOD_40X30MB("CM403042"),
        SMART_DECO_WOOD_40X30MW("CM403043"),

        SMART_DECO_WOOD_60X30MB("CM603042"),
        SMART_DECO_WOOD_60X30MW("CM603043"),

        SMART_DECO_WOOD_40X40MB("CM404042"),
        SMART_DECO_WOOD_40X40MW("CM404043"),

        SMART_DECO_WOOD_50X40MB("CM504042"),
        SMART_DECO_WOOD_50X40MW("CM504043"),

        SMART_DECO_WOOD_60X40MB("CM604042"),
        SMART_DECO_WOOD_60X40MW("CM604043"),

        SMART_DECO_WOOD_80X60MB("CM806042"),
        SMART_DECO_WOOD_80X60MW("CM806043"),

        //PVC
        SMART_DECO_PVC_20X20MB("CM202022"),
        SMART_DECO_PVC_20X20MW("CM202023"),

        SMART_DECO_PVC_30X20MB("CM302022"),
        SMART_DECO_PVC_30X20MW("CM302023"),

        SMART_DECO_PVC_30X30MB("CM303022"),
        SMART_DECO_PVC_30X30MW("CM303023"),

        SMART_DECO_PVC_40X30MB("CM403022"),
        SMART_DECO_PVC_40X30MW("CM403023"),

        SMART_DECO_PVC_60X30MB("CM603022"),
        SMART_DECO_PVC_60X30MW("CM603023"),

        SMART_DECO_PVC_40X40MB("CM404022"),
        SMART_DECO_PVC_40X40MW("CM404023"),

        SMART_DECO_PVC_50X40MB("CM504022"),
        SMART_DECO_PVC_50X40MW("CM504023"),

        SMART_DECO_PVC_60X40MB("CM604022"),
        SMART_DECO_PVC_60X40MW("CM604023"),

        SMART_DECO_PVC_80X60MB("CM806022"),
        SMART_DECO_PVC_80X60MW("CM806023"),

        //Wood
        SMART_DECO_WOOD_20X20BB("CB202042"),
        SMART_DECO_WOOD_20X20BW("CB202043"),

        SMART_DECO_WOOD_30X20BB("CB302042"),
        SMART_DECO_WOOD_30X20BW("CB302043"),

        SMART_DECO_WOOD_30X30BB("CB303042"),
        SMART_DECO_WOOD_30X30BW("CB303043"),

        SMART_DECO_WOOD_40X30BB("CB403042"),
        SMART_DECO_WOOD_40X30BW("CB403043"),

        SMART_DECO_WOOD_60X30BB("CB603042"),
        SMART_DECO_WOOD_60X30BW("CB603043"),

        SMART_DECO_WOOD_40X40BB("CB404042"),
        SMART_DECO_WOOD_40X40BW("CB404043"),

        SMART_DECO_WOOD_50X40BB("CB504042"),
        SMART_DECO_WOOD_50X40BW("CB504043"),

        SMART_DECO_WOOD_60X40BB("CB604042"),
        SMART_DECO_WOOD_60X40BW("CB604043"),

        SMART_DECO_WOOD_80X60BB("CB806042"),
        SMART_DECO_WOOD_80X60BW("CB806043"),

        //PVC
        SMART_DECO_PVC_20X20BB("CB202022"),
        SMART_DECO_PVC_20X20BW("CB202023"),

        SMART_DECO_PVC_30X20BB("CB302022"),
        SMART_DECO_PVC_30X20BW("CB302023"),

        SMART_DECO_PVC_30X30BB("CB303022"),
        SMART_DECO_PVC_30X30BW("CB303023"),

        SMART_DECO_PVC_40X30BB("CB403022"),
        SMART_DECO_PVC_40X30BW("CB403023"),

        SMART_DECO_PVC_60X30BB("CB603022"),
        SMART_DECO_PVC_60X30BW("CB603023"),

        SMART_DECO_PVC_40X40BB("CB404022"),
        SMART_DECO_PVC_40X40BW("CB404023"),

        SMART_DECO_PVC_50X40BB("CB504022"),
        SMART_DECO_PVC_50X40BW("CB504023"),

        SMART_DECO_PVC_60X40BB("CB604022"),
        SMART_DECO_PVC_60X40BW("CB604023"),

        SMART_DECO_PVC_80X60BB("CB806022"),
        SMART_DECO_PVC_80X60BW("CB806023"),

        //CALENDARS
        DESKTOP_CALENDAR("2052H"),
        A3_CALENDAR("2054N"),
        A4_CALENDAR("2055N"),

        //PHOTOBOOK
        LANDSCAPE_PHOTO_BOOK("LFAOM026"),
        VERTICAL_PHOTO_BOOK_26("LFCO026"), VERTICAL_PHOTO_BOOK_27("LFCO027"), VERTICAL_PHOTO_BOOK_28("LFCO028"), VERTICAL_PHOTO_BOOK_29("LFCO029"), VERTICAL_PHOTO_BOOK_30("LFCO030"),
        VERTICAL_PHOTO_BOOK_31("LFCO031"), VERTICAL_PHOTO_BOOK_32("LFCO032"), VERTICAL_PHOTO_BOOK_33("LFCO033"), VERTICAL_PHOTO_BOOK_34("LFCO034"), VERTICAL_PHOTO_BOOK_35("LFCO035"),
        VERTICAL_PHOTO_BOOK_36("LFCO036"), VERTICAL_PHOTO_BOOK_37("LFCO037"), VERTICAL_PHOTO_BOOK_38("LFCO038"), VERTICAL_PHOTO_BOOK_39("LFCO039"), VERTICAL_PHOTO_BOOK_40("LFCO040"),
        VERTICAL_PHOTO_BOOK_41("LFCO041"), VERTICAL_PHOTO_BOOK_42("LFCO042"), VERTICAL_PHOTO_BOOK_43("LFCO043"), VERTICAL_PHOTO_BOOK_44("LFCO044"), VERTICAL_PHOTO_BOOK_45("LFCO045"),
        VERTICAL_PHOTO_BOOK_46("LFCO046"), VERTICAL_PHOTO_BOOK_47("LFCO047"), VERTICAL_PHOTO_BOOK_48("LFCO048"), VERTICAL_PHOTO_BOOK_49("LFCO049"), VERTICAL_PHOTO_BOOK_50("LFCO050"),
        VERTICAL_PHOTO_BOOK_51("LFCO051"), VERTICAL_PHOTO_BOOK_52("LFCO052"), VERTICAL_PHOTO_BOOK_53("LFCO053"), VERTICAL_PHOTO_BOOK_54("LFCO054"), VERTICAL_PHOTO_BOOK_55("LFCO055"),
        VERTICAL_PHOTO_BOOK_56("LFCO056"), VERTICAL_PHOTO_BOOK_57("LFCO057"), VERTICAL_PHOTO_BOOK_58("LFCO058"), VERTICAL_PHOTO_BOOK_59("LFCO059"), VERTICAL_PHOTO_BOOK_60("LFCO060"),

        //Prints
        PRINT_9X13("FMAB913"),
        PRINT_10X13("FMAB1013"),
        PRINT_10X15("FMAB1015"),
        PRINT_11X15("FMAB1115"),
        PRINT_13X13("FMAB1313"),
        PRINT_13X18("FMAB1318"),
        PRINT_15X20("FMAB1520"),
        PRINT_20X20("FMAB2020"),
        PRINT_20X25("FMAB2025"),
        PRINT_20X30("FMAB2030"),

        //CANVAS
        CANVAS_20X30("4276H"), CANVAS_30X30("4271H"), CANVAS_30X40("4275H"),
        CANVAS_40X40("4270H"), CANVAS_40X50("4274H"), CANVAS_40X60("4273H"),

        //TILE
        TILES_20X20("PTD00N020020"), TILES_26X20("PTD00N267200"), TILES_26X26("PTD00N267267"), TILES_20X17("PTD00N200173"),

        //MAGNETS
        MAGNET_SQUARE_50X50("MGSM050050"), MAGNET_SQUARE_75X75("MGSM075075"), MAGNET_CIRCLE("MG07CI060060"), MAGNET_HEXAGON("MG07HX060053"), MAGNET_HEART("MG07HE060053"),

        //CUSHION
        CUSHION_30X30("5154H"), CUSHION_45X45("5155H"), CUSHION_55X55("5156H"), CUSHION_70X70("5157H"),
        CUSHION_DOUBLE_30X30("5154DH"), CUSHION_DOUBLE_45X45("5155DH"), CUSHION_DOUBLE_55X55("5156DH"), CUSHION_DOUBLE_70X70("5157DH"),
        CUSHION_VELVET_30X30("6154H"), CUSHION_VELVET_45X45("6155H"), CUSHION_VELVET_55X55("6156H"), CUSHION_VELVET_70X70("6157H"),
        CUSHION_VELVET_DOUBLE_30X30("6154DH"), CUSHION_VELVET_DOUBLE_45X45("6155DH"), CUSHION_VELVET_DOUBLE_55X55("6156DH"), CUSHION_VELVET_DOUBLE_70X70("6157DH"),

        //METALS
        BRUSHED_ALUMINUM_20X20("PBD00N020020"), BRUSHED_ALUMINUM_30X20("PBD00N030020"), BRUSHED_ALUMINUM_30X30("PBD00N030030"), BRUSHED_ALUMINUM_40X30("PBD00N040030"),
        BRUSHED_ALUMINUM_40X40("PBD00N040040"), BRUSHED_ALUMINUM_50X40("PBD00N050040"), BRUSHED_ALUMINUM_60X40("PBD00N060040"), BRUSHED_ALUMINUM_80X60("PBD00N080060"),

        ALUMINUM_20X20("PLD00N020020"), ALUMINUM_30X20("PLD00N030020"), ALUMINUM_30X30("PLD00N030030"), ALUMINUM_40X30("PLD00N040030"),
        ALUMINUM_40X40("PLD00N040040"), ALUMINUM_50X40("PLD00N050040"), ALUMINUM_60X40("PLD00N060040"), ALUMINUM_80X60("PLD00N080060"),

        METHACRYLATE_20X20("PMD00N020020"), METHACRYLATE_30X20("PMD00N030020"), METHACRYLATE_30X30("PMD00N030030"), METHACRYLATE_40X30("PMD00N040030"),
        METHACRYLATE_40X40("PMD00N040040"), METHACRYLATE_50X40("PMD00N050040"), METHACRYLATE_60X40("PMD00N060040"), METHACRYLATE_80X60("PMD00N080060"),

        FOREX_20X20("PFD00N020020"), FOREX_30X20("PFD00N030020"), FOREX_30X30("PFD00N030030"), FOREX_40X30("PFD00N040030"),
        FOREX_40X40("PFD00N040040"), FOREX_50X40("PFD00N050040"), FOREX_60X40("PFD00N060040"), FOREX_80X60("PFD00N080060"),

        //MASKS
        MASK_16X9("MSK001616"), MASK_14X14("MSK001414"),

        //PUZZLES
        PUZZLE_70X50("UZB070050"), PUZZLE_69X46("UZB069046");

        companion object {
            /**
             * Maps a code string back to its entry with a linear scan over all values, returning
             * the first match or null when none matches. Saved price maps are keyed by entry
             * names, not by these code strings.
             */
            fun fromValue(value: String): PriceCode? {
                return PriceCode.values().firstOrNull {
                    it.code == value
                }
            }
        }
    }

    /**
     * Holds the sheet width and height, a margin, and one ItemMeasures per photo slot, in whatever
     * unit the subclass supplies. It is Serializable so it can travel with a product through Java
     * serialization.
     */
    open class SheetMeasures(
            val width: Float,
            val height: Float,
            val photosMeasures: ArrayList<ItemMeasures>,
            val margin: Float
    ) : Serializable

    /**
     * Combines the cover layout with the title colors. titleTextColor is private, so callers read
     * it through getTitleColor, which may replace it depending on the cover color.
     */
    class CoverDesign(
            val photosMeasures: ArrayList<ItemMeasures>,
            val titleMeasures: TextMeasures,
            val titleBackgroundColor: Int,
            private val titleTextColor: Int,
            val fontResourceId: Int
    ) : Serializable {

        /**
         * Albums and photo books always use titleTextColor. Other products with a
         * titleBackgroundColor of 0 pick white or black against the cover: white on every cover
         * except WHITE when titleTextColor is -1, and otherwise white only on BLACK. Example: a
         * BLUE cover gives white when titleTextColor is -1 and black for any other value. A
         * nonzero background keeps titleTextColor.
         */
        fun getTitleColor(product: Product, coverColor: CoverColor): Int {
            return when {
                (product is Album || product is PhotoBook) -> {
                    titleTextColor
                }
                titleBackgroundColor == 0 -> {
                    val useWhite = if (titleTextColor == -1) coverColor != CoverColor.WHITE else coverColor == CoverColor.BLACK
                    if (useWhite) Color.WHITE else Color.BLACK
                }
                else -> {
                    titleTextColor
                }
            }
        }
    }

    /**
     * Holds the width, height, spine width and margin of a cover.
     */
    class CoverMeasures(
            val width: Float,
            val height: Float,
            val spineWidth: Float,
            val margin: Float
    )

    /**
     * Each entry carries a color as a #RRGGBB hex string. getTitleColor compares only against
     * WHITE and BLACK.
     */
    @Suppress("EnumEntryName")
    enum class CoverColor(val value: String) {
        BLACK("#000000"),
        WHITE("#FFFFFF"),
        BLUE("#4A71B1"),
        TURQUOISE("#00848E"),
        GREEN("#8DB336"),
        YELLOW("#FFC61E"),
        ORANGE("#CB624A"),
        RED("#BF2A63"),
    }

    /**
     * Each value is the digit string from its entry name, except BGWhite, which holds "0". Values
     * are strings, so the declaration order implies no numeric order.
     */
    @Suppress("EnumEntryName")
    enum class BackgroundColor(val value: String) {
        BG15452("15452"),
        BG15453("15453"),
        BG15454("15454"),
        BG15455("15455"),
        BG15346("15346"),
        BG15456("15456"),
        BG15457("15457"),
        BG15458("15458"),
        BG15459("15459"),
        BG15491("15491"),
        BG15490("15490"),
        BG15489("15489"),
        BG15488("15488"),
        BG15487("15487"),
        BG15486("15486"),
        BG15485("15485"),
        BG15484("15484"),
        BG15483("15483"),
        BG15482("15482"),
        BG15481("15481"),
        BG15480("15480"),
        BG15479("15479"),
        BG15478("15478"),
        BG15477("15477"),
        BG15476("15476"),
        BG15475("15475"),
        BG15474("15474"),
        BG15473("15473"),
        BG15472("15472"),
        BG15471("15471"),
        BG15470("15470"),
        BG15469("15469"),
        BG15468("15468"),
        BG15467("15467"),
        BG15466("15466"),
        BG15465("15465"),
        BG15464("15464"),
        BG15463("15463"),
        BG15462("15462"),
        BG15396("15396"),
        BG15348("15348"),
        BG14380("14380"),
        BG14379("14379"),
        BG14378("14378"),
        BG14377("14377"),
        BG14376("14376"),
        BG14375("14375"),
        BG14374("14374"),
        BG14372("14372"),
        BG14371("14371"),
        BG14370("14370"),
        BG14369("14369"),
        BG14368("14368"),
        BG14367("14367"),
        BG14366("14366"),
        BG14365("14365"),
        BG14364("14364"),
        BG14363("14363"),
        BG14362("14362"),
        BG14361("14361"),
        BG14360("14360"),
        BG14359("14359"),
        BG12801("12801"),
        BGWhite("0"),
        BG12793("12793"),
        BG12794("12794"),
        BG12795("12795"),
        BG12807("12807"),
        BG14358("14358"),
        BG14373("14373"),
        BG14384("14384"),
        BG14385("14385"),
        BG14386("14386"),
        BG14387("14387"),
        BG14403("14403"),
        BG14406("14406"),
        BG14407("14407"),
        BG14411("14411"),
        BG14415("14415"),
        BG14419("14419"),
        BG14420("14420"),
        BG15014("15014"),
        BG15015("15015"),
        BG7192("7192"),
        BG7195("7195"),
    }

    //region ObjectConverters
    class Deserializer : JsonDeserializer<Product> {
        /**
         * Restores a product in four steps: it reads the class name from type, patches print-pack
         * JSON saved under two versionController values, deserializes reflectively into that
         * class, and then replaces photos and page draggables with objects of their concrete
         * classes. The JSON tree is edited in place before reflective reading, so the subclass
         * sees the patched values.
         */
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Product {
            // A missing type yields an empty name, and Class.forName("") below then throws
            // ClassNotFoundException.
            var type: String = json?.asJsonObject?.get("type")?.asString ?: ""
            if (type == "javaClass") {
                type = "javaClass"
            }
            // Trimmed so stray whitespace does not defeat the version match. A missing
            // versionController is null, and the patch is then skipped.
            val versionController = json?.asJsonObject?.getAsJsonPrimitive("versionController")?.asString?.trim()
            // Becomes true only if the patch removes a price key or resets a size, and is then
            // copied into checkProduct.
            var bValuesHasBeenUpdated = false

            // Prints packs saved by these versions may hold unknown price codes and sizes: drop or reset them
            if (type == PrintsPack::class.java.name && (versionController == "4.12.0" || versionController == "4.12.1")) {
                // Drops every price key that is not the name of a PriceCode entry. Keys are
                // gathered first and removed afterwards, because removing entries while iterating
                // keySet would break the iteration.
                val prices: JsonObject? = json?.asJsonObject?.getAsJsonObject("prices")
                // An absent prices object skips this step without marking a change.
                if (prices != null) {
                    val keys = mutableListOf<String>().apply {
                        prices.keySet()?.forEach { key ->
                            if (!PriceCode.values().map { it.name }.contains(key))
                                add(key)
                        }
                    }
                    // Only a non-empty removal list marks the product as changed.
                    bValuesHasBeenUpdated = keys.any()
                    keys.forEach { key ->
                        prices.remove(key)
                    }
                }
                // Each photo whose size text is not a PrintsPack.Size entry name has its size
                // replaced with _11X15, and the product is marked as changed.
                json?.asJsonObject?.getAsJsonArray("photos")?.map { it.asJsonObject }?.forEach {
                    val size = it.getAsJsonPrimitive("size").asString
                    if (!PrintsPack.Size.values().map { size -> size.name }.contains(size)) {
                        it.remove("size")
                        it.addProperty("size", "_11X15")
                        bValuesHasBeenUpdated = true
                    }
                }
                // A missing defaultSize reads as null, which no entry name matches, so it is also
                // reset to _11X15 and counts as a change.
                val size: String? = json?.asJsonObject?.getAsJsonPrimitive("defaultSize")?.asString?.trim()
                if (!PrintsPack.Size.values().map { size -> size.name }.contains(size)) {
                    json?.asJsonObject?.remove("defaultSize")
                    json?.asJsonObject?.addProperty("defaultSize", "_11X15")
                    bValuesHasBeenUpdated = true
                }
            }

            // A null context fails here with NullPointerException through context!!. Passing the
            // concrete class means Gson reads the subclass reflectively instead of calling back
            // into this deserializer, which is registered for Product only.
            val product: Product = context!!.deserialize(json, Class.forName(type))
            product.checkProduct = bValuesHasBeenUpdated

            // Photos are rebuilt per product kind because the field is declared as List<Photo>, so
            // reflective reading creates plain Photo objects. Print packs need Print elements and
            // tiles need TilePhoto elements.
            val newPhotos: List<Photo>? = (json?.asJsonObject?.getAsJsonArray("photos"))?.let {
                when (product) {
                    is PrintsPack -> {
                        it.map { context.deserialize<Print>(it, Print::class.java) }
                    }
                    is Tiles -> {
                        it.map { context.deserialize<TilePhoto>(it, TilePhoto::class.java) }
                    }
                    else -> {
                        it.map { context.deserialize<Photo>(it, Photo::class.java) }
                    }
                }
            }
            // Skipped when the JSON has no photos array, which leaves whatever reflection
            // produced.
            if (newPhotos != null) {
                // Clearing and re-adding keeps the same ArrayList instance that the photo mutators
                // cast to.
                product.clearPhotos()
                product.addPhotos(newPhotos)
            }

            // The first matching branch wins. All three branches run the same page logic, so a
            // change to one normally has to be repeated in the other two.
            when (product) {
                is Album -> {
                    // Rebuilds the draggables of each JSON page that has a counterpart in
                    // product.pages. With a draggables array, one entry is read per draggable
                    // already on the restored page, at the same index: entries with xmlInfo become
                    // Clipart and the others EditTextMeasures. Without it, a customTexts array
                    // yields EditTextMeasures. With neither, the page ends with an empty list.
                    json?.asJsonObject?.getAsJsonArray("pages")?.forEachIndexed { pageIndex, page ->
                        val draggablesJson: JsonArray? = (page as JsonObject).getAsJsonArray("draggables")
                        val textsJson: JsonArray? = page.getAsJsonArray("customTexts")
                        val draggables: ArrayList<Draggable> = arrayListOf()
                        if (draggablesJson != null) {
                            // The iteration count comes from the reflectively restored list, so
                            // JSON entries beyond that count are ignored.
                            product.pages.getOrNull(pageIndex)?.draggables?.forEachIndexed { draggableIndex, _ ->
                                val draggableXmlText: JsonElement? = (draggablesJson.get(draggableIndex) as JsonObject).get("xmlInfo")
                                if (draggableXmlText != null) {
                                    draggables += (context.deserialize<Clipart>(draggablesJson.get(draggableIndex), Clipart::class.java)
                                            ?: context.deserialize<EditTextMeasures>(draggablesJson.get(draggableIndex), EditTextMeasures::class.java))
                                } else {
                                    context.deserialize<EditTextMeasures>(draggablesJson.get(draggableIndex), EditTextMeasures::class.java).let {
                                        draggables += it
                                    }
                                }
                            }
                        } else if (textsJson != null) {
                            // Each custom text is deserialized as EditTextMeasures, and its width
                            // and height are then overwritten with the integer textWidth and
                            // textHeight from the same JSON object.
                            textsJson.forEach { it2 ->
                                val widthPixel = (it2 as JsonObject).getAsJsonPrimitive("textWidth").asInt
                                val heightPixel = it2.getAsJsonPrimitive("textHeight").asInt
                                context.deserialize<EditTextMeasures>(it2, EditTextMeasures::class.java).also {
                                    it.width = widthPixel
                                    it.height = heightPixel
                                    draggables += it
                                }
                            }
                        }
                        // Assigned even when the list is empty, replacing the reflectively
                        // restored draggables. getOrNull skips JSON pages that go beyond
                        // product.pages.
                        product.pages.getOrNull(pageIndex)?.draggables = draggables
                    }
                }
                is PhotoBook -> {
                    // Applies the same page rebuild as the Album branch to photo books.
                    json?.asJsonObject?.getAsJsonArray("pages")?.forEachIndexed { pageIndex, page ->
                        val draggablesJson: JsonArray? = (page as JsonObject).getAsJsonArray("draggables")
                        val textsJson: JsonArray? = page.getAsJsonArray("customTexts")
                        val draggables: ArrayList<Draggable> = arrayListOf()
                        if (draggablesJson != null) {
                            product.pages.getOrNull(pageIndex)?.draggables?.forEachIndexed { draggableIndex, _ ->
                                val draggableXmlText: JsonElement? = (draggablesJson.get(draggableIndex) as JsonObject).get("xmlInfo")
                                if (draggableXmlText != null) {
                                    draggables += (context.deserialize<Clipart>(draggablesJson.get(draggableIndex), Clipart::class.java)
                                            ?: context.deserialize<EditTextMeasures>(draggablesJson.get(draggableIndex), EditTextMeasures::class.java))
                                } else {
                                    context.deserialize<EditTextMeasures>(draggablesJson.get(draggableIndex), EditTextMeasures::class.java).let {
                                        draggables += it
                                    }
                                }
                            }
                        } else if (textsJson != null) {
                            textsJson.forEach { it2 ->
                                val widthPixel = (it2 as JsonObject).getAsJsonPrimitive("textWidth").asInt
                                val heightPixel = it2.getAsJsonPrimitive("textHeight").asInt
                                context.deserialize<EditTextMeasures>(it2, EditTextMeasures::class.java).also {
                                    it.width = widthPixel
                                    it.height = heightPixel
                                    draggables += it
                                }
                            }
                        }
                        product.pages.getOrNull(pageIndex)?.draggables = draggables
                    }
                }
                is DynamicProductExtended -> {
                    // Applies the same page rebuild as the Album branch, using the pages declared
                    // by DynamicProductExtended.
                    json?.asJsonObject?.getAsJsonArray("pages")?.forEachIndexed { pageIndex, page ->
                        val draggablesJson: JsonArray? = (page as JsonObject).getAsJsonArray("draggables")
                        val textsJson: JsonArray? = page.getAsJsonArray("customTexts")
                        val draggables: ArrayList<Draggable> = arrayListOf()
                        if (draggablesJson != null) {
                            product.pages.getOrNull(pageIndex)?.draggables?.forEachIndexed { draggableIndex, _ ->
                                val draggableXmlText: JsonElement? = (draggablesJson.get(draggableIndex) as JsonObject).get("xmlInfo")
                                if (draggableXmlText != null) {
                                    draggables += (context.deserialize<Clipart>(draggablesJson.get(draggableIndex), Clipart::class.java)
                                            ?: context.deserialize<EditTextMeasures>(draggablesJson.get(draggableIndex), EditTextMeasures::class.java))
                                } else {
                                    context.deserialize<EditTextMeasures>(draggablesJson.get(draggableIndex), EditTextMeasures::class.java).let {
                                        draggables += it
                                    }
                                }
                            }
                        } else if (textsJson != null) {
                            textsJson.forEach { it2 ->
                                val widthPixel = (it2 as JsonObject).getAsJsonPrimitive("textWidth").asInt
                                val heightPixel = it2.getAsJsonPrimitive("textHeight").asInt
                                context.deserialize<EditTextMeasures>(it2, EditTextMeasures::class.java).also {
                                    it.width = widthPixel
                                    it.height = heightPixel
                                    draggables += it
                                }
                            }
                        }
                        product.pages.getOrNull(pageIndex)?.draggables = draggables
                    }
                }
            }
            return product
        }
    }

    class Serializer : JsonSerializer<Product> {
        /**
         * Writes the product as its concrete class, found from the private type field, so subclass
         * fields are included. A null source or a null context yields an empty JSON object.
         */
        override fun serialize(src: Product?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return if (src != null) {
                context?.serialize(src, Class.forName(src.type)) ?: JsonObject()
            } else JsonObject()
        }
    }
    //endregion

    companion object {
        /**
         * Converts millimetres to pixels at the given dots per inch (300 by default), using 25.4
         * mm per inch and rounding to the nearest integer. Example: 100 mm at 300 dpi gives 100 ×
         * 300 / 25.4 = 1181.10, returned as 1181, and 25.4 mm gives exactly 300.
         */
        fun mmToPx(mm: Number, resolution: Float = 300f): Int {
            val dpi = resolution
            return (mm.toDouble() * dpi / 25.4).roundToInt()
        }
    }
}
