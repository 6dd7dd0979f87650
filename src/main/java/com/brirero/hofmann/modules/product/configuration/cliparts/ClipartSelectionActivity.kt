/*
 * Shows clipart images for one product in a grid and returns the one the user taps as an activity
 * result. The caller builds the launch intent with createIntent, and setUpViews then resolves a
 * product id, opens the resources database and loads the categories. It loads the cliparts of the
 * saved category, or else the first one, and hands that list to ClipartsAdapter. A bottom dialog
 * of categories replaces the contents of the same cliparts list whenever its snapping list comes
 * to rest. A tap on a cell sends an analytics event, sets RESULT_OK with a new Clipart plus the
 * draggables from the launch intent, and finishes. The shared fields categories, cliparts and
 * positionInCenter tie setUpViews, the dialog and the click handlers together.
 */
package com.brirero.hofmann.modules.product.configuration.cliparts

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
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.utils.db_helper.DBUtils
import com.brirero.hofmann.common.utils.db_helper.dao.ResourcesDao
import com.brirero.hofmann.databinding.ActivityClipartSelectionBinding
import com.brirero.hofmann.databinding.CellTemplateBinding
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.Draggable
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
import com.brirero.hofmann.modules.product.configuration.TypeSelectionAdapter
import com.brirero.hofmann.modules.product.configuration.TypeSelectionDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Screen that lets the user pick one clipart, reading the product and draggables from its launch
 * intent and sending the choice back through setResult.
 */
