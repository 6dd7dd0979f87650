/*
 * Lets the user choose between a one-sided and a double-sided cushion and saves that choice into
 * the stored product. Each button first calls the view model's sidesSelected, which changes the
 * cushion and writes it through SharedPreferencesManager. Then the activity either returns
 * RESULT_OK and finishes (editing) or opens the cushion screen through Navigator. createIntent
 * writes the extras that the view model's initData reads back under the same key constants.
 */
package com.brirero.hofmann.modules.product.configuration.sides

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivitySidesSelectionBinding
import com.brirero.hofmann.model.products.Cushion

class SidesSelectionActivity : BaseActivity<SidesSelectionViewModel, ActivitySidesSelectionBinding>(R.layout.activity_sides_selection) {

    /**
     * The current product is saved here only when not editing, so it is written again each time
     * this screen becomes visible.
     */
    override fun onResume() {
        super.onResume()

        // Make sure the product is stored
        if(!viewModel.editing)
            viewModel.updateProduct()

        // The one-entry map keyed 2 carries the product type label, and trackEvent sends the same
        // map.
        GATrackHelper.gaTrackScreen(this, GAEnums.GAScreenNames.Selection, GAEnums.GAPageName.CushionFormat, GAEnums.GAPageCategory.Selection, hashMapOf(2 to "Cushions"))
    }

    /**
     * The toolbar's up arrow (android.R.id.home) goes through back handling, so it acts like the
     * system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setUpViews() {
        // Initializing Toolbar and setting it as the actionbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Setting Back Icon for the Toolbar
        val arrowBack = resources.getDrawable(R.drawable.ic_back, theme)
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from ic_back.
        arrowBack.mutate()
        arrowBack.setTint(resources.getColor(R.color.navigation_icons))
        binding.toolbar.navigationIcon = arrowBack

        // sidesSelected runs before finishing or navigating, so the updated cushion is already
        // stored when the caller or the next screen reads it.
        binding.oneSideButton.setOnClickListener {
            viewModel.sidesSelected(false)
            if(viewModel.editing){
                setResult(RESULT_OK)
                finish()
            }
            else{
                Navigator.startCushionActivity(this, isCrossSellingProduct = viewModel.isCrossSellingProduct)
            }
            trackEvent("single cushion")
        }

        // Same flow as the one-side button, but it marks the cushion as double and keeps any
        // existing photos.
        binding.doubleSideButton.setOnClickListener {
            viewModel.sidesSelected(true)
            if(viewModel.editing){
                setResult(RESULT_OK)
                finish()
            }
            else{
                Navigator.startCushionActivity(this, isCrossSellingProduct = viewModel.isCrossSellingProduct)
            }
            trackEvent("double cushion")
        }

        // Check whether the preview should be started directly
        if(intent.getBooleanExtra(
                KEY_STRAIGHT_TO_PREVIEW, false))
            // When the intent asks for straight-to-preview, the cushion screen opens during setup
            // without waiting for a choice, and this activity is not finished.
            Navigator.startCushionActivity(this)
    }

    private fun trackEvent(action: String) {

        GATrackHelper.gaTrackEvent(this, GAEnums.GAScreenNames.Selection, GAEnums.GAPageName.CushionFormat, GAEnums.GAEventCategories.ProductSelection, GAEnums.GAActions.Touch, action, null, hashMapOf(2 to "Cushions"))
    }

    companion object {
        /**
         * The cushion goes in as an extra that initData reads with getSerializable, and
         * isCrossSellingProduct defaults to false.
         */
        fun createIntent(context: Context, cushion: Cushion, straightToPreview: Boolean, editing: Boolean, isCrossSellingProduct: Boolean = false)
                : Intent{

            val i= Intent(context, SidesSelectionActivity::class.java)

            i.putExtra(KEY_CUSHION, cushion)
            i.putExtra(KEY_STRAIGHT_TO_PREVIEW, straightToPreview)
            i.putExtra(KEY_EDITING, editing)
            i.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)

            return i
        }

        /**
         * The straight-to-preview key stays private because only this activity reads it. The other
         * keys are public because the view model imports them.
         */
        private const val KEY_STRAIGHT_TO_PREVIEW = "straight_to_preview"
        const val KEY_CUSHION = "cushion"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"
    }
}
