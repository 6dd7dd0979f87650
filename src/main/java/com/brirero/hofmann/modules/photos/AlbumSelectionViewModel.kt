/*
 * Backs a photo picker that gathers albums or photos from four sources (device media store,
 * Instagram, Facebook, Google) and records which photos the user picks, either into a plain
 * selection list or straight into the current product. A source is opened through loadAlbums,
 * which clears the visible lists, records the active source and fills a per-source cache on the
 * first load only, so later visits republish the cached list. Network results arrive
 * asynchronously and are published only while their source is still the active one, so a slow
 * reply cannot replace another source's list. The product comes from shared preferences and is
 * written back through saveProduct, while productBackup lets a caller restore the product as it
 * was before editing.
 */
package com.brirero.hofmann.modules.photos

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.brirero.hofmann.R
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
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.GoogleRepository
import com.brirero.hofmann.repositories.InstagramRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AlbumSelectionViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Marker events kept in lowQualityStack. Only the number of stacked entries carries meaning.
     */
    sealed class Event {
        object LowQualityBannerEvent : Event()
    }

    /**
     * The current product takes priority over the editing product when product is chosen in init,
     * updateProduct and saveProduct.
     */
    val currentProduct = SharedPreferencesManager(application).getCurrentProduct()
    var editingProduct = SharedPreferencesManager(application).getEditingProduct()
    /**
     * Picks the selection mode. Any value other than zero means taps go into selectedPhotos, up to
     * this many. Zero means taps change product.photos directly.
     */
    var photosToSelect: Int = 0
    var isCrossSellingProduct: Boolean = false
    var replacing: Boolean = false
    val selectedPhotos = ArrayList<Photo>()
    val photosInAlbum = ArrayList<Photo>()
    /**
     * Set only when a source is opened or a sign-in starts. Async callbacks compare against it
     * before publishing, so results for a source the user has left still fill the cache but are
     * not shown.
     */
    private var activeSource: SourceAlbum.Source = SourceAlbum.Source.DEVICE
    /**
     * Per-source caches. A non-empty cache is republished as is and never reloaded while this view
     * model lives.
     */
    private val deviceAlbums = ArrayList<SourceAlbum>()
    private val instagramPhotos = ArrayList<Photo>()
    private val facebookAlbums = ArrayList<SourceAlbum>()
    private val googleAlbums = ArrayList<SourceAlbum>()
    var automaticInfo: AutomaticInfo? = null
    private val _albums = MutableLiveData<List<SourceAlbum>>()
    val albums: LiveData<List<SourceAlbum>> = _albums
    private val _photos = MutableLiveData<List<Photo>>()
    val photos: LiveData<List<Photo>> = _photos
    /**
     * Set to true whenever an album entry changes in place, such as a Facebook cover that arrives
     * late or a replacement through updateAlbumPhotos, so observers redraw without a new list.
     */
    val albumsDataUpdated = MutableLiveData<Boolean>()
    val loginError = MutableLiveData<String>()
    val loadingData = MutableLiveData<Boolean>()
    val offerAlbumPhotosCountIncrement = MutableLiveData<Boolean>()
    /**
     * Used as a counter of pending low-quality warnings and changed only through
     * increaseLowQualityStack and decreaseLowQualityStack.
     */
    val lowQualityStack = ArrayDeque<Event.LowQualityBannerEvent>()

    /**
     * True when a non-empty Instagram token is stored. It is read from preferences on every
     * access, so a sign-in or a cleared token takes effect at once.
     */
    val instagramLoggedIn: Boolean
        get() = SharedPreferencesManager(getApplication()).getInstagramAuthToken().isNotEmpty()
    /**
     * The Facebook SDK sends the login result to the callback registered in init only after the
     * hosting activity forwards its activity result to this manager.
     */
    val callbackManager = CallbackManager.Factory.create()
    var product: Product? = null
    val facebookLoggedIn: Boolean
        get() {
            // A cached token that has expired counts as logged out, so loadAlbums returns false
            // and the caller must start a new login.
            val fbAccessToken = AccessToken.getCurrentAccessToken()
            return fbAccessToken != null && !fbAccessToken.isExpired
        }
    private var googleSignInOptions: GoogleSignInOptions
    private var googleSignInClient: GoogleSignInClient? = null
    val googleSignedIn: Boolean
        get() {
            // Uses the last signed-in Google account and checks that it has not expired. This
            // gates loadGoogleAlbums.
            val account = GoogleSignIn.getLastSignedInAccount(getApplication())
            return account != null && !account.isExpired
        }
    /**
     * Snapshot taken by the first saveProductBackupForFirstTime call and restored by
     * loadProductBackup.
     */
    var productBackup: Product? = null

    init {
        // Falls back to the editing product only when no current product is stored. The same rule
        // is used by updateProduct and saveProduct.
        product = currentProduct ?: editingProduct

        LoginManager.getInstance().registerCallback(callbackManager, object :
                FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // A successful login goes straight to loading albums. Because logInWithFacebook
                // sets activeSource first, the result is published.
                loadFacebookAlbums()
            }

            // Cancelling leaves loadingData and the lists as they are and reports no error.
            override fun onCancel() {}

            override fun onError(error: FacebookException) {
                loginError.value = error.localizedMessage
            }

        })

        // Asks for email, read-only access to the photo library and a server auth code for the
        // configured client id. loadGoogleAlbums later exchanges that code for an OAuth token.
        googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope("https://www.googleapis.com/auth/photoslibrary.readonly"))
                .requestServerAuthCode(getApplication<App>().getString(R.string.server_client_id))
                .build()
    }

    /**
     * Reads picker arguments from the bundle. Missing list extras are skipped, and the photo lists
     * are appended to rather than replaced.
     */
    override fun initData(data: Bundle) {
        photosToSelect = data.getInt("photos_to_select")
        (data.getSerializable("selected_photos") as? ArrayList<Photo>)?.also { selectedPhotos.addAll(it) }
        replacing = data.getBoolean("replacing")
        (data.getSerializable("photos_in_album") as? ArrayList<Photo>)?.also { photosInAlbum.addAll(it) }
        isCrossSellingProduct = data.getBoolean("is_cross_selling_product")

        // Only Album and PhotoBook carry automatic info. For any other product it stays null,
        // which saveProductBackupForFirstTime treats as having no automatic config.
        automaticInfo = when (val p = product) {
            is Album -> p.automaticInfo
            is PhotoBook -> p.automaticInfo
            else -> null
        }
    }

    /**
     * Runs the database setup on the IO dispatcher, so callers must be in a coroutine. The DAO is
     * null when DBUtils returns none.
     */
    suspend fun initDB(): ResourcesDao? = withContext(Dispatchers.IO) {
        DBUtils(context).initDB()
    }

    /**
     * Returns false when the chosen network source is not signed in, and in that case activeSource
     * stays unchanged. Both lists are emptied first in every case, so the screen shows nothing
     * until new data is published.
     */
    fun loadAlbums(source: SourceAlbum.Source): Boolean {
        _albums.value = ArrayList()
        _photos.value = ArrayList()

        when (source) {
            SourceAlbum.Source.DEVICE -> {
                activeSource = SourceAlbum.Source.DEVICE
                loadDeviceAlbums()
                return true
            }
            SourceAlbum.Source.INSTAGRAM ->
                if (instagramLoggedIn) {
                    activeSource = SourceAlbum.Source.INSTAGRAM
                    loadInstagramPhotos()
                    return true
                } else {
                    return false
                }
            SourceAlbum.Source.FACEBOOK ->
                if (facebookLoggedIn) {
                    activeSource = SourceAlbum.Source.FACEBOOK
                    loadFacebookAlbums()
                    return true
                } else {
                    return false
                }
            SourceAlbum.Source.GOOGLE ->
                if (googleSignedIn) {
                    activeSource = SourceAlbum.Source.GOOGLE
                    loadGoogleAlbums()
                    return true
                } else {
                    return false
                }
        }
    }

    /**
     * Groups device images into albums by bucket, counting photos per bucket.
     */
    private fun loadDeviceAlbums() {
        // A filled cache skips the media store query completely, so images added later appear only
        // in a new view model.
        if (!deviceAlbums.isEmpty()) {
            loadingData.value = false
            _albums.value = deviceAlbums
            return
        }

        loadingData.value = true
        val contentResolver = getApplication<App>().contentResolver
        val projections = arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME)

        // Sorted newest first. The first row seen for a bucket becomes that album's cover, so each
        // cover is the bucket's newest image.
        val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projections, "", null, MediaStore.Images.Media.DATE_TAKEN + " DESC")
        cursor?.also {
            if (it.moveToFirst()) {
                val bucketIDIdx = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)!!
                val bucketDisplayNameIdx = it.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)!!
                val imageIdx = it.getColumnIndex(MediaStore.Images.Media._ID)!!
                val dateTakenIdx = it.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)!!
                val dataIdx = it.getColumnIndex(MediaStore.Images.Media.DATA)!!
                val displayNameIdx = it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)!!

                do {
                    val albumId: String
                    val albumName: String
                    val photoId: Long
                    var photoTakenDate: Long
                    val photoPath: String

                    // Within the do-while, continue jumps to moveToNext, so skipped rows do not
                    // stop the scan.
                    it.getString(displayNameIdx) ?: continue

                    // GIF files are left out, matched by a lowercase extension on the display
                    // name.
                    if (it.getString(displayNameIdx).endsWith(".gif")) {
                        continue
                    }

                    photoPath = it.getString(dataIdx) ?: continue
                    // Images whose path contains this folder segment are left out of the device
                    // albums.
                    if (photoPath.contains("/HofmannPhone/")) {
                        continue
                    }

                    albumId = it.getString(bucketIDIdx)
                    albumName = it.getString(bucketDisplayNameIdx) ?: "Unnamed"
                    // A missing id becomes -1, which is then stored as the string "-1".
                    photoId = it.getString(imageIdx)?.toLong() ?: -1
                    // Defaults to now. A numeric value is taken as is, a non-numeric one is tried
                    // as a date string, and if that also fails the time stays at now. For example,
                    // "abc" fails both parses and gives the current time.
                    photoTakenDate = Date().time
                    it.getString(dateTakenIdx)?.also { takenDate ->
                        try {
                            photoTakenDate = takenDate.toLong()
                        } catch (e: NumberFormatException) {
                            photoTakenDate = try {
                                Date(takenDate).time
                            } catch (e: Exception) {
                                Date().time
                            }
                        }
                    }

                    val photo = Photo(photoId.toString(), albumId, photoPath, photoTakenDate, SourceAlbum.Source.DEVICE)
                    // Increments the bucket's count if it already exists, or else creates the
                    // album with this photo as its cover and a count of 1.
                    deviceAlbums.find { it.id == albumId }?.let {
                        it.photosCount += 1
                    } ?: SourceAlbum(albumId, albumName, photo, SourceAlbum.Source.DEVICE).apply {
                        photosCount = 1
                        deviceAlbums.add(this)
                    }
                } while (it.moveToNext())
            }
            // Closed after reading, whether or not the cursor had rows.
            it.close()

        }

        loadingData.value = false
        _albums.value = deviceAlbums
    }

    /**
     * Sets activeSource before the token request so that the photos loaded after it are published.
     * A non-null callback value is an error message.
     */
    fun signInWithInstagram(code: String) {
        activeSource = SourceAlbum.Source.INSTAGRAM
        loadingData.value = true
        InstagramRepository.requestAuthToken(getApplication(), code) {
            if (it != null) {
                loadingData.value = false
                loginError.value = it
            } else {
                loadInstagramPhotos()
            }
        }
    }

    /**
     * Instagram has no albums, so this fills the photos list directly rather than albums.
     */
    private fun loadInstagramPhotos() {
        if (!instagramPhotos.isEmpty()) {
            loadingData.value = false
            _photos.value = instagramPhotos
            return
        }

        loadingData.value = true
        // Starts with an empty cursor string and an empty accumulator list, as the first request.
        InstagramRepository.getPhotos(getApplication(), "", ArrayList<Photo>()) { photos, error ->
            if (error != null) {
                loginError.value = error
                // Any load error also clears the stored Instagram sign-in data, so
                // instagramLoggedIn may then report false and the user has to sign in again.
                SharedPreferencesManager(getApplication()).clearInstagramSignInData()
                loadingData.value = false
            } else {
                photos?.also {
                    instagramPhotos.addAll(it)
                    if (activeSource == SourceAlbum.Source.INSTAGRAM) {
                        loadingData.value = false
                        _photos.value = it
                    }
                }
            }
        }
    }

    /**
     * The login result is delivered through callbackManager to the callback registered in init.
     */
    fun logInWithFacebook(activity: Activity) {
        activeSource = SourceAlbum.Source.FACEBOOK
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("user_photos"))
    }

    /**
     * Fills facebookAlbums page by page, starting with the first page.
     */
    private fun loadFacebookAlbums() {
        if (!facebookAlbums.isEmpty()) {
            loadingData.value = false
            _albums.value = facebookAlbums
            return
        }

        loadingData.value = true
        loadFacebookAlbumsPage()
    }

    // Loads one page of the user's albums and then requests the next page via the paging cursor
    private fun loadFacebookAlbumsPage(page: String? = null) {
        // Each album's id, name, photo count and cover photo reference is requested. The after
        // cursor selects the next page.
        val params = Bundle()
        params.putString("fields", "id,name,count,cover_photo")
        page?.also { params.putString("after", it) }
        val graphRequest: GraphRequest =
                GraphRequest(AccessToken.getCurrentAccessToken(),
                        "/me/albums", params, HttpMethod.GET, GraphRequest.Callback { response ->

                    response.error?.also {
                        // On a Graph error the message is reported and the user is logged out, so
                        // facebookLoggedIn turns false and the next visit needs a new login.
                        loginError.value = it.errorMessage
                        LoginManager.getInstance().logOut()
                        return@Callback
                    }

                    val rawResponse = JSONObject(response.rawResponse)

                    val data = rawResponse.getJSONArray("data")
                    for (i in 0 until data.length()) {
                        val albumObject = data.getJSONObject(i)

                        val albumId = albumObject.getString("id")
                        val photosCount = albumObject.getInt("count")
                        // Empty albums are skipped.
                        if (photosCount == 0) {
                            continue
                        }

                        var coverPhotoId: String? = null
                        if (albumObject.has("cover_photo") && !albumObject.isNull("cover_photo")) {
                            coverPhotoId = albumObject.getJSONObject("cover_photo").getString("id")
                        }
                        // Each cover is fetched with its own async request. The album is added
                        // below without a cover, and the cover is attached later, when this reply
                        // finds the album by id.
                        coverPhotoId?.also { photoId ->
                            val coverPhotoParams = Bundle()
                            coverPhotoParams.putString("fields", "images,created_time")
                            GraphRequest(AccessToken.getCurrentAccessToken(),
                                    "/$photoId", coverPhotoParams, HttpMethod.GET, GraphRequest.Callback {
                                val photoResponse = JSONObject(it.rawResponse)

                                val dateTakenString = photoResponse.optString("created_time").takeIf {
                                    it.isNotEmpty()
                                }

                                // -1 marks a missing or unparsable creation time, and in that case
                                // the current time is used instead.
                                var dateTakenLong: Long = -1
                                @SuppressLint("SimpleDateFormat")
                                val dateTaken = try {
                                    dateTakenString?.let {
                                        SimpleDateFormat("yy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).parse(it)
                                    }
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                    null
                                }
                                dateTaken?.also {
                                    dateTakenLong = it.time
                                }

                                val timestamp = if (dateTakenLong == (-1).toLong()) Date().time else dateTakenLong
                                // Uses the first entry of the images array as the cover URL.
                                val coverPhotoUrl = photoResponse.getJSONArray("images").getJSONObject(0).getString("source")
                                val coverPhoto = Photo(photoId, albumId, coverPhotoUrl, timestamp, SourceAlbum.Source.FACEBOOK)
                                facebookAlbums.find { it.id == albumId }?.also {
                                    it.cover = coverPhoto
                                }
                                // Signals a change in place, because the cover is set on an album
                                // object already in the published list.
                                albumsDataUpdated.value = true
                            }).executeAsync()
                        }

                        val albumName = albumObject.getString("name")

                        SourceAlbum(albumId, albumName, null, SourceAlbum.Source.FACEBOOK).apply {
                            this.photosCount = photosCount
                            facebookAlbums.add(this)
                        }
                    }

                    // Republishes the growing list after every page, so albums appear page by page
                    // while later pages load.
                    if (activeSource == SourceAlbum.Source.FACEBOOK) {
                        loadingData.value = false
                        _albums.value = facebookAlbums
                    }

                    // Recurses only while the paging block has a non-empty after cursor. A missing
                    // or empty cursor ends the chain.
                    rawResponse.optJSONObject("paging")?.optJSONObject("cursors")?.optString("after")?.takeIf { it.isNotEmpty() }?.also {
                        loadFacebookAlbumsPage(it)
                    }
                })

        graphRequest.executeAsync()
    }

    /**
     * Creates the sign-in client once, with the first activity passed in, and reuses it on later
     * calls.
     */
    fun retrieveGoogleSignInIntent(activity: Activity): Intent? {
        if (googleSignInClient == null) {
            googleSignInClient = GoogleSignIn.getClient(activity, googleSignInOptions)
        }

        return googleSignInClient?.signInIntent
    }

    private fun loadGoogleAlbums() {
        if (!googleAlbums.isEmpty()) {
            loadingData.value = false
            _albums.value = googleAlbums
            return
        }

        loadingData.value = true

        val prefsManager = SharedPreferencesManager(getApplication())
        val accessToken = prefsManager.getOAuthAccessToken()
        val tokenExpirationDate = prefsManager.getOAuthTokenExpirationDate()

        // The token is renewed when it is missing, or when an expiry date is stored and has
        // passed. A missing expiry date with a non-empty token counts as valid.
        if (accessToken.isEmpty() || tokenExpirationDate != null && tokenExpirationDate < Date()) {
            GoogleSignIn.getLastSignedInAccount(getApplication())?.also {
                val serverAuthCode: String? = it.serverAuthCode
                serverAuthCode?.also { code ->
                    val clientID = getApplication<App>().getString(R.string.server_client_id)
                    val clientSecret = getApplication<App>().getString(R.string.server_client_secret)
                    // Exchanges the account's server auth code for a token, using the configured
                    // client id and secret. Albums are loaded only after the exchange succeeds.
                    GoogleRepository.createToken(getApplication(), code, clientID, clientSecret) { error ->
                        if (error != null) {
                            loadingData.value = false
                            loginError.value = error
                        } else {
                            loadGoogleAlbumsPage()
                        }
                    }
                }
            }
        } else {
            loadGoogleAlbumsPage()
        }
    }

    private fun loadGoogleAlbumsPage() {
        // Requests thumbnails half the screen width wide. For example, a 1080 px wide screen gives
        // 540.
        val thumbnailSize = getApplication<App>().resources.displayMetrics.widthPixels / 2
        GoogleRepository.getAlbums(getApplication(), thumbnailSize, "") { albums, error ->
            if (error != null) {
                loginError.value = error
            } else {
                albums?.also {
                    googleAlbums.addAll(it)
                    if (activeSource == SourceAlbum.Source.GOOGLE) {
                        loadingData.value = false
                        _albums.value = googleAlbums
                    }
                }
            }
        }
    }

    /**
     * Toggles a photo. Photos are matched by id and album id together, so equal ids in different
     * albums count as different photos.
     */
    fun photoTapped(photo: Photo) {
        if (photosToSelect != 0) {
            selectedPhotos.find { it.id == photo.id && it.albumId == photo.albumId }?.also {
                selectedPhotos.remove(it)
            } ?: run {
                // In list mode a tap beyond the limit does nothing. For example, with
                // photosToSelect at 3 and three photos chosen, a fourth tap is ignored until one
                // is removed.
                if (selectedPhotos.size < photosToSelect) {
                    selectedPhotos.add(photo)
                }
            }
        } else {
            product?.also { product ->
                product.photos.find { it.id == photo.id && it.albumId == photo.albumId }?.also {
                    product.removePhoto(it)
                } ?: run {
                    val minPhotosCount = product.getMinPhotosCount(getApplication())
                    val maxPhotosCount = product.getMaxPhotosCount(getApplication())

                    // A product with a range (max different from min) takes photos up to max.
                    if (maxPhotosCount != minPhotosCount && product.photos.size < maxPhotosCount) {
                        product.addPhoto(photo)
                        return
                    }

                    // A product with a fixed count takes photos up to min. Once full, a SmartAlbum
                    // with 24 or 36 pages offers more pages instead. For example, with min and max
                    // both 20, 20 photos and 24 pages, the next tap sets
                    // offerAlbumPhotosCountIncrement.
                    if (product.photos.size < minPhotosCount) {
                        product.addPhoto(photo)
                    } else if (product is SmartAlbum &&
                            (product.pagesCount == SmartAlbum.PagesCount._24 ||
                                    product.pagesCount == SmartAlbum.PagesCount._36)) {
                        offerAlbumPhotosCountIncrement.value = true
                    }
                }
            }
        }
    }

    /**
     * Uses the same mode switch and the same id and album id match as photoTapped. Returns false
     * when there is no product.
     */
    fun isPhotoSelected(photo: Photo): Boolean {
        if (photosToSelect != 0) {
            return selectedPhotos.any {
                it.id == photo.id && it.albumId == photo.albumId
            }
        } else {
            product?.also { product ->
                product.photos.any {
                    it.id == photo.id && it.albumId == photo.albumId
                }.let { return it }
            }
        }

        return false
    }

    /**
     * For Album and PhotoBook, photosInAlbum is always checked. For other products it is checked
     * only while replacing, and otherwise the result is false.
     */
    fun isPhotoInAlbum(photo: Photo): Boolean {
        return when (val product = this.product) {
            is PhotoBook, is Album -> {
                photosInAlbum.any {
                    it.id == photo.id && it.albumId == photo.albumId
                }
            }
            else -> {
                if (replacing) {
                    photosInAlbum.any {
                        it.id == photo.id && it.albumId == photo.albumId
                    }
                } else {
                    false
                }
            }
        }
    }

    /**
     * Advances a SmartAlbum to its next page count. Any other product is left as it is.
     */
    fun incrementPagesCount() {
        (product as? SmartAlbum)?.also {
            it.pagesCount = it.nextPagesCount
        }
    }

    /**
     * Swaps in a new copy of an album matched by id. Instagram and any other source return early,
     * without the update signal. An unknown id leaves the list unchanged but still sends the
     * signal.
     */
    fun updateAlbumPhotos(album: SourceAlbum) {
        val albums = when (album.source) {
            SourceAlbum.Source.DEVICE -> deviceAlbums
            SourceAlbum.Source.FACEBOOK -> facebookAlbums
            SourceAlbum.Source.GOOGLE -> googleAlbums
            else -> return
        }

        albums.find { it.id == album.id }?.apply {
            val index = albums.indexOf(this)
            albums[index] = album
        }

        albumsDataUpdated.value = true
    }

    /**
     * Reloads product from preferences, choosing the current product when one is stored and the
     * editing product otherwise.
     */
    fun updateProduct() {
        if (SharedPreferencesManager(getApplication()).getCurrentProduct() != null) {
            product = SharedPreferencesManager(getApplication()).getCurrentProduct()
        } else {
            product = SharedPreferencesManager(getApplication()).getEditingProduct()
        }
    }

    /**
     * Writes product back to whichever slot is filled, checking the current product first as
     * updateProduct does.
     */
    fun saveProduct() {
        if (SharedPreferencesManager(getApplication()).getCurrentProduct() != null) {
            SharedPreferencesManager(getApplication()).setCurrentProduct(product)
        } else {
            SharedPreferencesManager(getApplication()).setEditingProduct(product)
        }
    }

    /**
     * The first call with a product only stores the backup. Later calls first, when there is no
     * automatic config, give each page of a PhotoBook or Album a single photo taken from
     * product.photos in order, and then save the product.
     */
    fun saveProductBackupForFirstTime() {
        product?.also {
            if (productBackup == null) {
                productBackup = it
            } else {
                if (automaticInfo?.automaticConfig == null) {
                    var j = 0
                    (product as? PhotoBook)?.also { photobook ->
                        photobook.pages.forEach {
                            it.photos.clear()
                            it.photos.add(photobook.photos[j++])
                        }
                    } ?: (product as? Album)?.also { album ->
                        album.pages.forEach {
                            it.photos.clear()
                            it.photos.add(album.photos[j++])
                        }
                    }
                }

                saveProduct()
            }
        }
    }

    /**
     * Restores the backup as the product and saves it. It does nothing if no backup was taken.
     */
    fun loadProductBackup() {
        productBackup?.also {
            product = it

            saveProduct()
        }
    }

    /**
     * Both push and pop run as coroutines in viewModelScope, which uses the main dispatcher, so
     * changes to the stack stay on one thread.
     */
    fun increaseLowQualityStack() {
        viewModelScope.launch {
            lowQualityStack.push(Event.LowQualityBannerEvent)
        }
    }

    fun decreaseLowQualityStack() {
        viewModelScope.launch {
            // Popping stops at zero, so extra decreases leave the stack empty.
            if (!lowQualityStack.isEmpty()) {
                lowQualityStack.pop()
            }
        }
    }
}
