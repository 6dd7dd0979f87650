package com.brirero.hofmann.modules.product.preview.prints

import androidx.recyclerview.widget.RecyclerView

class DeletePhotoAction(
    private val position: Int,
    private val adapter: PrintsPackActivity.PrintsAdapter,
    private val activity: PrintsPackActivity
) : () -> Unit {

    override fun invoke() {
        // The position is captured when the action is built. NO_POSITION means the row was no
        // longer bound to an item.
        if (position != RecyclerView.NO_POSITION) {
            adapter.notifyItemRemoved(position)
            // Rebinds the items around and after the removed one so their bound positions match
            // the shortened list.
            adapter.notifyItemRangeChanged(maxOf(position - 1, 0), activity.viewModel.printsPack.prints.size)
        } else {
            // the given position is no longer valid,
            // so we just ask the adapter to update itself and all its items
            activity.binding.printsRecyclerView.adapter?.notifyDataSetChanged()
        }
        // Runs on both paths, so the price always reflects the deletion.
        activity.updatePrice()
        activity.trackEvent("delete photo")
    }
}
