/*
 * Sends the user back into editing a saved product when the dialog's accept button is pressed, or
 * deletes that product on cancel. The accept handler picks a screen from the product's runtime
 * type and opens it through Navigator, with the main activity as the starting context. A null
 * product, or a type with no branch, matches nothing, so no screen opens. Cancel passes the
 * product to the activity's view model for deletion.
 */
package com.brirero.hofmann.modules.main

import android.os.SystemClock
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.model.products.Aluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.modules.order.MessageDialog

/**
 * Listener for actions related to a saved product.
 * @param existingProduct Saved product.
 * @param activity Main activity, which is in in charge of taking the approprate action for that saved product.
 */
internal class ExistingProductListener(
    private val existingProduct: Product?,
    private val activity: MainActivity
) : MessageDialog.Listener {

    /**
     * Continues working with the product.
     */
    override fun acceptButtonClicked() {
        // Kotlin tests the branches in order, so a product that matches more than one listed type
        // takes the first branch.
        when (existingProduct) {
            is Album -> if (existingProduct.photos.isNotEmpty()) {
                // An album that already holds photos reopens in preview. An empty one goes back to
                // cover editing.
                Navigator.startPreviewActivity(activity, false, 0)
            } else {
                Navigator.startCoverEditionActivity(activity, false, 0)
            }

            is PhotoBook -> if (existingProduct.photos.isNotEmpty()) {
                // Photo books follow the same rule as albums: photos present means preview, no
                // photos means cover editing.
                Navigator.startPreviewActivity(activity, false, 0)
            } else {
                Navigator.startCoverEditionActivity(activity, false, 0)
            }

            is Calendar -> Navigator.startCalendarConfigurationActivity(activity, existingProduct, true)

            is PrintsPack -> Navigator.startPrintsPackActivity(activity, existingProduct, true)

            is SmartDeco -> Navigator.startPhotosStyleActivity(activity, existingProduct, true)

            is Canvas -> Navigator.startCanvasActivity(
                activity,
                existingProduct
            )

            is Aluminum -> Navigator.startAluminumActivity(
                activity,
                existingProduct
            )

            is Methacrylate -> Navigator.startMethacrylateActivity(
                activity,
                existingProduct
            )

            is Forex -> Navigator.startForexActivity(
                activity,
                existingProduct
            )

            is Tiles -> if (SystemClock.elapsedRealtime() - activity.lastClickTime > 1000) {
                // Tiles navigate only if more than 1000 ms have passed since the activity's last
                // recorded click. For example, a last click at 5000 and now 5600 gives 600, so the
                // tap is ignored. The time is stored before navigating, so another tap within the
                // next second is dropped.
                activity.lastClickTime = SystemClock.elapsedRealtime()
                Navigator.startAlbumSelectionActivity(activity, null, null, false, true)
            }

            is SquareMagnet -> Navigator.startSquareMagnetActivity(
                activity,
                existingProduct
            )

            is ShapedMagnet -> if (existingProduct.photos.size == existingProduct.getMinPhotosCount(activity)) {
                // A shaped magnet opens its editor only when its photo count equals the minimum
                // from getMinPhotosCount. Any other count, fewer or more, sends the user to album
                // selection instead.
                Navigator.startShapedMagnetActivity(activity, existingProduct)
            } else {
                Navigator.startAlbumSelectionActivity(activity, null, null, false, true)
            }

            is Cushion -> Navigator.startSidesSelectionActivity(activity, existingProduct, true)

            is Mask -> Navigator.startMaskActivity(
                activity,
                existingProduct
            )

            is Puzzle -> Navigator.startPuzzleActivity(
                activity,
                existingProduct
            )

            is DynamicProductExtended -> Navigator.startDynamicProductActivity(
                activity,
                existingProduct
            )
        }
    }

    /**
     * Deletes the product.
     */
    override fun cancelButtonClicked() {
        // With a null product nothing is deleted. Otherwise the view model removes the saved
        // product.
        existingProduct?.let {
            activity.viewModel.deleteExistingProduct(it)
        }
    }
}
