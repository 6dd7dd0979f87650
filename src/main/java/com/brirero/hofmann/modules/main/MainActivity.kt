/*
 * Runs the home screen: a splash stays up while the view model loads products, moments and promos,
 * and is then replaced by a vertical product list, a horizontal moments list, optional promo
 * pagers and a navigation drawer of links. Loading moves through a chain of LiveData observers.
 * Product data fills the adapters and asks for estimated dates, the dates reveal an info web view
 * or fade the splash, and the end of the fade checks AppsFlyer and Firebase for a deep link. When
 * no link takes over, the activity steps through a web notification, then web news, then an
 * unfinished existing project, each guarded by a showing flag and by timestamps or flags stored in
 * SharedPreferencesManager. Promo pagers can auto-advance from a Timer that fake-drags them on the
 * UI thread.
 */
package com.brirero.hofmann.modules.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.adobe.marketing.mobile.CampaignClassic
import com.adobe.marketing.mobile.MobileCore
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.tracking.HofmannTrack
import com.brirero.hofmann.common.tracking.HofmannTrackData
import com.brirero.hofmann.common.tracking.TrackAction
import com.brirero.hofmann.common.utils.room.entities.DynamicProduct
import com.brirero.hofmann.databinding.ActivityMainBinding
import com.brirero.hofmann.model.MomentProduct
import com.brirero.hofmann.model.Price
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.Promo
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.dynamic_product.WebProduct
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.modules.order.MessageDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * All LiveData observers are registered in setUpViews with this activity as lifecycle owner, so
 * they stop delivering once it is destroyed.
 */
class MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>(R.layout.activity_main) {

    /**
     * Assigned in setUpViews before the dynamicPriceUpdated observer that reads it is registered,
     * so that order must be kept.
     */
    private lateinit var productAdapter: ProductsAdapter

    /**
     * These are re-entry guards for the notification, news and existing-project steps. Each is set
     * when its step starts a request or dialog, so a second onResume or deep-link fallthrough does
     * not start the same step twice. showingExistingProduct is never cleared in this class, so the
     * existing-project dialog appears at most once per activity instance.
     */
    private var showingNews = false
    private var showingNotification = false
    private var showingExistingProduct = false

    var lastClickTime: Long = 0

    /**
     * Holds the last drag animation started by the promo timer. Each tick skips while this is
     * still running, so drags never overlap.
     */
    internal var pagerAnimation: Animator? = null

    /**
     * The promo auto-scroll timer, cancelled before another is made and when the activity is
     * destroyed.
     */
    private var timer: Timer? = null

    companion object {

        /**
         * These extra keys are written by createIntent and read back in onNewIntent into
         * viewModel.dataAlreadyLoaded and viewModel.orderCompleted.
         */
        const val KEY_DATA_ALREADY_LOADED = "dataAlreadyLoaded"
        const val KEY_ORDER_COMPLETED = "orderCompleted"

        /**
         * Milliseconds until the next web notification request is allowed. After a notification
         * arrives the wait is 1000 * 60 * 60 * 24 = 86,400,000 (one day). After the request
         * observer gets null it is 1000 * 60 * 60 = 3,600,000 (one hour).
         */
        private const val kWebNotificationIntervalOnSuccess = 1000 * 60 * 60 * 24
        private const val kWebNotificationIntervalOnError = 1000 * 60 * 60

        /**
         * Both flags are read with a default of false, so an intent built elsewhere without them
         * counts as data not loaded and order not completed.
         */
        fun createIntent(context: Context, dataAlreadyLoaded: Boolean, orderCompleted: Boolean) =
            Intent(context, MainActivity::class.java).apply {
                putExtra(KEY_DATA_ALREADY_LOADED, dataAlreadyLoaded)
                putExtra(KEY_ORDER_COMPLETED, orderCompleted)
            }

    }

    /**
     * Shows the consent dialog only while the one-time flag is unset. The flag is stored before
     * the dialog is shown, so the dialog counts as shown from that moment on.
     */
    private fun consentModePopUp() {
        if (!SharedPreferencesManager(this).consentModeDialogOneTime) {
            SharedPreferencesManager(this).consentModeDialogOneTime = true
            ConsentModeDialog(this).show()
        }
    }

