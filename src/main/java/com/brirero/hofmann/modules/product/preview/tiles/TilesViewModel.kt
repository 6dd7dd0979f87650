/*
 * Holds one Tiles product while the user sets up its photo tiles. initData loads the product from
 * a Bundle and either downloads its photos or, in editing mode, records a baseline of each tile's
 * size and shape. Per-tile changes act on the tile at sizeReferencingPosition or
 * formatsReferencingPosition and are persisted through saveProduct. Prices are fetched for the
 * tile count of each size and stored as unit prices. generateScreenshotBitmap renders the first
 * tile and stores the result as a string on tiles.
 */
package com.brirero.hofmann.modules.product.preview.tiles

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.common.utils.downloadProductPhotos
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.TilePhoto
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.repositories.ProductsRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.io.File
import kotlinx.coroutines.launch

class TilesViewModel(application: Application): BaseViewModel(application) {

    /**
     * Set only by initData, so any other method called before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tiles: Tiles
    /**
     * Decides whether initData downloads photos and which SharedPreferencesManager slot
     * saveProduct writes to.
     */
    var editing = false
    var isCrossSellingProduct = false
    var isPhotoModified = false

    private val _photoLoadingProgress = MutableLiveData<Int>()
    val photoLoadingProgress: LiveData<Int>
        get() = _photoLoadingProgress

    /**
     * The first value is always true as set here. The second value is the error code passed to
     * downloadError.
     */
    private val _photoLoadingError = MutableLiveData<Pair<Boolean, Int>>()
    val photoLoadingError: LiveData<Pair<Boolean, Int>>
        get() = _photoLoadingError

    /**
     * Set to true straight away in editing mode, or after a finished download has been saved.
     */
    private val _photoLoadingFinished = MutableLiveData<Boolean>()
    val photoLoadingFinished: LiveData<Boolean>
        get() = _photoLoadingFinished

    /**
     * Index in tiles.tilePhotos of the tile whose size setSize changes. While it is -1, setSize
     * does nothing.
     */
    var sizeReferencingPosition = -1
    /**
     * Index of the tile the shape setters change. While it is -1, squareList still returns its
     * list but reformats nothing.
     */
    var formatsReferencingPosition = -1

    /**
     * Snapshot of every tile's id, size and shape flags taken when editing starts.
     * productCodeHasChange compares the current tiles against it.
     */
    var tilesWithoutEdition: ArrayList<TilePhoto> = ArrayList()

    // Region - BaseViewModel
    override fun initData(data: Bundle) {
        // A missing or wrongly typed "tiles" entry makes this cast throw.
        tiles = data.getSerializable("tiles") as Tiles
        editing = data.getBoolean("editing")
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")
        tiles.getAvailableSize()

        if (editing) {
            // The baseline is filled only once, so a repeated initData call keeps the state from
            // before editing. photos and tilePhotos are indexed together here.
            if (tilesWithoutEdition.isEmpty())
                for (x in 0 until tiles.photos.size) {
                    // The size and the three shape flags are passed in separately, so the baseline
                    // keeps the values they hold at this moment.
                    tilesWithoutEdition.add(
                        TilePhoto(
                            tiles.tilePhotos[x],
                            tiles.tilePhotos[x].size,
                            tiles.tilePhotos[x].isSquare,
                            tiles.tilePhotos[x].isRectangle,
                            tiles.tilePhotos[x].isHexagon
                        )
                    )
                }

            // Editing skips the download and signals finished at once, so observers go on with the
            // photos tiles already holds.
            _photoLoadingFinished.value = true
        }
        else
            loadPhotos()
    }
    // End Region - BaseViewModel

