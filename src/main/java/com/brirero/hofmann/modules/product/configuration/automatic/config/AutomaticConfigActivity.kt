/*
 * Shows a screen where the user picks photos per page, number of pages and a sort order for
 * automatic filling of an album or photobook, and writes the choices into the view model.
 * setUpViews wires the controls, calls setValues to seed the page range and count from the
 * product, then builds the photos-per-page grid. The plus and minus buttons and the grid buttons
 * change view-model fields and refresh the photo-count description. Continue pushes the chosen
 * sort index, saves the product, logs the choices to analytics and returns RESULT_OK to the
 * caller. Each analytics call adds the product type as custom parameter 2.
 */
package com.brirero.hofmann.modules.product.configuration.automatic.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums.GAActions
import com.brirero.hofmann.common.tracking.GAEnums.GAEventCategories
import com.brirero.hofmann.common.tracking.GAEnums.GALabels
import com.brirero.hofmann.common.tracking.GAEnums.GAPageCategory
import com.brirero.hofmann.common.tracking.GAEnums.GAPageName
import com.brirero.hofmann.common.tracking.GAEnums.GAScreenNames
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivityAutomaticConfigBinding
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.modules.product.configuration.TypeSelectionAdapter
import com.brirero.hofmann.modules.product.configuration.TypeSelectionDialog
import kotlin.math.floor

/**
 * This Activity controls the selection of auto generation photos per page and number of pages to be generated.
 */
