/*
 * Shows the automatic styles of an album or photo book in a vertical list, lets the user narrow
 * them by category through a bottom dialog with a snapping picker, and moves on to cover editing
 * once a style is picked. The view model supplies the product and its style list. Picking a style
 * writes it to the product, stores the product, sends a tracking event and opens the next screen.
 * The chosen category lives in positionInCenter, which the picker's scroll listener updates and
 * later openings of the dialog read. A successful result from a later screen is passed back to the
 * caller and closes this one.
 */
package com.brirero.hofmann.modules.product.configuration.automatic.style

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums.GAActions
import com.brirero.hofmann.common.tracking.GAEnums.GAEventCategories
import com.brirero.hofmann.common.tracking.GAEnums.GALabels
import com.brirero.hofmann.common.tracking.GAEnums.GAPageCategory
import com.brirero.hofmann.common.tracking.GAEnums.GAPageName
import com.brirero.hofmann.common.tracking.GAEnums.GAScreenNames
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivityAutomaticStyleBinding
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.automatic.Style
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.modules.product.configuration.TypeSelectionAdapter
import com.brirero.hofmann.modules.product.configuration.TypeSelectionDialog
import android.view.WindowManager
import java.io.Serializable

class AutomaticStyleActivity :
    BaseActivity<AutomaticStyleViewModel, ActivityAutomaticStyleBinding>(R.layout.activity_automatic_style) {

    /**
     * Index of the category last settled on in the picker, where 0 means the leading "all" entry.
     * It is kept on the activity so that reopening the dialog scrolls back to that category and
     * highlights it.
     */
    var positionInCenter = RecyclerView.NO_POSITION

    override fun onResume() {
        super.onResume()

        // Products that are neither Album nor PhotoBook get an empty label in custom dimension 2.
        val productType = when (viewModel.product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            else -> ""
        }

        GATrackHelper.gaTrackScreen(
                this,
                GAScreenNames.Configuration,
                GAPageName.Step1,
                GAPageCategory.Configuration,
                hashMapOf(2 to productType)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through onBackPressed, so it is tracked the same way as the
        // system back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestId: Int, resultId: Int, data: Intent?) {
        super.onActivityResult(requestId, resultId, data)
        // Only a successful result is forwarded: the caller gets the same code and data and this
        // screen closes, so a finished flow unwinds past it. Any other result leaves the user here
        // to pick again.
        if (resultId == Activity.RESULT_OK) {
            setResult(resultId, data)
            finish()
        }
    }

    override fun onBackPressed() {
        trackEvent(GAActions.Touch, GALabels.Back.value)
        super.onBackPressed()
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val upArrow = resources.getDrawable(R.drawable.ic_back, theme)
        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same icon resource.
        upArrow.mutate()
        upArrow.setTint(resources.getColor(R.color.navigation_icons))
        binding.toolbar.navigationIcon = upArrow

        // Unlike onResume and trackEvent, this labels any product that is not a PhotoBook as
        // Album.
        val productType = if (viewModel.product is PhotoBook) "Photobook" else "Album"

        binding.titleTextView.text = if (viewModel.product is Album) { getString(R.string.album_style_title) } else { getString(R.string.book_style_title) }

        binding.filterButton.setOnClickListener {
            selectCategory()
        }

        binding.optionsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.optionsRecyclerView.adapter = AutomaticStylesAdapter(this, object : AutomaticStylesAdapter.Listener {
            override fun automaticStyleSelected(style: Style) {
                // The style is applied before saving so that the stored product already carries
                // it; only then is the cover editor opened.
                viewModel.setProductStyle(style)

                viewModel.saveProduct()

                trackEvent(
                        GAActions.Selection,
                        "$productType: " + style.name
                )

                Navigator.startCoverEditionActivity(
                        this@AutomaticStyleActivity,
                        false,
                        0,
                        viewModel.isCrossSellingProduct
                )
            }
        })
        (binding.optionsRecyclerView.adapter as? AutomaticStylesAdapter)?.run {
            submitList(viewModel.automaticInfo?.styles!!)
        }
    }

    private fun selectCategory() {
        // Entry 0 is always the "all" label, followed by the distinct non-null categories in order
        // of first appearance. For example, styles tagged Modern, null, Classic, Modern give [all,
        // Modern, Classic].
        val categoryList = mutableListOf(getString(R.string.styles_all))
        viewModel.automaticInfo?.styles?.map { it.category }?.distinct()?.filterNotNull()?.let { categoryList.addAll(it) }
        val dialog = TypeSelectionDialog(this, getString(R.string.styles_title_selector))
        val adapter = TypeSelectionAdapter(this)
        val recyclerView = dialog.recyclerView
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val snapHelper: SnapHelper = PagerSnapHelper()
        recyclerView.layoutManager = layoutManager
        // attachToRecyclerView refuses a view that already has a fling listener, so any existing
        // one is cleared first.
        recyclerView.onFlingListener = null
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        if (positionInCenter != RecyclerView.NO_POSITION) {
            recyclerView.scrollToPosition(positionInCenter)
            adapter.snapPosition = positionInCenter
            adapter.notifyDataSetChanged()
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With zero velocity, the snap helper reports the item the list came to rest
                    // on, and that item becomes the chosen category.
                    positionInCenter = snapHelper.findTargetSnapPosition(
                            layoutManager as RecyclerView.LayoutManager,
                            0,
                            0
                    )
                    adapter.snapPosition = positionInCenter
                    adapter.notifyDataSetChanged()
                    // The first entry ("all") shows every style, the others filter by category
                    val data = if (positionInCenter == 0 || positionInCenter == RecyclerView.NO_POSITION){
                        viewModel.automaticInfo?.styles!!
                    } else { viewModel.automaticInfo?.styles?.filter { it.category == categoryList[positionInCenter] } }
                    // When no item is centred, the button keeps its previous label.
                    if (positionInCenter != RecyclerView.NO_POSITION) {
                        binding.filterButton.text = categoryList[positionInCenter]
                    }
                    // This local adapter belongs to the styles list, not the picker. Every idle
                    // event runs this code, so a list equal to the one already shown is not
                    // submitted again.
                    val adapter = binding.optionsRecyclerView.adapter as? AutomaticStylesAdapter
                    if (adapter != null && adapter.currentList != data) {
                        adapter.submitList(data)
                    }
                }
            }
        })

        adapter.submitList(categoryList)
        val window = dialog.window
        var wlp: WindowManager.LayoutParams? = null
        if (window != null) {
            wlp = window.attributes
        }
        // The dialog window is set to full width and anchored to the bottom of the screen.
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp?.gravity = Gravity.BOTTOM
        dialog.show()
        // The picker's height is fixed at 195 dp, converted to pixels after the dialog is shown.
        // For example, density 2.75 gives 536.25, which is truncated to 536.
        val spacingInDp = 195.toFloat()
        val scale = resources.displayMetrics.density

        val spacingInPixels = (spacingInDp * scale).toInt()
        val params: ViewGroup.LayoutParams = recyclerView.layoutParams
        params.height = spacingInPixels
        recyclerView.layoutParams = params
    }

    /**
     * Sends an event for the configuration step-one screen with the product type in custom
     * dimension 2. Products that are neither Album nor PhotoBook get an empty type.
     */
    private fun trackEvent(action: GAActions, label: String) {
        val productType = when (viewModel.product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            else -> ""
        }

        GATrackHelper.gaTrackEvent(
                this,
                GAScreenNames.Configuration,
                GAPageName.Step1,
                GAEventCategories.ProductConfiguration,
                action,
                label,
                null,
                customDimensions = hashMapOf(2 to productType)
        )
    }

    companion object {
        const val KEY_PRODUCT = "product"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * Builds the intent whose extras the view model reads back under the same keys. The
         * product must be Serializable, or the cast throws ClassCastException.
         */
        fun createIntent(
            context: Context,
            product: Product,
            editing: Boolean,
            isCrossSellingProduct: Boolean = false
        ): Intent {
            val intent = Intent(context, AutomaticStyleActivity::class.java)
            intent.putExtra(KEY_PRODUCT, product as Serializable)
            intent.putExtra(KEY_EDITING, editing)
            intent.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            return intent
        }
    }

}
