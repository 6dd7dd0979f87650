/*
 * Shows a title-less dialog that explains, in one sentence built from string and plural resources,
 * how an album's photo count stands against its current photo cap and the page step below it. Each
 * constructor inflates the layout and wires the continue button, which only dismisses. Callers
 * must call setValues after construction, because the description stays empty until then.
 */
package com.brirero.hofmann.modules.photos

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import com.brirero.hofmann.R
import com.brirero.hofmann.databinding.DialogAlbumPagesBinding
import com.brirero.hofmann.model.products.albums.StandardAlbum

class AlbumPagesDialog: Dialog {

    private lateinit var binding: DialogAlbumPagesBinding

    constructor(context: Context): super(context) {

        // The window feature must be requested before setContentView, or Android throws; the same
        // order is kept in every constructor.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogAlbumPagesBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        initViews()
    }

    constructor(context: Context, themeResId: Int): super(context, themeResId) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogAlbumPagesBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        initViews()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener): super(context, cancelable, cancelListener) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogAlbumPagesBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        initViews()
    }

    private fun initViews() {

        binding.continueButton.setOnClickListener {

            dismiss()
        }
    }

    //Set values:

    fun setValues(album: StandardAlbum) {

        // Photos still missing to reach the cap: with a cap of 40 and 35 photos this is 5.
        val photosToCap = album.getCurrentPhotosCap(context) - album.photos.size
        // Equals the photo count minus the previous cap (cap minus interval): with interval 10, 10
        // - 5 = 5 photos past the cap of 30.
        val nextCapPhotos = album.getPagesInterval(context) - photosToCap

        val status1 = context.getString(R.string.pages_status_1)
        val photosCount1 = context.resources.getQuantityString(R.plurals.photo_count, photosToCap, photosToCap)
        val status2 = context.getString(R.string.pages_status_2, album.getCurrentPhotosCap(context))
        val photosCount2 = context.resources.getQuantityString(R.plurals.photo_count, nextCapPhotos, nextCapPhotos)
        // The previous cap, 40 - 10 = 30 in the example above.
        val status3 = context.getString(R.string.pages_status_3, album.getCurrentPhotosCap(context) - album.getPagesInterval(context))

        // The five parts are joined with single spaces in this fixed order, so the resource
        // strings must read correctly as one sentence.
        val fullText = status1 + " " + photosCount1 + " " + status2 + " " + photosCount2 + " " + status3
        binding.descriptionTextView.setText(fullText)
    }
}
