/*
 * An Android editor screen for a multi-page customisable product, from building the pages to
 * putting the finished product in the shopping cart. When the view model has no current or editing
 * product, it builds one DynamicPage per page from default template and background ids. It then
 * shows one DynamicProductPageFragment per page in a ViewPager2, with a horizontal options list
 * below and page dots above. Tapping an option either swaps the list to that option's suboptions
 * or starts another screen with a request code, and onActivityResult writes the returned photo,
 * template, background, text or clipart into viewModel.dynamicProduct. The product, the current
 * page index and the editing flag live in the view model, and every flow reads and writes them
 * there. Ordering takes a screenshot of the pager, adds or edits the product in the cart through
 * SharedPreferencesManager, and finishes the activity.
 */
package com.brirero.hofmann.modules.dynamic_product

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.transition.Slide
import android.transition.Transition
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.utils.room.entities.Option
import com.brirero.hofmann.common.utils.room.entities.SubOption
import com.brirero.hofmann.common.views.AdornersLayout
import com.brirero.hofmann.databinding.ActivityDynamicProductBinding
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.DynamicPage
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Template
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.modules.product.configuration.templates.TemplateParser
import com.brirero.hofmann.repositories.SharedPreferencesManager

/**
 * Screen class whose product state is all held in viewModel. The activity itself keeps only a
 * click timestamp, the text view being edited, the product id captured at start and the
 * custom-template flag.
 */
