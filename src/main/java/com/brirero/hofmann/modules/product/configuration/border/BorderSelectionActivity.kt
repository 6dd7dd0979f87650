/*
 * Screen where the user picks a white border or no border for a photo book. Each button passes the
 * choice to the view model, which saves the book. The screen then finishes with RESULT_OK, and
 * when not editing it adds a destination that sends the caller on to cover edition. A start flag
 * can open cover edition at once. A child result carrying an album-selection destination opens
 * album selection. Screen views, clicks and back presses are all reported to tracking.
 */
package com.brirero.hofmann.modules.product.configuration.border

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MenuItem

import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivityBorderSelectionBinding
import com.brirero.hofmann.model.products.photobooks.PhotoBook

class BorderSelectionActivity : BaseActivity<BorderSelectionViewModel, ActivityBorderSelectionBinding>(
        R.layout.activity_border_selection
) {
    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back from a child screen is counted again.
        GATrackHelper.gaTrackScreen(this, GAEnums.GAScreenNames.Selection, GAEnums.GAPageName.PhotobookConfiguration, GAEnums.GAPageCategory.Selection, hashMapOf(2 to "Photobook"))
    }

    companion object {
        /**
         * BorderSelectionViewModel.initData reads this key and KEY_EDITING, so their values must
         * stay the same in both classes.
         */
        const val KEY_PHOTO_BOOK = "photo_book"
        private const val KEY_STRAIGHT_TO_PREVIEW = "straight_to_preview"

        @JvmField
        val KEY_EDITING = "editing"

        /**
         * Of the three extras, only straightToPreview is read by this activity itself, in
         * setUpViews.
         */
        fun createIntent(context: Context, photoBook: PhotoBook, straightToPreview: Boolean, editing: Boolean): Intent {
            val intent = Intent(context, BorderSelectionActivity::class.java)
            intent.putExtra(KEY_PHOTO_BOOK, photoBook)
            intent.putExtra(KEY_STRAIGHT_TO_PREVIEW, straightToPreview)
            intent.putExtra(KEY_EDITING, editing)
            return intent
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // The toolbar arrow goes through onBackPressed, so the Back event is tracked for
                // it too.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            // Only a RESULT_OK whose extras hold ALBUM_SELECTION starts album selection. A null
            // intent or any other destination does nothing.
            val destination = data?.getSerializableExtra("destination") as? BaseActivity.Destination
            if(destination == BaseActivity.Destination.ALBUM_SELECTION){
                Navigator.startAlbumSelectionActivity(this, null, null, false, false, requestCode = 0)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the event is still sent while the activity is finishing.
        trackEvent(GAEnums.GALabels.Back.value)
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val backButton = resources.getDrawable(R.drawable.ic_back, theme)
        // mutate gives this drawable its own state, so the tint does not reach other users of
        // ic_back.
        backButton.mutate()
        backButton.setTint(resources.getColor(R.color.navigation_icons))
        binding.toolbar.navigationIcon = backButton

        binding.apply {
            whiteBorderButton.setOnClickListener {
                // The border is saved before the result is set. When editing, the caller gets a
                // bare RESULT_OK. Otherwise it gets COVER_EDITION as the next destination.
                viewModel.borderSelected(PhotoBook.Border.WHITE)
                if(viewModel.editing){
                    setResult(Activity.RESULT_OK)
                } else {
                    val intent = Intent()
                    intent.putExtra("destination", BaseActivity.Destination.COVER_EDITION)
                    setResult(Activity.RESULT_OK, intent)
                }
                // finish only schedules teardown, so the tracking call below still runs with this
                // activity as context.
                finish()
                trackEvent("White Border")
            }

            noBorderButton.setOnClickListener {
                // Same flow as the white border button, but with NONE.
                viewModel.borderSelected(PhotoBook.Border.NONE)
                if(viewModel.editing){
                    setResult(Activity.RESULT_OK)
                } else {
                    val intent = Intent()
                    intent.putExtra("destination", BaseActivity.Destination.COVER_EDITION)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
                trackEvent("No Border")
            }
        }
        val straightToPreview = intent.getBooleanExtra(KEY_STRAIGHT_TO_PREVIEW, false)
        if(straightToPreview == true){
            // Opens cover edition on top of this screen with request code 99. Its result comes
            // back through onActivityResult above.
            Navigator.startCoverEditionActivity(this, false, 99)
        }
    }

    /**
     * Every event here shares the same screen, page, category and action. Only the label changes.
     */
    private fun trackEvent(label: String){
        GATrackHelper.gaTrackEvent(this,
                GAEnums.GAScreenNames.Selection,
                GAEnums.GAPageName.PhotobookConfiguration,
                GAEnums.GAEventCategories.ProductSelection,
                GAEnums.GAActions.Touch,
                label,
                null,
                hashMapOf(2 to "Photobook"))
    }
}