class AutomaticConfigActivity : BaseActivity<AutomaticConfigViewModel, ActivityAutomaticConfigBinding>(
    R.layout.activity_automatic_config
) {

    companion object {
        const val KEY_EDITING = "editing"
        /**
         * Builds the launch intent and carries the editing flag under KEY_EDITING.
         */
        fun createIntent(context: Context, editing: Boolean): Intent {
            val intent = Intent(context, AutomaticConfigActivity::class.java)
            intent.putExtra(KEY_EDITING, editing)
            return intent
        }
    }

    /**
     * Index of the sort option snapped to the centre of the order dialog: 0 for by selection, 1
     * for by date. It starts at 0 and is passed to setProductConfig on continue.
     */
    var positionInCenter = 0


    override fun onResume() {
        super.onResume()
        val product = viewModel.product
        // Any product that is neither an Album nor a PhotoBook is reported with an empty type.
        val productType = when (product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            else -> ""
        }

        val params = hashMapOf<Int, String>(2 to productType)
        GATrackHelper.gaTrackScreen(
            this, GAScreenNames.Configuration, GAPageName.Step2, GAPageCategory.Configuration,
            params
        )
    }

    // TOP BAR
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home arrow goes through onBackPressed so that it logs the same back
            // event as the system back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        trackEvent(GAActions.Touch, GALabels.Back.value)
        super.onBackPressed()
    }


    override fun setUpViews() {
        // SETUP TOOLBAR
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }

        // Setup texts
        val (toolbarText, titleText, productCode) =
            if (viewModel.product is PhotoBook)
                // Destructures the three strings in order: toolbar text, title text and the
                // product code used as the prefix of the analytics labels.
                listOf(getString(R.string.book_photos_per_page), getString(R.string.book_number_pages), "photobook")
            else
                listOf(getString(R.string.album_photos_per_page), getString(R.string.album_number_pages), "album")

        binding.toolbarTextView.text = toolbarText
        binding.titleTextView.text = titleText

        binding.orderButton.setOnClickListener { selectOrder(it as TextView) }
        binding.continueButton.setOnClickListener {
            // The sort index has to be applied before saveProduct so that the saved product
            // carries it.
            viewModel.setProductConfig(positionInCenter)
            viewModel.saveProduct()
            // Track event automatico page generation with pages and photos per page
            trackEvent(GAActions.Selection, "$productCode: pages-${viewModel.automaticInfo?.automaticConfig?.numPages}")
            trackEvent(
                GAActions.Selection,
                "$productCode: photosPages-${viewModel.automaticInfo?.automaticConfig?.maxPhotoPerPage}"
            )

            // Ordenation 0 means sorted by selection
            val sort =
                if (viewModel.automaticInfo?.automaticConfig?.ordenation == 0) "byselection" else "bydate"
            trackEvent(GAActions.Selection, "$productCode: sort-$sort")

            val resultIntent = Intent()
            // Tells the caller to go next to the album photo selection screen.
            resultIntent.putExtra("destination", BaseActivity.Destination.ALBUM_SELECTION)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
        binding.lessButton.setOnClickListener {
            // Steps down by interval only while the result stays at or above minPages. For
            // example, with numPages 24, interval 12 and minPages 24, nothing changes.
            if (viewModel.numPages - viewModel.interval >= viewModel.minPages) {
                viewModel.numPages -= viewModel.interval
                val product = viewModel.product
                if (product is SmartAlbum) {
                    // Maps the new count onto the SmartAlbum enum, and any count matching none of
                    // the three falls back to _24.
                    product.pagesCount = when (viewModel.numPages) {
                        (SmartAlbum.PagesCount._24.count) -> SmartAlbum.PagesCount._24
                        (SmartAlbum.PagesCount._36.count) -> SmartAlbum.PagesCount._36
                        (SmartAlbum.PagesCount._48.count) -> SmartAlbum.PagesCount._48
                        else -> SmartAlbum.PagesCount._24
                    }
                }
                binding.numPagesTextView.text = viewModel.numPages.toString()
            }
            // Runs even when the bound blocked the change, so the description is always refreshed.
            updateDescription()
        }
        binding.plusButton.setOnClickListener {
            // Mirrors the minus button: steps up by interval only while the result stays at or
            // below maxPages.
            if (viewModel.numPages + viewModel.interval <= viewModel.maxPages) {
                viewModel.numPages += viewModel.interval
                val product = viewModel.product
                if (product is SmartAlbum) {
                    product.pagesCount = when (viewModel.numPages) {
                        (SmartAlbum.PagesCount._24.count) -> SmartAlbum.PagesCount._24
                        (SmartAlbum.PagesCount._36.count) -> SmartAlbum.PagesCount._36
                        (SmartAlbum.PagesCount._48.count) -> SmartAlbum.PagesCount._48
                        else -> SmartAlbum.PagesCount._24
                    }
                }
                binding.numPagesTextView.text = viewModel.numPages.toString()
            }
            updateDescription()
        }

        // Runs before fillContainerLayout, and sets the range and starting count that the plus and
        // minus handlers read.
        setValues(viewModel.product)
        viewModel.checkTemplates()
        fillContainerLayout()
    }

    /**
     * Update values of top text indicating number of pages and description between total pages and actual number of pages.
     * Update to minimum number of pages if default value isn't correct.
     */
    fun setValues(product: Product?) {
        // Get pages for current product
        val minPages = when {
            // A SmartAlbum bounds its range by page counts, and other products by their
            // photo-count limits. A null product gets 0 to Int.MAX_VALUE.
            product is SmartAlbum -> product.minPageCount
            product != null -> product.getMinPhotosCount(this)
            else -> 0
        }
        val maxPages = when {
            product is SmartAlbum -> product.maxPageCount
            product != null -> product.getMaxPhotosCount(this)
            else -> Int.MAX_VALUE
        }

        // Set number pages to default value
        val defaultNumPages =
            viewModel.automaticInfo?.defaultNumPages?.let { if (minPages > it || it > maxPages) minPages else it }

        // Change parameters depending on product type in configuration
        when {
            product is Album -> {
                viewModel.minPages = minPages
                viewModel.maxPages = maxPages
                // Only albums get a step interval from the product. For photobooks the view
                // model's interval is left as it is.
                viewModel.interval = product.getPagesInterval(this)
                viewModel.numPages = defaultNumPages ?: viewModel.minPages
            }
            product is PhotoBook -> {
                viewModel.minPages = minPages
                viewModel.maxPages = maxPages
                viewModel.numPages = defaultNumPages ?: viewModel.minPages
            }
        }
        // Set number of pages into middle upper section
        binding.numPagesTextView.text = (defaultNumPages ?: viewModel.numPages).toString()
        updateDescription()
    }


    /**
     * Fills grid with buttons with number of photos per page in relation to width of screen (responsive)
     */
    private fun fillContainerLayout() {

        val containerLayout = binding.containerLayout
        val layout = GridLayout(this)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layout.layoutParams = params
        layout.clipToPadding = false
        layout.clipChildren = false
        // Uses the full physical screen width, not the width of the container.
        val gridWidthPx = Resources.getSystem().displayMetrics.widthPixels

        // Reserve 80dp per button plus 60px for its margins
        val buttonWidth80dpPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            80.0f,
            layout.resources.displayMetrics
        )
        // Number of buttons per row. For example, on a 1080 px screen at density 2.625, 80 dp is
        // 210 px, and 1080 / (210 + 60) gives 4 columns.
        val maxChildInRow = floor(gridWidthPx / (buttonWidth80dpPx.toDouble() + 60)).toInt()

        var row = 0
        var col = 0
        viewModel.automaticInfo?.photoPage?.forEach {
            val button = Button(this)
            val layoutParams = GridLayout.LayoutParams()
            layoutParams.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                45.0f,
                button.resources.displayMetrics
            ).toInt()

            layoutParams.width =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    80.0f,
                    button.resources.displayMetrics
                ).toInt()

            layoutParams.setMargins(15, 15, 15, 15)
            // 17 is Gravity.CENTER.
            layoutParams.setGravity(17)

            layoutParams.columnSpec = GridLayout.spec(col)
            layoutParams.rowSpec = GridLayout.spec(row)
            button.layoutParams = layoutParams


            // Preselect the one photo per page option
            if (it == 1) {
                button.setBackgroundResource(R.drawable.background_photos_per_page_clicked)
                button.setTextColor(Color.WHITE)
            } else {
                button.setTextColor(ResourcesCompat.getColor(button.resources, R.color.black, theme))
                button.setBackgroundResource(R.drawable.background_photos_per_page)
            }

            layout.clipToPadding = false
            button.isClickable = true
            button.isFocusable = true
            layout.clipChildren = false
            button.text = it.toString()
            // Set tag to read to update values
            button.tag = it
            button.gravity = 17
            button.textSize = 16f
            button.typeface = ResourcesCompat.getFont(this, R.font.open_sans)
            button.setOnClickListener { btView ->
                // Update value to selected photos per page
                viewModel.maxPhotosPerPage = btView.tag as Int
                if (btView is Button) {
                    btView.setBackgroundResource(R.drawable.background_photos_per_page_clicked)
                    btView.setTextColor(Color.WHITE)
                }
                // with current GridLayout select all childs to style the non clicked butons background
                (btView.parent as? GridLayout)?.children?.forEach { view ->
                    if (view != btView) {
                        (view as? Button)?.let { not_clicked_button ->
                            not_clicked_button.setBackgroundResource(R.drawable.background_photos_per_page)
                            not_clicked_button.setTextColor(
                                ResourcesCompat.getColor(
                                    button.resources,
                                    R.color.black,
                                    theme
                                )
                            )
                        }
                    }
                }
                // Update description below
                updateDescription()
            }
            layout.addView(button)
            // Places buttons left to right, and starts a new row when the column count reaches
            // maxChildInRow.
            col++
            if (col == maxChildInRow) {
                col = 0
                row++
            }
        }
        containerLayout.addView(layout)
    }

    private fun selectOrder(button: TextView) {
        // The list order sets the index meaning: 0 is by selection and 1 is by date, matching the
        // ordenation check used for tracking.
        val categories = mutableListOf(
            getString(R.string.album_order_selection),
            getString(R.string.album_order_date)
        )
        val dialog = TypeSelectionDialog(this, getString(R.string.album_order_title))
        val categoryAdapter = TypeSelectionAdapter(this)
        val rv = dialog.recyclerView
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val snapHelper = PagerSnapHelper()
        rv.layoutManager = layoutManager
        // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so it is cleared first.
        rv.onFlingListener = null
        snapHelper.attachToRecyclerView(rv)
        rv.adapter = categoryAdapter
        // Reopens the dialog on the option chosen last time and highlights it in the adapter.
        if (positionInCenter != -1) {
            rv.scrollToPosition(positionInCenter)
            categoryAdapter.snapPosition = positionInCenter
            categoryAdapter.notifyDataSetChanged()
        }
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With zero velocity this returns the item currently snapped, and -1 (none
                    // found) is reset to 0 so the index stays valid for setProductConfig.
                    positionInCenter = snapHelper.findTargetSnapPosition(layoutManager, 0, 0)
                    if (positionInCenter == -1) {
                        positionInCenter = 0
                    }
                    categoryAdapter.snapPosition = positionInCenter
                    categoryAdapter.notifyDataSetChanged()
                    // Shows the chosen option's label on the order button, using the first label
                    // if the index is out of range.
                    button.text = categories.getOrNull(positionInCenter) ?: categories[0]
                }
            }
        })
        categoryAdapter.submitList(categories)

        // Makes the dialog span the screen width and sit at the bottom.
        dialog.window?.attributes?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.gravity = Gravity.BOTTOM
        }
        dialog.show()

    }

    fun updateDescription() {
        // Puts the view model's total required photo count, computed from the current pages and
        // photos-per-page settings, into the description text.
        binding.description.text = getString(R.string.auto_images_required, viewModel.getTotalPhotos().toString())
    }

    private fun trackEvent(action: GAActions, label: String) {
        val product = viewModel.product
        // Uses the same product-type rule as onResume, so screen and event records share custom
        // parameter 2.
        val productType = when (product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            else -> ""
        }
        val params = hashMapOf<Int, String>(2 to productType)
        GATrackHelper.gaTrackEvent(
            this, GAScreenNames.Configuration, GAPageName.Step2, GAEventCategories.ProductConfiguration,
            action, label, null, params
        )
    }
}
