/*
 * Shows a three-column grid of background images for the current product, filtered by one
 * background category at a time, and returns the tapped image's string to the caller as the
 * activity result. setUpViews works out a product id from the product type, falling back to the
 * intent's extended id. It then opens the resources DAO, loads the categories, preselects the one
 * matching the stored moment id and fills the grid. selectBackgroundType opens a snapping picker
 * of category names; it shares positionInCenter, categories, backgrounds and databaseDao with
 * setUpViews, and when a scroll settles it queries the backgrounds again and resubmits the grid. A
 * tap on a cell finishes with the value under KEY_BACKGROUND, first asking for confirmation when
 * isFromAlbum is set, and logs an analytics event.
 */
package com.brirero.hofmann.modules.product.configuration.backgrounds

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.utils.db_helper.DBUtils
import com.brirero.hofmann.common.utils.db_helper.dao.ResourcesDao
import com.brirero.hofmann.databinding.ActivityPhotosSelectionBinding
import com.brirero.hofmann.databinding.CellPhotoBinding
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.Album22x22
import com.brirero.hofmann.model.products.albums.LandscapeAlbum
import com.brirero.hofmann.model.products.albums.LandscapeSmartAlbum
import com.brirero.hofmann.model.products.albums.MaxiAlbum
import com.brirero.hofmann.model.products.albums.SquareSmartAlbum
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.photobooks.LandscapePhotoBook
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.photobooks.VerticalPhotoBook
import com.brirero.hofmann.modules.cart.ShoppingCartDialog
import com.brirero.hofmann.modules.product.configuration.TypeSelectionAdapter
import com.brirero.hofmann.modules.product.configuration.TypeSelectionDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Reads viewModel.product, viewModel.maskSize and viewModel.isFromAlbum but never writes them, so
 * they must already hold the launched product's data when setUpViews and onResume run.
 */
