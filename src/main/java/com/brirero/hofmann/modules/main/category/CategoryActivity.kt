/*
 * Shows a product category's subcategories as a vertical list and, when one is tapped, finds the
 * matching product, opens its product-info screen and sends an analytics event. createIntent puts
 * the category, products, optional dynamic products and optional moment into the Intent.
 * CategoryViewModel.initData reads them back under the same keys. setUpViews, the price callbacks,
 * the page name and the tracking calls all read that view-model state, so productCategory must
 * already be set when they run. Screen, back and selection events all go through GATrackHelper
 * with the page name derived from the category code.
 */
package com.brirero.hofmann.modules.main.category

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivityCategoryBinding
import com.brirero.hofmann.model.MomentProduct
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.products.BrushedAluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.NormalAluminum
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album22x22
import com.brirero.hofmann.model.products.albums.LandscapeAlbum
import com.brirero.hofmann.model.products.albums.LandscapeSmartAlbum
import com.brirero.hofmann.model.products.albums.MaxiAlbum
import com.brirero.hofmann.model.products.albums.SquareSmartAlbum
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.model.products.calendars.A3Calendar
import com.brirero.hofmann.model.products.calendars.A4Calendar
import com.brirero.hofmann.model.products.calendars.DesktopCalendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.photobooks.LandscapePhotoBook
import com.brirero.hofmann.model.products.photobooks.VerticalPhotoBook
import com.brirero.hofmann.model.products.smartdeco.LandscapeSmartDeco
import com.brirero.hofmann.model.products.smartdeco.SquareSmartDeco
import com.brirero.hofmann.modules.main.ProductsAdapter

class CategoryActivity : BaseActivity<CategoryViewModel, ActivityCategoryBinding>(R.layout.activity_category) {
    companion object {
        const val KEY_PRODUCT_CATEGORY = "productCategory"
        const val KEY_PRODUCTS = "products"
        const val KEY_PRODUCTS_DYNAMIC = "dynamicProducts"
        const val KEY_MOMENT = "moment"

        /**
         * dynamicProducts and moment may be null, and initData reads all four extras back with
         * getSerializable under these same keys.
         */
        fun createIntent(
                context: Context,
                productCategory: ProductCategory,
                products: ArrayList<Product>,
                dynamicProducts: ArrayList<DynamicProductExtended>?,
                moment: MomentProduct?
        ) =
                Intent(context, CategoryActivity::class.java).apply {
                    putExtra(KEY_PRODUCTS_DYNAMIC, dynamicProducts)
                    putExtra(KEY_PRODUCT_CATEGORY, productCategory)
                    putExtra(KEY_PRODUCTS, products)
                    putExtra(KEY_MOMENT, moment)
                }

    }

    override fun onResume() {
        super.onResume()
        // The first subcategory's analytics is passed along, or null when the category has no
        // subcategories.
        GATrackHelper.gaTrackScreen(this, GAEnums.GAScreenNames.Selection, pageName,
            GAEnums.GAPageCategory.Selection,
            dynamicAnalytic = if (viewModel.productCategory.subcategories.isNotEmpty()) viewModel.productCategory.subcategories[0].analytics else null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's back arrow is routed through onBackPressed so it sends the same back event
        // as the system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The event is still sent after super.onBackPressed because the method carries on running
        // even though the screen is already closing.
        super.onBackPressed()

        GATrackHelper.gaTrackEvent(this, GAEnums.GAScreenNames.Selection, pageName,
            GAEnums.GAEventCategories.ProductSelection, GAEnums.GAActions.Touch, GAEnums.GALabels.Back.value,
            null,
            null,
            if (viewModel.productCategory.subcategories.isNotEmpty()) viewModel.productCategory.subcategories[0].analytics else null)
    }

    override fun setUpViews() {
        // Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate() keeps the tint from reaching other users of the same drawable resource, which
        // share its state otherwise.
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }

        // Info
        binding.titleTextView.text = if (viewModel.moment == null) viewModel.productCategory.name else viewModel.moment?.let { moment ->
            binding.momentDescription.visibility = View.VISIBLE
            binding.momentDescription.text = moment.description
            moment.titleScreen
        }

        binding.productsRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Adapter
        binding.productsRecyclerView.adapter = ProductsAdapter(this, object : ProductsAdapter.Listener {
            // Both price callbacks hand the subcategory code straight to the view model, which
            // checks the first product with that categoryCode.
            override fun categoryHasSinglePrice(categoryCode: String): Boolean? {
                return viewModel.categoryHasSinglePrice(categoryCode)
            }

            override fun getLowestPriceOnCategory(categoryCode: String): Price? {
                return viewModel.getLowestPriceOnCategory(categoryCode)
            }

            override fun productCategorySelected(productCategory: ProductCategory) {
                // Buscamos el producto por categoryCode en el listado de productos
                val product = viewModel.dynamicProducts?.let { listDynamic ->
                    listDynamic.firstOrNull {
                        it.code?.base == productCategory.code
                    }?.let { dynamicProduct ->
                        viewModel.products.firstOrNull {
                            it.productId == dynamicProduct.productId
                        } ?: viewModel.getCategoryProduct(productCategory.code)
                    } ?: viewModel.getCategoryProduct(productCategory.code)
                } ?: viewModel.getCategoryProduct(productCategory.code)

                // If no product is found the tap does nothing: no screen opens and no event is
                // sent.
                product?.let {
                    Navigator.startProductInfoActivity(this@CategoryActivity, productCategory, it)
                    trackProductSelection(it, productCategory.analytics)
                }
            }

            override fun setSubcategoriesPrice(productCategory: ProductCategory, subCategoriesPrice: ArrayList<Price>) {
            }
        })

        (binding.productsRecyclerView.adapter as? ProductsAdapter)?.submitList(viewModel.productCategory.subcategories.toList())
    }