    /**
     * Only resets stored state, tracks the program opening and may show the consent dialog; views
     * are wired in setUpViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each creation starts from a clean state. Stored Instagram and Google sign-in data are
        // dropped, and momentId is set to -1, the same value that product and promo taps set when
        // no moment applies.
        SharedPreferencesManager(this).apply {
            clearInstagramSignInData()
            clearGoogleSignInData()
            momentId = -1
        }

        // Track start application activate
        HofmannTrack.sendTrackRetrofit(
            this,
            HofmannTrackData(action = TrackAction.ACTION_PROGRAM_OPEN)
        )

        consentModePopUp()
    }

    override fun onResume() {
        super.onResume()

        // Adobe Mobile Core lifecycle tracking starts on every resume and is paused in onPause, so
        // the two calls stay paired.
        MobileCore.setApplication(application)
        MobileCore.lifecycleStart(null)

        viewModel.removeProductsPastVersions()

        // A launch from a Campaign Classic push carries _dId and _mId extras. The click is
        // reported only when both are present, and they are passed back under the same keys.
        intent.extras?.let { extra ->
            val dId = extra.getString("_dId")
            val mId = extra.getString("_mId")
            if (dId != null && mId != null) {
                val campaign: MutableMap<String, String> = HashMap()
                campaign["_mId"] = mId
                campaign["_dId"] = dId
                CampaignClassic.trackNotificationClick(campaign)
            }
        }

        // Determine if the shopping cart badge has to be visible
        with(binding.badgeTextView) {
            // The badge counts only saved products flagged isInShoppingCart. With none it turns
            // INVISIBLE, which keeps its layout space; otherwise it shows the count, so three such
            // products show "3".
            SharedPreferencesManager(this@MainActivity).shoppingCartProducts.filter { it.isInShoppingCart }
                .let {
                    if (it.isNullOrEmpty()) {
                        visibility = View.INVISIBLE
                    } else {
                        visibility = View.VISIBLE
                        text = it.size.toString()
                    }
                }
        }

        // On the first resume the splash is still visible, so data is loaded and the observer
        // chain in setUpViews takes over. Once the splash is hidden, later resumes go straight to
        // the notification check.
        if (binding.splashLayout.visibility == View.VISIBLE) {
            viewModel.loadData()
        } else {
            checkForNotification()
        }
    }

    override fun onPause() {
        super.onPause()

        MobileCore.lifecyclePause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK with a Destination extra reroutes; any other result or destination leaves
        // the home screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            val destination = data?.getSerializableExtra("destination") as? BaseActivity.Destination
            if (destination != null) {
                if (destination == BaseActivity.Destination.ALBUM_SELECTION) {
                    val sharedPreferences = SharedPreferencesManager(application)
                    // The product is looked up first as the current product, then as the editing
                    // product, then as the view model's existing product. totalPhotos stays null
                    // unless the product is an Album or PhotoBook with an automatic config.
                    val product = sharedPreferences.currentProduct ?: sharedPreferences.editingProduct
                        ?: viewModel.getExistingProduct()
                    val totalPhotos = when (product) {
                        is Album -> product.automaticInfo?.automaticConfig?.totalPhotos
                        is PhotoBook -> product.automaticInfo?.automaticConfig?.totalPhotos
                        else -> null
                    }
                    Navigator.startAlbumSelectionActivity(this, totalPhotos)
                } else if (destination == BaseActivity.Destination.COVER_EDITION) {
                    Navigator.startCoverEditionActivity(this, false, 0)
                } else if (destination == BaseActivity.Destination.AUTOMATIC_CONFIG) {
                    Navigator.startAutomaticConfigActivity(this, false, 0)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Program-close tracking is sent first, while the activity is still a usable context
        // before super.onDestroy.
        HofmannTrack.sendTrackRetrofit(
            this,
            HofmannTrackData(action = TrackAction.ACTION_PROGRAM_CLOSE)
        )
        // Timer(false) runs a non-daemon thread whose ticks keep posting drags to the pager, so it
        // is cancelled here.
        timer?.cancel()

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Both flags are overwritten from the new intent, and a missing extra reads as false.
        viewModel.orderCompleted = intent.getBooleanExtra(KEY_ORDER_COMPLETED, false)
        viewModel.dataAlreadyLoaded = intent.getBooleanExtra(KEY_DATA_ALREADY_LOADED, false)

        val sharedPreferences = SharedPreferencesManager(application)
        // The rate dialog appears only when rating is enabled, the user has not rated yet and the
        // new intent reports a completed order.
        if (sharedPreferences.appRateIsActive && !sharedPreferences.appRated && viewModel.orderCompleted) {
            rateApp()
        }
    }

    /**
     * Wires the toolbar, the drawer, both RecyclerViews and every LiveData observer that carries
     * the loading chain.
     */
    override fun setUpViews() {
        // Before data is loaded, the content goes immersive fullscreen behind the splash.
        // removeSplash later replaces these flags with ones that show the system bars again.
        if (!viewModel.dataAlreadyLoaded) {
            @Suppress("DEPRECATION")
            binding.contentLayout.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
            GATrackHelper.gaTrackScreen(
                this,
                GAEnums.GAScreenNames.Splash,
                pageCategory = GAEnums.GAPageCategory.Homepage
            )
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Navigation drawer setup
        val actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // Tints the hamburger icon and adds the toggle as a drawer listener so its arrow follows
        // the slide. syncState, called after both listeners are added, matches the icon to the
        // drawer's current state.
        actionBarDrawerToggle.drawerArrowDrawable.color = resources.getColor(R.color.navigation_menu_icon)
        binding.drawerLayout.addDrawerListener(actionBarDrawerToggle)
        // This second listener only tracks the drawer opening, as a Home touch event plus a popup
        // screen view.
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {
                GATrackHelper.gaTrackEvent(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Home,
                    eventCategory = GAEnums.GAEventCategories.Home,
                    action = GAEnums.GAActions.Touch,
                    label = GAEnums.GALabels.ToolsButton.value
                )
                GATrackHelper.gaTrackScreen(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Popup,
                    GAEnums.GAPageName.ToolInformation,
                    GAEnums.GAPageCategory.Homepage
                )
            }

            override fun onDrawerClosed(drawerView: View) {}

            override fun onDrawerStateChanged(newState: Int) {}
        })
        actionBarDrawerToggle.syncState()

        // Shows the installed versionName through the version format string.
        binding.versionTextView.text = getString(
            R.string.version,
            packageManager.getPackageInfo(packageName, 0).versionName
        )

