/*
 * Shows the prints of one pack as a scrolling list where each print's size, finish, border, count
 * and crop can be changed, and then saves the pack to the shopping cart. State lives in the view
 * model's printsPack: PrintsAdapter draws it, the size and options popups change it through the
 * view model, and each change is followed by an explicit notify call and updatePrice. Photos load
 * first. The list appears only after photoLoadingFinished is true and a total price has been
 * fetched. The order button renders a screenshot through the view model, then writes the pack to
 * the cart and leaves. Most interactions also send analytics events.
 */
package com.brirero.hofmann.modules.product.preview.prints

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
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.ProductTracker
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.databinding.ActivityPrintsPackBinding
import com.brirero.hofmann.databinding.CellIncrementBinding
import com.brirero.hofmann.databinding.CellPrintBinding
import com.brirero.hofmann.databinding.CellSizeBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * viewModel and binding come from BaseActivity's type parameters; every handler below reads the
 * pack through viewModel.printsPack rather than holding its own copy, so changes made by the view
 * model show up at the next bind.
 */
class PrintsPackActivity :
    BaseActivity<PrintsPackViewModel, ActivityPrintsPackBinding>(R.layout.activity_prints_pack) {

    /**
     * The three public keys name the launch extras; the request codes tell apart the three results
     * that onActivityResult handles, and the view types split list rows into prints and the
     * trailing add-photos cell.
     */
    companion object {
        const val KEY_PRINTS_PACK = "prints_pack"
        const val KEY_EDITING = "editing"
        const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"
        private const val PRINT_VIEW_TYPE = 0
        private const val INCREMENT_VIEW_TYPE = 1
        private const val REQUEST_CODE_PHOTO = 1
        private const val EDITOR_REQUEST_CODE = 0
        private const val PRINTS_OPTIONS_REQUEST_CODE = 2

        /**
         * Puts the pack and both flags under the companion's keys; isCrossSellingProduct defaults
         * to false when omitted.
         */
        fun createIntent(
            context: Context,
            printsPack: PrintsPack,
            editing: Boolean,
            isCrossSellingProduct: Boolean = false,
        ): Intent {
            return Intent(context, PrintsPackActivity::class.java).apply {
                putExtra(KEY_PRINTS_PACK, printsPack)
                putExtra(KEY_EDITING, editing)
                putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
            }
        }
    }

    /**
     * Null until onCreateOptionsMenu runs and finds the item in the inflated menu.
     */
    private var optionsMenuItem: MenuItem? = null
    /**
     * Options button of the row whose options popup is open; it is marked selected on open and
     * deselected by setOptionsVisible(false).
     */
    var selectedOptionsButton: View? = null

    /**
     * Running vertical scroll offset of the sizes list in pixels, built by adding each onScrolled
     * dy; centerMiddleSize turns it into a row index, and the size button resets it to index times
     * the cell height.
     */
    private var sizesRecycleViewScrollY = 0

    /**
     * Re-entry guard for centerMiddleSize: its own smooth scroll ends in another idle state, and
     * that idle call must return early until the delayed chain clears the flag about 500 ms after
     * the price arrives.
     */
    private var centeringSize = false
    /**
     * Elapsed-realtime stamp of the last accepted add-photos tap; taps within 1000 ms of it are
     * ignored.
     */
    var lastClickTime: Long = 0

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_prints_options, menu)
        optionsMenuItem = menu?.findItem(R.id.optionsMenuItem)
        // The icon is tinted only when the menu actually holds optionsMenuItem.
        optionsMenuItem?.let { menuItem ->
            val drawable =
                resources.getDrawable(R.drawable.ic_prints_options, theme);
            // mutate gives this drawable its own state, so the tint does not spread to other uses
            // of the same resource.
            drawable.mutate();
            drawable.setTint(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.navigation_icons
                )
            );

            menuItem.icon = drawable
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The screen hit is sent on every resume, including returns from the editor, album and
     * configuration screens, with custom dimension 2 set to "Prints".
     */
    override fun onResume() {
        super.onResume()
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.PrintEditor,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(2 to "Prints")
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar back arrow goes through onBackPressed so the save-or-discard dialog for
            // edited cart items is also shown here.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // Opens the configuration screen for the whole pack; its result comes back under
            // PRINTS_OPTIONS_REQUEST_CODE and is applied in onActivityResult.
            R.id.optionsMenuItem -> {
                Navigator.startPrintConfigurationActivity(
                    this,
                    viewModel.printsPack,
                    false,
                    true,
                    PRINTS_OPTIONS_REQUEST_CODE
                )

                trackEvent(
                    "print_configuration"
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Handles three request codes independently, and a single result can match only one of them:
     * editor results swap one print, album results reload photos, and configuration results apply
     * pack-wide options.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful edit replaces the print in the view model and sets isPhotoModified, which
        // makes the order button skip the faces check.
        if (requestCode == EDITOR_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val photo = data?.getSerializableExtra("photo")
            if (photo is Print) {
                viewModel.updatePrint(photo)
                viewModel.isPhotoModified = true
                binding.printsRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
        // The loading views are shown for any album result and are hidden again only by the
        // photoLoadingFinished observer in setUpViews; a result code other than OK or CANCELED
        // leaves them showing.
        if (requestCode == REQUEST_CODE_PHOTO) {
            binding.loadingTextView.visibility = View.VISIBLE
            binding.loadingProgressBar.visibility = View.VISIBLE
            binding.printsRecyclerView.visibility = View.INVISIBLE
            binding.orderButton.visibility = View.INVISIBLE
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val selectedPhotos = data?.getSerializableExtra("selected_photos")
                    if (selectedPhotos is ArrayList<*>) {
                        // The cast is unchecked because generic types are erased at runtime; only
                        // the ArrayList type is verified. A fresh selection clears
                        // isPhotoModified, so the faces check applies again on order.
                        viewModel.photosSelected(selectedPhotos as ArrayList<Photo>)
                        viewModel.isPhotoModified = false
                    }
                }
                // On cancel the product is refreshed and its photos reloaded, which again ends
                // with photoLoadingFinished.
                Activity.RESULT_CANCELED -> {
                    viewModel.updateProduct()
                    viewModel.loadPhotos()
                }
            }
        }

        if (requestCode == PRINTS_OPTIONS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Because of erasure, the as? check only confirms a Triple; the nullable size and two
            // flags inside it are handed to updateValues unchecked.
            data?.getSerializableExtra("selected_options")?.let {
                (it as? Triple<PrintsPack.Size?, Boolean?, Boolean?>)?.let { pair ->
                    viewModel.updateValues(
                        pair
                    )
                    binding.printsRecyclerView.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onBackPressed() {
        // The dialog appears only when editing and no current product is stored in preferences.
        // Its first button saves through the same path as the order button, and its second button
        // closes without saving.
        if (this.viewModel.editing && SharedPreferencesManager(this).currentProduct == null) {
            val shoppingCartDialog = ShoppingCartDialog(this)
            shoppingCartDialog.listener = object : ShoppingCartDialog.Listener {
                override fun firstButtonAction() {
                    saveProduct()
                }

                override fun secondButtonAction() {
                    this@PrintsPackActivity.finish()
                }
            }
            shoppingCartDialog.show()
        } else {
            // The back event is tracked only on this plain path, after the activity has started
            // finishing.
            super.onBackPressed()
            trackEvent(
                GAEnums.GALabels.Back.value
            )
        }
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The back icon is mutated before tinting so other uses of ic_back keep their own color.
        binding.toolbar.navigationIcon =
            resources.getDrawable(R.drawable.ic_back, theme).apply {
                mutate()
                setTint(
                    resources.getColor(
                        R.color.navigation_icons
                    )
                )
            }
        binding.printsRecyclerView.layoutManager = LinearLayoutManager(this)
        // One dismiss control serves both popups and closes whichever one is visible; both popups
        // make it visible when they open.
        binding.dismissButton.setOnClickListener {
            if (binding.optionsLayout.visibility == View.VISIBLE) {
                setOptionsVisible(false, null)
            }
            if (binding.sizesLayout.visibility == View.VISIBLE) {
                setSizesVisible(false, null)
            }
        }
        // 6 dp converted to pixels for this screen's density, for example 18 px at density 3, and
        // applied to each direct child of both popups.
        val elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f, resources.displayMetrics
        )
        for (i in 0 until binding.optionsLayout.childCount) {
            binding.optionsLayout.getChildAt(i).elevation = elevation
        }
        for (i in 0 until binding.sizesLayout.childCount) {
            binding.sizesLayout.getChildAt(i).elevation = elevation
        }
        // The button's selected state is the new matte value. Only the row that opened the popup
        // is redrawn; when no row is recorded (-1), the whole list is redrawn.
        binding.matteButton.setOnClickListener {
            it.isSelected = !it.isSelected
            viewModel.setMatte(it.isSelected)
            if (viewModel.optionsReferencingPosition != -1) {
                binding.printsRecyclerView.adapter?.notifyItemChanged(viewModel.optionsReferencingPosition)
            } else {
                binding.printsRecyclerView.adapter?.notifyDataSetChanged()
            }
            sendContentViewedTrackingEvent(this)
            trackEvent(
                "matte finish"
            )
        }
        // Same flow as matte, for the white border.
        binding.borderButton.setOnClickListener {
            it.isSelected = !it.isSelected
            viewModel.setBorder(it.isSelected)
            if (viewModel.optionsReferencingPosition != -1) {
                binding.printsRecyclerView.adapter?.notifyItemChanged(viewModel.optionsReferencingPosition)
            } else {
                binding.printsRecyclerView.adapter?.notifyDataSetChanged()
            }
            trackEvent(
                "whiteBorder"
            )
        }
        binding.sizesRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.sizesRecyclerView.adapter = SizesAdapter()
        (binding.sizesRecyclerView.adapter as SizesAdapter).submitList(viewModel.printsPack.availableSizes.first)
        // When a fling or drag settles, the picker snaps to the nearest size and applies it;
        // onScrolled keeps the pixel offset that centerMiddleSize needs.
        binding.sizesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    centerMiddleSize()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                sizesRecycleViewScrollY += dy
            }
        })
        binding.orderButton.setOnClickListener {
            // Fresh, unedited selections that are not being edited must have faces loaded before
            // ordering; otherwise the faces dialog is shown and nothing is saved.
            if (!viewModel.isPhotoModified && !viewModel.editing) {
                if (viewModel.printsPack.areFacesLoaded) {
                    viewModel.printsPack.checkProduct = false
                    saveProduct()
                    trackEvent(
                        GAEnums.GALabels.Order.value
                    )
                    // && binds tighter than ||, so the add-to-cart event goes out for new
                    // products, or for edited ones whose product code changed.
                    if (!viewModel.editing || viewModel.editing && viewModel.productCodeHasChange()) {
                        ProductTracker.sendAddToCartTrackingEvent(
                            this,
                            viewModel.printsPack,
                            viewModel.printsPack.getPriceCode(this).code,
                            viewModel.printsPack.getPrice(this)
                        )
                    }
                } else {
                    Utils.showFacesDialog(this)
                }
            } else {
                // Modified or edited packs skip the faces check and go straight to saving, with
                // the same tracking.
                viewModel.printsPack.checkProduct = false
                saveProduct()
                trackEvent(
                    GAEnums.GALabels.Order.value
                )
                if (!viewModel.editing || viewModel.editing && viewModel.productCodeHasChange()) {
                    ProductTracker.sendAddToCartTrackingEvent(
                        this,
                        viewModel.printsPack,
                        viewModel.printsPack.getPriceCode(this).code,
                        viewModel.printsPack.getPrice(this)
                    )
                }
            }
        }

        viewModel.photoLoadingProgress.observe(this) { progress ->
            binding.loadingProgressBar.progress = progress
        }
        // The pair is destructured. Error code 1 means a memory message, any other code the
        // download message, and accepting either one closes the screen.
        viewModel.photoLoadingError.observe(this) { (hasError, errorCode) ->
            if (hasError) {
                AlertDialog.Builder(this).setMessage(
                    if (errorCode == 1) {
                        R.string.error_available_memory
                    } else {
                        R.string.photo_download_error
                    }
                ).setPositiveButton(R.string.accept) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.show()
            }
        }
        // The adapter is created only after the total price for a count of 0 has been fetched, so
        // rows never bind before prices exist. updatePrice runs right away as well, and again once
        // the completion fires.
        viewModel.photoLoadingFinished.observe(this) { finished ->
            if (finished) {
                viewModel.getPriceOfTotalCount(0L, completion = {
                    // Photos are ready: show the prints list
                    binding.loadingTextView.visibility = View.GONE
                    binding.loadingProgressBar.visibility = View.GONE
                    binding.printsRecyclerView.visibility = View.VISIBLE
                    binding.orderButton.visibility = View.VISIBLE
                    binding.printsRecyclerView.adapter = PrintsAdapter().apply {
                        submitList(viewModel.printsPack.prints)
                    }
                    updatePrice()
                })
                updatePrice()
            }
        }
        // Shows the button label with the price currently known before photos finish loading.
        updatePrice()
        // The sizes dialog is shown only when the pack asks for a product check; ordering clears
        // that flag.
        if (viewModel.printsPack.checkProduct) {
            Utils.showPrintSizesDialog(this)
        }
    }

    /**
     * Registers an observer on the Boolean from generateScreenshotBitmap; nothing is stored until
     * it reports true, and a false value leaves the screen as it is.
     */
    private fun saveProduct() {
        val resultBitmap = viewModel.generateScreenshotBitmap()
        resultBitmap.observe(this) {
            if (it) {
                // Edited cart items are replaced in place, and anything else is appended to the
                // cart.
                if (this.viewModel.editing && SharedPreferencesManager(this).currentProduct == null) {
                    SharedPreferencesManager(this).editProductShoppingCart(viewModel.printsPack)
                } else {
                    SharedPreferencesManager(this).addProductSoppingCart(viewModel.printsPack)
                }
                // Preferences are read again here, so currentProduct must still be set at this
                // point; clearing it earlier would send an edit to the cart screen instead of
                // returning RESULT_OK to the caller.
                if (this.viewModel.editing && SharedPreferencesManager(this).currentProduct == null) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    if (this.viewModel.isCrossSellingProduct) {
                        finishToMain(BaseActivity.Destination.CART, isCrossSellingProduct = true)
                    } else {
                        finishToMain(BaseActivity.Destination.CART)
                    }
                }
                // Cleared last, after both branches above have read it.
                SharedPreferencesManager(this).currentProduct = null
            }
        }
    }

    /**
     * Shows the view model's total with two decimals in the default locale, disables ordering when
     * the pack has no prints, and sends a content-view event on every call.
     */
    fun updatePrice() {
        binding.orderButton.text = getString(
            R.string.finish,
            String.format("%.2f", viewModel.getTotalPrice())
        )
        binding.orderButton.isEnabled = viewModel.printsPack.prints.isNotEmpty()
        sendContentViewedTrackingEvent(this)
    }

    /**
     * Builds one product list and sends it to three analytics SDKs with currency fixed to EUR.
     * Prints are grouped by product code, and each group becomes an id with quantity equal to its
     * number of Print entries, not their count fields, and the unit price of its first print's
     * size. For example, two prints with code A at 0.30 and one with code B at 0.50 give a total
     * of 1.10.
     */
    private fun sendContentViewedTrackingEvent(context: Context){
        val bundle = Bundle()
        bundle.putString("fb_content_type", "product")
        bundle.putString("fb_currency","EUR")

        val eventValues =  HashMap<String, Any?>()
        eventValues["af_content_type"] = "product"
        eventValues["af_currency"] = "EUR"

        val bundleGA = Bundle()
        bundleGA.putString("content_type","product")
        bundleGA.putString("currency","EUR")

        var totalPrice = 0.0f
        val principalArray = JSONArray()
        val printsCodes = HashMap<String, ArrayList<Print>>()
        // Groups prints into lists keyed by product code, creating a list the first time a code is
        // seen.
        viewModel.printsPack.prints.forEach { print ->
            val code = viewModel.printsPack.getPhotoPrintProductCode(
                this,
                print
            )
            var printList = printsCodes[code]
            if (printList == null) {
                printList = ArrayList()
            }
            if (printsCodes[code] == null) {
                printsCodes[code] = printList
            }
            printList.add(print)
        }

        val codeListString = StringBuilder()

        // HashMap key order is unspecified, so the order of products in the payload and in the id
        // list can vary between runs.
        for (code in printsCodes.keys) {
            try {
                val product = JSONObject()
                val size = printsCodes[code]?.size ?: 0
                product.put("id", code)
                product.put("quantity", size)
                // The first print of a group stands for its size price. The discounted value wins
                // over the standard one, and the price is rounded to 2 decimals with HALF_EVEN, so
                // 0.125 becomes 0.12.
                printsCodes[code]?.get(0)?.let {
                    val priceCode =
                        viewModel.printsPack.sizePriceCode(it.size)
                    val printsPackPrice =
                        viewModel.printsPack.prices[priceCode]
                    printsPackPrice?.let { price ->
                        val priceF = price.discountedValue ?: price.standardValue
                        product.put("price", BigDecimal(priceF.toDouble()).setScale(2, RoundingMode.HALF_EVEN))
                        totalPrice += (priceF * size)
                    }
                }
                principalArray.put(product)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Joins the ids with ", " between them and none after the last, for example "A, B".
        for (i in 0 until principalArray.length()) {
            var id = principalArray.getJSONObject(i).getString("id")
            if (i != principalArray.length() - 1) {
                id += ", "
            }
            codeListString.append(id)
        }

        Log.e(
            "contentView",
            principalArray.toString()
        )

        bundle.putString("fb_content", principalArray.toString())
        AppEventsLogger.newLogger(this).logEvent(
            "fb_mobile_content_view",
            totalPrice.toDouble(),
            bundle
        )

        // The context parameter is used only for the installation id; the SDK calls use the
        // activity itself.
        eventValues["af_content"] = principalArray.toString()
        eventValues["af_revenue"] = totalPrice
        eventValues["af_param_1"] = SharedPreferencesManager(context).getInstallationId()
        AppsFlyerLib.getInstance().logEvent(this, "af_content_view", eventValues)

        // The web analytics event gets the joined id string instead of the JSON array, and the
        // total as a float.
        bundleGA.putString("content", codeListString.toString())
        bundleGA.putFloat("price", totalPrice )
        FirebaseAnalytics.getInstance(this).logEvent("view_item", bundleGA)
    }

    /**
     * Fades the options popup in or out over 200 ms. When a view is given, the popup is placed
     * against it first.
     */
    fun setOptionsVisible(visible: Boolean, view: View? = null) {
        binding.dismissButton.visibility = View.VISIBLE
        view?.let {
            val xy = IntArray(2)
            view.getLocationOnScreen(xy)
            // The popup starts at the view's vertical center in screen coordinates. If its bottom
            // would pass the order button, it flips above: a view at y 900, 100 tall, with a 300
            // tall popup and the button at 1100, gives 950 + 300 > 1100, so the popup moves to 900
            // - 50 - 300 = 550 and uses the bottom arrow.
            var y = xy[1] + view.height / 2f
            if (y + binding.optionsLayout.height > binding.orderButton.y) {
                y = xy[1] - view.height / 2f - binding.optionsLayout.height
                binding.optionsTopArrowImageView.visibility = View.INVISIBLE
                binding.optionsBottomArrowImageView.visibility = View.VISIBLE
            } else {
                binding.optionsTopArrowImageView.visibility = View.VISIBLE
                binding.optionsBottomArrowImageView.visibility = View.INVISIBLE
            }
            binding.optionsLayout.translationY = y
        }
        // Showing resets alpha to 0 and makes the popup visible before animating to 1; hiding
        // animates from the current alpha to 0.
        var alpha = 0f
        if (visible) {
            binding.optionsLayout.alpha = 0f
            binding.optionsLayout.visibility = View.VISIBLE
            alpha = 1f
        }
        val animator = ObjectAnimator.ofFloat(
            binding.optionsLayout,
            View.ALPHA,
            *floatArrayOf(alpha)
        )
        animator.duration = 200
        // Selection and the referenced row are cleared at once when hiding. The popup and dismiss
        // control are hidden only when the fade ends, so a new show request made during the fade
        // can be hidden by that end callback.
        if (!visible) {
            this.selectedOptionsButton?.isSelected = false
            viewModel.optionsReferencingPosition = -1
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.dismissButton.visibility = View.INVISIBLE
                    binding.optionsLayout.visibility = View.INVISIBLE
                }
            })
        }
        animator.start()
    }

    /**
     * Works like setOptionsVisible but anchors at the view's top edge instead of its center. It
     * leaves the sizes list's referenced row and the selected options button untouched.
     */
    private fun setSizesVisible(visible: Boolean, view: View? = null) {
        binding.dismissButton.visibility = View.VISIBLE
        view?.let {
            val xy = IntArray(2)
            view.getLocationOnScreen(xy)
            var y = xy[1].toFloat()
            if (y + binding.sizesLayout.height > binding.orderButton.y) {
                y = xy[1] - view.height / 2f - binding.sizesLayout.height
                binding.sizesTopArrowImageView.visibility = View.INVISIBLE
                binding.sizesBottomArrowImageView.visibility = View.VISIBLE
            } else {
                binding.sizesTopArrowImageView.visibility = View.VISIBLE
                binding.sizesBottomArrowImageView.visibility = View.INVISIBLE
            }
            binding.sizesLayout.translationY = y
        }
        var alpha = 0f
        if (visible) {
            binding.sizesLayout.alpha = 0f
            binding.sizesLayout.visibility = View.VISIBLE
            alpha = 1f
        }
        val animator = ObjectAnimator.ofFloat(
            binding.sizesLayout,
            View.ALPHA,
            *floatArrayOf(alpha)
        )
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

    /**
     * Snaps the sizes picker to the row nearest the tracked offset, applies that size, then
     * refetches prices, hides the popup and redraws the affected print row in two 250 ms steps.
     */
    private fun centerMiddleSize() {
        if (centeringSize) {
            return
        }
        centeringSize = true
        val height = resources.getDimension(R.dimen.cell_size_height)
        // Rounds the offset to the nearest row. With a cell height of 120, an offset of 250 gives
        // index 2 (remainder 10), and 190 gives index 1 with a remainder of 70, which is above 60,
        // so the index rounds up to 2.
        var index = (sizesRecycleViewScrollY / height).toInt()
        if (sizesRecycleViewScrollY - (index * height) > (height / 2)) {
            index++
        }
        // Compares against the adapter's item count.
        if ((binding.sizesRecyclerView.adapter?.itemCount ?: 0) > index) {
            binding.sizesRecyclerView.smoothScrollToPosition(index)
        }
        // The size is applied only when the index falls inside the sizes list; otherwise only the
        // price refresh and the hide run.
        if ((viewModel.printsPack.availableSizes.first as ArrayList).size > index) {
            val size = (viewModel.printsPack.availableSizes.first as ArrayList)[index]
            viewModel.setSize(size)
            trackEvent(
                "format: " + size.widthText + "x" + size.heightText
                        + " cm"
            )
        }
        // centeringSize is cleared only at the end of this chain, so a price request that never
        // completes would leave the picker unable to snap again.
        viewModel.getPriceOfTotalCount(0L, completion = {
            updatePrice()
            binding.printsRecyclerView.postDelayed({
                setSizesVisible(false)
                binding.printsRecyclerView.postDelayed({
                    if (viewModel.sizeReferencingPosition != -1) {
                        binding.printsRecyclerView.adapter?.notifyItemChanged(viewModel.sizeReferencingPosition)
                    } else {
                        binding.printsRecyclerView.adapter?.notifyDataSetChanged()
                    }
                    centeringSize = false
                }, 250)
            }, 250)
        })
    }

    /**
     * Sends a touch event with custom dimension 2 set to "Prints". For the Order label it adds
     * dimensions 33, 35 and 42 and relabels the event as changeProduct or add_shopping_cart, using
     * the same editing test as saveProduct.
     */
    fun trackEvent(label: String) {
        val dimensions = hashMapOf<Int, String>(2 to "Prints")
        var newLabel = label
        if (label == GAEnums.GALabels.Order.value) {
            dimensions[33] = GATrackHelper.getCustomDimension33(this@PrintsPackActivity)
            dimensions[35] = GATrackHelper.getCustomDimension35(this@PrintsPackActivity)
            dimensions[42] = GATrackHelper.getCustomDimension42(
                this@PrintsPackActivity,
                viewModel.printsPack,
                if (this.viewModel.editing && SharedPreferencesManager(this@PrintsPackActivity).currentProduct == null) "change" else "add"
            )
            newLabel =
                if (this.viewModel.editing && SharedPreferencesManager(this@PrintsPackActivity).currentProduct == null) "changeProduct" else "add_shopping_cart"
        }
        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.PrintEditor,
            GAEnums.GAEventCategories.Studio,
            GAEnums.GAActions.Touch,
            newLabel,
            null,
            dimensions
        )
    }

    /**
     * Lists every print plus one trailing add-photos row. getItem reads the list given to
     * submitList, while getItemCount reads the view model's list, so both must refer to the same
     * prints for positions to line up.
     */
    inner class PrintsAdapter : ListAdapter<Print, RecyclerView.ViewHolder>(PrintItemCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == PRINT_VIEW_TYPE) {
                PrintViewHolder(CellPrintBinding.inflate(layoutInflater, parent, false))
            } else {
                IncrementViewHolder(CellIncrementBinding.inflate(layoutInflater, parent, false))
            }
        }

        /**
         * The add-photos row sets up its content once in its constructor, so only print rows are
         * bound here.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PrintsPackActivity.PrintsAdapter.PrintViewHolder) {
                holder.bindItem(getItem(position), position)
            }
        }

        override fun getItemCount(): Int {
            return viewModel.printsPack.prints.size + 1
        }

        /**
         * The position right after the last print, which equals prints.size, is the add-photos
         * row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == viewModel.printsPack.prints.size) {
                INCREMENT_VIEW_TYPE
            } else {
                PRINT_VIEW_TYPE
            }
        }

        /**
         * The button's background and text are set once, when the holder is created.
         */
        inner class IncrementViewHolder(private val binding: CellIncrementBinding) :
            RecyclerView.ViewHolder(binding.root) {
            init {
                binding.incrementButton.background = resources.getDrawable(
                    R.drawable.background_button_gray_white, theme
                )
                binding.incrementButton.text = getString(R.string.increment_photos)
                binding.incrementButton.setOnClickListener {
                    // While editing or cross-selling, the album picker opens with the current
                    // prints and its result comes back as REQUEST_CODE_PHOTO. Otherwise the button
                    // behaves like back.
                    if (viewModel.editing || viewModel.isCrossSellingProduct) {
                        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                            lastClickTime = SystemClock.elapsedRealtime()
                            Navigator.startAlbumSelectionActivity(
                                this@PrintsPackActivity,
                                null,
                                viewModel.printsPack.prints,
                                false,
                                false,
                                requestCode = REQUEST_CODE_PHOTO
                            )
                        }
                    } else {
                        this@PrintsPackActivity.onBackPressed()
                    }
                }
            }
        }

        /**
         * Listeners are attached once and read adapterPosition at tap time, so they act on the
         * row's current position rather than the one it had when it was bound.
         */
        inner class PrintViewHolder(val bindingCellPrint: CellPrintBinding) :
            RecyclerView.ViewHolder(bindingCellPrint.root) {
            init {
                // The editor's result returns under EDITOR_REQUEST_CODE and replaces this print.
                bindingCellPrint.photoImageView.setOnClickListener {
                    val print = this@PrintsPackActivity.viewModel.printsPack.prints[this.adapterPosition]
                    Navigator.startEditorActivity(
                        this@PrintsPackActivity,
                        print,
                        null,
                        EDITOR_REQUEST_CODE
                    )
                    trackEvent("edit photo")
                }
                bindingCellPrint.sizeButton.setOnClickListener { view ->
                    val position = this.adapterPosition
                    // The recorded row lets centerMiddleSize redraw just this print and lets
                    // bindItem bypass the image cache for it.
                    viewModel.sizeReferencingPosition = position
                    val print = this@PrintsPackActivity.viewModel.printsPack.prints[position]
                    val index = (viewModel.printsPack.availableSizes.first as ArrayList)
                        .indexOf(print.size)
                    this@PrintsPackActivity.binding.sizesRecyclerView.scrollToPosition(index)
                    (this@PrintsPackActivity.binding.sizesRecyclerView.adapter as? SizesAdapter)?.let {
                        // Lets the sizes adapter show prices relative to this print, and rebinds its rows.
                        it.clickedPrint = print
                        it.notifyDataSetChanged()
                    }
                    // scrollToPosition jumps without adding its distance through onScrolled, so
                    // the offset tracker is set directly to the row's pixel offset.
                    sizesRecycleViewScrollY =
                        (resources.getDimension(R.dimen.cell_size_height) * index).roundToInt()
                    setSizesVisible(true, view)
                }
                bindingCellPrint.optionsButton.setOnClickListener { view ->
                    val position = this.adapterPosition
                    // Matte can be toggled only if the finish entry at the same index as the
                    // print's size allows both matt and glow. Without a matching entry, the button
                    // keeps its previous enabled state.
                    viewModel.optionsReferencingPosition = position
                    if (viewModel.optionsReferencingPosition != -1) {
                        var index = -1
                        for ((i, s) in viewModel.printsPack.availableSizes.first.withIndex()) {
                            // Matches the size by equality, as the size button's `indexOf`
                            // does.
                            if (s == viewModel.printsPack.prints[viewModel.optionsReferencingPosition].size) {
                                index = i
                                break
                            }
                        }
                        if (index != -1 && (viewModel.printsPack.availableSizes.second as ArrayList).size > index) {
                            val photoFinish =
                                (viewModel.printsPack.availableSizes.second as ArrayList)[index]
                            this@PrintsPackActivity.binding.matteButton.isEnabled =
                                (photoFinish.matt && photoFinish.glow)
                        }
                    }
                    val print = this@PrintsPackActivity.viewModel.printsPack.prints[position]
                    val layoutManager =
                        this@PrintsPackActivity.binding.printsRecyclerView.layoutManager as LinearLayoutManager
                    // If the row is fully on screen, or its position is -1, the popup opens at
                    // once; otherwise it opens when the scroll to the row settles.
                    if ((layoutManager.findFirstCompletelyVisibleItemPosition() <= position &&
                                position <= layoutManager.findLastCompletelyVisibleItemPosition()) ||
                        position == -1
                    ) {
                        selectedOptionsButton = view
                        selectedOptionsButton?.isSelected = true
                        this@PrintsPackActivity.binding.matteButton.isSelected = print.isMatte
                        this@PrintsPackActivity.binding.borderButton.isSelected = print.hasBorder
                        setOptionsVisible(true, selectedOptionsButton)
                    } else {
                        // Show the options once the list has scrolled to the print
                        this@PrintsPackActivity.binding.printsRecyclerView.addOnScrollListener(
                            object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        // This one-shot listener removes itself on the first idle
                                        // state, so it cannot open the popup again on later
                                        // scrolls.
                                        recyclerView.removeOnScrollListener(this)
                                        selectedOptionsButton = view
                                        selectedOptionsButton?.isSelected = true
                                        this@PrintsPackActivity.binding.matteButton.isSelected = print.isMatte
                                        this@PrintsPackActivity.binding.borderButton.isSelected = print.hasBorder
                                        setOptionsVisible(true, selectedOptionsButton)
                                    }
                                }
                            }
                        )
                        this@PrintsPackActivity.binding.printsRecyclerView.smoothScrollToPosition(
                            position
                        )
                    }
                }
                bindingCellPrint.duplicateButton.setOnClickListener {
                    val position = this.adapterPosition
                    // The copy is expected right after the source row, so that is the slot
                    // announced as inserted. The scroll waits 100 ms so layout includes the new
                    // row.
                    viewModel.duplicatePrint(position)
                    this@PrintsAdapter.notifyItemInserted(position + 1)
                    this@PrintsPackActivity.binding.printsRecyclerView.postDelayed({
                        this@PrintsPackActivity.binding.printsRecyclerView.smoothScrollToPosition(
                            position + 1
                        )
                    }, 100)
                    this@PrintsPackActivity.updatePrice()
                    trackEvent("duplicate photo")
                }
                bindingCellPrint.decreaseButton.setOnClickListener {
                    // The row and the total are refreshed only when the view model calls back;
                    // adapterPosition is read again at that moment.
                    viewModel.decrementCount(
                        this.adapterPosition,
                        {
                            this@PrintsPackActivity.binding.printsRecyclerView.adapter?.notifyItemChanged(adapterPosition)
                            this@PrintsPackActivity.updatePrice()
                        }
                    )
                }
                bindingCellPrint.increaseButton.setOnClickListener {
                    viewModel.incrementCount(
                        this.adapterPosition,
                        {
                            this@PrintsPackActivity.binding.printsRecyclerView.adapter?.notifyItemChanged(adapterPosition)
                            this@PrintsPackActivity.updatePrice()
                        }
                    )
                }
                bindingCellPrint.deleteButton.setOnClickListener {
                    // The position is captured before the call, so the removal notice uses the
                    // deleted row's slot even though the row's own position becomes -1 afterward.
                    val position = this.adapterPosition
                    viewModel.deletePrint(
                        position,
                        {
                            this@PrintsAdapter.notifyItemRemoved(position)
                            this@PrintsPackActivity.updatePrice()
                        }
                    )
                }
            }

            /**
             * Image sizing runs in a post, so itemView.width is already measured. The frame keeps
             * the print size's aspect ratio, fills the row width, and is capped at 285 dp of
             * height.
             */
            fun bindItem(print: Print, position: Int) {
                bindingCellPrint.photoImageView.apply {
                    post {
                        // The photo is read from the private app directory named by the pack's
                        // productId; prints without a file name get no sizing and no image.
                        print.originalFileName?.let { filPath ->
                            val dir = applicationContext.getDir(viewModel.printsPack.productId, Context.MODE_PRIVATE)
                            val file = File(dir, filPath)
                            val layoutParams =
                                bindingCellPrint.photoImageView.layoutParams as ConstraintLayout.LayoutParams
                            var newWidth = (itemView.width - layoutParams.marginStart - layoutParams.marginEnd).toFloat()
                            var newHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  285f, resources.displayMetrics)
                            //Get dimensions
                            val bounds = ImageUtils.getSizeForBitmapAtPath(file.path)

                            //Calculate actual ratio
                            val actualRatio: Float = if( bounds.first > bounds.second ){
                                (newWidth * print.size.width) / print.size.height.toFloat()
                            }else{
                                (newWidth * print.size.height) / print.size.width.toFloat()
                            }

                            // When that height exceeds the cap, the height stays at the cap and
                            // the width shrinks instead. With a cap of 855 px, the 1500 case
                            // becomes a width of 855 × 10 / 15 = 570 and a height of 855.
                            if(actualRatio > newHeight){

                                if( bounds.first > bounds.second ){
                                    newWidth = (newHeight * print.size.height) / print.size.width.toFloat()
                                }else {
                                    newWidth = (newHeight * print.size.width) / print.size.height.toFloat()
                                }
                            }else{
                                newHeight = actualRatio
                            }

                            layoutParams.width = newWidth.toInt()
                            layoutParams.height = newHeight.toInt()
                            bindingCellPrint.photoImageView.layoutParams = layoutParams

                            // Only the first row's measured frame is stored on the view model, as
                            // an integer pixel Size.
                            if (position == 0) {
                                viewModel.size = Size(newWidth.toInt(), newHeight.toInt())
                            }
                            // Each border strip is 3.8% of the shorter side; a 570 x 855 frame
                            // gives 21.66, truncated to 21 px.
                            val borderSize = min(newWidth, newHeight) * 0.038
                            bindingCellPrint.topBorderView.apply {
                                this.layoutParams = this.layoutParams.apply {
                                    height = borderSize.toInt()
                                }
                            }
                            bindingCellPrint.bottomBorderView.apply {
                                this.layoutParams = this.layoutParams.apply {
                                    height = borderSize.toInt()
                                }
                            }
                            bindingCellPrint.leftBorderView.apply {
                                this.layoutParams = this.layoutParams.apply {
                                    width = borderSize.toInt()
                                }
                            }
                            bindingCellPrint.rightBorderView.apply {
                                this.layoutParams = this.layoutParams.apply {
                                    width = borderSize.toInt()
                                }
                            }
                            // The row whose size is being changed loads with a timestamp
                            // signature, so Glide skips its cache on every bind. Other rows are
                            // keyed by the file's last-modified time and reload only when the file
                            // changes.
                            if (viewModel.sizeReferencingPosition == this@PrintViewHolder.adapterPosition) {
                                // Edited prints are decoded in full and shown with MATRIX scaling.
                                // The image is cleared first and set after a post plus 100 ms, so
                                // a recycled row does not keep showing another photo meanwhile.
                                if (print.isEdited) {
                                    bindingCellPrint.photoImageView.apply {
                                        scaleType = ImageView.ScaleType.MATRIX
                                        setImageDrawable(null)
                                        post {
                                            postDelayed({
                                                setEditedPhoto(file, print)
                                            }, 100)
                                        }
                                    }
                                } else {
                                    bindingCellPrint.photoImageView.scaleType =
                                        ImageView.ScaleType.CENTER_CROP
                                    try {
                                        // Prints with a face rect, or not yet face-checked, load
                                        // untransformed with a listener; the rest load with
                                        // Glide's defaults.
                                        if (print.faceRect != null || !print.isFaceChecked) {
                                            Glide.with(this@PrintsPackActivity)
                                                .load(file)
                                                .signature(ObjectKey(System.currentTimeMillis()))
                                                .dontTransform()
                                                .listener(object :
                                                    RequestListener<Drawable> {
                                                    override fun onLoadFailed(
                                                        e: GlideException?,
                                                        model: Any?,
                                                        target: Target<Drawable>?,
                                                        isFirstResource: Boolean
                                                    ): Boolean {
                                                        // On a failed load, if this row's options button is
                                                        // still selected, the options popup is reopened on
                                                        // the main thread for this print.
                                                        if (bindingCellPrint.optionsButton.isSelected) {
                                                            this@PrintsPackActivity.runOnUiThread {
                                                                selectedOptionsButton =
                                                                    bindingCellPrint.optionsButton
                                                                selectedOptionsButton?.isSelected =
                                                                    true
                                                                this@PrintsPackActivity.binding.matteButton.isSelected =
                                                                    print.isMatte
                                                                this@PrintsPackActivity.binding.borderButton.isSelected =
                                                                    print.hasBorder
                                                                setOptionsVisible(
                                                                    true,
                                                                    selectedOptionsButton
                                                                )
                                                            }
                                                        }
                                                        // Returning true tells Glide the failure is handled,
                                                        // so the target's own error handling is skipped;
                                                        // onResourceReady returns false so Glide still sets
                                                        // the drawable.
                                                        return true
                                                    }

                                                    override fun onResourceReady(
                                                        resource: Drawable?,
                                                        model: Any?,
                                                        target: Target<Drawable>?,
                                                        dataSource: DataSource?,
                                                        isFirstResource: Boolean
                                                    ): Boolean {
                                                        return false
                                                    }
                                                })
                                                .into(bindingCellPrint.photoImageView)
                                        } else {
                                            Glide.with(this@PrintsPackActivity)
                                                .load(file)
                                                .signature(
                                                    ObjectKey(
                                                        System.currentTimeMillis()
                                                    )
                                                )
                                                .into(bindingCellPrint.photoImageView)
                                        }
                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                    }
                                }
                            } else {
                                if (print.isEdited) {
                                    bindingCellPrint.photoImageView.apply {
                                        scaleType = ImageView.ScaleType.MATRIX
                                        setImageDrawable(null)
                                        post {
                                            postDelayed({
                                                setEditedPhoto(file, print)
                                            }, 100)
                                        }
                                    }
                                } else {
                                    bindingCellPrint.photoImageView.scaleType =
                                        ImageView.ScaleType.CENTER_CROP
                                    if (print.faceRect != null || !print.isFaceChecked) {
                                        Glide.with(this@PrintsPackActivity)
                                            .load(file)
                                            .signature(
                                                ObjectKey(
                                                    file.lastModified().toString()
                                                )
                                            )
                                            .dontTransform()
                                            .listener(object :
                                                RequestListener<Drawable> {
                                                override fun onLoadFailed(
                                                    e: GlideException?,
                                                    model: Any?,
                                                    target: Target<Drawable>?,
                                                    isFirstResource: Boolean
                                                ): Boolean {
                                                    if (bindingCellPrint.optionsButton.isSelected) {
                                                        this@PrintsPackActivity.runOnUiThread {
                                                            selectedOptionsButton =
                                                                bindingCellPrint.optionsButton
                                                            selectedOptionsButton?.isSelected =
                                                                true
                                                            this@PrintsPackActivity.binding.matteButton.isSelected =
                                                                print.isMatte
                                                            this@PrintsPackActivity.binding.borderButton.isSelected =
                                                                print.hasBorder
                                                            setOptionsVisible(
                                                                true,
                                                                selectedOptionsButton
                                                            )
                                                        }
                                                    }
                                                    return true
                                                }

                                                override fun onResourceReady(
                                                    resource: Drawable?,
                                                    model: Any?,
                                                    target: Target<Drawable>?,
                                                    dataSource: DataSource?,
                                                    isFirstResource: Boolean
                                                ): Boolean {
                                                    return false
                                                }
                                            })
                                            .into(bindingCellPrint.photoImageView)
                                    } else {
                                        Glide.with(this@PrintsPackActivity)
                                            .load(file)
                                            .signature(
                                                ObjectKey(
                                                    file.lastModified().toString()
                                                )
                                            )
                                            .into(bindingCellPrint.photoImageView)
                                    }
                                }
                            }
                        }
                    }
                }

                // Thresholds are inclusive: 100 and above is good, 60 to just under 100 is
                // regular, and anything lower, such as 59.9, is bad.
                val qualityFactor =
                    print.getQualityFactor(this@PrintsPackActivity.viewModel.printsPack, this@PrintsPackActivity)
                if (qualityFactor >= 100f) {
                    bindingCellPrint.qualityImageView.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_quality_good,
                            theme
                        )
                    )
                } else if (qualityFactor >= 60f) {
                    bindingCellPrint.qualityImageView.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_quality_regular,
                            theme
                        )
                    )
                } else {
                    bindingCellPrint.qualityImageView.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_quality_bad,
                            theme
                        )
                    )
                }
                if (print.hasBorder) {
                    bindingCellPrint.borderLayout.visibility = View.VISIBLE
                } else {
                    bindingCellPrint.borderLayout.visibility = View.INVISIBLE
                }
                if (print.isMatte) {
                    bindingCellPrint.matteImageView.visibility = View.VISIBLE
                } else {
                    bindingCellPrint.matteImageView.visibility = View.INVISIBLE
                }
                bindingCellPrint.sizeTextView.text = resources.getString(
                    R.string.print_size_format, print.size.widthText,
                    print.size.heightText
                )
                // Rows are recycled, so the selected state is reset on every bind from the view
                // model's referenced position.
                bindingCellPrint.optionsButton.isSelected =
                    (position == viewModel.optionsReferencingPosition)
                // A discount strikes through the standard price and shows the discounted one.
                // Without a discount, the flags are reset to anti-alias only, which also clears a
                // strike left by a recycled row. If no price exists for the size, both price views
                // keep their previous content.
                viewModel.printsPack.getPriceForSize(print.size)?.let { price ->
                    bindingCellPrint.priceTextView.text = String.format("%.2f€", price.standardValue)
                    price.discountedValue?.let { discounted ->
                        bindingCellPrint.priceTextView.apply {
                            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        }
                        bindingCellPrint.discountedPriceTextView.text = String.format("%.2f€", discounted)
                        bindingCellPrint.discountedPriceTextView.visibility = View.VISIBLE
                    } ?: kotlin.run {
                        bindingCellPrint.priceTextView.apply {
                            paintFlags = Paint.ANTI_ALIAS_FLAG
                        }
                        bindingCellPrint.discountedPriceTextView.visibility = View.GONE
                    }
                }
                bindingCellPrint.countTextView.text = "${print.count}"
            }

            /**
             * Decodes the whole file off the main thread and sets it on the main thread. If the
             * decode yields no Bitmap, as? turns it into null and the image is cleared.
             */
            fun setEditedPhoto(
                imageFile: File,
                print: Print
            ) {
                ProcessDispatcher.dispatchBackgroundProcess(
                    backgroundProcess = {
                        BitmapFactory.decodeFile(imageFile.path)
                    },
                    foregroundResponse = { bitmap ->
                        bindingCellPrint.photoImageView.setImageBitmap(bitmap as? Bitmap)
                    }
                )
            }
        }
    }

    /**
     * Rows show sizes with prices relative to clickedPrint; until a print is set, only the size
     * text is bound.
     */
    inner class SizesAdapter :
        ListAdapter<PrintsPack.Size, SizesAdapter.ViewHolder>(SizeItemCallback()) {

        var clickedPrint: Print? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(CellSizeBinding.inflate(layoutInflater, parent, false))
        }

        override fun onBindViewHolder(holder: SizesAdapter.ViewHolder, position: Int) {
            holder.bindItem(getItem(position))
        }

        inner class ViewHolder(val bindingCellSize: CellSizeBinding) :
            RecyclerView.ViewHolder(bindingCellSize.root) {
            init {
                // Tapping a size scrolls to it, and the resulting idle state runs centerMiddleSize
                // through the listener added in setUpViews, which applies the size.
                itemView.setOnClickListener {
                    this@PrintsPackActivity.binding.sizesRecyclerView.smoothScrollToPosition(this.adapterPosition)
                }
            }

            fun bindItem(size: PrintsPack.Size) {
                bindingCellSize.sizeTextView.text = size.widthText + " x " + size.heightText

                clickedPrint?.let { print ->
                    if (currentList.indexOf(clickedPrint?.size) == adapterPosition) {
                        this@PrintsPackActivity.viewModel.printsPack.getPriceForSize(size)
                            ?.let { price ->
                                bindingCellSize.priceTextView.text =
                                    String.format("(%.2f€)", price.standardValue)

                                price.discountedValue?.let { discounted ->
                                    bindingCellSize.priceTextView.apply {
                                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    }
                                    bindingCellSize.discountedPriceTextView.text = String.format("%.2f€", discounted)
                                    bindingCellSize.discountedPriceTextView.visibility = View.VISIBLE
                                } ?: kotlin.run {
                                    bindingCellSize.priceTextView.apply {
                                        paintFlags = Paint.ANTI_ALIAS_FLAG
                                    }
                                    bindingCellSize.discountedPriceTextView.visibility = View.GONE
                                }
                            }
                    } else {
                        bindingCellSize.priceTextView.paintFlags = Paint.ANTI_ALIAS_FLAG
                        bindingCellSize.discountedPriceTextView.visibility = View.GONE
                        // Other rows ask for the price at the quantity the size would reach if
                        // this print moved to it. With 5 prints already of that size and a print
                        // count of 2, the quantity is 7. Only the standard value is shown.
                        viewModel.getPriceOfSizeQuantity(
                            size,
                            this@PrintsPackActivity.viewModel.printsPack.getTotalPrintsOfSize(size) + print.count,
                            completion = { price: Price? ->
                                price?.let {
                                    bindingCellSize.priceTextView.text =
                                        String.format("(%.2f€)", it.standardValue)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Duplicates share an id and differ by cloneNumber, so identity uses both fields.
     */
    class PrintItemCallback : DiffUtil.ItemCallback<Print>() {
        override fun areItemsTheSame(oldItem: Print, newItem: Print): Boolean {
            return oldItem.id == newItem.id && oldItem.cloneNumber == newItem.cloneNumber
        }

        /**
         * Count and size are not compared, so changes to them reach the screen only through the
         * explicit notify calls in the click handlers.
         */
        override fun areContentsTheSame(oldItem: Print, newItem: Print): Boolean {
            return (oldItem.id == newItem.id && oldItem.cloneNumber == newItem.cloneNumber
                    && oldItem.hasBorder == newItem.hasBorder && oldItem.isMatte == newItem.isMatte
                    && oldItem.scaleCrop == newItem.scaleCrop && oldItem.rotateCrop == newItem.rotateCrop
                    && oldItem.offsetCropX == newItem.offsetCropX && oldItem.offsetCropY == newItem.offsetCropY)
        }
    }

    /**
     * Both checks return false, so every submitted list treats each size row as new and rebinds
     * it.
     */
    class SizeItemCallback : DiffUtil.ItemCallback<PrintsPack.Size>() {
        override fun areItemsTheSame(
            oldItem: PrintsPack.Size,
            newItem: PrintsPack.Size
        ): Boolean {
            return false
        }

        override fun areContentsTheSame(
            oldItem: PrintsPack.Size,
            newItem: PrintsPack.Size
        ): Boolean {
            return false
        }
    }
}
