/*
 * Shows the information screen for one product and routes the user into that product's creation
 * flow. setUpViews reads viewModel.product and viewModel.productCategory and fills in several
 * parts of the screen: a header that collapses into a toolbar, the price with an optional
 * struck-through discount, the shipping-type rows, and two carousels. The top carousel has page
 * dots; the bottom one shows feature images with texts. Static products get their images and texts
 * from bundled resources found by naming convention in getResourcesByName, while dynamic products
 * read paths and texts from their card. longestText is shared state: the resource gathering fills
 * it, and a one-shot pre-draw listener later reads it through getTextHeight to size the bottom
 * pager, so the gathering must finish before the first draw. The start button, optionally after a
 * blocking web pop-up, calls navigationToProduct, which picks the next screen by product type and
 * sends tracking events.
 */
package com.brirero.hofmann.modules.product.info

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.HofmannTrack
import com.brirero.hofmann.common.tracking.HofmannTrackData
import com.brirero.hofmann.common.tracking.TrackAction
import com.brirero.hofmann.common.utils.room.entities.ItemPath
import com.brirero.hofmann.databinding.ActivityProductInfoBinding
import com.brirero.hofmann.databinding.DialogInfoPopUpProductsBinding
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.ShippingType
import com.brirero.hofmann.model.products.Aluminum
import com.brirero.hofmann.model.products.BrushedAluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.NormalAluminum
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.Album22x22
import com.brirero.hofmann.model.products.albums.LandscapeAlbum
import com.brirero.hofmann.model.products.albums.LandscapeSmartAlbum
import com.brirero.hofmann.model.products.albums.MaxiAlbum
import com.brirero.hofmann.model.products.albums.SquareSmartAlbum
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.model.products.albums.automatic.AutomaticInfo
import com.brirero.hofmann.model.products.calendars.A3Calendar
import com.brirero.hofmann.model.products.calendars.A4Calendar
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.calendars.DesktopCalendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.dynamic_product.WebProduct
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.photobooks.LandscapePhotoBook
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.photobooks.VerticalPhotoBook
import com.brirero.hofmann.model.products.smartdeco.LandscapeSmartDeco
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.model.products.smartdeco.SquareSmartDeco
import com.brirero.hofmann.modules.product.info.remote.ProductImageRemoteFragment
import com.brirero.hofmann.repositories.SharedPreferencesManager
import kotlin.math.roundToInt

