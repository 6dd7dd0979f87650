/*
 * Holds the product being configured, taken from the launch bundle, and the automatic info of an
 * Album or PhotoBook. The activity reads both, and when a style is picked it calls setProductStyle
 * and then saveProduct.
 */
package com.brirero.hofmann.modules.product.configuration.automatic.style

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.automatic.AutomaticConfig
import com.brirero.hofmann.model.products.albums.automatic.AutomaticInfo
import com.brirero.hofmann.model.products.albums.automatic.Style
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.SharedPreferencesManager

class AutomaticStyleViewModel(private val application: Application) : BaseViewModel(application) {

    /**
     * Set only by initData; reading it before then throws.
     */
    lateinit var product: Product
    var editing = false
    var automaticInfo: AutomaticInfo? = null
    var isCrossSellingProduct = false

    override fun initData(data: Bundle) {
        editing = data.getBoolean(AutomaticStyleActivity.KEY_EDITING)
        product = data.getSerializable(AutomaticStyleActivity.KEY_PRODUCT) as Product
        isCrossSellingProduct = data.getBoolean(AutomaticStyleActivity.KEY_IS_CROSS_SELLING_PRODUCT)

        // Stays null for any product type other than Album or PhotoBook.
        automaticInfo = when (product) {
            is Album -> (product as Album).automaticInfo
            is PhotoBook -> (product as PhotoBook).automaticInfo
            else -> null
        }
    }

    /**
     * The style's own cover wins, and otherwise the existing cover stays. A fresh AutomaticConfig
     * replaces any earlier one, so only the style carries over. A null automaticInfo, or any other
     * product type, leaves the config unset.
     */
    fun setProductStyle(style: Style) {
        when (product) {
            is Album -> {
                val album = (product as Album)
                album.defaultCover = style.defaultCover ?: album.defaultCover
                album.automaticInfo?.automaticConfig = AutomaticConfig().apply {
                    this.style = style
                }
            }
            is PhotoBook -> {
                val photoBook = (product as PhotoBook)
                photoBook.defaultCover = style.defaultCover ?: photoBook.defaultCover
                photoBook.automaticInfo?.automaticConfig = AutomaticConfig().apply {
                    this.style = style
                }
            }
        }
    }

    fun saveProduct() {
        // If a current product exists, it is overwritten; otherwise the product is stored as the
        // editing product.
        if (SharedPreferencesManager(application).currentProduct != null) { SharedPreferencesManager(application).currentProduct = product }
        else { SharedPreferencesManager(application).editingProduct = product }
    }
}
