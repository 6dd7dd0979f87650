/*
 * Lets the user pick 24, 36 or 48 pages for a smart album, shows each option's price, and closes
 * with a result for the caller. The album and the editing flag arrive through createIntent and are
 * read by PagesSelectionViewModel. Each button passes its choice to viewModel.pagesCountSelected
 * before setting the result. When editing makes the album larger, the screen first starts album
 * selection for the missing photos and stays open until onActivityResult forwards that result and
 * finishes. Outside editing, the result carries a COVER_EDITION destination for the caller to act
 * on.
 */
package com.brirero.hofmann.modules.product.configuration.pages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivityPagesSelectionBinding
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.SquareSmartAlbum

class PagesSelectionActivity : BaseActivity<PagesSelectionViewModel, ActivityPagesSelectionBinding>(R.layout.activity_pages_selection) {

    companion object {
        private const val KEY_STRAIGHT_TO_PREVIEW = "straight_to_preview"
        /**
         * KEY_ALBUM and KEY_EDITING are public because PagesSelectionViewModel.initData reads them
         * back, while the straight-to-preview flag is read only by setUpViews.
         */
        const val KEY_ALBUM = "album"
        const val KEY_EDITING = "editing"
        /**
         * Results that come back with this code are forwarded to the caller and close the screen.
         */
        private const val ALBUM_SELECTION_REQUEST_CODE = 0
        /**
         * Although any Album is accepted here, initData casts the extra to SmartAlbum, so other
         * album types fail when the screen starts.
         */
        fun createIntent(context: Context, album: Album, straightToPreview: Boolean, editing: Boolean) =
                Intent(context, PagesSelectionActivity::class.java).apply {
                    putExtra(KEY_ALBUM, album)
                    putExtra(KEY_STRAIGHT_TO_PREVIEW, straightToPreview)
                    putExtra(KEY_EDITING, editing)
                }
    }
    /**
     * Set when the 36- or 48-page editing branch starts album selection, to drop repeated taps.
     */
    var lastClickTime: Long = 0

