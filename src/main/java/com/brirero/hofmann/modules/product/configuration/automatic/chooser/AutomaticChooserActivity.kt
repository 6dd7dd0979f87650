/*
 * Shows a screen where the user picks manual or automatic creation for the product the view model
 * loaded, with the two options listed through AutomaticTypesAdapter. Picking "auto" opens the
 * automatic style screen. Picking "manual" saves the view model's copy and opens cover editing for
 * a StandardAlbum, or opens border selection for a PhotoBook. When any child screen returns
 * RESULT_OK, this screen passes that result to its own caller and closes. Analytics record a
 * screen view on each resume and an event on back and on each option tap, with the product type
 * sent under key 2.
 */
package com.brirero.hofmann.modules.product.configuration.automatic.chooser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.brirero.hofmann.databinding.ActivityAutomaticChooserBinding
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.albums.automatic.AutomaticType
import com.brirero.hofmann.model.products.photobooks.PhotoBook

class AutomaticChooserActivity : BaseActivity<AutomaticChooserViewModel, ActivityAutomaticChooserBinding>(R.layout.activity_automatic_chooser) {

    companion object {
        /**
         * Extra key that AutomaticChooserViewModel.initData reads to set its editing flag.
         */
        const val KEY_EDITING = "editing"

        fun createIntent(context: Context, editing: Boolean): Intent {
            val intent = Intent(context, AutomaticChooserActivity::class.java)
            intent.putExtra(KEY_EDITING, editing)
            return intent
        }
    }

    override fun onResume() {
        super.onResume()

        // A null product, or one that is neither an Album nor a PhotoBook, yields an empty string.
        val productType = if (this.viewModel.product is Album) "Album" else if (this.viewModel.product is PhotoBook) "Photobook" else ""
        val dataExtra: HashMap<Int, String> = hashMapOf(
            2 to productType
        )
        // Runs on every resume, including a return from a child screen that did not finish with
        // RESULT_OK.
        GATrackHelper.gaTrackScreen(this, GAScreenNames.Selection, GAPageName.ManualAuto, GAPageCategory.Selection, dataExtra)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Toolbar home goes through onBackPressed so the back event is tracked, and the item
            // is then reported as handled; other ids return the superclass result.
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is forwarded, with its data, before this screen closes; any other result
        // leaves the chooser open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // Tracked before the superclass handles back, which normally finishes the activity.
        trackEvent(GALabels.Back.value)
        super.onBackPressed()
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        val drawable = resources.getDrawable(R.drawable.ic_back, this.theme)
        // Mutating gives this drawable its own state, so the tint does not spread to other uses of
        // the same drawable resource.
        drawable.mutate()
        drawable.setTint(resources.getColor(R.color.navigation_icons))
        binding.toolbar.navigationIcon = drawable

        // Any product that is not an Album, including null, gets the book title.
        binding.titleTextView.text = if (viewModel.product is Album) getString(R.string.album_creation_type) else getString(R.string.book_creation_type)

        binding.optionsRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.optionsRecyclerView.adapter = AutomaticTypesAdapter(object : AutomaticTypesAdapter.Listener {
            override fun automaticTypeSelected(automaticType: AutomaticType) {
                // These ids match the ones AutomaticChooserViewModel sets in its options list; any
                // other id does nothing.
                if (automaticType.id == "auto") {
                    trackEvent(GALabels.AutomaticCreation.value)
                    // If there is no product, nothing is opened.
                    viewModel.product?.let { product -> Navigator.startAutomaticStyleActivity(this@AutomaticChooserActivity, product) }
                } else if (automaticType.id == "manual") {
                    trackEvent(GALabels.ManualCreation.value)
                    val product = viewModel.product
                    when (product) {
                        is StandardAlbum -> {
                            // Writes the copy taken when the view model was built back as the
                            // current product, before cover editing starts.
                            viewModel.saveManualProduct()
                            Navigator.startCoverEditionActivity(this@AutomaticChooserActivity, false, 0)
                        }
                        is PhotoBook -> {
                            // The PhotoBook manual path saves nothing, and manual products of
                            // other types open no screen.
                            Navigator.startBorderSelectionActivity(this@AutomaticChooserActivity, viewModel.product as PhotoBook, false)
                        }
                    }
                }
            }
        })
        ((binding.optionsRecyclerView.adapter) as? AutomaticTypesAdapter)?.submitList(viewModel.optionsList)
    }

    private fun trackEvent(label: String) {
        // Same product-type rule as onResume; the event passes a null argument between the label
        // and the extras.
        val productType = if (this.viewModel.product is Album) "Album" else if (this.viewModel.product is PhotoBook) "Photobook" else ""
        val dataExtra: HashMap<Int, String> = hashMapOf(
                2 to productType
        )
        GATrackHelper.gaTrackEvent(this, GAScreenNames.Selection, GAPageName.ManualAuto, GAEventCategories.ProductSelection, GAActions.Touch, label, null, dataExtra)
    }

}