class ProductInfoActivity :
    BaseActivity<ProductInfoViewModel, ActivityProductInfoBinding>(R.layout.activity_product_info) {

    /**
     * Holds the longest feature description found so far. getResourcesByName and the
     * dynamic-product branch only ever replace it with a longer text, and getTextHeight measures
     * it so that every bottom page fits its text. It starts empty, so the first non-empty
     * description always replaces it.
     */
    private var longestText = ""
    /**
     * Records the elapsedRealtime of the last start accepted for Tiles or ShapedMagnet.
     * navigationToProduct ignores a start for those types that comes 1000 ms or less after this
     * value.
     */
    var lastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every creation, including recreation with a saved state, because
        // savedInstanceState is not checked. Each run sets the cross-selling flag again and sends
        // another view-help tracking event.
        SharedPreferencesManager(this).setCrossSellingProduct(true)
        HofmannTrack.sendTrackRetrofit(this, HofmannTrackData(TrackAction.ACTION_VIEW_HELP))
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking lives in onResume rather than onCreate, so it fires each time this
        // screen returns to the foreground, for example when the user comes back from a screen
        // started by navigationToProduct.
        GATrackHelper.gaTrackScreen(
            this,
            GAEnums.GAScreenNames.Selection,
            GAEnums.GAPageName.ProductInformation,
            GAEnums.GAPageCategory.Selection
        )
    }

    /**
     * Acts only when the result is RESULT_OK and carries a "destination" extra that casts to
     * BaseActivity.Destination. A cancelled result, a missing extra or a value of another type
     * falls through silently, and so do destinations not listed in the when.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("destination") as? BaseActivity.Destination)?.let { destination ->
                when (destination) {
                    BaseActivity.Destination.ALBUM_SELECTION -> {
                        // Chooses the product to continue with. If a current product is stored it
                        // is read again and used. Otherwise the editing product is used. Whenever
                        // the chosen lookup gives null, viewModel.product is used instead.
                        val product =
                            if (SharedPreferencesManager(application).getCurrentProduct() != null) {
                                SharedPreferencesManager(application).getCurrentProduct()
                                    ?: viewModel.product
                            } else {
                                SharedPreferencesManager(application).getEditingProduct()
                                    ?: viewModel.product
                            }


                        // Only Album and PhotoBook expose automaticInfo here. Any other product
                        // leaves it null and so ends up in plain album selection.
                        var automaticInfo: AutomaticInfo? = null
                        if (product is Album) {
                            automaticInfo = product.automaticInfo
                        }
                        if (product is PhotoBook) {
                            automaticInfo = product.automaticInfo
                        }
                        val automaticPhotos = automaticInfo?.automaticConfig?.totalPhotos
                        // A null total, caused by missing automaticInfo, a missing automaticConfig
                        // or a missing totalPhotos, opens album selection without a photo count.
                        // Otherwise the count is passed on, for example 40 for a configuration
                        // with totalPhotos = 40.
                        if (automaticPhotos == null) {
                            Navigator.startAlbumSelectionActivity(this)
                        } else {
                            Navigator.startAlbumSelectionActivity(
                                this,
                                automaticInfo?.automaticConfig?.totalPhotos
                            )
                        }
                    }

                    BaseActivity.Destination.COVER_EDITION -> {
                        // Opens cover edition with the same fixed arguments (false, 0) that the
                        // automatic-config branch below uses.
                        Navigator.startCoverEditionActivity(this, false, 0)
                    }

                    BaseActivity.Destination.AUTOMATIC_CONFIG -> { Navigator.startAutomaticConfigActivity(this, false, 0) }

                    else -> {}
                }

            }
        }
    }

    /**
     * Builds the screen in a fixed order: the toolbar behaviour, texts and prices, the carousels
     * chosen by product type, the pager listeners, then the start button and pop-up. The carousel
     * branches must fill longestText before the bottom pager's pre-draw listener runs, because
     * that listener sizes the pager from it.
     */
    override fun setUpViews() {
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarLayout.totalScrollRange + verticalOffset == 0) {
                // When collapsed, the toolbar gets an opaque navigation background, the small
                // title appears and the close icon takes the navigation tint, while the large name
                // below is hidden.
                binding.toolbar.setBackgroundColor(resources.getColor(R.color.navigation_background))
                binding.titleTextView.visibility = View.VISIBLE
                binding.closeButton.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_close,
                        theme
                    )?.also {
                        // mutate() gives this drawable its own state, so the tint does not spread
                        // to other drawables loaded from the same resource, such as the icon set
                        // by the other branch.
                        it.mutate()
                        it.setTint(resources.getColor(R.color.navigation_icons))
                    }
                )
                binding.nameTextView.visibility = View.INVISIBLE
            } else if (binding.titleTextView.alpha > 0) {
                binding.toolbar.setBackgroundColor(Color.TRANSPARENT)
                binding.titleTextView.visibility = View.INVISIBLE
                binding.closeButton.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_close,
                        theme
                    )?.also {
                        it.mutate()
                        it.setTint(resources.getColor(R.color.info_close))
                    }
                )
                binding.nameTextView.visibility = View.VISIBLE
            }
        })
        // Sets the expanded-state tint up front, because the offset listener above only changes
        // the icon after the bar has been scrolled.
        binding.closeButton.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_close, theme)?.also {
                it.mutate()
                it.setTint(resources.getColor(R.color.info_close))
            }
        )
        binding.closeButton.setOnClickListener {
            // Goes back first and then logs the close event, so the event is sent even though the
            // screen is already finishing.
            onBackPressed()
            GATrackHelper.gaTrackEvent(this,
                GAEnums.GAScreenNames.Selection,
                GAEnums.GAPageName.ProductInformation,
                GAEnums.GAEventCategories.ProductSelection,
                GAEnums.GAActions.Touch,
                GAEnums.GALabels.Close.value,
                null)
        }
        binding.titleTextView.text = viewModel.productCategory.name
        binding.nameTextView.text = viewModel.productCategory.name
        // Without an estimated date, the shipping title and all six rows keep the visibility given
        // in the layout.
        viewModel.productCategory.estimatedDate?.let { estimatedDate ->
            val textViewList: List<TextView> = listOf(
                binding.shipping1TextView,
                binding.shipping2TextView,
                binding.shipping3TextView,
                binding.shipping4TextView,
                binding.shipping5TextView,
                binding.shipping6TextView
            )
            // The rows match the shipping types by index, and both helpers walk from the last
            // index (size - 1) down to 0. With three types, rows 2, 1 and 0 are shown and filled
            // and rows 3 to 5 are left as they are. With an empty list the start index is -1, so
            // only the title is hidden.
            estimatedDate.shippingTypeList.let { shippingTypeList ->
                changeVisibilityTitleShippingTypeTextView(shippingTypeList.isNullOrEmpty())
                changeVisibilityShippingTypeTextView(
                    shippingTypeList.isNullOrEmpty(),
                    textViewList,
                    shippingTypeList.size - 1
                )
                setSpannableShippingTypeTextView(
                    shippingTypeList,
                    textViewList,
                    shippingTypeList.size - 1
                )
            }
        }
        // LinkMovementMethod is what makes the ClickableSpans set by createSpannable react to
        // taps. createSpannable also sets it on the view it changes.
        binding.shipmentTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.shipmentPriceTextView.movementMethod = LinkMovementMethod.getInstance()
        // With no lowest price, the run block below hides the "from" label and both price views.
        viewModel.product.getLowestPrice()?.let { lowestPrice ->
            // "from" is shown unless the product has exactly one price
            var showFrom = true
            // For dynamic products, "from" depends on the size of pricesDynamics. A null map gives
            // null != 1, which is true, so "from" is shown. All other products count the entries
            // of prices.
            if (viewModel.product is DynamicProductExtended) {
                showFrom =
                    (viewModel.product as? DynamicProductExtended)?.pricesDynamics?.entries?.size != 1
            } else {
                showFrom = viewModel.product.prices.entries.size != 1
            }

            if (viewModel.product is Album) {
                // For albums, the standard value on the returned lowest-price object is
                // overwritten with the price found under the album's own price code. If that code
                // has no entry, the value is left unchanged.
                viewModel.product.prices[(viewModel.product as Album).getPriceCode(this)]
                    ?.let { price ->
                        lowestPrice.standardValue = price.standardValue
                    }
            }

            // PhotoBook, Tiles and Calendar always show "from", even when they have a single
            // price.
            if (showFrom || viewModel.product is PhotoBook || viewModel.product is Tiles || viewModel.product is Calendar) {
                binding.fromTextView.visibility = View.VISIBLE
            } else {
                binding.fromTextView.visibility = View.GONE
            }
            // When there is a discount, the standard price is struck through in a muted colour
            // with the regular font, and the discounted price is shown next to it. This relies on
            // the discounted view being visible in the layout, since this branch never sets its
            // visibility.
            if (lowestPrice.discountedValue != null) {
                binding.priceTextView.apply {
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    setTextColor(resources.getColor(R.color.info_price_slashed))
                    typeface = ResourcesCompat.getFont(this@ProductInfoActivity, R.font.open_sans)
                }
                // String.format without a locale uses the device's default locale. A value of 12.5
                // therefore becomes "12.50€" or "12,50€", depending on the locale's decimal
                // separator.
                binding.discountedPriceTextView.text = String.format(
                    "%.2f\u20ac",
                    lowestPrice.discountedValue
                )
            } else {
                binding.priceTextView.apply {
                    // Clearing with "and inv()" removes only the strike-through bit and keeps
                    // every other paint flag, so the text undoes the discount look without losing
                    // anti-aliasing or other flags already set.
                    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    setTextColor(resources.getColor(R.color.info_price))
                    typeface = ResourcesCompat.getFont(this@ProductInfoActivity, R.font.open_sans_bold)
                }
                binding.discountedPriceTextView.visibility = View.GONE
            }
            // The standard price is written in both branches. When the album code matched, it is
            // the value overwritten above.
            binding.priceTextView.text = String.format(
                "%.2f\u20ac",
                lowestPrice.standardValue
            )
        } ?: run {
            binding.fromTextView.visibility = View.GONE
            binding.priceTextView.visibility = View.GONE
            binding.discountedPriceTextView.visibility = View.GONE
        }

        // Kotlin takes the first matching branch, so a product that fits more than one case uses
        // the earliest one. A product that fits no case keeps empty pagers and the layout's
        // description texts. Each static case loads its top images by a drawable prefix, then its
        // bottom images paired with feature texts by a second prefix.
        when (viewModel.product) {
            is VerticalAlbum -> {
                // This local "resources" hides the activity's resources property inside the
                // branch, which is why getResourcesByName reads this.resources. The empty text
                // prefix makes the string lookups use names like "_1". The top adapter receives
                // only what viewModel.getTopImageResources returns from the pairs.
                var resources =
                    getResourcesByName("image_product_top_vertical_album", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_vertical_album)
                binding.detailsTextView.text = getString(R.string.product_details_vertical_album)
                resources = getResourcesByName(
                    "image_product_bottom_vertical_album",
                    "product_feature_vertical_album"
                )
                // This second call can lengthen longestText with the feature texts, which later
                // decides the bottom pager's height.
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is SquareSmartAlbum -> {
                var resources =
                    getResourcesByName("image_product_top_smart_album", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_smart_album)
                binding.detailsTextView.text = getString(R.string.product_details_smart_album)
                resources = getResourcesByName(
                    "image_product_bottom_smart_album",
                    "product_feature_smart_album"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is LandscapeSmartAlbum -> {
                var resources =
                    getResourcesByName("image_product_top_smart_landscape_album", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_smart_landscape_album)
                binding.detailsTextView.text =
                    getString(R.string.product_details_smart_landscape_album)
                resources = getResourcesByName(
                    "image_product_bottom_smart_landscape_album",
                    "product_feature_smart_landscape_album"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is MaxiAlbum -> {
                var resources =
                    getResourcesByName("image_product_top_maxi_album", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_maxi_album)
                binding.detailsTextView.text = getString(R.string.product_details_maxi_album)
                resources = getResourcesByName(
                    "image_product_bottom_maxi_album",
                    "product_feature_maxi_album"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is Album22x22 -> {
                // The lookup names for this type use the prefix "album21x21" while its texts use
                // "22". The names must match the bundled resources exactly as written.
                var resources =
                    getResourcesByName("image_product_top_album21x21", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_22_album)
                binding.detailsTextView.text = getString(R.string.product_details_22_album)
                resources = getResourcesByName(
                    "image_product_bottom_album21x21",
                    "product_feature_22_album"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is LandscapeAlbum -> {
                var resources =
                    getResourcesByName("image_product_top_landscape_album", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_landscape_album)
                binding.detailsTextView.text = getString(R.string.product_details_landscape_album)
                resources = getResourcesByName(
                    "image_product_bottom_landscape_album",
                    "product_feature_landscape_album"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is LandscapePhotoBook -> {
                var resources =
                    getResourcesByName("image_product_top_landscape_photo_book", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_landscape_photo_book)
                binding.detailsTextView.text =
                    getString(R.string.product_details_landscape_photo_book)
                resources = getResourcesByName(
                    "image_product_bottom_landscape_photo_book",
                    "product_feature_landscape_photo_book"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is VerticalPhotoBook -> {
                var resources =
                    getResourcesByName("image_product_top_vertical_photo_book", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_vertical_photo_book)
                binding.detailsTextView.text = getString(R.string.product_details_vertical_photo_book)
                resources = getResourcesByName(
                    "image_product_bottom_vertical_photo_book",
                    "product_feature_vertical_photo_book"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is PrintsPack -> {
                var resources =
                    getResourcesByName("image_product_top_prints_pack", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_prints_pack)
                binding.detailsTextView.text = getString(R.string.product_details_prints_pack)
                resources = getResourcesByName(
                    "image_product_bottom_prints_pack",
                    "product_feature_prints_pack"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is SquareSmartDeco -> {
                var resources =
                    getResourcesByName("image_product_top_smart_deco_square", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_smart_deco_square)
                binding.detailsTextView.text = getString(R.string.product_details_smart_deco_square)
                resources = getResourcesByName(
                    "image_product_bottom_smart_deco_square",
                    "product_feature_smart_deco_square"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is LandscapeSmartDeco -> {
                var resources =
                    getResourcesByName("image_product_top_smart_deco_landscape", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_smart_deco_landscape)
                binding.detailsTextView.text =
                    getString(R.string.product_details_smart_deco_landscape)
                resources = getResourcesByName(
                    "image_product_bottom_smart_deco_landscape",
                    "product_feature_smart_deco_landscape"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is Canvas -> {
                var resources =
                    getResourcesByName("image_product_top_canvas", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_canvas)
                binding.detailsTextView.text = getString(R.string.product_details_canvas)
                resources = getResourcesByName("image_product_bottom_canvas", "product_feature_canvas")
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is BrushedAluminum -> {
                var resources =
                    getResourcesByName("image_product_top_brushed_aluminum", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_brushed_aluminum)
                binding.detailsTextView.text = getString(R.string.product_details_brushed_aluminum)
                resources = getResourcesByName(
                    "image_product_bottom_brushed_aluminum",
                    "product_feature_brushed_aluminum"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is NormalAluminum -> {
                var resources =
                    getResourcesByName("image_product_top_aluminum", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_aluminum)
                binding.detailsTextView.text = getString(R.string.product_details_aluminum)
                resources =
                    getResourcesByName("image_product_bottom_aluminum", "product_feature_aluminum")
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is Methacrylate -> {
                var resources =
                    getResourcesByName("image_product_top_methacrylate", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_methacrylate)
                binding.detailsTextView.text = getString(R.string.product_details_methacrylate)
                resources = getResourcesByName(
                    "image_product_bottom_methacrylate",
                    "product_feature_methacrylate"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is Forex -> {
                var resources =
                    getResourcesByName("image_product_top_forex", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_forex)
                binding.detailsTextView.text = getString(R.string.product_details_forex)
                resources = getResourcesByName("image_product_bottom_forex", "product_feature_forex")
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is Tiles -> {
                var resources =
                    getResourcesByName("image_product_top_tiles", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_tiles)
                binding.detailsTextView.text = getString(R.string.product_details_tiles)
                resources = getResourcesByName("image_product_bottom_tiles", "product_feature_tiles")
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is DesktopCalendar -> {
                var resources =
                    getResourcesByName("image_product_top_calendar_desktop", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text =
                    getString(R.string.product_description_calendar_desktop)
                binding.detailsTextView.text = getString(R.string.product_details_calendar_desktop)
                resources = getResourcesByName(
                    "image_product_bottom_calendar_desktop",
                    "product_feature_calendar_desktop"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is A3Calendar -> {
                var resources =
                    getResourcesByName("image_product_top_calendar_a3", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_calendar_a3)
                binding.detailsTextView.text = getString(R.string.product_details_calendar_a3)
                resources = getResourcesByName(
                    "image_product_bottom_calendar_a3",
                    "product_feature_calendar_a3"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is A4Calendar -> {
                var resources =
                    getResourcesByName("image_product_top_calendar_a4", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_calendar_a4)
                binding.detailsTextView.text = getString(R.string.product_details_calendar_a4)
                resources = getResourcesByName(
                    "image_product_bottom_calendar_a4",
                    "product_feature_calendar_a4"
                )
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is SquareMagnet -> {
                var resources =
                    getResourcesByName("image_product_top_magnet", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_magnet)
                binding.detailsTextView.text = getString(R.string.product_details_magnet)
                resources =
                    getResourcesByName("image_product_bottom_magnet", "product_feature_magnet")
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is ShapedMagnet -> {
                // Magnet shapes other than circle, hexagon and heart set no adapters or texts, so
                // both carousels stay empty and no page dots are created.
                when ((viewModel.product as ShapedMagnet).shape) {
                    ShapedMagnet.Shape.CIRCLE -> {
                        var resources =
                            getResourcesByName("image_product_top_magnet_circle", "")
                        binding.topViewPager.adapter =
                            TopPagerAdapter(viewModel.getTopImageResources(resources))
                        binding.descriptionTextView.text =
                            getString(R.string.product_description_magnet_circle)
                        binding.detailsTextView.text = getString(R.string.product_details_magnet_circle)
                        resources = getResourcesByName(
                            "image_product_bottom_magnet_circle",
                            "product_feature_magnet_circle"
                        )
                        binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
                    }
                    ShapedMagnet.Shape.HEXAGON -> {
                        var resources =
                            getResourcesByName("image_product_top_magnet_hexagon", "")
                        binding.topViewPager.adapter =
                            TopPagerAdapter(viewModel.getTopImageResources(resources))
                        binding.descriptionTextView.text =
                            getString(R.string.product_description_magnet_hexagon)
                        binding.detailsTextView.text = getString(R.string.product_details_magnet_hexagon)
                        resources = getResourcesByName(
                            "image_product_bottom_magnet_hexagon",
                            "product_feature_magnet_hexagon"
                        )
                        binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
                    }
                    ShapedMagnet.Shape.HEART -> {
                        var resources =
                            getResourcesByName("image_product_top_magnet_heart", "")
                        binding.topViewPager.adapter =
                            TopPagerAdapter(viewModel.getTopImageResources(resources))
                        binding.descriptionTextView.text =
                            getString(R.string.product_description_magnet_heart)
                        binding.detailsTextView.text = getString(R.string.product_details_magnet_heart)
                        resources = getResourcesByName(
                            "image_product_bottom_magnet_heart",
                            "product_feature_magnet_heart"
                        )
                        binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
                    }
                    else -> {}
                }
            }
            is Cushion -> {
                var resources =
                    getResourcesByName("image_product_top_cushion", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_cushion)
                binding.detailsTextView.text = getString(R.string.product_details_cushion)
                resources =
                    getResourcesByName("image_product_bottom_cushion", "product_feature_cushion")
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is Mask -> {
                var resources =
                    getResourcesByName("image_product_top_mask", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_mask)
                binding.detailsTextView.text = getString(R.string.product_details_mask)
                resources = getResourcesByName("image_product_bottom_mask", "product_feature_mask")
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is Puzzle -> {
                var resources =
                    getResourcesByName("image_product_top_puzzle", "")
                binding.topViewPager.adapter =
                    TopPagerAdapter(viewModel.getTopImageResources(resources))
                binding.descriptionTextView.text = getString(R.string.product_description_puzzle)
                binding.detailsTextView.text = getString(R.string.product_details_puzzle)
                resources = getResourcesByName("image_product_bottom_puzzle", "product_feature_puzzle")
                binding.bottomViewPager.adapter = BottomPagerAdapter(resources)
            }
            is DynamicProductExtended -> {
                // Dynamic products take everything from their card. If the card or top carousel is
                // missing, the top pager gets no adapter, and so no page dots are built.
                var pagerAdapter: TopPagerAdapterRemote
                // map { it } followed by toCollection copies the paths into a new ArrayList. That
                // copy is then wrapped in yet another ArrayList for the adapter.
                val resourcesTop =
                    (viewModel.product as DynamicProductExtended).card?.topCarousel?.path?.map { it }
                        ?.toCollection(ArrayList())
                resourcesTop?.let { it ->
                    pagerAdapter = TopPagerAdapterRemote(ArrayList(it))
                    binding.topViewPager.adapter = pagerAdapter
                }
                var descriptionTop = (viewModel.product as DynamicProductExtended).card?.productDescription
                binding.descriptionTextView.text = descriptionTop
                var detailTopText = (viewModel.product as DynamicProductExtended).card?.details
                // Remote details arrive with literal escapes. Each two-character sequence
                // backslash-n becomes a newline and backslash-t becomes a tab, then any backslash
                // that remains is deleted. The order matters: deleting backslashes first would
                // turn "\n" into a plain "n".
                binding.detailsTextView.text = detailTopText?.replace("\\n", "\n", true)
                    ?.replace("\\t", "\t")?.replace("\\", "")
                var viewModelAlbumImagesProduct =
                    (viewModel.product as DynamicProductExtended).card?.bottomCarousel?.pathBottom
                // The bottom descriptions are scanned for the longest one before the adapter is
                // set, so the pre-draw height calculation sees them. Items without a description
                // are skipped.
                viewModelAlbumImagesProduct?.let { itList ->
                    for (item in itList) {
                        val description = item.description
                        description?.let {
                            if (it.length > longestText.length) {
                                longestText = it
                            }
                        }
                    }

                    binding.bottomViewPager.adapter =
                        BottomPagerAdapterRemote(ArrayList(itList))
                }

                (viewModel.product as DynamicProductExtended).card?.shippingCost?.let {
                    createSpannable(
                        R.string.pick_up_point,
                        binding.shipmentPriceTextView,
                        it
                    )
                }
                (viewModel.product as DynamicProductExtended).card?.shippindDeadline?.let {
                    createSpannable(
                        R.string.express_shipment,
                        binding.shipmentTextView,
                        it
                    )
                }

            }
        }

        // Only the selected-page callback is used. It moves the highlight among the dots that the
        // top adapter created.
        binding.topViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectPageControl(position)
            }
        })

        // Runs once the pager has a measured width. It sets the height, then removes itself so it
        // runs only once. Returning false cancels the current draw, so the next pass lays out with
        // the new height.
        binding.bottomViewPager.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The image height is the available width scaled by the feature image's
                // height-to-width ratio. For example, a width of 1080 with a start padding of 40
                // leaves 1080 - 100 = 980, and a ratio of 200/300 gives about 653 px.
                val cellHeight =
                    (binding.bottomViewPager.width - binding.bottomViewPager.paddingStart * 2.5f) * resources.getDimension(
                        R.dimen.product_feature_image_height
                    ) / resources.getDimension(R.dimen.product_feature_image_width)
                // The text wrap width subtracts three paddings instead of 2.5. With the same
                // numbers, 1080 - 120 = 960 px is used to measure the longest text.
                val cellWidth = (binding.bottomViewPager.width - binding.bottomViewPager.paddingStart * 3.0f).roundToInt()
                val textHeight = getTextHeight(cellWidth)
                val layoutParams =
                    binding.bottomViewPager.layoutParams
                // The total height is the image height, plus the top margin counted twice, plus
                // the measured text height, truncated to an int. For example, 653.3 + 2 × 16 + 120
                // = 805.
                layoutParams.height =
                    (cellHeight + resources.getDimension(R.dimen.product_feature_text_top_margin) * 2 + textHeight).toInt()
                binding.bottomViewPager.layoutParams = layoutParams
                binding.bottomViewPager.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })

        // For an out-of-stock category, the start button shows the out-of-stock label and is
        // disabled, so navigationToProduct cannot be reached from it.
        if (viewModel.productCategory.outOfStock) {
            binding.startButton.text = getString(R.string.out_of_stock)
            binding.startButton.isEnabled = false
        }

        // A Dialog is always created, but its content is set up only when a pop-up URL is stored.
        // Inside the let block, "binding" refers to the dialog's binding and hides the activity's
        // binding.
        val infoPopUpUrl = SharedPreferencesManager(application).getInfoPopUpProducts()
        val dialog = Dialog(this)
        if (infoPopUpUrl.isNotEmpty()) {
            DialogInfoPopUpProductsBinding.inflate(layoutInflater).let { binding ->
                dialog.setContentView(binding.root)
                // Because the dialog cannot be cancelled, back and outside taps do nothing. The
                // only way out is the continue button, which dismisses the dialog and then
                // navigates.
                dialog.setCancelable(false)
                val window: Window? = dialog.window
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.webviewInfoPopUp.loadUrl(infoPopUpUrl)
                binding.buttonContinue.setOnClickListener {
                    dialog.dismiss()
                    navigationToProduct()
                }
            }
        }

        // With a stored pop-up URL, the start button only shows the dialog and navigation waits
        // for its continue button. Without one, the button navigates at once.
        binding.startButton.setOnClickListener {
            if (infoPopUpUrl.isNotEmpty()) {
                dialog.show()
            } else {
                navigationToProduct()
            }
        }
    }

    /**
     * Copies the category's name and affiliate code onto the product. It keeps the product in a
     * local variable before calling viewModel.clearProductData(), and every later step, including
     * tracking, uses that local variable. Album, PhotoBook, Tiles and ShapedMagnet call
     * viewModel.saveProduct() before navigating; every other type hands the product straight to
     * its Navigator method.
     */
    private fun navigationToProduct() {
        viewModel.product.name = viewModel.productCategory.name
        viewModel.product.affiliateCode = viewModel.productCategory.affiliateCode
        val product = viewModel.product
        viewModel.clearProductData()
        when (product) {
            is Album -> {
                viewModel.saveProduct()
                // Albums and photo books with automaticInfo go to automatic style selection with
                // the product. Those without it go to plain album selection.
                if (product.automaticInfo != null) {
                    Navigator.startAutomaticStyleActivity(this, product)
                } else {
                    Navigator.startAlbumSelectionActivity(this)
                }
            }
            is PhotoBook -> {
                viewModel.saveProduct()
                if (product.automaticInfo != null) {
                    Navigator.startAutomaticStyleActivity(this, product)
                } else {
                    Navigator.startAlbumSelectionActivity(this)
                }
            }
            is Calendar -> {
                Navigator.startCalendarConfigurationActivity(this, product, false)
            }
            is SmartDeco -> {
                Navigator.startPhotosStyleActivity(this, product, false)
            }
            is Canvas -> {
                Navigator.startCanvasActivity(this, product)
            }
            is Aluminum -> {
                Navigator.startAluminumActivity(this, product)
            }
            is Methacrylate -> {
                Navigator.startMethacrylateActivity(this, product)
            }
            is Tiles -> {
                // Repeated starts are ignored here. With taps at 5000 ms and 5600 ms, the second
                // is dropped because the difference is 600. A tap at 6100 ms is accepted and
                // becomes the new reference time.
                if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    viewModel.saveProduct()
                    Navigator.startAlbumSelectionActivity(this)
                }
            }
            is PrintsPack -> {
                Navigator.startPrintConfigurationActivity(this, product, false)
            }
            is SquareMagnet -> {
                Navigator.startSquareMagnetActivity(this, product)
            }
            is ShapedMagnet -> {
                if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    viewModel.saveProduct()
                    Navigator.startAlbumSelectionActivity(this)
                }
            }
            is Cushion -> {
                Navigator.startSidesSelectionActivity(this, product, false)
            }
            is Forex -> {
                Navigator.startForexActivity(this, product)
            }
            is Mask -> {
                Navigator.startMaskActivity(this, product)
            }
            is Puzzle -> {
                Navigator.startPuzzleActivity(this, product)
            }
            is DynamicProductExtended -> {
                // WebProduct is checked first, so web products open the web product screen and
                // every other dynamic product opens the generic dynamic screen. Both copy the
                // category's analytics onto the product first.
                when (product) {
                    is WebProduct -> {
                        product.analytics = viewModel.productCategory.analytics
                        Navigator.startWebProductActivity(this, product)
                    }
                    else -> {
                        product.analytics = viewModel.productCategory.analytics
                        Navigator.startDynamicProductActivity(this, product)
                    }
                }
            }
        }
        // The tracking sits outside the when, so it is sent on every call. That includes a
        // debounced Tiles or ShapedMagnet tap that opened nothing, and a type that matched no
        // branch.
        HofmannTrack.sendTrackRetrofit(
            this,
            HofmannTrackData(
                action = TrackAction.ACTION_PROJECT_NEW,
                s1 = product.orderName,
                s2 = product.getItemId(this),
                s3 = product.getProductionCode(this),
                n2 = product.getMinPhotosCount(this),
                n3 = product.trackId
            )
        )
        GATrackHelper.gaTrackEvent(this,
            GAEnums.GAScreenNames.Selection,
            GAEnums.GAPageName.ProductInformation,
            GAEnums.GAEventCategories.ProductSelection,
            GAEnums.GAActions.Touch,
            GAEnums.GALabels.Start.value,
            null)
    }

    /**
     * Pages hold bundled drawable ids. Building the dots in init ties their count to this
     * adapter's page count, which means assigning a new adapter adds another set of dots to the
     * layout. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is
     * resumed.
     */
    private inner class TopPagerAdapter(val resources: ArrayList<Int>) :
        FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        init {
            fillPageControl(resources.size)
        }

        override fun getItem(position: Int): Fragment {
            return ProductImageFragment.newInstance(resources[position])
        }

        override fun getCount(): Int {
            return resources.size
        }
    }

    /**
     * Same as the top adapter, but the pages hold remote paths. Each fragment also receives its
     * position and a null second argument.
     */
    private inner class TopPagerAdapterRemote(val cloudResources: ArrayList<String>) :
        FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        init {
            fillPageControl(cloudResources.size)
        }

        override fun getItem(position: Int): Fragment {
            return ProductImageRemoteFragment.newInstance(position, null, cloudResources[position])
        }

        override fun getCount(): Int {
            return cloudResources.size
        }
    }

    /**
     * Pages pair a drawable id with a feature string id, and that id may be 0 when no text exists.
     * The position given to each fragment is coded: -1 when there is only one page, Int.MAX_VALUE
     * for the last page, and the real index otherwise. With three pages, the fragments get 0, 1
     * and MAX_VALUE.
     */
    private inner class BottomPagerAdapter(val resources: ArrayList<Pair<Int, Int?>>) :
        FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            val res = resources[position]
            var pos = position
            if (count == 1) {
                pos = -1
            } else if (pos == count - 1) {
                pos = Integer.MAX_VALUE
            }
            // The real position is still used to choose the resource pair. Only the value handed
            // to the fragment is coded.
            return ProductImageFragment.newInstance(res.first, res.second, pos)
        }

        override fun getCount(): Int {
            return resources.size
        }
    }

    /**
     * A null list gives a count of 0. The positions follow the same -1 and MAX_VALUE coding as
     * BottomPagerAdapter, and each page receives its whole ItemPath.
     */
    private inner class BottomPagerAdapterRemote(
        val cloudResources: ArrayList<ItemPath>? = null,
        imageUrl: String? = null
    ) :
        FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            var pos = position
            if (count == 1) {
                pos = -1
            } else if (position == count - 1) {
                pos = Integer.MAX_VALUE
            }
            return ProductImageRemoteFragment.newInstance(
                pos,
                cloudResources?.get(position)
            )
        }

        override fun getCount(): Int {
            return cloudResources?.size ?: 0
        }
    }

    /**
     * The shipping title is hidden exactly when there are no shipping types to list.
     */
    private fun changeVisibilityTitleShippingTypeTextView(isGone: Boolean) {
        binding.titleShippingTextView.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    /**
     * Recursively sets rows peak, peak - 1 and so on down to 0 to the same visibility. It stops
     * when peak drops below 0, and does nothing for an empty list of views. The recursion is one
     * level deep per shipping type.
     */
    private fun changeVisibilityShippingTypeTextView(
        isGone: Boolean,
        textViewList: List<TextView>,
        peak: Int
    ) {
        if (peak < 0 || textViewList.isNullOrEmpty())
            return

        textViewList[peak].visibility = if (isGone) View.GONE else View.VISIBLE

        changeVisibilityShippingTypeTextView(isGone, textViewList, peak - 1)
    }

    /**
     * Fills rows from peak down to 0 with the matching shipping type's short text. Types not on
     * promise are struck through in a peach colour, and types on promise get plain text in the
     * normal colour. It returns at once when peak is below 0 or either list is empty.
     */
    private fun setSpannableShippingTypeTextView(
        shippingTypeList: List<ShippingType>,
        textViewList: List<TextView>,
        peak: Int
    ) {
        if (peak < 0 || shippingTypeList.isNullOrEmpty() || textViewList.isNullOrEmpty())
            return

        val shippingType = shippingTypeList[peak]
        val text = shippingType.shortDetailsText

        if (!shippingType.onPromise) {
            textViewList[peak].paint.isStrikeThruText = true
            textViewList[peak].setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.light_peach_two
                )
            )
        } else {
            // The strike-through is reset explicitly because the paint belongs to the row view,
            // and a flag set earlier would otherwise stay in place.
            textViewList[peak].paint.isStrikeThruText = false
            textViewList[peak].setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.info_text
                )
            )
        }

        // The short text goes into the item_list_pattern format string instead of being shown on
        // its own.
        textViewList[peak].text = getString(R.string.item_list_pattern, text)

        setSpannableShippingTypeTextView(shippingTypeList, textViewList, peak - 1)
    }

    /**
     * Turns a string resource into linked text. By default the whole text is the link. For
     * express_shipment, only the express_shipment_substring part is linked, which requires that
     * substring to appear in the full text. For example, if "24h" sits at index 20, the span
     * covers indices 20 to 23.
     */
    private fun createSpannable(idToSpan: Int, textView: TextView, url: String) {
        val spannable  = SpannableString(getString(idToSpan))
        var startIndex = 0
        var endIndex = getString(idToSpan).length
        if (idToSpan == R.string.express_shipment) {
            startIndex = getString(idToSpan).indexOf(getString(R.string.express_shipment_substring))
            endIndex = startIndex.plus(getString(R.string.express_shipment_substring).length)
        }
        // opens the given link when the spanned text is tapped
        val clickablePickPoint = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The URL is parsed as given and opened with ACTION_VIEW, so another app must be
                // installed to handle it.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span to exactly the chosen range. The text view
        // receives the SpannableString itself so that the span is kept.
        spannable.setSpan(clickablePickPoint, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannable
    }

    /**
     * Measures how tall longestText is when wrapped at the given width. The text size is 14 ×
     * density px (for example 42 px at density 3), which does not follow the user's font scale.
     * Lines use a multiplier of 1.8 plus an extra 7dp. The result feeds the bottom pager height.
     */
    private fun getTextHeight(width: Int): Float {
        val paint = TextPaint()
        paint.isAntiAlias = true
        paint.textSize = 14f * resources.displayMetrics.density
        val alignment = Layout.Alignment.ALIGN_NORMAL
        val add = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 7f,
            resources.displayMetrics
        )
        var hei = 0
        // API 23 and above use the builder, which keeps its default font padding. Older versions
        // call the constructor with includePad set to false, so the two paths can measure slightly
        // different heights for the same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hei = StaticLayout.Builder.obtain(longestText, 0, longestText.length, paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(add, 1.8f)
                .build()
                .height
        } else {
            val staticLayout =
                StaticLayout(longestText, paint, width, alignment, 1.8f, add, false)
            hei = staticLayout.height
        }
        return hei.toFloat()
    }

    /**
     * Adds one dot per page, with 2dp margins on each side, to the page control layout and then
     * highlights the first. With fewer than two pages no dots are added, so a single image shows
     * no indicator.
     */
    private fun fillPageControl(pagesCount: Int) {
        if (pagesCount < 2) return

        for (i in 0 until pagesCount) {
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.ic_page_control)

            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                resources.displayMetrics
            )

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.marginStart = margin.toInt()
            params.marginEnd = margin.toInt()
            imageView.layoutParams = params

            binding.topPageControlLayout.addView(imageView)
        }
        selectPageControl(0)
    }

    /**
     * The selected dot is drawn at full opacity and size, and all others at 30% opacity and half
     * size. An index with no matching dot leaves every dot dimmed.
     */
    private fun selectPageControl(index: Int) {
        for (i in 0 until binding.topPageControlLayout.childCount) {
            val child = binding.topPageControlLayout.getChildAt(i)
            if (i == index) {
                child.alpha = 1f
                child.scaleX = 1f
                child.scaleY = 1f
            } else {
                child.alpha = .3f
                child.scaleX = .5f
                child.scaleY = .5f
            }
        }
    }

    /**
     * Looks up numbered resources "prefix_1", "prefix_2" and so on until the first missing
     * drawable; getIdentifier returns 0 for a missing name. For example, if x_1 and x_2 exist but
     * x_3 does not, two pairs come back. A missing text stores 0 as the string id, never null.
     */
    private fun getResourcesByName(imageName: String, stringName: String): ArrayList<Pair<Int, Int?>> {
        var next = true
        var imageResourceId: Int
        var stringResourceId: Int
        var i = 1
        val resources = ArrayList<Pair<Int, Int?>>()
        while (next) {
            imageResourceId = this.resources.getIdentifier(
                "${imageName}_$i",
                "drawable",
                packageName
            )
            stringResourceId = this.resources.getIdentifier(
                "${stringName}_$i",
                "string",
                packageName
            )
            // Numbering stops at the first gap, so if x_1 and x_3 exist but x_2 does not, only x_1
            // is used.
            if (imageResourceId == 0) {
                next = false
            } else {
                // we obtain longest text to calculate height of list items correctly
                if (stringResourceId != 0 && getString(stringResourceId).length > longestText.length) {
                    longestText = getString(stringResourceId)
                }
                resources.add(Pair(imageResourceId, stringResourceId))
                i++
            }
        }
        // When no numbered drawable exists, the names without a suffix are tried. That pair is
        // added even if both ids are 0, so the result is never empty.
        if (resources.isEmpty()) {
            imageResourceId = this.resources.getIdentifier(
                imageName,
                "drawable",
                packageName
            )
            stringResourceId = this.resources.getIdentifier(
                stringName,
                "string",
                packageName
            )

            // we obtain longest text to calculate height of list items correctly
            if (stringResourceId != 0 && getString(stringResourceId).length > longestText.length) {
                longestText = getString(stringResourceId)
            }
            resources.add(Pair(imageResourceId, stringResourceId))
        }
        return resources
    }

    /**
     * The extra keys used by createIntent. It stores the category and the product under these two
     * names in the intent that starts this activity.
     */
    companion object {
        const val KEY_PRODUCT_CATEGORY = "productCategory"
        const val KEY_PRODUCT = "product"

        fun createIntent(
            context: Context,
            productCategory: ProductCategory,
            product: Product
        ): Intent {
            return Intent(context, ProductInfoActivity::class.java).apply {
                putExtra(KEY_PRODUCT_CATEGORY, productCategory)
                putExtra(KEY_PRODUCT, product)
            }
        }
    }
}