    // Region - Methods
    fun loadPhotos() {
        // Resetting here means a reload, such as the one from photosSelected, does not show the
        // last value from the previous run.
        _photoLoadingProgress.value = 0
        // Each tile's photo is downloaded and its faces looked for, a batch at a time; progress,
        // an error or the finish reaches the listener on the main thread.
        viewModelScope.launch { downloadProductPhotos(product = tiles, downloader = PhotosDownloader(context, viewModelScope), listener = object : PhotosDownloader.Listener {
            override fun progressUpdate(progress: Int) {
                _photoLoadingProgress.value = progress
            }

            override fun downloadError(errorCode: Int) {
                _photoLoadingError.value = Pair(true, errorCode)
            }

            override fun downloadFinished() {
                // The product is saved before the finished flag is set, so the stored copy already
                // reflects the download when observers react.
                saveProduct()
                _photoLoadingFinished.value = true
            }
        }) }
    }

    /**
     * Replaces the whole photo set instead of adding to it, then downloads again.
     */
    fun photosSelected(photos: ArrayList<Photo>) {
        tiles.clearPhotos()
        tiles.addPhotos(photos)

        loadPhotos()
    }

    /**
     * Each tile adds its size's discounted price, or the standard price if there is no discount,
     * or 0 if the size has no price. For example, three 20X20 tiles with discounted 4.5 and
     * standard 5 add up to 13.5.
     */
    fun getTotalPrice(): Float {
        var price: Float = 0f
        for (tile: TilePhoto in tiles.tilePhotos)
            price += tiles.getPriceForSize(tile.size)?.discountedValue
                ?: tiles.getPriceForSize(tile.size)?.standardValue
                ?: 0f

        return price
    }

    /**
     * Clears the tile's edition data along with the size change, then persists the product.
     */
    fun setSize(size: Tiles.Size) {
        if (sizeReferencingPosition != -1) {
            tiles.tilePhotos[sizeReferencingPosition].size = size
            tiles.tilePhotos[sizeReferencingPosition].clearEditionData()
            saveProduct()
        }
    }

    fun squareList(): List<Tiles.Size> {
        // The first available size decides the shape and also reformats the selected tile as a
        // side effect. Without available sizes the selected one decides. The when must list every
        // Tiles.Size value.
        return when (tiles.availableSizes.firstOrNull() ?: tiles.size) {
            Tiles.Size._20X20, Tiles.Size._26X26 -> {
                setSquare(true)
                // Keeps the order of availableSizes. For example, [_26X26, _20X20] is returned in
                // that order, and setSquare picks _26X26 for the selected tile.
                tiles.availableSizes.filter { it == Tiles.Size._20X20 || it == Tiles.Size._26X26 }
            }
            Tiles.Size._26X20 -> {
                setRectangle(true)
                listOf(Tiles.Size._26X20)
            }
            Tiles.Size._20X17 -> {
                setHexagon(true)
                listOf(Tiles.Size._20X17)
            }
        }
    }

    /**
     * The three shape setters follow one pattern. Each clears the edit data, takes the first
     * available size of its shape, and sets the flags. With true, only the setter's own flag ends
     * up true. squareList always passes true.
     */
    fun setRectangle(isRectangle: Boolean) {
        if (formatsReferencingPosition != -1) {
            tiles.tilePhotos[formatsReferencingPosition].clearEditionData()
            tiles.tilePhotos[formatsReferencingPosition].size =
                tiles.availableSizes.first { it == Tiles.Size._26X20 }
            tiles.tilePhotos[formatsReferencingPosition].isRectangle = isRectangle
            tiles.tilePhotos[formatsReferencingPosition].isHexagon = !isRectangle
            tiles.tilePhotos[formatsReferencingPosition].isSquare = !isRectangle
            saveProduct()
        }
    }

    fun setSquare(isSquare: Boolean) {
        if (formatsReferencingPosition != -1) {
            tiles.tilePhotos[formatsReferencingPosition].clearEditionData()
            tiles.tilePhotos[formatsReferencingPosition].size =
                tiles.availableSizes.first { it == Tiles.Size._20X20 || it == Tiles.Size._26X26 }
            tiles.tilePhotos[formatsReferencingPosition].isRectangle = !isSquare
            tiles.tilePhotos[formatsReferencingPosition].isHexagon = !isSquare
            tiles.tilePhotos[formatsReferencingPosition].isSquare = isSquare
            saveProduct()
        }
    }