    /**
     * Fixed category codes map to their own page names. Any other code gives SpecialMomentFormat
     * when a moment is set, and DynamicProductFormat otherwise.
     */
    private val pageName: GAEnums.GAPageName
        get() =
            when (viewModel.productCategory.code) {
                "IMANES" -> GAEnums.GAPageName.MagnetFormat
                "CALENDARIOS" -> GAEnums.GAPageName.CalendarFormat
                "FOTODECORACION" -> GAEnums.GAPageName.WalldecoFormat
                "AD" -> GAEnums.GAPageName.AlbumFormat
                "LF" -> GAEnums.GAPageName.PhotobookFormat
                "REGALOS" -> GAEnums.GAPageName.GiftFormat
                else -> viewModel.moment?.let { GAEnums.GAPageName.SpecialMomentFormat } ?: GAEnums.GAPageName.DynamicProductFormat
            }

    private fun trackProductSelection(product: Product, dynamicAnalytics: ProductCategory.Analytics?) {
        // The first matching type check wins. A product of none of the listed types, such as a
        // dynamic one, uses the eventLabel of the category's analytics, or an empty string when
        // that is null.
        val productName = when (product) {
            is VerticalAlbum -> "album classic 21x29"
            is LandscapeAlbum -> "album classic 29x21"
            is MaxiAlbum -> "album maxi 29x29"
            is Album22x22 -> "album square 22x22"
            is SquareSmartAlbum -> "smartalbum 13x13"
            is LandscapeSmartAlbum -> "smartalbum 17x12"
            is LandscapePhotoBook -> "photobook landscape (29x21)"
            is VerticalPhotoBook -> "photobook vertical (21x29)"
            is SquareSmartDeco -> "smartdeco square"
            is LandscapeSmartDeco -> "smartdeco landscape"
            is Canvas -> "canvas"
            is BrushedAluminum -> "brushedaluminium"
            is NormalAluminum -> "aluminium"
            is Methacrylate -> "acrylic"
            is Forex -> "forex"
            is Tiles -> "tiles"
            is A3Calendar -> "A3 calendar"
            is A4Calendar -> "A4 calendar"
            is DesktopCalendar -> "desktop calendar"
            is SquareMagnet -> "square magnets"
            is ShapedMagnet -> {
                // Since this when is used as an expression over the enum, adding a Shape value
                // without a branch here stops the code from compiling.
                when (product.shape) {
                    ShapedMagnet.Shape.CIRCLE -> "circle magnet"
                    ShapedMagnet.Shape.HEXAGON -> "hexagon magnet"
                    ShapedMagnet.Shape.HEART -> "heart magnet"
                }
            }
            is Cushion -> "cushions"
            is Mask -> "masks"
            is Puzzle -> "puzzle"
            else -> dynamicAnalytics?.eventLabel ?: ""
        }

        GATrackHelper.gaTrackEvent(this, GAEnums.GAScreenNames.Selection, pageName,
            GAEnums.GAEventCategories.ProductSelection, GAEnums.GAActions.Touch, productName,
            null,
            null,
            dynamicAnalytics)
    }
}