    /**
     * Logs the screen view on every resume, including the return from album or cover selection,
     * with "Album" stored under key 2.
     */
    override fun onResume() {
        super.onResume()
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Selection,
            GAEnums.GAPageName.AlbumPages,
            GAEnums.GAPageCategory.Selection,
            hashMapOf(Pair(2, "Album"))
        )
    }

    /**
     * Sends the toolbar's up arrow through onBackPressed, so it is tracked the same way as the
     * system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The back event is logged after super.onBackPressed, so it is sent while the activity is
     * already finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Selection,
            GAEnums.GAPageName.AlbumFormat,
            GAEnums.GAEventCategories.ProductSelection,
            GAEnums.GAActions.Touch,
            GAEnums.GALabels.Back.value,
            null,
            hashMapOf(Pair(2, "Album"))
        )
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val drawable = resources.getDrawable(R.drawable.ic_back, theme)
        // mutate gives this drawable its own state, so the tint below does not change other users
        // of the ic_back resource.
        drawable.mutate()
        drawable.setTint(resources.getColor(R.color.navigation_icons))
        binding.toolbar.navigationIcon = drawable

        // SquareSmartAlbum uses the square price codes and every other SmartAlbum uses the
        // landscape ones. If no price is found, the 24-page text views keep their layout defaults.
        val price24: Price? =
            if (viewModel.album is SquareSmartAlbum)
                viewModel.album.prices[Product.PriceCode.SQUARE_SMART_ALBUM_24]
            else
                viewModel.album.prices[Product.PriceCode.LANDSCAPE_SMART_ALBUM_24]
        price24?.let {
            // With a discount, the standard price is struck through in the muted color and the
            // discounted price is shown. Without one, the strike flag is masked off and the bold
            // font and normal color are restored, so the views only reflect the current price.
            it.discountedValue?.let { discountedPrice ->
                binding.price24TextView.paintFlags = binding.price24TextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.price24TextView.setTextColor(resources.getColor(R.color.pages_selection_price_slashed))
                binding.price24TextView.typeface = ResourcesCompat.getFont(this, R.font.open_sans)

                // format uses the device's default locale, so a value of 19.9 shows as 19.90€ or
                // 19,90€ depending on settings.
                binding.discountedPrice24TextView.text = "%.2f€".format(discountedPrice)
                binding.discountedPrice24TextView.visibility = View.VISIBLE
            } ?: run {
                binding.price24TextView.paintFlags = binding.price24TextView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                binding.price24TextView.setTextColor(resources.getColor(R.color.pages_selection_price))
                binding.price24TextView.typeface = ResourcesCompat.getFont(this, R.font.open_sans_bold)
                binding.discountedPrice24TextView.visibility = View.GONE
            }

            binding.price24TextView.text = "%.2f€".format(it.standardValue)
        }
        // Choosing 24 pages never asks for new photos: it trims any extra pages and returns at
        // once.
        binding.photos24Button.setOnClickListener {
            viewModel.pagesCountSelected(SmartAlbum.PagesCount._24)
            if (viewModel.editing) {
                setResult(Activity.RESULT_OK)
            } else {
                // A new album returns the COVER_EDITION destination for the caller, while an
                // edited album returns a bare OK.
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply { putExtra("destination", BaseActivity.Destination.COVER_EDITION) })
            }
            GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Selection,
                GAEnums.GAPageName.AlbumPages,
                GAEnums.GAEventCategories.ProductSelection,
                GAEnums.GAActions.Touch,
                "24 photos",
                null,
                hashMapOf(Pair(2, "Album"))
            )
            finish()
        }

        // Uses the same shape-based choice of price code as the 24-page option.
        val price36: Price? =
            if (viewModel.album is SquareSmartAlbum)
                viewModel.album.prices[Product.PriceCode.SQUARE_SMART_ALBUM_36]
            else
                viewModel.album.prices[Product.PriceCode.LANDSCAPE_SMART_ALBUM_36]
        price36?.let {
            it.discountedValue?.let { discountedPrice ->
                binding.price36TextView.paintFlags = binding.price36TextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.price36TextView.setTextColor(resources.getColor(R.color.pages_selection_price_slashed))
                binding.price36TextView.typeface = ResourcesCompat.getFont(this, R.font.open_sans)

                binding.discountedPrice36TextView.text = "%.2f€".format(discountedPrice)
                binding.discountedPrice36TextView.visibility = View.VISIBLE
            } ?: run {
                binding.price36TextView.paintFlags = binding.price36TextView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                binding.price36TextView.setTextColor(resources.getColor(R.color.pages_selection_price))
                binding.price36TextView.typeface = ResourcesCompat.getFont(this, R.font.open_sans_bold)
                binding.discountedPrice36TextView.visibility = View.GONE
            }

            binding.price36TextView.text = "%.2f€".format(it.standardValue)
        }
        binding.photos36Button.setOnClickListener {
            if (viewModel.editing) {
                // Growing an edited album updates pagesCount first and then asks album selection
                // for the gap. For example, a 24-page album holding 24 pages needs 36 - 24 = 12
                // more photos, and the current photos are passed along.
                if (viewModel.album.pagesCount < SmartAlbum.PagesCount._36) {
                    viewModel.pagesCountSelected(SmartAlbum.PagesCount._36)
                    // After this tap pagesCount is already _36, so a second tap reaches the
                    // else-if branch, where the non-zero lastClickTime makes it do nothing.
                    lastClickTime = SystemClock.elapsedRealtime()
                    Navigator.startAlbumSelectionActivity(
                        this,
                        viewModel.album.pagesCount.count - viewModel.album.pages.size,
                        ArrayList(),
                        false,
                        false,
                        ArrayList(viewModel.album.photos),
                        0
                    )
                } else if (lastClickTime == 0L) {
                    // Reached when the album already has at least 36 pages and no selection has
                    // been started: pages beyond 36 are trimmed and the screen closes with a bare
                    // OK.
                    viewModel.pagesCountSelected(SmartAlbum.PagesCount._36)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else {
                viewModel.pagesCountSelected(SmartAlbum.PagesCount._36)
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply { putExtra("destination", BaseActivity.Destination.COVER_EDITION) })
                finish()
            }
            // Tracking runs on every tap of this button, including taps that the lastClickTime
            // checks ignore.
            GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Selection,
                GAEnums.GAPageName.AlbumPages,
                GAEnums.GAEventCategories.ProductSelection,
                GAEnums.GAActions.Touch,
                "36 photos",
                null,
                hashMapOf(Pair(2, "Album"))
            )
        }

        // Uses the same shape-based choice of price code as the other two options.
        val price48: Price? =
            if (viewModel.album is SquareSmartAlbum)
                viewModel.album.prices[Product.PriceCode.SQUARE_SMART_ALBUM_48]
            else
                viewModel.album.prices[Product.PriceCode.LANDSCAPE_SMART_ALBUM_48]
        price48?.let {
            it.discountedValue?.let { discountedPrice ->
                binding.price48TextView.paintFlags = binding.price48TextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.price48TextView.setTextColor(resources.getColor(R.color.pages_selection_price_slashed))
                binding.price48TextView.typeface = ResourcesCompat.getFont(this, R.font.open_sans)

                binding.discountedPrice48TextView.text = "%.2f€".format(discountedPrice)
                binding.discountedPrice48TextView.visibility = View.VISIBLE
            } ?: run {
                binding.price48TextView.paintFlags = binding.price48TextView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                binding.price48TextView.setTextColor(resources.getColor(R.color.pages_selection_price))
                binding.price48TextView.typeface = ResourcesCompat.getFont(this, R.font.open_sans_bold)
                binding.discountedPrice48TextView.visibility = View.GONE
            }

            binding.price48TextView.text = "%.2f€".format(it.standardValue)
        }
        binding.photos48Button.setOnClickListener {
            if (viewModel.editing) {
                // Follows the same flow as the 36-page option. The timing check below comes on top
                // of the lastClickTime == 0 test in the else-if branch.
                if (viewModel.album.pagesCount < SmartAlbum.PagesCount._48) {
                    viewModel.pagesCountSelected(SmartAlbum.PagesCount._48)
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                        lastClickTime = SystemClock.elapsedRealtime()
                        Navigator.startAlbumSelectionActivity(
                            this,
                            viewModel.album.pagesCount.count - viewModel.album.pages.size,
                            ArrayList(),
                            false,
                            false,
                            ArrayList(viewModel.album.photos),
                            0
                        )
                    }
                } else if (lastClickTime == 0L) {
                    // Reached only when the album already has 48 pages and no selection was
                    // started from this screen.
                    viewModel.pagesCountSelected(SmartAlbum.PagesCount._48)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else {
                // A new album is saved with 48 pages and handed back with the COVER_EDITION
                // destination.
                viewModel.pagesCountSelected(SmartAlbum.PagesCount._48)
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply { putExtra("destination", BaseActivity.Destination.COVER_EDITION) })
                finish()
            }
            GATrackHelper.gaTrackEvent(
                this,
                GAEnums.GAScreenNames.Selection,
                GAEnums.GAPageName.AlbumPages,
                GAEnums.GAEventCategories.ProductSelection,
                GAEnums.GAActions.Touch,
                "48 photos",
                null,
                hashMapOf(Pair(2, "Album"))
            )
        }

        // Runs after every listener is set and opens cover edition on top of this screen when the
        // intent asks to go straight to the preview.
        if (intent.getBooleanExtra(KEY_STRAIGHT_TO_PREVIEW, false))
            Navigator.startCoverEditionActivity(this, false,99)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For album selection results, an OK result is passed to the caller together with its
        // data, and the screen finishes whatever the result code is.
        if (requestCode == ALBUM_SELECTION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK)
                setResult(Activity.RESULT_OK, data)
            finish()
        }
        // This is not an else: any OK result whose data names the ALBUM_SELECTION destination
        // reopens album selection with no count or photos. That result later comes back through
        // the branch above.
        if (resultCode == Activity.RESULT_OK) {
            val destination = data?.getSerializableExtra("destination") as? Destination
            if (destination != null) {
                if (destination == Destination.ALBUM_SELECTION) {
                    Navigator.startAlbumSelectionActivity(
                        this,
                        null, null, false, false,
                        requestCode = ALBUM_SELECTION_REQUEST_CODE
                    )
                }
            }
        }
    }
}
