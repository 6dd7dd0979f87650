/*
 * Holds the album and the editing flag for the pages selection screen and applies a chosen page
 * count to the album. initData must run before pagesCountSelected, because album is lateinit. The
 * choice trims surplus pages and saves the album through SharedPreferencesManager.
 */
package com.brirero.hofmann.modules.product.configuration.pages

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.repositories.SharedPreferencesManager

class PagesSelectionViewModel(private val application: Application) : BaseViewModel(application) {

    lateinit var album: SmartAlbum
    var editing: Boolean = false

    override fun initData(data: Bundle) {
        editing = data.getBoolean(PagesSelectionActivity.KEY_EDITING)
        album = data.getSerializable(PagesSelectionActivity.KEY_ALBUM) as SmartAlbum
    }

    fun pagesCountSelected(pagesCount: SmartAlbum.PagesCount) {
        // Drops pages from the end until they fit. For example, going from 48 pages to 36 removes
        // the last 12, while a larger count leaves the pages untouched.
        while (album.pages.size > pagesCount.count) {
            album.pages.removeAt(album.pages.size - 1)
        }
        album.pagesCount = pagesCount
        // When editing, the album replaces currentProduct if one is stored and otherwise goes to
        // editingProduct.
        if (editing) {
            if (SharedPreferencesManager(application).currentProduct != null) {
                SharedPreferencesManager(application).currentProduct = album
            } else {
                SharedPreferencesManager(application).editingProduct = album
            }
        } else {
            SharedPreferencesManager(application).currentProduct = album
        }
    }
}
