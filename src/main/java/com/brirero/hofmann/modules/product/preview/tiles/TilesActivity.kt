/*
 * Runs the tiles editor screen, which shows one row per tile photo with its size, format and
 * price. The user can edit, duplicate, delete, resize or reshape each tile, add more photos, and
 * finally put the product in the shopping cart. The activity owns the views, and TilesViewModel
 * owns the Tiles product plus the row positions that the size and format popups act on. Each user
 * change goes to the view model first; the adapters are then notified, and updateCountAndPrice
 * refreshes the summary label and the order button. Saving goes through saveProduct, which waits
 * for a screenshot bitmap before it writes the cart and finishes.
 */
package com.brirero.hofmann.modules.product.preview.tiles

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.CustomTypefaceSpan
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.databinding.ActivityTilesBinding
import com.brirero.hofmann.databinding.CellIncrementBinding
import com.brirero.hofmann.databinding.CellSizeBinding
import com.brirero.hofmann.databinding.CellTileBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.TilePhoto
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.launch

/**
 * The tile list gets its adapter only in the photoLoadingFinished observer, so until loading is
 * reported finished the list has a layout manager but no rows.
 */
@Suppress("RestrictedApi")
class TilesActivity : BaseActivity<TilesViewModel, ActivityTilesBinding>(R.layout.activity_tiles) {
    /**
     * Elapsed-realtime stamp of the last add-photos click that was acted on; IncrementViewHolder
     * ignores clicks that come within 1000 ms of it.
     */
    var lastClickTime = 0L
    /**
     * Row format button whose popup is open; setFormatsVisible(false) clears its selected state
     * when the popup closes.
     */
    var selectedFormatButton: View? = null

    override fun onResume() {
        super.onResume()
        // Reports the tiles editor screen each time the activity comes to the front, with custom
        // dimension 2 set to "Tiles".
        GATrackHelper.gaTrackScreen(this, GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.TilesEditor, GAEnums.GAPageCategory.Studio, hashMapOf(Pair(2, "Tiles") ))
    }

