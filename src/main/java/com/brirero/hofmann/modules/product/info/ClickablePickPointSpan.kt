/*
 * Makes a span of text open its URL with whatever app handles ACTION_VIEW, launched from the given
 * ProductInfoActivity.
 */
package com.brirero.hofmann.modules.product.info

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

class ClickablePickPointSpan(private val url: String, private val activity: ProductInfoActivity)
    : ClickableSpan() {

    override fun onClick(view: View) {
        view.cancelPendingInputEvents()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this.url))

        this.activity.startActivity(intent)
    }

}
