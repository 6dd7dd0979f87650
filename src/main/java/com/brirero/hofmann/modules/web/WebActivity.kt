/*
 * Shows in a WebView the page whose address the starting intent carries under KEY_URL.
 * createIntent builds that intent, and setUpViews styles the toolbar, enables JavaScript and then
 * loads the address. The toolbar's arrow acts like the back key.
 */
package com.brirero.hofmann.modules.web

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
import com.brirero.hofmann.databinding.ActivityWebBinding

/**
 * Shows one web page (help, terms, privacy, cookies or a promo address) inside the app.
 */
class WebActivity : BaseActivity<BaseViewModel, ActivityWebBinding>(R.layout.activity_web) {

    companion object {
        const val KEY_URL = "url"

        fun createIntent(context: Context, url: String): Intent =
            Intent(context, WebActivity::class.java).apply {
                putExtra(KEY_URL, url)
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        // The toolbar shows no title text, only the back arrow.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // mutate() gives this drawable its own state, so the tint does not change other users of
        // ic_back.
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)?.apply {
            mutate()
            setTint(resources.getColor(R.color.navigation_icons))
        }

        binding.webView.settings.javaScriptEnabled = true
        // Links stay inside this WebView; the progress bar hides once a page has loaded.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.INVISIBLE
            }
        }
        // With no extra, an empty string is passed rather than null.
        binding.webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's navigation arrow; returning true marks the tap as
        // handled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
