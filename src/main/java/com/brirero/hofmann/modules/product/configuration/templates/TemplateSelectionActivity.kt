/*
 * Lets the user pick a page template for a product and returns it as a parsed Template. setUpViews
 * resolves a product id, opens the resources DAO, picks a starting category (the stored moment if
 * it matches one), and submits that category's template file paths to a three-column grid. A
 * bottom dialog with a snapping list switches category, rewriting the shared fields
 * positionInCenter and templates and resubmitting the grid. A tap on a cell indexes templates by
 * adapter position, parses that XML file, and compares its item count and bounds with the previous
 * template and the product. It then finishes, with or without a KEY_TEMPLATE result, sometimes
 * after a confirmation dialog.
 */
package com.brirero.hofmann.modules.product.configuration.templates

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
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
import androidx.recyclerview.widget.SnapHelper
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.utils.db_helper.DBUtils
import com.brirero.hofmann.common.utils.db_helper.dao.ResourcesDao
import com.brirero.hofmann.common.utils.handlers.TemplatesContentHandler
import com.brirero.hofmann.databinding.ActivitySelectionTemplateBinding
import com.brirero.hofmann.databinding.CellTemplateBinding
import com.brirero.hofmann.model.Template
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
 * All product-dependent decisions read viewModel.product; productId, productExtendedId and
 * elementId are filled in setUpViews before any list is submitted.
 */
class   TemplateSelectionActivity : BaseActivity<TemplateSelectionViewModel, ActivitySelectionTemplateBinding>(R.layout.activity_selection_template) {

    companion object {
        const val KEY_PRODUCT = "product"
        const val KEY_PRODUCT_EXTENDED_ID = "key_product_extended_id"
        const val KEY_ELEMENT_ID = "elementId"
        const val KEY_TEMPLATE = "template"

        /**
         * The extended id extra is added only when the product has a productId; setUpViews falls
         * back to it when the product's type yields no size id.
         */
        fun createIntent(context: Context, product: Product, elementId: String): Intent {
            val intent = Intent(context, TemplateSelectionActivity::class.java)
            intent.putExtra(KEY_PRODUCT, product)
            intent.putExtra(KEY_ELEMENT_ID, elementId)
            if (product.productId != null) {
                intent.putExtra(KEY_PRODUCT_EXTENDED_ID, product.productId)
            }
            return intent
        }
    }



    /**
     * Key for every template query: the size id for the listed album and photobook types, "ADI"
     * for SquareSmartAlbum, otherwise the extended id.
     */
    var productId: String =""
    /**
     * Stays "" when the extra is absent; becomes null only if the extra was present but held no
     * string.
     */
    var productExtendedId: String? = ""
    /**
     * Compared in bindTo with each template's file name without extension, to mark the current
     * template.
     */
    var elementId: String? = ""
    var databaseDao: ResourcesDao? = null

    /**
     * Each map is read through its "categoryId" and "name" keys; null until setUpViews queries it,
     * and stays null if the DAO is null.
     */
    var categories: ArrayList<HashMap<String, String>>? = null
    /**
     * Template file paths; must stay in step with the list submitted to TemplatesAdapter, because
     * the cell click reads it by adapter position.
     */
    var templates: ArrayList<String>? = null
    /**
     * Index into categories of the chosen category; -1 means none chosen yet, so the first
     * category is used for the initial list.
     */
    var positionInCenter: Int = -1


    /**
     * Sends a screen view with custom dimensions 2 (product category, empty for other product
     * types) and 7 (production code) each time the screen resumes.
     */
    override fun onResume() {
        super.onResume()

        val productCategory =
            when (viewModel.product) {
                is Album -> "Album"
                is PhotoBook -> "Photobook"
                is Mask -> "Masks"
                else -> ""
            }

        val map: HashMap<Int, String> = HashMap()
        map[2] = productCategory
        map[7] = viewModel.product.getProductionCode(this)

        // Track Page
        GATrackHelper.gaTrackScreen(this, GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.SelectionTemplate, GAEnums.GAPageCategory.Studio, map)
    }


