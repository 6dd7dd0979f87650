/*
 * Lets the user pick a cover for a product from a grid of thumbnails, grouped into cover
 * categories read from a local resources database. setUpViews opens the database, works out the
 * product id, restores the last used category and fills the grid; selectCoverType opens a bottom
 * dialog whose snapping list switches the category and refills the grid. The fields productId,
 * categories, covers, positionInCenter and databaseDao are shared by these steps, so setUpViews
 * must run before the dialog or a cell click uses them. Clicking a cell parses that cover's file
 * into a Cover, returns it to the caller under KEY_COVER and closes the screen.
 */
package com.brirero.hofmann.modules.product.configuration.covers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.utils.db_helper.DBUtils
import com.brirero.hofmann.common.utils.db_helper.dao.ResourcesDao
import com.brirero.hofmann.common.utils.handlers.CoversContentHandler
import com.brirero.hofmann.databinding.ActivityCoverSelectionBinding
import com.brirero.hofmann.databinding.CellTemplateBinding
import com.brirero.hofmann.model.Cover
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.Album22x22
import com.brirero.hofmann.model.products.albums.LandscapeAlbum
import com.brirero.hofmann.model.products.albums.LandscapeSmartAlbum
import com.brirero.hofmann.model.products.albums.MaxiAlbum
import com.brirero.hofmann.model.products.albums.SquareSmartAlbum
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.model.products.photobooks.LandscapePhotoBook
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.photobooks.VerticalPhotoBook
import com.brirero.hofmann.modules.product.configuration.TypeSelectionAdapter
import com.brirero.hofmann.modules.product.configuration.TypeSelectionDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.io.FileInputStream
import javax.xml.parsers.SAXParserFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.xml.sax.InputSource

/**
 * Relies on viewModel.product already holding the product passed through createIntent, since every
 * step below branches on its type.
 */
