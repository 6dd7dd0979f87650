/*
 * Loads the photos of one source album (the device gallery, Facebook or Google, chosen by
 * album.source) and tracks which of them the user has picked for a product. initData must run
 * first, because it sets the lateinit album and the selection state that the rest of the class
 * reads. Photos are delivered through the photos LiveData, which starts loading on first read.
 * Taps either edit a local selection list capped at photosToSelect, or, when that cap is zero, add
 * and remove photos on the product itself. A SmartAlbum that is full can signal an offer to raise
 * its page count.
 */
package com.brirero.hofmann.modules.photos

import android.app.Application
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.facebook.AccessToken
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.brirero.hofmann.common.App
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.db_helper.DBUtils
import com.brirero.hofmann.common.utils.db_helper.dao.ResourcesDao
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.SourceAlbum
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.automatic.AutomaticInfo
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.GoogleRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PhotosSelectionViewModel(application: Application) : BaseViewModel(application) {
    /**
     * When non-zero, taps edit selectedPhotos up to this many entries; zero makes taps edit
     * product.photos directly.
     */
    var photosToSelect: Int = 0
    var automaticInfo: AutomaticInfo? = null
    lateinit var album: SourceAlbum
    /**
     * Both products are read from preferences once, when the view model is built.
     */
    val currentProduct: Product? = SharedPreferencesManager(application).getCurrentProduct()
    var editingProduct: Product? = SharedPreferencesManager(application).getEditingProduct()
    var replacing: Boolean = false
    /**
     * The current product wins; the editing product is used only when there is no current product.
     */
    var product: Product? = currentProduct ?: editingProduct
    val selectedPhotos = arrayListOf<Photo>()
    /**
     * Photos from photos_in_album that are not in the incoming selection, filled only by initData;
     * compared by id and albumId.
     */
    val albumSelectedPhotos = arrayListOf<Photo>()
    val photosInAlbum = arrayListOf<Photo>()
    private val _photos = MutableLiveData<ArrayList<Photo>>()
    /**
     * Reading this starts loadPhotos whenever the value is still null, so the first observer
     * triggers the fetch for the album's source.
     */
    val photos: LiveData<ArrayList<Photo>>
        get() {
            if (_photos.value == null) {
                loadPhotos()
            }
            return _photos
        }

    /**
     * Holds the error text from a failed Facebook or Google fetch; either failure also clears that
     * service's sign-in.
     */
    val fetchError = MutableLiveData<String?>()
    /**
     * Set to true when a tap is refused on a SmartAlbum with 24 or 36 pages.
     */
    val offerAlbumPhotosCountIncrement = MutableLiveData<Boolean>()

    /**
     * Used as a counter of banner requests: every entry is the same object, so only its size
     * matters.
     */
    val lowQualityStack = ArrayDeque<Event.LowQualityBannerEvent>()

    sealed class Event {
        object LowQualityBannerEvent : Event()
    }

    override fun initData(data: Bundle) {
        photosToSelect = data.getInt("photos_to_select")
        (data.getSerializable("photos_in_album") as? ArrayList<Photo>)?.let {
            photosInAlbum.addAll(it)
        }
        album = data.getSerializable("album") as SourceAlbum
        replacing = data.getBoolean("replacing")
        (data.getSerializable("selected_photos") as? ArrayList<Photo>)?.let {
            selectedPhotos.addAll(it)
            // For example, with photosInAlbum = A, B, C and a selection of B, albumSelectedPhotos
            // becomes A and C.
            if (product is PhotoBook || product is Album || replacing || product is DynamicProductExtended) {
                photosInAlbum.forEach { photo ->
                    if (selectedPhotos.none { selectedPhoto -> photo.id == selectedPhoto.id && photo.albumId == selectedPhoto.albumId }) {
                        albumSelectedPhotos.add(photo)
                    }
                }
            }
        }

        // A non-null automaticInfo lets photoTapped add photos past the product's maximum.
        automaticInfo = when (product) {
            is Album -> (product as Album).automaticInfo
            is PhotoBook -> (product as PhotoBook).automaticInfo
            else -> null
        }
    }

    private fun loadPhotos() {
        // Needs album from initData; reading the lateinit before it is set throws.
        when (album.source) {
            SourceAlbum.Source.DEVICE -> loadDevicePhotos()
            SourceAlbum.Source.FACEBOOK -> loadFacebookPhotosPage(null)
            else -> loadGooglePhotos()
        }
    }

    suspend fun initDB(): ResourcesDao? {
        // Opens the database on the IO dispatcher so callers can await it from the main thread.
        return withContext(Dispatchers.IO) {
            DBUtils(context).initDB()
        }
    }

    /**
     * Queries MediaStore on the calling thread and keeps only non-GIF images whose bucket id
     * equals album.id.
     */
    private fun loadDevicePhotos() {
        val allMedia = arrayListOf<Photo>()

        val contentResolver = (getApplication() as App).contentResolver
        val projection = arrayOf(
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME
        )
        // Newest photos come first, because rows are sorted by DATE_TAKEN descending.
        val sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
        val cursor: Cursor? = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                "",
                null,
                sortOrder
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                // getColumnIndex returns -1 for a missing column; only the bucket column throws
                // instead.
                val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                val dateTakenColumn =
                        cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                val dataColumn =
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val nameColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                do {
                    val name = cursor.getString(nameColumn)
                    if (name != null && !name.endsWith(".gif")) {
                        val uri = cursor.getString(dataColumn)
                        // Rows with a null path, or a path containing that folder segment, are
                        // skipped.
                        if (uri != null && !uri.contains("/ExampleStudioPhone/")) {
                            val bucketId = cursor.getString(bucketColumn)
                            if (bucketId == album.id) {
                                // A null id becomes -1.
                                val photoId = cursor.getString(idColumn)?.toLong() ?: -1L
                                // The date falls back from a millisecond string, for example
                                // "1700000000000" parsed directly, to the string parse in
                                // Date(String), and then to the current time.
                                var date = Date().time
                                    val dateTaken = cursor.getString(dateTakenColumn)
                                if (dateTaken != null) {
                                    try {
                                        date = dateTaken.toLong()
                                    } catch (e: NumberFormatException) {
                                        try {
                                            date = Date(dateTaken).time
                                        } catch (_: Exception) {
                                            date = Date().time
                                        }
                                    }
                                }
                                val source = SourceAlbum.Source.DEVICE
                                val fileName = uri
                                allMedia.add(Photo(photoId.toString(), bucketId, fileName, date, source))
                            }
                        }
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        // One assignment after all rows are read; a null cursor or no matching rows gives an empty
        // list.
        _photos.value = allMedia
    }

    /**
     * Fetches one page of the album's Graph photos; each successful page is appended, and the
     * callback requests the next page itself.
     */
    private fun loadFacebookPhotosPage(after: String?) {
        val params = Bundle().apply {
            putString("fields", "id,images,created_time")
            after?.let { after ->
                putString("after", after)
            }
        }
        val photosRequest = GraphRequest(AccessToken.getCurrentAccessToken(), "/${album.id}/photos", params, HttpMethod.GET, { response ->
            response.error?.let { error: FacebookRequestError ->
                fetchError.value = error.errorMessage
                LoginManager.getInstance().logOut()
                // On error, paging stops, the Facebook session is logged out, and any pages
                // already appended stay in place.
                return@GraphRequest
            }
            val photos = arrayListOf<Photo>()

            val jsonObject = JSONObject(response.rawResponse)
            val jsonArray = jsonObject.getJSONArray("data")
            val length = jsonArray.length()
            for (i in 0 until length) {
                val photo = jsonArray.getJSONObject(i)
                val id = photo.getString("id")
                // A missing or empty created_time becomes null and then -1.
                val createdTimeString = photo.optString("created_time").takeIf { it.isNotEmpty() }
                val createdTimeLong = createdTimeString?.let {
                    try {
                        // A parse failure returns -1, which the next step turns into the current
                        // time.
                        val df: DateFormat = SimpleDateFormat("yy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
                        df.parse(createdTimeString)?.time ?: -1L
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        -1L
                    }
                } ?: -1L
                // fileName holds the parsed time in milliseconds, or the current time when it is
                // -1; it fills the date argument of Photo.
                val fileName = createdTimeLong.takeIf { it != -1L } ?: Date().time
                // Only the first entry of the images array is used as the photo URL.
                val fileUrl = photo.getJSONArray("images").getJSONObject(0).getString("source")
                val source = album.source
                photos.add(Photo(id, album.id, fileUrl, fileName, source))
            }
            // The same list is extended and reassigned, so observers are notified once per page.
            val allPhotos = _photos.value ?: arrayListOf()
            allPhotos.addAll(photos)
            _photos.value = allPhotos
            // Request the next page using the "after" cursor
            val paging = jsonObject.optJSONObject("paging")
            if (paging != null) {
                val cursors = paging.optJSONObject("cursors")
                if (cursors != null) {
                    val afterCursor = cursors.optString("after")
                    // optString gives an empty string for a missing after value, which ends the
                    // paging.
                    if (afterCursor.isNotEmpty()) {
                        loadFacebookPhotosPage(afterCursor)
                    }
                }
            }
        })
        photosRequest.executeAsync()
    }

    private fun loadGooglePhotos() {
        // Passes album.id with a fixed count; an error clears the stored Google sign-in, and
        // success replaces the list with a copy.
        GoogleRepository.getAlbumPhotos(getApplication(), album.id, 2400, "") { photos, error ->
            if (error != null) {
                fetchError.value = error
                SharedPreferencesManager(getApplication()).clearGoogleSignInData()
            } else if (photos != null) {
                _photos.value = ArrayList(photos)
            }
        }
    }

    /**
     * Toggles a photo, matched by id and albumId. In counted mode, a present photo is removed;
     * otherwise it is added only below the cap, so with photosToSelect 3 and three picked, a
     * fourth tap does nothing.
     */
    fun photoTapped(photo: Photo) {
        if (photosToSelect != 0) {
            selectedPhotos.firstOrNull { it.id == photo.id && it.albumId == photo.albumId }?.let {
                selectedPhotos.remove(it)
            } ?: run {
                if (selectedPhotos.size >= photosToSelect) return@run
                selectedPhotos.add(photo)
            }
        } else {
            product?.let { product ->
                product.photos.firstOrNull { it.id == photo.id && it.albumId == photo.albumId }?.let {
                    product.removePhoto(it)
                } ?: run {
                    val minCount = product.getMinPhotosCount(getApplication())
                    val maxCount = product.getMaxPhotosCount(getApplication())
                    // The photo is added when the range is open and below max, below min, or
                    // automatic. With min = max = 20 and 20 photos present, the tap is refused.
                    if ((minCount != maxCount && product.photos.size < maxCount) || product.photos.size < minCount || automaticInfo != null) {
                        product.addPhoto(photo)
                    } else {
                        if ((((product as? SmartAlbum)?.pagesCount == SmartAlbum.PagesCount._24) || ((product as? SmartAlbum)?.pagesCount == SmartAlbum.PagesCount._36))) {
                            offerAlbumPhotosCountIncrement.value = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Replacing and counted modes both read selectedPhotos; otherwise the product's photos are
     * checked, and the result is false with no product.
     */
    fun isPhotoSelected(photo: Photo): Boolean {
        if (replacing) {
            return selectedPhotos.any { it.id == photo.id && it.albumId == photo.albumId }
        }

        if (photosToSelect != 0) {
            return selectedPhotos.any { it.id == photo.id && it.albumId == photo.albumId }
        }

        return product?.photos?.any { it.id == photo.id && it.albumId == photo.albumId } ?: false
    }

    fun isPhotoInAlbum(photo: Photo): Boolean {
        // Uses the same product and replacing test as initData, so photos outside these cases
        // never count as in the album.
        if (product is PhotoBook || product is Album || replacing || product is DynamicProductExtended) {
            return albumSelectedPhotos.any { it.id == photo.id && it.albumId == photo.albumId }
        }

        return false
    }

    /**
     * Moves a SmartAlbum to its next page count and does nothing for other products; saveProduct
     * must be called to persist it.
     */
    fun incrementPagesCount() {
        (product as? SmartAlbum)?.let {
            it.pagesCount = it.nextPagesCount
        }
    }

    /**
     * Writes back to the current slot if preferences hold a current product now, otherwise to the
     * editing slot.
     */
    fun saveProduct() {
        if (SharedPreferencesManager(getApplication()).getCurrentProduct() != null) {
            SharedPreferencesManager(getApplication()).setCurrentProduct(product)
        } else {
            SharedPreferencesManager(getApplication()).setEditingProduct(product)
        }
    }

    fun increaseLowQualityStack() {
        // Pushes run on the main dispatcher of viewModelScope, so pushes and pops on the deque
        // happen in launch order.
        viewModelScope.launch {
            lowQualityStack.push(Event.LowQualityBannerEvent)
        }
    }

    fun decreaseLowQualityStack() {
        viewModelScope.launch {
            // Extra decrements on an empty stack are ignored, so the size never goes below zero.
            if (lowQualityStack.isNotEmpty()) {
                lowQualityStack.pop()
            }
        }
    }
}
