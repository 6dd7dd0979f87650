/*
 * Shows the shopping cart: one list with an in-cart section and a saved-for-later section, a
 * running total, optional promo texts and an order button. setUpViews wires the toolbar, the
 * RecyclerView with ShoppingCartAdapter and an observer on the view model's product list. Each
 * emission of that list shows or hides the totals block, feeds the adapter and can open the
 * cross-selling sheet. The adapter mixes fixed rows (empty notice, continue-shopping button,
 * saved-section title) with product rows, so onBindViewHolder and getPosition map row positions
 * back to list indices. getTotalPrice runs again after each change to counts, sections or edits,
 * and its totalPriceCalls counter lets only the newest call's photo-book observers write the
 * total. Edit actions store the product in SharedPreferencesManager before an editor opens, and
 * onActivityResult reads it back to continue the flow.
 */
package com.brirero.hofmann.modules.cart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.text.Layout
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.utils.DateUtils
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.databinding.ActivityShoppingCartBinding
import com.brirero.hofmann.databinding.CellShoppingCartBinding
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.Print
import com.brirero.hofmann.model.products.Aluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.calendars.A3Calendar
import com.brirero.hofmann.model.products.calendars.A4Calendar
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.calendars.DesktopCalendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.dynamic_product.WebProduct
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.modules.cart.cross_selling.CrossSellingDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.io.File

import kotlinx.coroutines.launch

/**
 * Activity bound to ShoppingCartViewModel and the generated ActivityShoppingCartBinding.
 * setUpViews, overridden from BaseActivity, holds all the view wiring; the other overrides track
 * events, navigate or react to results.
 */