class CoverSelectionActivity :
    BaseActivity<CoverSelectionViewModel, ActivityCoverSelectionBinding>(R.layout.activity_cover_selection) {

    /**
     * Stays null until setUpViews has opened the database; every query goes through a safe call,
     * so a null dao leaves the lists null.
     */
    var databaseDao: ResourcesDao? = null
    /**
     * Each map describes one category and is read only by its "categoryId" and "name" keys.
     */
    var categories: ArrayList<HashMap<String, String>>? = null
    /**
     * Same list that is submitted to CoversAdapter, so a cell's adapterPosition indexes straight
     * into it on click.
     */
    var covers: ArrayList<String>? = null

    /**
     * Sends a screen view each time the screen resumes, tagging a category label from the product
     * type, or an empty label when it is none of Album, PhotoBook or Mask.
     */
    override fun onResume() {
        super.onResume()
        var category = ""

        when (viewModel.product) {
            is Album -> category = "Album"
            is PhotoBook -> category = "Photobook"
            is Mask -> category = "Masks"
        }
        GATrackHelper.gaTrackScreen(
            context = this,
            GAEnums.GAScreenNames.Studio,
            GAEnums.GAPageName.SelectionCover,
            GAEnums.GAPageCategory.Studio,
            hashMapOf(
                2 to category,
                7 to viewModel.product.getProductionCode(this)
            )
        )
    }

    /**
     * Returns true to mark the toolbar back arrow as handled; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Moves database opening to the IO dispatcher; the caller still waits for the result.
     */
    private suspend fun initDB(): ResourcesDao? {
        return withContext(Dispatchers.IO) {
            DBUtils(this@CoverSelectionActivity).initDB()
        }
    }

    companion object {
        const val KEY_PRODUCT = "product"
        const val KEY_COVER = "cover"
        const val KEY_PRODUCT_EXTENDED_ID = "key_product_extended_id"

        /**
         * The extended id extra is only added when productId is non-null, which is why setUpViews
         * checks hasExtra before reading it.
         */
        fun createIntent(context: Context, product: Product): Intent {
            val intent: Intent = Intent(context, CoverSelectionActivity::class.java)
            intent.putExtra(KEY_PRODUCT, product)
            product.productId?.let {
                intent.putExtra(KEY_PRODUCT_EXTENDED_ID, it)
            }
            return intent
        }
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Without the check, getStringExtra would replace the "" default with null when the extra
        // is absent.
        if (intent.hasExtra(KEY_PRODUCT_EXTENDED_ID))
            productExtendedId = intent.getStringExtra(KEY_PRODUCT_EXTENDED_ID)

        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)?.apply {
            // mutate gives this toolbar its own drawable state, so the tint does not spread to
            // other users of the same icon.
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }
        binding.progressBar.visibility = View.INVISIBLE
        binding.bottomBackgroundView.visibility = View.GONE
        binding.categoriesButton.visibility = View.VISIBLE
        binding.categoriesButton.setOnClickListener { selectCoverType(this@CoverSelectionActivity) }

        // Three columns of cover thumbnails, scrolling vertically.
        val gridLayoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.coversRecyclerView.layoutManager = gridLayoutManager
        binding.coversRecyclerView.adapter = CoversAdapter()

        // The first matching branch wins; SquareSmartAlbum uses the fixed id "ADI" instead of its
        // sizeId, and any other type leaves the id empty.
        productId = when (val product = viewModel.product) {
            is VerticalAlbum -> product.sizeId
            is LandscapeAlbum -> product.sizeId
            is MaxiAlbum -> product.sizeId
            is LandscapePhotoBook -> product.sizeId
            is VerticalPhotoBook -> product.sizeId
            is Album22x22 -> product.sizeId
            is SquareSmartAlbum -> "ADI"
            is LandscapeSmartAlbum -> product.sizeId
            else -> ""
        }

        // Example: a Mask gives "" above, so an extended id "X1" from the intent becomes the
        // productId used by all cover queries.
        if (productId.isEmpty()) {
            productExtendedId?.let {
                productId = it
            }
        }

        // runBlocking makes the current thread wait for initDB, so the dao is ready before the
        // queries below.
        databaseDao = runBlocking { initDB() }

        categories = databaseDao?.queryCoverCategories(productId)
        // The stored int is compared with each map's "categoryId" as text, so 14 matches a
        // category whose id is "14"; -1 means nothing stored.
        val lastCoverCategoryId = SharedPreferencesManager(this).momentId
        if (lastCoverCategoryId != -1) {
            val index = categories?.indexOfFirst { map ->
                map["categoryId"] == lastCoverCategoryId.toString()
            }
            // Only a found index moves positionInCenter and relabels the button; otherwise it
            // stays -1 and the first category is used.
            if (index != null && index != -1) {
                positionInCenter = index
                binding.categoriesButton.text = categories?.get(positionInCenter)?.get("name")
            }
        }

        // Uses the stored category if it was found, otherwise the first one. The cover list stays
        // empty if there are no categories or the chosen one has no "categoryId".
        covers = categories?.getOrNull(if (positionInCenter != -1) positionInCenter else 0)?.get("categoryId")?.let { categoryId ->
            databaseDao?.queryFileNameForCoverCategories(
                absolutePath = SharedPreferencesManager(this).databaseAbsolutePath,
                productId = productId,
                categoryId = categoryId
            )
        }

        (binding.coversRecyclerView.adapter as? CoversAdapter)?.submitList(covers)
    }

    /*------------------------------------------ Type Selection Dialog --------------------------------------------------------*/
    var productId: String = ""
    var productExtendedId: String? = ""
    /**
     * Index of the selected category, or -1 when none is selected; written by setUpViews and the
     * dialog's scroll listener, and read when the dialog reopens.
     */
    var positionInCenter = -1

    /**
     * Builds a fresh dialog on each call; the selection made in it reaches the screen only through
     * positionInCenter, covers and the categories button.
     */
    private fun selectCoverType(context: Context) {
        val dialog = TypeSelectionDialog(
            this@CoverSelectionActivity,
            getString(R.string.cover_types)
        )

        val coverTypesAdapter = TypeSelectionAdapter(context)
        val recyclerView = dialog.recyclerView
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val snapHelper: SnapHelper = PagerSnapHelper()

        recyclerView.layoutManager = llm
        // attachToRecyclerView throws if a fling listener is already set, so it is cleared first.
        recyclerView.onFlingListener = null
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.adapter = coverTypesAdapter

        // Reopening the dialog scrolls to and highlights the category chosen last time.
        if (positionInCenter != -1) {
            recyclerView.scrollToPosition(positionInCenter)
            coverTypesAdapter.snapPosition = positionInCenter
            coverTypesAdapter.notifyDataSetChanged()
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling has stopped, so the category list is queried once per
                // settle rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With zero velocity this gives the position nearest the snap point, or -1
                    // when no item is laid out, in which case the grid is left unchanged.
                    positionInCenter = snapHelper.findTargetSnapPosition(llm, 0, 0)
                    coverTypesAdapter.snapPosition = positionInCenter
                    coverTypesAdapter.notifyDataSetChanged()

                    if (positionInCenter != -1) {
                        covers = databaseDao?.queryFileNameForCoverCategories(
                            absolutePath = SharedPreferencesManager(this@CoverSelectionActivity).databaseAbsolutePath,
                            productId = productId,
                            categoryId = categories?.get(positionInCenter)?.get("categoryId")!!
                        )
                        binding.categoriesButton.text =
                            categories?.get(positionInCenter)?.get("name")

                        (binding.coversRecyclerView.adapter as? CoversAdapter)?.submitList(covers)
                    }
                }
            }
        })

        // Names are submitted in the same order as categories, so a list position is also an index
        // into categories.
        coverTypesAdapter.submitList(categories?.map {
            it["name"]
        })

        // FILL_PARENT has the same value as MATCH_PARENT; the dialog spans the width and sits at
        // the bottom.
        dialog.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.FILL_PARENT
            gravity = Gravity.BOTTOM
        }
        dialog.show()

        // 195 is scaled by screen density, so on a density of 2.0 the list becomes 390 pixels
        // tall; it is applied after show.
        val height = 195
        val scale = resources.displayMetrics.density
        val pixels = (height * scale)
        val layoutParams = recyclerView.layoutParams
        layoutParams.height = pixels.toInt()
        recyclerView.layoutParams = layoutParams
    }

    /*------------------------------------------ CoversAdapter --------------------------------------------------------*/
    inner class CoversAdapter : ListAdapter<String, CoversAdapter.ViewHolder>(CoversDiffCallBack()) {
        /**
         * Inflates without attaching, because RecyclerView adds the row itself.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            return ViewHolder(
                CellTemplateBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindTo(getItem(position))
        }

        inner class ViewHolder(private val binding: CellTemplateBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * The listener is set once per holder and reads adapterPosition at click time, so a
             * recycled holder uses the cover it shows now.
             */
            init {
                itemView.setOnClickListener {
                    var category = ""
                    // All branches take the same path from covers; only the tracking label
                    // differs, and a Mask falls to "Other" here while onResume labels it "Masks".
                    val fileName = when (viewModel.product) {
                        is SquareSmartAlbum -> {
                            category = "Album"
                            covers?.get(adapterPosition)
                        }
                        is LandscapeSmartAlbum -> {
                            category = "Album"
                            covers?.get(adapterPosition)
                        }
                        is VerticalAlbum -> {
                            category = "Album"
                            covers?.get(adapterPosition)
                        }
                        is LandscapeAlbum -> {
                            category = "Album"
                            covers?.get(adapterPosition)
                        }
                        is MaxiAlbum -> {
                            category = "Album"
                            covers?.get(adapterPosition)
                        }
                        is Album22x22 -> {
                            category = "Album"
                            covers?.get(adapterPosition)
                        }
                        is LandscapePhotoBook -> {
                            category = "Photobook"
                            covers?.get(adapterPosition)
                        }
                        is VerticalPhotoBook -> {
                            category = "Photobook"
                            covers?.get(adapterPosition)
                        }
                        else -> {
                            category = "Other"
                            covers?.get(adapterPosition)
                        }
                    }
                    val cover = parseCover(fileName!!)
                    // The result is set before finish so the caller receives the Cover under
                    // KEY_COVER; the tracking event below still runs after finish.
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra(KEY_COVER, cover)
                    })
                    finish()

                    GATrackHelper.gaTrackEvent(
                        this@CoverSelectionActivity,
                        GAEnums.GAScreenNames.Studio,
                        GAEnums.GAPageName.SelectionCover,
                        GAEnums.GAEventCategories.Studio,
                        GAEnums.GAActions.Touch,
                        "select cover : ${cover.coverId}",
                        null,
                        hashMapOf(
                            2 to category,
                            7 to viewModel.product.getProductionCode(this@CoverSelectionActivity)
                        )
                    )
                }
            }

            /**
             * The thumbnail path is the stored path with ".thumb.jpg" appended; if it fails to
             * load, the placeholder is shown.
             */
            fun bindTo(templateColor: String) {
                Glide
                    .with(this@CoverSelectionActivity)
                    .load(templateColor + ".thumb.jpg")
                    .error(R.drawable.image_placeholder)
                    .into(binding.templateImageView)
            }

            /**
             * The SAX pass fills handler.cover from the file's XML, then coverId and coverPath are
             * overwritten from the path itself.
             */
            private fun parseCover(path: String): Cover {
                val factory = SAXParserFactory.newInstance()
                val saxParser = factory.newSAXParser()

                val reader = saxParser.xmlReader
                val handler = CoversContentHandler()
                reader.contentHandler = handler

                val coverFile = File(path)
                // use closes the stream even if parsing throws.
                FileInputStream(coverFile).use { reader.parse(InputSource(it)) }

                val databaseAbsolutePath = SharedPreferencesManager(this@CoverSelectionActivity).databaseAbsolutePath
                // Cover directory relative to the database root
                val coverPath = if (databaseAbsolutePath != null) {
                    // Example: path "/data/db/covers/red/C12.xml" with root "/data/db" leaves
                    // "/covers/red/C12.xml", and the substring drops the leading slash and the
                    // file name, giving "covers/red".
                    val cp: String = path.replace(databaseAbsolutePath, "")
                    cp.substring(1, cp.lastIndexOf("/"))
                } else {
                    ""
                }
                // Takes the text between the last slash and the last dot, so the same path gives
                // "C12".
                val coverId = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))

                handler.cover.coverId = coverId
                handler.cover.coverPath = coverPath
                return handler.cover
            }
        }
    }

    /**
     * A cover path is its own identity, so the same string means both the same item and the same
     * contents.
     */
    class CoversDiffCallBack : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }
}
