/*
 * Callback that asks the list to rebind one print cell, then recomputes the price and logs an
 * "increase units" event.
 */
package com.brirero.hofmann.modules.product.preview.prints

class IncreaseUnitsAction(
    private val activity: PrintsPackActivity,
    private val holder: PrintsPackActivity.PrintsAdapter.PrintViewHolder
) : () -> Unit {

    override fun invoke() {
        activity.binding.printsRecyclerView.adapter?.notifyItemChanged(holder.adapterPosition)
        activity.updatePrice()
        activity.trackEvent("increase units")
    }
}
