package com.brirero.hofmann.modules.product.preview

import android.view.View
import android.view.ViewGroup
import com.brirero.hofmann.host.AppHost

/** Clicks the first photo slot that the layout with this id draws (slots have no ids of their own). */
internal fun AppHost.slot(id: String) {
    val layout = find(top().window.decorView) { v -> v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == id }
    (layout as ViewGroup).getChildAt(0).performClick()
    settle()
}