    fun setHexagon(isHexagon: Boolean) {
        if (formatsReferencingPosition != -1) {
            tiles.tilePhotos[formatsReferencingPosition].clearEditionData()
            tiles.tilePhotos[formatsReferencingPosition].size =
                tiles.availableSizes.first { it == Tiles.Size._20X17 }
            tiles.tilePhotos[formatsReferencingPosition].isRectangle = !isHexagon
            tiles.tilePhotos[formatsReferencingPosition].isHexagon = isHexagon
            tiles.tilePhotos[formatsReferencingPosition].isSquare = !isHexagon
            saveProduct()
        }
    }

    /**
     * The copy goes directly after the original. Crop values are always copied, and the rendered
     * edit data is copied only when the original is edited.
     */
    fun duplicateTilePhoto(index: Int) {
        val tilePhoto = tiles.tilePhotos[index]
        val tilePhotoCopy = TilePhoto(tilePhoto,
            tilePhoto.size,
            tilePhoto.isSquare,
            tilePhoto.isRectangle,
            tilePhoto.isHexagon)

            tilePhotoCopy.originalFileName = tilePhoto.originalFileName
            tilePhotoCopy.extension = tilePhoto.extension
            tilePhotoCopy.scaleCrop = tilePhoto.scaleCrop
            tilePhotoCopy.rotateCrop = tilePhoto.rotateCrop
            tilePhotoCopy.offsetCropX = tilePhoto.offsetCropX
            tilePhotoCopy.offsetCropY = tilePhoto.offsetCropY

            // The filter includes the original itself, so the list is never empty. For example, if
            // the id already appears with clone numbers 0, 1 and 2, the copy gets 3. This keeps
            // each (id, cloneNumber) pair unique, which updateTilePhoto relies on.
            val maxClonedNumber = tiles.tilePhotos.filter { it.id == tilePhoto.id }
                                                       .map { it.cloneNumber }
                                                       .toIntArray()
                                                       .maxOrNull() ?: 0

            tilePhotoCopy.cloneNumber = maxClonedNumber + 1

        tiles.addPhoto(index + 1, tilePhotoCopy)

        // These are plain assignments, so any object-typed values are shared with the original
        // rather than cloned.
        if (tilePhoto.isEdited) {
            tilePhotoCopy.cropCanvas = tilePhoto.cropCanvas
            tilePhotoCopy.cropRect = tilePhoto.cropRect
            tilePhotoCopy.editedWith = tilePhoto.editedWith
            tilePhotoCopy.editedHeight = tilePhoto.editedHeight
            tilePhotoCopy.cropAreaRect = tilePhoto.cropAreaRect
        }

        saveProduct()
    }

