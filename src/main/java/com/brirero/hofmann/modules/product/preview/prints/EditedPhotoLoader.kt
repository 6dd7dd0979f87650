/*
 * Blocking loader that decodes an image file into a bitmap sized to a print cell's photo view.
 */
package com.brirero.hofmann.modules.product.preview.prints

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import java.io.File

class EditedPhotoLoader(
    private val activity: PrintsPackActivity,
    private val imageFile: File,
    private val holder: PrintsPackActivity.PrintsAdapter.PrintViewHolder
) : () -> Any? {

    /**
     * The last-modified time is the cache signature, so a rewritten file is decoded again; get()
     * blocks, so call this off the main thread.
     */
    override fun invoke() =
        Glide.with(activity).asBitmap().load(imageFile).signature(ObjectKey(imageFile.lastModified().toString()))
            .submit(holder.bindingCellPrint.photoImageView.width, holder.bindingCellPrint.photoImageView.height).get()
}