class ClipartSelectionActivity :
    BaseActivity<
            ClipartSelectionViewModel,
            ActivityClipartSelectionBinding>(
        R.layout.activity_clipart_selection
    ) {

    //region Private Static Const
    companion object {

        //region Keys
        const val KEY_PRODUCT = "product"
        /**
         * Result extra that carries the chosen Clipart back to the caller.
         */
        const val KEY_CLIPART = "clipart"
        /**
         * Used both as a launch extra and as a result extra, so the caller gets back the same
         * draggable list it passed in.
         */
        const val KEY_DRAGGABLES = "draggables"
        /**
         * Present only when the product had a productId; setUpViews uses it as the product id
         * fallback.
         */
        const val KEY_PRODUCT_EXTENDED_ID = "key_product_extended_id"
        //endregion Keys

        private const val VIEW_TYPE_SVG = 0
        /**
         * Any image format other than SVG is given this view type and is loaded with Glide.
         */
        private const val VIEW_TYPE_PNG = 1

        /**
         * Clipart selection factory.
         *
         * @param context Context.
         * @param product Product with which it would be created.
         * @param draggables Draggables for add.
         *
         * @return Intent for start activity.
         */
        fun createIntent(
            context: Context,
            product: Product,
            draggables : ArrayList<Draggable>?
        ): Intent {
            // The product and the draggables (which may be null) are put in as extras, and the
            // extended id is added only when it exists.
            val intent = Intent(context,
                ClipartSelectionActivity::class.java)
            intent.putExtra(KEY_PRODUCT, product)
            intent.putExtra(KEY_DRAGGABLES, draggables)
            // If productId is null the key is left out, so intent.hasExtra in setUpViews is false
            // and productExtendedId keeps its default.
            product.productId?.let{id -> intent.putExtra(KEY_PRODUCT_EXTENDED_ID, id)}
            return intent
        }
    }
    //endregion Private Static Const

    //region Private Inner Classes
    /**
     * Ordinary DiffUtils for [ClipartsAdapter].
     */
    class CoversDiffCallBack : DiffUtil.ItemCallback<Clipart.XMLInfo>() {

        //region Override
        override fun areItemsTheSame(
            oldItem: Clipart.XMLInfo,
            newItem: Clipart.XMLInfo
        ) = oldItem == newItem

        /**
         * Both checks use plain equality, so any change to an item's content makes DiffUtil treat
         * it as a different item instead of an updated one.
         */
        override fun areContentsTheSame(
            oldItem: Clipart.XMLInfo,
            newItem: Clipart.XMLInfo
        ) = oldItem == newItem
        //endregion Override
    }
    //endregion Private Inner Classes

    //region Private Members
    var databaseDao: ResourcesDao? = null
    /**
     * Each map is one category row, read here through its "categoryId" and "name" keys. The row
     * order sets the positions used by positionInCenter.
     */
    var categories: ArrayList<HashMap<String, String>>? = null
    /**
     * The same list object is submitted to the grid and later changed in place. Click handlers
     * index it by adapter position, so its order must match the grid's order.
     */
    var cliparts: ArrayList<Clipart.XMLInfo>? = null
    /**
     * Index into categories of the chosen category, or -1 before one is known.
     */
    var positionInCenter = -1
    /**
     * Filled in setUpViews and used as the product key for every database query.
     */
    var productId: String = ""
    var productExtendedId: String? = ""
    //endregion Private Members

    //region Override

    override fun onResume() {
        // Album and PhotoBook are checked before the dynamic product, and any other product is
        // reported with an empty category.
        super.onResume()
        val productCategory = when (viewModel.product) {
            is Album -> "Album"
            is PhotoBook -> "Photobook"
            is DynamicProductExtended -> (viewModel.product as DynamicProductExtended).analytics?.cd2
                ?: "Other"
            else -> ""
        }
        // Custom values are keyed 2 and 7, the same keys that the click events in the view holders
        // use.
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.SelectionClipart,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(
                2 to productCategory,
                7 to viewModel.product.getProductionCode(this)
            ))
    }

    //region Lifecycle
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow behaves like the system back action.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
    //endregion Lifecycle

    //region SetUpView
    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        if (intent.hasExtra(KEY_PRODUCT_EXTENDED_ID)) {
            // Kept as a fallback id for products whose type has no sizeId branch below.
            productExtendedId = intent.getStringExtra(KEY_PRODUCT_EXTENDED_ID)
        }

        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same back icon.
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)?.apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }

        binding.progressBar.visibility = View.INVISIBLE
        binding.bottomBackgroundView.visibility = View.GONE
        binding.categoriesButton.visibility = View.VISIBLE
        // Opens the category picker, which reloads the grid when a new category settles.
        binding.categoriesButton.setOnClickListener { selectClipartType(this) }
        // Four columns, laid out vertically.
        binding.clipartsRecyclerView.layoutManager = object : GridLayoutManager(this, 4, RecyclerView.VERTICAL, false) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return true
            }
        }
        // Stable ids come from getItemId, which uses each item's hashCode.
        binding.clipartsRecyclerView.adapter = ClipartsAdapter().apply { setHasStableIds(true) }

        // The subtype checks run in order, and the first match supplies the id. SquareSmartAlbum
        // uses a fixed code, and any other product leaves the id empty.
        productId = when (viewModel.product) {
            is VerticalAlbum -> (viewModel.product as VerticalAlbum).sizeId
            is LandscapeAlbum -> (viewModel.product as LandscapeAlbum).sizeId
            is MaxiAlbum -> (viewModel.product as MaxiAlbum).sizeId
            is LandscapePhotoBook -> (viewModel.product as LandscapePhotoBook).sizeId
            is VerticalPhotoBook -> (viewModel.product as VerticalPhotoBook).sizeId
            is Album22x22 -> (viewModel.product as Album22x22).sizeId
            is SquareSmartAlbum -> "ADI"
            is LandscapeSmartAlbum -> (viewModel.product as LandscapeSmartAlbum).sizeId
            else -> ""
        }
        // For example, a DynamicProductExtended gets "" above and then takes the id passed through
        // KEY_PRODUCT_EXTENDED_ID, if one was given.
        if(productId.isEmpty()) productExtendedId?.let { productId = it }

        //Init database for clipart types and initial fill for cliparts list
        databaseDao = runBlocking { initDB() }
        // runBlocking above holds the main thread until the IO dispatcher has finished initDB, so
        // databaseDao is set, or null, before this query runs.
        categories = databaseDao?.queryClipartCategories(productId)
        val moment = SharedPreferencesManager(this).momentId
        if (moment != -1) {
            // A saved momentId of 12 selects the first row whose "categoryId" is "12", and that
            // row's name becomes the button label. If no row matches, the index stays -1.
            positionInCenter = categories?.indexOfFirst { dict -> dict["categoryId"] == moment.toString() } ?: -1
            if (positionInCenter != -1)
                binding.categoriesButton.text = categories?.get(positionInCenter)?.get("name")
        }
        // With no saved match, the first category is loaded. getOrNull gives null for an empty or
        // missing category list, and the grid is then given a null list.
        cliparts = categories?.getOrNull(if (positionInCenter != -1) positionInCenter else 0)?.let { category ->
            databaseDao?.run {
                queryFileNameForClipartCategories(
                    SharedPreferencesManager(this@ClipartSelectionActivity).databaseAbsolutePath,
                    productId,
                    category["categoryId"]!!
                )?.let {
                    // Each database row is turned into an XMLInfo through parseClipart, and the
                    // results are copied into an ArrayList so they can be changed later.
                    Utils.toArrayList(it.map { clipart -> Clipart.XMLInfo.parseClipart(clipart, this@ClipartSelectionActivity) })
                }
            }
        }

        (binding.clipartsRecyclerView.adapter as? ClipartsAdapter)?.submitList(cliparts)
    }

    /**
     * Switches to the IO dispatcher to create DBUtils and open the database, and returns its DAO.
     * setUpViews calls it inside runBlocking.
     */
    private suspend fun initDB() : ResourcesDao?{
        return withContext(Dispatchers.IO) {
            DBUtils(this@ClipartSelectionActivity).initDB()
        }
    }

    /**
     * Builds the category picker: a vertical list with a snap helper inside a full-width dialog at
     * the bottom of the screen. When scrolling stops, the centered category is loaded into the
     * shared cliparts list.
     */
    private fun selectClipartType(context: Context) {
        val selectorDialog = TypeSelectionDialog(this, getString(R.string.cp_title_selector))
        val clipartTypesAdapter = TypeSelectionAdapter(context)
        val selectorView = selectorDialog.recyclerView
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val helper = PagerSnapHelper()

        // Only the category names are shown, in the same order as categories, so a list position
        // is also a categories index.
        val clipartTypeStrings = categories?.map { dict -> dict["name"] }

        selectorView.layoutManager = layoutManager
        // PagerSnapHelper.attachToRecyclerView throws if the list already has a fling listener, so
        // any existing one is cleared first.
        selectorView.onFlingListener = null
        helper.attachToRecyclerView(selectorView)
        selectorView.adapter = clipartTypesAdapter

        // Reopening the picker scrolls to the category chosen before and marks it as snapped.
        if (positionInCenter != -1) {
            selectorView.scrollToPosition(positionInCenter)
            clipartTypesAdapter.snapPosition = positionInCenter
            clipartTypesAdapter.notifyDataSetChanged()
        }
        selectorView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With zero velocity, the helper returns the item nearest the snap point,
                    // which is the category now in the center.
                    positionInCenter = helper.findTargetSnapPosition(layoutManager, 0, 0)
                    clipartTypesAdapter.snapPosition = positionInCenter
                    clipartTypesAdapter.notifyDataSetChanged()
                    // A negative snap result falls back to the first category before that result
                    // is used as an index.
                    if (positionInCenter < 0) positionInCenter = 0

                    // The query for the snapped category follows the same parse path as in
                    // setUpViews. The !! throws if that row has no "categoryId".
                    val clipartsToAdd = databaseDao?.run {
                        queryFileNameForClipartCategories(
                            SharedPreferencesManager(this@ClipartSelectionActivity).databaseAbsolutePath,
                            productId,
                            categories?.get(positionInCenter)?.get("categoryId")!!
                        )?.let {
                            Utils.toArrayList(it.map { clipart -> Clipart.XMLInfo.parseClipart(clipart, this@ClipartSelectionActivity) })
                        }
                    }

                    // This pass and the next merge the new category's items into the existing list
                    // without creating a new list. Old [A,B,C] and new [B,D] give [B] and then
                    // [B,D]: kept items stay first and new ones are added after them.
                    cliparts?.removeAll { clipartsToAdd?.contains(it) != true }
                    clipartsToAdd?.forEach {
                        if (cliparts?.contains(it) == false) cliparts?.add(it)
                    }

                    // The button label follows the category that has just loaded.
                    binding.categoriesButton.text = categories?.get(positionInCenter)?.get("name")
                    (binding.clipartsRecyclerView.adapter as? ClipartsAdapter)?.notifyDataSetChanged()
                }
            }
        })

        // The names are submitted after the scroll listener is attached and after the restore
        // scroll was requested.
        clipartTypesAdapter.submitList(clipartTypeStrings)

        val lp = selectorDialog.window?.attributes
        // The dialog fills the screen width and sits at the bottom.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.gravity = Gravity.BOTTOM
        selectorDialog.show()
        // Fixed height of the selector list
        val height = (195 * resources.displayMetrics.density).toInt()
        // 195 dp in pixels: at density 2.0 the height is 390 px. It is set after show(), on the
        // list's own layout params.
        val layoutParams = selectorView.layoutParams
        layoutParams.height = height
        selectorView.layoutParams = layoutParams
    }
    //endregion SetUpView

    //endregion Override

    //region Private Inner Classes
    /**
     * Adapter for cliparts SVG/PNG list.
     */
    inner class ClipartsAdapter :
        ListAdapter<Clipart.XMLInfo, RecyclerView.ViewHolder>(
            CoversDiffCallBack()) {

        //region Override
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Both view types inflate the same cell layout; only the loader used in bindTo
            // differs.
            return if (viewType == VIEW_TYPE_SVG) {
                val binding = CellTemplateBinding.inflate(layoutInflater, parent, false)
                SVGViewHolder(binding)
            } else {
                val binding = CellTemplateBinding.inflate(layoutInflater, parent, false)
                PNGViewHolder(binding)
            }
        }

        /**
         * getItemViewType decides which holder class is created, so any holder that is not SVG is
         * treated as PNG here.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is SVGViewHolder) {
                holder.bindTo(getItem(position))
            } else {
                (holder as PNGViewHolder).bindTo(getItem(position))
            }
        }

        override fun getItemViewType(position: Int): Int {
            // SVG is checked explicitly, and every other format is given the PNG view type.
            return if (getItem(position).imageFormat == Clipart.XMLInfo.ImageFormat.SVG) VIEW_TYPE_SVG else VIEW_TYPE_PNG
        }
        override fun getItemId(position: Int): Long {
            // Items with equal content have equal hashCodes, so they also share an id.
            return getItem(position).hashCode().toLong()
        }
        //endregion Override

        //region Private Inner Classes
        /**
         * View holder, which displays SVG cliparts.
         *
         * @param binding View binding.
         */
        inner class SVGViewHolder(private val binding: CellTemplateBinding) : RecyclerView.ViewHolder(binding.root) {

            /**
             * The click handler is set once per holder, reads bindingAdapterPosition when the tap
             * happens, and looks the item up in the activity's cliparts list.
             */
            init {
                itemView.setOnClickListener {

                    // Unlike onResume, this mapping lists the concrete product subtypes and uses
                    // "Other" for any product not listed.
                    val productCategory = when (viewModel.product) {
                        is VerticalAlbum,
                        is LandscapeAlbum,
                        is MaxiAlbum,
                        is Album22x22, is SquareSmartAlbum, is LandscapeSmartAlbum -> "Album"
                        is VerticalPhotoBook,
                        is LandscapePhotoBook -> "Photobook"
                        is DynamicProductExtended -> (viewModel.product as DynamicProductExtended).analytics?.cd2
                            ?: "Other"
                        else -> "Other"
                    }
                    // The event label is "select clipart: " followed by the tapped item's
                    // clipartId.
                    GATrackHelper.gaTrackEvent(
                        this@ClipartSelectionActivity,
                        GAEnums.GAScreenNames.Studio,
                        GAEnums.GAPageName.SelectionClipart,
                        GAEnums.GAEventCategories.Studio,
                        GAEnums.GAActions.Touch,
                        "select clipart: " + cliparts?.get(bindingAdapterPosition)?.clipartId,
                        null,
                        hashMapOf(
                            2 to productCategory,
                            7 to viewModel.product.getProductionCode(this@ClipartSelectionActivity)
                        ))

                    val intent = Intent()
                    // The new Clipart is built from fixed constructor values, and only its xmlInfo
                    // is taken from the tapped item.
                    intent.putExtra(KEY_CLIPART, Clipart(0, 0, Pair(0f, 0f), 0f, 0, 1f).apply { xmlInfo = cliparts?.get(bindingAdapterPosition) })
                    // The draggables from the launch intent go back unchanged, or null if none
                    // were passed.
                    intent.putExtra(KEY_DRAGGABLES, this@ClipartSelectionActivity.intent.extras?.getSerializable(KEY_DRAGGABLES) as? ArrayList<Draggable>)
                    setResult(RESULT_OK, intent)
                    // The result is set before finish() so the calling screen receives it.
                    finish()
                }
            }

            /**
             * Bind views to [Clipart.XMLInfo] object.
             *
             * @param clipart [Clipart.XMLInfo] object.
             */
            fun bindTo (clipart: Clipart.XMLInfo) {

                // A new Coil ImageLoader with an SVG decoder is built on every bind. It loads the
                // local file into the cell and shows the placeholder while loading and if loading
                // fails. The !! throws if filePath is null.
                ImageLoader.Builder(this@ClipartSelectionActivity)
                    .componentRegistry {
                        add(SvgDecoder(this@ClipartSelectionActivity))
                    }
                    .build()
                    .enqueue(
                        ImageRequest.Builder(this@ClipartSelectionActivity)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .data(File(clipart.filePath!!))
                            .target(binding.templateImageView)
                            .build()
                    )
            }
        }

        /**
         * View holder, which displays PNG cliparts.
         *
         * @param binding View binding.
         */
        inner class PNGViewHolder(private val binding: CellTemplateBinding) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Same click handling as SVGViewHolder: track the event, return the selected clipart
             * with the draggables, and finish.
             */
            init {
                itemView.setOnClickListener {

                    // Maps the product to the same category values as the SVG holder.
                    val productCategory = when (viewModel.product) {
                        is VerticalAlbum,
                        is LandscapeAlbum,
                        is MaxiAlbum,
                        is Album22x22, is SquareSmartAlbum, is LandscapeSmartAlbum -> "Album"
                        is VerticalPhotoBook,
                        is LandscapePhotoBook -> "Photobook"
                        is DynamicProductExtended -> (viewModel.product as DynamicProductExtended).analytics?.cd2
                            ?: "Other"
                        else -> "Other"
                    }
                    // Sends the same event as the SVG holder, labelled with the tapped item's
                    // clipartId.
                    GATrackHelper.gaTrackEvent(
                        this@ClipartSelectionActivity,
                        GAEnums.GAScreenNames.Studio,
                        GAEnums.GAPageName.SelectionClipart,
                        GAEnums.GAEventCategories.Studio,
                        GAEnums.GAActions.Touch,
                        "select clipart: " + cliparts?.get(bindingAdapterPosition)?.clipartId,
                        null,
                        hashMapOf(
                            2 to productCategory,
                            7 to viewModel.product.getProductionCode(this@ClipartSelectionActivity)
                        ))

                    // The result intent has the same content as in the SVG holder.
                    val intent = Intent()
                    intent.putExtra(KEY_CLIPART, Clipart(0, 0, Pair(0f, 0f), 0f, 0, 1f).apply { xmlInfo = cliparts?.get(bindingAdapterPosition) })
                    intent.putExtra(KEY_DRAGGABLES, this@ClipartSelectionActivity.intent.extras?.getSerializable(KEY_DRAGGABLES) as? ArrayList<Draggable>)
                    setResult(RESULT_OK, intent)
                    // Ends the screen so the result goes back to the caller.
                    finish()
                }
            }

            /**
             * Bind views to [Clipart.XMLInfo] object.
             *
             * @param clipart [Clipart.XMLInfo] object.
             */
            fun bindTo(clipart: Clipart.XMLInfo) {

                // Glide loads the file path string directly, and the load is tied to the
                // activity's lifecycle.
                Glide.with(this@ClipartSelectionActivity)
                    .load(clipart.filePath)
                    .into(binding.templateImageView)
            }
        }
        //endregion Private Inner Classes
    }
    //endregion Private Inner Classes
}
