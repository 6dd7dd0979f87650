/*
 * Lets the user pick photos from a source album, either to fill a product's own photo list or to
 * return a fixed number of photos to the calling screen. setUpViews wires a PhotosAdapter grid,
 * the continue button and LiveData observers to PhotosSelectionViewModel, which holds the product,
 * selectedPhotos and the photosToSelect target. Each tap goes through the view model and then
 * updateCountState, which redraws the counter title and enables continue only while the count is
 * within range. Continue or back saves the product and sets the activity result;
 * preparePreviewNavigation first builds pages for albums and photobooks and picks where the caller
 * should go next. Screen and touch events go to GATrackHelper, and per-source import counts go to
 * HofmannTrack.
 */
package com.brirero.hofmann.modules.photos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GAEnums.GAActions
import com.brirero.hofmann.common.tracking.GAEnums.GAEventCategories
import com.brirero.hofmann.common.tracking.GAEnums.GALabels
import com.brirero.hofmann.common.tracking.GAEnums.GAPageCategory
import com.brirero.hofmann.common.tracking.GAEnums.GAScreenNames
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.HofmannTrack
import com.brirero.hofmann.common.tracking.HofmannTrackData
import com.brirero.hofmann.common.tracking.TrackAction
import com.brirero.hofmann.common.utils.CustomTypefaceSpan
import com.brirero.hofmann.common.utils.extensions.getSizeInMb
import com.brirero.hofmann.databinding.ActivityPhotosSelectionBinding
import com.brirero.hofmann.model.Page
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.SourceAlbum
import com.brirero.hofmann.model.products.BrushedAluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.NormalAluminum
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.SquareSmartAlbum
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.modules.order.MessageDialog
import com.brirero.hofmann.modules.product.configuration.templates.TemplateParser
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.io.File
import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class PhotosSelectionActivity :
    BaseActivity<PhotosSelectionViewModel, ActivityPhotosSelectionBinding>(R.layout.activity_photos_selection) {

    /**
     * Extra keys shared by createIntent, the back result and the continue result, so callers read
     * the same names they passed in.
     */
    companion object {
        const val KEY_PHOTOS_IN_ALBUM = "photos_in_album"
        const val KEY_PHOTOS_TO_SELECT = "photos_to_select"
        const val KEY_SELECTED_PHOTOS = "selected_photos"
        const val KEY_ALBUM = "album"
        const val KEY_REPLACING = "replacing"

        private const val REQUEST_CODE_PREVIEW = 0

        /**
         * Builds the launch intent; only the album and replacing flag are always present, while
         * the photo count, selected photos and album photos are put only when non-null, so the
         * reader must handle missing extras.
         */
        fun createIntent(context: Context,
                         photosToSelect: Int?,
                         selectedPhotos: ArrayList<Photo>?,
                         album: SourceAlbum,
                         replacing: Boolean,
                         photosInAlbum: ArrayList<Photo>? = null): Intent {
            return Intent(context, PhotosSelectionActivity::class.java).apply {
                photosToSelect?.let {
                    putExtra(KEY_PHOTOS_TO_SELECT, it)
                }
                selectedPhotos?.let {
                    putExtra(KEY_SELECTED_PHOTOS, it)
                }
                putExtra(KEY_ALBUM, album)
                putExtra(KEY_REPLACING, replacing)
                photosInAlbum?.let {
                    putExtra(KEY_PHOTOS_IN_ALBUM, it)
                }
            }
        }
    }

    /**
     * Sends a screen view on every resume; custom dimension 2 is the product type string and 7 the
     * production code, or an empty string when there is no product.
     */
    override fun onResume() {
        super.onResume()

        GATrackHelper.gaTrackScreen(this, GAScreenNames.Studio, getPageName(), GAPageCategory.Studio,
            hashMapOf(2 to getCustomDimension(), 7 to (viewModel.product?.getProductionCode(this) ?: "")))
    }

    /**
     * Saves the product before leaving and returns the album and current selection under
     * RESULT_CANCELED, so the caller can tell a back exit from continue.
     */
    override fun onBackPressed() {
        viewModel.saveProduct()

        Intent().apply {
            putExtra(KEY_ALBUM, viewModel.album)
            putExtra(KEY_SELECTED_PHOTOS, viewModel.selectedPhotos)
            setResult(Activity.RESULT_CANCELED, this)
        }
        super.onBackPressed()
        GATrackHelper.gaTrackEvent(this, GAScreenNames.Studio, getPageName(),
            GAEventCategories.Studio, GAActions.Touch, GAEnums.GALabels.Back.value, null,
            hashMapOf(2 to getCustomDimension(), 7 to (viewModel.product?.getProductionCode(this) ?: "")))
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so it saves and sets the same result as
     * the hardware back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate is called before setTint so the tint stays on this drawable instance and does not
        // spread to other users of the shared drawable state.
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }

        // Kept as a named reference because, inside the listener object expressions below, this
        // means the listener rather than the activity.
        val activity = this

        // Zoom button pressed
        binding.zoomButton.setOnClickListener {
            // Toggles the grid between 1 and 3 columns: from 1 it goes to 3 and shows the zoom-in
            // icon; from any other count it goes to 1 and shows zoom-out.
            val layoutManager = (binding.photosRecyclerView.layoutManager as GridLayoutManager)
            val imageCount = if (layoutManager.spanCount == 1) {
                binding.zoomButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_zoom_in, theme))
                3 }
                else {
                binding.zoomButton.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_zoom_out, theme))
                1
            }
            layoutManager.spanCount = imageCount
            // Rebinds every cell so existing items redraw at the new column width.
            binding.photosRecyclerView.adapter?.notifyItemRangeChanged(0, binding.photosRecyclerView.adapter?.itemCount ?: 0)
        }

        // Setup RecyclerView
        val adapter = PhotosAdapter(this, viewModel.replacing).apply {
            setListener(object : PhotosAdapter.Listener {
                override fun photoTapped(photo: Photo) {
                    //Show Error Dialog if the photo is higher than 20mb.
                    val currentSize = getSizeInMb(File(photo.remoteUrl))
                    // Photos of 20 MB or more are refused with the limit dialog, and nothing
                    // changes in the selection.
                    if (currentSize < 20.0) {
                        // A photo already used in the album cannot be picked again; the user only
                        // gets an informational dialog.
                        if (viewModel.isPhotoInAlbum(photo)) {
                            MessageDialog(activity).run {
                                setValues(activity.getString(R.string.image_selected_title),
                                        null,
                                        R.string.image_selected_message,
                                        null,
                                        activity.getString(R.string.ok))
                                show()
                            }
                        }
                        else {
                            viewModel.photoTapped(photo)
                            // The title and continue button are refreshed right after the view
                            // model changes the selection, so they match the new count.
                            updateCountState()
                            // The label is read after the toggle. With photosToSelect 0 the
                            // selection lives in product.photos, matched by id and albumId.
                            // Otherwise it lives in selectedPhotos, and a single-photo target (1)
                            // is always labelled Selected, since a tap there replaces the pick
                            // rather than clearing it.
                            val label = if (viewModel.photosToSelect == 0) {
                                if (viewModel.product?.photos?.any { it.id == photo.id && it.albumId == photo.albumId } == true) GALabels.SelectedPhoto else GALabels.DeselectedPhoto
                            } else {
                                if (!viewModel.selectedPhotos.contains(photo) && viewModel.photosToSelect != 1) GALabels.DeselectedPhoto else GALabels.SelectedPhoto
                            }
                            GATrackHelper.gaTrackEvent(activity, GAScreenNames.Studio, getPageName(),
                                GAEventCategories.Studio, GAActions.Touch, label.value, null,
                                hashMapOf(2 to getCustomDimension(), 7 to (viewModel.product?.getProductionCode(activity) ?: "")))
                        }
                    }
                    else {
                        MessageDialog(activity).run {
                            setValues(activity.getString(R.string.dialog_image_limit_title),
                                    activity.getString(R.string.dialog_image_limit_description),
                                    null,
                                    null,
                                    activity.getString(R.string.ok))
                            show()
                        }
                    }
                }

                override fun isPhotoSelected(photo: Photo): Boolean {
                    return viewModel.isPhotoSelected(photo)
                }

                override fun isPhotoInAlbum(photo: Photo): Boolean {
                    return viewModel.isPhotoInAlbum(photo)
                }

                // Each call pushes onto lowQualityStack, shows the banner, waits 1.5 s, then pops.
                // The banner is hidden only when the stack is empty, so overlapping calls keep it
                // visible until 1.5 s after the last one.
                override fun showLowQualityBanner() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        viewModel.increaseLowQualityStack()
                        binding.bannerPhotoLowQualityLinear.visibility = View.VISIBLE

                        //Keep the banner visible for at least 1.5 seconds
                        withContext(Dispatchers.IO) {
                            delay(1500)
                        }

                        viewModel.decreaseLowQualityStack()

                        //Hide it back
                        val isAnyHigherThanApplied = viewModel.lowQualityStack.isNotEmpty()
                        if (binding.bannerPhotoLowQualityLinear.visibility == View.VISIBLE && !isAnyHigherThanApplied) {
                            binding.bannerPhotoLowQualityLinear.visibility = View.GONE
                        }
                    }
                }

                // Adapter work runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                override fun provideCoroutineScope(): CoroutineScope {
                    return lifecycleScope
                }
            })
        }
        binding.photosRecyclerView.apply {
            // Starts at 3 columns, which matches the first state of the zoom toggle.
            layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
            this.adapter = adapter
        }

        // Set UI behavior
        binding.continueButton.apply {
            setOnClickListener {

                // True only when a target count is set and the automatic config asks for exactly
                // that many photos. Example: photosToSelect 24 and totalPhotos 24 give true, so
                // the product path below is taken instead of the plain return.
                val hasSelectedPhotosMatchingPhotosToSelect = if (viewModel.photosToSelect == 0) false
                else viewModel.automaticInfo?.automaticConfig?.totalPhotos?.equals(viewModel.photosToSelect) ?: false

                // With a fixed target and no matching automatic config, the activity just hands
                // the picked photos back to the caller with RESULT_OK.
                if (viewModel.photosToSelect != 0 && !hasSelectedPhotosMatchingPhotosToSelect) {
                    // Return the selected photos to the caller
                    Intent().apply {
                        putExtra(KEY_SELECTED_PHOTOS, viewModel.selectedPhotos)
                        setResult(Activity.RESULT_OK, this)
                    }
                } else {

                    val type = viewModel.product
                    // A standard album whose photo count differs from its current cap, with no
                    // automatic config, opens the pages dialog, and the early return keeps the
                    // screen open.
                    if (type is StandardAlbum && type.photos.size != type.getCurrentPhotosCap(activity) && viewModel.automaticInfo?.automaticConfig == null) {
                        val dialog = AlbumPagesDialog(activity)
                        dialog.setValues(type)
                        dialog.show()
                        return@setOnClickListener
                    }
                    if (type != null) {
                        preparePreviewNavigation(type)
                    }
                }

                // finish runs after the result has been set in the branches above; tracking is
                // sent afterwards.
                finish()
                sendTracking()

                GATrackHelper.gaTrackEvent(activity, GAScreenNames.Studio, getPageName(),
                    GAEventCategories.Studio, GAActions.Touch, GALabels.Next.value, null,
                    hashMapOf(2 to getCustomDimension(), 7 to (viewModel.product?.getProductionCode(activity) ?: "")))
            }
        }

        // Bind livedata
        viewModel.photos.observe(this) {
            (binding.photosRecyclerView.adapter as? PhotosAdapter)?.submitList(it)
            // The spinner stays up while the list is empty and is hidden with the first non-empty
            // list.
            if (it.isNotEmpty()) {
                binding.progressBar.visibility = View.INVISIBLE
            }
        }

        // The error is reset to null after the toast so it is shown only once; the null check
        // skips that reset emission.
        viewModel.fetchError.observe(this) {
            it?.let {
                Toast.makeText(activity, it, Toast.LENGTH_LONG).show()
                viewModel.fetchError.value = null
            }
        }

        // When true and the product is a SmartAlbum, offers more pages; accepting increments pages
        // in the view model and refreshes the counter.
        viewModel.offerAlbumPhotosCountIncrement.observe(this) {
            if (it) {
                (viewModel.product as? SmartAlbum)?.let { smartAlbum ->
                    PagesIncrementDialog(activity).apply {
                        setValues(smartAlbum, smartAlbum.pagesCount, smartAlbum.nextPagesCount)
                        listener = object: PagesIncrementDialog.Listener {
                            override fun incrementPages() {
                                viewModel.incrementPagesCount()
                                updateCountState()
                            }
                        }
                        show()
                    }

                    // Checked right after the dialog opens; at 48 pages the flag is cleared so the
                    // offer is not made again.
                    if (smartAlbum.pagesCount == SmartAlbum.PagesCount._48) {
                        viewModel.offerAlbumPhotosCountIncrement.value = false
                    }
                }
            }
        }

        updateCountState()
    }

    /**
     * Picks the count and bounds from one of two modes. With photosToSelect 0 it uses the
     * product's photos and its min and max; otherwise both bounds equal photosToSelect, so exactly
     * that many photos are needed.
     */
    private fun updateCountState() {
        val numberSelectedPhotos: Int
        val minPhotos: Int
        val maxPhotos: Int

        if (viewModel.photosToSelect == 0) {
            numberSelectedPhotos = viewModel.product?.photos?.size ?: 0
            minPhotos = viewModel.product?.getMinPhotosCount(this) ?: 0
            maxPhotos = viewModel.product?.getMaxPhotosCount(this) ?: 0
        }
        else {
            numberSelectedPhotos = viewModel.selectedPhotos.size
            minPhotos = viewModel.photosToSelect
            maxPhotos = viewModel.photosToSelect
        }

        // The subtitle is hidden by default; only the standard album branch shows it again.
        binding.subtitleTextView.visibility = View.GONE
        // Title branches are tried in order: a single required photo, nothing selected yet, no
        // upper limit (max of Int.MAX_VALUE shows a plain count), a fixed count, a standard album,
        // and then a general range.
        if (minPhotos == 1 && minPhotos == maxPhotos) {
            binding.titleTextView.text = getString(R.string.select_photo)
        }
        else if (numberSelectedPhotos == 0) {
            binding.titleTextView.text = getString(R.string.select_photos)
        }
        else if (maxPhotos == Int.MAX_VALUE) {
            binding.titleTextView.text = getString(R.string.selected_photos, numberSelectedPhotos)
        }
        else if (minPhotos == maxPhotos) {
            // "x/y selected fotos"
            ResourcesCompat.getFont(this, R.font.open_sans_bold)?.run boldFont@{
                ResourcesCompat.getFont(this@PhotosSelectionActivity, R.font.open_sans)?.run {
                    val text = getString(R.string.selected_photos_progress, numberSelectedPhotos, minPhotos)
                    // Bold covers the text before the slash (the selected count), and the rest
                    // uses the regular font.
                    val firstNumberLength = text.indexOf("/")
                    SpannableStringBuilder(text).apply {
                        setSpan(CustomTypefaceSpan("", this@boldFont), 0, firstNumberLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        setSpan(CustomTypefaceSpan("", this@run), firstNumberLength, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }.also { spannable ->
                        binding.titleTextView.text = spannable
                    }
                }
            }
        }
        else if (viewModel.product is StandardAlbum) {
            // "x/y selected fotos"
            ResourcesCompat.getFont(this, R.font.open_sans_bold)?.run boldFont@{
                ResourcesCompat.getFont(this@PhotosSelectionActivity, R.font.open_sans)?.run {
                    // For standard albums, the denominator is the album's current photo cap
                    // instead of the min or max, and the min to max range moves into the subtitle.
                    val pagesCap = ((viewModel.product as StandardAlbum).getCurrentPhotosCap(this@PhotosSelectionActivity))
                    val text = getString(R.string.selected_photos_progress, numberSelectedPhotos, pagesCap)
                    val firstNumberLength = text.indexOf("/")
                    SpannableStringBuilder(text).apply {
                        setSpan(CustomTypefaceSpan("", this@boldFont), 0, firstNumberLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        setSpan(CustomTypefaceSpan("", this@run), firstNumberLength, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }.also { spannable ->
                        binding.titleTextView.text = spannable
                    }

                    // "20 to 50 photos"
                    binding.subtitleTextView.text = getString(R.string.photos_range, minPhotos, maxPhotos)
                    binding.subtitleTextView.visibility = View.VISIBLE
                }
            }
        }
        else {
            ResourcesCompat.getFont(this, R.font.open_sans_bold)?.run boldFont@{
                ResourcesCompat.getFont(this@PhotosSelectionActivity, R.font.open_sans)?.run {
                    // Shows a plural photo count followed by the allowed range, for example 12
                    // photos and a 20 to 50 range; only the count is bold.
                    val photoCountText = resources.getQuantityString(R.plurals.photo_count, numberSelectedPhotos, numberSelectedPhotos)
                    // "x to y photos"
                    val photoCountRangeText = getString(R.string.photos_range, minPhotos, maxPhotos)
                    val text = "$photoCountText $photoCountRangeText"
                    val firstTextEndPosition = photoCountText.length
                    SpannableStringBuilder(text).apply {
                        setSpan(CustomTypefaceSpan("", this@boldFont), 0, firstTextEndPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                        // Above the maximum the count turns coral. Example: 55 selected against a
                        // max of 50 colours it, and the check below disables continue.
                        if (numberSelectedPhotos > maxPhotos) {
                            setSpan(ForegroundColorSpan(resources.getColor(R.color.dark_coral)), 0, firstTextEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        setSpan(CustomTypefaceSpan("", this@run), firstTextEndPosition, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }.also { spannable ->
                        binding.titleTextView.text = spannable
                    }
                }
            }
        }

        // Continue is enabled only for counts within both bounds. Example: min 20, max 50 and 19
        // selected leaves it disabled.
        binding.continueButton.isEnabled = (numberSelectedPhotos in minPhotos..maxPhotos)
    }

    /**
     * Cover-photo selection is reported when a fixed count is requested for an album, photobook or
     * calendar; every other case reports plain photo selection.
     */
    private fun getPageName(): GAEnums.GAPageName {
        return if (viewModel.photosToSelect > 0 &&
            (viewModel.product is Album || viewModel.product is PhotoBook || viewModel.product is Calendar)) {
            GAEnums.GAPageName.SelectionCoverPhotos
        } else {
            GAEnums.GAPageName.SelectionPhotos
        }
    }

    /**
     * Maps the product type to the tracking string sent as custom dimension 2; the first matching
     * branch wins, and dynamic products use their own analytics value or an empty string.
     */
    private fun getCustomDimension(): String {
        return when (viewModel.product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            is Calendar -> "Calendar"
            is PrintsPack -> "Prints"
            is SmartDeco -> "SmartDeco"
            is Canvas -> "Canvas"
            is BrushedAluminum -> "BrushedAluminium"
            is NormalAluminum -> "Aluminium"
            is Methacrylate -> "Acrylic"
            is Forex -> "Forex"
            is Tiles -> "Tiles"
            is SquareMagnet, is ShapedMagnet -> "Magnets"
            is Cushion -> "Cushions"
            is Mask -> "Masks"
            is DynamicProductExtended -> (viewModel.product as DynamicProductExtended).analytics?.cd2 ?: ""
            else -> ""
        }
    }

    /**
     * Adjusts album and photobook pages to the chosen photos, saves, and sets the result that
     * tells the caller where to go next.
     */
    private fun preparePreviewNavigation(product: Product) {
        val isAlbum = product is Album
        val isPhotobook = product is PhotoBook
        var sizeId = ""
        var borderedTemplateId = ""

        if (isAlbum) {
            // SquareSmartAlbum uses the fixed size id "ADI"; other albums and photobooks use their
            // own sizeId, which is later used in the template and background queries.
            sizeId = if (product is SquareSmartAlbum) "ADI" else (product as Album).sizeId
        } else if (isPhotobook) {
            sizeId = (product as PhotoBook).sizeId
        }

        if (product is Album) {
            // With existing pages and no automatic config, only the missing pages are appended.
            // Example: 10 pages and 13 photos add 3 pages for the photos at indices 10 to 12.
            if (product.pages.isNotEmpty() && viewModel.automaticInfo?.automaticConfig == null) {
                // Add a page for every photo that has none yet
                for (i in product.pages.size until product.photos.size) {
                    // Uses the parsed default template and falls back to the first page design;
                    // the template id is taken from defaultTemplate only when it is not empty.
                    val design = product.parseDefaultTemplate(this) ?: product.pageDesigns[0]
                    val page = Page(design)
                    page.templateId = product.defaultTemplate.takeIf { it.isNotEmpty() } ?: page.templateId
                    page.addPhotoPage(product.photos[i])
                    product.pages.add(page)
                }
            } else if (product.automaticInfo?.automaticConfig != null) {
                product.clearPhotos()
                product.clearPages()
                viewModel.product?.addPhotos(viewModel.selectedPhotos)

                // runBlocking makes the calling thread wait for initDB before the queries; if the
                // DAO is null, both file names are null.
                val resourcesDao = runBlocking { viewModel.initDB() }
                val templateFileName =
                    resourcesDao?.queryFileNameForTemplateCategories(SharedPreferencesManager(this).databaseAbsolutePath, sizeId, "")
                val backgroundFileName =
                    resourcesDao?.queryFileNameForBackgroundCategories(SharedPreferencesManager(this).databaseAbsolutePath, sizeId, "")

                product.createAutomaticAlbum(this, templateFileName, backgroundFileName)
            } else {
                // With no pages and no automatic config, each photo gets a page of its own.
                product.addPhotoPerPage(this)
            }
        } else if (product is PhotoBook) {
            if (product.pages.isNotEmpty() && viewModel.automaticInfo?.automaticConfig == null) {
                val design: PageDesign
                // White-bordered photobooks take their page bounds and template id from the
                // bordered template; otherwise the first page design is used and
                // borderedTemplateId stays an empty string.
                if (product.border == PhotoBook.Border.WHITE) {
                    val template = TemplateParser.parseTemplate(this, product.templatePath, product.borderedTemplateId)
                    val templateId = template.templateId

                    if (templateId != null) {
                        borderedTemplateId = templateId
                    }

                    design = PageDesign(template.bounds)
                } else {
                    design = product.pageDesigns[0]
                }

                // Add a page for every photo that has none yet
                for (i in product.pages.size until product.photos.size) {
                    val page = Page(design)
                    page.templateId = borderedTemplateId
                    page.addPhotoPage(product.photos[i])
                    product.pages.add(page)
                }
            } else if (product.automaticInfo?.automaticConfig == null) {
                product.addPhotoPerPage(this)
            } else {
                product.clearPhotos()
                product.clearPages()
                viewModel.product?.addPhotos(viewModel.selectedPhotos)

                val resourcesDao = runBlocking { viewModel.initDB() }
                val templateFileName =
                    resourcesDao?.queryFileNameForTemplateCategories(SharedPreferencesManager(this).databaseAbsolutePath, sizeId, "")
                val backgroundFileName =
                    resourcesDao?.queryFileNameForBackgroundCategories(SharedPreferencesManager(this).databaseAbsolutePath, sizeId, "")

                product.createAutomaticAlbum(this, templateFileName, backgroundFileName)
            }
        }

        // Saved after the pages are built, so the stored product already has the new pages.
        viewModel.saveProduct()

        // Base result: CANCELED with the album and selection. It stands for product types with no
        // branch below, while each branch overrides it with its own setResult.
        val intent = Intent().apply {
            putExtra(KEY_ALBUM, viewModel.album)
            putExtra(KEY_SELECTED_PHOTOS, viewModel.selectedPhotos)
            setResult(Activity.RESULT_CANCELED, this)
        }

        if (isAlbum || isPhotobook || product is Calendar) {
            // When editing an existing product, the caller gets the product's full photo list
            // under RESULT_OK; otherwise it gets the CANCELED intent with a destination extra
            // naming the next screen (preview here).
            if (viewModel.editingProduct != null) {
                val photos = mutableListOf<Photo>()

                when (product) {
                    is Album -> photos.addAll((viewModel.product as Album).photos)
                    is PhotoBook -> photos.addAll((viewModel.product as PhotoBook).photos)
                    is Calendar -> photos.addAll((viewModel.product as Calendar).photos)
                }

                Intent().apply {
                    putExtra(KEY_SELECTED_PHOTOS, photos as Serializable)
                    setResult(Activity.RESULT_OK, this)
                }
            } else {
                intent.putExtra("destination", BaseActivity.Destination.PREVIEW as Serializable)
                setResult(Activity.RESULT_CANCELED, intent)
            }
        } else if (product is PrintsPack) {
            // Same editing or new-product split, with the prints destination.
            if (viewModel.editingProduct != null) {
                val photos = mutableListOf<Photo>()

                photos.addAll((viewModel.product as PrintsPack).photos)
                Intent().apply {
                    putExtra(KEY_SELECTED_PHOTOS, photos as Serializable)
                    setResult(Activity.RESULT_OK, this)
                }
            } else {
                intent.putExtra("destination", BaseActivity.Destination.PRINTS as Serializable)
                setResult(Activity.RESULT_CANCELED, intent)
            }
        } else if (product is Tiles) {
            // Same split for tiles, with the tiles destination.
            if (viewModel.editingProduct != null) {
                val photos = mutableListOf<Photo>()

                photos.addAll((viewModel.product as Tiles).photos)
                Intent().apply {
                    putExtra(KEY_SELECTED_PHOTOS, photos as Serializable)
                    setResult(Activity.RESULT_OK, this)
                }
            } else {
                intent.putExtra("destination", BaseActivity.Destination.TILES as Serializable)
                setResult(Activity.RESULT_CANCELED, intent)
            }
        } else if (product is ShapedMagnet) {
            // Same split for shaped magnets, with the shaped magnet destination.
            if (viewModel.editingProduct != null) {
                val photos = mutableListOf<Photo>()

                photos.addAll((viewModel.product as ShapedMagnet).photos)
                Intent().apply {
                    putExtra(KEY_SELECTED_PHOTOS, photos as Serializable)
                    setResult(Activity.RESULT_OK, this)
                }
            } else {
                intent.putExtra("destination", BaseActivity.Destination.SHAPED_MAGNET as Serializable)
                setResult(Activity.RESULT_CANCELED, intent)
            }
        }
    }

    /**
     * Counts the picks by source, using selectedPhotos when not empty and the product's photos
     * otherwise. It sends one import event per source with a non-zero count, for example 3
     * Facebook and 2 Google photos give two events.
     */
    private fun sendTracking() {
        val selectedPhotos =
            if (viewModel.selectedPhotos.isNotEmpty()) viewModel.selectedPhotos
            else viewModel.product?.photos

        val facebookCounter = selectedPhotos?.count { photo -> photo.source == SourceAlbum.Source.FACEBOOK } ?: 0
        if (facebookCounter > 0) {
            HofmannTrack.sendTrackRetrofit(this,
                HofmannTrackData(TrackAction.ACTION_IMPORT_FACEBOOK, null, null, null, null, 0,
                    facebookCounter, null, null, null, null))
        }

        val instagramCounter = selectedPhotos?.count { photo -> photo.source == SourceAlbum.Source.INSTAGRAM } ?: 0
        if (instagramCounter > 0) {
            HofmannTrack.sendTrackRetrofit(this,
                HofmannTrackData(TrackAction.ACTION_IMPORT_INSTAGRAM, null, null, null, null, 0,
                    instagramCounter, null, null, null, null))
        }

        val googleCounter = selectedPhotos?.count { photo -> photo.source == SourceAlbum.Source.GOOGLE } ?: 0
        if (googleCounter > 0) {
            HofmannTrack.sendTrackRetrofit(this,
                HofmannTrackData(TrackAction.ACTION_IMPORT_GOOGLE, null, null, null, null, 0,
                    googleCounter, null, null, null, null))
        }
    }
}
