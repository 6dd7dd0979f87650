/*
 * Holds one prints pack while it is previewed or edited, and writes it back to shared preferences
 * after most changes. initData reads the pack from a Bundle, then either downloads its photos
 * through loadPhotos, reporting progress, errors and completion as LiveData, or, when editing with
 * no current product stored, records a snapshot in printsWithoutEdition that productCodeHasChange
 * later compares against. Per-print edits change printsPack.prints in place; setMatte, setBorder
 * and setSize act on the index that callers must first place in optionsReferencingPosition or
 * sizeReferencingPosition. Count changes start a delayed price refresh that writes unit prices
 * into printsPack.prices, and generateScreenshotBitmap renders the first print into
 * printsPack.screenShoot.
 */
package com.brirero.hofmann.modules.product.preview.prints

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.common.utils.downloadProductPhotos
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.ProductSize
import com.brirero.hofmann.repositories.ProductsRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import kotlinx.coroutines.launch

class PrintsPackViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Set only by initData, or replaced by updateProduct; any other member used before initData
     * throws because this is still uninitialised.
     */
    lateinit var printsPack: PrintsPack
    var editing = false
    var isCrossSellingProduct = false
    var isPhotoModified = false

    private val _photoLoadingProgress = MutableLiveData<Int>()
    val photoLoadingProgress: LiveData<Int> get() = _photoLoadingProgress

    /**
     * The Boolean is true every time this class posts; the Int is the error code passed to the
     * downloader listener.
     */
    private val _photoLoadingError = MutableLiveData<Pair<Boolean, Int>>()
    val photoLoadingError: LiveData<Pair<Boolean, Int>> get() = _photoLoadingError

    private val _photoLoadingFinished = MutableLiveData<Boolean>()
    val photoLoadingFinished: LiveData<Boolean> get() = _photoLoadingFinished

    override fun initData(data: Bundle) {
        printsPack = data.getSerializable("prints_pack") as PrintsPack

        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")

        // Photos are downloaded when not editing, or when a current product is stored; only an
        // edit with no current product takes the snapshot branch.
        if (!editing || SharedPreferencesManager(getApplication()).getCurrentProduct() != null) {
            loadPhotos()
        } else {
            // The snapshot is filled only while empty, so calling initData again on the same
            // instance neither duplicates nor refreshes it. It pairs photos[i] with prints[i], so
            // prints needs at least as many entries as photos.
            if (printsWithoutEdition.isEmpty()) {
                for (i in 0 until printsPack.photos.size) {
                    printsWithoutEdition.add(
                        Print(
                            printsPack.photos[i],
                            printsPack.prints[i].size,
                            printsPack.prints[i].count,
                            printsPack.prints[i].hasBorder,
                            printsPack.prints[i].isMatte
                        )
                    )
                }
            }
            // No download runs in this branch, so completion is signalled straight away.
            _photoLoadingFinished.value = true
        }
    }

    fun loadPhotos() {
        _photoLoadingProgress.value = 0
        // Each print's photo is downloaded and its faces looked for, a batch at a time; progress,
        // an error or the finish reaches the listener on the main thread.
        viewModelScope.launch { downloadProductPhotos(product = printsPack, downloader = PhotosDownloader(context, viewModelScope), listener = object : PhotosDownloader.Listener {
            override fun progressUpdate(progress: Int) {
                _photoLoadingProgress.value = progress
            }

            override fun downloadError(errorCode: Int) {
                _photoLoadingError.value = Pair(true, errorCode)
            }

            override fun downloadFinished() {
                // Saving first means observers reacting to the finish can read the pack back from
                // preferences.
                saveProduct()
                _photoLoadingFinished.value = true
            }
        }) }
    }

    fun photosSelected(photos: ArrayList<Photo>) {
        printsPack.clearPhotos()
        printsPack.addPhotos(photos)
        loadPhotos()
    }

    /**
     * A null element leaves that property untouched on every print. A given size also clears each
     * print's edition data. The third element is written directly to isMatte. The pack defaults
     * change in the same way.
     */
    fun updateValues(values: Triple<PrintsPack.Size?, Boolean?, Boolean?>) {
        printsPack.prints.forEach {
            values.first?.let { size ->
                it.clearEditionData()
                it.size = size
            }
            values.second?.let { isBordered ->
                it.hasBorder = isBordered
            }
            values.third?.let { isGlossy ->
                it.isMatte = isGlossy
            }
        }
        values.first?.let {
            printsPack.defaultSize = it
        }
        values.second?.let {
            printsPack.defaultHasBorder = it
        }
        values.third?.let {
            printsPack.defaultIsMatte = it
        }
        saveProduct()
    }

    /**
     * Snapshot taken at the start of an edit; productCodeHasChange compares it with the current
     * prints.
     */
    var printsWithoutEdition = arrayListOf<Print>()

    /**
     * Target size for loading an unedited photo in the screenshot and for the canvas it is centred
     * on; it stays 0×0 until a caller sets it.
     */
    var size = Size(0, 0)

    /**
     * Each print adds its size's unit price times its count, using the discounted value when there
     * is one. A size with no price adds nothing. Example: 3 copies at a discounted 0.40 plus 2
     * copies at 0.50 with no discount gives 1.20 + 1.00 = 2.20.
     */
    fun getTotalPrice(): Float {
        var total = 0f
        printsPack.prints.forEach { print ->
            printsPack.getPriceForSize(print.size)?.let {
                total += (it.discountedValue ?: it.standardValue) * print.count
            }
        }
        return total
    }

    /**
     * -1 means no print is selected, and setMatte and setBorder then do nothing.
     */
    var optionsReferencingPosition = -1

    fun setMatte(matte: Boolean) {
        if (optionsReferencingPosition != -1) {
            printsPack.prints[optionsReferencingPosition].isMatte = matte
            saveProduct()
        }
    }

    fun setBorder(border: Boolean) {
        if (optionsReferencingPosition != -1) {
            printsPack.prints[optionsReferencingPosition].hasBorder = border
            saveProduct()
        }
    }

    var sizeReferencingPosition = -1

    /**
     * The finish is adjusted to the new size before the edition data is cleared. Saving happens
     * inside hasMatteSelectedSize and again here.
     */
    fun setSize(size: PrintsPack.Size) {
        if (sizeReferencingPosition != -1) {
            val print = printsPack.prints[sizeReferencingPosition]
            print.size = size
            hasMatteSelectedSize(print, size)
            print.clearEditionData()
            saveProduct()
        }
    }

    /**
     * availableSizes holds parallel lists, sizes first and their ProductSize entries second, so
     * the index of the size in the first list selects its finish. A matte print stays matte only
     * if that size offers matt. A glossy print stays glossy only if the size offers glow, and
     * otherwise becomes matte. The size must appear in the first list.
     */
    private fun hasMatteSelectedSize(print: Print, size: PrintsPack.Size) {
        val list = printsPack.availableSizes.second
        val list1 = printsPack.availableSizes.first

        if (print.isMatte) {
            val matt : Boolean = (list[list1.indexOf(size)] as ProductSize.PhotoFinish).matt
            print.isMatte = matt

        } else {

            val glow : Boolean = (list[list1.indexOf(size)] as ProductSize.PhotoFinish).glow
            print.isMatte = !glow
        }

        saveProduct()
    }

    /**
     * The copy takes the count, border, finish and all crop and edit fields of the original, and
     * is inserted directly after it.
     */
    fun duplicatePrint(position: Int) {
        val printOrigin: Print = printsPack.prints[position]
        val print: Print = Print(printOrigin, printOrigin.size, printOrigin.count, printOrigin.hasBorder, printOrigin.isMatte)
        print.originalFileName = printOrigin.originalFileName
        print.extension = printOrigin.extension
        print.scaleCrop = printOrigin.scaleCrop
        print.rotateCrop = printOrigin.rotateCrop
        print.offsetCropX = printOrigin.offsetCropX
        print.offsetCropY = printOrigin.offsetCropY
        print.cropCanvas = printOrigin.cropCanvas
        print.cropRect = printOrigin.cropRect
        print.editedWith = printOrigin.editedWith
        print.editedHeight = printOrigin.editedHeight
        print.cropAreaRect = printOrigin.cropAreaRect
        // Copies share the original's id and differ only by cloneNumber. With the original at 0
        // and one copy at 1, the new copy gets 2. updatePrint relies on this pair to tell copies
        // apart.
        val cloneNumbers = printsPack.prints
            .filter { it.id == printOrigin.id}
            .map { it.cloneNumber }
            .toIntArray()
        print.cloneNumber = (cloneNumbers.maxOrNull() ?: 0) + 1
        printsPack.addPhoto(position + 1, print)
        saveProduct()
    }

    /**
     * The count never drops below 1. At 1, or when the position is -1, nothing happens and
     * completion is not called.
     */
    fun decrementCount(position: Int, completion: () -> Unit) {
        if (position != -1) {
            if (printsPack.prints[position].count > 1) {
                printsPack.prints[position].count--
                getPriceOfTotalCount {
                    completion()
                }
            }
        }
    }

    fun incrementCount(position: Int, completion: () -> Unit) {
        if (position != -1) {
            printsPack.prints[position].count++
            getPriceOfTotalCount {
                completion()
            }
        }
    }

    /**
     * Saves and calls completion immediately, then checks again after the delay on the main
     * thread. completion runs a second time only if refreshAgain is set.
     */
    fun getPriceOfTotalCount(delay: Long = 1000L, refreshAgain: Boolean = false, completion: () -> Unit) {
        // Each call compares against its own captured total. After several quick changes, usually
        // only the runnable from the last change still matches; a total that returns to an earlier
        // value lets that earlier runnable fire as well.
        val prints = printsPack.getTotalPrints()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // Prices are only refreshed if the total count didn't change during the delay
            if (prints == printsPack.getTotalPrints()) {
                val grouped = printsPack.prints.groupBy {
                    it.size
                }
                val sizes = grouped.keys.toList()
                val priceCodes = sizes.map { printsPack.sizePriceCode(it) }
                ProductsRepository.retrieveProductPricesFromPriceCodeList(
                    getApplication(),
                    ArrayList(priceCodes.map {
                        it.code
                    }),
                    ArrayList(priceCodes.map {
                        // The quantity sent for each price code is the number of prints of that
                        // size, so the response price covers all of them.
                        printsPack.getTotalPrintsOfSize(printsPack.priceCodeToSize(it)).toString()
                    })
                ) { response ->
                    printsPack.prints.groupBy {
                        it.size
                    }.keys.toList().map {
                        printsPack.sizePriceCode(it)
                    }.forEach { code ->
                        printsPack.prices[code]?.let { price ->
                            response.firstOrNull { it.id == code.code }?.let {
                                // A zero standard value is skipped, so the previous price remains.
                                // Otherwise the total is divided back into a unit price: a
                                // response of 2.00 for 4 prints of a size stores 0.50.
                                if (it.standardValue != 0f) {
                                    price.standardValue = it.standardValue / printsPack.getTotalPrintsOfSize(
                                        printsPack.priceCodeToSize(code)
                                    )
                                    price.discountedValue = it.discountedValue?.div(printsPack.getTotalPrintsOfSize(
                                        printsPack.priceCodeToSize(code)
                                    ))
                                }
                            }
                        }
                    }
                    saveProduct()
                    if (refreshAgain) {
                        completion()
                    }
                }
            }
        }, delay)
        saveProduct()
        completion()
    }

    /**
     * Asks for the price of quantity copies and divides it into a unit price. quantity must be
     * above zero, because a zero divisor in Float arithmetic gives infinity.
     */
    fun getPriceOfSizeQuantity(size: PrintsPack.Size, quantity: Int, completion: (Price) -> Unit) {
        val priceCode = printsPack.sizePriceCode(size)
        ProductsRepository.retrieveProductPriceFromPriceCode(
            getApplication(), priceCode.code, quantity.toString()
        ) {
            completion(
                Price(
                    it.standardValue / quantity,
                    it.discountedValue?.div(quantity),
                    it.id
                )
            )
        }
    }

    /**
     * position must index an existing print. The print at that index is removed by reference.
     */
    fun deletePrint(position: Int, completion: () -> Unit) {
        printsPack.removePhoto(printsPack.prints[position])
        // Prices are refetched only while at least one print remains.
        if (printsPack.prints.isNotEmpty()) {
            getPriceOfTotalCount {
                completion()
            }
        } else {
            saveProduct()
            completion()
        }
    }

    fun updatePrint(print: Print) {
        // Matching on both id and cloneNumber targets a single copy among prints that share a
        // photo id. When nothing matches, the pack is left unchanged but is still saved.
        val position = printsPack.prints.indexOfFirst { it.id == print.id && it.cloneNumber == print.cloneNumber }
        if (position != -1) {
            printsPack.replacePhoto(position, print)
            saveProduct()
        }
        saveProduct()
    }

    /**
     * The returned LiveData becomes true only once a screenshot string has been stored. It stays
     * unset when there are no prints, the first print has no originalFileName, the cropped bitmap
     * is null, or the load does not yield a Bitmap.
     */
    fun generateScreenshotBitmap(): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        if (printsPack.prints.isNotEmpty()) {
            val print = printsPack.prints[0]
            print.originalFileName?.let {
                // Unedited photos are read from a private app directory named after the product
                // id.
                val directory = (getApplication<Application>() as App).getDir(printsPack.productId, Context.MODE_PRIVATE)
                val file = File(directory, it)
                if (print.isEdited) {
                    // Edited prints are rendered at their edited dimensions on the calling thread,
                    // and a border is added only when hasBorder is set.
                    val bitmap = ImageUtils.generateCroppedBitmap(
                        print.editedWith,
                        print.editedHeight,
                        print,
                        printsPack,
                        getApplication()
                    )
                    bitmap?.let {
                        if(print.hasBorder) {
                            val bitmapWithBorder = getBitmapSizeAndBorder(it, print)
                            printsPack.screenShoot =
                                bitmapWithBorder?.let { it1 ->
                                    ImageUtils.convertBitmapToString(
                                        it1
                                    )
                                }
                        } else {
                            printsPack.screenShoot =
                                ImageUtils.convertBitmapToString(
                                    it
                                )
                        }
                        data.value = true
                    }
                } else {
                    // The Glide load blocks, so it runs as a background process. The time-based
                    // signature gives each request a new cache key, so a previously cached bitmap
                    // for this file is not reused.
                    ProcessDispatcher.dispatchBackgroundProcess({
                        return@dispatchBackgroundProcess Glide.with(getApplication<Application>())
                            .asBitmap()
                            .load(file)
                            .signature(ObjectKey(System.currentTimeMillis()))
                            .submit(size.width, size.height)
                            .get()
                    }, { res ->
                        if (res is Bitmap) {
                            val bitmapWithBorder = getBitmapSizeAndBorder(res, print)
                            printsPack.screenShoot =
                                bitmapWithBorder?.let {
                                    ImageUtils.convertBitmapToString(
                                        it
                                    )
                                }
                            data.value = true
                        }
                    })
                }
            }
        }
        return data
    }

    /**
     * For edited prints the canvas matches the bitmap, so the offsets are 0. Otherwise the canvas
     * takes the size field and the bitmap is centred on it: a 900×800 bitmap on a 1000×800 canvas
     * gets dx 50 and dy 0, and the uncovered area stays transparent.
     */
    private fun getBitmapSizeAndBorder(bmp: Bitmap, print: Print): Bitmap? {
        val borderSize = if (print.hasBorder) 60 else 0
        val bitmap = Bitmap.createBitmap(
            if(print.isEdited) bmp.width else size.width,
            if(print.isEdited) bmp.height else size.height,
            Bitmap.Config.ARGB_8888)
        val dx = (bitmap.width.toFloat() - bmp.width.toFloat()) / 2f
        val dy = (bitmap.height.toFloat() - bmp.height.toFloat()) / 2f
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(bmp, dx, dy, null)
        if (print.hasBorder) {
            // The border adds 60 white pixels on each side, so 1000×800 becomes 1120×920.
            val bitmapBorder = Bitmap.createBitmap(bitmap.width + borderSize * 2, bitmap.height + borderSize * 2, Bitmap.Config.ARGB_8888)
            val canvasBorder = Canvas(bitmapBorder)
            canvasBorder.drawColor(Color.WHITE)
            canvasBorder.drawBitmap(bitmap, borderSize.toFloat(), borderSize.toFloat(), null)
            return bitmapBorder
        } else {
            return bitmap
        }
    }

    /**
     * Writes to the current-product slot when one exists, otherwise to the editing slot;
     * updateProduct reads back from the same slot by the same test.
     */
    fun saveProduct() {
        if (SharedPreferencesManager(getApplication()).getCurrentProduct() != null) {
            SharedPreferencesManager(getApplication()).setCurrentProduct(printsPack)
        } else {
            SharedPreferencesManager(getApplication()).setEditingProduct(printsPack)
        }
    }

    /**
     * Throws a cast exception if the stored product is not a PrintsPack.
     */
    fun updateProduct() {
        printsPack = if (SharedPreferencesManager(getApplication()).getCurrentProduct() != null) {
            SharedPreferencesManager(getApplication()).getCurrentProduct() as PrintsPack
        } else {
            SharedPreferencesManager(getApplication()).getEditingProduct() as PrintsPack
        }
    }

    /**
     * Returns true when the snapshot's size differs from the number of photos, when any current
     * print id is missing from the snapshot, or when a matching snapshot entry has a different
     * size or finish. Changes to border, count or crop alone return false.
     */
    fun productCodeHasChange(): Boolean {
        if (printsWithoutEdition.size == printsPack.photos.size) {
            for(i in 0 until printsPack.photos.size) {
                if (printsWithoutEdition.none { it.id == printsPack.prints[i].id }) {
                    return true
                } else {
                    val print: Print? = printsWithoutEdition.firstOrNull { it.id == printsPack.prints[i].id }
                    if (print?.size != printsPack.prints[i].size || print?.isMatte != printsPack.prints[i].isMatte) {
                        return true
                    }
                }
            }
        } else {
            return true
        }
        return false
    }
}
