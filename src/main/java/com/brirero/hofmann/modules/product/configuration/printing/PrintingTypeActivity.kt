/*
 * Lets the user choose between normal and photographic paper for an album. setUpViews builds two
 * PrintingType rows, each with a price difference taken from the view model's product, and hands
 * them to PrintingTypesAdapter. A tap sets the StandardAlbum paper flag, logs a tracking event,
 * saves through the view model and finishes with RESULT_OK. Toolbar up and system back both end in
 * onBackPressed, which logs a back event.
 */
package com.brirero.hofmann.modules.product.configuration.printing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MenuItem

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivityPrintingTypeBinding
import com.brirero.hofmann.model.PrintingType
import com.brirero.hofmann.model.products.albums.StandardAlbum

class PrintingTypeActivity : BaseActivity<PrintingTypeViewModel, ActivityPrintingTypeBinding>(R.layout.activity_printing_type) {

    companion object {
        const val KEY_EDITING = "editing"

        const val PAPER_NORMAL = "paper_normal"
        const val PAPER_PHOTOGRAPHIC = "paper_photographic"

        /**
         * The flag is stored under KEY_EDITING, the key PrintingTypeViewModel.initData reads.
         */
        fun createIntent(context: Context, editing: Boolean) : Intent {
            return Intent(context, PrintingTypeActivity::class.java).apply {
                putExtra(KEY_EDITING, editing)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs the view again.
        GATrackHelper.gaTrackScreen(this, GAEnums.GAScreenNames.Selection, GAEnums.GAPageName.AlbumPrintType, GAEnums.GAPageCategory.Selection, hashMapOf(2 to "Album"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed so it logs the same back event as the
        // system back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        trackEvent(GAEnums.GALabels.Back.value)
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // mutate gives this toolbar its own drawable state, so the tint does not change other uses
        // of ic_back.
        binding.toolbar.navigationIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_back, theme)?.mutate()?.apply {
            setTint(resources.getColor(R.color.navigation_icons))
        }

        binding.typesRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.typesRecyclerView.adapter = PrintingTypesAdapter(this, object : PrintingTypesAdapter.Listener {
            override fun printingTypeTapped(type: PrintingType) {
                (viewModel.product as? StandardAlbum)?.isPhotosPaper = type.code == PAPER_PHOTOGRAPHIC

                // For a product that is not a StandardAlbum the flag is never set and this check
                // is false, so "print classic" is logged whichever row was tapped.
                if ((viewModel.product as? StandardAlbum)?.isPhotosPaper == true){
                    trackEvent("print professional")
                } else {
                    trackEvent("print classic")
                }
                // Saving comes before finish, so the stored product already holds the new paper
                // flag when the result is returned.
                viewModel.saveProduct()
                val resultIntent = Intent()
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        })

        (binding.typesRecyclerView.adapter as PrintingTypesAdapter).submitList(listOf(
            PrintingType().apply {
                code = PAPER_NORMAL
                title = getString(R.string.printing_type_digital_title)
                subtitle = getString(R.string.printing_type_digital_description)
                imageResource = R.drawable.image_printing_type_digital
                // The result is the paper price minus the base photo price for the current photo
                // count. A missing photo price counts as 0, and a missing paper price or non-album
                // product gives null, which hides the price. For example, paper 30.0 and photo
                // 25.0 give 5.0, and paper 30.0 with no photo price gives 30.0.
                priceDiff = (viewModel.product as? StandardAlbum)?.run {
                    val photo = priceForPhotosCap(getCurrentPhotosCap(this@PrintingTypeActivity))?.standardValue
                    val paper = getNormalPaperPrice(getCurrentPhotosCap(this@PrintingTypeActivity))?.standardValue
                    paper?.let { it - (photo ?: 0.0f) }
                }
            },
            PrintingType().apply {
                code = PAPER_PHOTOGRAPHIC
                title = getString(R.string.printing_type_photographic_title)
                subtitle = getString(R.string.printing_type_photographic_description)
                imageResource = R.drawable.image_printing_type_photographic
                priceDiff = (viewModel.product as? StandardAlbum)?.run {
                    val photo = priceForPhotosCap(getCurrentPhotosCap(this@PrintingTypeActivity))?.standardValue
                    // Same subtraction as the normal row, using the photographic paper price.
                    val paper = getPhotographicPaperPrice(getCurrentPhotosCap(this@PrintingTypeActivity))?.standardValue
                    paper?.let { it - (photo ?: 0.0f) }
                }
            }
        ))
    }

    private fun trackEvent(label : String) {
        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Selection,
            GAEnums.GAPageName.AlbumPrintType,
            GAEnums.GAEventCategories.ProductSelection,
            GAEnums.GAActions.Touch,
            label,
            null,
            hashMapOf(2 to "Album")
        )
    }
}
