/*
 * Lets the user edit one page, or a facing pair of pages, of a product inside a ViewPager2 that
 * holds one or two PageEditionFragment items. Editing steps for photos, templates, backgrounds,
 * texts and cliparts are handed to other screens, and their results come back through
 * onActivityResult. Those results change the view model or the product's pages, and then
 * updateDesign or updatePagePhotos redraws the fragments and recomputes whether Done is enabled.
 * fragmentPosition (0 for the left item, 1 for the right) is the shared state that picks which
 * page, edited-photo list and fragment each step works on. PageAdapter keeps the fragments listed
 * by pager position so the activity can reach them directly.
 */
package com.brirero.hofmann.modules.product.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.utils.room.entities.LimitText
import com.brirero.hofmann.common.views.PhotosLayout
import com.brirero.hofmann.databinding.ActivityPageEditionBinding
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.Page
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Template
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.Album22x22
import com.brirero.hofmann.model.products.albums.LandscapeAlbum
import com.brirero.hofmann.model.products.albums.MaxiAlbum
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.modules.order.MessageDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The layout resource is passed to BaseActivity, which supplies the viewModel and binding used
 * throughout.
 */
class PageEditionActivity : BaseActivity<PageEditionViewModel, ActivityPageEditionBinding>(
    R.layout.activity_page_edition
) {

    /**
     * View of the text being edited. onDraggableClick sets it and goToTextEditor hides it while
     * taking the page screenshot. When the text editor returns OK, this view is removed and its
     * text deleted, so the result replaces the text instead of duplicating it. The text button and
     * long click clear it so that their result is added as a new text.
     */
    var editingImageView: ImageView? = null
    /**
     * Pager item, and index into pageEditionFragments, for the page being edited: 0 is the left
     * item and 1 the right. setUpViews sets it to 1 when currentPageIndex is odd.
     */
    var fragmentPosition: Int = 0
    /**
     * Delayed layout retry started at the end of setUpViews; it is cancelled in onDestroy so it
     * cannot touch the binding after the activity is gone.
     */
    var fallbackImageUpdate: Job? = null

    companion object {
        /**
         * Each launched screen has its own request code. onActivityResult handles a code only
         * together with RESULT_OK, so a cancelled result, or any other code, goes to super.
         */
        private const val PHOTO_REQUEST_CODE = 0
        private const val MODIFY_PHOTO_REQUEST_CODE = 1
        private const val BACKGROUND_REQUEST_CODE = 2
        private const val TEXT_REQUEST_CODE = 3
        private const val TEMPLATE_REQUEST_CODE = 4
        private const val CLIPART_SELECTION_REQUEST_CODE = 5
        private const val CLIPART_EDITOR_REQUEST_CODE = 6
        /**
         * Extra name under which createIntent stores the page index passed by the caller.
         */
        const val KEY_INDEX_PAGE = "index_page"

        fun createIntent(context: Context, index: Int): Intent {
            val intent = Intent(context, PageEditionActivity::class.java)
            intent.putExtra(KEY_INDEX_PAGE, index)
            return intent
        }
    }

    override fun onResume() {
        super.onResume()
        // The background button disables itself on click to block a second launch, and is
        // re-enabled here once this screen is back in front.
        binding.backgroundButton.isEnabled = true

        // The product label is sent as custom dimension 2 of the screen hit: "Album" or
        // "Photobook", and an empty string for any other product.
        val labelProduct = if (viewModel.product is Album) {
            "Album"
        } else {
            if (viewModel.product is PhotoBook) {
                "Photobook"
            } else {
                ""
            }
        }
        GATrackHelper.gaTrackScreen(this, GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.SheetConfiguration, GAEnums.GAPageCategory.Studio,
            hashMapOf(2 to labelProduct))
    }

    override fun onDestroy() {
        // The fallback job is cancelled before super so its delayed block never runs against a
        // destroyed activity.
        fallbackImageUpdate?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed so the unsaved-changes dialog also
            // applies to it.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each branch reads the extras of one returned screen, changes the product or the view model,
     * and then redraws the affected fragments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            // The as? cast checks only that the extra is an ArrayList, because the element type is
            // erased at run time.
            val photos = data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>
            if (photos != null) {
                // The loading overlay stays up until the downloadFinished or downloadError
                // observer in setUpViews hides it.
                binding.loadingView.setLoading(true)
                viewModel.photosSelected(photos, fragmentPosition)
            }
        } else if (requestCode == MODIFY_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            val photo = data?.getSerializableExtra("photo") as? Photo
            if (photo != null) {
                viewModel.photoModified(photo, fragmentPosition)
            }
            // A VerticalAlbum redraws the whole design after a photo change, while other products
            // only refresh the photos of the current fragment.
            if (viewModel.product is VerticalAlbum) {
                updateDesign()
            } else {
                updatePagePhotos()
            }
        } else if (requestCode == BACKGROUND_REQUEST_CODE && resultCode == RESULT_OK) {
            // A non-null background is stored and then drawn on both fragments through
            // updateDesign.
            val background = data?.getSerializableExtra("background") as? String
            if (background != null) {
                viewModel.updateBackground(background)
                updateDesign()
            }
        } else if (requestCode == TEMPLATE_REQUEST_CODE && resultCode == RESULT_OK) {
            val template = data?.getSerializableExtra("template") as? Template
            // The template is stored on the product, its path only on an Album (the Album cast
            // gives null otherwise), and its id on the current page. Pages are reached with
            // getCurrentPageIndex() - 1 because that index counts from 1: page 5 is pages[4].
            if (template != null) {
                // Set template selected
                if (viewModel.product is Album) {
                    (viewModel.product as Album).templateSelected = template
                } else if (viewModel.product is PhotoBook) {
                    (viewModel.product as PhotoBook).templateSelected = template
                }
                // Save template path if applicable
                template.templatePath?.let {
                    (viewModel.product as? Album)?.templatePath = it
                }
                // Save template id selected
                template.templateId?.let {
                    if (viewModel.product is Album) {
                        (viewModel.product as? Album)?.pages?.get(getCurrentPageIndex() - 1)?.templateId = it
                    } else {
                        (viewModel.product as? PhotoBook)?.pages?.get(getCurrentPageIndex() - 1)?.templateId = it
                    }
                }
                // Update template bounds
                viewModel.selectDesign(index = -1, fragmentPosition = fragmentPosition, design = PageDesign(template.bounds))
                updateDesign()
            }
        } else if (requestCode == TEXT_REQUEST_CODE && resultCode == RESULT_OK) {
            val measures = data?.getSerializableExtra("edit_text_measures") as? EditTextMeasures
            // When an existing text was being edited, its old view and data are removed first, so
            // the returned measures replace it.
            editingImageView?.let { imageView ->
                (imageView.parent as ViewGroup).removeView(imageView)
                viewModel.deleteText(getCurrentPage())
                viewModel.editingMeasures = null
                editingImageView = null
            }
            if (measures != null) {
                // A new text goes one position above the highest draggable on the page, for
                // example positions 0 and 2 give 3, or 0 when there are none. It is drawn in the
                // current fragment and then recorded in the view model.
                measures.position = getCurrentPage()?.draggables?.maxByOrNull { it.position }?.position?.plus(1) ?: 0
                (binding.pageViewPager.adapter as? PageAdapter)?.getFragment(binding.pageViewPager.currentItem)?.setDraggable(measures, viewModel.product!!)
                viewModel.addText(measures, getCurrentPage())
            }
        } else if (requestCode == CLIPART_SELECTION_REQUEST_CODE && resultCode == RESULT_OK) {
            val clipart = data?.getSerializableExtra("clipart") as? Clipart
            if (clipart != null) {
                // The selection screen may return the page's current draggables. Without them the
                // new clipart is the only item. Otherwise it gets the next position (existing 0
                // and 1 give 2) and is appended before the list goes to the clipart editor.
                var draggableList = data?.getSerializableExtra("draggables") as? ArrayList<Draggable>
                if (draggableList == null) {
                    draggableList = arrayListOf(clipart)
                } else {
                    clipart.position = draggableList.maxByOrNull { it.position }?.position?.plus(1) ?: 0
                    draggableList.add(clipart)
                }
                goToClipartEditor(draggableList)
            }
        } else if (requestCode == CLIPART_EDITOR_REQUEST_CODE && resultCode == RESULT_OK) {
            val draggables = data?.getSerializableExtra("draggables") as? ArrayList<Draggable>
            if (draggables != null) {
                // The editor can ask to go back to clipart selection. In that case selection is
                // reopened with the edited list, and its result loops back through the
                // CLIPART_SELECTION branch.
                if (data?.getSerializableExtra("destination") as? BaseActivity.Destination == BaseActivity.Destination.CLIPART_SELECTION) {
                    viewModel.product?.let { Navigator.startClipartSelectionActivity(this, it, draggables, CLIPART_SELECTION_REQUEST_CODE) }
                } else {
                    ((viewModel.product as? Album)?.pages
                        ?: (viewModel.product as? PhotoBook)?.pages)?.get(getCurrentPageIndex() - 1)?.draggables = draggables
                    // Otherwise the edited list has replaced the current page's draggables (on
                    // Album pages, or else on PhotoBook pages), and both fragments are redrawn.
                    updateDesign()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // When edited photos exist, back asks for confirmation. Exit finishes without saving and
        // cancel stays. The back event is tracked in both cases, dialog or not.
        if (viewModel.arePhotosEdited()) {
            val dialog = ShoppingCartDialog(this)
            dialog.setValues(
                getString(R.string.pages_changes_title),
                getString(R.string.pages_changes_description),
                getString(R.string.exit),
                getString(R.string.cancel)
            )

            dialog.listener = object : ShoppingCartDialog.Listener {
                override fun firstButtonAction() {
                    finish()
                }

                override fun secondButtonAction() {
                    // Nothing to do
                }
            }
            dialog.show()
        } else {
            super.onBackPressed()
        }
        trackEvent(GAEnums.GALabels.Back.value)
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        val upArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_back, theme)
        upArrow?.mutate()
        upArrow?.setTint(ContextCompat.getColor(this, R.color.navigation_icons))
        binding.toolbar.navigationIcon = upArrow

        // 10 dp is converted to pixels so the designs strip and its arrow are drawn above the
        // pager.
        binding.designsLayout.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        binding.designsArrowImageView.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)

        // Text and clipart controls are shown only for Album and PhotoBook products; the layout
        // keeps them hidden otherwise.
        if (viewModel.product is Album || viewModel.product is PhotoBook) {
            binding.textButton.visibility = View.VISIBLE
            binding.textView5.visibility = View.VISIBLE
            binding.clipartButton.visibility = View.VISIBLE
            binding.textView6.visibility = View.VISIBLE
        }

        // An odd currentPageIndex is the right-hand page of a pair, so the pager starts on item 1.
        // For example, 3 gives fragmentPosition 1.
        if (viewModel.currentPageIndex % 2 != 0) {
            fragmentPosition = 1
        }

        // The pair title always shows the even number first. An even index n shows n and n+1, and
        // an odd one shows n-1 and n: 4 gives "4, 5" and 7 gives "6, 7".
        if (viewModel.leftPage != null && viewModel.rightPage != null) {
            if (viewModel.currentPageIndex % 2 == 0) {
                binding.titleTextView.text = getString(R.string.edit_pages, "${viewModel.currentPageIndex}", "${viewModel.currentPageIndex + 1}")
            } else {
                binding.titleTextView.text = getString(R.string.edit_pages, "${viewModel.currentPageIndex - 1}", "${viewModel.currentPageIndex}")
            }
        } else {
            binding.titleTextView.text = getString(R.string.edit_page, "${viewModel.currentPageIndex}")
        }

        binding.pageViewPager.apply {
            clipToPadding = false
            clipChildren = false
            // A limit of 2 keeps both fragments alive, so pageEditionFragments can hold both items
            // at once.
            offscreenPageLimit = 2
            adapter = PageAdapter(this@PageEditionActivity)
            setCurrentItem(fragmentPosition)
        }

        selectPageControl(fragmentPosition)
        val listener = PageEditionViewPagerListener(this)
        binding.pageViewPager.registerOnPageChangeCallback(listener)

        binding.pageNumberTextView.text = getString(R.string.page_number, "${viewModel.currentPageIndex}")

        viewModel.isFragmentViewAvailable.observe(this) {
            // Fires when a fragment reports that its view is available. The fragment list must not
            // be empty before its measures are read.
            if (it) {
                // Verify fragments have been created
                if ((binding.pageViewPager.adapter as? PageAdapter)?.pageEditionFragments?.size == 0) {
                    return@observe
                }
                // pageMeasures is (width, height) in pixels, and -1 means the page is not measured
                // yet. In that case the flag is reset and the page selection is re-run. Otherwise
                // the pager is padded so the page sits centered: a pager 1080 wide with a page 800
                // wide gives a margin of 140, a side padding of 141, and 140-wide left and right
                // buttons.
                val page = (binding.pageViewPager.adapter as? PageAdapter)?.pageEditionFragments?.getOrNull(fragmentPosition)?.pageMeasures
                if (page != null) {
                    if (page.first != -1 && page.second != -1) {
                        val verticalMargin = (binding.pageViewPager.height - page.second) / 2
                        val horizontalMargin = (binding.pageViewPager.width - page.first) / 2
                        binding.pageViewPager.setPadding(horizontalMargin + 1, verticalMargin, horizontalMargin + 1, 0)
                        binding.rightButton.layoutParams = (binding.rightButton.layoutParams as ConstraintLayout.LayoutParams)
                            .apply { width = horizontalMargin }
                        binding.leftButton.layoutParams = (binding.leftButton.layoutParams as ConstraintLayout.LayoutParams)
                            .apply { width = horizontalMargin }

                        // The page number is placed 10 dp below the page's bottom edge, at
                        // verticalMargin + page height + 10 dp from the top.
                        val spaceInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
                        binding.pageNumberTextView.layoutParams = (binding.pageNumberTextView.layoutParams as ConstraintLayout.LayoutParams)
                            .apply { setMargins(0, verticalMargin + page.second + spaceInDP, 0, 0) }

                        listener.onPageSelected(fragmentPosition)
                    } else {
                        viewModel.fragmentViewAvailable(false)
                        listener.onPageSelected(fragmentPosition)
                    }
                }
            }
        }

        // With a single page the dots are hidden. INVISIBLE keeps the space they take in the
        // layout.
        if (viewModel.rightPage == null || viewModel.leftPage == null) {
            binding.pageControlLayout.visibility = View.INVISIBLE
        }

        viewModel.downloadFinished.observe(this) {
            if (it) {
                binding.loadingView.setLoading(false)
                updatePagePhotos()
            }
        }

        viewModel.downloadError.observe(this) {
            if (it.first) {
                binding.loadingView.setLoading(false)
                // Error code 1 shows the memory message, and any other code shows the generic
                // photo download error.
                val messageResource: Int = if (it.second == 1) {
                    R.string.error_available_memory
                } else {
                    R.string.photo_download_error
                }
                AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(messageResource)
                    .setPositiveButton(R.string.accept) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }

        // The side buttons only move between the two pager items and do nothing when the pager is
        // already on that side.
        binding.leftButton.setOnClickListener {
            if (binding.pageViewPager.currentItem == 1) {
                binding.pageViewPager.setCurrentItem(0, true)
            }
        }

        binding.rightButton.setOnClickListener {
            if (binding.pageViewPager.currentItem == 0) {
                binding.pageViewPager.setCurrentItem(1, true)
            }
        }

        // Album and PhotoBook open template selection with the current page's templateId, or ""
        // when it has none. Any other product opens the inline designs strip instead.
        binding.designButton.setOnClickListener {
            viewModel.product?.let {
                if (it is Album) {
                    Navigator.startTemplateSelectionActivity(this, it,
                        it.pages[getCurrentPageIndex() - 1].templateId ?: "",
                        TEMPLATE_REQUEST_CODE)
                } else if (it is PhotoBook) {
                    Navigator.startTemplateSelectionActivity(this, it,
                        it.pages[getCurrentPageIndex() - 1].templateId ?: "",
                        TEMPLATE_REQUEST_CODE)
                } else {
                    binding.designButton.isSelected = true
                    setDesignsLayoutVisible(true)
                }
            }
            trackEvent(GAEnums.GALabels.Templates.value)
        }

        // Each ImageButton child i of the strip gets the drawable for design i + 1 of the product
        // type: child 0 of a LandscapeAlbum shows ic_album_landscape_template_1. An empty or
        // unknown name makes getIdentifier return 0.
        for (i in 0 until binding.designsLayout.childCount) {
            (binding.designsLayout.getChildAt(i) as? ImageButton)?.let {
                val drawableName = when (viewModel.product) {
                    is PhotoBook -> "ic_photobook_template_${i + 1}"
                    is VerticalAlbum, is SmartAlbum -> "ic_album_vertical_template_${i + 1}"
                    is MaxiAlbum, is Album22x22 -> "ic_album_maxi_template_${i + 1}"
                    is LandscapeAlbum -> "ic_album_landscape_template_${i + 1}"
                    else -> ""
                }
                val drawableId = resources.getIdentifier(drawableName, "drawable", packageName)
                it.setImageResource(drawableId)
                // Tapping child i selects design index i for the current fragment.
                it.setOnClickListener { selectDesign(i) }
            }
        }

        binding.backgroundButton.setOnClickListener {
            // Disabled until onResume, so a double tap cannot open the background screen twice.
            binding.backgroundButton.isEnabled = false
            viewModel.product?.let { Navigator.startBackgroundSelectionActivity(this, it, false, null, BACKGROUND_REQUEST_CODE) }
            trackEvent("background")
        }

        binding.textButton.setOnClickListener {
            // The editing state is cleared so the editor's result is added as a new text. The
            // single null entry becomes editingMeasures in goToTextEditor.
            viewModel.editingMeasures = null
            editingImageView = null
            goToTextEditor(arrayListOf(null), GAEnums.GALabels.AddText.value)
        }
        binding.clipartButton.setOnClickListener {
            viewModel.product?.let {
                // The current page's draggables are passed to clipart selection, looked up on
                // Album pages, and otherwise on PhotoBook pages.
                val draggables = if (viewModel.product is Album) {
                    Utils.toArrayList((viewModel.product as? Album)?.pages?.get(getCurrentPageIndex() - 1)?.draggables)
                } else {
                    Utils.toArrayList((viewModel.product as? PhotoBook)?.pages?.get(getCurrentPageIndex() - 1)?.draggables)
                }
                Navigator.startClipartSelectionActivity(this, it, draggables, CLIPART_SELECTION_REQUEST_CODE)
            }
        }

        binding.dismissButton.setOnClickListener {
            if (binding.designsLayout.visibility == View.VISIBLE) {
                setDesignsLayoutVisible(false)
            }
        }

        // Done copies the edited photos into the product, saves it and reports RESULT_OK.
        // updateDoneButton enables it only once every photo slot of the visible pages is filled.
        binding.doneButton.setOnClickListener {
            viewModel.assignEditedPhotos()
            viewModel.saveProduct()
            setResult(RESULT_OK)
            finish()
            trackEvent(GAEnums.GALabels.Ready.value)
        }

        // Initialise page fragment
        listener.onPageSelected(fragmentPosition)

        // Retry run on the main thread after 15 seconds. It repeats the observer's padding logic
        // only if the fragment view flag is still false. A flag that was never set (null) does not
        // match false, so nothing happens.
        fallbackImageUpdate = CoroutineScope(Dispatchers.Main).launch {
            delay(15000)
            if (viewModel.isFragmentViewAvailable.value == false) {
                val page = (binding.pageViewPager.adapter as? PageAdapter)?.pageEditionFragments?.getOrNull(fragmentPosition)?.pageMeasures
                if (page != null) {
                    if (page.first != -1 && page.second != -1) {
                        val verticalMargin = (binding.pageViewPager.height - page.second) / 2
                        val horizontalMargin = (binding.pageViewPager.width - page.first) / 2
                        binding.pageViewPager.setPadding(horizontalMargin + 1, verticalMargin, horizontalMargin + 1, 0)
                        binding.rightButton.layoutParams = (binding.rightButton.layoutParams as ConstraintLayout.LayoutParams)
                            .apply { width = horizontalMargin }
                        binding.leftButton.layoutParams = (binding.leftButton.layoutParams as ConstraintLayout.LayoutParams)
                            .apply { width = horizontalMargin }

                        val spaceInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
                        binding.pageNumberTextView.layoutParams = (binding.pageNumberTextView.layoutParams as ConstraintLayout.LayoutParams)
                            .apply { setMargins(0, verticalMargin + page.second + spaceInDP, 0, 0) }

                        listener.onPageSelected(fragmentPosition)
                    } else {
                        viewModel.fragmentViewAvailable(false)
                        listener.onPageSelected(fragmentPosition)
                    }
                }
            }
        }
    }

    /**
     * Pager item 0 gives the left page unless viewModel.index is 0; that case, and item 1, give
     * the right page.
     */
    fun getCurrentPage(): Page? {
        return if (binding.pageViewPager.currentItem == 0 && viewModel.index != 0) {
            viewModel.leftPage
        } else {
            viewModel.rightPage
        }
    }

    /**
     * Gives the 1-based number of the page in the current fragment. On item 0, an even n stays n
     * and an odd n gives n - 1, except that 1 stays 1. On item 1, an odd n stays n and an even n
     * gives n + 1. For example, n = 6 on item 1 gives 7, and n = 5 on item 0 gives 4.
     */
    fun getCurrentPageIndex(): Int {
        return if (fragmentPosition == 0) {
            if (viewModel.currentPageIndex % 2 == 0) {
                viewModel.currentPageIndex
            } else {
                if (viewModel.currentPageIndex != 1) {
                    viewModel.currentPageIndex - 1
                } else {
                    viewModel.currentPageIndex
                }
            }
        } else {
            if (viewModel.currentPageIndex % 2 != 0) {
                viewModel.currentPageIndex
            } else {
                viewModel.currentPageIndex + 1
            }
        }
    }

    /**
     * Opens the text editor for the current fragment, working on the right page's photos when
     * there is no left page.
     */
    private fun goToTextEditor(measures: ArrayList<EditTextMeasures?>, eventLabel: String) {
        val editedPhotos = if (viewModel.leftPage == null) {
            viewModel.editedPhotosRightPage
        } else {
            if (fragmentPosition == 0) {
                viewModel.editedPhotosLeftPage
            } else {
                viewModel.editedPhotosRightPage
            }
        }
        val page = viewModel.getSelectedPage(fragmentPosition)
        // The editor opens only when the edited-photo list is non-empty and every slot is filled;
        // otherwise this returns without launching.
        if (editedPhotos.isNotEmpty() && editedPhotos.size == editedPhotos.filterNotNull().size && editedPhotos[0] != null) {
            page?.selectedDesign?.photosMeasures?.get(0)
        } else {
            return
        }

        viewModel.product?.let {
            if (viewModel.product?.photos == null) {
                return
            }
            viewModel.modifyingPhotoIndex = 0
            // The first child of a ViewPager2 is its internal RecyclerView. Without a listed
            // fragment for the current item nothing is launched.
            val view = binding.pageViewPager.children.first() as RecyclerView
            val fragment = (view.adapter as PageAdapter).pageEditionFragments.getOrNull(binding.pageViewPager.currentItem) ?: return
            // The text being edited is hidden only for the screenshot, so the editor receives the
            // page without that text.
            editingImageView?.visibility = View.INVISIBLE
            val pageBitmap = ImageUtils.takeScreenshotOfView((fragment.view as ConstraintLayout).findViewById(R.id.pageLayout), this)
            editingImageView?.visibility = View.VISIBLE
            val backgroundImageView = (fragment.view as ConstraintLayout).findViewById<ImageView>(R.id.pageBackground)
            val backgroundBitmap = ImageUtils.takeScreenshotOfView(backgroundImageView, this)

            // Keeps the first entry, null for a new text, as the measures being edited.
            viewModel.editingMeasures = measures[0]
            // Both images are written as PNG files into the same private "tempTextEditor"
            // directory that goToClipartEditor uses, under the same file names. A failed save
            // passes an empty path.
            val directory = ContextWrapper(this).getDir("tempTextEditor", Context.MODE_PRIVATE)
            // Each edge margin of the editor gets a limit of 6.
            val limitText = LimitText().apply {
                left = 6
                right = 6
                top = 6
                bottom = 6
            }
            // Sheet measures come from currentProduct when it is set, and otherwise from product.
            // Anything that is not a PhotoBook is cast to Album.
            val sheetMeasures =
                viewModel.currentProduct?.let { if (it is PhotoBook) it.sheetMeasures else (it as Album).sheetMeasures }
                    ?: if (viewModel.product is PhotoBook) (viewModel.product as PhotoBook).sheetMeasures else (viewModel.product as Album).sheetMeasures
            // itemMeasures starts at (0, 0) and has the background view's size in pixels.
            Navigator.startTextEditorActivity(
                this,
                absolutePathImage = ImageUtils.saveImageToStorage(pageBitmap, directory, "image.png", applicationContext) ?: "",
                absolutePathBackgroundImage = ImageUtils.saveImageToStorage(backgroundBitmap, directory, "background.png", applicationContext) ?: "",
                itemMeasures = ItemMeasures(0f, 0f, backgroundImageView.width, backgroundImageView.height),
                editTextMeasures = measures, limitText = limitText, sheetMeasures = sheetMeasures, requestCode = TEXT_REQUEST_CODE
            )
            trackEvent(eventLabel)
        }
    }

    /**
     * Launches the clipart editor with screenshots of the current fragment and the given
     * draggables. Unlike text, it does not require the photo slots to be filled and hides no view
     * first.
     */
    fun goToClipartEditor(draggableList: ArrayList<Draggable>) {
        val view = binding.pageViewPager.children.first() as RecyclerView
        val fragment = (view.adapter as PageAdapter).pageEditionFragments.getOrNull(binding.pageViewPager.currentItem) ?: return
        // The page image is taken with the PhotosLayout's own takeScreenshot, not ImageUtils.
        val pageBitmap = (fragment.view as ConstraintLayout).findViewById<PhotosLayout>(R.id.pageLayout).takeScreenshot()
        val backgroundImageView = (fragment.view as ConstraintLayout).findViewById<ImageView>(R.id.pageBackground)
        val backgroundBitmap = ImageUtils.takeScreenshotOfView(backgroundImageView, this)
        val directory = ContextWrapper(this).getDir("tempTextEditor", Context.MODE_PRIVATE)
        val limitText = LimitText().apply {
            left = 6
            right = 6
            top = 6
            bottom = 6
        }
        val sheetMeasures =
            viewModel.currentProduct?.let { if (it is PhotoBook) it.sheetMeasures else (it as Album).sheetMeasures }
                ?: if (viewModel.product is PhotoBook) (viewModel.product as PhotoBook).sheetMeasures else (viewModel.product as Album).sheetMeasures
        Navigator.startClipartEditorActivity(
            this,
            absolutePathImage = ImageUtils.saveImageToStorage(pageBitmap, directory, "image.png", applicationContext) ?: "",
            absolutePathBackgroundImage = ImageUtils.saveImageToStorage(backgroundBitmap, directory, "background.png", applicationContext) ?: "",
            itemMeasures = ItemMeasures(0f, 0f, backgroundImageView.width, backgroundImageView.height),
            draggableList = draggableList, limitText = limitText, sheetMeasures = sheetMeasures, requestCode = CLIPART_EDITOR_REQUEST_CODE
        )
    }

    /**
     * Finds the current page's selected design in the product's pageDesigns and highlights the
     * strip child with that index. Any product not matched above is cast to PhotoBook.
     */
    internal fun designSelected() {
        val design = viewModel.getSelectedPage(fragmentPosition)?.selectedDesign
        val designIndex = when (viewModel.product) {
            is LandscapeAlbum -> (viewModel.product as LandscapeAlbum).pageDesigns.indexOf(design)
            is VerticalAlbum -> (viewModel.product as VerticalAlbum).pageDesigns.indexOf(design)
            is MaxiAlbum -> (viewModel.product as MaxiAlbum).pageDesigns.indexOf(design)
            is Album22x22 -> (viewModel.product as Album22x22).pageDesigns.indexOf(design)
            is SmartAlbum -> (viewModel.product as SmartAlbum).pageDesigns.indexOf(design)
            else -> (viewModel.product as PhotoBook).pageDesigns.indexOf(design)
        }
        // indexOf gives -1 when the design is null or not listed, and then no child is
        // highlighted.
        for (i in 0 until binding.designsLayout.childCount) {
            binding.designsLayout.getChildAt(i).isSelected = i == designIndex
        }
    }

    /**
     * Highlights child index, stores the choice for the current fragment, then redraws both pages
     * and the Done state.
     */
    private fun selectDesign(index: Int) {
        for (i in 0 until binding.designsLayout.childCount) {
            binding.designsLayout.getChildAt(i).isSelected = i == index
        }
        viewModel.selectDesign(index, fragmentPosition)
        updateDesign()
    }

    /**
     * A tap on photo slot position opens the photo editor when every slot is filled, and photo
     * selection otherwise.
     */
    fun photoClicked(position: Int) {
        val editedPhotos = if (viewModel.leftPage == null) {
            viewModel.editedPhotosRightPage
        } else {
            if (fragmentPosition == 0) {
                viewModel.editedPhotosLeftPage
            } else {
                viewModel.editedPhotosRightPage
            }
        }
        val page = viewModel.getSelectedPage(fragmentPosition)

        // "Filled" means the list is non-empty and holds no null entries.
        if (editedPhotos.isNotEmpty() && editedPhotos.size == editedPhotos.filterNotNull().size) {
            // Open ModifyPhotoActivity
            var correctPosition = position
            // An out-of-range position falls back to the last slot: position 5 with 3 photos gives
            // 2.
            if (correctPosition < 0 || correctPosition >= editedPhotos.size) {
                correctPosition = editedPhotos.size - 1
            }
            editedPhotos[correctPosition]?.let {
                val photosMeasures = page?.selectedDesign?.photosMeasures?.get(correctPosition)
                // The slot index is stored in the view model before the photo editor opens.
                viewModel.product?.photos?.let { photos ->
                    viewModel.modifyingPhotoIndex = correctPosition
                    Navigator.startModifyPhotoActivity(this, it, photosMeasures, ArrayList(photos), MODIFY_PHOTO_REQUEST_CODE)
                }
            }
        } else {
            // Open AlbumSelectionActivity
            viewModel.product?.photos?.let {
                // Selection gets the design's slot count and the photos already chosen for this
                // page.
                Navigator.startAlbumSelectionActivity(
                    this, page?.selectedDesign?.photosMeasures?.size,
                    editedPhotos.filterNotNull().toMutableList() as? ArrayList<Photo>, false, false, ArrayList(it),
                    PHOTO_REQUEST_CODE
                )
            }
        }
        trackEvent(GAEnums.GALabels.Photo.value)
    }

    fun onDraggableClick(draggable: Draggable, imageView: ImageView) {
        val draggables = if (viewModel.product is Album) {
            Utils.toArrayList((viewModel.product as? Album)?.pages?.get(getCurrentPageIndex() - 1)?.draggables)
        } else {
            Utils.toArrayList((viewModel.product as? PhotoBook)?.pages?.get(getCurrentPageIndex() - 1)?.draggables)
        }
        // The clicked draggable is moved one above the highest position, so positions 0, 1, 2 with
        // item 0 clicked give it 3. Only a draggable found equal to the clicked one is changed.
        draggables?.firstOrNull { it == draggable }?.position =
            draggables?.maxByOrNull { it.position }?.position?.plus(1) ?: 0

        // A text opens the text editor for that one text. A clipart opens the clipart editor with
        // the whole page list.
        if (draggable is EditTextMeasures) {
            editingImageView = imageView
            goToTextEditor(arrayListOf(draggable), GAEnums.GALabels.EditText.value)
        } else if (draggable is Clipart) {
            goToClipartEditor(draggables!!)
        }
    }

    /**
     * Duplicates a text. editingImageView is cleared so the result is added rather than replacing
     * the original.
     */
    fun onDraggableLongClick(measures: EditTextMeasures) {
        editingImageView = null
        // The copy keeps every style field and shifts the pivot by 100 on both axes: (200, 300)
        // becomes (300, 400).
        val newMeasuresList: Array<EditTextMeasures> = arrayOf(
            EditTextMeasures(
                text = measures.text, widthIn = measures.width, heightIn = measures.height, textSize = measures.textSize, numLines = measures.numLines,
                scaleIn = measures.scale, textColor = measures.textColor, backgroundColor = measures.backgroundColor,
                borderColor = measures.borderColor, fontPath = measures.fontPath, fontType = measures.fontType, alignId = measures.alignId,
                pivotPointIn = measures.pivotPoint.first + 100f to measures.pivotPoint.second + 100f, rotationIn = measures.rotation,
                editorWidthIn = measures.editorWidth, productId = measures.productId
            )
        )
        goToTextEditor(arrayListOf(*newMeasuresList), GAEnums.GALabels.EditText.value)
    }

    private fun updateDesign() {
        // With a single page only the fragment at fragmentPosition is redrawn. With a pair, both
        // fragments get their own page and edited photos.
        if (viewModel.leftPage == null || viewModel.rightPage == null) {
            val selectedPage = viewModel.getSelectedPage(fragmentPosition)
            val editedPhotos = viewModel.getEditedPhotosPage(fragmentPosition)
            (binding.pageViewPager.adapter as? PageAdapter)?.pageEditionFragments?.getOrNull(fragmentPosition)?.updatePageDesign(
                page = selectedPage, photos = editedPhotos, product = viewModel.product
            )
        } else {
            (binding.pageViewPager.adapter as? PageAdapter)?.let {
                it.pageEditionFragments.getOrNull(0)?.updatePageDesign(viewModel.leftPage, viewModel.getEditedPhotosPage(0), viewModel.product)
                it.pageEditionFragments.getOrNull(1)?.updatePageDesign(viewModel.rightPage, viewModel.getEditedPhotosPage(1), viewModel.product)
            }
        }
        updateDoneButton()
    }

    private fun updatePagePhotos() {
        val editedPhotos = viewModel.getEditedPhotosPage(fragmentPosition)
        (binding.pageViewPager.adapter as? PageAdapter)?.let {
            // The result is null when no fragment is listed at fragmentPosition or when setPage
            // returns null. The dialog then warns that the last change was not saved.
            val fragmentUpdated = it.pageEditionFragments.getOrNull(fragmentPosition)?.setPage(photos = editedPhotos, product = viewModel.product)
            if (fragmentUpdated == null) {
                val dialog = MessageDialog(this)
                dialog.setCancelable(false)
                dialog.setValues(
                    getString(R.string.attention),
                    getString(R.string.no_saved_last_modification),
                    null,
                    null,
                    getString(R.string.close)
                )
                dialog.listener = PageEditionDialogListener(dialog, this)
                dialog.show()
            }
        }
        updateDoneButton()
    }

    private fun updateDoneButton() {
        // Done needs a page with a design that has photo measures, and an edited-photo list of
        // exactly that many slots, all non-null. With a pair, both pages must pass. Example: 3
        // slots and [a, null, c] has size 3 but only 2 non-null, so Done stays disabled.
        binding.doneButton.isEnabled = if (viewModel.leftPage == null) {
            val page = viewModel.rightPage
            val design = page?.selectedDesign
            val photosMeasures = design?.photosMeasures
            page != null && design != null && photosMeasures != null
                    && viewModel.editedPhotosRightPage.size == photosMeasures.size
                    && viewModel.editedPhotosRightPage.size == viewModel.editedPhotosRightPage.filterNotNull().size
        } else if (viewModel.rightPage == null) {
            val page = viewModel.leftPage
            val design = page?.selectedDesign
            val photosMeasures = design?.photosMeasures
            page != null && design != null && photosMeasures != null
                    && viewModel.editedPhotosLeftPage.size == photosMeasures.size
                    && viewModel.editedPhotosLeftPage.size == viewModel.editedPhotosLeftPage.filterNotNull().size
        } else {
            val leftPage = viewModel.leftPage
            val leftDesign = leftPage?.selectedDesign
            val leftPhotosMeasures = leftDesign?.photosMeasures
            val rightPage = viewModel.rightPage
            val rightDesign = rightPage?.selectedDesign
            val rightPhotosMeasures = rightDesign?.photosMeasures
            (leftPage != null && leftDesign != null && leftPhotosMeasures != null
                    && viewModel.editedPhotosLeftPage.size == leftPhotosMeasures.size
                    && viewModel.editedPhotosLeftPage.size == viewModel.editedPhotosLeftPage.filterNotNull().size)
                    && (rightPage != null && rightDesign != null && rightPhotosMeasures != null
                    && viewModel.editedPhotosRightPage.size == rightPhotosMeasures.size
                    && viewModel.editedPhotosRightPage.size == viewModel.editedPhotosRightPage.filterNotNull().size)
        }
    }

    private fun setDesignsLayoutVisible(visible: Boolean) {
        // The dismiss button is shown in both directions and hidden only when the fade-out ends.
        binding.dismissButton.visibility = View.VISIBLE
        var alpha = 0f
        // For showing, both views start fully transparent and visible before fading to 1.
        if (visible) {
            binding.designsLayout.alpha = 0f
            binding.designsLayout.visibility = View.VISIBLE
            binding.designsArrowImageView.alpha = 0f
            binding.designsArrowImageView.visibility = View.VISIBLE
            alpha = 1f
        }

        // Both views fade together over 200 ms, to alpha 1 when shown and to 0 when hidden.
        AnimatorSet().apply {
            duration = 200
            playTogether(
                ObjectAnimator.ofFloat(binding.designsLayout, View.ALPHA, alpha),
                ObjectAnimator.ofFloat(binding.designsArrowImageView, View.ALPHA, alpha)
            )
            // On hide, the design button is deselected at once, and the views become INVISIBLE
            // only after the fade has finished.
            if (!visible) {
                binding.designButton.isSelected = false
                addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.dismissButton.visibility = View.INVISIBLE
                            binding.designsLayout.visibility = View.INVISIBLE
                            binding.designsArrowImageView.visibility = View.INVISIBLE
                        }
                    }
                )
            }
            start()
        }
    }

    /**
     * Item 0 is the left page and any other position is the right page. Either can be null.
     */
    fun getFragmentPage(position: Int) = if (position == 0) viewModel.leftPage else viewModel.rightPage

    /**
     * Sends a touch event with the given label and the same product label as the screen hit in
     * onResume.
     */
    private fun trackEvent(label: String) {
        val labelProduct = if (viewModel.product is Album) {
            "Album"
        } else {
            if (viewModel.product is PhotoBook) {
                "Photobook"
            } else {
                ""
            }
        }
        GATrackHelper.gaTrackEvent(this, GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.SheetConfiguration,
            GAEnums.GAEventCategories.Studio, GAEnums.GAActions.Touch, label, null, hashMapOf(2 to labelProduct))
    }

    /**
     * Dot index is drawn fully opaque at full size, and every other dot at 0.3 alpha and half
     * scale.
     */
    internal fun selectPageControl(index: Int) {
        for (i in 0 until binding.pageControlLayout.childCount) {
            val dot = binding.pageControlLayout.getChildAt(i)
            if (i == index) {
                dot.alpha = 1f
                dot.scaleX = 1f
                dot.scaleY = 1f
            } else {
                dot.alpha = 0.3f
                dot.scaleX = 0.5f
                dot.scaleY = 0.5f
            }
        }
    }

    /**
     * Inner class, so it can read viewModel and getFragmentPage while creating fragments.
     */
    inner class PageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

        /**
         * Fragments are listed at their pager position, created or restored, from position 0 up to
         * the first one missing. getFragment returns null for positions not listed yet.
         */
        val pageEditionFragments = ArrayList<PageEditionFragment>(itemCount)

        /**
         * Fragments by pager position, whether created here or restored by the FragmentManager.
         */
        private val createdFragments = HashMap<Int, PageEditionFragment>()

        /**
         * After recreation, ViewPager2 fragments are already attached under the tag "f" + item id,
         * so they are collected here before any createFragment call.
         */
        init {
            for (position in 0 until itemCount) {
                (activity.supportFragmentManager.findFragmentByTag("f${getItemId(position)}") as? PageEditionFragment)?.let {
                    createdFragments[position] = it
                }
            }
            recordFragments()
        }

        /**
         * Rebuilds the list from position 0 up to the first gap. Created {0, 1} gives [f0, f1],
         * while only {1} gives [], so a list index always equals the pager position.
         */
        private fun recordFragments() {
            pageEditionFragments.clear()
            var position = 0
            while (true) {
                val fragment = createdFragments[position] ?: break
                pageEditionFragments.add(fragment)
                position++
            }
        }

        /**
         * Two items only when both pages exist, and one otherwise.
         */
        override fun getItemCount() =
            if (viewModel.leftPage != null && viewModel.rightPage != null) 2 else 1

        override fun createFragment(position: Int): Fragment {
            // With a single item, position 0 asks for the left page and falls back to the right
            // page from position 1.
            val page = getFragmentPage(position) ?: getFragmentPage(position + 1)
            val fragment = PageEditionFragment.newInstance(page, position, viewModel.product)
            createdFragments[position] = fragment
            recordFragments()
            return fragment
        }

        fun getFragment(position: Int): PageEditionFragment? = pageEditionFragments.getOrNull(position)

    }
}
