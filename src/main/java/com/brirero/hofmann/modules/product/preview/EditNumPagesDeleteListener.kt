/*
 * Trims the preview's product to numPages when the delete-pages dialog is confirmed, then
 * refreshes photos, saves, reprices and notifies the list of the removed rows.
 */
package com.brirero.hofmann.modules.product.preview

import com.brirero.hofmann.databinding.ActivityPreviewBinding
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.modules.product.dialogs.DeletePagesDialog

class EditNumPagesDeleteListener(
    private val activity: PreviewActivity,
    private val currentPages: Int,
    private val numPages: Int
) : DeletePagesDialog.Listener {

    override fun deletePages() {
        // Only StandardAlbum and PhotoBook remove currentPages − numPages pages; any other product
        // skips straight to the refresh and save.
        if (activity.viewModel.product is StandardAlbum) {
            (activity.viewModel.product as StandardAlbum).removePages(
                currentPages - numPages
            )
        } else if (activity.viewModel.product is PhotoBook) {
            (activity.viewModel.product as PhotoBook).removePages(
                currentPages - numPages
            )
        }

        activity.viewModel.updatePhotos()
        activity.viewModel.saveProduct()

        // After repricing, the list is told of the removed rows: 10 pages cut to 6 notifies 4
        // removed rows starting at position 5.
        activity.updatePrice()

        (activity.binding as ActivityPreviewBinding).albumRecyclerView.adapter?.notifyItemRangeRemoved(
            numPages - 1,
            currentPages - numPages
        )
        activity.albumAdapter.currentList
        activity.albumAdapter.itemCount
    }
}
