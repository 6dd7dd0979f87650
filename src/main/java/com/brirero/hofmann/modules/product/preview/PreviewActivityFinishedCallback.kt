/*
 * Completes preview loading: on a true result it builds the calendar or album adapter, then, 500
 * ms later via the RecyclerView, enables sorting, hides the loading indicators and reveals the
 * list and order button. A false result does nothing. The help view appears for an Album or
 * PhotoBook only while that type's own flag in SharedPreferencesManager is set, and that flag is
 * cleared right after it is shown.
 */
package com.brirero.hofmann.modules.product.preview

import android.view.View

import com.brirero.hofmann.databinding.ActivityPreviewBinding
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.SharedPreferencesManager

class PreviewActivityFinishedCallback(private val product: Product?,
                                      private val activity: PreviewActivity) : (Boolean) -> Unit {
    override fun invoke(finished: Boolean) {
        if (finished) {
            // Calendar gets its own adapter; every other product, including null, gets the album
            // adapter.
            if (product is Calendar) {
                activity.setUpCalendarAdapter()
            } else {
                activity.setUpAlbumAdapter()
            }

            (activity.binding as ActivityPreviewBinding).albumRecyclerView.postDelayed({
                // Enable the sort MenuItem
                activity.sortMenuItem?.isEnabled = true
                (activity.binding as ActivityPreviewBinding).loadingTextView.visibility =
                    View.INVISIBLE
                (activity.binding as ActivityPreviewBinding).loadingProgressBar.visibility =
                    View.INVISIBLE

                // Have to wait for the adapter to be finished before this is visible
                (activity.binding as ActivityPreviewBinding).albumRecyclerView.visibility =
                    View.VISIBLE
                (activity.binding as ActivityPreviewBinding).orderButton.visibility =
                    View.VISIBLE

                // Show help view if required
                if (SharedPreferencesManager(activity.application).getShowHelpView()
                    && activity.viewModel.product is Album
                ) {
                    activity.showHelpView()
                    SharedPreferencesManager(activity.application).setShowHelpView(
                        false
                    )
                } else if (SharedPreferencesManager(activity.application).getShowHelpViewBook()
                    && activity.viewModel.product is PhotoBook
                ) {
                    // This check runs only when the album branch did not, so at most one help view
                    // shows per load.
                    activity.showHelpView()
                    SharedPreferencesManager(activity.application).setShowHelpViewBook(
                        false
                    )
                }
            }, 500)
        }
    }
}
