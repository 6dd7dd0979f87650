/*
 * Request listener that positions a loaded photo on its faces. When the drawable is ready, it
 * looks up the Photo's face rectangle through a callback. It then centres the faces in the cell's
 * view on the view's message queue.
 */
package com.brirero.hofmann.modules.product.preview.prints

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.Print

class PrintPhotoListenerSecond(
    private val print: Print,
    private val activity: PrintsPackActivity,
    private val holder: PrintsPackActivity.PrintsAdapter.PrintViewHolder
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // The cast below throws for any Print that is not a Photo; the request captured here
        // detects a cell that was rebound before the face lookup answered.
        val request = target?.request
        (print as Photo).getFaceRect(activity, activity.viewModel.printsPack) { faceRect ->
            holder.bindingCellPrint.photoImageView.post {
                // Skipped when the view has since been given another load request.
                if (target?.request !== request) return@post
                // No centring happens when no face rectangle is found.
                faceRect?.centerFacesInPhotoView(holder.bindingCellPrint.photoImageView, resource)
            }
        }
        // False means Glide still sets the drawable on the target.
        return false
    }

    /**
     * Load failures return false, so Glide handles them as usual.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ) = false
}