    companion object {
        /**
         * Request codes let onActivityResult tell the photo editor result (0) apart from the album
         * picker result (1).
         */
        private const val EDITOR_REQUEST_CODE = 0
        private const val REQUEST_CODE_PHOTO = 1
        const val KEY_TILES = "tiles"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"

        /**
         * View types returned by PrintsAdapter.getItemViewType: tile rows, and the single trailing
         * add-photos row.
         */
        private const val TILE_VIEW_TYPE = 0
        private const val INCREMENT_VIEW_TYPE = 1

        /**
         * Builds the launch intent with the product, the editing flag and the cross-selling flag.
         * isCrossSellingProduct defaults to false.
         */
        fun createIntent(context: Context, tiles: Tiles, editing: Boolean, isCrossSellingProduct: Boolean = false): Intent {
            return Intent(context, TilesActivity::class.java).apply {
                putExtra(KEY_TILES, tiles)
                putExtra(KEY_EDITING, editing)
                putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home arrow goes through onBackPressed, so the save dialog and the Back
            // tracking apply there too.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that are not RESULT_OK, or whose extra is missing or of the wrong type, leave
        // the screen unchanged.
        if (requestCode == EDITOR_REQUEST_CODE && resultCode == RESULT_OK) {
            // The editor returns the changed tile under "photo". The view model replaces the tile,
            // and the modified flag lets the order button skip the faces check. The whole list is
            // then redrawn, because the row position is not known here.
            val photo = data?.getSerializableExtra("photo") as? TilePhoto

            photo?.let {
                viewModel.updateTilePhoto(it)
                viewModel.isPhotoModified = true
                binding.tilesRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
        else if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            // The album picker returns the chosen photos under "selected_photos". The loading
            // views replace the list and the order button until the photoLoadingFinished observer
            // swaps them back and builds a new adapter.
            val photos = data?.getSerializableExtra("selected_photos") as? ArrayList<Photo>

            photos?.let { photosList ->
                binding.loadingTextView.visibility = View.VISIBLE
                binding.loadingProgressBar.visibility = View.VISIBLE
                binding.tilesRecyclerView.visibility = View.INVISIBLE
                binding.orderButton.visibility = View.INVISIBLE

                viewModel.photosSelected( photosList)
                // Cleared after a new selection, so the order button again requires face data
                // before saving a new product.
                viewModel.isPhotoModified = false
                updateCountAndPrice()
                sendContentView()
            }
        }
    }

    override fun onBackPressed() {
        // While editing, a ShoppingCartDialog asks the user to either save (first button, through
        // saveProduct) or leave without saving (second button). Otherwise the activity finishes
        // normally and a Back event is tracked after that.
        when(viewModel.editing) {
            true -> {
                ShoppingCartDialog(this).apply {
                    listener = object : ShoppingCartDialog.Listener {
                        override fun firstButtonAction() {
                            saveProduct()
                        }

                        override fun secondButtonAction() {
                            finish()
                        }
                    }
                }.show()
            }

            false -> {
                super.onBackPressed()
                trackEvent(GAEnums.GALabels.Back.value)
            }
        }
    }

    /**
     * Wires the toolbar, popups, format buttons and sizes list first, then registers the view
     * model observers. It ends with an initial summary and a content-viewed event.
     */
    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.toolbar.run {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of ic_back.
            navigationIcon = resources.getDrawable(R.drawable.ic_back, theme).also {
                it.mutate()
                it.setTint(resources.getColor(R.color.navigation_icons))
            }
        }

        val elevationSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, resources.displayMetrics)
        // Every cell of both popups is lifted by 6 dp.
        for (i in 0 until binding.sizesLayout.childCount) {
            val cell = binding.sizesLayout.getChildAt(i)
            cell.elevation = elevationSize
        }
        for (i in 0 until binding.formatLayout.childCount) {
            val cell = binding.formatLayout.getChildAt(i)
            cell.elevation = elevationSize
        }

        with(binding) {
            // The shared dismiss overlay closes whichever popup is open; each popup hides the
            // overlay again when its fade-out ends.
            dismissButton.setOnClickListener {
                if (sizesLayout.visibility == View.VISIBLE){
                    setSizesVisible(false)
                }
                if (formatLayout.visibility == View.VISIBLE) {
                    setFormatsVisible(false)
                }
            }

            // A maximum of Int.MAX_VALUE means there is no upper bound, so the count label is
            // hidden; updateCountAndPrice also skips building its text in that case.
            if (viewModel.tiles.getMaxPhotosCount(this@TilesActivity) == Int.MAX_VALUE) {
                countTextView.visibility = View.GONE
            }

            // Predictive item animations are turned off for the tile list, whose item count also
            // includes the extra add-photos row.
            tilesRecyclerView.layoutManager = object : LinearLayoutManager(this@TilesActivity) {
                override fun supportsPredictiveItemAnimations() = false
            }
            orderButton.setOnClickListener {
                // For a new product with unmodified photos, faces must be loaded first; otherwise
                // Utils.showFacesDialog is shown and nothing is saved. Modified or edited products
                // are saved straight away. The order event is tracked in both paths.
                if (!viewModel.isPhotoModified && !viewModel.editing) {
                    if (viewModel.tiles.areFacesLoaded) {
                        saveProduct()
                        trackEvent(GAEnums.GALabels.Order.value)

                        // Add-to-cart tracking runs for new products, and for edited ones only
                        // when productCodeHasChange reports true.
                        if (!viewModel.editing|| (viewModel.editing && viewModel.productCodeHasChange()))
                            ProductTracker.sendAddToCartTrackingEvent(this@TilesActivity, viewModel.tiles, viewModel.tiles.getPriceCode(this@TilesActivity).code, viewModel.tiles.getPrice(this@TilesActivity))

                    }else{
                        Utils.showFacesDialog(this@TilesActivity)
                    }

                } else {
                    saveProduct()
                    trackEvent(GAEnums.GALabels.Order.value)
                    if (!viewModel.editing|| (viewModel.editing && viewModel.productCodeHasChange()))
                        ProductTracker.sendAddToCartTrackingEvent(this@TilesActivity, viewModel.tiles, viewModel.tiles.getPriceCode(this@TilesActivity).code, viewModel.tiles.getPrice(this@TilesActivity))
                }
            }

            // A format button stays only if the product offers a size of that shape: hexagon needs
            // _20X17, rectangle needs _26X20, and square needs _20X20 or _26X26.
            if (viewModel.tiles.availableSizes.firstOrNull { it == Tiles.Size._20X17 } == null) {
                hexagonFormatButton.visibility = View.GONE
            }

            if (viewModel.tiles.availableSizes.firstOrNull { it == Tiles.Size._26X20 } == null) {
                rectangleFormatButton.visibility = View.GONE
            }

            if (viewModel.tiles.availableSizes.firstOrNull { it == Tiles.Size._20X20 || it == Tiles.Size._26X26 } == null) {
                squareFormatButton.visibility = View.GONE
            }

            // The format buttons behave like a radio group: the tapped one is always left
            // selected, the other two are cleared, and the view model gets the chosen shape. When
            // the popup was opened from a row, that row's new size is tracked and only that row is
            // refreshed; otherwise the whole list is redrawn. The popup closes last because
            // setFormatsVisible(false) resets formatsReferencingPosition to -1.
            squareFormatButton.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                }

                hexagonFormatButton.isSelected = false
                rectangleFormatButton.isSelected = false
                viewModel.setSquare(it.isSelected)
                if (viewModel.formatsReferencingPosition != -1)
                {
                    val photo = viewModel.tiles.tilePhotos[viewModel.formatsReferencingPosition]
                    trackEvent("size: ${photo.size.widthText}x${photo.size.heightText} cm")
                    sendContentView()
                    Log.e("size", "size: ${photo.size.widthText}x${photo.size.heightText} cm")
                }

                if (viewModel.formatsReferencingPosition != -1) {
                    binding.tilesRecyclerView.adapter?.notifyItemChanged(viewModel.formatsReferencingPosition)
                } else {
                    binding.tilesRecyclerView.adapter?.notifyDataSetChanged()
                }

                setFormatsVisible(false)

            }

            // Same steps as the square button, but choosing the rectangle shape.
            rectangleFormatButton.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                }
                hexagonFormatButton.isSelected = false
                squareFormatButton.isSelected = false
                viewModel.setRectangle(it.isSelected)
                if (viewModel.formatsReferencingPosition != -1)
                {
                    val photo = viewModel.tiles.tilePhotos[viewModel.formatsReferencingPosition]
                    trackEvent("size: ${photo.size.widthText}x${photo.size.heightText} cm")
                    sendContentView()
                    Log.e("size", "size: ${photo.size.widthText}x${photo.size.heightText} cm")
                }


