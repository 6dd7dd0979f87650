/*
 * Shows the product held by PreviewViewModel (a calendar, an album or a photo book) in one
 * vertical RecyclerView, lets the user rearrange and edit it, and files it in the shopping cart.
 * Toolbar items and adapter callbacks start other screens, each with its own request code.
 * onActivityResult matches the code and usually calls viewModel.updateProduct() first to pick up
 * what that screen stored. It then changes pages or photos, saves, and refreshes the list. While
 * the view model reloads photos or calendar months, loadingVisible hides the list and the order
 * button. saveProduct adds or replaces the product in the cart through SharedPreferencesManager
 * and then finishes the activity.
 */
package com.brirero.hofmann.modules.product.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator.startAlbumSelectionActivity
import com.brirero.hofmann.common.Navigator.startBackgroundSelectionActivity
import com.brirero.hofmann.common.Navigator.startBorderSelectionActivity
import com.brirero.hofmann.common.Navigator.startCalendarConfigurationActivity
import com.brirero.hofmann.common.Navigator.startCoverEditionActivity
import com.brirero.hofmann.common.Navigator.startMainActivity
import com.brirero.hofmann.common.Navigator.startModifyPhotoActivity
import com.brirero.hofmann.common.Navigator.startPageEditionActivity
import com.brirero.hofmann.common.Navigator.startPagesSelectionActivity
import com.brirero.hofmann.common.Navigator.startPrintingTypeActivity
import com.brirero.hofmann.common.Navigator.startSortActivity
import com.brirero.hofmann.common.Navigator.startTemplateSelectionActivity
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.databinding.ActivityPreviewBinding
import com.brirero.hofmann.model.Page
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.Template
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.modules.product.configuration.templates.TemplateParser
import com.brirero.hofmann.modules.product.dialogs.DeletePagesDialog
import com.brirero.hofmann.modules.product.dialogs.EditNumPagesDialog
import com.brirero.hofmann.modules.product.dialogs.ExitProductDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * Most state sits in the view model's product, which every branch reads afresh through
 * viewModel.product and casts by type. The activity keeps only menu items, the drag helper and the
 * page count to restore when a smart album photo selection is cancelled.
 */
class PreviewActivity : BaseActivity<PreviewViewModel, ActivityPreviewBinding>(R.layout.activity_preview) {
    /**
     * Kept so the page-count item can be hidden when the product is a SmartAlbum.
     */
    private var editNunPagesMenuItem: MenuItem? = null
    private var backgroundMenuItem: MenuItem? = null
    private var templatesMenuItem: MenuItem? = null
    /**
     * Public so other code can reach it. It is disabled while calendar months are regenerated
     * after a cover text colour change.
     */
    var sortMenuItem: MenuItem? = null
    private var optionsMenuItem: MenuItem? = null
    /**
     * Only created for photo books and albums, so it stays null for calendars and other products.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Set by incrementClicked to the smart album's page count before it was raised. The cancelled
     * REQUEST_CODE_PHOTO branch uses it to put that count back, then clears it to null.
     */
    private var previousProductPageCount: SmartAlbum.PagesCount? = null
    /**
     * Assigned only by setUpAlbumAdapter. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var albumAdapter: AlbumAdapter
    private var helpMenuItem: MenuItem? = null

    companion object {
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * The request codes are all distinct, so onActivityResult can tell which screen returned
         * from the code alone.
         */
        private const val SORT_REQUEST_CODE = 0
        private const val COVER_EDITION_REQUEST_CODE = 1
        private const val MODIFY_PHOTO_REQUEST_CODE = 2
        private const val CALENDAR_OPTIONS_REQUEST_CODE = 3
        private const val SMARTALBUM_OPTIONS_REQUEST_CODE = 4
        private const val PHOTOBOOK_OPTIONS_REQUEST_CODE = 5
        private const val REQUEST_CODE_PHOTO = 6
        private const val REQUEST_CODE_PRINTING_TYPE = 7
        private const val PAGE_EDITION_REQUEST_CODE = 8
        private const val BACKGROUND_REQUEST_CODE = 9
        private const val TEMPLATE_REQUEST_CODE = 10
        private const val REQUEST_CODE_DEFAULT_TEMPLATE = 11
        /**
         * Passed to setHelpView. Only ALBUM is compared, so any other value, BOOK included,
         * selects the book help image.
         */
        private const val ALBUM = "ALBUM"
        private const val BOOK = "BOOK"

