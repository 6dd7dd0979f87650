/*
 * Drives the photo picker from a chosen source to a finished pick. A source button calls
 * showSource, which stores the tab in source, checks the gallery permission and asks the view
 * model to load that source; a sign-in panel stands in when loading is not possible. Album rows
 * and Instagram taps change the view model's selectedPhotos or product, and each change ends in
 * updateCountState, which redraws the per-source counts and gates the continue button.
 * PhotosSelectionActivity's result comes back through onActivityResult and either ends the pick,
 * opens a destination or returns to the list. saveProductBackupForFirstTime runs on setup and
 * again on continue, and onBackPressed restores that backup.
 */
package com.brirero.hofmann.modules.photos

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.databinding.ActivityAlbumSelectionBinding
import com.brirero.hofmann.databinding.CellAlbumBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.SourceAlbum
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The photo picker's first screen: the albums of the device gallery, Facebook and Google Photos,
 * and the photos of Instagram, which has no albums. A tapped album opens PhotosSelectionActivity.
 *
 * With photos_to_select set, the picked photos go back to the caller as selected_photos. Without
 * it the photos go into the stored product, and the destination that PhotosSelectionActivity
 * names opens the product's next screen.
 */
class AlbumSelectionActivity :
    BaseActivity<AlbumSelectionViewModel, ActivityAlbumSelectionBinding>(R.layout.activity_album_selection) {

    /**
     * KEY_SELECTED_PHOTOS names both an incoming extra and the result extra, which
     * returnSelectedPhotos writes and onActivityResult reads back from PhotosSelectionActivity.
     */
    companion object {
        const val KEY_PHOTOS_TO_SELECT = "photos_to_select"
        const val KEY_SELECTED_PHOTOS = "selected_photos"
        const val KEY_REPLACING = "replacing"
        const val KEY_PHOTOS_IN_ALBUM = "photos_in_album"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * Each code keeps one asynchronous answer apart: PHOTOS and GOOGLE_SIGN_IN arrive in
         * onActivityResult, STORAGE_PERMISSION in onRequestPermissionsResult. Facebook's login
         * uses its own request codes, tested with isFacebookRequestCode.
         */
        private const val REQUEST_CODE_PHOTOS = 1
        private const val REQUEST_CODE_GOOGLE_SIGN_IN = 2
        private const val REQUEST_CODE_STORAGE_PERMISSION = 3

        /**
         * Null arguments are left out of the extras, so the view model reads 0 photos to select
         * (product mode) and empty photo lists.
         */
        fun createIntent(
            context: Context,
            photosToSelect: Int?,
            selectedPhotos: ArrayList<Photo>?,
            replacing: Boolean,
            photosInAlbum: ArrayList<Photo>?,
            isCrossSellingProduct: Boolean
        ): Intent = Intent(context, AlbumSelectionActivity::class.java).apply {
            photosToSelect?.let { putExtra(KEY_PHOTOS_TO_SELECT, it) }
            selectedPhotos?.let { putExtra(KEY_SELECTED_PHOTOS, it) }
            // Unlike the nullable arguments, replacing and the cross-selling flag are always
            // written.
            putExtra(KEY_REPLACING, replacing)
            photosInAlbum?.let { putExtra(KEY_PHOTOS_IN_ALBUM, it) }
            putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
        }
    }

    /**
     * The tab chosen last; logIn reads it to pick the sign-in flow. It starts at DEVICE, the tab
     * that setUpViews opens at its end.
     */
    private var source: SourceAlbum.Source = SourceAlbum.Source.DEVICE

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate() keeps the tint from reaching other users of the same drawable.
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)?.apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }
        // The singular title is used only when exactly one photo is asked for; 0, the product
        // mode, and any larger count get the plural.
        binding.titleTextView.text = getString(if (viewModel.photosToSelect == 1) R.string.select_photo else R.string.select_photos)
        binding.subtitleTextView.visibility = View.GONE

        // The first call only records the product as it was, for loadProductBackup on back.
        viewModel.saveProductBackupForFirstTime()

        binding.albumsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.albumsRecyclerView.adapter = AlbumsAdapter()
        // The three-column grid holds Instagram's photos, which have no albums; every other source
        // fills the album list.
        binding.photosRecyclerView.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        binding.photosRecyclerView.adapter = createPhotosAdapter()

        binding.deviceButton.setOnClickListener { showSource(SourceAlbum.Source.DEVICE) }
        binding.facebookButton.setOnClickListener { showSource(SourceAlbum.Source.FACEBOOK) }
        binding.googlePhotosButton.setOnClickListener { showSource(SourceAlbum.Source.GOOGLE) }
        binding.instagramButton.setOnClickListener { showSource(SourceAlbum.Source.INSTAGRAM) }
        binding.loginButton.setOnClickListener { logIn() }
        binding.continueButton.setOnClickListener { continueWithSelection() }
        setUpInstagramWebView()

        viewModel.albums.observe(this) {
            // A new list each time: the view model refills the same list object.
            (binding.albumsRecyclerView.adapter as AlbumsAdapter).submitList(ArrayList(it))
        }
        viewModel.photos.observe(this) {
            (binding.photosRecyclerView.adapter as PhotosAdapter).submitList(ArrayList(it))
        }
        viewModel.albumsDataUpdated.observe(this) {
            // Redraws every row. After in-place changes to albums already shown, a new list holds
            // the same objects, so the diff sees no change and submitList alone would not rebind.
            binding.albumsRecyclerView.adapter?.notifyDataSetChanged()
        }
        viewModel.loadingData.observe(this) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        viewModel.loginError.observe(this) {
            // A null error is ignored; a message hides the spinner, since the failed load will not
            // hide it.
            it?.let {
                binding.progressBar.visibility = View.INVISIBLE
                Toast.makeText(this, it, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.offerAlbumPhotosCountIncrement.observe(this) {
            val smartAlbum = viewModel.product as? SmartAlbum
            // The dialog is offered only when the product is a SmartAlbum; after
            // incrementPagesCount, updateCountState re-checks the continue button against the
            // product's limits.
            if (it && smartAlbum != null) {
                PagesIncrementDialog(this).apply {
                    setValues(smartAlbum, smartAlbum.pagesCount, smartAlbum.nextPagesCount)
                    listener = object : PagesIncrementDialog.Listener {
                        override fun incrementPages() {
                            viewModel.incrementPagesCount()
                            updateCountState()
                        }
                    }
                    show()
                }
            }
        }

        showSource(SourceAlbum.Source.DEVICE)
    }

    /**
     * Shows the albums (or, for Instagram, the photos) of a source, or its sign-in panel when the
     * user is not signed in there. The gallery needs the storage permission first.
     */
    private fun showSource(source: SourceAlbum.Source) {
        // The tab is stored before the permission check, so it stays current even when this call
        // returns early.
        this.source = source
        binding.deviceButton.isSelected = source == SourceAlbum.Source.DEVICE
        binding.facebookButton.isSelected = source == SourceAlbum.Source.FACEBOOK
        binding.googlePhotosButton.isSelected = source == SourceAlbum.Source.GOOGLE
        binding.instagramButton.isSelected = source == SourceAlbum.Source.INSTAGRAM
        // The Instagram sign-in page is hidden on every tab change; logIn shows it again.
        binding.instagramWebView.visibility = View.GONE

        // From API 33 gallery images need READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE. Only the DEVICE tab checks it.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        if (source == SourceAlbum.Source.DEVICE &&
            ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Loading waits for the answer: onRequestPermissionsResult calls showSource again when
            // the permission is granted. On denial nothing more happens.
            requestPermissions(arrayOf(permission), REQUEST_CODE_STORAGE_PERMISSION)
            return
        }

        // False shows the sign-in panel and hides both lists. For example, a signed-in Instagram
        // tab shows the photo grid and hides the album list.
        val loaded = viewModel.loadAlbums(source)
        binding.loginLayout.visibility = if (loaded) View.GONE else View.VISIBLE
        binding.albumsRecyclerView.visibility = if (loaded && source != SourceAlbum.Source.INSTAGRAM) View.VISIBLE else View.GONE
        binding.photosRecyclerView.visibility = if (loaded && source == SourceAlbum.Source.INSTAGRAM) View.VISIBLE else View.GONE
        updateCountState()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull treats an empty result, as from a cancelled request, as not granted.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            showSource(SourceAlbum.Source.DEVICE)
        }
    }

    private fun logIn() {
        // DEVICE falls to else because the gallery has no sign-in. A null Google sign-in intent
        // starts nothing.
        when (source) {
            SourceAlbum.Source.FACEBOOK -> viewModel.logInWithFacebook(this)
            SourceAlbum.Source.GOOGLE -> viewModel.retrieveGoogleSignInIntent(this)?.let {
                startActivityForResult(it, REQUEST_CODE_GOOGLE_SIGN_IN)
            }
            SourceAlbum.Source.INSTAGRAM -> {
                // The sign-in page replaces the panel; setUpInstagramWebView catches its redirect.
                binding.loginLayout.visibility = View.GONE
                binding.instagramWebView.visibility = View.VISIBLE
                binding.instagramWebView.loadUrl(getString(R.string.instagram_auth_url))
            }
            else -> Unit
        }
    }

    /**
     * Instagram's sign-in page redirects to instagram_redirect_uri with the authorization code,
     * which the view model exchanges for a token before it loads the photos.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpInstagramWebView() {
        binding.instagramWebView.settings.javaScriptEnabled = true
        binding.instagramWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the WebView load any other address itself; true keeps it
                // from loading the redirect.
                if (url == null || !url.startsWith(getString(R.string.instagram_redirect_uri))) {
                    return false
                }
                binding.instagramWebView.visibility = View.GONE
                Uri.parse(url).getQueryParameter("code")?.let { code ->
                    binding.photosRecyclerView.visibility = View.VISIBLE
                    viewModel.signInWithInstagram(code)
                } ?: showSource(SourceAlbum.Source.INSTAGRAM)
                return true
            }
        }
    }

    /**
     * Serves only the Instagram grid; album photos are picked in PhotosSelectionActivity.
     */
    private fun createPhotosAdapter() = PhotosAdapter(this, viewModel.replacing).apply {
        setListener(object : PhotosAdapter.Listener {
            override fun photoTapped(photo: Photo) {
                // Photos already in the album ignore taps. Otherwise the view model toggles the
                // pick, every cell is redrawn and the counts follow.
                if (!viewModel.isPhotoInAlbum(photo)) {
                    viewModel.photoTapped(photo)
                    notifyDataSetChanged()
                    updateCountState()
                }
            }

            override fun isPhotoSelected(photo: Photo): Boolean = viewModel.isPhotoSelected(photo)

            override fun isPhotoInAlbum(photo: Photo): Boolean = viewModel.isPhotoInAlbum(photo)

            // Two low-quality picks one second apart: the stack goes to 1, then 2. At 1.5 s it
            // drops to 1 and the banner stays. At 2.5 s it is empty and the banner hides.
            override fun showLowQualityBanner() {
                // Each call keeps the banner up for 1.5 seconds after the last pending one.
                lifecycleScope.launch(Dispatchers.Main) {
                    viewModel.increaseLowQualityStack()
                    binding.bannerPhotoLowQualityLinear.visibility = View.VISIBLE
                    withContext(Dispatchers.IO) { delay(1500) }
                    viewModel.decreaseLowQualityStack()
                    if (viewModel.lowQualityStack.isEmpty()) {
                        binding.bannerPhotoLowQualityLinear.visibility = View.GONE
                    }
                }
            }

            // The adapter's IO quality checks run in this scope, so they end with the activity.
            override fun provideCoroutineScope(): CoroutineScope = lifecycleScope
        })
    }

    /**
     * The per-source counts show where the picked photos come from; continue is enabled when the
     * pick has the count the caller or the product asks for.
     */
    private fun updateCountState() {
        // A fixed-count pick counts the view model's selection; product mode counts the product's
        // photos, or none without a product.
        val photos: List<Photo> = if (viewModel.photosToSelect != 0) viewModel.selectedPhotos else viewModel.product?.photos ?: emptyList()
        listOf(
            Triple(SourceAlbum.Source.DEVICE, binding.deviceCountLayout, binding.deviceCountTextView),
            Triple(SourceAlbum.Source.FACEBOOK, binding.facebookCountLayout, binding.facebookCountTextView),
            Triple(SourceAlbum.Source.GOOGLE, binding.googlePhotosCountLayout, binding.googlePhotosCountTextView),
            Triple(SourceAlbum.Source.INSTAGRAM, binding.instagramCountLayout, binding.instagramCountTextView)
        ).forEach { (source, layout, textView) ->
            val count = photos.count { it.source == source }
            layout.visibility = if (count > 0) View.VISIBLE else View.GONE
            textView.text = count.toString()
        }

        // A fixed count needs an exact match: with 3 asked and 2 picked, the button stays
        // disabled. Product mode accepts any count in the inclusive range, so with a range of 20
        // to 40, 25 photos enable it. Without a product it stays disabled.
        binding.continueButton.isEnabled = if (viewModel.photosToSelect != 0) {
            viewModel.selectedPhotos.size == viewModel.photosToSelect
        } else {
            viewModel.product?.let { photos.size in it.getMinPhotosCount(this)..it.getMaxPhotosCount(this) } ?: false
        }
        // Album rows show how many photos were picked from them, so they are redrawn with the
        // counts.
        binding.albumsRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Continues with the photos picked so far (Instagram photos are picked on this screen).
     */
    private fun continueWithSelection() {
        if (viewModel.photosToSelect != 0) {
            // A fixed-count pick goes straight back without touching the stored product.
            returnSelectedPhotos(viewModel.selectedPhotos)
            return
        }
        // The second call fills the pages with the picked photos and stores the product.
        viewModel.saveProductBackupForFirstTime()
        // An unlisted product type gets its photos back as a plain result instead of a next
        // screen.
        when (viewModel.product) {
            is Album, is PhotoBook, is Calendar -> openNextScreen(Destination.PREVIEW)
            is PrintsPack -> openNextScreen(Destination.PRINTS)
            is Tiles -> openNextScreen(Destination.TILES)
            is ShapedMagnet -> openNextScreen(Destination.SHAPED_MAGNET)
            else -> returnSelectedPhotos(ArrayList(viewModel.product?.photos ?: emptyList()))
        }
    }

    private fun returnSelectedPhotos(photos: ArrayList<Photo>) {
        // The list goes back under the same key that the caller used to pass in its current
        // selection.
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_SELECTED_PHOTOS, photos))
        finish()
    }

    /**
     * Opens the product's next screen for a new product. This screen stays below it, so a
     * finishToMain result from there passes through here on its way to the main screen.
     */
    private fun openNextScreen(destination: Destination) {
        // updateProduct runs before product is read, so the checks below see its result.
        viewModel.updateProduct()
        val product = viewModel.product
        val crossSelling = viewModel.isCrossSellingProduct
        // A destination whose product type check fails opens nothing.
        when {
            destination == Destination.PREVIEW -> Navigator.startPreviewActivity(this, false, 0, crossSelling)
            destination == Destination.PRINTS && product is PrintsPack -> Navigator.startPrintsPackActivity(this, product, false, crossSelling)
            destination == Destination.TILES && product is Tiles -> Navigator.startTilesActivity(this, product, false, crossSelling)
            destination == Destination.SHAPED_MAGNET && product is ShapedMagnet ->
                Navigator.startShapedMagnetActivity(this, product, false, crossSelling)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Facebook's login screen reports back through the view model's callback manager, whose
        // callback loads the albums; the list takes the place of the sign-in panel.
        viewModel.callbackManager.onActivityResult(requestCode, resultCode, data)
        if (FacebookSdk.isFacebookRequestCode(requestCode) && viewModel.facebookLoggedIn) {
            binding.loginLayout.visibility = View.GONE
            binding.albumsRecyclerView.visibility = View.VISIBLE
        }

        when (requestCode) {
            // Runs whatever the result code is: a cancelled sign-in finds loadAlbums false again
            // and shows the panel.
            REQUEST_CODE_GOOGLE_SIGN_IN -> showSource(SourceAlbum.Source.GOOGLE)
            REQUEST_CODE_PHOTOS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A fixed-count pick, or the photos of an edited product, go to the caller.
                    returnSelectedPhotos(data?.getSerializableExtra(KEY_SELECTED_PHOTOS) as? ArrayList<Photo> ?: ArrayList())
                    return
                }
                viewModel.updateProduct()
                (data?.getSerializableExtra(KEY_DESTINATION) as? Destination)?.let {
                    openNextScreen(it)
                    return
                }
                // Back from the album: keep its picks and its photo count.
                (data?.getSerializableExtra(KEY_SELECTED_PHOTOS) as? ArrayList<Photo>)?.let {
                    // Replaces the selection outright, so photos unpicked in the album are dropped
                    // here too.
                    viewModel.selectedPhotos.clear()
                    viewModel.selectedPhotos.addAll(it)
                }
                (data?.getSerializableExtra(PhotosSelectionActivity.KEY_ALBUM) as? SourceAlbum)?.let {
                    // The album's photo count from that screen replaces the one shown in its row.
                    viewModel.updateAlbumPhotos(it)
                }
                updateCountState()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Leaving the picker puts the product back as it was when the picker opened.
     */
    override fun onBackPressed() {
        // The backup is restored before finishing, and the up button comes here too, so leaving by
        // either route drops the changes made while picking.
        viewModel.loadProductBackup()
        super.onBackPressed()
    }

    /*------------------------------------------ AlbumsAdapter --------------------------------------------------------*/
    inner class AlbumsAdapter : ListAdapter<SourceAlbum, AlbumsAdapter.ViewHolder>(AlbumsDiffCallBack()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(CellAlbumBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindTo(getItem(position))
        }

        inner class ViewHolder(private val binding: CellAlbumBinding) : RecyclerView.ViewHolder(binding.root) {

            init {
                itemView.setOnClickListener {
                    // A row being removed or laid out has no position, and the tap is ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The album's screen reads the product from storage: the photos picked here (Instagram's) go with it.
                    viewModel.saveProduct()
                    startActivityForResult(PhotosSelectionActivity.createIntent(this@AlbumSelectionActivity,
                        viewModel.photosToSelect, viewModel.selectedPhotos, getItem(adapterPosition),
                        viewModel.replacing, viewModel.photosInAlbum), REQUEST_CODE_PHOTOS)
                }
            }

            fun bindTo(album: SourceAlbum) {
                binding.nameTextView.text = album.name
                // A negative count shows as blank instead of a number.
                binding.photosCountTextView.text = if (album.photosCount >= 0) album.photosCount.toString() else ""
                val photos = if (viewModel.photosToSelect != 0) viewModel.selectedPhotos else viewModel.product?.photos ?: emptyList()
                // A photo counts for this row only when both its album id and its source match,
                // the same pair that areItemsTheSame compares.
                val selectedCount = photos.count { it.albumId == album.id && it.source == album.source }
                binding.selectedCountTextView.text = selectedCount.toString()
                binding.selectedCountTextView.visibility = if (selectedCount > 0) View.VISIBLE else View.GONE
                Glide.with(this@AlbumSelectionActivity).load(album.cover?.remoteUrl).centerCrop().into(binding.coverImageView)
            }
        }
    }

    class AlbumsDiffCallBack : DiffUtil.ItemCallback<SourceAlbum>() {
        /**
         * Album ids are compared together with the source, so equal ids from two sources stay
         * different rows.
         */
        override fun areItemsTheSame(oldItem: SourceAlbum, newItem: SourceAlbum): Boolean =
            oldItem.id == newItem.id && oldItem.source == newItem.source

        /**
         * An item whose contents differ is rebound in place instead of being moved or animated as
         * a new row.
         */
        override fun areContentsTheSame(oldItem: SourceAlbum, newItem: SourceAlbum): Boolean = oldItem == newItem
    }
}
