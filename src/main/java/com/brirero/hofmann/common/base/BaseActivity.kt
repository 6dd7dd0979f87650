/*
 * Binds a layout with data binding, caps very large font scales and builds the view model from the
 * subclass's first generic type argument before handing it the intent extras and calling
 * setUpViews. It also unwinds a stack of activities back to MainActivity: an activity calls
 * finishToMain to return RESULT_OK carrying a finish flag, a destination, an order-sent flag and a
 * cross-selling flag. Each parent that is not MainActivity re-finishes with the same values in
 * onActivityResult, so the result climbs the stack until MainActivity decides whether to open the
 * shopping cart.
 */
package com.brirero.hofmann.common.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.modules.main.MainActivity
import java.lang.reflect.ParameterizedType

/**
 * Base activity that binds the layout and creates the view model from the type arguments
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewDataBinding>(private val layoutId: Int) : AppCompatActivity() {

    lateinit var viewModel: VM
    lateinit var binding: VB

    open fun adjustFontScale(configuration: Configuration) {
        // Scales above 1.3 are reduced to 1.15 by rewriting the activity's display metrics: with
        // fontScale 1.5 and density 2.0, scaledDensity becomes 1.15 × 2.0 = 2.3.
        if (configuration.fontScale > 1.3) {
            configuration.fontScale = 1.15f

            val metrics = resources.displayMetrics

            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)
            metrics.scaledDensity = configuration.fontScale * metrics.density
            createConfigurationContext(configuration)
        }
    }

    protected abstract fun setUpViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.lifecycleOwner = this

        val resources: Resources = this.resources
        val configuration: Configuration = resources.configuration

        adjustFontScale(configuration)

        // Walk up the hierarchy until the class that declares the generic type arguments
        var parentClass = this::class.java
        // Stops at the first class whose superclass carries type arguments, so subclasses of a
        // concrete BaseActivity subtype still resolve the view model type.
        while (parentClass.genericSuperclass !is ParameterizedType) {
            parentClass = parentClass.superclass as Class<BaseActivity<VM, VB>>
        }
        val type: ParameterizedType = parentClass.genericSuperclass as ParameterizedType
        // Must run before initData and setUpViews, which both use the lateinit viewModel.
        viewModel = ViewModelProvider(this).get(type.actualTypeArguments[0] as Class<VM>)

        setContentView(binding.root)

        // initData is skipped entirely when the launching intent has no extras.
        intent.extras?.let {
            viewModel.initData(it)
        }

        setUpViews()
    }

    open fun showError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * The enum itself travels in the "destination" extra (Serializable), the form every reader
     * casts it back to. Each value must stay unique.
     */
    enum class Destination(val value: Int){
        MAIN(0),
        ALBUM_SELECTION(1),
        COVER_EDITION(2),
        PREVIEW(3),
        PRINTS(4),
        TILES(5),
        SHAPED_MAGNET(6),
        CART(7),
        AUTOMATIC_CONFIG(8),
        CLIPART_SELECTION(9);

        companion object {
            /**
             * Any unknown value falls back to MAIN instead of throwing.
             */
            fun fromValue(value: Int): Destination = values().find { it.value == value } ?: MAIN
        }
    }

    /**
     * Both finishing here and the relaying in onActivityResult depend on the parent having started
     * this activity for a result.
     */
    protected fun finishToMain(
        destination: Destination = Destination.MAIN,
        orderSent: Boolean = false,
        isCrossSellingProduct: Boolean = false
    ) {
        val intent: Intent = Intent()
        intent.putExtra(KEY_FINISH_TO_MAIN, true)
        intent.putExtra(KEY_DESTINATION, destination)
        intent.putExtra(KEY_ORDER_SENT, orderSent)
        intent.putExtra(KEY_CROSS_SELLING, isCrossSellingProduct)
        this.setResult(RESULT_OK, intent)
        this.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == RESULT_OK && intent != null && intent.getBooleanExtra(KEY_FINISH_TO_MAIN, false)) {

            // A missing extra or one of another type becomes MAIN.
            val destination: Destination = intent.getSerializableExtra(KEY_DESTINATION) as? Destination ?: Destination.MAIN

            // MainActivity ends the chain. Only CART triggers navigation from here; a cross-selling
            // product's CART comes through the cart, which opens itself again for it.
            if (this is MainActivity) {
                // A cross-selling result is ignored here even when its destination is CART.
                if (destination == Destination.CART && !intent.getBooleanExtra(KEY_CROSS_SELLING, false)) {
                    Navigator.startShoppingCartActivity(this)
                }
            } else {
                // Keeps the cross-selling flag set while relaying, so MainActivity can still tell
                // a cross-selling CART from a plain one.
                if (intent.getBooleanExtra(KEY_CROSS_SELLING, false)) {
                    finishToMain(destination, intent.getBooleanExtra(
                        KEY_ORDER_SENT, false), true)
                } else {
                    finishToMain(destination, intent.getBooleanExtra(
                        KEY_ORDER_SENT, false))
                }
            }
        }

        // Runs for every result, including the relayed ones, so the platform's handling is not
        // skipped.
        super.onActivityResult(requestCode, resultCode, intent)
    }

    companion object {
        private const val KEY_FINISH_TO_MAIN: String = "finish_to_main"
        const val KEY_DESTINATION: String = "destination"
        const val KEY_ORDER_SENT: String = "order_sent"
        const val KEY_CROSS_SELLING: String = "cross_selling"
    }
}
