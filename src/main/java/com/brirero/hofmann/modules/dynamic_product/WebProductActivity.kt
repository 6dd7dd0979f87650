/*
 * Opens a WebProduct's page in a WebView under the product's name. createIntent stores the product
 * as a serializable extra, and setUpViews reads it back under the same KEY_PRODUCT, so both must
 * use that key; a missing extra makes the cast throw.
 */
package com.brirero.hofmann.modules.dynamic_product

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.databinding.ActivityWebProductBinding
import com.brirero.hofmann.model.products.dynamic_product.WebProduct

/**
 * Shows the web page of a server-defined product that is designed on the web (its url), under
 * the product's name.
 */
class WebProductActivity : BaseActivity<BaseViewModel, ActivityWebProductBinding>(R.layout.activity_web_product) {

    companion object {
        const val KEY_PRODUCT = "product"

        fun createIntent(context: Context, product: WebProduct): Intent =
            Intent(context, WebProductActivity::class.java).apply {
                putExtra(KEY_PRODUCT, product)
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setUpViews() {
        val product = intent.getSerializableExtra(KEY_PRODUCT) as WebProduct

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)?.apply {
            // mutate gives this drawable its own state, so the tint does not change other uses of
            // ic_back loaded from the same resource.
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }
        binding.titleTextView.text = product.name

        // The page gets JavaScript and DOM storage; the annotation on setUpViews silences the lint
        // warning for the first.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // Links stay inside this WebView; the progress bar hides once a page has loaded.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.INVISIBLE
            }
        }
        // A product with no url loads an empty string instead of passing null.
        binding.webView.loadUrl(product.url ?: "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's back arrow arrives as android.R.id.home and acts like the back key; other
        // items go to the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