    /**
     * Prices depend on how many tiles share a size. For each size in use, the repository is asked
     * for the price of that quantity, and the total is divided back into a unit price. For
     * example, four 20X20 tiles quoted at a standard 18 store 4.5.
     */
    fun getPriceOfTotalCount(completion: () -> Unit) {
        val groupedBySize = tiles.tilePhotos
            .groupBy { it.size }
            .mapValues { it.value }
        val keys = groupedBySize.keys.toList()
        // Asignar las cantidades respectivas
        val quantityList = keys.map { tiles.sizePriceCode(it) }
            .map { tiles.getTotalTilesOfSize(tiles.priceCodeToSize(it)) }
            .map { "$it" }
        
        val priceCodesList = keys.map { tiles.sizePriceCode(it) }
        val priceCodeStringList = priceCodesList.map { it.code }

        ProductsRepository.retrieveProductPricesFromPriceCodeList(
            getApplication(),
            ArrayList(priceCodeStringList),
            ArrayList(quantityList)
        ) { receivedPrices ->

            val updatedGroupedBySize = tiles.tilePhotos
                .groupBy { it.size }
                .mapValues { it.value }

            for (priceCode in updatedGroupedBySize.keys.toList().map { tiles.sizePriceCode(it) }) {
                // Only sizes that already have an entry in tiles.prices are updated. The received
                // price is matched by an id equal to the price code.
                val price = tiles.prices[priceCode]
                if (price != null) {
                    val receivedPrice = receivedPrices.find { it.id == priceCode.code }
                    // A quoted standard value of 0 leaves the stored price as it was. A missing
                    // quote passes this test, since null is not 0f, and is then skipped by the
                    // null check.
                    if (receivedPrice?.standardValue != 0f) {
                        if (receivedPrice != null) {
                            price.standardValue = receivedPrice.standardValue / tiles.getTotalTilesOfSize(
                                tiles.priceCodeToSize(priceCode))
                            // The discount is divided the same way, or cleared to null when the
                            // quote has none.
                            price.discountedValue = if (receivedPrice.discountedValue != null) receivedPrice.discountedValue!! / tiles.getTotalTilesOfSize(tiles.priceCodeToSize(priceCode)) else null
                        }
                    }
                }
            }

            saveProduct()
            completion()
        }
    }

    /**
     * Returns a unit price for the given quantity without storing it. For example, a quote of 40
     * for quantity 10 gives 4. The quantity must be above zero, because dividing a Float by 0
     * gives Infinity or NaN.
     */
    fun getPriceOfSizeQuantity(size: Tiles.Size, quantity: Int, completion: (Price) -> Unit) {
        ProductsRepository.retrieveProductPriceFromPriceCode(
            getApplication(),
            tiles.sizePriceCode(size).code,
            "$quantity"
        ) { productPrice ->
            completion(Price(productPrice.standardValue / quantity,
                            if (productPrice.discountedValue != null) productPrice.discountedValue!! / quantity else null,
                            productPrice.id))
        }
    }

    /**
     * Prices are fetched again only while more than one tile remains; otherwise completion runs at
     * once. The save below runs before the price callback, which saves again.
     */
    fun deleteTilePhoto(index: Int, completion: () -> Unit) {
        tiles.removePhoto(tiles.tilePhotos[index])

        if (tiles.tilePhotos.size > 1)
            getPriceOfTotalCount { completion() }
        else
            completion()

        saveProduct()
    }

    /**
     * Matches on cloneNumber as well as id, because duplicates share an id. A tile that is not
     * found is ignored, but the product is still saved.
     */
    fun updateTilePhoto(tilePhoto: TilePhoto) {
        val index = tiles.tilePhotos.indexOfFirst { it.id == tilePhoto.id && it.cloneNumber == tilePhoto.cloneNumber }

        if (index != -1)
            tiles.replacePhoto(index, tilePhoto)

        saveProduct()
    }

    /**
     * Editing state goes to its own slot, separate from the current product.
     */
    fun saveProduct() {
        if (!editing)
            SharedPreferencesManager(getApplication()).setCurrentProduct(tiles)
        else
            SharedPreferencesManager(getApplication()).setEditingProduct(tiles)
    }

