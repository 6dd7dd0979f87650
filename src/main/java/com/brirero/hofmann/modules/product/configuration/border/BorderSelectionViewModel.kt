/*
 * Holds the photo book and editing flag for the border screen. It applies the chosen border and
 * writes the book to shared preferences.
 */
package com.brirero.hofmann.modules.product.configuration.border

import android.app.Application
import android.os.Bundle

import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.SharedPreferencesManager

class BorderSelectionViewModel (application : Application) : BaseViewModel(application) {

    private lateinit var photoBook : PhotoBook
    var editing = false

    override fun initData(data: Bundle) {
        editing = data.getBoolean(BorderSelectionActivity.KEY_EDITING)
        photoBook = data.getSerializable(BorderSelectionActivity.KEY_PHOTO_BOOK) as PhotoBook
    }

    fun borderSelected(border: PhotoBook.Border){
        // Changing the border clears edits on every cover and page photo. Picking the same border
        // keeps them. Cover entries may be null, page entries may not.
        if(photoBook.border != border){
            photoBook.coverPhotos.forEach { it?.clearEditionData() }
            photoBook.photos.forEach { it.clearEditionData() }
        }
        photoBook.border = border

        updateProduct()
    }

    fun updateProduct() {
        // When editing, the book replaces the current product if one is stored, and otherwise goes
        // to the editing slot. When not editing, it always becomes the current product.
        if(editing == true){
            if(SharedPreferencesManager(getApplication<Application>()).getCurrentProduct() != null){
                SharedPreferencesManager(getApplication<Application>()).setCurrentProduct(photoBook)
            } else {
                SharedPreferencesManager(getApplication<Application>()).setEditingProduct(photoBook)
            }
        } else {
            SharedPreferencesManager(getApplication<Application>()).setCurrentProduct(photoBook)
        }
    }
}