    /**
     * The toolbar home arrow acts as back and returns true; every other item is left to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Order matters: the extras and productId must be set before the DAO queries, and the
     * categories before the starting category and template list are chosen.
     */
    override fun setUpViews() {
        // setupToolbar
        setSupportActionBar(binding.templateToolbar)
        this.supportActionBar?.setDisplayShowTitleEnabled(false)

        // Both extras are read only when present, so the "" defaults survive otherwise.
        if (this.intent.hasExtra(KEY_PRODUCT_EXTENDED_ID)) {
            productExtendedId = this.intent.getStringExtra(KEY_PRODUCT_EXTENDED_ID)
        }
        if (this.intent.hasExtra(KEY_ELEMENT_ID)) {
            elementId = this.intent.getStringExtra(KEY_ELEMENT_ID)
        }

        // mutate() keeps the tint from changing other drawables loaded from the same resource.
        binding.templateToolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)?.apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }

        // The background view is set INVISIBLE and then GONE, so it ends GONE and takes no layout
        // space.
        binding.templateProgressBar.visibility = View.INVISIBLE
        binding.bottomTemplateBackgroundView.visibility = View.INVISIBLE
        binding.bottomTemplateBackgroundView.visibility = View.GONE
        binding.templatesButton.visibility = View.VISIBLE

        binding.templatesButton.setOnClickListener {
            selectTemplateType(this)
        }

        // Three vertical columns of template thumbnails.
        val gridLayoutManager = GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
        binding.templatesRecyclerView.layoutManager = gridLayoutManager
        binding.templatesRecyclerView.adapter = TemplatesAdapter()


        // get productId for query
        productId = when(viewModel.product){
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
        // For a product type not matched above productId is "", so the extended id from the intent
        // is used if it was given.
        if (productId.isEmpty() && productExtendedId != null) {
            productId = productExtendedId!!
        }

        // runBlocking waits for the IO-dispatched init so the queries below have a DAO. Without a
        // category no templates are listed.
        databaseDao = runBlocking { initDB() }

        // get all categories for this product
        categories = databaseDao?.queryTemplateCategories(productId) // get name category

        // get current momment
        val mommentId = SharedPreferencesManager(this).momentId
        // -1 means no moment is stored. A moment id of 5 matches the category whose "categoryId"
        // is the string "5", and that category becomes the selected one and labels the button.
        if (mommentId != -1) {
            categories?.let { templateCategories ->
                val index = templateCategories.indexOfFirst { it["categoryId"] == mommentId.toString() }
                if (index != -1) {
                    // set momment in the center
                    this.positionInCenter = index
                    binding.templatesButton.text = categories?.get(positionInCenter)?.get("name")
                }
            }
        }

        // get templates
        val initialCategoryId = categories?.getOrNull(if (positionInCenter != -1) positionInCenter else 0)?.get("categoryId")
        // With no categories, initialCategoryId is null, templates becomes null and
        // submitList(null) leaves the grid empty.
        templates = if (initialCategoryId != null) databaseDao?.queryFileNameForTemplateCategories(
            SharedPreferencesManager(this).databaseAbsolutePath, // database path
            productId, // product_id
            initialCategoryId // categoriyId
        ) else null


        (binding.templatesRecyclerView.adapter as? TemplatesAdapter)?.submitList(templates)
    }

    /**
     * Builds the DAO on the IO dispatcher; setUpViews blocks on it through runBlocking, and a null
     * result leaves every later query unrun.
     */
    private suspend fun initDB():ResourcesDao?{
        return withContext(Dispatchers.IO){
            DBUtils(this@TemplateSelectionActivity).initDB()
        }
    }

    /**
     * Builds a new category picker each time the button is tapped: a vertical list that snaps one
     * item at a time, pre-scrolled to the current category.
     */
    private fun selectTemplateType(context: Context) {
        val dialog = TypeSelectionDialog(this, getString(R.string.tm_title_selector))
        val templateTypesAdapter = TypeSelectionAdapter(context)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val pagerSnapHelper: SnapHelper = PagerSnapHelper()

        dialog.recyclerView.layoutManager = linearLayoutManager
        // attachToRecyclerView throws if the list already has a fling listener, so any existing
        // one is cleared first.
        dialog.recyclerView.onFlingListener = null
        pagerSnapHelper.attachToRecyclerView(dialog.recyclerView)

        dialog.recyclerView.adapter = templateTypesAdapter

        // position in center the previous position
        if (positionInCenter != -1){
            // Restores the earlier choice: scrolls to it and tells the adapter which row to draw
            // as snapped.
            dialog.recyclerView.scrollToPosition(positionInCenter)
            templateTypesAdapter.snapPosition = positionInCenter
            templateTypesAdapter.notifyDataSetChanged()
        }

        // A category change is applied only when scrolling stops, not on every intermediate
        // position.
        dialog.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With zero velocity the snap helper returns the row nearest the snap point,
                    // or -1 when it finds none, in which case the grid is left unchanged.
                    positionInCenter = pagerSnapHelper.findTargetSnapPosition(linearLayoutManager, 0, 0)
                    templateTypesAdapter.snapPosition = positionInCenter
                    templateTypesAdapter.notifyDataSetChanged()

                    // The dialog rows come from categories, so a valid snap position means
                    // categories is non-null and has that index.
                    if(positionInCenter != -1){

                        // get templates
                        templates = databaseDao?.queryFileNameForTemplateCategories(
                            SharedPreferencesManager(this@TemplateSelectionActivity).databaseAbsolutePath, // database path
                            productId, // product_id
                            categories!![positionInCenter]["categoryId"]!! // categoriyId
                        )

                        binding.templatesButton.text = categories?.get(positionInCenter)?.get("name")

                        (binding.templatesRecyclerView.adapter as? TemplatesAdapter)?.submitList(templates)
                    }
                }
            }
        })

        // init categories
        templateTypesAdapter.submitList(categories?.map { it["name"] })

        // Width and gravity are set before show() so the dialog appears full width at the bottom.
        dialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes?.gravity = Gravity.BOTTOM
        dialog.show()

        // 195dp converted to pixels and applied after show(); at density 2.0 the list is 390 px
        // high.
        val scale = resources.displayMetrics.density
        val height = (195 * scale).toInt()
        val params = dialog.recyclerView.layoutParams
        params.height = height
        dialog.recyclerView.layoutParams = params
    }

    /**
     * Inner class so cells can read the activity's templates, elementId and viewModel.
     */
    inner class TemplatesAdapter : ListAdapter<String, TemplatesAdapter.ViewHolder>(TemplatesDiffCallBack()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = CellTemplateBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(binding)
        }

        /**
         * Each item is a template file path.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bindTo(getItem(position))

        // Show dlg. To select more photos
        private fun showSelectMorePhotosDialog(
                onAcceptButton: () -> Unit,
                onCancelButton: () -> Unit
        ) {

            // Not cancelable, so only its two buttons close it and run one of the callbacks.
            val dialog = SelectionPhotoDialog(this@TemplateSelectionActivity)
            dialog.setCancelable(false)

            dialog.setValues(
                    title = getString(R.string.dialog_select_photos_template_title),
                    message = getString(R.string.dialog_select_photos_template_description),
                    acceptText = getString(R.string.ok),
                    cancelText = getString(R.string.cancel)
            )
            dialog.listener = object : SelectionPhotoDialog.Listener {

                override fun acceptButtonClicked() {
                    onAcceptButton()
                }

                override fun cancelButtonClicked() {
                    onCancelButton()
                }
            }

            // show dlg.
            dialog.show()
        }

        /**
         * Same dialog with remove-photos text; the click handler shows it when the new template
         * cannot hold all current photos.
         */
        private fun showRemovePhotosDialog(
                onAcceptButton: () -> Unit,
                onCancelButton: () -> Unit
        ) {

            val dialog = SelectionPhotoDialog(this@TemplateSelectionActivity)
            dialog.setCancelable(false)

            dialog.setValues(
                    title = getString(R.string.dialog_remove_photos_template_title),
                    message = getString(R.string.dialog_remove_photos_template_description),
                    acceptText = getString(R.string.ok),
                    cancelText = getString(R.string.cancel)
            )
            dialog.listener = object : SelectionPhotoDialog.Listener {

                override fun acceptButtonClicked() {
                    onAcceptButton()
                }

                override fun cancelButtonClicked() {
                    onCancelButton()
                }
            }

            // show dlg.
            dialog.show()
        }

        /**
         * One grid cell; bindTo sets its thumbnail and highlight, and init installs the click
         * handler once per holder.
         */
        inner class ViewHolder(val binding: CellTemplateBinding) : RecyclerView.ViewHolder(binding.root) {

            /**
             * These vars are captured by the listener and reassigned on every click.
             */
            init {
                var templateColor: String? = null
                var productCategory = ""

                itemView.setOnClickListener {

                    // get template
                    templateColor = templates?.get(adapterPosition)

                    // Category for the tracking event; unlike onResume, only the listed concrete
                    // types are mapped and everything else is "Other".
                    productCategory =
                        when (viewModel.product) {
                            is Mask -> "Masks"
                            is VerticalAlbum, is LandscapeAlbum, is MaxiAlbum, is Album22x22 -> "Album"
                            is LandscapePhotoBook, is VerticalPhotoBook -> "Photobook"
                            else -> "Other"
                        }

                    // get and sent template selected
                    binding.templateImageView.setColorFilter(ContextCompat.getColor(this@TemplateSelectionActivity, R.color.red_selected_template), PorterDuff.Mode.MULTIPLY)
                    // The cell is highlighted at once; the cancel callbacks below restore the
                    // default tint and border.
                    binding.constraintCell.setBackgroundResource(R.drawable.border_cell_template_selected)


                    // The path comes from the activity's templates list, so that list must match
                    // what the adapter shows.
                    val templateParse = parseTemplate(templateColor!!) // parse file

                    val returnIntent = Intent()

                    // With a previous template, its item count decides whether the user must
                    // confirm a change in photo capacity.
                    viewModel.templatePrevious?.let { previousTemplate ->
                        val previusNumberOfItems = previousTemplate.items?.size ?: 1
                        val newNumberOfItems = templateParse.items?.size ?: 1
                        // Capacity is pages × items. With 10 pages and 2 items there are 20 slots:
                        // 25 photos leads to the remove dialog, while 20 or fewer lead to the
                        // select-more dialog.
                        val productNumberOfPages: Int = when (val product = viewModel.product) {
                            is Album -> product.pages.size
                            is PhotoBook -> product.pages.size
                            else -> 1
                        }

                        // Same item count needs no dialog: identical page design bounds mean
                        // nothing changes, so the activity finishes without setting a result.
                        if (previusNumberOfItems == newNumberOfItems) {
                            val pageDesignBounds = when (val product = viewModel.product) {
                                is Album -> product.pageDesigns
                                is PhotoBook -> product.pageDesigns
                                else -> null
                            }

                            pageDesignBounds?.let {
                                if (it == templateParse.bounds) {
                                    finish()
                                } else {
                                    returnIntent.putExtra(KEY_TEMPLATE, templateParse)
                                    setResult(RESULT_OK, returnIntent)
                                    finish()
                                }
                            } ?: run {
                                // When the product has no page designs, only a
                                // DynamicProductExtended returns the template; for other products
                                // the screen stays open.
                                if (viewModel.product is DynamicProductExtended) {
                                    returnIntent.putExtra(KEY_TEMPLATE, templateParse)
                                    setResult(RESULT_OK, returnIntent)
                                    finish()
                                }
                            }

                        } else if (productNumberOfPages * newNumberOfItems < viewModel.product.photos.size) {

                            // Show dlg. To remove photos
                            showRemovePhotosDialog(
                                    onAcceptButton = {
                                        returnIntent.putExtra(KEY_TEMPLATE, templateParse)
                                        setResult(RESULT_OK, returnIntent)
                                        finish()
                                    },
                                    onCancelButton = {
                                        binding.templateImageView.setColorFilter(ContextCompat.getColor(this@TemplateSelectionActivity, R.color.light_peach_two), PorterDuff.Mode.MULTIPLY)
                                        binding.constraintCell.setBackgroundResource(R.drawable.border_cell_template)
                                    })

                        } else {
                            // Show dialog selection
                            showSelectMorePhotosDialog(
                                    onAcceptButton = {
                                        returnIntent.putExtra(KEY_TEMPLATE, templateParse)
                                        setResult(RESULT_OK, returnIntent)
                                        finish()
                                    },
                                    onCancelButton = {
                                        binding.templateImageView.setColorFilter(ContextCompat.getColor(this@TemplateSelectionActivity, R.color.light_peach_two), PorterDuff.Mode.MULTIPLY)
                                        binding.constraintCell.setBackgroundResource(R.drawable.border_cell_template)
                                    })
                        }

                    } ?: run {
                        // With no previous template, a template whose item count is not exactly
                        // one asks for more photos; null items or a single item go straight to the
                        // bounds check.
                        if (templateParse.items != null
                                && templateParse.items!!.size != 1) {
                            showSelectMorePhotosDialog(
                                    onAcceptButton = {
                                        returnIntent.putExtra(KEY_TEMPLATE, templateParse)
                                        setResult(RESULT_OK, returnIntent)
                                        finish()
                                    },
                                    onCancelButton = {
                                        binding.templateImageView.setColorFilter(ContextCompat.getColor(this@TemplateSelectionActivity, R.color.light_peach_two), PorterDuff.Mode.MULTIPLY)
                                        binding.constraintCell.setBackgroundResource(R.drawable.border_cell_template)
                                    })
                        } else {
                            // Same bounds check as above: equal bounds finish without a result,
                            // different bounds return the template.
                            val pageDesignBounds = when (val product = viewModel.product) {
                                is Album -> product.pageDesigns
                                is PhotoBook -> product.pageDesigns
                                else -> null
                            }

                            pageDesignBounds?.let { pageDesignBounds ->
                                if (pageDesignBounds == templateParse.bounds) {
                                    finish()
                                } else {
                                    returnIntent.putExtra(KEY_TEMPLATE, templateParse)
                                    setResult(RESULT_OK, returnIntent)
                                    finish()
                                }
                            } ?: run {
                                if (viewModel.product is DynamicProductExtended) {
                                    returnIntent.putExtra(KEY_TEMPLATE, templateParse)
                                    setResult(RESULT_OK, returnIntent)
                                    finish()
                                }
                            }
                        }
                    }

                    // -- GA Tracking --
                    val map: HashMap<Int, String> = HashMap()
                    // Runs on every tap after the branches above, whether they finished or only
                    // opened a dialog, so each tap logs one event with the parsed templateId.
                    map[2] = productCategory
                    map[7] = viewModel.product.getProductionCode(this@TemplateSelectionActivity)

                    // Track Event
                    GATrackHelper.gaTrackEvent(
                        this@TemplateSelectionActivity,
                        GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.SelectionBackground,
                        GAEnums.GAEventCategories.Studio,
                        GAEnums.GAActions.Touch,
                        "select template : ${templateParse.templateId}",
                        null,
                        map
                    )
                    // -----

                }
            }

            /**
             * SAX-parses the template file into the handler's Template, then sets templateId and
             * templatePath from the path. With database path "/data/res" and path
             * "/data/res/tpl/a/x.xml", the id is "x" and the template path is "tpl/a"; with no
             * stored database path the template path stays "".
             */
            private fun parseTemplate(path: String): Template {

                //Create a new SAXParser
                val xmlReader = SAXParserFactory.newInstance().newSAXParser().xmlReader

                //Create a new ContentHandler and apply it to the XML-Reader
                val templateContentHandler = TemplatesContentHandler()
                xmlReader.contentHandler = templateContentHandler

                // Parse the template file
                val file = File(path)
                // use closes the stream after parsing, even when parse throws.
                FileInputStream(file).use { xmlReader.parse(InputSource(it)) }

                val det = SharedPreferencesManager(this@TemplateSelectionActivity).databaseAbsolutePath
                var regexStart = ""
                det?.let {
                    // replace removes every occurrence of the database path, then substring drops
                    // the leading separator and the file name.
                    val temave = path.replace(it, "")
                    regexStart = temave.substring(1, temave.lastIndexOf("/"))
                }

                val nikol = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))

                templateContentHandler.template.templateId = nikol
                templateContentHandler.template.templatePath = regexStart

                return templateContentHandler.template
            }

            /**
             * The thumbnail is loaded from the template path plus ".thumb.png". Both highlight
             * branches set the tint and border, because recycled holders keep the previous cell's
             * look.
             */
            fun bindTo(templateColor: String) {
                Glide.with(this@TemplateSelectionActivity)
                        .load("${templateColor}.thumb.png").into(binding.templateImageView)

                // File name without extension, e.g. "x" for ".../x.xml", compared with elementId.
                val nikol = templateColor.substring(templateColor.lastIndexOf("/") + 1, templateColor.lastIndexOf("."))
                if (elementId == nikol) {
                    binding.templateImageView.setColorFilter(ContextCompat.getColor(itemView.context, R.color.red_selected_template), PorterDuff.Mode.MULTIPLY)
                    binding.constraintCell.setBackgroundResource(R.drawable.border_cell_template_selected)
                } else {
                    binding.templateImageView.setColorFilter(ContextCompat.getColor(itemView.context, R.color.light_peach_two), PorterDuff.Mode.MULTIPLY)
                    binding.constraintCell.setBackgroundResource(R.drawable.border_cell_template)
                }
            }
        }
    }

    /**
     * Paths are compared by equality for both identity and content, so an unchanged path is
     * neither rebound nor animated when a new list is submitted.
     */
    class TemplatesDiffCallBack : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
                oldItem == newItem
    }
}
