package com.brirero.hofmann.modules.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.databinding.ActivityWebBinding
import com.brirero.hofmann.model.products.Product

/**
 * Shows the terms of use before a saved album or photo book is resumed. Accepting them continues
 * the saved product as ExistingProductListener does: the preview when it has photos, cover edition
 * otherwise. The screen stays below the next one, so a finishToMain result passes through it.
 */
class TermsActivity : BaseActivity<BaseViewModel, ActivityWebBinding>(R.layout.activity_web) {

    companion object {
        const val KEY_EXISTING_PRODUCT = "existing_product"
        const val KEY_PRODUCT = "product"

        fun createIntent(context: Context, existingProduct: Boolean, product: Product): Intent =
            Intent(context, TermsActivity::class.java).apply {
                putExtra(KEY_EXISTING_PRODUCT, existingProduct)
                putExtra(KEY_PRODUCT, product)
            }
    }

    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate() keeps the tint from reaching other users of the same drawable.
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)?.apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.INVISIBLE
            }
        }
        binding.webView.loadUrl(getString(R.string.terms_url))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.accept).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            Menu.FIRST -> accept()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * A saved product continues on its next screen; otherwise the caller gets RESULT_OK.
     */
    private fun accept() {
        val product = intent.getSerializableExtra(KEY_PRODUCT) as Product
        if (!intent.getBooleanExtra(KEY_EXISTING_PRODUCT, false)) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (product.photos.isNotEmpty()) {
            Navigator.startPreviewActivity(this, false, 0)
        } else {
            Navigator.startCoverEditionActivity(this, false, 0)
        }
    }
}
