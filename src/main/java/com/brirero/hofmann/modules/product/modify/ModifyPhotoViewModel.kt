/*
 * Holds the state for editing one photo of a product. initData reads the photo, optional measures,
 * the selected photos and an optional product from a Bundle, and edits go to a clone
 * (resultPhoto). retrievePhotoBitmap crops that clone in the background and publishes the result
 * through croppedBitmap, and getCropDimensions chooses the crop size. savePhoto writes the clone
 * back into the product and persists the product through SharedPreferencesManager. initData must
 * run before any method that reads photo or resultPhoto, because those lateinit fields are set
 * only there.
 */
package com.brirero.hofmann.modules.product.modify

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.PhotosDownloader
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.TilePhoto
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import kotlin.Pair

class ModifyPhotoViewModel(application: Application) :
    BaseViewModel(application) {

    lateinit var selectedPhotos: List<Photo>

    lateinit var photo: Photo
    lateinit var resultPhoto: Photo

    var photoMeasures: ItemMeasures? = null

    var currentProduct: Product? =
        SharedPreferencesManager(application).currentProduct

    private var editingProduct: Product? =
        SharedPreferencesManager(application).editingProduct

    /**
     * Prefers the stored currentProduct over editingProduct. initData replaces this when the
     * Bundle carries a product.
     */
    var product: Product? =
        when {
            currentProduct != null -> {
                currentProduct
            }
            else -> {
                editingProduct
            }
        }

    var isCrossSellingProduct = false

    private val _croppedBitmap = MutableLiveData<Bitmap>()

    val croppedBitmap: LiveData<Bitmap>
        get() = _croppedBitmap

    override fun initData(data: Bundle) {
        photo = data.getSerializable("photo") as Photo
        // Edits go to the clone, so photo keeps the original values that savePhoto and
        // getCropDimensions use to find and measure it.
        resultPhoto = photo.clone()

        photoMeasures = data.getSerializable("photo_measures") as? ItemMeasures

        // Removes the edited photo from the list by id, so selectedPhotos holds only the other
        // selected photos.
        selectedPhotos =
            (data.getSerializable("selected_photos") as ArrayList<Photo>)
                .apply {
                    find { it.id == photo.id }?.let {
                        remove(it)
                    }
                }

        (data.getSerializable("product") as? Product)?.let { selectedProduct ->
            product = selectedProduct
        }

        // Bundle.getBoolean returns false when the key is absent.
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")
    }

    fun retrievePhotoBitmap(width: Int, height: Int) {
        ProcessDispatcher.dispatchBackgroundProcess({
            ImageUtils.generateCroppedBitmap(
                width, height, resultPhoto, product,
                getApplication()
            )
        }, {
            // A result that is not a Bitmap is dropped, so observers keep the previous bitmap.
            if (it is Bitmap) {
                _croppedBitmap.value = it
            }
        })
    }

    /**
     * Explicit photo measures win. A VerticalAlbum measures resultPhoto, while other products
     * measure the original photo. With no product the result is (0f, 0f).
     */
    fun getCropDimensions(): Pair<Float, Float> {
        return when {
            photoMeasures != null -> {
                Pair(photoMeasures!!.width, photoMeasures!!.height)
            }
            product is VerticalAlbum -> {
                (product as VerticalAlbum).getCropDimensions(
                    getApplication(),
                    resultPhoto
                )
            }
            else -> {
                product?.getCropDimensions(getApplication(), photo) ?: Pair(0f, 0f)
            }
        }
    }

    /**
     * Each call returns a new LiveData. It emits (true, 0) when the download finishes or (false,
     * errorCode) on error. Progress updates are ignored.
     */
    fun downloadPhoto(photo: Photo): LiveData<Pair<Boolean, Int>> = MutableLiveData<Pair<Boolean, Int>>().also {
        PhotosDownloader(
            context,
            viewModelScope
        ).downloadPhoto(getProductId(), photo, object : PhotosDownloader.Listener {
            override fun progressUpdate(progress: Int) {}

            override fun downloadError(errorCode: Int) {
                it.value = Pair(first = false, second = errorCode)
            }

            override fun downloadFinished() {
                it.value = Pair(first = true, second = 0)
            }
        })
    }

    fun savePhoto() {
        // Cover photos are matched by id only, and null slots are skipped through it?.id. An index
        // of -1 means no slot matched, so nothing is replaced. A product of any other type is left
        // unchanged.
        if (photo.isCoverPhoto) {
            when (product) {
                is Album -> {
                    (product as Album).coverPhotos.indexOfFirst { it?.id == photo.id }
                        .takeIf { it != -1 }?.also {
                            (product as Album).coverPhotos[it] = resultPhoto
                        }
                }
                is PhotoBook -> {
                    (product as PhotoBook).coverPhotos.indexOfFirst { it?.id == photo.id }
                        .takeIf { it != -1 }?.also {
                            (product as PhotoBook).coverPhotos[it] = resultPhoto
                        }
                }
                is Calendar -> {
                    (product as Calendar).coverPhotos.indexOfFirst { it?.id == photo.id }
                        .takeIf { it != -1 }?.also {
                            (product as Calendar).coverPhotos[it] = resultPhoto
                        }
                }
            }
        } else if (product is PrintsPack) {
            (product as PrintsPack).prints.indexOfFirst {
                // Prints with the same id are told apart by cloneNumber. For example, two copies
                // of one photo with clone numbers 0 and 1 are separate entries. This cast requires
                // photo to be a Print.
                it.id == photo.id && it.cloneNumber == (photo as Print).cloneNumber
            }.takeIf { it != -1 }?.also {
                (product as PrintsPack).replacePhoto(it, resultPhoto)
            }
        } else if (product is Tiles) {
            (product as Tiles).tilePhotos.indexOfFirst {
                // As with prints, cloneNumber selects the matching copy among tiles that share an
                // id.
                it.id == photo.id && it.cloneNumber == (photo as TilePhoto).cloneNumber
            }.takeIf { it != -1 }?.also {
                (product as Tiles).replacePhoto(it, resultPhoto)
            }
        } else {
            // Any other product type is matched by photo id alone.
            product?.photos?.indexOfFirst { it.id == photo.id }?.takeIf { it != -1 }?.also {
                product?.replacePhoto(it, resultPhoto)
            }
        }

        // The target key depends on whether currentProduct was non-null at construction, even when
        // initData replaced product with one from the Bundle.
        currentProduct?.let {
            SharedPreferencesManager(getApplication()).currentProduct = product
        } ?: run {
            SharedPreferencesManager(getApplication()).editingProduct = product
        }

    }

    /**
     * Besides returning the id, this persists product under the same key rule as savePhoto.
     */
    private fun getProductId(): String? {
        val id = product?.productId

        currentProduct?.let {
            SharedPreferencesManager(getApplication()).currentProduct = product
        } ?: run {
            SharedPreferencesManager(getApplication()).editingProduct = product
        }

        return id
    }

    fun deleteEditedFiles() {
        // The edited file lives in the app-private directory named after the product id, and
        // Context.getDir creates that directory if it is missing. Nothing is deleted when
        // resultPhoto has no originalFileName.
        val dir = getApplication<App>().getDir(product?.productId, Context.MODE_PRIVATE)
        resultPhoto.originalFileName?.let {
            File(dir, it)
                .delete()
        }
    }

}