    /**
     * Returns a bitmap the size of the hexagon mask: the photo scaled to cover the mask, centred,
     * clipped to its shape and drawn over the shadow.
     */
    fun getHexagonView(imageFile: File, bitmapImageEdited: Bitmap? = null): Bitmap {
        val hexagonProductBitmap = BitmapFactory.decodeResource(getApplication<Application>().resources, R.drawable.tile_hexagon)
        val hexagonShadowBitmap = BitmapFactory.decodeResource(getApplication<Application>().resources, R.drawable.tile_hexagon_shadow)

        // Create an empty bitmap
        val hexagonProductCanvas = Bitmap.createBitmap(hexagonProductBitmap.width, hexagonProductBitmap.height, Bitmap.Config.ARGB_8888)
        val hexagonShadowCanvas = Bitmap.createBitmap(hexagonProductBitmap.width, hexagonProductBitmap.height, Bitmap.Config.ARGB_8888)

        // The EXIF data below is read from imageFile even when an edited bitmap is given, so the
        // file must exist in both cases.
        var bitmapImage = if (bitmapImageEdited != null) bitmapImageEdited else BitmapFactory.decodeFile(imageFile.path)

        val exif = ExifInterface(imageFile.path)
        // A photo decoded from file is turned by its 90, 180 or 270-degree EXIF rotation. An
        // edited bitmap is used as given.
        if (bitmapImageEdited == null) {
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> bitmapImage = ImageUtils.rotateBitmap(bitmapImage, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> bitmapImage = ImageUtils.rotateBitmap(bitmapImage, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> bitmapImage = ImageUtils.rotateBitmap(bitmapImage, 270f)
            }
        }

        // The shorter side of the photo is fitted to the mask and the other side keeps the aspect
        // ratio, using integer division. For example, with a 300x260 mask, a 4000x3000 photo
        // becomes 346x260 and a 3000x4000 photo becomes 300x400.
        val width = if (bitmapImage.width > bitmapImage.height) hexagonProductBitmap.height * bitmapImage.width / bitmapImage.height
                    else hexagonProductBitmap.width
        val height = if (bitmapImage.width > bitmapImage.height) hexagonProductBitmap.height
                     else hexagonProductBitmap.width * bitmapImage.height / bitmapImage.width

        bitmapImage = Bitmap.createScaledBitmap(bitmapImage, width, height, false)

        val canvasHexagonProduct = Canvas(hexagonProductCanvas)
        val maskPaint = Paint()

        // Centring offsets. With a 346-wide image and a 300-wide mask, w2 is 23, so the image is
        // drawn at -23.
        val w2 = (bitmapImage.width - hexagonProductBitmap.width) / 2.0f
        val h2 = (bitmapImage.height - hexagonProductBitmap.height) / 2.0f

        // The mask is drawn first with a normal paint. SRC_IN then keeps photo pixels only where
        // the mask has alpha.
        canvasHexagonProduct.drawBitmap(hexagonProductBitmap, 0f, 0f, maskPaint)

        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvasHexagonProduct.drawBitmap(bitmapImage, -w2, -h2, maskPaint)

        val canvasHexagona = Canvas(hexagonShadowCanvas)
        val shadowPaint = Paint()

        // The shadow canvas takes its size from the product mask, so any part of the shadow beyond
        // that size is clipped. The masked tile is drawn over the shadow at the origin.
        canvasHexagona.drawBitmap(hexagonShadowBitmap, 0f, 0f, shadowPaint)
        canvasHexagona.drawBitmap(hexagonProductCanvas, 0f, 0f, shadowPaint)

        return hexagonShadowCanvas
    }

    /**
     * The returned LiveData becomes true once tiles.screenShoot is set. It is never set if the
     * first tile has no originalFileName or the load does not return a Bitmap. tilePhotos must
     * hold at least one tile.
     */
    fun generateScreenshotBitmap(): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()

        val playerPhoto = tiles.tilePhotos[0]
        playerPhoto.originalFileName?.let {
            // Photos are read from a private app directory named after productId.
            val photoLocation = (getApplication<Application>() as App).getDir(tiles.productId, Context.MODE_PRIVATE)
            val photoImageFile = File(photoLocation, it)

            // Square tiles render 600x600 and other tiles 780x600.
            val width = if (playerPhoto.isSquare) 600 else 780
            val background = if (playerPhoto.isHexagon) getHexagonView(photoImageFile)
            else {
                val backgroundBitmap = Bitmap.createBitmap(width, 600, Bitmap.Config.ARGB_8888)
                val canvasBackground = Canvas(backgroundBitmap)
                val background = ContextCompat.getDrawable(getApplication(), R.drawable.background_tiles) as NinePatchDrawable
                background.setBounds(Rect(0, 0, width, 600))
                background.draw(canvasBackground)
                backgroundBitmap
            }

            // An edited tile is rendered again from its stored edit dimensions.
            val editedImage = if (playerPhoto.isEdited)
                ImageUtils.generateCroppedBitmap(playerPhoto.editedWith,
                                                playerPhoto.editedHeight,
                                                playerPhoto,
                                                tiles,
                                              getApplication())
            else
                null

            if (playerPhoto.isHexagon) {
                // The hexagon path runs synchronously. A backdrop filled with the secondary
                // background colour, the size of the hexagon view, is combined with the hexagon
                // view, which is built from the edited image if there is one.
                val intermediateBitmap = Bitmap.createBitmap(background.width, background.height, Bitmap.Config.ARGB_8888)
                val intermediateCanvas = Canvas(intermediateBitmap)
                intermediateCanvas.drawColor(ContextCompat.getColor(getApplication(), R.color.background_color_secondary))
                intermediateCanvas.drawBitmap(intermediateBitmap, 0f, 0f, null)

                val resultCanvas = if (editedImage == null)
                    ImageUtils.overlayBitmap(intermediateBitmap, background)
                else
                    ImageUtils.overlayBitmap(intermediateBitmap, getHexagonView(photoImageFile, editedImage))

                tiles.screenShoot = ImageUtils.convertBitmapToString(resultCanvas)

                liveData.value = true
            } else {
                // Glide's get() blocks, so it runs in a background process. A signature from the
                // current time gives each call a unique cache key, so no earlier cached bitmap is
                // reused.
                ProcessDispatcher.dispatchBackgroundProcess ({
                    Glide.with(getApplication<Application>())
                        .asBitmap()
                        .load(editedImage ?: photoImageFile)
                        .signature(ObjectKey(System.currentTimeMillis()))
                        .submit(width, 600)
                        .get()
                }, {
                    // Any result that is not a Bitmap leaves liveData unset.
                    if (it is Bitmap) {
                        // An edited image is stored as loaded. An unedited one is first centred on
                        // a canvas of the tile size and combined with the nine-patch background.
                        if (editedImage != null) {
                            tiles.screenShoot = ImageUtils.convertBitmapToString(it)
                            liveData.value = true
                        } else {
                            val intermediateBitmap = Bitmap.createBitmap(width, 600, Bitmap.Config.ARGB_8888)
                            val intermediateCanvas = Canvas(intermediateBitmap)
                            // For example, a 600x450 bitmap on a 780x600 canvas is drawn at
                            // offsets 90 and 75.
                            val w2 = (intermediateBitmap.width - it.width) / 2.0f
                            val h2 = (intermediateBitmap.height - it.height) / 2.0f
                            intermediateCanvas.drawBitmap(it, w2, h2, null)

                            val resultBitmap = ImageUtils.overlayBitmap(intermediateBitmap, background)

                            tiles.screenShoot = ImageUtils.convertBitmapToString(resultBitmap)
                            liveData.value = true
                        }
                    }
                })
            }
        }
        return liveData
    }

    /**
     * Reports a change when the tile count differs from the baseline, when a tile's id is not in
     * the baseline, or when its size or shape flags differ. The lookup is by id only, so every
     * clone is compared with the first baseline entry that has the same id.
     */
    fun productCodeHasChange(): Boolean {
        if (tilesWithoutEdition.size != tiles.photos.size)
            return true

        for (x in 0 until tiles.photos.size) {
            val tilePhoto = tiles.tilePhotos[x]

            val foundInOtherArray = tilesWithoutEdition.find { it.id ==  tilePhoto.id}

            if (foundInOtherArray == null)
                return true

            if (foundInOtherArray.size != tilePhoto.size ||
                foundInOtherArray.isHexagon != tilePhoto.isHexagon ||
                foundInOtherArray.isRectangle != tilePhoto.isRectangle ||
                foundInOtherArray.isSquare != tilePhoto.isSquare)
                return true
        }

        return false
    }
    // End Region - Methods
}