                if (viewModel.formatsReferencingPosition != -1) {
                    binding.tilesRecyclerView.adapter?.notifyItemChanged(viewModel.formatsReferencingPosition)
                } else {
                    binding.tilesRecyclerView.adapter?.notifyDataSetChanged()
                }

                setFormatsVisible(false)
            }

            // Same steps as the square button, but choosing the hexagon shape.
            hexagonFormatButton.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                }
                rectangleFormatButton.isSelected = false
                squareFormatButton.isSelected = false
                viewModel.setHexagon(it.isSelected)

                if (viewModel.formatsReferencingPosition != -1)
                {
                    val photo = viewModel.tiles.tilePhotos[viewModel.formatsReferencingPosition]
                    trackEvent("size: ${photo.size.widthText}x${photo.size.heightText} cm")
                    sendContentView()
                    Log.e("size", "size: ${photo.size.widthText}x${photo.size.heightText} cm")
                }


                if (viewModel.formatsReferencingPosition != -1) {
                    binding.tilesRecyclerView.adapter?.notifyItemChanged(viewModel.formatsReferencingPosition)
                } else {
                    binding.tilesRecyclerView.adapter?.notifyDataSetChanged()
                }

                setFormatsVisible(false)
            }

            sizesRecyclerView.run {
                layoutManager = LinearLayoutManager(this@TilesActivity, RecyclerView.VERTICAL, false)
                // The sizes popup is filled once, from viewModel.squareList().
                adapter = SizesAdapter().apply { submitList(viewModel.squareList()) }
            }
        }

        viewModel.photoLoadingProgress.observe(this, {
            // The progress value is truncated to an Int for the bar.
            binding.loadingProgressBar.progress = it.toInt()
        })

        viewModel.photoLoadingError.observe(this, {
            // The first value of the error pair says whether an error happened. A second value of
            // 1 selects the available-memory message and any other value the download-error
            // message. Accepting the dialog closes the editor.
            if (it.first) {
                val messageId = if (it.second.toInt() == 1) R.string.error_available_memory else R.string.photo_download_error
                AlertDialog.Builder(this)
                        .setMessage(messageId)
                        .setPositiveButton(R.string.accept) { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                        .show()
            }
        })

        viewModel.photoLoadingFinished.observe(this, {
            // When loading finishes, the view model fetches the total price first. Only in its
            // callback is the loading UI hidden and a fresh PrintsAdapter built from
            // tiles.tilePhotos.
            if (it) viewModel.getPriceOfTotalCount {
                binding.loadingTextView.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                binding.tilesRecyclerView.visibility = View.VISIBLE
                binding.orderButton.visibility = View.VISIBLE
                binding.tilesRecyclerView.adapter = PrintsAdapter().apply { submitList(viewModel.tiles.tilePhotos) }
                updateCountAndPrice()
            }
        })

        updateCountAndPrice()
        sendContentView()
    }

    private fun saveProduct() {
        // Acts only when the LiveData from generateScreenshotBitmap emits true. Editing replaces
        // the existing cart entry, otherwise the tiles are added, and the current product is
        // cleared in both cases. An edit returns RESULT_OK to the caller, while a new product goes
        // to the cart on the main screen, flagged when it is a cross-selling product.
        viewModel.generateScreenshotBitmap().observe(this, {
            if (it) {
                if (viewModel.editing) {
                    SharedPreferencesManager(this).editProductShoppingCart(viewModel.tiles)
                } else {
                    SharedPreferencesManager(this).addProductSoppingCart(viewModel.tiles)
                }
                SharedPreferencesManager(this).setCurrentProduct(null)

                when {
                    viewModel.editing -> {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    viewModel.isCrossSellingProduct -> {
                        finishToMain(BaseActivity.Destination.CART, isCrossSellingProduct = true)
                    }
                    else -> {
                        finishToMain(BaseActivity.Destination.CART)
                    }

                }
            }
        })
    }

    private fun updateCountAndPrice() {
        // The label is built only for a finite maximum. The plural count part is bold, and it
        // turns dark coral when the count exceeds the maximum; the range text after it uses the
        // normal font. For example, 12 photos with a range of 5 to 10 colour the count and disable
        // the order button.
        if (viewModel.tiles.getMaxPhotosCount(this) != Int.MAX_VALUE) {
            val textPhotos = viewModel.tiles.tilePhotos.size
            val minPhotos = viewModel.tiles.getMinPhotosCount(this)
            val maxPhotos = viewModel.tiles.getMaxPhotosCount(this)
            val bold = ResourcesCompat.getFont(this, R.font.open_sans_bold)
            val normal = ResourcesCompat.getFont(this, R.font.open_sans)

            // If either font cannot be loaded, the label keeps its previous text.
            bold?.let { boldFont ->
                normal?.let { normalFont ->
                    val textPhotosStr = resources.getQuantityString(R.plurals.photo_count, textPhotos, textPhotos)
                    val text = "$textPhotosStr ${getString(R.string.photos_range, minPhotos, maxPhotos)}"
                    // index is the length of the plural part, so the spans on [0, index) cover
                    // only the count. The normal font covers everything from index on, including
                    // the joining space.
                    val index = textPhotosStr.count()
                    val spannable = SpannableStringBuilder(text)
                    spannable.setSpan(CustomTypefaceSpan("", boldFont), 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)


                    if (viewModel.tiles.tilePhotos.count() > viewModel.tiles.getMaxPhotosCount(this)) {
                        val color = resources.getColor(R.color.dark_coral)
                        spannable.setSpan(ForegroundColorSpan(color), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    spannable.setSpan(CustomTypefaceSpan("", normalFont), index, text.length,  Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                    binding.countTextView.text = spannable
                }
            }
        }

        binding.orderButton.apply {
            // Enabled only for 1 up to the maximum number of photos. The price shows two decimals
            // formatted with the default locale, so the separator can be a comma.
            isEnabled = viewModel.tiles.tilePhotos.count() <= viewModel.tiles.getMaxPhotosCount(this@TilesActivity) && viewModel.tiles.tilePhotos.isNotEmpty()
            text = getString(R.string.finish, String.format("%.2f",viewModel.getTotalPrice()))
        }
    }

    private fun setSizesVisible(visible: Boolean, actionView: View? = null) {
        // The overlay is shown at once, even when hiding, and is hidden together with the popup
        // only after the 200 ms fade-out ends.
        binding.dismissButton.visibility = View.VISIBLE
        actionView?.let {
            val coordinates = IntArray(2)
            actionView.getLocationOnScreen(coordinates)
            // With an anchor, the popup's top goes to the anchor's top screen y. If the popup's
            // bottom would then pass the order button's y, it is placed above the anchor and the
            // bottom arrow replaces the top one.
            var y = coordinates[1].toFloat()
            if (y + binding.sizesLayout.height > binding.orderButton.y) {
                // Example: anchor top 900, anchor height 80, popup height 400 and order button y
                // 1200. Since 900 + 400 = 1300 > 1200, y becomes 900 - 40 - 400 = 460.
                y = coordinates[1] - (actionView.height / 2.0f) - binding.sizesLayout.height
                binding.sizesTopArrowImageView.visibility =  View.INVISIBLE
                binding.sizesBottomArrowImageView.visibility = View.VISIBLE
            }
            else
            {
                binding.sizesTopArrowImageView.visibility =  View.VISIBLE
                binding.sizesBottomArrowImageView.visibility = View.INVISIBLE
            }
            binding.sizesLayout.translationY = y
        }
        if (visible) {
            // Alpha is set to 0 before the popup becomes visible, so it fades in instead of
            // appearing at full opacity.
            binding.sizesLayout.alpha = 0.0F
            binding.sizesLayout.visibility = View.VISIBLE
        }

        val animator = ObjectAnimator.ofFloat(binding.sizesLayout, View.ALPHA, (if (visible) 1.0F else 0.0F))
        animator.duration = 200

        if (!visible) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {

                    binding.dismissButton.visibility = View.INVISIBLE
                    binding.sizesLayout.visibility = View.INVISIBLE
                }
            })
        }

        animator.start()
    }

    private fun setFormatsVisible(visible: Boolean, actionView: View? = null) {
        binding.dismissButton.visibility = View.VISIBLE
        actionView?.let {
            val coordinates = IntArray(2)
            actionView.getLocationOnScreen(coordinates)
            // Unlike the sizes popup, the below-anchor placement starts at the anchor's vertical
            // middle. Example: anchor top 800 and height 100 give 850, and a 300 px popup reaches
            // 1150. If the order button's y is 1100, y becomes 800 - 50 - 300 = 450.
            var y = coordinates[1] + (actionView.height / 2.0f)
            if (y + binding.formatLayout.height > binding.orderButton.y) {
                y = coordinates[1] - (actionView.height / 2.0f) - binding.formatLayout.height
                binding.formatTopAArrowImageView.visibility = View.INVISIBLE
                binding.formatBottomAArrowImageView.visibility = View.VISIBLE
            }
            else
            {
                binding.formatTopAArrowImageView.visibility = View.VISIBLE
                binding.formatBottomAArrowImageView.visibility = View.INVISIBLE
            }
            binding.formatLayout.translationY = y
        }

        if (visible) {
            binding.formatLayout.alpha = 0.0F
            binding.formatLayout.visibility = View.VISIBLE
        }

        val animator = ObjectAnimator.ofFloat(binding.formatLayout, View.ALPHA, (if (visible) 1.0F else 0.0F))
        animator.duration = 200

        if (!visible) {
            // These are cleared as soon as hiding starts, not at the end of the fade, so later
            // notifications no longer target the old row.
            selectedFormatButton?.isSelected = false
            viewModel.formatsReferencingPosition = -1
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator){
                    binding.dismissButton.visibility = View.INVISIBLE
                    binding.formatLayout.visibility = View.INVISIBLE
                }
            })
        }

        animator.start()
    }

    fun sendContentView()
    {
        // Sends a content-viewed event with the product's current price code and price; callers
        // send it after changes that can alter those values.
        ProductTracker.sendContentViewedTrackingEvent(this, viewModel.tiles, viewModel.tiles.getPriceCode(this).code, viewModel.tiles.getPrice(this))
    }

    private fun trackEvent(label: String) {
        // Every event carries custom dimension 2 as "Tiles". For Order events, dimension 42 gets
        // the action "change" when editing and "add" otherwise, and the label becomes
        // "changeProduct" or "add_shopping_cart".
        val customDimensions = hashMapOf(Pair(2, "Tiles"))
        var eventLabel = label
        // Order events carry the cart dimensions and their own label
        if (label == GAEnums.GALabels.Order.value) {
            customDimensions[33] = GATrackHelper.getCustomDimension33(this)
            customDimensions[35] = GATrackHelper.getCustomDimension35(this)
            val action = if (viewModel.editing) "change" else "add"
            customDimensions[42] = GATrackHelper.getCustomDimension42(this, viewModel.tiles, action)
            eventLabel = if (viewModel.editing) "changeProduct" else "add_shopping_cart"
        }
        GATrackHelper.gaTrackEvent(this, GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.TilesEditor, GAEnums.GAEventCategories.Studio, GAEnums.GAActions.Touch, eventLabel, null, customDimensions)
    }

    class PrintItemCallback : DiffUtil.ItemCallback<TilePhoto>() {
        /**
         * Rows match on id plus cloneNumber, so tiles with the same id but different cloneNumber
         * count as separate items. Contents are compared the same way, so a size or shape change
         * alone is not seen as a content change; the click handlers notify rows directly instead.
         */
        override fun areItemsTheSame(oldItem: TilePhoto, newItem: TilePhoto) =
                oldItem.id == newItem.id && oldItem.cloneNumber == newItem.cloneNumber

        override fun areContentsTheSame(oldItem: TilePhoto, newItem: TilePhoto) =
                oldItem.id == newItem.id && oldItem.cloneNumber == newItem.cloneNumber
    }

    /**
     * Shows one row per tile photo plus a trailing add-photos row while below the maximum. The row
     * count and view types come from viewModel.tiles.tilePhotos, while bound tiles come from
     * getItem on the submitted list.
     */
    inner class PrintsAdapter : ListAdapter<TilePhoto, RecyclerView.ViewHolder>(PrintItemCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType) {
                TILE_VIEW_TYPE -> PrintViewHolder(CellTileBinding.inflate(layoutInflater, parent, false))
                else -> IncrementViewHolder(CellIncrementBinding.inflate(layoutInflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PrintViewHolder) {
                holder.bindItem(getItem(position))
            }
        }

        /**
         * Example: 3 photos with a maximum of 10 give 4 rows, the last being the add-photos row.
         * At 10 photos there are exactly 10 rows, and with an unbounded maximum the extra row is
         * always present.
         */
        override fun getItemCount() = viewModel.tiles.tilePhotos.size.run {
            val maxPhotos = viewModel.tiles.getMaxPhotosCount(this@TilesActivity)
            if (viewModel.tiles.tilePhotos.size < maxPhotos) this + 1 else this
        }

        override fun getItemViewType(position: Int) = when (position) {
            // Only the position equal to the photo count is the add-photos row; every smaller
            // position is a tile.
            viewModel.tiles.tilePhotos.size -> INCREMENT_VIEW_TYPE
            else -> TILE_VIEW_TYPE
        }

        inner class PrintViewHolder(val bindingCellTile: CellTileBinding) : RecyclerView.ViewHolder(bindingCellTile.root) {
            init {
                bindingCellTile.run {
                    photoImageView.setOnClickListener {
                        // NO_POSITION occurs while a row is being removed or re-laid out. Dropping
                        // the click keeps tilePhotos from being indexed with -1.
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        val photo = viewModel.tiles.tilePhotos[adapterPosition]
                        // The edited tile comes back through onActivityResult under
                        // EDITOR_REQUEST_CODE.
                        Navigator.startEditorActivity(this@TilesActivity, photo, null, EDITOR_REQUEST_CODE)
                        trackEvent("edit photo")
                    }

                    duplicateButton.setOnClickListener {
                        val position = adapterPosition
                        // The copy goes right after the source row. Example: with a maximum of 5,
                        // four photos show 5 rows. After the duplicate there are 5 photos, so the
                        // add-photos row, now at index 5, is removed and 5 rows remain.
                        viewModel.duplicateTilePhoto(position)
                        notifyItemInserted(position + 1)
                        if (viewModel.tiles.tilePhotos.size == viewModel.tiles.getMaxPhotosCount(this@TilesActivity)) {
                            notifyItemRemoved(viewModel.tiles.tilePhotos.size)
                        }
                        // Scrolls to the new copy 100 ms later, after the insertion has been
                        // dispatched to the list.
                        binding.tilesRecyclerView.postDelayed({
                            binding.tilesRecyclerView.smoothScrollToPosition(position + 1)
                        }, 100)
                        updateCountAndPrice()
                        sendContentView()
                        trackEvent("duplicate photo")
                    }

                    deleteButton.setOnClickListener {
                        val position = adapterPosition
                        // The row removal and summary refresh run in the view model's callback,
                        // after the tile has left the list.
                        viewModel.deleteTilePhoto(position) {
                            notifyItemRemoved(position)
                            updateCountAndPrice()
                            sendContentView()
                        }
                    }

                    sizeButton.setOnClickListener {
                        // Records which row the sizes popup refers to; SizesAdapter uses it to
                        // decide how each size row is priced.
                        viewModel.sizeReferencingPosition = adapterPosition
                        setSizesVisible(true, it)
                    }


                    formatButton.setOnClickListener {
                        if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        // Records the row, marks its format button, and presets the three shape
                        // buttons from the tile's current shape. The popup only opens when it is
                        // not already visible, so tapping another row while it is open just
                        // retargets it.
                        viewModel.formatsReferencingPosition = adapterPosition
                        val photo = viewModel.tiles.tilePhotos[adapterPosition]
                        selectedFormatButton = it
                        selectedFormatButton?.isSelected = true
                        binding.squareFormatButton.isSelected = photo.isSquare
                        binding.rectangleFormatButton.isSelected = photo.isRectangle
                        binding.hexagonFormatButton.isSelected = photo.isHexagon

                        if (binding.formatLayout.visibility != View.VISIBLE) {
                            setFormatsVisible(true, selectedFormatButton)
                        }

                    }
                }
            }

            /**
             * Fills a tile row. Image sizing and loading run in a post, after the item view has
             * been measured and has a width. The size label, price and quality check run right
             * away.
             */
            internal fun bindItem(tilePhoto: TilePhoto) {
                bindingCellTile.run {
                    photoImageView.setImageDrawable(null)

                    photoImageView.post {
                        tilePhoto.originalFileName?.let { imageName ->
                            val photoFile = File(applicationContext.getDir(viewModel.tiles.productId, MODE_PRIVATE), imageName)
                            photoImageView.setImageDrawable(null)

                            // The target width is the item width minus the image margins, and the
                            // height follows the tile size ratio. Example: a width of 1000 px with
                            // size width 4 and height 3 gives 750 px for _20X17 or when the file's
                            // first dimension is larger, and about 1333 px otherwise, where the
                            // ratio is swapped.
                            var mWidth = ((bindingCellTile.photoImageView.layoutParams as ConstraintLayout.LayoutParams).let { itemView.width - it.marginStart - it.marginEnd }).toFloat()
                            val bitmapSize = ImageUtils.getSizeForBitmapAtPath(photoFile.path)
                            var mHeight = when {
                                tilePhoto.size == Tiles.Size._20X17 -> tilePhoto.size.height * mWidth / tilePhoto.size.width
                                bitmapSize.first > bitmapSize.second -> tilePhoto.size.height * mWidth / tilePhoto.size.width
                                else -> tilePhoto.size.width * mWidth / tilePhoto.size.height
                            }

                            // For _20X20 tiles, both dimensions are reduced by 60 dp.
                            if (tilePhoto.size == Tiles.Size._20X20) {
                                val reducedSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, resources.displayMetrics)
                                mWidth -= reducedSize
                                mHeight -= reducedSize
                            }

                            photoImageView.layoutParams = ((bindingCellTile.photoImageView.layoutParams) as ConstraintLayout.LayoutParams).also {
                                it.width = mWidth.toInt()
                                it.height = mHeight.toInt()
                            }

                            // Hexagon tiles hide shadowView and imageView14, drop the background
                            // and use center crop. Edited ones get a mask from
                            // generateCroppedBitmap, and the masked bitmap is loaded through
                            // Glide. Unedited ones get the plain hexagon bitmap, which is set
                            // again once getFaceRect calls back.
                            if (tilePhoto.isHexagon) {
                                bindingCellTile.shadowView.visibility = View.GONE
                                bindingCellTile.imageView14.visibility = View.GONE
                                bindingCellTile.photoImageView.background = null
                                photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                                if (tilePhoto.isEdited) {
                                    val mask = ImageUtils.generateCroppedBitmap(tilePhoto.editedWith, tilePhoto.editedHeight, tilePhoto, viewModel.tiles, this@TilesActivity)
                                    val bitmap = viewModel.getHexagonView(photoFile, mask)

                                    Glide.with(this@TilesActivity)
                                        .load(bitmap)
                                        .signature(ObjectKey(photoFile.lastModified().toString()))
                                        .into(photoImageView)
                                } else {
                                    val bitmap = BitmapDrawable(resources, viewModel.getHexagonView(photoFile))
                                    photoImageView.setImageDrawable(bitmap)
                                    photoImageView.post {
                                        tilePhoto.getFaceRect(this@TilesActivity, viewModel.tiles) {
                                            photoImageView.setImageDrawable(bitmap)
                                        }
                                    }
                                }
                            } else {
                                // Rectangular and square tiles show the views again, since a
                                // recycled holder may have hidden them for a hexagon.
                                bindingCellTile.shadowView.visibility = View.VISIBLE
                                bindingCellTile.imageView14.visibility = View.VISIBLE

                                if (tilePhoto.isEdited) {
                                    // Edited photos use MATRIX scaling. The image is cleared
                                    // first, then decoded off the main thread by setEditedPhoto
                                    // after a post plus a 100 ms delay.
                                    photoImageView.scaleType = ImageView.ScaleType.MATRIX
                                    photoImageView.setImageDrawable(null)
                                    photoImageView.post {
                                        photoImageView.postDelayed({
                                            setEditedPhoto(photoFile, tilePhoto)
                                        }, 100)
                                    }

                                } else {
                                    photoImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                                    // dontTransform keeps Glide from transforming the image,
                                    // leaving the cropping to the ImageView's CENTER_CROP. Both
                                    // listener callbacks return false, so Glide's default handling
                                    // of the result continues.
                                    Glide.with(this@TilesActivity)
                                        .load(photoFile)
                                        .dontTransform()
                                        .signature(ObjectKey(photoFile.lastModified().toString()))
                                        .listener(object : RequestListener<Drawable> {
                                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                                return false
                                            }

                                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                return false
                                            }
                                        })
                                        .into(photoImageView)
                                }
                            }

                            // The margins are set in both branches because a recycled holder keeps
                            // the layout params of its previous tile: 95 dp and 70 dp for
                            // hexagons, zero otherwise.
                            if (tilePhoto.isHexagon) {
                                (qualityImageView.layoutParams as ConstraintLayout.LayoutParams).let {
                                    it.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95.0f, resources.displayMetrics).toInt()
                                    qualityImageView.layoutParams = it
                                }
                                (imageView13.layoutParams as ConstraintLayout.LayoutParams).let {
                                    it.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70.0f, resources.displayMetrics).toInt()
                                    imageView13.layoutParams = it
                                }
                            } else {
                                (qualityImageView.layoutParams as ConstraintLayout.LayoutParams).let {
                                    it.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, resources.displayMetrics).toInt()
                                    qualityImageView.layoutParams = it
                                }
                                (imageView13.layoutParams as ConstraintLayout.LayoutParams).let {
                                    it.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, resources.displayMetrics).toInt()
                                    imageView13.layoutParams = it
                                }
                            }
                        }
                    }

                    when {
                        (tilePhoto.isRectangle || tilePhoto.isHexagon) || viewModel.tiles.availableSizes.filter { it == Tiles.Size._20X20 || it == Tiles.Size._26X26 }.size == 1 -> {
                            // Size changes are disabled and the row is dimmed to 46% alpha for
                            // rectangle or hexagon tiles, or when the product offers only one of
                            // _20X20 and _26X26. Otherwise the size button is enabled at full
                            // alpha with the rounded gray background.
                            val text = "${tilePhoto.size.widthText} x ${tilePhoto.size.heightText}"
                            sizeTextView.text = text
                            sizeButton.isEnabled = false
                            sizeButton.setBackgroundColor(0)
                            sizeTextView.alpha = 0.46F
                            priceTextView.alpha = 0.46F
                            discountedPriceTextView.alpha = 0.46F
                            textView18.alpha = 0.46F
                        }

                        else -> {
                            val text = "${tilePhoto.size.widthText} x ${tilePhoto.size.heightText}"
                            sizeTextView.text = text
                            sizeButton.isEnabled = true
                            sizeButton.setBackgroundResource(R.drawable.background_button_gray_rounded)
                            sizeTextView.alpha = 1.0F
                            priceTextView.alpha = 1.0F
                            discountedPriceTextView.alpha = 1.0F
                            textView18.alpha = 1.0F
                        }
                    }
                }

                // The quality check runs in a coroutine on lifecycleScope, and the icon becomes
                // visible only for tiles reported as low quality.
                lifecycleScope.launch {
                    bindingCellTile.qualityImageView.visibility =
                        if (tilePhoto.isLowQuality(this@TilesActivity, viewModel.tiles)) View.VISIBLE else View.INVISIBLE
                }

                // A row's format button is selected only when it is the row the format popup
                // currently targets.
                bindingCellTile.formatButton.isSelected = position  == viewModel.formatsReferencingPosition
                // This replaces the size text set in the when block with the print_size_format
                // resource.
                bindingCellTile.sizeTextView.text = resources.getString(R.string.print_size_format, tilePhoto.size.widthText, tilePhoto.size.heightText)
                // When a discount exists, the standard price is struck through and the discounted
                // price is shown. Otherwise paintFlags is reset to ANTI_ALIAS_FLAG alone, which
                // also removes a strike-through left by a recycled holder. If there is no price
                // for the size, the price views keep their earlier text.
                val currentSize = viewModel.tiles.getPriceForSize(tilePhoto.size)
                currentSize?.let {
                    bindingCellTile.priceTextView.text = "${String.format("%.2f", it.standardValue)}€"
                    it.discountedValue?.let {price ->
                        bindingCellTile.priceTextView.paintFlags = bindingCellTile.priceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        bindingCellTile.discountedPriceTextView.text = "${String.format("%.2f", price)}€"
                        bindingCellTile.discountedPriceTextView.visibility = View.VISIBLE
                    } ?: run {
                        bindingCellTile.priceTextView.run {
                            paintFlags = Paint.ANTI_ALIAS_FLAG
                        }
                        bindingCellTile.discountedPriceTextView.visibility = View.GONE
                    }
                }
                // The summary is refreshed on every row bind as well.
                updateCountAndPrice()
            }

            /**
             * Decodes the full file in a background step, then sets the result on the image view
             * in the callback. The safe cast turns a non-Bitmap result into null.
             */
            private fun setEditedPhoto(imageFile: File, tilePhoto: TilePhoto) {
                try{
                    ProcessDispatcher.dispatchBackgroundProcess(
                            { BitmapFactory.decodeFile(imageFile.path) },
                            { bitmap -> bindingCellTile.photoImageView.setImageBitmap(bitmap as? Bitmap) }
                    )
                }catch (e: ExecutionException)
                {
                }

            }
        }

        /**
         * Add-photos row. While editing, it opens the album picker with the existing tiles, and
         * the result arrives under REQUEST_CODE_PHOTO. Otherwise it sets RESULT_CANCELED with an
         * empty intent and goes back, which finishes through onBackPressed's non-editing path.
         */
        inner class IncrementViewHolder(private val bindingCellIncrement: CellIncrementBinding) : RecyclerView.ViewHolder(bindingCellIncrement.root) {
            init {
                bindingCellIncrement.run {
                    incrementButton.background = resources.getDrawable(R.drawable.background_button_gray_white)
                    incrementButton.text = getString(R.string.increment_photos)
                    incrementButton.setOnClickListener {
                        if (viewModel.editing)
                        {
                            // Clicks within 1000 ms of the last accepted one are ignored, so
                            // double taps do not open two pickers.
                            if (SystemClock.elapsedRealtime() - lastClickTime > 1000){
                                lastClickTime = SystemClock.elapsedRealtime()
                                Navigator.startAlbumSelectionActivity(
                                        activity = this@TilesActivity,
                                        maximumSelection = null,
                                        alreadyExistingPhotos = viewModel.tiles.tilePhotos,
                                        calledFromEditor = false,
                                        forCoverPhotos = false,
                                        requestCode = REQUEST_CODE_PHOTO
                                )
                            }
                        }
                        else
                        {
                            setResult(Activity.RESULT_CANCELED, Intent())
                            onBackPressed()
                        }

                    }

                }
            }
        }
    }

    /**
     * Every pair is reported as different, so each submitList treats the whole list as replaced
     * and rebinds every row.
     */
    class SizeItemCallback : DiffUtil.ItemCallback<Tiles.Size>() {
        override fun areItemsTheSame(oldItem: Tiles.Size, newItem: Tiles.Size) = false
        override fun areContentsTheSame(oldItem: Tiles.Size, newItem: Tiles.Size) = false
    }

    /**
     * Lists the sizes from squareList inside the sizes popup; each row shows a size and its price.
     */
    inner class SizesAdapter : ListAdapter<Tiles.Size, SizesAdapter.ViewHolder>(SizeItemCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(CellSizeBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItem(getItem(position))
        }

        inner class ViewHolder(private val bindingCellSize: CellSizeBinding) : RecyclerView.ViewHolder(bindingCellSize.root) {
            init {
                itemView.setOnClickListener {
                    // Any row after the first picks _26X26. Row 0 picks _20X20 only when the
                    // product's current size is _20X20, otherwise it also picks _26X26.
                    val size = when {
                        adapterPosition > 0 -> Tiles.Size._26X26
                        viewModel.tiles.size == Tiles.Size._20X20 -> Tiles.Size._20X20
                        else -> Tiles.Size._26X26
                    }

                    trackEvent("size: ${size.widthText}x${size.heightText} cm")
                    Log.e("size", "size: ${size.widthText}x${size.heightText} cm")

                    // After setSize, the view model prices the new total. Its callback redraws
                    // both lists, refreshes the summary and closes the popup.
                    binding.sizesRecyclerView.smoothScrollToPosition(adapterPosition)
                    viewModel.setSize(size)
                    viewModel.getPriceOfTotalCount {
                        binding.tilesRecyclerView.adapter?.notifyDataSetChanged()
                        binding.sizesRecyclerView.adapter?.notifyDataSetChanged()
                        updateCountAndPrice()
                        setSizesVisible(false)
                    }
                }
            }

            /**
             * Shows a size's label and price. The price depends on whether the row matches the
             * size of the tile the popup was opened from.
             */
            fun bindItem(size: Tiles.Size) {
                val text = "${size.widthText} x ${size.heightText}"
                bindingCellSize.sizeTextView.text = text

                (viewModel.tiles.tilePhotos.getOrNull(viewModel.sizeReferencingPosition))?.let {
                    // If photo at sizeReferencingPosition size is not the same as current size, get the price.
                    if (currentList.indexOf(it.size) != adapterPosition) {
                        // A size row other than the referenced tile's own size is priced for the
                        // number of tiles of that size, or for 1 when no tile uses it yet. The
                        // price arrives in a callback, and the return skips the per-size price
                        // below. A missing tile at sizeReferencingPosition makes getOrNull return
                        // null, so the row falls through.
                        val quantity = viewModel.tiles.getTotalTilesOfSize(size)
                        viewModel.getPriceOfSizeQuantity(size, if (quantity != 0) quantity else 1) { price ->
                            price?.let { quantityPrice ->
                                bindingCellSize.priceTextView.text = "(${String.format("%.2f", quantityPrice.standardValue)}€)"
                            }
                        }
                        return
                    }
                }

                // The matching row, or any row when no tile is referenced, shows the per-size
                // price. A discount strikes through the standard price, and otherwise the flags
                // are reset for recycled rows.
                val currentSize = viewModel.tiles.getPriceForSize(size)
                currentSize?.let {
                    bindingCellSize.priceTextView.text = "(${String.format("%.2f", it.standardValue)}€)"
                    it.discountedValue?.let { price ->
                        bindingCellSize.priceTextView.paintFlags = bindingCellSize.priceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        bindingCellSize.discountedPriceTextView.text = "${String.format("%.2f", price)}€"
                        bindingCellSize.discountedPriceTextView.visibility = View.VISIBLE
                    } ?: run {
                        bindingCellSize.priceTextView.run {
                            paintFlags = Paint.ANTI_ALIAS_FLAG
                        }
                        bindingCellSize.discountedPriceTextView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
