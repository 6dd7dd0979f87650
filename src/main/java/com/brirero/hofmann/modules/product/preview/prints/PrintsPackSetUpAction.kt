/*
 * Fills PrintsPackActivity's prints list from its view model's prints pack, then after a 500 ms
 * delay hides the loading text and spinner and shows the list and order button. Being a
 * Function0<Unit>, it can be run as a plain no-argument function.
 */
package com.brirero.hofmann.modules.product.preview.prints

import android.view.View
import com.brirero.hofmann.databinding.ActivityPrintsPackBinding
import kotlin.jvm.functions.Function0

internal class PrintsPackSetUpAction(val activity: PrintsPackActivity) : Function0<Unit> {
    override fun invoke() {
        //setUpPrints
        activity.binding.printsRecyclerView.adapter = activity.PrintsAdapter()
        (activity.binding.printsRecyclerView.adapter as PrintsPackActivity.PrintsAdapter).submitList(activity.viewModel.printsPack.prints)

        // Show the prints once the list has had time to lay out
        activity.binding.printsRecyclerView.postDelayed({
            // This runs later on the main thread through the view's message queue.
            // notifyDataSetChanged runs after the list becomes visible, so every cell is bound
            // again.
            activity.binding.loadingTextView.visibility = View.INVISIBLE
            activity.binding.loadingProgressBar.visibility = View.INVISIBLE
            activity.binding.printsRecyclerView.visibility = View.VISIBLE
            activity.binding.orderButton.visibility = View.VISIBLE
            (activity.binding.printsRecyclerView.adapter as PrintsPackActivity.PrintsAdapter).notifyDataSetChanged()
        }, 500)
    }
}