class DynamicProductActivity :
    BaseActivity<DynamicProductViewModel, ActivityDynamicProductBinding>(
        R.layout.activity_dynamic_product
    ) {

    /**
     * Serves fragments from a list built in advance, with one entry per page, so getFragment
     * returns the same instance that createFragment handed to ViewPager2 for that position.
     */
    inner class PageAdapter(
        fragmentActivity: FragmentActivity,
        private val fragmentList: ArrayList<DynamicProductPageFragment>
    ) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = fragmentList.size

        override fun createFragment(position: Int): Fragment = fragmentList[position]

        fun getFragment(position: Int): DynamicProductPageFragment = fragmentList[position]
    }

    /**
     * Elapsed-realtime value of the last accepted tap on an empty photo slot. photoClicked ignores
     * further taps that come within 1000 ms of it.
     */
    private var lastClickTime = 0L
    /**
     * Image view of the existing text being edited. goToTextEditor hides it during the screenshot,
     * and the TEXT_REQUEST_CODE result removes it from its parent; null means the editor result is
     * added as new text.
     */
    var editingImageView: ImageView? = null

    private lateinit var optionsAdapter: DynamicProductOptionsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * productId as first read in initDynamicProduct. The template, background and clipart flows
     * overwrite productId, and this value is written back after background and template results,
     * in onResume and on restore.
     */
    private var originalProductId: String = ""
    /**
     * Set when a template comes back from template selection. A format change clears it, and so
     * does a size change that drops moment default resources; size changes pass its negation to
     * each fragment's updateSize, so a chosen template is kept instead of replaced.
     */
    private var hasCustomTemplate = false

    /**
     * Order matters here. initDynamicProduct builds the pages before setupViewPagerAdapter creates
     * their fragments, and setupAdapter creates optionsAdapter and layoutManager before
     * initListeners uses them. onRestoreInstanceState runs this whole sequence again after
     * reinitialising the view model.
     */
    override fun setUpViews() {
        setupToolbar()

        initDynamicProduct()
        setupAdapter()
        setupViewPagerAdapter()
        initListeners()
        initObservers()

        // Sets the price text on the order button before any option is touched.
        updatePrice()

        // Sends one content-viewed event per setUpViews call, carrying the dynamic price code and
        // the price.
        viewModel.dynamicProduct?.let {
            ProductTracker.sendContentViewedTrackingEvent(
                this,
                it,
                it.getDynamicPriceCode(this),
                it.getPrice(this)
            )
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        binding.toolbar.navigationIcon = getDrawable(R.drawable.ic_back)?.apply {
            mutate()
            setTint(ContextCompat.getColor(this@DynamicProductActivity, R.color.navigation_icons))
        }

        binding.titleTextView.text = viewModel.dynamicProduct?.name

        // The "page n of m" subtitle is made visible only for products with more than one page;
        // single-page products leave it as the layout sets it.
        if (viewModel.dynamicProduct?.code?.pagesNumber != null &&
            viewModel.dynamicProduct?.code?.pagesNumber!! > 1) {
            binding.subTitleTextView.visibility = View.VISIBLE
            updateToolbarTitle()
        }
    }

    private fun updateToolbarTitle() {
        // Page numbers shown to the user start at 1. For example, currentPageIndex 0 on a 3-page
        // product passes 1 and 3 to the format string.
        binding.subTitleTextView.text = getString(
            R.string.dynamic_product_count,
            viewModel.currentPageIndex + 1,
            viewModel.dynamicProduct?.code?.pagesNumber
        )
    }

    /**
     * Builds fresh pages only when the view model holds neither a current nor an editing product,
     * so a reopened or edited product keeps its pages. The done button is refreshed in both cases.
     */
    private fun initDynamicProduct() {
        // A null productId becomes the string "null" here, which is not empty, so onResume will
        // still write it back.
        originalProductId = viewModel.dynamicProduct?.productId.toString()
        if (viewModel.currentProduct == null && viewModel.editingProduct == null) {
            viewModel.dynamicProduct?.code?.pagesNumber?.let { pages ->
                val pagesList = ArrayList<DynamicPage>()

                val currentSize = viewModel.dynamicProduct?.selectedSize
                // Template ids come first from viewModel.defaultTemplates, keyed by selected
                // format and then by size. When either lookup misses, they come from the selected
                // size's comma-separated defaultTemplate, so "a,b" gives ["a", "b"]. Backgrounds
                // below are resolved the same way.
                val defaultTemplatesList = viewModel.defaultTemplates[viewModel.dynamicProduct?.selectedFormatValue]?.get(viewModel.dynamicProduct?.selectedSizeValue)
                    ?: currentSize?.defaultTemplate!!.split(",")
                val defaultBackgroundsList = viewModel.defaultBackgrounds[viewModel.dynamicProduct?.selectedFormatValue]?.get(viewModel.dynamicProduct?.selectedSizeValue)
                    ?: currentSize?.defaultBackground!!.split(",")

                // Page i takes the i-th id, and a shorter list makes the extra pages reuse the
                // first one. For 3 pages, [t1, t2] yields t1, t2, t1 and [t1] yields t1 three
                // times.
                for (i in 0 until pages) {
                    val templateId = try {
                        defaultTemplatesList[i]
                    } catch (e: IndexOutOfBoundsException) {
                        defaultTemplatesList[0]
                    }
                    val backgroundId = try {
                        defaultBackgroundsList[i]
                    } catch (e: IndexOutOfBoundsException) {
                        defaultBackgroundsList[0]
                    }
                    // Each page's initial design holds only the bounds parsed from the template
                    // file at templatePath for that template id.
                    val page = PageDesign(
                        TemplateParser.parseTemplate(
                            this,
                            viewModel.dynamicProduct?.templatePath.toString(),
                            templateId
                        ).bounds
                    )
                    val dynamicPage = DynamicPage(page).apply {
                        this.templateId = templateId
                        this.backgroundId = backgroundId
                    }
                    pagesList.add(dynamicPage)
                }

                // Replaces the product's page list as a whole rather than merging with existing
                // pages.
                viewModel.dynamicProduct?.pages = pagesList
            }
        }

        updateDoneButton()
    }

    /**
     * Runs only when formProductId returns a value, which is stored as elementId. It shows the
     * first helper image, and only when the helper has at least one path. Alpha is reset to 1
     * because closeHelp leaves the overlay faded to 0.
     */
    private fun showHelpView() {
        val format = viewModel.formProductId()
        if (format != null) {
            viewModel.dynamicProduct?.elementId = format
            viewModel.dynamicProduct?.helper?.let { helper ->
                helper.paths?.let { pathsHelper ->
                    if (pathsHelper.size > 0) {
                        Glide.with(this)
                            .load(pathsHelper[0].pathHelper)
                            .into(binding.imageHelperDynamic)
                        binding.helpBackground.visibility = View.VISIBLE
                        binding.helpBackground.alpha = 1f
                    }
                }
            }
        }
    }

    /**
     * Creates one fragment per page, indices 0 to pages - 1, and restores the pager to
     * viewModel.currentPageIndex.
     */
    private fun setupViewPagerAdapter() {
        viewModel.dynamicProduct?.code?.pagesNumber?.let { pages ->
            val fragmentList = ArrayList<DynamicProductPageFragment>()

            for (i in 0 until pages) {
                fragmentList.add(DynamicProductPageFragment.newInstance(i))
            }

            binding.dynamicProductViewPager.adapter = PageAdapter(this, fragmentList)
            binding.dynamicProductViewPager.setCurrentItem(viewModel.currentPageIndex)

            // Adds one dot view for each page after the first, so pages - 1 in total. A 4-page
            // product adds 3.
            if (pages > 1) {
                binding.dynamicPageControlLayout.visibility = View.VISIBLE
                for (i in 1 until pages) {
                    val dot = LayoutInflater.from(this).inflate(R.layout.cell_dot, null)
                    binding.dynamicPageControlLayout.addView(dot)
                }
            }

            selectPageControl(viewModel.currentPageIndex)

            // dragged tells a user swipe apart from a page change made in code. Only swipes send a
            // gesture event, and the flag is cleared on every selection.
            binding.dynamicProductViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                private var dragged = false
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        dragged = true
                    }
                    super.onPageScrollStateChanged(state)
                }

                override fun onPageSelected(position: Int) {
                    if (dragged) {
                        // Compares the previous index, still stored in the view model, with the
                        // new position: a higher position is tracked as a swipe to the right,
                        // otherwise as a swipe to the left.
                        if (viewModel.currentPageIndex < position) {
                            trackEvent(
                                GAEnums.GALabels.GestureSheetRight.value,
                                GAEnums.GAActions.Gesture
                            )
                        } else {
                            trackEvent(
                                GAEnums.GALabels.GestureSheetLeft.value,
                                GAEnums.GAActions.Gesture
                            )
                        }
                    }

                    // The index is updated only after tracking, because the comparison above needs
                    // the old value.
                    viewModel.currentPageIndex = position
                    dragged = false
                    selectPageControl(position)
                    updateToolbarTitle()
                }
            })
        }
    }

    /**
     * The child at index is drawn fully opaque at full size, and every other child at 30% alpha
     * and half scale. An index past the child count leaves no dot highlighted.
     */
    private fun selectPageControl(index: Int) {
        for (i in 0 until binding.dynamicPageControlLayout.childCount) {
            val child = binding.dynamicPageControlLayout.getChildAt(i)
            if (i == index) {
                child.alpha = 1f
                child.scaleX = 1f
                child.scaleY = 1f
            } else {
                child.alpha = 0.3f
                child.scaleX = 0.5f
                child.scaleY = 0.5f
            }
        }
    }

    /**
     * Options scroll horizontally. Both arrow buttons and the scroll listener read the same
     * layoutManager and the adapter's currentList, so the arrows follow whichever list (options or
     * suboptions) is submitted.
     */
    private fun setupAdapter() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        optionsAdapter = DynamicProductOptionsAdapter(
            this@DynamicProductActivity,
            object : DynamicProductOptionsAdapter.OptionClickListener {
                override fun onOptionClick(item: Option) {
                    manageOptionClick(item)
                }

                override fun onSubOptionClick(item: SubOption) {
                    manageSubOptionClick(item)
                }
            }
        )

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = optionsAdapter

        viewModel.sortedOptionList?.let { options ->
            optionsAdapter.submitList(options)
        }

        // One-off arrow check right after the first submitList. The global layout listener below
        // repeats it on every layout pass and sets each arrow independently.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            binding.leftArrowButton.visibility = View.INVISIBLE
        } else if (layoutManager.findLastCompletelyVisibleItemPosition() == optionsAdapter.currentList.size - 1) {
            binding.rightArrowButton.visibility = View.INVISIBLE
        }

        // Unlike the scroll listener, this can hide both arrows at once, which happens when the
        // first and last items are both fully visible.
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                binding.leftArrowButton.visibility = View.INVISIBLE
            } else {
                binding.leftArrowButton.visibility = View.VISIBLE
            }

            if (layoutManager.findLastCompletelyVisibleItemPosition() == optionsAdapter.currentList.size - 1) {
                binding.rightArrowButton.visibility = View.INVISIBLE
            } else {
                binding.rightArrowButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Options that have suboptions swap the list to those suboptions and show the dismiss button.
     * Background, text, template and clipart open other screens instead.
     */
    private fun manageOptionClick(item: Option) {
        when (item.key) {
            OPTION_SIZE -> {
                var sortedDynamicOptions = viewModel.getSortedSubOptionList(item)
                // Keeps only sizes whose format equals the key of the selected format suboption.
                // The list is swapped only when more than one size remains, so a format with a
                // single size shows nothing new.
                sortedDynamicOptions = sortedDynamicOptions?.filter {
                    it.format == viewModel.dynamicProduct?.code?.options?.optionsList?.find { it.key == OPTION_FORMAT }?.suboptions?.find { it.selected }?.key
                }

                if (sortedDynamicOptions != null && sortedDynamicOptions.size > 1) {
                    binding.dismissButton.visibility = View.VISIBLE
                    toggleSelectionText(true)
                    optionsAdapter.submitList(sortedDynamicOptions)
                }
            }
            OPTION_BACKGROUND -> {
                goToBackgroundSelection()
            }
            OPTION_TEXT -> {
                // Clears the editing state so that the editor opens with a single null entry and
                // its result is added as new text.
                viewModel.editingMeasures = null
                editingImageView = null
                goToTextEditor(arrayListOf(null), GAEnums.GALabels.AddText.value)
            }
            OPTION_TEMPLATE -> {
                goToTemplateSelection()
            }
            OPTION_CLIPART -> {
                // Before opening clipart selection, productId is set to the idProductXml of the
                // product whose articleId matches formArticleId. When several match, the one whose
                // format equals the selected format key is used.
                viewModel.dynamicProduct?.let { product ->
                    val templateDraggables = Utils.toArrayList(product.pages?.get(viewModel.currentPageIndex)?.draggables)
                    val formatId = viewModel.dynamicOptionsList?.find { it.key == OPTION_FORMAT }?.suboptions?.find { it.selected }?.key
                    val products = product.products?.filter { it.articleId == product.formArticleId() }

                    val productId = if (products!!.size > 1) {
                        products.find { it.format == formatId }?.idProductXml
                    } else {
                        products[0]?.idProductXml
                    }
                    product.productId = productId

                    Navigator.startClipartSelectionActivity(this, product, templateDraggables, CLIPART_SELECTION_REQUEST_CODE)
                }
            }
            else -> {
                // Any other option opens its suboptions only when it has more than one; a tap on
                // an option with one suboption does nothing.
                item.suboptions?.let { subOptions ->
                    if (subOptions.isNotEmpty() && subOptions.size > 1) {
                        binding.dismissButton.visibility = View.VISIBLE
                        toggleSelectionText(true)
                        optionsAdapter.submitList(viewModel.getSortedSubOptionList(item))
                    }
                }
            }
        }
    }

    /**
     * Closes the suboption view, updates the selection, applies format, size or adorner side
     * effects to every page fragment, and then reprices, saves and returns to the top-level option
     * list.
     */
    private fun manageSubOptionClick(item: SubOption) {
        toggleSelectionText(false)
        binding.dismissButton.visibility = View.INVISIBLE

        // oldValue is the currently selected suboption under the same parent, and newValue is the
        // one tapped.
        val oldValue = viewModel.dynamicOptionsList?.find { it.key == item.parentKey }?.suboptions?.find { it.selected }
        val newValue = viewModel.dynamicOptionsList?.find { it.key == item.parentKey }?.suboptions?.find { it.key == item.key }

        // hasChanged is true when the tapped suboption equals the one already selected, so the
        // !hasChanged blocks below run only when the selection moves to another suboption.
        val hasChanged = oldValue == newValue
        // Suboptions of text, template and background do not move the selected flags.
        when (item.parentKey) {
            OPTION_TEXT,
            OPTION_TEMPLATE,
            OPTION_BACKGROUND -> {
                // Do nothing
            }
            else -> {
                oldValue?.selected = false
                newValue?.selected = true
            }
        }

        when (item.parentKey) {
            OPTION_FORMAT -> {
                trackEvent("format: " + item.key)

                hasCustomTemplate = false

                // Keeps size consistent with format. When the selected size belongs to another
                // format, it is deselected and the first size of the new format is selected.
                val oldSizeFormat = viewModel.dynamicOptionsList?.find { it.key == OPTION_SIZE }?.suboptions?.find { it.selected }?.format
                if (oldSizeFormat != item.key) {
                    viewModel.dynamicOptionsList?.find { it.key == OPTION_SIZE }?.suboptions?.find { it.selected }?.selected = false
                    viewModel.dynamicOptionsList?.find { it.key == OPTION_SIZE }?.suboptions?.find { it.format == item.key }?.selected = true
                }

                // On a real format change, edited photos on the current page are deleted. Moment
                // default resources, if present, are dropped and the defaults are reloaded.
                if (!hasChanged) {
                    viewModel.deleteEditedPhotos(viewModel.currentPageIndex)

                    if (viewModel.dynamicProduct?.momentDefaultResources != null) {
                        viewModel.dynamicProduct?.momentDefaultResources = null
                        viewModel.loadDefaultTemplatesAndBackgrounds(false)
                    }
                }

                // Fragments whose position is -1 take the new format and size's default template
                // and background for that page index, and their design is reparsed. Every other
                // fragment is resized in place.
                viewModel.dynamicProduct?.code?.pagesNumber?.let { pages ->
                    for (i in 0 until pages) {
                        val fragment = (binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(i)

                        if (fragment != null && fragment.position == -1) {
                            viewModel.defaultTemplates[viewModel.dynamicProduct?.selectedFormatValue]?.get(viewModel.dynamicProduct?.selectedSizeValue)?.get(i)?.let { templateId ->
                                viewModel.dynamicProduct?.pages?.get(i)?.templateId = templateId
                            }
                            viewModel.defaultBackgrounds[viewModel.dynamicProduct?.selectedFormatValue]?.get(viewModel.dynamicProduct?.selectedSizeValue)?.get(i)?.let { backgroundId ->
                                viewModel.dynamicProduct?.pages?.get(i)?.backgroundId = backgroundId
                            }

                            val page = PageDesign(
                                TemplateParser.parseTemplate(
                                    this,
                                    viewModel.dynamicProduct?.templatePath.toString(),
                                    viewModel.dynamicProduct?.pages?.get(i)?.templateId.toString()
                                ).bounds
                            )
                            viewModel.dynamicProduct?.pages?.get(i)?.selectedDesign = page
                        } else if (fragment != null) {
                            fragment.updateSize(true, false, true)
                        }
                    }
                }

                updateDoneButton()
            }
            OPTION_SIZE -> {
                trackEvent("size: " + item.key)
                if (!hasChanged) {
                    viewModel.deleteEditedPhotos(viewModel.currentPageIndex)

                    if (viewModel.dynamicProduct?.momentDefaultResources != null) {
                        viewModel.dynamicProduct?.momentDefaultResources = null
                        viewModel.loadDefaultTemplatesAndBackgrounds(false)

                        hasCustomTemplate = false
                    }
                }

                // On a size change, only fragments whose position is not -1 are resized. The first
                // argument asks for the template to be reapplied unless the user picked a custom
                // template.
                viewModel.dynamicProduct?.code?.pagesNumber?.let { pages ->
                    for (i in 0 until pages) {
                        val fragment = (binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(i)

                        if (fragment != null && fragment.position != -1) {
                            fragment.updateSize(!hasCustomTemplate, false, true)
                        }
                    }
                }
            }
        }
        // Adorner options resize every fragment whose position is not -1, calling updateSize with
        // a single false argument.
        if (viewModel.dynamicOptionsList?.find { it.key == item.parentKey }?.isAdorner == true) {
            viewModel.dynamicProduct?.code?.pagesNumber?.let { pages ->
                for (i in 0 until pages) {
                    val fragment = (binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(i)
                    if (fragment != null && fragment.position != -1) {
                        fragment.updateSize(false)
                    }
                }
            }
        }

        // Every suboption tap ends here, so the price, the saved product and the top-level option
        // list always reflect the new selection.
        updatePrice()
        viewModel.saveProduct()
        optionsAdapter.submitList(viewModel.sortedOptionList)
    }

    private fun initListeners() {
        binding.orderButton.setOnClickListener {
            // A new product whose photos were not changed in the modify screen, and whose faces
            // are not yet loaded, shows the faces dialog and is not ordered.
            if(!viewModel.isPhotoModified && !viewModel.editing && viewModel.dynamicProduct != null && !viewModel.dynamicProduct?.areFacesLoaded!!) {
                Utils.showFacesDialog(this)
                return@setOnClickListener
            }
            // saveProduct finishes the activity, but the tracking calls below still run, because
            // finish does not return early from this listener.
            saveProduct()
            trackEvent(GAEnums.GALabels.Order.value)
            // The add-to-cart event is sent for new products, and for edits only when
            // productCodeHasChange reports a change.
            if (!viewModel.editing || (viewModel.editing && viewModel.productCodeHasChange())) {

                viewModel.dynamicProduct?.let { product ->
                    ProductTracker.sendAddToCartTrackingEvent(
                        this,
                        product,
                        product.getDynamicPriceCode(this),
                        product.getPrice(this)
                    )
                }
            }
        }

        binding.understoodHelpButton.setOnClickListener {
            closeHelp()
        }

        binding.crossImage.setOnClickListener {
            closeHelp()
        }

        // Returns from a suboption list to the top-level options without changing any selection.
        binding.dismissButton.setOnClickListener {
            toggleSelectionText(false)
            binding.dismissButton.visibility = View.INVISIBLE

            optionsAdapter.submitList(viewModel.sortedOptionList)
        }

        // Both arrows are shown first, and then at most one is hidden. When the first item is
        // fully visible, only the left arrow hides, even if the last item is visible as well.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding.leftArrowButton.visibility = View.VISIBLE
                binding.rightArrowButton.visibility = View.VISIBLE

                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    binding.leftArrowButton.visibility = View.INVISIBLE
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() == optionsAdapter.currentList.size - 1) {
                    binding.rightArrowButton.visibility = View.INVISIBLE
                }
            }
        })

        // The arrows jump straight to the first or last item of whichever list is currently shown.
        binding.leftArrowButton.setOnClickListener {
            binding.recyclerView.smoothScrollToPosition(0)
        }

        binding.rightArrowButton.setOnClickListener {
            binding.recyclerView.smoothScrollToPosition(optionsAdapter.currentList.size - 1)
        }
    }

    /**
     * Fades the help overlay over 500 ms and sets it to GONE when the animation ends. Its alpha
     * stays at 0, which is why showHelpView sets it back to 1.
     */
    private fun closeHelp() {
        binding.helpBackground.animate()
            .alpha(0f)
            .setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.helpBackground.visibility = View.GONE
                }
            })
    }

    private fun initObservers() {
        viewModel.photoLoadingProgress.observe(this) { progress ->
            binding.loadingProgressBar.progress = progress
        }

        viewModel.photoLoadingError.observe(this) { errorPair ->
            if (errorPair.first) {
                // An error code of 1 selects the memory message, and any other code the download
                // message. The loading views are hidden only when the user accepts the dialog.
                val message = if (errorPair.second == 1) {
                    R.string.error_available_memory
                } else {
                    R.string.photo_download_error
                }

                val builder = AlertDialog.Builder(this).setMessage(message)
                builder.setPositiveButton(R.string.accept) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    setLoadingVisible(false)
                }.show()
            }
        }

        // When photo loading finishes, the pager is shown again and only the current page's photos
        // are refreshed.
        viewModel.photoLoadingFinished.observe(this) { finished ->
            if (finished) {
                setLoadingVisible(false)
                updatePagePhotos()
            }
        }
    }

    /**
     * Brings the tapped draggable to the front by setting its position to one above the highest
     * position in the current page's list. With positions 0, 1 and 2, tapping the one at 0 gives
     * it 3.
     */
    fun onDraggableClick(draggable: Draggable, imageView: ImageView) {
        val draggables = Utils.toArrayList(viewModel.dynamicProduct?.pages?.get(viewModel.currentPageIndex)?.draggables)
        draggables?.find { it == draggable }?.let {
            it.position = (draggables.maxByOrNull { it.position }?.position?.plus(1)) ?: 0
        }

        // Text opens the text editor with that text's measures and remembers its view for removal
        // later. Clipart opens the clipart editor with the whole draggable list.
        if (draggable is EditTextMeasures) {
            editingImageView = imageView
            goToTextEditor(arrayListOf(draggable), GAEnums.GALabels.EditText.value)
        } else if (draggable is Clipart) {
            viewModel.editingMeasures
            goToClipartEditor(draggables!!)
        }
    }

    /**
     * Long-pressing a text opens the editor with a copy whose pivot point is moved by 100 on both
     * axes, so (50, 80) becomes (150, 180). editingImageView is null, so the result is added as a
     * new text and the original stays.
     */
    fun onTextLongClick(measures: EditTextMeasures) {
        editingImageView = null
        val offset = 100f
        goToTextEditor(arrayListOf(
            EditTextMeasures(
                measures.text,
                measures.width,
                measures.height,
                measures.textSize,
                measures.numLines,
                measures.scale,
                measures.textColor,
                measures.backgroundColor,
                measures.borderColor,
                measures.fontPath,
                measures.fontType,
                measures.alignId,
                Pair(measures.pivotPoint.first as Float + offset, measures.pivotPoint.second as Float + offset),
                measures.rotation,
                measures.editorWidth,
                measures.productId
            )
        ), GAEnums.GALabels.EditText.value)
    }

    /**
     * Slides the "selection" title in from the bottom, or out, over 400 ms. Only the title text is
     * animated, inside the toolsTitle container.
     */
    private fun toggleSelectionText(selected: Boolean) {
        val slide: Transition = Slide(Gravity.BOTTOM)
        slide.duration = 400
        slide.addTarget(binding.toolsTitleText)

        TransitionManager.beginDelayedTransition(binding.toolsTitle, slide)
        binding.toolsTitleText.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Stores a screenshot of the pager as a string on the product, then edits the existing cart
     * entry or adds a new one, and clears currentProduct. An edit returns RESULT_OK to the caller.
     * Otherwise the app goes to the cart, with two extra true flags for cross-selling products.
     */
    private fun saveProduct() {
        val dynamicProductBitmap = ImageUtils.takeScreenshotOfView(binding.dynamicProductViewPager, this)

        viewModel.dynamicProduct?.let { dynamicProduct ->
            dynamicProduct.screenShoot = ImageUtils.convertBitmapToString(dynamicProductBitmap)

            when (viewModel.editing) {
                true -> SharedPreferencesManager(this).editProductShoppingCart(dynamicProduct)
                false -> SharedPreferencesManager(this).addProductSoppingCart(dynamicProduct)
            }
        }
        SharedPreferencesManager(this).currentProduct = null

        if (viewModel.editing) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (viewModel.isCrossSellingProduct) {
            finishToMain(BaseActivity.Destination.CART, true, true)
        } else {
            finishToMain(BaseActivity.Destination.CART)
        }
    }

    /**
     * Swaps the pager with the loading text and progress bar. INVISIBLE keeps each view's layout
     * space, so nothing shifts.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.dynamicProductViewPager.visibility = View.INVISIBLE
            binding.loadingTextView.visibility = View.VISIBLE
            binding.loadingProgressBar.visibility = View.VISIBLE
        } else {
            binding.dynamicProductViewPager.visibility = View.VISIBLE
            binding.loadingTextView.visibility = View.INVISIBLE
            binding.loadingProgressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * When the page has fewer non-null photos than photo slots, any slot tap opens album selection
     * for all slots, debounced to one tap per second. For example, 2 slots holding 1 photo open
     * the album even when the filled slot is tapped. Only a full page opens the modify screen for
     * the tapped slot.
     */
    fun photoClicked(index: Int) {
        viewModel.dynamicProduct?.pages?.get(viewModel.currentPageIndex)?.let { page ->
            val selectedPhotos = page.photos.filterNotNull().size
            val availablePhotos = page.selectedDesign.photosMeasures.size

            if (selectedPhotos < availablePhotos) {
                val now = SystemClock.elapsedRealtime()
                if (now - lastClickTime > 1000) {
                    lastClickTime = now
                    // The product is saved before leaving for album selection.
                    viewModel.saveProduct()

                    val desiredPhotos = page.selectedDesign.photosMeasures.size
                    val photos = ArrayList(page.photos.filterNotNull())

                    Navigator.startAlbumSelectionActivity(
                        this,
                        desiredPhotos,
                        photos,
                        false,
                        false,
                        ArrayList(viewModel.dynamicProduct?.photos!!),
                        0
                    )
                }
            } else {
                // The tapped index is stored in the view model before the modify screen starts; an
                // empty slot at that index starts nothing.
                viewModel.modifyingPhotoIndex = index

                val selectedPhoto = page.photos[index]
                if (selectedPhoto != null) {
                    Navigator.startModifyPhotoActivity(
                        this,
                        selectedPhoto,
                        page.selectedDesign.photosMeasures[index] as ItemMeasures,
                        ArrayList(viewModel.dynamicProduct?.photos!!),
                        MODIFY_PHOTO_REQUEST_CODE
                    )

                    trackEvent(GAEnums.GALabels.EditPhoto.value)
                }
            }
        }
    }

    /**
     * Refreshes only the current page's fragment with its photos and the product, then
     * re-evaluates the done button.
     */
    private fun updatePagePhotos() {
        viewModel.dynamicProduct?.pages?.get(viewModel.currentPageIndex)?.let { page ->
            page.photos?.let { photos ->
                val fragment = (binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(viewModel.currentPageIndex)
                fragment?.setPage(photos, viewModel.dynamicProduct)
            }
        }

        updateDoneButton()
    }

    private fun updateDoneButton() {
        // The order button is enabled only when the view model reports the product as complete.
        binding.orderButton.isEnabled = viewModel.isProductComplete()
    }

    /**
     * Uses formArticleId as elementId and as the key into pricesDynamics. The discounted value is
     * preferred over the standard one, formatted to two decimals in the default locale, so 12.5
     * shows as "12.50" or "12,50".
     */
    private fun updatePrice() {
        viewModel.dynamicProduct?.let { dynamicProduct ->
            dynamicProduct.formArticleId()?.let { articleId ->
                viewModel.dynamicProduct?.elementId = articleId

                val price = viewModel.dynamicProduct?.pricesDynamics?.get(articleId)
                binding.orderButton.text = getString(
                    R.string.finish,
                    String.format("%.2f", price?.discountedValue ?: price?.standardValue)
                )
            }
        }
    }

    private fun goToTemplateSelection() {
        val formatId = viewModel.dynamicOptionsList?.find { it.key == OPTION_FORMAT }?.suboptions?.find { it.selected }?.key
        val products = viewModel.dynamicProduct?.products?.filter { it.articleId == viewModel.dynamicProduct?.formArticleId() }
        var selectedTemplate = viewModel.dynamicProduct?.pages?.get(viewModel.currentPageIndex)?.templateId

        // productId resolves to "" when no product matches the article id, to the only match when
        // there is one, and otherwise to the match whose format equals the selected format key.
        // The current page's template id is passed as a string, so null becomes "null".
        var productId = if (products != null && products.isEmpty()) {
            ""
        } else if (products!!.size != 1) {
            products.find { it.format == formatId }?.idProductXml
        } else {
            products[0]?.idProductXml
        }
        viewModel.dynamicProduct?.productId = productId

        Navigator.startTemplateSelectionActivity(this, viewModel.dynamicProduct!!, selectedTemplate.toString(), TEMPLATE_REQUEST_CODE)

        trackEvent(GAEnums.GALabels.Templates.value)
    }

    private fun goToBackgroundSelection() {
        val formatId = viewModel.dynamicOptionsList?.find { it.key == OPTION_FORMAT }?.suboptions?.find { it.selected }?.key
        val products = viewModel.dynamicProduct?.products?.filter { it.articleId == viewModel.dynamicProduct?.formArticleId() }
        // The same productId rule as template selection, except that a null product list also
        // yields "".
        val productId = if (products?.isNotEmpty() == true) {
            if (products.size != 1) {
                products.find { it.format == formatId }?.idProductXml
            } else {
                products[0]?.idProductXml
            }
        } else {
            ""
        }
        viewModel.dynamicProduct?.productId = productId

        Navigator.startBackgroundSelectionActivity(this, viewModel.dynamicProduct!!, false, null, BACKGROUND_REQUEST_CODE)

        trackEvent(GAEnums.GALabels.Background.value)
    }

    /**
     * Screenshots the current page's photosLayout with the edited text hidden, so the editor gets
     * the page without it. The same bitmap is saved as both image.png and background.png in the
     * private tempTextEditor directory. The sheet size comes from the selected size suboption's
     * width and height, and the editor measures are the layout's pixel size.
     */
    private fun goToTextEditor(measures: ArrayList<EditTextMeasures?>, description: String) {
        val layout = ((binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(viewModel.currentPageIndex)
            ?.view as ConstraintLayout).findViewById<AdornersLayout>(R.id.canvasLayout).photosLayout

        layout?.let { photosLayout ->
            editingImageView?.visibility = View.INVISIBLE
            val dynamicProductBitmap = ImageUtils.takeScreenshotOfView(photosLayout, this)
            editingImageView?.visibility = View.VISIBLE

            val path = ContextWrapper(this).getDir("tempTextEditor", Context.MODE_PRIVATE)
            // The first entry becomes the editing measures; a null entry marks new text. The
            // product is saved before the editor starts.
            viewModel.editingMeasures = measures[0]
            viewModel.saveProduct()

            val textAreaLimit = viewModel.dynamicProduct?.code?.options?.optionsList?.find { it.key == OPTION_SIZE }?.suboptions?.find { it.selected }?.limitText
            val textAreaHeight = viewModel.dynamicProduct?.code?.options?.optionsList?.find { it.key == OPTION_SIZE }?.suboptions?.find { it.selected }?.height?.toFloat()
            val textAreaWidth = viewModel.dynamicProduct?.code?.options?.optionsList?.find { it.key == OPTION_SIZE }?.suboptions?.find { it.selected }?.width?.toFloat()
            val sheetMeasures = Product.SheetMeasures(textAreaWidth!!, textAreaHeight!!, ArrayList(), 0f)
            val textImage = ImageUtils.saveImageToStorage(dynamicProductBitmap, path, "image.png", applicationContext) ?: ""
            val backgroundImage = ImageUtils.saveImageToStorage(dynamicProductBitmap, path, "background.png", applicationContext) ?: ""
            val newMeasures = ItemMeasures(0f, 0f, photosLayout.width, photosLayout.height)

            Navigator.startTextEditorActivity(
                this, textImage, backgroundImage, newMeasures, measures,
                textAreaLimit!!, sheetMeasures, TEXT_REQUEST_CODE
            )

            trackEvent(description)
        }
    }

    /**
     * Prepares the clipart editor in the same way as the text editor, but takes the screenshot
     * with photosLayout.takeScreenshot and does not hide any view first.
     */
    fun goToClipartEditor(draggableList: ArrayList<Draggable>) {
        val layout = ((binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(viewModel.currentPageIndex)
            ?.view as ConstraintLayout).findViewById<AdornersLayout>(R.id.canvasLayout).photosLayout

        layout?.let { photosLayout ->
            val dynamicProductBitmap = photosLayout.takeScreenshot()

            val path = ContextWrapper(this).getDir("tempTextEditor", Context.MODE_PRIVATE)
            val textAreaLimit = viewModel.dynamicProduct?.code?.options?.optionsList?.find { it.key == OPTION_SIZE }?.suboptions?.find { it.selected }?.limitText
            val textAreaHeight = viewModel.dynamicProduct?.code?.options?.optionsList?.find { it.key == OPTION_SIZE }?.suboptions?.find { it.selected }?.height?.toFloat()
            val textAreaWidth = viewModel.dynamicProduct?.code?.options?.optionsList?.find { it.key == OPTION_SIZE }?.suboptions?.find { it.selected }?.width?.toFloat()
            val sheetMeasures = Product.SheetMeasures(textAreaWidth!!, textAreaHeight!!, ArrayList(), 0f)
            val textImage = ImageUtils.saveImageToStorage(dynamicProductBitmap, path, "image.png", applicationContext) ?: ""
            val backgroundImage = ImageUtils.saveImageToStorage(dynamicProductBitmap, path, "background.png", applicationContext) ?: ""
            val newMeasures = ItemMeasures(0f, 0f, photosLayout.width, photosLayout.height)

            Navigator.startClipartEditorActivity(
                this, textImage, backgroundImage, newMeasures, draggableList,
                textAreaLimit!!, sheetMeasures, CLIPART_EDITOR_REQUEST_CODE
            )
        }
    }


    /**
     * Every event carries custom dimension 2 (analytics cd2, or empty) and 7 (production code),
     * with Touch as the default action. An Order event also adds dimensions 33, 35 and 42, and its
     * label becomes changeProduct when editing or add_shopping_cart when not.
     */
    private fun trackEvent(action: String, source: GAEnums.GAActions? = null) {
        viewModel.dynamicProduct?.let { dynamicProduct ->
            val dimensions = hashMapOf(
                Pair(2, dynamicProduct.analytics?.cd2 ?: ""),
                Pair(7, dynamicProduct.getProductionCode(this))
            )

            val label: String = if (action == GAEnums.GALabels.Order.value) {
                dimensions[33] = GATrackHelper.getCustomDimension33(this)
                dimensions[35] = GATrackHelper.getCustomDimension35(this)

                dimensions[42] = GATrackHelper.getCustomDimension42(this, dynamicProduct, if (viewModel.editing) "change" else "add")

                if (viewModel.editing) "changeProduct" else "add_shopping_cart"
            } else {
                action
            }

            GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.DynamicProductEditor,
                GAEnums.GAEventCategories.Studio,
                source ?: GAEnums.GAActions.Touch,
                label,
                null,
                dimensions
            )
        }
    }

    /**
     * Tints the help icon with the navigation icon colour on a mutated copy, so other uses of the
     * drawable keep their colour.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_help, menu)

        val helpItem = menu?.findItem(R.id.help_menu_item_only)
        if (helpItem != null) {
            val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_info, theme)
            icon?.mutate()
            icon?.setTint(resources.getColor(R.color.navigation_icons))
            helpItem.icon = icon
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar back arrow goes through onBackPressed, so editing still shows the leave
            // dialog.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.help_menu_item_only -> {
                showHelpView()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Only RESULT_OK results are applied; cancelled screens change nothing. super receives every
     * result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A modified photo replaces the one at the stored index. isPhotoModified is set,
                // which lets the order button skip the faces check.
                MODIFY_PHOTO_REQUEST_CODE -> {
                    (data?.getSerializableExtra("photo") as? Photo)?.let { photo ->
                        viewModel.updateProduct(photo)

                        viewModel.isPhotoModified = true
                    }

                    updatePagePhotos()
                }
                // New album photos reset the progress bar and show the loading views. The
                // photoLoading observers hide them again on finish or error.
                PHOTO_REQUEST_CODE -> {
                    (data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>)?.let { photos ->
                        binding.loadingProgressBar.progress = 0
                        setLoadingVisible(true)

                        viewModel.photosSelected(photos)
                        viewModel.isPhotoModified = false
                    }
                }
                BACKGROUND_REQUEST_CODE -> {
                    val selectedBackground = data?.getSerializableExtra("background") as? String
                    selectedBackground?.let { backgroundUrl ->
                        // The background id sits between "Backgrounds/" and the file extension
                        val startIndex = backgroundUrl.indexOf("Backgrounds/") + 12
                        val endIndex = backgroundUrl.indexOf(".", startIndex)

                        // For a URL ending in "Backgrounds/blue.jpg", the start index is 12
                        // characters past the marker and the id is "blue". productId is then reset
                        // to the original id.
                        val selectedBackgroundId = backgroundUrl.substring(startIndex, endIndex)
                        viewModel.dynamicProduct?.productId = originalProductId

                        viewModel.dynamicProduct?.pages?.get(viewModel.currentPageIndex)?.backgroundId = selectedBackgroundId
                        (binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(viewModel.currentPageIndex)?.updateCanvasColor(selectedBackgroundId)

                        viewModel.saveProduct()
                    }
                }
                // A chosen template marks the custom flag and clears edited photos on the current
                // page. It restores productId and rebuilds the page design from the template's
                // bounds. Path and id are replaced only when the template provides them, and the
                // fragment redraws.
                TEMPLATE_REQUEST_CODE -> {
                    val selectedTemplate = data?.getSerializableExtra("template") as? Template
                    if (selectedTemplate != null) {
                        viewModel.dynamicProduct?.templateSelected = selectedTemplate

                        hasCustomTemplate = true
                        viewModel.deleteEditedPhotos(viewModel.currentPageIndex)

                        viewModel.dynamicProduct?.productId = originalProductId

                        viewModel.dynamicProduct?.pages?.get(viewModel.currentPageIndex)?.selectedDesign = PageDesign(selectedTemplate.bounds)
                        if (selectedTemplate.templatePath != null) {
                            viewModel.dynamicProduct?.templatePath = selectedTemplate.templatePath.toString()
                        }
                        if (selectedTemplate.templateId != null) {
                            viewModel.dynamicProduct?.pages?.get(viewModel.currentPageIndex)?.templateId = selectedTemplate.templateId.toString()
                        }

                        (binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(viewModel.currentPageIndex)?.updatePageDesign()

                        updateDoneButton()
                        viewModel.saveProduct()
                    }
                }
                TEXT_REQUEST_CODE -> {
                    val editTextMeasures = data?.getSerializableExtra("edit_text_measures") as? EditTextMeasures

                    // The edited text's view is removed and its text deleted from the page before
                    // the returned version is added, so an edit replaces the text instead of
                    // duplicating it.
                    editingImageView?.apply {
                        (parent as ViewGroup).removeView(this)
                        viewModel.deleteText(binding.dynamicProductViewPager.currentItem)

                        viewModel.editingMeasures = null
                        editingImageView = null
                    }

                    if (editTextMeasures != null) {
                        // The returned text goes on top: the highest draggable position is 4, so
                        // it gets 5, or 0 when the page has no draggables.
                        val lastPosition = viewModel.dynamicProduct?.pages?.get(viewModel.currentPageIndex)?.draggables?.maxByOrNull{ it.position }
                        editTextMeasures.position = lastPosition?.position?.plus(1) ?: 0

                        (binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(viewModel.currentPageIndex)?.setDraggable(editTextMeasures)
                        viewModel.addText(editTextMeasures, binding.dynamicProductViewPager.currentItem)
                    }
                }
                CLIPART_SELECTION_REQUEST_CODE -> {
                    val selectedClipart = data?.getSerializableExtra("clipart") as? Clipart
                    if (selectedClipart != null) {
                        // Without a draggables extra, the clipart editor opens with only the new
                        // clipart. Otherwise the clipart is placed above the highest existing
                        // position and appended to the list.
                        val draggables = data.getSerializableExtra("draggables") as? ArrayList<Draggable>
                        if (draggables == null) {
                            goToClipartEditor(arrayListOf(selectedClipart))

                        } else {
                            selectedClipart.position = (draggables.maxByOrNull { it.position })?.let { it.position + 1 } ?: 0

                            val oldList = draggables.toMutableList()
                            oldList.add(selectedClipart)
                            val newList = ArrayList(oldList)

                            goToClipartEditor(newList)
                        }
                    }
                }
                // When the editor asks to return to clipart selection, productId is recomputed and
                // selection reopens with the current list. Otherwise the list replaces the page's
                // draggables and the fragment redraws.
                CLIPART_EDITOR_REQUEST_CODE -> {
                    val draggables = data?.getSerializableExtra("draggables") as? ArrayList<Draggable>
                    if (draggables != null) {
                        val destination = data.getSerializableExtra("destination")
                        if (destination == BaseActivity.Destination.CLIPART_SELECTION) {
                            viewModel.dynamicProduct?.let {
                                val formatId = viewModel.dynamicOptionsList?.find { it.key == OPTION_FORMAT }?.suboptions?.find { it.selected }?.key
                                val products = it.products?.filter { local -> local.articleId == it.formArticleId() }

                                val productId = if (products!!.size > 1) {
                                    products.find { it.format == formatId }?.idProductXml
                                } else {
                                    products[0]?.idProductXml
                                }
                                it.productId = productId

                                Navigator.startClipartSelectionActivity(this, it, draggables, CLIPART_SELECTION_REQUEST_CODE)
                            }
                        } else {
                            viewModel.dynamicProduct?.pages?.get(viewModel.currentPageIndex)?.draggables = draggables
                            (binding.dynamicProductViewPager.adapter as? PageAdapter)?.getFragment(viewModel.currentPageIndex)?.updatePageDesign()
                        }
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When editing, a dialog is shown, and only if a product is loaded. An incomplete product gets
     * the leave texts, and buttonGone is called on the dialog. The first button saves through
     * saveProduct and returns RESULT_OK. The second clears currentProduct and finishes without
     * saving. A new product goes back normally and the Back event is tracked.
     */
    override fun onBackPressed() {
        if (viewModel.editing) {
            val dialog = ShoppingCartDialog(this)

            if (viewModel.dynamicProduct != null) {
                if (!viewModel.isProductComplete()) {
                    dialog.setValues(
                        getString(R.string.leave_title),
                        getString(R.string.leave_description),
                        getString(R.string.leave_button),
                        getString(R.string.leave_button)
                    )
                    dialog.buttonGone()
                }

                dialog.listener = object : ShoppingCartDialog.Listener {
                    override fun firstButtonAction() {
                        saveProduct()
                    }

                    override fun secondButtonAction() {
                        SharedPreferencesManager(this@DynamicProductActivity).currentProduct = null
                        finish()
                    }
                }

                dialog.show()
            }
        } else {
            super.onBackPressed()
            trackEvent(GAEnums.GALabels.Back.value)
        }
    }

    /**
     * Only the page index, original id and editing flag go into the bundle. The product itself is persisted
     * through saveProduct and reloaded from preferences in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putInt(STATE_CURRENT_PAGE, viewModel.currentPageIndex)
            putString(STATE_ORIGINAL_ID, originalProductId)
            putBoolean(KEY_EDITING, viewModel.editing)
            putBoolean(KEY_IS_DYNAMIC_PRODUCT, true)
        }

        // Saving here persists the product that onRestoreInstanceState later reads back from
        // preferences.
        viewModel.saveProduct()

        super.onSaveInstanceState(outState)
    }

    /**
     * Takes the product from currentProduct and falls back to editingProduct, then forces its
     * productId back to the saved original id.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // getInt returns 0 when the key is missing, which restores the first page.
        viewModel.currentPageIndex = savedInstanceState.getInt(STATE_CURRENT_PAGE)
        originalProductId = savedInstanceState.getString(STATE_ORIGINAL_ID).toString()

        var product: DynamicProductExtended? = SharedPreferencesManager(application).currentProduct as? DynamicProductExtended

        if (product == null) {
            val editingProduct = SharedPreferencesManager(application).editingProduct as? DynamicProductExtended
            if (editingProduct != null) {
                product = editingProduct
            }
        }

        product?.productId = originalProductId

        // Reinitialised with the saved KEY_EDITING flag, then the whole view setup runs again on
        // the reloaded product.
        viewModel.initData(
            bundleOf(
                KEY_PRODUCT to product,
                KEY_EDITING to savedInstanceState.getBoolean(KEY_EDITING),
                KEY_IS_CROSS_SELLING_PRODUCT to intent.getBooleanExtra(KEY_IS_CROSS_SELLING_PRODUCT, false)
            )
        )

        setUpViews()
    }

    /**
     * Puts the original productId back after other screens may have changed it. The help overlay
     * is shown at most once for each time showHelpViewCards is set.
     */
    override fun onResume() {
        super.onResume()

        if (originalProductId.isNotEmpty()) {
            viewModel.dynamicProduct?.productId = originalProductId
        }

        if (SharedPreferencesManager(application).showHelpViewCards) {
            showHelpView()
            SharedPreferencesManager(application).showHelpViewCards = false
        }

        viewModel.dynamicProduct?.let {
            GATrackHelper.gaTrackScreen(
                this,
                GAEnums.GAScreenNames.Studio,
                GAEnums.GAPageName.DynamicProductEditor,
                GAEnums.GAPageCategory.Studio,
                hashMapOf(
                    Pair(2, it.analytics?.cd2 ?: ""),
                    Pair(7, it.getProductionCode(this))
                )
            )
        }
    }

    /**
     * Request codes 0 to 6 let onActivityResult tell the started screens apart. The KEY_ constants
     * name the extras that createIntent writes and that initData receives on restore.
     */
    companion object {
        private const val PHOTO_REQUEST_CODE = 0
        private const val MODIFY_PHOTO_REQUEST_CODE = 1
        private const val BACKGROUND_REQUEST_CODE = 2
        private const val TEMPLATE_REQUEST_CODE = 3
        private const val TEXT_REQUEST_CODE = 4
        private const val CLIPART_SELECTION_REQUEST_CODE = 5
        private const val CLIPART_EDITOR_REQUEST_CODE = 6

        private const val STATE_CURRENT_PAGE = "current_page"
        private const val STATE_ORIGINAL_ID = "original_id"

        const val KEY_PRODUCT = "product"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"
        const val KEY_IS_DYNAMIC_PRODUCT = "is_dynamic_product"

        const val OPTION_FORMAT = "format"
        const val OPTION_SIZE = "size"
        const val OPTION_BACKGROUND = "background"
        const val OPTION_TEMPLATE = "template"
        const val OPTION_CLIPART = "cliparts"
        const val OPTION_TEXT = "textEditor"
        const val OPTION_FRAME_COLOR = "colorFrame"
        const val OPTION_FRAME_TYPE = "typeFrame"
        const val OPTION_COLOR = "color"

        /**
         * Packs the product, the editing flag and the cross-selling flag into the extras read when
         * the screen starts. isCrossSellingProduct defaults to false.
         */
        fun createIntent(context: Context, product: DynamicProductExtended, editing: Boolean, isCrossSellingProduct: Boolean = false): Intent {
            val intent = Intent(context, DynamicProductActivity::class.java)
            intent.putExtra(KEY_PRODUCT, product)
            intent.putExtra(KEY_EDITING, editing)
            intent.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            return intent
        }
    }
}