class ShoppingCartActivity :
    BaseActivity<ShoppingCartViewModel, ActivityShoppingCartBinding>(R.layout.activity_shopping_cart) {

    /**
     * Assigned only in the cross-selling branch of the product-list observer. As a lateinit,
     * reading it before that branch has run throws UninitializedPropertyAccessException.
     */
    lateinit var dialogCrossSelling: CrossSellingDialog

    /**
     * Counts the getTotalPrice calls; a photo-book price that arrives after a later call is left
     * out, as that call sums again.
     */
    private var totalPriceCalls = 0

    companion object {
        /**
         * Builds the explicit intent used to open the cart. It carries no extras, and the screen
         * reads its data through the view model and SharedPreferencesManager.
         */
        fun createIntent(context: Context) = Intent(context, ShoppingCartActivity::class.java)
    }

    /**
     * Sends a Basket screen view on every resume, not only on first creation. Custom dimensions
     * keyed 33 and 35 are read from GATrackHelper at that moment.
     */
    override fun onResume() {
        super.onResume()
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Basket,
            null,
            GAEnums.GAPageCategory.Basket,
            hashMapOf(
                33 to GATrackHelper.getCustomDimension33(this),
                35 to GATrackHelper.getCustomDimension35(this)
            )
        )
    }

    /**
     * Order matters here. The toolbar and promo texts are set first. The adapter is attached
     * before the observer, which casts shoppingCartRecyclerView.adapter to ShoppingCartAdapter on
     * each emission. getTotalPrice then runs once, so the total and count texts are filled before
     * any button is pressed.
     */
    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate() gives this drawable its own state, so the tint set next changes only the
        // toolbar icon and not other users of R.drawable.ic_back.
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back, theme).apply {
            mutate()
            setTint(ContextCompat.getColor(applicationContext, R.color.navigation_icons))
        }

        // Mostrar y ocultar elementos en Totales
        textTotalPriceVisibility()

        // Vertical, non-reversed list. The adapter mixes fixed rows with product rows; see
        // getItemViewType.
        binding.shoppingCartRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.shoppingCartRecyclerView.adapter = ShoppingCartAdapter()

        // Runs on each emission of the cart list. A null list changes nothing. An empty list
        // reveals the activity's empty-cart layout. A non-empty list restyles the screen and is
        // passed to the adapter. The cross-selling check below runs for both empty and non-empty
        // lists.
        viewModel.getCartProductsList().observe(this) { cartProducts ->
            if(cartProducts != null) {
                if (cartProducts.isNotEmpty()) {
                    // With any saved product, the whole list takes the saved background colour and
                    // the count text is rewritten from the in-cart products. Example: 3 in cart
                    // and 2 saved gives R.string.total filled with "3". Without saved products the
                    // background is white_two.
                    if (viewModel.savedProducts() > 0) {
                        binding.totalProductsTextView.text = getString(
                            R.string.total,
                            viewModel.cartProducts.filter { e -> e.isInShoppingCart }.size
                                .toString()
                        )
                        binding.shoppingCartRecyclerView.setBackgroundColor(
                            ContextCompat.getColor(
                                this@ShoppingCartActivity,
                                R.color.saved_product_background
                            )
                        )
                    } else {
                        binding.shoppingCartRecyclerView.setBackgroundColor(
                            ContextCompat.getColor(
                                this@ShoppingCartActivity,
                                R.color.white_two
                            )
                        )
                    }

                    // Both branches change the order button's coordinator behavior and the list's
                    // top margin together, so the list's offset matches whether the totals header
                    // is shown.
                    val lp = binding.orderButton.layoutParams as CoordinatorLayout.LayoutParams
                    // Nothing in the cart, everything saved: the scrolling behavior is dropped,
                    // the list moves up to the top, and the totals and promo texts are hidden.
                    if (viewModel.cartProductsCount() == 0) {
                        lp.behavior = null
                        val rows =
                            binding.shoppingCartRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
                        rows.topMargin = 0
                        binding.shoppingCartRecyclerView.layoutParams = rows
                        binding.totalPriceTextView.visibility = View.GONE
                        binding.totalProductsTextView.visibility = View.GONE
                        binding.cartTextsConstraint.visibility = View.GONE
                    } else {
                        // At least one product in the cart: the scrolling behavior comes back and
                        // the list moves below the totals header. textTotalPriceVisibility runs
                        // again to re-show promo texts that the other branch may have hidden.
                        lp.behavior = AppBarLayout.ScrollingViewBehavior()
                        val rows =
                            binding.shoppingCartRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
                        // 66 dp is converted to pixels with the screen density, and toInt() drops
                        // any fraction. At density 2.0 this gives 132 px; at 1.5 it gives 99 px.
                        rows.topMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            66f,
                            this.resources.displayMetrics
                        ).toInt()
                        binding.shoppingCartRecyclerView.layoutParams = rows
                        textTotalPriceVisibility()
                        binding.totalProductsTextView.visibility = View.VISIBLE
                        binding.totalPriceTextView.visibility = View.VISIBLE
                    }

                    // The activity's own empty-cart layout is hidden whenever the list has
                    // products. For the all-saved case the adapter adds its own empty-cart row.
                    binding.emptyShoppingCart.root.visibility = View.GONE
                    val adapter = binding.shoppingCartRecyclerView.adapter as ShoppingCartAdapter
                    // submitList diffs with ShoppingCartItemCallback, whose checks both return
                    // false, so each submission treats every row as new.
                    adapter.submitList(cartProducts)

                } else {
                    binding.emptyShoppingCart.root.visibility = View.VISIBLE
                }

                // Guarded by isCrossSellingActive. The flag is cleared at the end of this block
                // whether or not a dialog opened, so later emissions skip the block unless the
                // flag is set again.
                if (viewModel.isCrossSellingActive) {
                    val crossSelling = SharedPreferencesManager(this).crossSelling
                    if (crossSelling.isNotEmpty()) {
                        // Finds the first cross-selling rule that fits the first product of the
                        // emitted list. A rule fits if any one of three tests passes: the
                        // production code contains the rule's productId and does not contain
                        // "PTD00N"; the rule's productId contains the production code; or the
                        // categoryCode equals the productId. Only the first entry of the stored
                        // cross-selling list is checked.
                        val data = crossSelling[0].productCrossSellingList.firstOrNull {
                            ((cartProducts[0].getProductionCode(this)
                                .contains(it.productId) && !cartProducts[0].getProductionCode(
                                this
                            ).contains("PTD00N"))
                                    || it.productId.contains(
                                cartProducts[0].getProductionCode(
                                    this
                                )
                            ) || cartProducts[0].categoryCode == it.productId)
                        }

                        data?.let {
                            // Keeps only catalog entries whose productId appears in the matching
                            // rule's availableCrossSellingItems. An empty result still opens the
                            // dialog, with an empty catalog.
                            val crossSellingCatalog = crossSelling[0].crossSellingCatalog.filter {crossSellingCatalog ->
                                    data.availableCrossSellingItems.any { it ==  crossSellingCatalog.productId}
                            }

                            // The dialog gets one preview photo. Albums and calendars use their
                            // first cover photo and other products their first regular photo. An
                            // empty list gives null.
                            cartProducts.firstOrNull()?.let { product ->
                                val photo = when (product) {
                                    is Album -> {
                                        product.coverPhotos.firstOrNull()
                                    }
                                    is Calendar -> {
                                        product.coverPhotos.firstOrNull()
                                    }
                                    else -> {
                                        product.photos.firstOrNull()
                                    }
                                }

                                dialogCrossSelling = CrossSellingDialog(
                                    this,
                                    this,
                                    crossSellingCatalog,
                                    photo
                                )
                                // The bottom sheet opens fully expanded and can still be dragged.
                                dialogCrossSelling.behavior.isDraggable = true
                                dialogCrossSelling.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                                // show() is called inside a lifecycleScope coroutine, which is
                                // cancelled together with the activity's lifecycle.
                                lifecycleScope.launch {
                                    dialogCrossSelling.show()
                                }
                                // Once the dialog has been built, the crossSellingDialogOneTime
                                // preference is copied into crossSellingDialog.
                                SharedPreferencesManager(this).crossSellingDialog =
                                    SharedPreferencesManager(this).crossSellingDialogOneTime
                            }
                        }
                    }
                    viewModel.isCrossSellingActive = false
                }
            }
        }

        // First computation of the total and product count. Like every later call, it increments
        // totalPriceCalls.
        getTotalPrice()
        // The button does nothing when no product is in the cart, so an all-saved list cannot be
        // ordered.
        binding.orderButton.setOnClickListener {
            if (viewModel.cartProductsCount() > 0) {
                // Any in-cart product flagged checkProduct stops the order flow and opens the
                // print-sizes dialog instead. Saved products are not checked.
                if (viewModel.cartProducts.any { e -> e.isInShoppingCart && e.checkProduct }) {
                    Utils.showPrintSizesDialog(this)
                } else {
                    // The cart is saved before OrderActivity starts, so the next screen sees the
                    // current state. Tracking happens after navigation.
                    viewModel.saveCartProducts()
                    Navigator.startOrderActivity(this)
                    trackEvent(
                        "pay: " + viewModel.cartProductsCount(),
                        null
                    )
                    // The subtotal event puts getTotalPrice() into dimension 33. That call also
                    // increments totalPriceCalls, so observers from earlier calls stop writing the
                    // total. The value sent leaves out photo-book prices that are delivered later.
                    GATrackHelper.gaTrackEvent(
                        this,
                        GAEnums.GAScreenNames.Basket,
                        null,
                        GAEnums.GAEventCategories.Basket,
                        GAEnums.GAActions.Load,
                        "subtotal",
                        null,
                        hashMapOf(
                            33 to getTotalPrice().toString(),
                            35 to GATrackHelper.getCustomDimension35(
                                this
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Fills the promo header from cartTexts in SharedPreferencesManager. With no non-null entries,
     * the header app bar is hidden. Otherwise it is shown, and the TextView children of
     * cartTextsConstraint take text, alignment, colour and weight from the entries.
     */
    private fun textTotalPriceVisibility() {
        val textsList = SharedPreferencesManager(this).cartTexts
        // Null entries are removed first, so the empty check and the index arithmetic below see
        // only real texts.
        textsList?.removeAll { element -> element == null }

        if (textsList.isNullOrEmpty()) {
            binding.appBarLayout2.visibility = View.GONE
        } else if (textsList.isNotEmpty()) {
            binding.appBarLayout2.visibility = View.VISIBLE
            binding.cartTextsConstraint.visibility = View.VISIBLE

            // Child i takes entry i - 1, so the second child shows the first entry. Example with 2
            // entries: children at indices 1 and 2 are filled, and a child at index 3 fails i < 3
            // and keeps its layout text.
            for (i in 0 until (binding.cartTextsConstraint.childCount)) {
                val child = (binding.cartTextsConstraint.getChildAt(i)) as? TextView
                if (child != null && i < textsList.size + 1) {
                    // The values "center", "right" and "justify" are recognised; anything else
                    // falls back to start gravity. Justify sets inter-word justification on API 26
                    // and higher and changes nothing on older versions.
                    when (textsList[i - 1].textAlign) {
                        "center" -> child.gravity = Gravity.CENTER
                        "right" -> child.gravity = Gravity.END
                        "justify" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            child.justificationMode =
                                Layout.JUSTIFICATION_MODE_INTER_WORD
                        else -> child.gravity = Gravity.START
                    }
                    child.text = textsList[i - 1].text
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException for text it cannot parse.
                    child.setTextColor(Color.parseColor(textsList[i - 1].textColor))
                    // Bold is applied only when isBold is set. A false value leaves the typeface
                    // as it was.
                    if (textsList[i - 1].isBold) {
                        child.setTypeface(null, Typeface.BOLD)
                    }
                }
            }
        }
    }

    /**
     * The back event is tracked after super, so it is still sent while the activity finishes. The
     * continue-shopping row and the toolbar home arrow also go through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        trackEvent(GAEnums.GALabels.Back.value, null)
    }

    /**
     * Only RESULT_OK results are handled. A cross_selling flag restarts the cart. A destination
     * extra opens the matching editor step. Otherwise the edited product is refreshed and the
     * total recomputed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // finish() followed by a new cart activity rebuilds the screen from scratch. Clearing
            // isCrossSellingActive stops this instance's observer from reopening the sheet.
            if (data != null && data.getBooleanExtra("cross_selling", false)) {
                finish()
                Navigator.startShoppingCartActivity(this)
                viewModel.isCrossSellingActive = false
            } else {
                (data?.getSerializableExtra("destination") as? BaseActivity.Destination)?.let {
                    // Continues from album selection with the product being built. It comes from
                    // currentProduct when that is set, and otherwise from editingProduct, which
                    // the edit button stores after clearing currentProduct.
                    if (it == BaseActivity.Destination.ALBUM_SELECTION) {
                        val product = if (SharedPreferencesManager(this@ShoppingCartActivity.application).currentProduct != null) {
                            SharedPreferencesManager(this@ShoppingCartActivity.application).currentProduct
                        } else {
                            SharedPreferencesManager(this@ShoppingCartActivity.application).editingProduct
                        }

                        // Only albums and photo books carry an automatic configuration. Its
                        // totalPhotos is passed as the second argument below; any other product,
                        // or a missing config, gives null.
                        val automaticConfig = when (product) {
                            is Album -> {
                                product.automaticInfo?.automaticConfig?.totalPhotos
                            }
                            is PhotoBook -> {
                                product.automaticInfo?.automaticConfig?.totalPhotos
                            }
                            else -> {
                                null
                            }
                        }

                        if (automaticConfig == null) {
                            Navigator.startAlbumSelectionActivity(
                                this,
                                null,
                                null,
                                calledFromEditor = false,
                                forCoverPhotos = false,
                                requestCode = 0,
                                fromShoppingCart = true
                            )
                        } else {
                            Navigator.startAlbumSelectionActivity(
                                this,
                                automaticConfig,
                                null,
                                calledFromEditor = false,
                                forCoverPhotos = false,
                                requestCode = 0,
                                fromShoppingCart = true
                            )
                        }
                    } else if (it == BaseActivity.Destination.COVER_EDITION) {
                        // Cover edition and automatic configuration open with fixed arguments, and
                        // no product is passed.
                        Navigator.startCoverEditionActivity(this, false, 0, true)
                    } else if (it == BaseActivity.Destination.AUTOMATIC_CONFIG) {
                        Navigator.startAutomaticConfigActivity(this, false, 0)
                    }
                } ?: run {
                    // Reached when there is no destination extra or the data intent is null. The
                    // view model reloads the edited product, every row is redrawn, and the total
                    // is recomputed.
                    viewModel.refreshEditedProduct()
                    binding.shoppingCartRecyclerView.adapter?.notifyDataSetChanged()
                    getTotalPrice()
                }
            }
        }
    }

    // Cargar totales de productos
    fun getTotalPrice(): Float {
        // Writes the total text and the product count text for the in-cart products, and returns
        // the Float known at return time. Without photo books, the sum comes synchronously from
        // viewModel.getTotalPrice. With photo books, that sum is the starting value and observers
        // add to it later.
        var totalPrice = 0f
        // Saved products are left out of the photo-book check. The count written at the end uses
        // the same filter.
        val cartProducts = viewModel.cartProducts.filter { e -> e.isInShoppingCart }
        // Captured per call, so each observer can tell whether a newer call has replaced it.
        // Example: two calls in a row leave totalPriceCalls at 2, and observers created with call
        // = 1 return at once.
        val call = ++totalPriceCalls

        // Photo-book prices arrive through LiveData. Each observer of the latest call adds price
        // times count to the running total and rewrites the text. The returned Float holds only
        // what was summed before return, so amounts delivered later reach the text but not the
        // value handed back to callers.
        if (cartProducts.any { it is PhotoBook }) {
            // This branch writes no price text until a photo-book price is delivered, so the
            // previous total stays on screen until then.
            totalPrice = viewModel.getTotalPrice(this)
            cartProducts.forEach {
                when (it) {
                    is PhotoBook -> {
                        viewModel.getPhotoBookPrice(it).observe(this) { price ->
                            if (call != totalPriceCalls) return@observe
                            totalPrice += viewModel.getPrice(price) * it.count

                            binding.totalPriceTextView.text =
                                getString(R.string.price, String.format("%.2f", totalPrice))
                        }
                    }
                    else -> {}
                }
            }
        } else {
            totalPrice = viewModel.getTotalPrice(this)

            binding.totalPriceTextView.text =
                getString(R.string.price, String.format("%.2f", totalPrice))
        }

        // Written on both paths, so the count updates even while the price text waits for
        // photo-book observers.
        binding.totalProductsTextView.text = getString(
            R.string.total,
            viewModel.cartProducts.filter { e -> e.isInShoppingCart }.size.toString()
        )

        return totalPrice
    }

    /**
     * Inner adapter, so it reads viewModel and the activity's helper methods directly. Its items
     * are the products from submitList. The visible rows add up to three fixed rows, whose places
     * depend on cartProductsCount() and savedProducts().
     */
    inner class ShoppingCartAdapter :
        ListAdapter<Product, RecyclerView.ViewHolder>(ShoppingCartItemCallback()) {
        /**
         * View-type codes returned by getItemViewType. MAIN_CELLS has no branch of its own in
         * onCreateViewHolder and reaches the product-cell else branch.
         */
        private var MORE_PRODUCTS_VIEW_TYPE = 0
        private val SAVED_TITLE_VIEW_TYPE = 1
        private val MAIN_CELLS = 2
        private val EMPTY_CART_VIEW_TYPE = 3

        /**
         * Inflates one layout per type code. Every code other than 0, 1 and 3 becomes a
         * CartProductViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == MORE_PRODUCTS_VIEW_TYPE) {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_increment, parent, false)
                MoreProductsViewHolder(itemView)
            } else if (viewType == SAVED_TITLE_VIEW_TYPE) {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_saved_cart, parent, false)
                SavedTitleViewHolder(itemView)
            } else if (viewType == EMPTY_CART_VIEW_TYPE) {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_shopping_cart, parent, false)
                EmptyCartViewHolder(itemView)
            } else {
                val itemView = LayoutInflater.from(this@ShoppingCartActivity)
                    .inflate(R.layout.cell_shopping_cart, parent, false)
                return CartProductViewHolder(itemView)
            }
        }

        /**
         * Maps a row position to an index in the submitted list. Example with 2 in cart and 1
         * saved: rows 0 and 1 bind items 0 and 1, rows 2 and 3 are fixed, and row 4 binds item 4 -
         * 2 = 2. With everything saved, rows 0 to 2 are fixed and row 3 binds item 0.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is CartProductViewHolder) {
                with(viewModel) {
                    if (savedProducts() > 0) {
                        if (cartProductsCount() == 0) {
                            holder.bindItem(getItem(position - 3), position - 3)
                        } else {
                            if (position > cartProductsCount() + 1) {
                                holder.bindItem(getItem(position - 2), position - 2)
                            } else {
                                holder.bindItem(getItem(position), position)
                            }
                        }
                    } else {
                        holder.bindItem(getItem(position), position)
                    }
                }
            } else if (holder is SavedTitleViewHolder) {
                // The saved title row has no product. Its count is read from the view model at
                // bind time.
                holder.bindItem()
            }
        }

        /**
         * Counts product rows plus the fixed rows. A non-empty list adds one continue-shopping
         * row. savedProducts() above zero adds a saved title. An empty cart section adds the
         * empty-cart row as well. Example: 2 in cart and 1 saved gives 3 + 1 + 1 = 5; 2 saved and
         * none in cart gives 2 + 1 + 2 = 5.
         */
        override fun getItemCount(): Int {
            with(viewModel) {
                return if (cartProducts.isNotEmpty()) {
                    ((cartProducts.size + 1) + if (savedProducts() > 0 && cartProductsCount() == 0) {
                        2
                    } else {
                        if (savedProducts() > 0) 1 else 0
                    })
                } else {
                    // An empty list adds no continue-shopping row, so only the saved-section rows,
                    // if any, are counted.
                    cartProducts.size +
                            if (savedProducts() > 0 && cartProductsCount() == 0) {
                                2
                            } else {
                                if (savedProducts() > 0) 1 else 0
                            }
                }
            }
        }

        /**
         * With n products in the cart: product rows 0 to n - 1, continue-shopping at n, saved
         * title at n + 1, then the saved products. With none in the cart: empty notice at 0,
         * continue-shopping at 1, saved title at 2, and saved products from 3.
         */
        override fun getItemViewType(position: Int): Int {
            with(viewModel) {
                if (cartProductsCount() == 0) {
                    return when (position) {
                        0 -> EMPTY_CART_VIEW_TYPE
                        1 -> MORE_PRODUCTS_VIEW_TYPE
                        2 -> SAVED_TITLE_VIEW_TYPE
                        else -> MAIN_CELLS
                    }
                } else {
                    // Example with n = 2: positions 0 and 1 are MAIN_CELLS, 2 is
                    // MORE_PRODUCTS_VIEW_TYPE, 3 is SAVED_TITLE_VIEW_TYPE, and 4 onward are
                    // MAIN_CELLS again.
                    val numDeItems = cartProductsCount()
                    return if (position < numDeItems) {
                        MAIN_CELLS
                    } else {
                        if (position == numDeItems) {
                            MORE_PRODUCTS_VIEW_TYPE
                        } else {
                            if (position == numDeItems + 1) {
                                SAVED_TITLE_VIEW_TYPE
                            } else {
                                MAIN_CELLS
                            }
                        }
                    }
                }
            }
        }

        /**
         * Product row. Listeners are set once in init and find the product from the holder's
         * current adapterPosition at click time, so a rebound holder acts on the product it now
         * shows.
         */
        inner class CartProductViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val bindingCellShoppingCart = CellShoppingCartBinding.bind(itemView)

            init {
                // getPosition turns the row into a list index, and a negative index is ignored.
                // NO_POSITION (-1) maps to -1, or to -4 when the cart section is empty.
                bindingCellShoppingCart.deleteButton.setOnClickListener {
                    getPosition(adapterPosition).takeIf { position -> position >= 0 }
                        ?.let { position ->
                            val product = getItem(position)

                            showDeleteProductDialog(position, product)
                        }
                }

                // Moves the product to the saved section. The flag on the list object is flipped
                // first, then the view model is told, the total is recomputed, and every row is
                // redrawn because the fixed rows shift with the section sizes.
                bindingCellShoppingCart.saveButton.setOnClickListener {
                    getPosition(adapterPosition).takeIf { position -> position >= 0 }
                        ?.let { position ->
                            val product = getItem(position)

                            getItem(position).isInShoppingCart = false
                            viewModel.saveProductLater(position, getItem(position))
                            getTotalPrice()
                            notifyDataSetChanged()
                            trackEvent(
                                "keep later",
                                GATrackHelper.getCustomDimension42(
                                    this@ShoppingCartActivity,
                                    product,
                                    "remove"
                                )
                            )
                        }
                }

                // Mirror of the save action: marks the product as in-cart, lets the view model
                // move it, then recomputes the total and redraws all rows.
                bindingCellShoppingCart.moveCartButton.setOnClickListener {
                    getPosition(adapterPosition).takeIf { position -> position >= 0 }
                        ?.let { position ->
                            val product = getItem(position)

                            getItem(position).isInShoppingCart = true
                            viewModel.moveToCart(position, getItem(position))
                            getTotalPrice()
                            notifyDataSetChanged()
                            trackEvent(
                                "move to basket",
                                GATrackHelper.getCustomDimension42(
                                    this@ShoppingCartActivity,
                                    product,
                                    "add"
                                )
                            )
                        }
                }

                // Opens the editor for this product. It is stored as editingProduct and
                // currentProduct is cleared, so the album-selection branch of onActivityResult
                // falls back to this product.
                bindingCellShoppingCart.editButton.setOnClickListener {
                    getPosition(adapterPosition).takeIf { position -> position >= 0 }
                        ?.let { position ->
                            val product = getItem(position)

                            SharedPreferencesManager(this@ShoppingCartActivity).editingProduct =
                                product
                            SharedPreferencesManager(this@ShoppingCartActivity).currentProduct =
                                null

                            // Albums, calendars and photo books share the preview screen. Each
                            // other listed type opens its own editor with the edit flag set to
                            // true. An unlisted type opens nothing, but the edit event is still
                            // tracked.
                            when (product) {
                                is Calendar,
                                is PhotoBook,
                                is SmartAlbum,
                                is StandardAlbum,
                                -> {
                                    Navigator.startPreviewActivity(
                                        this@ShoppingCartActivity,
                                        true,
                                        0
                                    )
                                }
                                is Puzzle -> {
                                    Navigator.startPuzzleActivity(this@ShoppingCartActivity, product, true)
                                }
                                is Canvas -> {
                                    Navigator.startCanvasActivity(this@ShoppingCartActivity, product, true)
                                }
                                is SmartDeco -> {
                                    Navigator.startSmartDecoActivity(this@ShoppingCartActivity, true)
                                }
                                is Tiles -> {
                                    Navigator.startTilesActivity(this@ShoppingCartActivity, product, true)
                                }
                                is Aluminum -> {
                                    Navigator.startAluminumActivity(this@ShoppingCartActivity, product, true)
                                }
                                is Forex -> {
                                    Navigator.startForexActivity(this@ShoppingCartActivity, product, true)
                                }
                                is Methacrylate -> {
                                    Navigator.startMethacrylateActivity(
                                        this@ShoppingCartActivity,
                                        product,
                                        true
                                    )
                                }
                                is SquareMagnet -> {
                                    Navigator.startSquareMagnetActivity(
                                        this@ShoppingCartActivity,
                                        product,
                                        true
                                    )
                                }
                                is ShapedMagnet -> {
                                    Navigator.startShapedMagnetActivity(
                                        this@ShoppingCartActivity,
                                        product,
                                        true
                                    )
                                }
                                is Cushion -> {
                                    Navigator.startCushionActivity(this@ShoppingCartActivity, true)
                                }
                                is Mask -> {
                                    Navigator.startMaskActivity(this@ShoppingCartActivity, product, true)
                                }
                                is PrintsPack -> {
                                    Navigator.startPrintsPackActivity(
                                        this@ShoppingCartActivity,
                                        product,
                                        true
                                    )
                                }
                                is DynamicProductExtended -> {
                                    Navigator.startDynamicProductActivity(this@ShoppingCartActivity, product, true)
                                }
                                else -> {

                                }
                            }
                            trackEvent("editproduct", null)
                        }
                }

                bindingCellShoppingCart.increaseButton.setOnClickListener {
                    val handler = Handler()
                    // The increment runs 500 ms after the tap, and the row position is read when
                    // it runs, not at tap time.
                    handler.postDelayed({
                        getPosition(adapterPosition).takeIf { position -> position >= 0 }
                            ?.let { position ->
                                viewModel.incrementCount(position)
                                val product = getItem(position)
                                trackEvent(
                                    "addLineItem",
                                    GATrackHelper.getCustomDimension42(
                                        this@ShoppingCartActivity,
                                        product,
                                        "add"
                                    )
                                )
                            }
                    }, 500)
                }

                // Each holder adds its own observer tied to the activity lifecycle, so one change
                // to isPriceRefreshed runs getTotalPrice once for every holder created so far.
                viewModel.isPriceRefreshed.observe(this@ShoppingCartActivity) {
                    getTotalPrice()
                    // A holder registers while the list lays it out, and the current value comes
                    // at once: that row is bound anyway, and a list mid-layout takes no change.
                    if (!binding.shoppingCartRecyclerView.isComputingLayout) notifyDataSetChanged()
                }

                // The decrement also waits 500 ms. When decrementCount returns true, the delete
                // dialog opens for the product. The removal event is tracked in both cases.
                bindingCellShoppingCart.decreaseButton.setOnClickListener {
                    val handler = Handler()
                    handler.postDelayed({
                        getPosition(adapterPosition).takeIf { position -> position >= 0 }
                            ?.let { position ->
                                val product = getItem(position)
                                if (viewModel.decrementCount(position)) {
                                    showDeleteProductDialog(position, product)
                                }
                                trackEvent(
                                    "deleteLineItem",
                                    GATrackHelper.getCustomDimension42(
                                        this@ShoppingCartActivity,
                                        product,
                                        "remove"
                                    )
                                )
                            }
                    }, 500)
                }
            }

            /**
             * Same row-to-index mapping as onBindViewHolder, without its savedProducts() check.
             * Example with 2 in cart: row 4 gives 2 and row 1 gives 1. With none in cart, row 3
             * gives 0.
             */
            private fun getPosition(adapterPosition: Int): Int {
                with(viewModel) {
                    return if (cartProductsCount() == 0) {
                        adapterPosition - 3
                    } else {
                        if (adapterPosition > cartProductsCount() + 1) {
                            adapterPosition - 2
                        } else {
                            adapterPosition
                        }
                    }
                }
            }

            /**
             * Fills the cell for one product. Shared fields are set first; the when block then
             * adds type-specific info, preview padding, count visibility and price.
             */
            fun bindItem(product: Product, position: Int) {
                // The first list item gets a 10 dp top margin when the cart has products, which
                // spaces it from the header.
                if (position == 0) {
                    if (viewModel.cartProductsCount() > 0) {
                        val rows =
                            bindingCellShoppingCart.productCardView.layoutParams as ViewGroup.MarginLayoutParams
                        rows.topMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, this@ShoppingCartActivity.resources.displayMetrics
                        ).toInt()
                        bindingCellShoppingCart.productCardView.layoutParams = rows
                    }
                }

                // screenShoot is a string that ImageUtils turns into a bitmap. When it is null,
                // the image view keeps what it showed before.
                product.screenShoot?.let {
                    val bitmap = ImageUtils.convertStringToBitmap(it)
                    val drawable = BitmapDrawable(this@ShoppingCartActivity.resources, bitmap)
                    bindingCellShoppingCart.previewImageView.setImageDrawable(drawable)
                }

                // In-cart rows get a white_two background, a visible save button, a hidden
                // move-to-cart control and full opacity. Saved rows get the saved background, a
                // hidden save button, the move-to-cart control and 0.6 opacity.
                if (product.isInShoppingCart) {
                    bindingCellShoppingCart.cellConstraint.setBackgroundColor(
                        ContextCompat.getColor(
                            this@ShoppingCartActivity,
                            R.color.white_two
                        )
                    )
                    bindingCellShoppingCart.saveButton.visibility = View.VISIBLE
                    bindingCellShoppingCart.moveCartConstraintLayout.visibility = View.GONE

                    setOpacity(1f)
                } else {
                    bindingCellShoppingCart.cellConstraint.setBackgroundColor(
                        ContextCompat.getColor(
                            this@ShoppingCartActivity,
                            R.color.saved_product_background
                        )
                    )
                    // INVISIBLE rather than GONE keeps the button's space, so the row layout does
                    // not shift between the two states.
                    bindingCellShoppingCart.saveButton.visibility = View.INVISIBLE
                    bindingCellShoppingCart.moveCartConstraintLayout.visibility = View.VISIBLE

                    setOpacity(0.6f)
                }

                bindingCellShoppingCart.productTextView.text = product.name
                bindingCellShoppingCart.productCreationDateTextView.text =
                    DateUtils.dateFormat(product.creationDate)

                // The size is shown with two decimals in R.string.product_size. For a Mask with a
                // non-empty backgroundColor, it is replaced by the length of the file at that path
                // in units of 1024 * 1024 bytes. Example: 3,145,728 bytes gives 3.00. A missing
                // file has length 0 and gives 0.00.
                var productSize = viewModel.getSize(product, this@ShoppingCartActivity)
                if (product is Mask && product.backgroundColor != "") {
                    productSize =
                        File(product.backgroundColor).length().toFloat() / (1024 * 1024)
                }
                bindingCellShoppingCart.productSizeTextView.text =
                    getString(R.string.product_size, String.format("%.2f", productSize))

                bindingCellShoppingCart.countTextView.text = product.count.toString()

                // These three views are reset before the when block because only some product
                // types set them.
                bindingCellShoppingCart.productInfo02TextView.text = null
                bindingCellShoppingCart.productInfo03TextView.visibility = View.GONE
                bindingCellShoppingCart.editButton.visibility = View.VISIBLE
                when (product) {
                    is Canvas -> {
                        // Preview padding depends on type: 5 dp for Canvas and Aluminum, 10 dp for
                        // Puzzle, Forex, Methacrylate, SquareMagnet and PrintsPack, and 15 dp for
                        // Tiles. Other types do not set padding.
                        val padding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            5f, this@ShoppingCartActivity.resources.displayMetrics
                        ).toInt()

                        bindingCellShoppingCart.previewImageView.setPadding(
                            padding, padding, padding, padding
                        )

                        val canvas = product

                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(
                                R.string.size_format,
                                canvas.size.widthText,
                                canvas.size.heightText
                            )

                        showPrice(product.getPrice(this@ShoppingCartActivity), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is SmartDeco -> {
                        showPrice(
                            product.getPrice(this@ShoppingCartActivity),
                            product
                        )
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(
                                R.string.size_format,
                                product.size.widthText,
                                product.size.heightText
                            )
                        // Only PVC maps to the PVC label; any other molding shows the wood label.
                        // Molding and finish go on two lines of the second info text.
                        val molding =
                            if (product.molding == SmartDeco.Molding.PVC) getString(R.string.pvc_molding) else getString(
                                R.string.wood_molding
                            )
                        val finish =
                            if (product.isMatte) getString(R.string.matte_finish) else getString(R.string.gloss_finish)

                        bindingCellShoppingCart.productInfo02TextView.text = "$molding\n$finish"
                    }
                    is Puzzle -> {
                        showPrice(product.getPrice(this@ShoppingCartActivity), product)
                        val padding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, this@ShoppingCartActivity.resources.displayMetrics
                        ).toInt()
                        bindingCellShoppingCart.previewImageView.setPadding(
                            padding, padding, padding, padding
                        )
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE

                        val piecesText = getString(
                            R.string.pieces,
                            product.size.piecesText
                        )

                        // Drops the first and last character of the formatted pieces string. A
                        // 12-character string keeps its 10 middle characters.
                        bindingCellShoppingCart.productInfo01TextView.text =
                            piecesText.substring(1, piecesText.length - 1)
                    }
                    is Tiles -> {
                        // The "WxH cm" label needs every tile to share the first tile's size.
                        // Example: three 20x20 tiles give "20x20 cm". One tile of a different size
                        // switches the label to print_multi_format.
                        val tilesSize = product.tilePhotos.filter { e ->
                            e.size == product.tilePhotos[0].size
                        }
                        val size: String = if (tilesSize.size == product.tilePhotos.size) {
                            product.tilePhotos[0].size.widthText + "x" + product.tilePhotos[0].size.heightText + " cm"
                        } else {
                            getString(R.string.print_multi_format)
                        }

                        val padding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            15f, this@ShoppingCartActivity.resources.displayMetrics
                        ).toInt()

                        bindingCellShoppingCart.previewImageView.setPadding(
                            padding, padding, padding, padding
                        )

                        bindingCellShoppingCart.productInfo01TextView.text =
                            resources.getQuantityString(
                                R.plurals.tiles_units,
                                product.tilePhotos.size,
                                product.tilePhotos.size,
                                size
                            )

                        // Tiles and PrintsPack get their price from dedicated view-model sums
                        // without multiplying by count. Their count control is INVISIBLE, so the
                        // quantity cannot be changed.
                        bindingCellShoppingCart.productPriceTextView.text =
                            getString(
                                R.string.price,
                                String.format("%.2f", viewModel.getTilesPrice(product))
                            )
                        bindingCellShoppingCart.countLayout.visibility = View.INVISIBLE
                    }
                    is Aluminum -> {
                        val padding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 5f, this@ShoppingCartActivity.resources.displayMetrics
                        ).toInt()
                        bindingCellShoppingCart.previewImageView.setPadding(
                            padding, padding, padding, padding
                        )

                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(
                                R.string.size_format,
                                product.size.widthText,
                                product.size.heightText
                            )

                        showPrice(product.getPrice(this@ShoppingCartActivity), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is Forex -> {
                        val padding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, this@ShoppingCartActivity.resources.displayMetrics
                        ).toInt()
                        bindingCellShoppingCart.previewImageView.setPadding(
                            padding, padding, padding, padding
                        )

                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(
                                R.string.size_format,
                                product.size.widthText,
                                product.size.heightText
                            )

                        showPrice(product.getPrice(this@ShoppingCartActivity), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is Methacrylate -> {
                        val padding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, this@ShoppingCartActivity.resources.displayMetrics
                        ).toInt()
                        bindingCellShoppingCart.previewImageView.setPadding(
                            padding, padding, padding, padding
                        )

                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(
                                R.string.size_format,
                                product.size.widthText,
                                product.size.heightText
                            )

                        showPrice(product.getPrice(this@ShoppingCartActivity), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is SquareMagnet -> {
                        val padding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, this@ShoppingCartActivity.resources.displayMetrics
                        ).toInt()
                        bindingCellShoppingCart.previewImageView.setPadding(
                            padding, padding, padding, padding
                        )

                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(
                                R.string.size_format,
                                product.size.widthText,
                                product.size.heightText
                            )

                        showPrice(product.getPrice(this@ShoppingCartActivity), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is ShapedMagnet -> {
                        // ShapedMagnet clears the first info text and sets no padding.
                        bindingCellShoppingCart.productInfo01TextView.text = null

                        showPrice(product.getPrice(this@ShoppingCartActivity), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is Cushion -> {
                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(
                                R.string.size_format,
                                product.size.widthText,
                                product.size.heightText
                            )


                        // Side and material together form the second info text: the side string, a
                        // space, then the material string. The when over Material has no else, so
                        // as an expression it covers every value of that enum.
                        val side =
                            getString(if (product.double) R.string.double_side else R.string.one_side)
                        val material = when (product.material) {
                            Cushion.Material.SAILCLOTH -> {
                                getString(R.string.sailcloth)
                            }
                            Cushion.Material.VELVET -> {
                                getString(R.string.velvet)
                            }
                        }

                        bindingCellShoppingCart.productInfo02TextView.text =
                            "$side $material"

                        showPrice(product.getPrice(this@ShoppingCartActivity), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is Mask -> {
                        // A widthText of exactly "16" selects the adult label. Any other width
                        // shows the childish label.
                        bindingCellShoppingCart.productInfo01TextView.text =
                            if (product.size.widthText == "16") getString(R.string.mask_adult) else getString(
                                R.string.mask_childish
                            )

                        showPrice(product.getPrice(this@ShoppingCartActivity), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is PrintsPack -> {
                        // Groups prints by the code that getPhotoPrintProductCode returns. The
                        // number of distinct codes, not the number of prints, decides the label.
                        val productCodeList = hashMapOf<String, ArrayList<Print>>()
                        product.prints.forEach { print ->
                            val api3Code =
                                product.getPhotoPrintProductCode(this@ShoppingCartActivity, print)
                            productCodeList.getOrPut(api3Code) {
                                arrayListOf()
                            }.add(print)
                        }

                        // With one code, the label uses the first print's size and finish.
                        // Example: width 10 and height 15 give "10x15 cm" followed by the matt or
                        // gloss string. With two or more codes, the label is print_multi_format.
                        // The plural form follows the number of prints.
                        val size: String = if (productCodeList.size == 1) {
                            val width = product.prints[0].size.widthText
                            val height = product.prints[0].size.heightText
                            val mattGloss =
                                if (product.prints[0].isMatte) getString(R.string.matt) else getString(
                                    R.string.gloss
                                )

                            "${width}x$height cm $mattGloss"
                        } else {
                            getString(R.string.print_multi_format)
                        }

                        val padding = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f, this@ShoppingCartActivity.resources.displayMetrics
                        ).toInt()

                        bindingCellShoppingCart.previewImageView.setPadding(
                            padding, padding, padding, padding
                        )

                        bindingCellShoppingCart.productInfo01TextView.text =
                            resources.getQuantityString(
                                R.plurals.prints_units,
                                product.prints.size,
                                product.prints.size,
                                size
                            )

                        bindingCellShoppingCart.productPriceTextView.text =
                            getString(
                                R.string.price,
                                String.format("%.2f", viewModel.getPrintsTotalPrice(product))
                            )
                        bindingCellShoppingCart.countLayout.visibility = View.INVISIBLE
                    }
                    is Calendar -> {
                        // Only A3, A4 and desktop calendars have a measures string. Any other
                        // Calendar subtype gets an empty first info text.
                        bindingCellShoppingCart.productInfo01TextView.text = when (product) {
                            is A3Calendar -> {
                                getString(R.string.product_details_calendar_a3_measures)
                            }
                            is A4Calendar -> {
                                getString(R.string.product_details_calendar_a4_measures)
                            }
                            is DesktopCalendar -> {
                                getString(R.string.product_details_calendar_desktop_measures)
                            }
                            else -> {
                                ""
                            }
                        }

                        // The first entry of the prices map is shown. An empty map gives null and
                        // leaves the price text unchanged.
                        showPrice(product.prices.values.firstOrNull(), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is PhotoBook -> {
                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(R.string.pages, product.pages.size.toString())

                        // The price comes through LiveData, so the text is set when it delivers a
                        // value, which can happen during this observe call. Each bind adds another
                        // observer tied to the activity.
                        viewModel.getPhotoBookPrice(product)
                            .observe(this@ShoppingCartActivity) { price ->
                                showPrice(price, product)
                            }
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is SmartAlbum -> {
                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(R.string.pages, product.pagesCount.count.toString())

                        // The price is for the album's current page count, and the info text shows
                        // that same count.
                        showPrice(product.priceForPagesCount(product.pagesCount), product)
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is StandardAlbum -> {
                        val printingType = if (product.isPhotosPaper) {
                            getString(R.string.printing_type_photographic)
                        } else {
                            getString(R.string.printing_type_digital)
                        }
                        bindingCellShoppingCart.productInfo03TextView.text = printingType
                        bindingCellShoppingCart.productInfo03TextView.visibility = View.VISIBLE

                        bindingCellShoppingCart.productInfo01TextView.text =
                            getString(R.string.pages, product.pages.size.toString())


                        // The price comes from the photos cap the album reports for this context,
                        // while the info text counts pages. The third info line shows photographic
                        // or digital printing and is made visible only for this type.
                        showPrice(
                            product.priceForPhotosCap(product.getCurrentPhotosCap(this@ShoppingCartActivity)),
                            product
                        )
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                    }
                    is DynamicProductExtended -> {
                        // Dynamic products take their price from pricesDynamics, keyed by
                        // elementId. A missing key or map gives null, and the price text is not
                        // updated.
                        val optionID = product.elementId
                        val price = product.pricesDynamics?.get(optionID)
                        // Options other than size, ordered by position, feed the extras text
                        // below. The size option is looked up separately.
                        val notSize = product.code?.options?.optionsList?.filter {
                            it.key != "size"
                        }?.sortedBy { it.position }
                        val hasSize = product.code?.options?.optionsList?.firstOrNull {
                            it.key == "size"
                        }

                        // Traced for "30x40cm": '0' is followed by the letter 'x', so a space is
                        // added after it; another space follows the 'x'; '0' before 'c' adds one
                        // more. The result is "30 x 40 cm".
                        var size = ""
                        if (hasSize != null && hasSize.showCart) {
                            val text = product.selectedSize?.key.toString()
                            for (index in text.indices) {
                                size += text[index]

                                // Añadir un espacio tras un dígito seguido de letra y tras cada 'x'
                                val isDigitNext = text[index].isDigit() && index + 1 < text.length
                                val doesNextCharAddSpace = isDigitNext && text[index + 1].isLetter()
                                if (doesNextCharAddSpace || text[index] == 'x') size += " "
                            }
                        }

                        var extras = ""

                        // Each shown option with suboptions contributes the key of its first
                        // selected suboption. The first key fills size if size is still empty, the
                        // next starts extras, and later ones are appended after ", ". Example:
                        // with no size text, options giving A, B and C produce size "A" and extras
                        // "B, C".
                        notSize?.forEach {
                            if (it.showCart) {
                                if (!it.suboptions.isNullOrEmpty()) {
                                    val selected = it.suboptions?.filter { suboption ->
                                        suboption.selected
                                    }

                                    when {
                                        size.isEmpty() -> {
                                            size = selected?.get(0)?.key ?: ""
                                        }
                                        extras.isEmpty() -> {
                                            extras = selected?.get(0)?.key ?: ""
                                        }
                                        else -> {
                                            val selectedText = selected?.get(0)?.key
                                            selectedText?.let {
                                                extras += ", $it"
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // WebProduct rows show the product subtitle instead of the size, and their
                        // edit button is hidden. Other dynamic products show the size, or nothing
                        // when it is empty.
                        bindingCellShoppingCart.productInfo01TextView.text =
                            if (product is WebProduct) {
                                product.subtitle
                            } else {
                                if (size.isNotEmpty()) size else null
                            }

                        bindingCellShoppingCart.productInfo02TextView.text = extras
                        bindingCellShoppingCart.countLayout.visibility = View.VISIBLE
                        if(product is WebProduct){
                            bindingCellShoppingCart.editButton.visibility = View.GONE
                        } else {
                            bindingCellShoppingCart.editButton.visibility = View.VISIBLE
                        }

                        showPrice(price, product)
                    }
                    else -> {

                    }
                }
            }

            /**
             * Fades only the direct AppCompatTextView children of content, plus the preview image.
             * Buttons and nested views keep full alpha.
             */
            private fun setOpacity(opacity: Float) {
                // textos producto

                for (i in 0 until bindingCellShoppingCart.content.childCount) {
                    val child =
                        (bindingCellShoppingCart.content.getChildAt(i)) as? AppCompatTextView
                    child?.alpha = opacity
                }

                // Preview image
                bindingCellShoppingCart.previewImageView.alpha = opacity
            }

            /**
             * The row price is count times viewModel.getPrice(price), formatted with two decimals
             * in the default locale. Example: count 3 and a price of 4.5 give 13.50 inside
             * R.string.price. A null price leaves the text as it was.
             */
            fun showPrice(price: Price?, product: Product) {
                price?.let {
                    bindingCellShoppingCart.productPriceTextView.text =
                        getString(
                            R.string.price,
                            String.format("%.2f", product.count * viewModel.getPrice(price))
                        )
                }
            }

            /**
             * Builds a confirmation dialog from the delete title, the description and a "no"
             * label. Its listener is a DeleteProductListener holding the activity, this adapter,
             * the list index and the product.
             */
            private fun showDeleteProductDialog(position: Int, product: Product) {
                val shoppingCartDialog = ShoppingCartDialog(
                    this@ShoppingCartActivity
                )
                shoppingCartDialog.setValues(
                    getString(R.string.delete_product_title),
                    getString(R.string.delete_product_description),
                    getString(R.string.delete_product_title),
                    getString(R.string.no)
                )

                shoppingCartDialog.listener = DeleteProductListener(
                    this@ShoppingCartActivity, this@ShoppingCartAdapter, position, product
                )
                shoppingCartDialog.show()
            }
        }

        /**
         * Continue-shopping row. The button leaves the cart through onBackPressed, which also
         * sends the back event, and then tracks "continue shopping".
         */
        inner class MoreProductsViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val incrementConstraint: ConstraintLayout =
                itemView.findViewById(R.id.incrementConstraint)
            private val incrementButton: Button = itemView.findViewById(R.id.incrementButton)

            init {
                incrementConstraint.setBackgroundColor(
                    ContextCompat.getColor(
                        this@ShoppingCartActivity,
                        R.color.white_two
                    )
                )

                incrementButton.text = getString(R.string.add_more_products)
                incrementButton.setOnClickListener {
                    onBackPressed()
                    trackEvent("continue shopping", null)
                }
            }
        }

        inner class SavedTitleViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val numSavedProducts: TextView = itemView.findViewById(R.id.numSavedProducts)

            /**
             * The count is the number of products not in the cart, read from the view model on
             * each bind.
             */
            fun bindItem() {
                numSavedProducts.text =
                    getString(
                        R.string.saved_cart_num,
                        viewModel.cartProducts.filter { e -> !e.isInShoppingCart }.size
                            .toString()
                    )
            }
        }

        /**
         * Empty-cart row shown at position 0 when every product is saved. Its height is fixed at
         * 270 dp, which is 540 px at density 2.0.
         */
        inner class EmptyCartViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val emptyCartConstraint: ConstraintLayout =
                itemView.findViewById(R.id.emptyCartConstraint)

            init {
                emptyCartConstraint.layoutParams.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    270f, this@ShoppingCartActivity.resources.displayMetrics
                ).toInt()

                emptyCartConstraint.setBackgroundColor(
                    ContextCompat.getColor(
                        this@ShoppingCartActivity,
                        R.color.white_two
                    )
                )
            }
        }
    }

    /**
     * The toolbar's home arrow goes through onBackPressed, so it is tracked like the system back
     * button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sends a Basket touch event with the given label. Dimensions 33 and 35 are always attached,
     * and 42 only when cd42 is non-null. The same values are logged under the tag "CD".
     */
    fun trackEvent(label: String, cd42: String?) {
        val customDimensions = hashMapOf(
            33 to GATrackHelper.getCustomDimension33(this),
            35 to GATrackHelper.getCustomDimension35(this)
        )

        if (cd42 != null) {
            customDimensions[42] = cd42
        }

        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Basket,
            null,
            GAEnums.GAEventCategories.Basket,
            GAEnums.GAActions.Touch,
            label,
            null,
            customDimensions
        )

        Log.e(
            "CD",
            "cd33 " + GATrackHelper.getCustomDimension33(this) + " cd35  "
                    + GATrackHelper.getCustomDimension35(this) + " cd42 $cd42"
        )
    }

    /**
     * Both checks return false, so DiffUtil treats every new product as a different item, and
     * ListAdapter removes and inserts all rows on each submitList.
     */
    class ShoppingCartItemCallback : DiffUtil.ItemCallback<Product>() {
        override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
            return false
        }

    }
}