class BackgroundSelectionActivity : BaseActivity<BackgroundSelectionViewModel, ActivityPhotosSelectionBinding>(
    R.layout.activity_photos_selection) {

    /**
     * Index into categories of the selected category, or -1 for none. It is set from the stored
     * moment id or from the picker's snap, and it picks the category used for the background
     * query.
     */
    var positionInCenter = -1
    /**
     * Key for both DAO queries; it stays empty until setUpViews resolves it, and stays empty if
     * neither the product type nor the extended id yields a value.
     */
    var productId = ""
    /**
     * Each map is read by its "categoryId" and "name" keys; the list order gives the picker rows,
     * so a row index doubles as positionInCenter.
     */
    var categories: ArrayList<HashMap<String, String>>? = null
    /**
     * The list last submitted to the grid; the click handler indexes it by adapterPosition, so it
     * must be replaced together with every submitList call.
     */
    var backgrounds: ArrayList<String>? = null
    /**
     * Null until initDB returns; every query goes through ?. and so yields null rather than
     * failing while this is unset.
     */
    var databaseDao: ResourcesDao? = null
    /**
     * Filled from the intent extra; it drives the title and serves as the fallback productId.
     */
    var productExtendedId: String? = ""

    override fun onResume() {
        super.onResume()
        val screenNames = GAEnums.GAScreenNames.Studio
        val pageName = GAEnums.GAPageName.SelectionBackground
        val pageCategory = GAEnums.GAPageCategory.Studio
        // Only Album, PhotoBook and Mask subtypes get a category label; every other product sends
        // an empty string under attribute key 2.
        val product = when (viewModel.product) {
            is Album -> {
                "Album"
            }
            is PhotoBook -> {
                "Photobook"
            }
            is Mask -> {
                "Masks"
            }
            else -> ""
        }
        // The click event below sends the same two attribute keys, with its own, wider
        // product-to-label mapping.
        val pageAttributes = hashMapOf(
            Pair(2, product),
            Pair(7, viewModel.product.getProductionCode(this)),
        )
        GATrackHelper.gaTrackScreen(this, screenNames, pageName, pageCategory, pageAttributes)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Leaves without calling setResult, so the caller receives the platform default
                // RESULT_CANCELED with no KEY_BACKGROUND extra.
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Order matters here: the product id must be resolved and the DAO opened before categories and
     * backgrounds can be queried.
     */
    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.titleTextView.text = getString(R.string.backgrounds_album)
        binding.categoriesButton.text = getString(R.string.br_all)

        if (intent.hasExtra(KEY_PRODUCT_EXTENDED_ID)) {
            // getStringExtra can return null, which is why the title logic below also handles a
            // null productExtendedId.
            productExtendedId = intent.getStringExtra(KEY_PRODUCT_EXTENDED_ID)
        }

        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)
            ?.apply {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // users of the same resource.
                mutate()
                setTint(resources.getColor(R.color.navigation_icons))
            }
        // Title rule: a Mask always gets backgrounds_title; any other product gets
        // backgrounds_album only when a non-empty extended id was passed, and backgrounds_title
        // otherwise.
        if (viewModel.product is Mask) {
            binding.titleTextView.setText(R.string.backgrounds_title)
        }
        else {
            productExtendedId?.let {
                if (it.isNotEmpty()) {
                    binding.titleTextView.text = getString(R.string.backgrounds_album)
                }
                else {
                    binding.titleTextView.text = getString(R.string.backgrounds_title)
                }
            } ?: run {
                binding.titleTextView.text = getString(R.string.backgrounds_title)
            }
        }
        // The shared layout's progress, gradient, bottom bar and continue views are hidden; only
        // the categories button stays, and it opens the picker.
        binding.progressBar.visibility = View.INVISIBLE
        binding.bottomGradientView.visibility = View.INVISIBLE
        binding.bottomBackgroundView.visibility = View.GONE
        binding.continueButton.visibility = View.INVISIBLE
        binding.categoriesButton.visibility = View.VISIBLE
        binding.categoriesButton.setOnClickListener {
            selectBackgroundType(this)
        }
        binding.photosRecyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.photosRecyclerView.adapter = BackgroundsAdapter()
        // Mask ids depend on maskSize, so a _16X9 mask queries "FACE_MASK-16X16" and any other
        // size queries "FACE_MASK-14X14". SquareSmartAlbum uses a fixed id, the other listed types
        // use their sizeId, and all other products get "".
        productId = when (val product = viewModel.product) {
            is Mask -> {
                if (viewModel.maskSize == Mask.Size._16X9) {
                    "FACE_MASK-16X16"
                }
                else {
                    "FACE_MASK-14X14"
                }
            }
            is VerticalAlbum -> {
                product.sizeId
            }
            is LandscapeAlbum -> {
                product.sizeId
            }
            is MaxiAlbum -> {
                product.sizeId
            }
            is LandscapePhotoBook -> {
                product.sizeId
            }
            is VerticalPhotoBook -> {
                product.sizeId
            }
            is Album22x22 -> {
                product.sizeId
            }
            is SquareSmartAlbum -> {
                "ADI"
            }
            is LandscapeSmartAlbum -> {
                product.sizeId
            }
            else -> ""
        }

        // A DynamicProductExtended, for example, falls to the else branch, so its id comes from
        // the extended id extra; if that extra was absent, productId stays "".
        if (productId.isEmpty()) {
            productExtendedId?.let {
                productId = it
            }
        }
        // runBlocking holds the calling thread until the IO-dispatched DB setup returns, which
        // guarantees databaseDao is set before the queries below.
        runBlocking {
            databaseDao = initDB()
        }

        // This query and the background query run directly on the calling thread.
        categories = databaseDao?.queryBackgroundCategoriesB(productId)
        val moment = SharedPreferencesManager(this).getMomentId()

        // Example: if the stored moment id is 5 and the category with "categoryId" "5" sits at
        // index 2, positionInCenter becomes 2 and the button shows that category's name. If there
        // is no match, nothing changes and the button keeps showing br_all.
        if (moment != -1) { // Default is no selection
            categories?.let { background ->
                val position = background.indexOfFirst { it["categoryId"] == moment.toString() }
                val finalPosition = if (position != -1) position else -1
                if (finalPosition != -1) {
                    positionInCenter = finalPosition
                    binding.categoriesButton.text = categories?.get(positionInCenter)?.get("name")
                }
            }
        }
        // Uses the preselected category, or else the first one. With no categories the id is null,
        // backgrounds becomes null and submitList(null) leaves the grid empty.
        val initialCategoryId = categories?.getOrNull(if (positionInCenter != -1) positionInCenter else 0)?.get("categoryId")
        backgrounds = if (initialCategoryId != null) databaseDao?.queryFileNameForBackgroundCategories(
            SharedPreferencesManager(this).getDatabaseAbsolutePath(),
            productId,
            initialCategoryId
        ) else null
        (binding.photosRecyclerView.adapter as? BackgroundsAdapter)?.submitList(backgrounds)
    }

    /**
     * Runs DBUtils.initDB on the IO dispatcher and hands back its DAO, which may be null.
     */
    private suspend fun initDB(): ResourcesDao? {
        return withContext(Dispatchers.IO) {
            DBUtils(this@BackgroundSelectionActivity).initDB()
        }
    }


    /**
     * Builds a new picker dialog each time the categories button is pressed; all selection state
     * lives in the activity fields, not in the dialog.
     */
    private fun selectBackgroundType(context: Context) {
        val backgroundTypeSelectionDialog = TypeSelectionDialog(this, getString(R.string.backgrounds_selector))
        val backgroundTypesAdapter = TypeSelectionAdapter(context)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val snapHelper = PagerSnapHelper()
        backgroundTypeSelectionDialog.recyclerView.layoutManager = linearLayoutManager
        // attachToRecyclerView throws if an OnFlingListener is already set, so it is cleared
        // before the snap helper is attached.
        backgroundTypeSelectionDialog.recyclerView.onFlingListener = null
        snapHelper.attachToRecyclerView(backgroundTypeSelectionDialog.recyclerView)
        backgroundTypeSelectionDialog.recyclerView.adapter = backgroundTypesAdapter

        // Reopening the picker scrolls to the last selected category and highlights it.
        if (positionInCenter != -1) {
            backgroundTypeSelectionDialog.recyclerView.scrollToPosition(positionInCenter)
            backgroundTypesAdapter.snapPosition = positionInCenter
            backgroundTypesAdapter.notifyDataSetChanged()
        }
        backgroundTypeSelectionDialog.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With zero velocity this returns the item the helper snaps to, or -1
                    // (NO_POSITION). A -1 still overwrites positionInCenter but skips the requery
                    // below.
                    positionInCenter = snapHelper.findTargetSnapPosition(linearLayoutManager, 0, 0)
                    backgroundTypesAdapter.snapPosition = positionInCenter
                    backgroundTypesAdapter.notifyDataSetChanged()

                    if (positionInCenter != -1) {
                        backgrounds = databaseDao?.queryFileNameForBackgroundCategories(
                            SharedPreferencesManager(this@BackgroundSelectionActivity).getDatabaseAbsolutePath(),
                            productId,
                            categories?.get(positionInCenter)?.get("categoryId") as String
                        )
                        // The button label, the grid and backgrounds are all refreshed from the
                        // same positionInCenter, so they always name the same category.
                        binding.categoriesButton.text = categories?.get(positionInCenter)?.get("name")
                        (binding.photosRecyclerView.adapter as? BackgroundsAdapter)?.submitList(backgrounds)
                    }
                }
            }
        })
        // Rows are category names in categories order, so a snapped row index maps straight onto
        // categories.
        backgroundTypesAdapter.submitList(categories?.map { it["name"] })

        // Makes the dialog full width and anchors it at the bottom; the attributes are changed
        // before show.
        val layoutParams = backgroundTypeSelectionDialog.window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.gravity = Gravity.CENTER_VERTICAL or Gravity.BOTTOM
        backgroundTypeSelectionDialog.show()

        // The picker is three 65 dp rows tall; at a density of 2.0 that is 65 * 3 * 2 = 390 px. It
        // is applied after show.
        val pixel = (65 * 3 * resources.displayMetrics.density).toInt()
        val layoutParams2 = backgroundTypeSelectionDialog.recyclerView.layoutParams
        layoutParams2.height = pixel
        backgroundTypeSelectionDialog.recyclerView.layoutParams = layoutParams2
    }


    /**
     * Each item is a string handed to Glide as the image source.
     */
    inner class BackgroundsAdapter: ListAdapter<String, BackgroundsAdapter.ViewHolder>(BackgroundsDiffCallBack()) {

        inner class ViewHolder(
            private val binding: CellPhotoBinding
        ): RecyclerView.ViewHolder(binding.root) {

            init {
                itemView.setOnClickListener {
                    var backgroundColor: String? = null
                    var productCategory: String = ""
                    // Looks up the value in backgrounds by adapterPosition instead of reading the
                    // adapter's item. A product type missing from this list leaves backgroundColor
                    // null and productCategory "".
                    when (viewModel.product) {
                        is Mask -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Masks"
                        }
                        is VerticalAlbum -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Album"
                        }
                        is LandscapeAlbum -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Album"
                        }
                        is MaxiAlbum -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Album"
                        }
                        is Album22x22 -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Album"
                        }
                        is LandscapePhotoBook -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Photobook"
                        }
                        is VerticalPhotoBook -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Photobook"
                        }
                        is SquareSmartAlbum -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Album"
                        }
                        is LandscapeSmartAlbum -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Album"
                        }
                        is DynamicProductExtended -> {
                            backgroundColor = backgrounds?.get(adapterPosition)
                            productCategory = "Other"
                        }
                    }
                    // From an album the choice needs confirmation: the first button returns the
                    // value and closes, and the second leaves this screen open for another pick.
                    if (viewModel.isFromAlbum) {
                        val alertDialog = ShoppingCartDialog(this@BackgroundSelectionActivity)
                        val title = getString(R.string.apply_background)
                        val description = getString(R.string.apply_background_description)
                        val positiveButton = getString(R.string.apply)
                        val negativeButton = getString(R.string.cancel)
                        alertDialog.setValues(title, description, positiveButton, negativeButton)
                        alertDialog.listener = object : ShoppingCartDialog.Listener {
                            override fun firstButtonAction() {
                                val intent = Intent()
                                intent.putExtra(KEY_BACKGROUND, backgroundColor)
                                setResult(RESULT_OK, intent)
                                finish()
                            }

                            override fun secondButtonAction() {
                                // Nothing to do
                            }
                        }
                        alertDialog.show()
                    }
                    else {
                        val intent = Intent()
                        intent.putExtra(KEY_BACKGROUND, backgroundColor)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                    // This event is sent on every tap, before the confirm dialog is answered, so
                    // it is logged even when the user then cancels.
                    val screenNames = GAEnums.GAScreenNames.Studio
                    val pageName = GAEnums.GAPageName.SelectionBackground
                    val eventCategories = GAEnums.GAEventCategories.Studio
                    val actions = GAEnums.GAActions.Touch
                    val label = "select background  : ${backgroundColor}"
                    val pageAttributes = hashMapOf(
                        Pair(2, productCategory),
                        Pair(7, viewModel.product.getProductionCode(this@BackgroundSelectionActivity)),
                    )
                    GATrackHelper.gaTrackEvent(
                        this@BackgroundSelectionActivity,
                        screenNames,
                        pageName,
                        eventCategories,
                        actions,
                        label,
                        null,
                        pageAttributes
                    )
                }
            }

            /**
             * Loads the string through Glide into the cell and applies the template border on each
             * bind.
             */
            fun bindTo(backgroundColor: String) {
                Glide.with(this@BackgroundSelectionActivity).load(backgroundColor).into(binding.photoImageView)
                binding.photoConstraint.setBackgroundResource(R.drawable.border_cell_template)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflates with the activity's layoutInflater, so cells take the activity's theme.
            val binding = CellPhotoBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindTo(getItem(position))
        }
    }

    /**
     * Extra keys shared with callers; KEY_BACKGROUND is the only one read back from the result.
     */
    companion object {

        const val KEY_PRODUCT = "product"
        const val KEY_BACKGROUND = "background"
        const val KEY_MASK_SIZE = "maskSize"
        const val KEY_IS_FROM_ALBUM = "isFromAlbum"
        const val KEY_PRODUCT_EXTENDED_ID = "key_product_extended_id"

        /**
         * The caller reads the chosen background from KEY_BACKGROUND in a RESULT_OK result.
         * maskSize may be null for non-mask products, and KEY_PRODUCT_EXTENDED_ID is only added
         * when product.productId is non-null.
         */
        fun createIntent(context: Context, product: Product, isFromAlbum: Boolean, maskSize: Mask.Size?): Intent {
            val intent = Intent(context, BackgroundSelectionActivity::class.java)
            intent.putExtra(KEY_PRODUCT, product)
            intent.putExtra(KEY_IS_FROM_ALBUM, isFromAlbum)
            intent.putExtra(KEY_MASK_SIZE, maskSize)
            product.productId?.let {
                intent.putExtra(KEY_PRODUCT_EXTENDED_ID, it)
            }
            return intent
        }
    }

    /**
     * Items are compared by their string value alone, so two identical strings count as the same
     * item and an unchanged list causes no rebinding.
     */
    class BackgroundsDiffCallBack: DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    }
}
