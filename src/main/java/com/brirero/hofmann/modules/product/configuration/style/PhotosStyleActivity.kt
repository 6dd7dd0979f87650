/*
 * Lets the user pick a photo style for a SmartDeco product (landscape, square or mixed) and saves
 * it into the stored product. Each button calls the view model's photosStyleSelected, which may
 * reset photo edits and then writes the product through SharedPreferencesManager. In editing mode
 * the activity returns RESULT_OK and finishes; otherwise it opens the SmartDeco screen through
 * Navigator. createIntent writes the extras that initData reads back under the same key constants.
 */
package com.brirero.hofmann.modules.product.configuration.style

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivityPhotosStyleBinding
import com.brirero.hofmann.model.products.smartdeco.SmartDeco

class PhotosStyleActivity : BaseActivity<PhotosStyleViewModel, ActivityPhotosStyleBinding>(R.layout.activity_photos_style) {

    /**
     * Unlike the sides screen, this saves the product on every resume, whether or not it is
     * editing.
     */
    override fun onResume() {
        super.onResume()

        // Make sure the product is stored
        viewModel.updateProduct()

        // The one-entry map keyed 2 carries the product label, and trackEvent sends the same map.
        GATrackHelper.gaTrackScreen(this, GAEnums.GAScreenNames.Selection, GAEnums.GAPageName.SmartdecoDesign, GAEnums.GAPageCategory.Selection, hashMapOf(2 to "SmartDeco"))
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it also logs the Back event below.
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

    /**
     * The Back event is sent after the superclass handles the back press.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        trackEvent(GAEnums.GALabels.Back.value)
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

        // The style is stored before finishing or navigating, so the caller or the SmartDeco
        // screen reads the updated product.
        binding.landscapeButton.setOnClickListener {
            viewModel.photosStyleSelected(SmartDeco.PhotosStyle.LANDSCAPE)
            if(viewModel.editing) {
                setResult(RESULT_OK)
                finish()
            }
            else {
                Navigator.startSmartDecoActivity(this)
            }
            trackEvent("landscape photos")
        }
        // Choosing a style that differs from the current one clears edits on every photo. The same
        // applies to the mixed button below.
        binding.squareButton.setOnClickListener {
            viewModel.photosStyleSelected(SmartDeco.PhotosStyle.SQUARE)
            if(viewModel.editing) {
                setResult(RESULT_OK)
                finish()
            }
            else {
                Navigator.startSmartDecoActivity(this)
            }
            trackEvent("square photos")
        }
        binding.mixedButton.setOnClickListener {
            viewModel.photosStyleSelected(SmartDeco.PhotosStyle.MIXED)
            if(viewModel.editing) {
                setResult(RESULT_OK)
                finish()
            }
            else {
                Navigator.startSmartDecoActivity(this)
            }
            trackEvent("mix photos")
        }

        // Check whether the preview should be started directly
        if(intent.getBooleanExtra(
                KEY_STRAIGHT_TO_PREVIEW, false))
            // When the intent asks for straight-to-preview, the SmartDeco screen opens during
            // setup without waiting for a choice, and this activity is not finished.
            Navigator.startSmartDecoActivity(this)
    }

    private fun trackEvent(action: String) {

        GATrackHelper.gaTrackEvent(this, GAEnums.GAScreenNames.Selection, GAEnums.GAPageName.SmartdecoDesign, GAEnums.GAEventCategories.ProductSelection, GAEnums.GAActions.Touch, action, null, hashMapOf(2 to "SmartDeco"))
    }

    companion object {
        /**
         * The SmartDeco goes in as an extra that initData reads with getSerializable. No
         * cross-selling flag is passed for this product.
         */
        fun createIntent(context: Context, smartDeco: SmartDeco, straightToPreview: Boolean, editing: Boolean)
                : Intent{

            val i= Intent(context, PhotosStyleActivity::class.java)

            i.putExtra(KEY_SMART_DECO, smartDeco)
            i.putExtra(KEY_STRAIGHT_TO_PREVIEW, straightToPreview)
            i.putExtra(KEY_EDITING, editing)

            return i
        }

        /**
         * The straight-to-preview key is private because only this activity reads it. The view
         * model imports the public keys.
         */
        private const val KEY_STRAIGHT_TO_PREVIEW = "straight_to_preview"
        const val KEY_SMART_DECO = "smart_deco"
        const val KEY_EDITING = "editing"
    }
}