        /**
         * Puts both flags into the intent extras under the public keys. Callers that leave out the
         * last argument open a product that is not cross-selling.
         */
        fun createIntent(context: Context, editing: Boolean, isCrossSellingProduct: Boolean = false): Intent {
            return Intent(context, PreviewActivity::class.java).apply {
                putExtra(KEY_EDITING, editing)
                putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            }
        }
    }

    /**
     * The menu depends on the product type. A Calendar gets the sort and options items, and an
     * Album or PhotoBook gets the template menu. Any other type inflates nothing, so only the home
     * button stays active.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        when (viewModel.product) {
            is Calendar-> {
                menuInflater.inflate(R.menu.menu_options, menu)
                sortMenuItem = menu?.findItem(R.id.sortMenuItem)
                sortMenuItem?.let {
                    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_order_little, theme)
                    // The drawable is mutated before tinting so the tint does not change the
                    // shared constant state that other users of the same resource see.
                    icon?.mutate()
                    icon?.setTint(resources.getColor(R.color.navigation_icons))
                    it.icon = icon
                }
                optionsMenuItem = menu?.findItem(R.id.optionsMenuItem)
                optionsMenuItem?.let {
                    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_options_little, theme)
                    icon?.mutate()
                    icon?.setTint(resources.getColor(R.color.navigation_icons))
                    it.icon = icon
                }
            }
            is Album, is PhotoBook -> {
                menuInflater.inflate(R.menu.menu_templates, menu)

                backgroundMenuItem = menu?.findItem(R.id.backgroundsMenuItem)
                backgroundMenuItem?.let {
                    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_options_bg, theme)
                    icon?.mutate()
                    icon?.setTint(resources.getColor(R.color.navigation_icons))
                    it.icon = icon
                }

                templatesMenuItem = menu?.findItem(R.id.templatesMenuItem)
                templatesMenuItem?.let {
                    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_options_template, theme)
                    icon?.mutate()
                    icon?.setTint(resources.getColor(R.color.navigation_icons))
                    it.icon = icon
                }

                editNunPagesMenuItem = menu?.findItem(R.id.editPagesMenuItem)
                editNunPagesMenuItem?.let {
                    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_options_pages_n, theme)
                    icon?.mutate()
                    icon?.setTint(resources.getColor(R.color.navigation_icons))
                    it.icon = icon
                }

                helpMenuItem = menu?.findItem(R.id.helpMenuItem)
                helpMenuItem?.let {
                    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_help, theme)
                    icon?.mutate()
                    icon?.setTint(resources.getColor(R.color.navigation_icons))
                    it.icon = icon
                }

                // The printing type item is shown only while an existing StandardAlbum is being
                // edited. A new one picks its printing type when the order button is pressed.
                if (viewModel.product is StandardAlbum && viewModel.editing) {
                    val chancePrintingType = menu?.findItem(R.id.photoTypeMenuItem)
                    chancePrintingType?.isVisible = true
                    chancePrintingType?.let {
                        val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_print_android, theme)
                        icon?.mutate()
                        icon?.setTint(resources.getColor(R.color.navigation_icons))
                        it.icon = icon
                    }
                }
                // A smart album changes its size through the options screen or the adapter's
                // increment button, so the options item is shown and the page-count item is
                // hidden.
                if (viewModel.product is SmartAlbum) {
                    optionsMenuItem = menu?.findItem(R.id.optionsMenuItem)
                    optionsMenuItem?.isVisible = true
                    optionsMenuItem?.let {
                        val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_options_little, theme)
                        icon?.mutate()
                        icon?.setTint(
                            resources.getColor(
                                R.color.navigation_icons
                            )
                        )
                        it.icon = icon
                    }
                    editNunPagesMenuItem?.isVisible = false
                }

            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Dimension 2 carries the product family from customDimension and dimension 7 the
        // production code. When there is no product, dimension 7 is an empty string.
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.Preview,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(
                    Pair(
                            2, customDimension
                    ),
                    Pair(
                            7,
                            viewModel.product?.getProductionCode(this) ?: ""
                    )
            )
        )
    }

    /**
     * Every handled item returns true, including the options item when the product type matches
     * none of its cases. Unknown ids go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.backgroundsMenuItem -> viewModel.product?.let {
                startBackgroundSelectionActivity(this, it, true, null, BACKGROUND_REQUEST_CODE)
            }
            R.id.templatesMenuItem -> viewModel.product?.let {
                startTemplateSelectionActivity(this, it, "", TEMPLATE_REQUEST_CODE)
            }
            R.id.editPagesMenuItem -> {
                editNumPages()
            }
            R.id.sortMenuItem -> {
                // The current product is stored before the sort screen opens so that screen works
                // on the latest state. The SORT_REQUEST_CODE result then reloads it through
                // updateProduct.
                viewModel.saveProduct()
                startSortActivity(this, SORT_REQUEST_CODE)
                trackEvent(GAEnums.GALabels.Reorder.value)
            }
            R.id.optionsMenuItem -> {
                when (viewModel.product) {
                    is Calendar -> startCalendarConfigurationActivity(this, viewModel.product as Calendar, false, true, CALENDAR_OPTIONS_REQUEST_CODE)
                    is SmartAlbum -> startPagesSelectionActivity(this, viewModel.product as SmartAlbum, false, true, SMARTALBUM_OPTIONS_REQUEST_CODE)
                    is PhotoBook -> startBorderSelectionActivity(this, viewModel.product as PhotoBook, false, true, PHOTOBOOK_OPTIONS_REQUEST_CODE)
                }
            }
            R.id.helpMenuItem -> showHelpView()
            R.id.photoTypeMenuItem ->
                startPrintingTypeActivity(this, viewModel.editing, REQUEST_CODE_PRINTING_TYPE)
            // The toolbar's home button goes through the same save or discard dialogs as the
            // system back button.
            android.R.id.home ->               onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    /**
     * The first if/else chain handles results from editing screens. A second chain after it
     * handles photo selection, background, template and default template results. Because the
     * codes are distinct, at most one branch runs per call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SORT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The sorted product is read back first. A smart album then redistributes its photos
            // with addPhotoPerPage and is saved again before the list is redrawn.
            viewModel.updateProduct()
            
            (viewModel.product as? SmartAlbum)?.run {
                addPhotoPerPage(this@PreviewActivity)
                viewModel.saveProduct()
            }
            binding.albumRecyclerView.adapter?.notifyDataSetChanged()
        } else if (requestCode == COVER_EDITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The calendar's text colour is captured before the reload so it can be compared with
            // the new one. For products that are not calendars both values are null, and the list
            // is only redrawn.
            val textColor = (viewModel.product as? Calendar)?.textColor
            viewModel.updateProduct()

            val newTextColor = (viewModel.product as? Calendar)?.textColor
            // Tells the adapter to redraw the cover on its next bind. The adapter clears the flag
            // again through coverDidReset.
            viewModel.resetCover = true
            // Only a flip between white and black regenerates the months. WHITE to BLACK hides the
            // list and reloads, while WHITE to WHITE, or any other colour pair, just redraws.
            if (textColor == Color.WHITE && newTextColor == Color.BLACK || textColor == Color.BLACK && newTextColor == Color.WHITE) {
                sortMenuItem?.isEnabled = false
                loadingVisible()
                viewModel.reloadCalendarMonths()
            } else {
                binding.albumRecyclerView.adapter?.notifyDataSetChanged()
            }
        } else if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The edited photo comes back under the "photo" extra. The cover is redrawn only when
            // that photo is the cover photo, and a smart album also updates the page that holds
            // it.
            viewModel.updateProduct()

            (data?.getSerializableExtra("photo") as? Photo)?.let { photo ->
                viewModel.resetCover = photo.isCoverPhoto
                if (viewModel.product is SmartAlbum) {
                    viewModel.updateSmartAlbumPage(photo)
                }
            }
            binding.albumRecyclerView.adapter?.notifyDataSetChanged()
        } else if (requestCode == PAGE_EDITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.updateProduct()
            binding.albumRecyclerView.adapter?.notifyDataSetChanged()
        } else if (requestCode == CALENDAR_OPTIONS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Calendar options can change the months themselves, so the months are rebuilt instead
            // of only redrawing the list.
            viewModel.updateProduct()
            loadingVisible()
            viewModel.reloadCalendarMonths()
        } else if (requestCode == SMARTALBUM_OPTIONS_REQUEST_CODE) {
            // This branch runs for every result code. On success each returned photo becomes a new
            // page. On any other result a smart album is still saved as it is.
            if (resultCode == Activity.RESULT_OK) {
                viewModel.updateProduct()
                (data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>)?.let { photos ->
                    photos.forEach { photo ->
                        val template = TemplateParser.parseTemplate(this.applicationContext, (viewModel.product as SmartAlbum).templatePath, (viewModel.product as SmartAlbum).defaultTemplate)
                        // The template is parsed inside the loop with the same path and id each
                        // time, so every new page gets the same bounds. When defaultTemplate is
                        // empty, the album's first page design is used instead.
                        val page = if ((viewModel.product as SmartAlbum).defaultTemplate.isNotEmpty()) {
                            Page(PageDesign(template.bounds)).also { it.templateId = (viewModel.product as SmartAlbum).defaultTemplate }
                        } else {
                            Page((viewModel.product as SmartAlbum).pageDesigns[0])
                        }
                        // New pages take the album-wide page colour before their photo is placed.
                        page.backgroundColor = (viewModel.product as SmartAlbum).pagesColor
                        page.addPhotoPage(photo)
                        (viewModel.product as SmartAlbum).pages.add(page)

                    }
                    viewModel.saveProduct()
                }
                loadingVisible()
                viewModel.loadPhotos()
                // The price comes from the smart album's current page-count tier, not from the
                // number of photos.
                showPrice((viewModel.product as SmartAlbum).priceForPagesCount((viewModel.product as SmartAlbum).pagesCount))
                binding.albumRecyclerView.adapter?.notifyDataSetChanged()
            } else if (viewModel.product is SmartAlbum) {
                viewModel.saveProduct()
            }
        } else if (requestCode == PHOTOBOOK_OPTIONS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.updateProduct()
            loadingVisible()
            viewModel.loadPhotos()
            binding.albumRecyclerView.adapter?.notifyDataSetChanged()
        } else if (requestCode == REQUEST_CODE_PRINTING_TYPE && resultCode == Activity.RESULT_OK) {
            // After the printing type changes, the price is recomputed from the photo cap for the
            // new paper type and the paper label is updated to match.
            viewModel.updateProduct()
            (viewModel.product as? StandardAlbum)?.let { album ->
                showPrice(album.priceForPhotosCap(album.getCurrentPhotosCap(this)))
                binding.paperTextView.text =
                    if ((viewModel.product as StandardAlbum).isPhotosPaper) getString(
                        R.string.printing_type_photographic
                    ) else getString(R.string.printing_type_digital)
                binding.paperTextView.visibility = View.VISIBLE
                if (viewModel.editing) {
                } else {
                    // Here editing is false, so the product goes into the cart and the activity
                    // finishes, and the add-to-cart event below is always sent.
                    saveProduct()
                    trackEvent(GAEnums.GALabels.Order.value)

                    if (!viewModel.editing || (viewModel.editing && viewModel.productCodeHasChange())) {
                        viewModel.product?.let {
                            ProductTracker.sendAddToCartTrackingEvent(this, it, it.getPriceCode(this).code, it.getPrice(this))
                        }
                    }
                }
            }
        }

        // The selected photos come back under "selected_photos". Each one becomes a new page whose
        // type-specific layout depends on the product.
        if (requestCode == REQUEST_CODE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                (data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>)?.let { photos ->
                    if (viewModel.product is StandardAlbum) {
                        val pageSizeBeforeLoad = (viewModel.product as StandardAlbum).pages.size
                        val template = TemplateParser.parseTemplate(this.applicationContext, (viewModel.product as StandardAlbum).templatePath, (viewModel.product as StandardAlbum).defaultTemplate)
                        // Parity is taken before any page is added. With 4 existing pages, index 4
                        // copies the colour of index 3. With 5 existing pages nothing is copied.
                        val isTableView = pageSizeBeforeLoad % 2 == 0
                        photos.forEach { photo ->
                            val page = if ((viewModel.product as StandardAlbum).defaultTemplate.isNotEmpty()) {
                                Page(PageDesign(template.bounds)).also { it.templateId = (viewModel.product as StandardAlbum).defaultTemplate }
                            } else {
                                Page((viewModel.product as StandardAlbum).pageDesigns[0])
                            }
                            page.backgroundColor = (viewModel.product as StandardAlbum).pagesColor
                            page.addPhotoPage(photo)
                            (viewModel.product as StandardAlbum).pages.add(page)
                        }

                        // The first added page shares its sheet with the last existing page, so it takes that background
                        if (isTableView) {
                            (viewModel.product as StandardAlbum).pages[pageSizeBeforeLoad].backgroundColor = (viewModel.product as StandardAlbum).pages[pageSizeBeforeLoad - 1].backgroundColor
                        }

                        viewModel.saveProduct()
                        updatePrice()
                    } else if (viewModel.product is SmartAlbum) {
                        val template = TemplateParser.parseTemplate(this.applicationContext, (viewModel.product as SmartAlbum).templatePath, (viewModel.product as SmartAlbum).defaultTemplate)
                        photos.forEach { photo ->
                            val page = if ((viewModel.product as SmartAlbum).defaultTemplate.isNotEmpty()) {
                                Page(PageDesign(template.bounds)).also { it.templateId = (viewModel.product as SmartAlbum).defaultTemplate }
                            } else {
                                Page((viewModel.product as SmartAlbum).pageDesigns[0])
                            }
                            page.backgroundColor = (viewModel.product as SmartAlbum).pagesColor
                            page.addPhotoPage(photo)
                            (viewModel.product as SmartAlbum).pages.add(page)
                        }
                        viewModel.saveProduct()
                        updatePrice()
                    } else if (viewModel.product is PhotoBook) {
                        val pageSizeBeforeLoad = (viewModel.product as PhotoBook).pages.size
                        // A photo book parses its bordered template id with the activity context.
                        // A WHITE border uses those bounds and the parsed id, or "" when the id is
                        // null. Any other border uses the first page design.
                        val template = TemplateParser.parseTemplate(this, (viewModel.product as PhotoBook).templatePath, (viewModel.product as PhotoBook).borderedTemplateId)
                        val isTableView = pageSizeBeforeLoad % 2 == 0
                        photos.forEach { photo ->
                            val page = if ((viewModel.product as PhotoBook).border == PhotoBook.Border.WHITE) {
                                Page(PageDesign(template.bounds)).also { it.templateId = template.templateId ?: "" }
                            } else {
                                Page((viewModel.product as PhotoBook).pageDesigns[0])
                            }
                            page.backgroundColor = (viewModel.product as PhotoBook).pagesColor
                            page.addPhotoPage(photo)
                            (viewModel.product as PhotoBook).pages.add(page)
                            (viewModel.product as PhotoBook).addPhoto(photo)
                        }

                        // The first added page shares its sheet with the last existing page, so it takes that background
                        if (isTableView) {
                            (viewModel.product as PhotoBook).pages[pageSizeBeforeLoad].backgroundColor = (viewModel.product as PhotoBook).pages[pageSizeBeforeLoad - 1].backgroundColor
                        }

                        viewModel.saveProduct()
                        updatePrice()
                    }
                    // The new photos are also recorded on the product (a photo book's were added
                    // above), and it is saved again once the type-specific pages are added.
                    if (viewModel.product !is PhotoBook) viewModel.product?.addPhotos(photos)

                    // This runs after the type-specific branch for every product, so the list is
                    // hidden and the photos reloaded even when the product matched no branch.
                    viewModel.loadPhotos()
                    viewModel.saveProduct()
                    loadingVisible()
                    binding.albumRecyclerView.adapter?.notifyDataSetChanged()
                }
            } else if (viewModel.product is SmartAlbum) {
                // The selection was cancelled, so the stored product is read back. If
                // incrementClicked had raised the count, for example from 20 to 30 pages while 20
                // pages exist, the count no longer matches the pages and 20 is restored.
                viewModel.updateProduct()
                if ((viewModel.product as SmartAlbum).pagesCount.count != (viewModel.product as SmartAlbum).pages.size && previousProductPageCount != null) {
                    (viewModel.product as SmartAlbum).pagesCount = previousProductPageCount ?: return
                    previousProductPageCount = null
                    viewModel.saveProduct()
                }
                // The price and list are refreshed whether or not the count was restored.
                updatePrice()
                loadingVisible()
                viewModel.loadPhotos()
                binding.albumRecyclerView.adapter?.notifyDataSetChanged()

            }
        } else if (requestCode == BACKGROUND_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("background") as? String)?.let { background ->
                when (viewModel.product) {
                    is Album -> {
                        (viewModel.product as Album).pagesColor = background
                        // Album and PhotoBook each keep their own pagesColor, so both branches set
                        // the product colour and repaint every existing page. Other product types
                        // are saved unchanged.
                        for (page: Page in (viewModel.product as Album).pages) {
                            page.backgroundColor = background
                        }
                    }
                    is PhotoBook -> {
                        (viewModel.product as PhotoBook).pagesColor = background
                        for (page: Page in (viewModel.product as PhotoBook).pages) {
                            page.backgroundColor = background
                        }
                    }
                }
                viewModel.saveProduct()
                binding.albumRecyclerView.adapter?.notifyDataSetChanged()
            }
        } else if (requestCode == TEMPLATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("template") as? Template)?.let { templateSelected ->
                viewModel.product?.let { product ->
                    var templateCodeSelected = templateSelected.templateId ?: ""
                    // The previous template is read from the product before it is overwritten a
                    // few lines below. It decides whether currentPages is the page count or the
                    // product's minimum photo count.
                    val templateSelectedAux: Template?
                    var newPages = product.getMinPhotosCount(this)
                    // Read from the product as it was before this selection. It is the page count
                    // stored the last time a template was chosen, with 0 when none was stored.
                    var pagesNumberOldAux = 0
                    when (product) {
                        is Album -> {
                            templateSelectedAux = product.templateSelected
                            pagesNumberOldAux = product.pagesNumberOldAux ?: 0
                        }
                        is PhotoBook -> {
                            templateSelectedAux = product.templateSelected
                            pagesNumberOldAux = product.pagesNumberOldAux ?: 0
                        }
                        else -> {
                            templateSelectedAux = null
                        }
                    }
                    var oldTemplates = 0
                    var minPhotos: Int
                    val currentPages: Int

                    if (templateSelectedAux != null) {
                        val templateCodeSelectedOld = templateSelectedAux.templateId ?: ""
                        // With a previous template, currentPages is the page count, or the photo
                        // count for types other than Album and PhotoBook. Without one it falls
                        // back to getMinPhotosCount.
                        currentPages = when (product) {
                            is Album -> product.pages.size
                            is PhotoBook -> product.pages.size
                            else -> product.photos.size
                        }
                        if (templateCodeSelected == templateCodeSelectedOld) {
                            oldTemplates = pagesNumberOldAux
                        }
                        templateSelectedAux.items?.size
                    } else {
                        currentPages = newPages
                    }

                    // The new template and the current page count are stored on the product before
                    // any photos are asked for. The REQUEST_CODE_DEFAULT_TEMPLATE branch reads the
                    // template back from the product, not from this local.
                    when (product) {
                        is Album -> {
                            product.templateSelected = templateSelected
                            product.pagesNumberOldAux = product.pages.size
                        }
                        is PhotoBook -> {
                            product.templateSelected = templateSelected
                            product.pagesNumberOldAux = product.pages.size
                        }
                    }

                    // A template with one slot, or one whose items list is null, takes one photo
                    // per page. Surplus photos are cut to the page count, so 10 pages with 14
                    // photos keeps the first 10.
                    if ((templateSelected.items?.size ?: 1) == 1) {
                        minPhotos = when (product) {
                            is Album -> product.pages.size
                            is PhotoBook -> product.pages.size
                            else -> newPages
                        }
                        if (product.photos.size > minPhotos) {
                            val newPhotos = ArrayList<Photo>()
                            for (i in 0 until minPhotos) {
                                newPhotos.add(product.photos[i])
                            }
                            product.clearPhotos()
                            product.addPhotos(newPhotos)
                        }
                    } else {
                        // For multi-slot templates, photos are cut only when they exceed pages
                        // times slots. With 10 pages and 2 slots, 25 photos are cut to 20, but 12
                        // photos are kept.
                        val pagesCount = when (product) {
                            is Album -> product.pages.size
                            is PhotoBook -> product.pages.size
                            else -> 1
                        }

                        if (pagesCount * (templateSelected.items?.size ?: 1) < product.photos.size) {
                            val newPhotos = ArrayList<Photo>()
                            for (i in 0 until currentPages * (templateSelected.items?.size ?: 1)) {
                                if (i < product.photos.size) {
                                    newPhotos.add(product.photos[i])
                                } else {
                                    break
                                }
                            }
                            product.clearPhotos()
                            product.addPhotos(newPhotos)
                        }
                        // After any trimming, minPhotos is the number of photos the product still
                        // holds.
                        minPhotos = product.photos.size
                    }

                    // newPages is the number of slots the new template needs across all pages. For
                    // example, 10 pages times 2 slots is 20.
                    newPages = when (product) {
                        is Album -> product.pages.size * (templateSelected.items?.size ?: 1)
                        is PhotoBook -> product.pages.size * (templateSelected.items?.size ?: 1)
                        else -> newPages
                    }

                    // If the photos already fill every slot, the template is applied at once.
                    // Otherwise the user picks the shortfall, for example 20 - 12 = 8 photos, and
                    // the template is applied when that selection returns.
                    if (newPages == minPhotos) {
                        changeProductTemplate(templateSelected)
                    } else {
                        product.photos?.let {
                            val photosToSelect = newPages - minPhotos
                            startAlbumSelectionActivity(
                                this,
                                photosToSelect,
                                ArrayList(),
                                false,
                                false,
                                ArrayList(it),
                                REQUEST_CODE_DEFAULT_TEMPLATE
                            )
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_DEFAULT_TEMPLATE && resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>)?.let { photos ->
                viewModel.product?.let { product ->
                    val templateSeleted: Template? = when (product) {
                        is Album -> product.templateSelected
                        is PhotoBook -> product.templateSelected
                        else -> null
                    }
                    // The template stored on the product by the TEMPLATE_REQUEST_CODE branch is
                    // applied only after the extra photos are added.
                    templateSeleted?.let { template ->
                        product.addPhotos(photos)
                        changeProductTemplate(template)
                    }
                }
            }
        }
    }

    /**
     * Sets the template path, then each page's template id and a fresh PageDesign built from the
     * template bounds. Next the view model reorders the photos for the template's slot count, and
     * finally the product is saved and the photos reloaded.
     */
    private fun changeProductTemplate(templateSelected: Template) {
        when (viewModel.product) {
            is Album -> {
                templateSelected.templatePath?.let { newPath ->
                    (viewModel.product as? Album)?.let { album ->
                        album.templatePath = newPath
                    }
                }
                templateSelected.templateId?.let { newTemplate ->
                    (viewModel.product as? Album)?.let { album ->
                        album.pages?.forEach { page ->
                            page.templateId = newTemplate
                            page.selectedDesign = PageDesign(templateSelected.bounds)
                        }
                    }
                }
            }
            is PhotoBook -> {
                templateSelected.templatePath?.let { newPath ->
                    (viewModel.product as? PhotoBook)?.let { photoBook ->
                        photoBook.templatePath = newPath
                    }
                }
                templateSelected.templateId?.let { newTemplate ->
                    (viewModel.product as? PhotoBook)?.let { album ->
                        album.pages?.forEach { page ->
                            page.templateId = newTemplate
                            page.selectedDesign = PageDesign(templateSelected.bounds)
                        }
                    }
                }
            }
        }
        // A template with a null items list counts as one slot per page, the same rule used when
        // the template was selected.
        viewModel.sortPhotosByTemplatesSize(templateSelected.items?.size ?: 1)
        viewModel.saveProduct()

        // The list is hidden while the photos reload into the new layout.
        loadingVisible()
        viewModel.loadPhotos()
        binding.albumRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * When editing a cart item, the dialog's first button saves the changes and the second closes
     * without saving. For a new product, save adds it to the cart, and discard records a Back
     * event and opens the main screen.
     */
    override fun onBackPressed() {
        if (viewModel.editing) {
            ShoppingCartDialog(this).apply {
                listener = object : ShoppingCartDialog.Listener {
                    override fun firstButtonAction() {
                        saveProduct()
                    }

                    override fun secondButtonAction() {
                        this@PreviewActivity.finish()
                    }
                }
            }.show()
        } else {
            ExitProductDialog(this).apply {
                listener = object : ExitProductDialog.Listener {
                    override fun save() {
                        saveProduct()
                    }

                    override fun discardProduct() {
                        trackEvent(GAEnums.GALabels.Back.value)
                        startMainActivity(this@PreviewActivity)
                    }
                }
            }.show()
        }
    }

    /**
     * Sets up the toolbar, labels, the order button, the loading observers and, for photo books
     * and albums, drag reordering. The list adapter itself is attached separately by
     * setUpAlbumAdapter or setUpCalendarAdapter.
     */
    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.crossImagePreview.setOnClickListener { closeHelpView() }


        // StandardAlbum and PhotoBook get a close icon. Every other product, smart albums and
        // calendars included, gets a back arrow.
        when (viewModel.product) {
            is StandardAlbum, is PhotoBook -> {
                binding.toolbar.apply {
                    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_close, theme)
                    icon?.mutate()
                    icon?.setTint(resources.getColor(R.color.navigation_icons))
                    navigationIcon = icon
                }
                if (viewModel.product is StandardAlbum) {
                    binding.paperTextView.text =
                            if ((viewModel.product as StandardAlbum).isPhotosPaper) {
                                getString(R.string.printing_type_photographic)
                            } else {
                                getString(R.string.printing_type_digital)
                            }
                    binding.paperTextView.visibility = View.VISIBLE
                }
            }
            else -> {
                binding.toolbar.apply {
                    val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_back, theme)
                    icon?.mutate()
                    icon?.setTint(resources.getColor(R.color.navigation_icons))
                    navigationIcon = icon
                }
            }
        }

        binding.titleTextView.text = viewModel.product?.name
        binding.albumRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)


        (viewModel.product is PhotoBook).let { isPhotoBook ->
            if (isPhotoBook) {
                binding.loadingTextView.text = getString(R.string.creating_photobook)
            } else if (viewModel.product is Calendar) {
                binding.loadingTextView.text = getString(R.string.creating_calendar)
            }
            updatePrice()

            binding.understoodHelpButton?.setOnClickListener {
                closeHelpView()
            }

            // A new StandardAlbum must pick a printing type first, and that screen's result
            // completes the order. Every other case saves, which finishes the activity, and then
            // tracks the order.
            binding.orderButton.setOnClickListener {
                if (viewModel.product is StandardAlbum && !viewModel.editing) {
                    startPrintingTypeActivity(this, viewModel.editing, REQUEST_CODE_PRINTING_TYPE)
                } else {
                    saveProduct()
                    trackEvent(GAEnums.GALabels.Order.value)
                    // While editing, the add-to-cart event is sent only when
                    // productCodeHasChange() reports a changed product code.
                    if (!viewModel.editing || (viewModel.editing && viewModel.productCodeHasChange())) {
                        viewModel.product?.let {
                            ProductTracker.sendAddToCartTrackingEvent(this, it, it.getPriceCode(this).code, it.getPrice(this))
                        }
                    }
                }
            }


            viewModel.photoLoadingProgress.observe(this) { progress ->
                binding.loadingProgressBar.progress = progress
            }

            // The first value says whether loading failed, and a second value of 1 selects the
            // memory message. Accepting the dialog closes the preview.
            viewModel.photoLoadingError.observe(this) { photoError ->
                if (photoError.first) {
                    AlertDialog.Builder(this)
                            .setMessage(if (photoError.second == 1) R.string.error_available_memory else R.string.photo_download_error)
                            .setPositiveButton(R.string.accept) { dialog, _ ->
                                dialog.dismiss()
                                finish()
                            }.show()
                }
            }

            // The finished signal is handed to PreviewActivityFinishedCallback along with the
            // product and this activity.
            viewModel.photoLoadingFinished.observe(this, PreviewActivityFinishedCallback(viewModel.product, this))

            viewModel.product?.let {
                // A content-viewed event is sent each time setUpViews runs.
                ProductTracker.sendContentViewedTrackingEvent(this, it, it.getPriceCode(this).code, it.getPrice(this))
            }

            if (isPhotoBook || viewModel.product is Album) {
                itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
                    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                        // Adapter positions below 2 and the one right after lastSheetIndex() never
                        // move. With lastSheetIndex() = 10, positions 0, 1 and 11 are fixed, 2 to
                        // 9 drag up and down, and 10 drags only when canMoveLastSheet() allows it.
                        val dragFlags = if (viewHolder.adapterPosition < 2 || viewHolder.adapterPosition == viewModel.lastSheetIndex() + 1) {
                            ItemTouchHelper.Callback.makeMovementFlags(0, 0)
                        } else {
                            if (viewHolder.adapterPosition == viewModel.lastSheetIndex() - 1 && !viewModel.canMoveLastSheet()) {
                                ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                            } else {
                                if (viewHolder.adapterPosition == viewModel.lastSheetIndex()) {
                                    if (viewModel.canMoveLastSheet()) {
                                        ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                                    } else {
                                        ItemTouchHelper.Callback.makeMovementFlags(0, 0)
                                    }
                                } else {
                                    ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                                }
                            }
                        }

                        return dragFlags
                    }

                    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                        val fromPosition = viewHolder.adapterPosition
                        val toPosition = target.adapterPosition

                        // A sheet moves only onto targets from 2 to lastSheetIndex() - 1, or onto
                        // the last sheet when canMoveLastSheet() allows it. The view model moves
                        // the sheet before the adapter is told, so a rebind reads the new order.
                        if (toPosition > 1 && toPosition < viewModel.lastSheetIndex()) {
                            viewModel.moveSheet(fromPosition, toPosition)
                            binding.albumRecyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
                        } else if (toPosition == viewModel.lastSheetIndex()) {
                            if (viewModel.canMoveLastSheet()) {
                                viewModel.moveSheet(fromPosition, toPosition)
                                binding.albumRecyclerView.adapter?.notifyItemMoved(fromPosition, toPosition)
                            }
                        }

                        // True is returned even when the move was refused.
                        return true
                    }

                    // Runs when a drag ends. The transparency flag goes back to 1.0 and visible
                    // sheets are set to full opacity and have their page text renumbered from
                    // position - 1. Items with no view holder are rebound so they read the flag
                    // through the listener.
                    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                        super.clearView(recyclerView, viewHolder)

                        binding.albumRecyclerView.adapter?.let { adapter ->
                            val position = adapter.itemCount

                            viewModel.setTransparency = 1.0f
                            for (i in 0 until position) {
                                val holder = binding.albumRecyclerView.findViewHolderForAdapterPosition(i)
                                if (holder != null) {
                                    if (holder is AlbumAdapter.SheetViewHolder) {
                                        holder.itemView.alpha = 1.0f
                                        holder.updatePageText(holder.adapterPosition - 1)
                                    }
                                } else {
                                    binding.albumRecyclerView.adapter?.notifyItemChanged(i)
                                }
                            }

                        }
                    }

                    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                        when (actionState) {
                            ItemTouchHelper.ACTION_STATE_IDLE -> {}
                            else -> {
                                if (viewHolder is AlbumAdapter.SheetViewHolder) {

                                    // When a drag starts, the flag is set to 0.6 before rebinding
                                    // so off-screen items also come back dimmed. Every visible
                                    // sheet except the one being dragged is dimmed at once.
                                    viewModel.setTransparency = 0.6f
                                    binding.albumRecyclerView.adapter?.let { adapter ->
                                        val position = adapter.itemCount

                                        for (i in 0 until position) {
                                            val holder = binding.albumRecyclerView.findViewHolderForAdapterPosition(i)
                                            if (holder != null) {
                                                if (holder is AlbumAdapter.SheetViewHolder && i != viewHolder.adapterPosition) {
                                                    holder.itemView.alpha = 0.6f
                                                }
                                            } else {
                                                binding.albumRecyclerView.adapter?.notifyItemChanged(i)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        super.onSelectedChanged(viewHolder, actionState)
                    }

                    // Sheets can only be dragged, never swiped away, so onSwiped has nothing to
                    // do.
                    override fun isItemViewSwipeEnabled() = false

                    override fun isLongPressDragEnabled() = true

                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

                })

                itemTouchHelper?.attachToRecyclerView(binding.albumRecyclerView)
            }
        }
    }

    /**
     * Chooses the help image from the device language upper-cased with the default locale, picking
     * the album or book variant. For example "en" selects the English image, and a language
     * without its own image falls back to the Spanish one.
     */
    private fun setHelpView(type: String): Int {
        val deviceLanguage = Locale.getDefault().language
        when (deviceLanguage.uppercase(Locale.getDefault())) {
            "ES" -> {
                if (type == ALBUM) {
                    return R.drawable.ayuda_albumes_es
                } else {
                    return R.drawable.ayuda_libros_es
                }
            }
            "EN" -> {
                if (type == ALBUM) {
                    return R.drawable.ayuda_albumes_en
                } else {
                    return R.drawable.ayuda_libros_en
                }
            }
            "FR" -> {
                if (type == ALBUM) {
                    return R.drawable.ayuda_albumes_fr
                } else {
                    return R.drawable.ayuda_libros_fr
                }
            }
            "PT" -> {
                if (type == ALBUM) {
                    return R.drawable.ayuda_albumes_pt
                } else {
                    return R.drawable.ayuda_libros_pt
                }
            }
            "DE" -> {
                if (type == ALBUM) {
                    return R.drawable.ayuda_albumes_de
                } else {
                    return R.drawable.ayuda_libros_de
                }
            }
            else -> {
                if (type == ALBUM) {
                    return R.drawable.ayuda_albumes_es
                } else {
                    return R.drawable.ayuda_libros_es
                }
            }
        }
    }

    /**
     * The image is chosen only for Album and PhotoBook. Calendars open the help layout without
     * loading an image. Glide failures raised here are printed and do not stop the layout from
     * showing.
     */
    fun showHelpView() {
        viewModel?.let {
            it.product?.let { product ->
                try {
                    when (product) {
                        is Album -> if (setHelpView(ALBUM) != 0)
                            Glide.with(this)
                                .load(setHelpView(ALBUM))
                                .into(binding.imageHelp)
                        is PhotoBook -> if (setHelpView(PreviewActivity.BOOK) != 0)
                            Glide.with(this)
                                .load(setHelpView(PreviewActivity.BOOK))
                                .into(binding.imageHelp)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        binding.helpLayout?.visibility = View.VISIBLE
        // The order button cannot be clicked while help is shown. closeHelpView turns it back on
        // when its fade ends.
        binding.orderButton.isClickable = false
        // Fades from the layout's current alpha up to fully opaque over 450 ms.
        ObjectAnimator.ofFloat(binding.helpLayout, View.ALPHA, 1f).setDuration(450).start()

    }

    /**
     * Fades the help layout out over 300 ms. Only the end callback hides the layouts and turns the
     * order button back on, so a cancelled fade leaves them as they are.
     */
    private fun closeHelpView() {
        val transition = AnimatorSet()
        transition.duration = 300
        transition.playTogether(ObjectAnimator.ofFloat(binding.helpLayout, View.ALPHA, 0f))
        transition.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                binding.disableAllViewsButton?.visibility = View.GONE
                binding.helpLayout?.visibility = View.GONE
                binding.orderButton.isClickable = true
            }
        })
        transition.start()

    }

    /**
     * INVISIBLE keeps the list's and button's space in the layout while the progress views are
     * shown.
     */
    private fun loadingVisible() {
        binding.loadingTextView.visibility = View.VISIBLE
        binding.loadingProgressBar.visibility = View.VISIBLE
        binding.albumRecyclerView.visibility = View.INVISIBLE
        binding.orderButton.visibility = View.INVISIBLE
    }

    /**
     * Photos are pushed into the product before it is written. An edited product replaces its cart
     * entry, a new one is added, and the current product is cleared in both cases.
     */
    private fun saveProduct() {
        viewModel.updatePhotos()

        viewModel.product?.let {
            if (viewModel.editing) {
                SharedPreferencesManager(this).editProductShoppingCart(it)
            } else {
                SharedPreferencesManager(this).addProductSoppingCart(it)
            }
        }

        SharedPreferencesManager(this).setCurrentProduct(null)
        // While editing, the caller gets RESULT_OK. Otherwise the app goes to the cart, passing
        // along the cross-selling flag when it is set.
        if (viewModel.editing) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            if (viewModel.isCrossSellingProduct) finishToMain(BaseActivity.Destination.CART, isCrossSellingProduct = true)
            else finishToMain(BaseActivity.Destination.CART)
        }
    }

    /**
     * A photo book's price arrives through observed LiveData from the view model. Other products
     * are priced at once: a smart album by page-count tier, a standard album by photo cap, and
     * anything else by its first listed price. A null price leaves the button text unchanged.
     */
    fun updatePrice() {
        viewModel.product?.let { product ->
            when (product) {
                is PhotoBook -> {
                    viewModel.getPhotoBookPrice().observe(this) { price ->
                        showPrice(price)
                    }
                }
                else -> {
                    showPrice(when (product) {
                        is SmartAlbum -> product.priceForPagesCount(product.pagesCount)
                        is StandardAlbum -> product.priceForPhotosCap(product.getCurrentPhotosCap(this))
                        else -> product.prices.values.firstOrNull()
                    })
                }
            }
        }
    }


    /**
     * Prefers the discounted value and falls back to the standard one, with two decimals.
     * String.format uses the default locale, so a Spanish device shows 12,50 rather than 12.50.
     */
    private fun showPrice(price: Price?) {
        price?.let {
            it.discountedValue?.toFloat()?.let {
                binding.orderButton.text = getString(R.string.finish, String.format("%.2f", price.discountedValue))
            } ?: run {
                binding.orderButton.text = getString(R.string.finish, String.format("%.2f", price.standardValue))
            }
        }
    }

    /**
     * Compares the requested page count with the current one, which is counted only for
     * StandardAlbum and PhotoBook and is 0 otherwise. Going from 20 to 24 asks for 4 more photos.
     * Going from 20 to 16 opens the delete dialog for 4 pages. An equal count does nothing.
     */
    private fun editNumPages() {
        EditNumPagesDialog(this)
                .apply {
                    setValues(viewModel.product)
                    listener = object : EditNumPagesDialog.Listener {
                        override fun apply(numPages: Int) {
                            var actualNumPages = 0
                            if (viewModel.product is StandardAlbum) {
                                actualNumPages = (viewModel.product as StandardAlbum).pages.size
                            } else if (viewModel.product is PhotoBook) {
                                actualNumPages = (viewModel.product as PhotoBook).pages.size
                            }

                            if (numPages > actualNumPages) {
                                viewModel.product?.photos?.let { photos ->
                                    startAlbumSelectionActivity(this@PreviewActivity, numPages - actualNumPages, arrayListOf(), false, false, ArrayList(photos), REQUEST_CODE_PHOTO)
                                }
                            } else if (numPages < actualNumPages) {
                                DeletePagesDialog(this@PreviewActivity)
                                    .apply {
                                        setValues(actualNumPages - numPages)
                                        listener = EditNumPagesDeleteListener(this@PreviewActivity, actualNumPages, numPages)
                                        show()
                                    }
                            }
                        }
                    }
                }.show()
    }

    /**
     * Builds the album adapter with a listener that reads and writes the shared view model state:
     * product, cover reset flag, transparency, sheet moves and the coroutine scope for face work.
     */
    fun setUpAlbumAdapter() {
        albumAdapter = AlbumAdapter(this, object : AlbumAdapter.Listener {
            override fun provideProduct(): Product? = viewModel.product

            override fun resetCover(): Boolean = viewModel.resetCover

            override fun coverDidReset() {
                viewModel.resetCover = false
            }

            override fun editCoverClicked() {
                startCoverEditionActivity(this@PreviewActivity, true, COVER_EDITION_REQUEST_CODE, enableChangeBackgroundOption = true)
                trackEvent("edit cover")
            }

            // Only positions inside the page list open the page editor. The product is saved first
            // so the editor works on the latest state.
            override fun photoImageClicked(position: Int) {
                val maxPages = if (viewModel.product is Album) {
                    (viewModel.product as Album).pages.size
                } else {
                    (viewModel.product as PhotoBook).pages.size
                }

                if ((position >= 0) && (position < maxPages)) {
                    viewModel.saveProduct()
                    startPageEditionActivity(this@PreviewActivity, position, PAGE_EDITION_REQUEST_CODE)
                }
            }

            override fun incrementClicked() {
                when (viewModel.product) {
                    is SmartAlbum -> {
                        // Moves a smart album to the next PagesCount value, keeping the old one so
                        // a cancelled selection can restore it. If the count goes from N to M
                        // pages while N pages exist, M - N photos are requested.
                        val currentPulsePageCountIndex = SmartAlbum.PagesCount.values().indexOf((viewModel.product as SmartAlbum).pagesCount)
                        val newPagesCount = SmartAlbum.PagesCount.values()[currentPulsePageCountIndex + 1]
                        previousProductPageCount = SmartAlbum.PagesCount.values()[currentPulsePageCountIndex]
                        (viewModel.product as SmartAlbum).pagesCount = newPagesCount
                        viewModel.saveProduct()
                        startAlbumSelectionActivity(this@PreviewActivity, (viewModel.product as SmartAlbum).pagesCount.count - (viewModel.product as SmartAlbum).pages.size, arrayListOf(), false, false, ArrayList((viewModel.product as SmartAlbum).photos), REQUEST_CODE_PHOTO)
                        trackEvent("increase to ${newPagesCount.count} photos")
                    }
                    is StandardAlbum, is PhotoBook -> {
                        // Standard albums and photo books change their size through the same
                        // dialog as the menu item.
                        editNumPages()
                        GATrackHelper.gaTrackEvent(
                            this@PreviewActivity,
                            GAEnums.GAScreenNames.Studio,
                            GAEnums.GAPageName.AlbumPreview,
                            GAEnums.GAEventCategories.Studio,
                            GAEnums.GAActions.Touch,
                            "increase photos",
                            null,
                            hashMapOf(
                                Pair(
                                    2,
                                    customDimension
                                ),
                                Pair(
                                    7,
                                    viewModel.product?.getProductionCode(this@PreviewActivity) ?: ""
                                )
                            )
                        )
                    }
                }
            }

            override fun moveSheet(fromPosition: Int, toPosition: Int) {
                viewModel.moveSheet(fromPosition, toPosition)
            }

            override fun setTransparency(): Float = viewModel.setTransparency

            // The adapter's face work runs in viewModelScope, so it is cancelled when the view
            // model is cleared.
            override fun provideFacesScope(): CoroutineScope = viewModel.viewModelScope
        })

        binding.albumRecyclerView.adapter = albumAdapter
    }

    /**
     * The calendar adapter gets the product directly and asks for it again through
     * provideCalendar, which returns null for any other type.
     */
    fun setUpCalendarAdapter() {
        binding.albumRecyclerView.adapter = CalendarAdapter(this, viewModel.product, object : CalendarAdapter.Listener {
            override fun provideCalendar(): Calendar? {
                return when (viewModel.product) {
                    is Calendar -> viewModel.product as Calendar
                    else -> null
                }
            }

            override fun resetCover(): Boolean = viewModel.resetCover

            override fun coverDidReset() {
                viewModel.resetCover = false
            }

            override fun editCoverClicked() {
                startCoverEditionActivity(this@PreviewActivity, true, COVER_EDITION_REQUEST_CODE, enableChangeBackgroundOption = true)
                trackEvent("edit cover")
            }

            // The tapped index is stored in the view model before the photo editor opens with a
            // copy of the full photo list. The result comes back through
            // MODIFY_PHOTO_REQUEST_CODE.
            override fun photoImageClicked(position: Int) {
                viewModel.product?.photos?.get(position)?.let { photo ->
                    viewModel.modifyingIndex = position
                    startModifyPhotoActivity(this@PreviewActivity, photo, null, ArrayList(viewModel.product?.photos
                            ?: emptyList()), MODIFY_PHOTO_REQUEST_CODE)
                }
            }
        })
    }

    /**
     * Every event carries dimensions 2 and 7. The Order label also adds dimensions 33, 35 and 42
     * and replaces the action with "changeProduct" when editing or "add_shopping_cart" otherwise.
     * Any other label is sent as the action unchanged.
     */
    private fun trackEvent(label: String) {
        val dimensions = hashMapOf(
                Pair(2, customDimension),
                Pair(7, viewModel.product?.getProductionCode(this@PreviewActivity) ?: "")
        )
        var action = label
        if (label == GAEnums.GALabels.Order.value) {
            dimensions[33] = GATrackHelper.getCustomDimension33(this@PreviewActivity)
            dimensions[35] = GATrackHelper.getCustomDimension35(this@PreviewActivity)
            viewModel.product?.let {
                dimensions[42] = GATrackHelper.getCustomDimension42(this@PreviewActivity, it, if (viewModel.editing) "change" else "add")
            }
            action = if (viewModel.editing) {
                "changeProduct"
            } else {
                "add_shopping_cart"
            }
        }
        GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.Preview,
                GAEnums.GAEventCategories.Studio,
                GAEnums.GAActions.Touch,
                action,
                null,
                dimensions
        )
    }

    /**
     * Used as analytics dimension 2. Album, PhotoBook and Calendar map to fixed names, and a
     * dynamic product uses its cd2 analytics value, with an empty string for anything missing.
     */
    private val customDimension get() =
        when (viewModel.product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            is Calendar -> "Calendar"
            is DynamicProductExtended -> (viewModel.product as? DynamicProductExtended)?.let { it.analytics?.cd2 ?: "" } ?: ""
            else -> ""
        }
}