        // Set listener
        binding.cartConstraint.setOnClickListener {
            // crossSellingProduct is reset before the cart opens. The tracked label counts cart
            // products at the moment of the tap, for example "basket: 2".
            SharedPreferencesManager(this).crossSellingProduct = false
            Navigator.startShoppingCartActivity(this)

            val productsCount =
                SharedPreferencesManager(this).shoppingCartProducts.filter { it.isInShoppingCart }.size

            GATrackHelper.gaTrackEvent(
                this@MainActivity,
                GAEnums.GAScreenNames.Home,
                eventCategory = GAEnums.GAEventCategories.Home,
                action = GAEnums.GAActions.Touch,
                label = "basket: $productsCount"
            )
        }

        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same resource. Every drawer icon below repeats this pattern.
        val icMyOrders = resources.getDrawable(R.drawable.ic_my_orders, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_drawer_item_icon))
        }
        binding.ordersButton.setCompoundDrawablesWithIntrinsicBounds(icMyOrders, null, null, null)
        binding.ordersButton.setOnClickListener {
            // Acts only when the orders URL LiveData holds a value. If the drawer is open, it
            // closes first and the URL opens 300 ms later, after the close animation has had time
            // to play. Otherwise the URL opens at once.
            viewModel.getOrdersUrl().value?.let { ordersUrl ->
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    it.postDelayed({
                        openMyOrders(ordersUrl)
                    }, 300)
                } else {
                    openMyOrders(ordersUrl)
                }
            }
        }

        val icReportProblem = resources.getDrawable(R.drawable.ic_report_problem, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_drawer_item_icon))
        }
        binding.reportProblemButton.setCompoundDrawablesWithIntrinsicBounds(icReportProblem, null, null, null)
        binding.reportProblemButton.setOnClickListener {
            // Each drawer item below closes the drawer and acts 300 ms later through the button's
            // postDelayed. This one sends a plain-text ACTION_SEND with the contact address and
            // subject, and starts it only if some app resolves it. The tap is tracked either way.
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            it.postDelayed({
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_email)))
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_subject))
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
                GATrackHelper.gaTrackEvent(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Popup,
                    GAEnums.GAPageName.ToolInformation,
                    GAEnums.GAEventCategories.ToolInformation,
                    GAEnums.GAActions.Touch,
                    "Report a issue"
                )
            }, 300)
        }

        val icTutorial = resources.getDrawable(R.drawable.ic_tutorial, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_drawer_item_icon))
        }
        binding.tutorialButton.setCompoundDrawablesWithIntrinsicBounds(icTutorial, null, null, null)
        binding.tutorialButton.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            it.postDelayed({
                // The tutorial URL opens in an external viewer, while help, terms, privacy and
                // cookies below open inside startWebActivity.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_url))))
                GATrackHelper.gaTrackEvent(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Popup,
                    GAEnums.GAPageName.ToolInformation,
                    GAEnums.GAEventCategories.ToolInformation,
                    GAEnums.GAActions.Touch,
                    "Tutorial"
                )
            }, 300)
        }

        val icHelp = resources.getDrawable(R.drawable.ic_help, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_drawer_item_icon))
        }
        binding.helpButton.setCompoundDrawablesWithIntrinsicBounds(icHelp, null, null, null)
        binding.helpButton.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            it.postDelayed({
                Navigator.startWebActivity(this, getString(R.string.help_url))
                GATrackHelper.gaTrackEvent(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Popup,
                    GAEnums.GAPageName.ToolInformation,
                    GAEnums.GAEventCategories.ToolInformation,
                    GAEnums.GAActions.Touch,
                    "Help"
                )
            }, 300)
        }

        val icTerms = resources.getDrawable(R.drawable.ic_terms, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_drawer_item_icon))
        }
        binding.conditionsButton.setCompoundDrawablesWithIntrinsicBounds(icTerms, null, null, null)
        binding.conditionsButton.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            it.postDelayed({
                Navigator.startWebActivity(this, getString(R.string.terms_url))
                GATrackHelper.gaTrackEvent(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Popup,
                    GAEnums.GAPageName.ToolInformation,
                    GAEnums.GAEventCategories.ToolInformation,
                    GAEnums.GAActions.Touch,
                    "Terms of use"
                )
            }, 300)
        }

        // The privacy policy item reuses the terms icon, with its own mutated drawable.
        val icTerms2 = resources.getDrawable(R.drawable.ic_terms, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_drawer_item_icon))
        }
        binding.privacyPolicyButton.setCompoundDrawablesWithIntrinsicBounds(icTerms2, null, null, null)
        binding.privacyPolicyButton.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            it.postDelayed({
                Navigator.startWebActivity(this, getString(R.string.privacy_url))
                GATrackHelper.gaTrackEvent(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Popup,
                    GAEnums.GAPageName.ToolInformation,
                    GAEnums.GAEventCategories.ToolInformation,
                    GAEnums.GAActions.Touch,
                    "Privacy Policy"
                )
            }, 300)
        }

        val icCookies = resources.getDrawable(R.drawable.ic_cookies, theme).apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_drawer_item_icon))
        }
        binding.cookiesPolicyButton.setCompoundDrawablesWithIntrinsicBounds(icCookies, null, null, null)
        binding.cookiesPolicyButton.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            it.postDelayed({
                Navigator.startWebActivity(this, getString(R.string.cookies_url))
                GATrackHelper.gaTrackEvent(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Popup,
                    GAEnums.GAPageName.ToolInformation,
                    GAEnums.GAEventCategories.ToolInformation,
                    GAEnums.GAActions.Touch,
                    "Cookie Policy"
                )
            }, 300)
        }

        // Moments
        binding.momentsRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // A moment tap builds a synthetic ProductCategory from the moment's code, name, image,
        // subtitle and analytics, storing null text fields as empty strings. It adds one
        // subcategory per product of the moment, and each subcategory also keeps its
        // affiliateCode. momentId is set to the moment's categoryId before navigating.
        binding.momentsRecyclerView.adapter = MomentsAdapter(this, object: MomentsAdapter.Listener {
            override fun momentSelected(momentProduct: MomentProduct) {
                SharedPreferencesManager(this@MainActivity).momentId = momentProduct.categoryId
                val subcategoriesProducts = viewModel.getSubcategoriesProducts(momentProduct.code)
                // Dynamic products come from the raw dynamicProductList and are converted here. A
                // category tap instead passes the view model's prepared
                // dynamicProductExtendedList.
                val dynamicProductsList = convertDynamicProductsToExtended(viewModel.dynamicProductList.value)
                val productCategoryMom = ProductCategory().apply {
                    code = momentProduct.code
                    name = momentProduct.name
                    imageUrl = momentProduct.imageUrl
                    subtitle = momentProduct.subtitle?.let { subtitle ->
                        ProductCategory.Subtitle().apply {
                            text = subtitle.text ?: ""
                            color = subtitle.color ?: ""
                            background = subtitle.background ?: ""
                            border = subtitle.border ?: ""
                        }
                    }
                    analytics = momentProduct.analytics?.let { analytics ->
                        ProductCategory.Analytics().apply {
                            pageName = analytics.pageName ?: ""
                            pageCategory = analytics.pageCategory ?: ""
                            eventCategory = analytics.eventCategory ?: ""
                            eventAction = analytics.eventAction ?: ""
                            eventLabel = analytics.eventLabel ?: ""
                            cd2 = analytics.cd2 ?: ""
                        }
                    }
                }
                momentProduct.products.forEach { productCategory ->
                    productCategoryMom.subcategories.add(ProductCategory().apply {
                        code = productCategory.code
                        name = productCategory.name
                        imageUrl = productCategory.imageUrl
                        subtitle = productCategory.subtitle?.let { subtitle ->
                            ProductCategory.Subtitle().apply {
                                text = subtitle.text ?: ""
                                color = subtitle.color ?: ""
                                background = subtitle.background ?: ""
                                border = subtitle.border ?: ""
                            }
                        }
                        analytics = productCategory.analytics?.let { analytics ->
                            ProductCategory.Analytics().apply {
                                pageName = analytics.pageName ?: ""
                                pageCategory = analytics.pageCategory ?: ""
                                eventCategory = analytics.eventCategory ?: ""
                                eventAction = analytics.eventAction ?: ""
                                eventLabel = analytics.eventLabel ?: ""
                                cd2 = analytics.cd2 ?: ""
                            }
                        }
                        affiliateCode = productCategory.affiliateCode
                    })
                }
                // The moment itself is passed as an extra last argument, which the category-tap
                // path does not pass. The event label carries the moment's code.
                Navigator.startCategoryActivity(
                    this@MainActivity,
                    productCategoryMom,
                    subcategoriesProducts,
                    dynamicProductsList,
                    momentProduct
                )
                GATrackHelper.gaTrackEvent(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Home,
                    eventCategory = GAEnums.GAEventCategories.Home,
                    action = GAEnums.GAActions.Touch,
                    label = "Special moment : ${momentProduct.code}"
                )
            }
        })

        // Products
        binding.productsRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        productAdapter = ProductsAdapter(this, object: ProductsAdapter.Listener {

            // A category without subcategories opens product info directly, but only when the view
            // model finds a product for its code; otherwise nothing opens. A category with
            // subcategories opens the category screen with its subcategory products.
            override fun productCategorySelected(productCategory: ProductCategory) {
                var labelPrint = ""
                SharedPreferencesManager(this@MainActivity).momentId = -1
                if (productCategory.subcategories.isEmpty()) {
                    viewModel.getCategoryProduct(productCategory.code)?.let { categoryProduct ->
                        Navigator.startProductInfoActivity(this@MainActivity, productCategory, categoryProduct)
                    }
                } else {
                    val subcategoriesProducts = viewModel.getSubcategoriesProducts(productCategory.code)
                    val dynamicProductsList = viewModel.dynamicProductExtendedList
                    Navigator.startCategoryActivity(
                        this@MainActivity,
                        productCategory,
                        subcategoriesProducts,
                        dynamicProductsList
                    )
                }
                // Known codes map to fixed tracking labels. Any other code uses analytics.cd2 when
                // present, else the Gifts label. The event is sent even when no screen was opened
                // above.
                when (productCategory.code) {
                    "IMANES" -> {
                        labelPrint = GAEnums.GALabels.Magnets.value
                    }

                    "CALENDARIOS" -> {
                        labelPrint = GAEnums.GALabels.Calendar.value
                    }

                    "FOTODECORACION" -> {
                        labelPrint = GAEnums.GALabels.Walldecor.value
                    }

                    "AD" -> {
                        labelPrint = GAEnums.GALabels.Album.value
                    }

                    "LF" -> {
                        labelPrint = GAEnums.GALabels.Photobook.value

                    }

                    "FMA" -> {
                        labelPrint = GAEnums.GALabels.Prints.value

                    }

                    else -> {
                        labelPrint = if (productCategory.analytics?.cd2 != null) {
                            productCategory.analytics?.cd2.toString()
                        } else {
                            GAEnums.GALabels.Gifts.value
                        }
                    }

                }
                GATrackHelper.gaTrackEvent(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Home,
                    eventCategory = GAEnums.GAEventCategories.Home,
                    action = GAEnums.GAActions.Touch,
                    label = labelPrint
                )
            }

            // The adapter's price questions and subcategory prices are passed straight to the view
            // model.
            override fun categoryHasSinglePrice(categoryCode: String) = viewModel.categoryHasSinglePrice(categoryCode)

            override fun getLowestPriceOnCategory(categoryCode: String) = viewModel.getLowestPriceOnCategory(categoryCode)

            override fun setSubcategoriesPrice(productCategory: ProductCategory, subCategoriesPrice: ArrayList<Price>) {
                viewModel.setSubcategoriesPrice(productCategory, subCategoriesPrice)
            }

        })

        binding.productsRecyclerView.adapter = productAdapter

        // The splash consumes taps silently, so list items under it cannot be pressed while it is
        // shown.
        binding.splashLayout.isSoundEffectsEnabled = false
        binding.splashLayout.setOnClickListener {
            // Prevent tapping behind splash
        }

        // View model observers
        viewModel.dynamicPriceUpdated.observe(this) {
            productAdapter.notifyDataSetChanged()
        }

        // This value becomes true at the end of each productsData delivery, so estimated dates are
        // requested only after the product codes have been collected.
        viewModel.getProductDataLoaded().observe(this) {
            if (it) {
                viewModel.getEstimatedDates()
            }
        }

        viewModel.getProductsTitle().observe(this) {
            binding.textViewTitleProducts.text = it
        }

        viewModel.getMomentsTitle().observe(this) {
            binding.textViewTitleMoments.text = it
        }

        viewModel.splashTitle.observe(this) {
            binding.textView.text = it
        }

        // When true, the moments title and list move from their place to just below the products
        // list. For example, if productsRecyclerView sits at index 2 after both removals, the
        // title goes to index 3 and the moments list to index 4. The common parent must be a
        // LinearLayout, or the cast throws.
        viewModel.swipeLists.observe(this) {
            if (it) {
                // Move the moments title and list right below the products list
                with(binding.textViewTitleMoments) {
                    val title = this
                    with(binding.momentsRecyclerView) {
                        val productList = this
                        val parent = (binding.momentsRecyclerView.parent as LinearLayout).apply {
                            removeView(title)
                            removeView(productList)
                        }
                        val index = parent.indexOfChild(binding.productsRecyclerView)
                        parent.addView(title, index + 1)
                        parent.addView(productList, index + 2)
                    }
                }
            }
        }

        // Shows a non-cancelable version alert built from a map. alert_message must be a String
        // and blocks must be a Boolean. The button texts fall back to accept and cancel when they
        // are missing or not Strings. The positive button opens the store URL. The negative button
        // finishes the activity when blocks is true, and otherwise lets loading continue.
        viewModel.getAlertData().observe(this) {
            it?.let { alertData ->
                AlertDialog.Builder(this)
                    .setMessage(alertData["alert_message"] as String)
                    .setPositiveButton(try {
                        alertData["positive_text"] as String
                    } catch (exception: Exception) {
                        getString(R.string.accept)
                    }) { _, _ ->
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_url))))
                    }
                    .setNegativeButton(try {
                        alertData["negative_text"] as String
                    } catch (exception: Exception) {
                        getString(R.string.cancel)
                    }) { _, _ ->
                        if (alertData["blocks"] as Boolean) {
                            finish()
                        } else {
                            viewModel.continueWithoutUpdate()
                        }
                    }
                    .setCancelable(false)
                    .show()
            }
        }

        // The orders drawer item is shown only while an orders URL is known; the my-orders deep
        // link checks this visibility.
        viewModel.getOrdersUrl().observe(this) {
            if (it != null) {
                binding.ordersButton.visibility = View.VISIBLE
            } else {
                binding.ordersButton.visibility = View.GONE
            }
        }

        // productsData is a mixed list of ProductCategory and MomentProduct items, and it may hold
        // ArrayList elements carrying promos at the front, at the end or elsewhere.
        viewModel.productsData.observe(this) { data ->
            data?.let { dataList ->
                val dataToShow = ArrayList<Any?>()
                val state = SharedPreferencesManager(application).promosAreFixed
                // With promosAreFixed, a promo list at the front goes to the top pager and one at
                // the end goes to the bottom pager, outside the scrolling list, and the adapter
                // gets only the categories. When both ends hold lists, only the front one is used.
                if (state && (dataList[0] is ArrayList<*> || dataList.last() is ArrayList<*>)) {
                    if (dataList[0] is ArrayList<*>) {
                        addFixedPromos(dataList[0] as ArrayList<Promo>, isBottom = false)
                        dataToShow.addAll(dataList.filterIsInstance<ProductCategory>())
                    } else if (dataList.last() is ArrayList<*>) {
                        addFixedPromos(dataList.last() as ArrayList<Promo>, isBottom = true)
                        dataToShow.addAll(dataList.filterIsInstance<ProductCategory>())
                    }
                } else {
                    // Without fixed promos, a front promo list with its null entries dropped
                    // becomes the first adapter item, if anything is left in it. An end list is
                    // left out of the adapter. With no list at either end, categories come first
                    // and any other ArrayList items follow. The result is submitted only while the
                    // adapter is still empty, so later deliveries leave the shown items in place.
                    if (dataList[0] is ArrayList<*>) {
                        val promosList = ArrayList<Any?>()
                        (dataList[0] as ArrayList<*>).forEach { promo ->
                            promo?.let {
                                promosList.add(promo)
                            }
                        }
                        if (promosList.isNotEmpty()) {
                            dataToShow.add(promosList)
                        }
                        dataToShow.addAll(dataList.filterIsInstance<ProductCategory>())
                    } else if (dataList.last() is ArrayList<*>) {
                        dataToShow.addAll(dataList.filterIsInstance<ProductCategory>())
                    } else {
                        dataToShow.addAll(dataList.filterIsInstance<ProductCategory>())
                        dataToShow.addAll(dataList.filterIsInstance<ArrayList<*>>())
                    }
                }
                (binding.productsRecyclerView.adapter as? ProductsAdapter)?.currentList?.let { currentProductsList ->
                    if (currentProductsList.isEmpty()) {
                        (binding.productsRecyclerView.adapter as? ProductsAdapter)?.submitList(dataToShow)
                    }
                } ?: run {
                    (binding.productsRecyclerView.adapter as? ProductsAdapter)?.submitList(dataToShow)
                }

                // Product codes are appended to the view model's list: first every category
                // without subcategories, then each parent followed by its subcategories. For [B
                // with B1 and B2, A] this appends A, B, B1, B2.
                val productCategoryList = dataList.filterIsInstance<ProductCategory>()
                viewModel.getProductCodeList().apply {
                    addAll(productCategoryList.filter { it.subcategories.isEmpty() }.map { productCategory ->
                        productCategory.code
                    })
                    productCategoryList.filter { productCategory ->
                        productCategory.subcategories.isNotEmpty()
                    }.forEach { productCategory ->
                        add(productCategory.code)
                        productCategory.subcategories.forEach { productSubcategory ->
                            add(productSubcategory.code)
                        }
                    }
                }

                // Setting this to true fires the observer above, which requests estimated dates.
                // The splash is hidden here directly only when loading is complete and the intent
                // said the data was already loaded.
                viewModel.getProductDataLoaded().value = true // Triggers the estimated dates request
                if (viewModel.loadingCompleted && viewModel.dataAlreadyLoaded) {
                    binding.splashLayout.visibility = View.INVISIBLE
                    GATrackHelper.gaTrackScreen(
                        this,
                        GAEnums.GAScreenNames.Home,
                        pageCategory = GAEnums.GAPageCategory.Homepage
                    )
                }

                // The list titles appear only if some moment has a non-empty name. Moments are
                // submitted only once: with a non-empty current list the observer returns early,
                // which also skips making the list visible again.
                val momentList = dataList.filterIsInstance<MomentProduct>()
                if (momentList.isNotEmpty()) {
                    momentList.firstOrNull { it.name.orEmpty().isNotEmpty() }?.let {
                        binding.textViewTitleMoments.visibility = View.VISIBLE
                        binding.textViewTitleProducts.visibility = View.VISIBLE
                    }
                    val currentMomentsList = (binding.momentsRecyclerView.adapter as? MomentsAdapter)?.currentList
                    if (!currentMomentsList.isNullOrEmpty()) {
                        return@observe
                    }
                    (binding.momentsRecyclerView.adapter as? MomentsAdapter)?.submitList(momentList)
                    binding.momentsRecyclerView.visibility = View.VISIBLE
                }
            }
        }

        // Each listed category takes the first date whose productCode matches its code, and keeps
        // its old date when none matches. Each subcategory is set to its match, or to null when
        // there is none. The dates are written into the shown objects in place.
        viewModel.getEstimatedDateData().observe(this) { listEstimatesDates ->
            // Set the estimated dates on the listed categories and their subcategories
            (binding.productsRecyclerView.adapter as? ProductsAdapter)?.currentList?.let { productList ->
                productList.filterIsInstance<ProductCategory>().forEach { productCategory ->
                    listEstimatesDates.firstOrNull { productCategory.code == it.productCode }?.let {
                        productCategory.estimatedDate = it
                    }
                    if (productCategory.subcategories.isNotEmpty()) {
                        productCategory.subcategories.forEach {
                            it.estimatedDate = listEstimatesDates.firstOrNull { estimate ->
                                it.code == estimate.productCode
                            }
                        }
                    }
                }
            }
            (binding.productsRecyclerView.adapter as? ProductsAdapter)?.submitList(
                (binding.productsRecyclerView.adapter as? ProductsAdapter)?.currentList
            )

            // Show the info view if active, otherwise remove the splash
            if (SharedPreferencesManager(this).isActiveInfoView &&
                !SharedPreferencesManager(this).infoView.isNullOrEmpty() &&
                binding.dialogInfoView.visibility != View.GONE
            ) {
                // This branch is taken when the info view is active, its URL is stored and
                // non-empty, and the dialog has not been dismissed. Once Continue sets the dialog
                // GONE, later date deliveries go straight to removeSplash. Until Continue is
                // tapped, the splash stays up under the info web view.
                val infoView = SharedPreferencesManager(this).infoView
                binding.dialogInfoView.visibility = View.VISIBLE
                binding.webviewInfoView.loadUrl(infoView)
            } else {
                removeSplash()
            }

            // Continue hides the info view and fades the splash. The listener is set again on each
            // delivery, replacing the previous one.
            binding.buttonContinueInfoView.setOnClickListener {
                binding.dialogInfoView.visibility = View.GONE
                removeSplash()
            }

            // Stores the e-commerce language of this build after each date delivery.
            SharedPreferencesManager(this).apply {
                lastLanguage = getString(R.string.ecommerce_language)
            }
        }

        // Handles the result of requestWebNotificationData. Null schedules the next request one
        // hour ahead and moves on to news. A notification schedules the next request one day ahead
        // and shows a non-cancelable dialog with its title and message, whose listener is a
        // CheckNewsListener for this activity. For example, a notification received at time T ms
        // allows the next request from T + 86,400,000. Either way the guard is cleared afterwards.
        viewModel.getWebNotificationData().observe(this) {
            SharedPreferencesManager(this).apply {
                if (it == null) {
                    webNotificationNextTimestamp = Date().time + kWebNotificationIntervalOnError
                    checkForNews()
                } else {
                    webNotificationNextTimestamp = Date().time + kWebNotificationIntervalOnSuccess
                    MessageDialog(this@MainActivity).apply {
                        setCancelable(false)
                        setValues(
                            title = it.optString("title"),
                            message = it.optString("message"),
                            messageResourceId = null,
                            imageUrl = null,
                            acceptText = null
                        )
                        listener = CheckNewsListener(this@MainActivity)
                        show()
                    }

                }
            }
            showingNotification = false
        }

        // Handles the result of requestWebNewsData. Null moves on to the existing-project check.
        // Otherwise webNewsAlreadyShown is stored, which makes checkForNews skip later requests
        // while it stays set, and a non-cancelable dialog with the title, message and picture is
        // shown, whose listener is a CheckExistingProductListener. The guard is cleared either
        // way.
        viewModel.getWebNewsData().observe(this) {
            if (it == null) {
                checkForExistingProduct()
            } else {
                SharedPreferencesManager(this).apply {
                    webNewsAlreadyShown =  true
                }
                MessageDialog(this).apply {
                    setCancelable(false)
                    setValues(
                        title = it.optString("title"),
                        message = it.optString("message"),
                        messageResourceId = null,
                        imageUrl = it.optString("picture"),
                        acceptText = null
                    )
                    listener = CheckExistingProductListener(this@MainActivity)
                    show()
                }
                GATrackHelper.gaTrackScreen(
                    this@MainActivity,
                    GAEnums.GAScreenNames.Popup,
                    GAEnums.GAPageName.Marketing,
                    GAEnums.GAPageCategory.Homepage
                )
            }
            showingNews = false
        }
    }

    /**
     * Opens the orders URL in an external viewer and tracks the tap. It is reached from the drawer
     * button, and from the my-orders deep link through performClick.
     */
    private fun openMyOrders(ordersUrl: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ordersUrl)))
        GATrackHelper.gaTrackEvent(
            this@MainActivity,
            GAEnums.GAScreenNames.Popup,
            GAEnums.GAPageName.ToolInformation,
            GAEnums.GAEventCategories.ToolInformation,
            GAEnums.GAActions.Touch,
            "My Orders"
        )
    }

    /**
     * appRated is stored as soon as the user chooses to rate, before any store opens. The market
     * URL is tried first; if no app handles it, ActivityNotFoundException falls back to the web
     * store URL.
     */
    private fun rateApp() {
        RateUsMessageDialog(this).apply {
            listener = object : RateUsMessageDialog.Listener {
                override fun rateUs() {
                    SharedPreferencesManager(application).apply {
                        appRated = true
                    }
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url))))
                    } catch (exception: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_url))))
                    }
                }
            }
            show()
        }
    }

    /**
     * Brings the system bars back while the layout is still drawn behind them, then fades the
     * splash to transparent over 500 ms. Only at the end of the fade is the splash hidden, Home
     * tracked and a deep link checked, so deep-link handling starts only after the fade.
     */
    private fun removeSplash() {
        @Suppress("DEPRECATION")
        binding.contentLayout.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        ObjectAnimator.ofFloat(binding.splashLayout, View.ALPHA, 0.0f)
            .setDuration(500)
            .apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.splashLayout.visibility = View.INVISIBLE
                        GATrackHelper.gaTrackScreen(
                            this@MainActivity,
                            GAEnums.GAScreenNames.Home,
                            pageCategory = GAEnums.GAPageCategory.Homepage
                        )
                        checkForDeepLink()
                    }
                })
                start()
            }

        // The previous auto-scroll timer is cancelled first, since removeSplash runs on every date
        // delivery without the info view and on every Continue tap. The top pager is animated when
        // visible, otherwise the bottom one. The drag length comes from the pager width, so a
        // pager that is not laid out yet waits for its next layout pass through a one-shot
        // listener.
        timer?.cancel()
        if (binding.promosViewPager.visibility == View.VISIBLE) {
            if (ViewCompat.isLaidOut(binding.promosViewPager) && !binding.promosViewPager.isLayoutRequested) {
                val promosMotion = SharedPreferencesManager(this).promosMotion
                if (promosMotion > 0) {
                    val motionInterval = SharedPreferencesManager(this).motionInterval
                    // A zero or negative promosMotion turns auto-scroll off. For example,
                    // motionInterval 4 and promosMotion 0.6 give a tick every 4,000 ms and a drag
                    // of 600 ms.
                    timer = animatePagerTransition(binding.promosViewPager, (motionInterval * 1000).toLong(), promosMotion * 1000)
                }
            } else {
                binding.promosViewPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself first, so the timer is not created again on
                        // every later layout change.
                        view.removeOnLayoutChangeListener(this)
                        val promosMotion = SharedPreferencesManager(this@MainActivity).promosMotion
                        if (promosMotion > 0) {
                            val motionInterval = SharedPreferencesManager(this@MainActivity).motionInterval
                            timer = animatePagerTransition(binding.promosViewPager, (motionInterval * 1000).toLong(), promosMotion * 1000)
                        }
                    }
                })
            }
        } else {
            if (ViewCompat.isLaidOut(binding.promosViewPagerBottom) && !binding.promosViewPagerBottom.isLayoutRequested) {
                val promosMotion = SharedPreferencesManager(this).promosMotion
                if (promosMotion > 0) {
                    val motionInterval = SharedPreferencesManager(this).motionInterval
                    timer = animatePagerTransition(binding.promosViewPagerBottom, (motionInterval * 1000).toLong(), promosMotion * 1000)
                }
            } else {
                binding.promosViewPagerBottom.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        val promosMotion = SharedPreferencesManager(this@MainActivity).promosMotion
                        if (promosMotion > 0) {
                            val motionInterval = SharedPreferencesManager(this@MainActivity).motionInterval
                            timer = animatePagerTransition(binding.promosViewPagerBottom, (motionInterval * 1000).toLong(), promosMotion * 1000)
                        }
                    }
                })
            }
        }
    }

    /**
     * Fixed promos get a new PromosAdapter backed by the activity's fragment manager, and their
     * pager is made visible. Each productsData delivery fills at most one pager.
     */
    private fun addFixedPromos(promos: ArrayList<Promo>, isBottom: Boolean) {
        if (!isBottom) {
            binding.promosViewPager.adapter = PromosAdapter(promos, supportFragmentManager)
            binding.promosViewPager.visibility = View.VISIBLE
        } else {
            binding.promosViewPagerBottom.adapter = PromosAdapter(promos, supportFragmentManager)
            binding.promosViewPagerBottom.visibility = View.VISIBLE
        }
    }

    /**
     * Returns null, meaning no timer, when the pager has no adapter or no pages. Otherwise a
     * non-daemon Timer fires first after interval ms and then every interval ms. Each tick hops to
     * the UI thread and skips while the previous drag is still running.
     */
    private fun animatePagerTransition(viewPager: ViewPager, interval: Long, duration: Float): Timer? {
        return viewPager.adapter?.let {
            if (it.count > 0) {
                Timer(false).apply {
                    scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            runOnUiThread {
                                // Drag to the next promo, or go back to the first one after the last
                                if (pagerAnimation?.isRunning == true) {
                                    return@runOnUiThread
                                }
                                // The page count is read at each tick. Before the last page the
                                // pager drags one page forward; on the last page it scrolls
                                // smoothly back to page 0. With 3 pages, successive ticks move 0
                                // to 1, 1 to 2 and 2 to 0.
                                val lastIndex = (viewPager.adapter?.count ?: 0) - 1
                                if (viewPager.currentItem < lastIndex) {
                                    pagerAnimation = getPagerTransitionAnimation(viewPager, duration, true).apply {
                                        start()
                                    }
                                } else {
                                    viewPager.setCurrentItem(0, true)
                                }
                            }
                        }
                    }, interval, interval)
                }
            } else {
                null
            }
        }
    }

    /**
     * Animates a fake drag across the pager's width minus its padding and one more pixel. Each
     * update drags by the change since the previous value, negated when moving forward, so the
     * content slides left toward the next page. For example, a width of 1080 with 24 px padding on
     * each side animates 0 to 1031, and a frame moving from 300 to 340 drags by -40.
     */
    internal fun getPagerTransitionAnimation(viewPager: ViewPager, duration: Float, forward: Boolean): Animator {
        var oldDragPosition = 0
        return ValueAnimator.ofInt(0, viewPager.width - (viewPager.paddingStart + viewPager.paddingEnd) - 1).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    viewPager.beginFakeDrag()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // No fake drag is in progress when beginFakeDrag was refused (the user drags).
                    if (viewPager.isFakeDragging) viewPager.endFakeDrag()
                }
            })
            addUpdateListener {
                // Frames where fakeDragBy throws are dropped, so the animation still runs to its
                // end and onAnimationEnd still ends any drag in progress.
                try {
                    val dragPosition = it.animatedValue as Int
                    val dragOffset = dragPosition - oldDragPosition
                    oldDragPosition = dragPosition
                    viewPager.fakeDragBy((if (forward) { -1 } else { 1 }) * dragOffset.toFloat())
                } catch (exception: Exception) {
                    // Nothing
                }
            }
            // The caller's Float milliseconds are truncated, so 600.9f becomes 600.
            setDuration(duration.toLong())
        }
    }

    /**
     * Starts AppsFlyer with the development key string and a conversion listener, then asks
     * Firebase Dynamic Links about the current intent, and either source may call handleDeepLink.
     * Here the notification chain continues only through Firebase: a success without a link calls
     * checkForNotification.
     */
    private fun checkForDeepLink() {

        val devKey = getString(R.string.apps_flyer_development_key)
        val appsListener = object : AppsFlyerConversionListener {
            override fun onAppOpenAttribution(conversionData: MutableMap<String, String>?) {
                Log.i("LOG_TAG", "[onAppOpenAttribution]")
                // Every af_dp entry of an app-open attribution is handled as a deep link; other
                // keys are only logged.
                conversionData?.map {
                    Log.d("printstudio", "${it.key} : ${it.value}")
                    if (it.key.equals("af_dp")) {
                        handleDeepLink(it.value)
                    }
                }

            }

            override fun onAttributionFailure(errorMessage: String?) {
                Log.e("LOG_TAG", "[onAttributionFailure] $errorMessage")
            }

            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
                Log.i("LOG_TAG", "[onInstallConversionDataLoaded]")
                conversionData?.map {

                    Log.i("printstudio", "${it.key} : ${it.value}")
                    // Conversion data counts only on a first launch, when is_first_launch equals
                    // the String "true". In that case the af_dp entry is handled as a deep link.
                    val isFirst = conversionData["is_first_launch"] == "true"
                    if (isFirst) {
                        Log.d("LOG_TAG", conversionData["af_dp"].toString())
                        if (it.key.equals("af_dp")) {
                            handleDeepLink(it.value as String)
                        }
                    }
                }

            }

            override fun onConversionDataFail(errorMessage: String?) {
                Log.e("LOG_TAG", "[onAttributionFailure] $errorMessage")
            }
        }
        AppsFlyerLib.getInstance().init(devKey, appsListener, applicationContext)
        AppsFlyerLib.getInstance().setDebugLog(true)
        AppsFlyerLib.getInstance().start(this)

        // The success listener is bound to this activity, so Play Services drops it when the
        // activity stops.
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->

                val deepLink: Uri? = pendingDynamicLinkData?.link
                if (deepLink != null) {
                    handleDeepLink(deepLink.toString())
                } else {
                    checkForNotification()
                }

            }


    }

    /**
     * Maps a link to screens by substring match against string-array resources, checked in a fixed
     * order where the first matching group wins. The returns inside forEach are non-local, so they
     * leave handleDeepLink itself. A group first opens its category screen, then opens product
     * info for a fixed code on top if a more specific array also matches. When no specific array
     * matches, only the category screen stays open. For example, a link matching
     * deep_link_calendars and deep_link_calendar_a4 opens CALENDARIOS, then product 2055N.
     */
    private fun handleDeepLink(linkPath: String) {
        resources.getStringArray(R.array.deep_link_calendars).forEach {
            if (linkPath.contains(it)) {
                showProductCategory("CALENDARIOS")
                resources.getStringArray(R.array.deep_link_calendar_a3).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("2054N")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_calendar_desktop).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("2052H")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_calendar_a4).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("2055N")
                        return
                    }
                }
                return
            }
        }
        // Wall decoration, gifts, albums and photo books follow the calendar pattern, each with
        // its own category code and product arrays checked in order. Within a group, the first
        // product array with a hit decides.
        resources.getStringArray(R.array.deep_link_walldeco).forEach {
            if (linkPath.contains(it)) {
                showProductCategory("FOTODECORACION")
                resources.getStringArray(R.array.deep_link_canvas).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("427")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_smart_deco_landscape).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("CM302042")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_smart_deco_square).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("CM202042")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_tiles).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("PTD00N")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_brushed_aluminum).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("PBD00N")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_aluminum).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("PLD00N")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_forex).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("PFD00N")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_methacrylate).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("PMD00N")
                        return
                    }
                }
                return
            }
        }
        resources.getStringArray(R.array.deep_link_gifts).forEach {
            if (linkPath.contains(it)) {
                showProductCategory("REGALOS")
                resources.getStringArray(R.array.deep_link_magnets).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("MGSM")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_cushions).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("CUSHION")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_masks).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("MSK0")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_puzzle).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("UZB")
                        return
                    }
                }
                return
            }
        }
        resources.getStringArray(R.array.deep_link_albums).forEach {
            if (linkPath.contains(it)) {
                showProductCategory("AD")
                resources.getStringArray(R.array.deep_link_album_vertical).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("ADCO")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_album_maxi).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("ADSO")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_album_landscape).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("ADLO")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_smart_album_landscape).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("ADMO")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_smart_album_square).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("ADEO")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_album_22x22).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("ADPO")
                        return
                    }
                }
                return
            }
        }
        // Prints skip the category step and open product info for FMA directly.
        resources.getStringArray(R.array.deep_link_prints).forEach {
            if (linkPath.contains(it)) {
                showProductInfo("FMA")
                return
            }
        }
        resources.getStringArray(R.array.deep_link_photo_books).forEach {
            if (linkPath.contains(it)) {
                showProductCategory("LF")
                resources.getStringArray(R.array.deep_link_photo_book_landscape).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("LFAO")
                        return
                    }
                }
                resources.getStringArray(R.array.deep_link_photo_book_vertical).forEach {
                    if (linkPath.contains(it)) {
                        showProductInfo("LFCO")
                        return
                    }
                }
                return
            }
        }
        // A my-orders link clicks the drawer's orders button only while it is visible, meaning an
        // orders URL is known. The link is consumed either way.
        resources.getStringArray(R.array.deep_link_my_orders).forEach {
            if (linkPath.contains(it)) {
                if (binding.ordersButton.visibility == View.VISIBLE) {
                    binding.ordersButton.performClick()
                }
                return
            }
        }
        // A basket link taps the cart button, which runs the same reset and tracking as a real
        // tap.
        resources.getStringArray(R.array.basket).forEach {
            if (linkPath.contains(it)) {
                binding.cartConstraint.performClick()
                return
            }
        }
        // Links that match no array are compared with the deeplinks field of the loaded
        // categories. The first category whose value occurs in the link opens. The first
        // subcategory whose value occurs opens product info and ends the handling. Only this last
        // step can fall through, so checkForNotification runs when products are not loaded, no
        // category matched, or a category matched without a subcategory.
        viewModel.productsData.value?.let { products ->
            products.filterIsInstance<ProductCategory>().firstOrNull {
                it.deeplinks?.let { deepLink ->
                    linkPath.contains(deepLink)
                } ?: false
            }?.let { productCategory ->
                showProductCategory(productCategory.code)
                productCategory.subcategories.firstOrNull {
                    it.deeplinks?.let { deepLink ->
                        linkPath.contains(deepLink)
                    } ?: false
                }?.let { productSubcategory ->
                    showProductInfo(productSubcategory.code)
                    return
                }
            }
        }
        checkForNotification()
    }

    /**
     * Opens the category screen only when the view model knows the code and finds at least one
     * subcategory product for it; otherwise nothing happens.
     */
    private fun showProductCategory(categoryCode: String) {
        viewModel.findProductCategory(categoryCode)?.let { productCategory ->
            val subcategoriesProducts = viewModel.getSubcategoriesProducts(productCategory.code)
            if (subcategoriesProducts.isNotEmpty()) {
                Navigator.startCategoryActivity(this, productCategory, subcategoriesProducts)
            }
        }
    }

    /**
     * The same code is used to find both the category and its product, so both lookups must
     * succeed for the screen to open.
     */
    private fun showProductInfo(productCode: String) {
        viewModel.findProductCategory(productCode)?.let { productCategory ->
            viewModel.getCategoryProduct(productCode)?.let { categoryProduct ->
                Navigator.startProductInfoActivity(this, productCategory, categoryProduct)
            }
        }
    }

    /**
     * First step of the chain notification, then news, then existing project. The flag stays set
     * while a request is out and is cleared by the notification observer. Before the stored next
     * timestamp no request is made and the chain moves straight on to news. For example, if the
     * last notification came at T, requests resume from T + 86,400,000 ms.
     */
    private fun checkForNotification() {
        if (showingNotification) {
            return
        }
        showingNotification = true

        if (Date().time >= SharedPreferencesManager(this).webNotificationNextTimestamp) {
            viewModel.requestWebNotificationData()
        } else {
            showingNotification = false
            checkForNews()
        }
    }

    /**
     * Skips to the existing-project check when a news request is pending or news was already
     * shown. Otherwise it marks news as pending and asks the view model, whose answer arrives in
     * the news observer.
     */
    internal fun checkForNews() {
        if (showingNews || SharedPreferencesManager(this).webNewsAlreadyShown) {
            checkForExistingProduct()
        } else {
            showingNews = true
            viewModel.requestWebNewsData()
        }
    }

    /**
     * Items with a url become a WebProduct carrying that url, and the others become a plain
     * DynamicProductExtended. Both copy code, products, adorners, card and helper. A null list
     * gives an empty list.
     */
    private fun convertDynamicProductsToExtended(dynamicList: List<DynamicProduct>?): ArrayList<DynamicProductExtended> {
        val extendedList = ArrayList<DynamicProductExtended>()
        dynamicList?.forEach { item ->
            val extendedProduct = if (item.url != null) {
                WebProduct().apply {
                    url = item.url
                }
            } else {
                DynamicProductExtended()
            }
            extendedProduct.apply {
                code = item.code
                products = item.products
                adorners = item.adorners
                card = item.card
                helper = item.helper
            }
            extendedList.add(extendedProduct)
        }
        return extendedList
    }

    /**
     * Last step of the chain. checkAlbumPhotoBookInCart runs on every call, even when no dialog
     * follows. The dialog is offered only when the view model has an existing product and only
     * once per activity instance.
     */
    internal fun checkForExistingProduct() {
        val existingProduct = viewModel.getExistingProduct()
        viewModel.checkAlbumPhotoBookInCart()
        if (showingExistingProduct || existingProduct == null) {
            return
        }
        showingExistingProduct = true

        // The project returned by checkExistingProduct becomes currentProduct before any dialog,
        // so screens opened from the dialog can read it.
        val product = viewModel.checkExistingProduct(this)
        SharedPreferencesManager(this).apply {
            currentProduct = product
        }

        // A PrintsPack with no photos is deleted silently instead of being offered for resuming.
        if (product is PrintsPack && product.photos.isEmpty()) {
            viewModel.deleteExistingProduct(product)
            return
        }

        // The accept button is labeled clear and deletes the project. The cancel button is labeled
        // resume: albums and photo books resume through the terms screen, and other products
        // through an ExistingProductListener's accept action. show is skipped while the activity
        // is finishing.
        MessageDialog(this).apply {
            setCancelable(false)
            setValues(
                title = getString(R.string.existing_project_title),
                message = null,
                messageResourceId = R.string.existing_project_message,
                imageUrl = null,
                cancelText = getString(R.string.resume),
                acceptText = getString(R.string.clear)
            )
            listener = object : MessageDialog.Listener {

                override fun acceptButtonClicked() {
                    product?.let { viewModel.deleteExistingProduct(it) }
                }

                override fun cancelButtonClicked() {
                    if (product is Album || product is PhotoBook) {
                        Navigator.startTermsActivity(this@MainActivity, true, product)
                    } else {
                        ExistingProductListener(product, this@MainActivity).acceptButtonClicked()
                    }
                }

            }

            if (!isFinishing) {
                show()
            }
        }
    }

    /**
     * Handles a promo tap. Without a url, the promo's productCategoryCode is looked up among
     * top-level categories first, then among every category's subcategories, where a later
     * parent's match replaces an earlier one. A found category opens product info when a product
     * exists for the code, and otherwise the category screen; nothing opens when no category
     * matches. A promo with a url opens it in the web activity. Every tap is tracked with the
     * promo's image URL as the label.
     */
    fun promoSelected(promo: Promo) {
        SharedPreferencesManager(this).momentId = -1
        if (promo.url.isEmpty()) {
            var productCategory = viewModel.productsData.value?.firstOrNull { dataObject ->
                dataObject is ProductCategory && dataObject.code == promo.productCategoryCode
            } as? ProductCategory
            if (productCategory == null) {
                viewModel.productsData.value?.filterIsInstance<ProductCategory>()?.forEach { pc ->
                    pc.subcategories.firstOrNull { sc ->
                        sc.code == promo.productCategoryCode
                    }?.let { sc ->
                        productCategory = sc
                    }
                }
            }
            productCategory?.let { pc ->
                val categoryProduct = viewModel.getCategoryProduct(promo.productCategoryCode)
                if (categoryProduct != null) {
                    Navigator.startProductInfoActivity(this@MainActivity, pc, categoryProduct)
                } else {
                    showProductCategory(promo.productCategoryCode)
                }
            }
        } else {
            Navigator.startWebActivity(this@MainActivity, promo.url)
        }
        GATrackHelper.gaTrackEvent(
            this,
            GAEnums.GAScreenNames.Home,
            GAEnums.GAPageName.Banner,
            GAEnums.GAEventCategories.Home,
            GAEnums.GAActions.Touch,
            promo.imageUrl
        )
    }

}
