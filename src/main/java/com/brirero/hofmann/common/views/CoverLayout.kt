/*
 * Sizes a cover preview to a product's cover proportions and fills it with photo slots and a
 * title, scaling design units to pixels. The caller must follow an order. setCoverMeasures stores
 * the measures and resizes the view. applyCoverDesign, run once that size has been laid out,
 * rebuilds the inner views. updatePhotos and updateCoverTitle then fill those views by walking the
 * children. All generated views live inside one inner RelativeLayout, so a redesign clears only
 * that layer. The flag includesBackCover is read by both sizing methods, so it must be set before
 * either runs.
 */
package com.brirero.hofmann.common.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import java.io.File
import kotlin.math.roundToInt

/**
 * The outer layout's only direct child is the inner layout; its own size comes from
 * setCoverMeasures.
 */
class CoverLayout : RelativeLayout {

    /**
     * When true, the width left after removing the spine is halved so that only one cover face is
     * laid out; changing it after setCoverMeasures or applyCoverDesign has no effect until they
     * run again.
     */
    var includesBackCover = false
    var editionEnabled = false
    /**
     * Receives the position, within coverDesign.photosMeasures, of the photo slot that was tapped.
     */
    var onImageClickedListener: OnImageClickedListener? = null

    /**
     * Null until setCoverMeasures runs; while null, applyCoverDesign only clears the inner views
     * and adds nothing.
     */
    private var coverMeasures: Product.CoverMeasures? = null

    /**
     * Each constructor creates the same full-size inner layout and adds it as the only child, so
     * removeAllViews in applyCoverDesign never removes this container.
     */
    constructor(context: Context) : super(context) {
        innerLayout = RelativeLayout(context)
        innerLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this.addView(innerLayout)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        innerLayout = RelativeLayout(context)
        innerLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this.addView(innerLayout)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        innerLayout = RelativeLayout(context)
        innerLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this.addView(innerLayout)
    }

    /**
     * Assigned in every constructor before any other method can run.
     */
    private lateinit var innerLayout: RelativeLayout

    /**
     * Requires this view's layoutParams to already be ConstraintLayout.LayoutParams, otherwise the
     * cast fails; if neither sheetMeasures nor both max sizes are given, only the measures are
     * stored and the size stays as it was.
     */
    fun setCoverMeasures(coverMeasures: Product.CoverMeasures, sheetMeasures: Product.SheetMeasures? = null, maxContainerWidth: Double? = null, maxContainerHeight: Double? = null) {

        this.coverMeasures = coverMeasures

        // Face width in design units, e.g. width 620 with spine 20 gives 600, or 300 when the back
        // cover is included.
        var coverWidth = coverMeasures.width - coverMeasures.spineWidth
        if (includesBackCover) coverWidth /= 2f

        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams

        if (sheetMeasures != null) {
            // Height scales the sheet_view_height dimension by cover height over sheet height,
            // e.g. cover 300, sheet 600, dimension 400px gives 200px; width then keeps the face
            // ratio, e.g. 300 * 200 / 300 = 200px.
            val resize = (coverMeasures.height.toDouble() * context.resources.getDimension(R.dimen.sheet_view_height) / sheetMeasures.height)
            layoutParams.height = resize.toInt()
            layoutParams.width = (coverWidth * layoutParams.height / coverMeasures.height).toInt()
        } else if (maxContainerWidth != null && maxContainerHeight != null) {

            // Height the cover would have at the full max width, e.g. face 300 wide and 400 high
            // with max width 600 gives 800; with max height 500 the height limit wins, giving
            // 375x500, otherwise the result is 600x800.
            val maxContainerHeightProportionate = (coverMeasures.height.toDouble() * maxContainerWidth) / coverWidth
            if (maxContainerHeightProportionate > maxContainerHeight) {
                // Limit by height
                layoutParams.width = ((maxContainerHeight * coverWidth) / coverMeasures.height).toInt()
                layoutParams.height = maxContainerHeight.toInt()
            } else {
                // limit by width
                layoutParams.width = maxContainerWidth.toInt()
                layoutParams.height = maxContainerHeightProportionate.toInt()
            }
        }

        // The fields were changed in place, so the params are reassigned to make the view pick up
        // the new size.
        this.layoutParams = layoutParams
    }

    /**
     * Builds one PhotoView per photosMeasures entry in list order, then one TextView last;
     * updatePhotos relies on this order to pair child i with photo i. Sizes come from the current
     * width and height, so a view not yet laid out yields zero-sized children.
     */
    fun applyCoverDesign(product: Product, coverDesign: Product.CoverDesign) {

        innerLayout.removeAllViews()

        coverMeasures?.let { coverMeasures ->

            var coverWidth = coverMeasures.width - coverMeasures.spineWidth
            if (includesBackCover) coverWidth /= 2f

            // The inner layout is reset to fill the outer one with no top, bottom or end offset,
            // so child margins are measured from the cover's edge.
            val layoutParams = innerLayout.layoutParams as LayoutParams
            layoutParams.bottomMargin = 0
            layoutParams.marginEnd = 0
            layoutParams.topMargin = 0

            innerLayout.layoutParams = layoutParams

            // Pixels per design unit on each axis, e.g. a 300px-wide view over a 600-unit face
            // gives 0.5.
            val containerWidth = width.toDouble() / coverWidth
            val containerHeight = height.toFloat() / coverMeasures.height.toFloat()

            for (photoMeasures in coverDesign.photosMeasures) {

                val pWidth = photoMeasures.width * containerWidth
                val pHeight = photoMeasures.height * containerHeight
                // Design x is measured on the whole cover, where the laid-out face occupies the
                // last coverWidth units; subtracting the full width and adding coverWidth moves it
                // to the face's left edge, e.g. width 620, face 300, x 320 gives a margin of 0.
                val pX = photoMeasures.x - coverMeasures.width
                val pY = photoMeasures.y

                val pLayoutParams = LayoutParams(pWidth.roundToInt(), pHeight.roundToInt())
                pLayoutParams.alignWithParent = true
                pLayoutParams.marginStart = ((pX + coverWidth) * containerWidth).roundToInt()
                pLayoutParams.topMargin = (pY * containerHeight).roundToInt()

                val innerImageView = PhotoView(context)
                innerImageView.layoutParams = pLayoutParams
                innerImageView.id = View.generateViewId()
                innerImageView.setBackgroundColor(ContextCompat.getColor(context, R.color.very_light_pink))
                // indexOf compares by equals, so if two entries are equal the first one's index is
                // reported.
                innerImageView.setOnClickListener {
                    onImageClickedListener?.onImageClicked(coverDesign.photosMeasures.indexOf(photoMeasures))
                }

                innerLayout.addView(innerImageView)
            }

            // With a single photo whose height equals the product cover height (from dbCover info
            // for Album or PhotoBook, otherwise coverMeasures.height), the title spans the whole
            // face; e.g. face 300 units at scale 0.5 gives 150px.
            val tWidth = if (coverDesign.photosMeasures.size == 1) {
                val productCoverHeight = if (product is Album) {
                    product.dbCover?.info?.size?.height ?: coverMeasures.height
                } else {
                    if (product is PhotoBook) {
                        product.dbCover?.info?.size?.height ?: coverMeasures.height
                    } else {
                        coverMeasures.height
                    }
                }

                if (productCoverHeight.toFloat() == coverDesign.photosMeasures[0].height.toFloat()) {
                    // Estilo fullbleed: el texto ocupa la totalidad de la anchura de página
                    coverWidth * containerWidth
                } else {
                    // Estilo no fullbleed: el texto tiene la anchura definida por el dbItem
                    coverDesign.titleMeasures.width * containerWidth
                }
            } else {
                coverDesign.titleMeasures.width * containerWidth
            }

            val tHeight = coverDesign.titleMeasures.height * containerHeight
            // Same shift to the face's left edge as the photos, kept in design units and scaled
            // when the margin is set.
            val tX = (coverDesign.titleMeasures.x - coverMeasures.width) + coverWidth
            // Every branch yields titleMeasures.y times containerHeight, rounded.
            val tY = if (coverDesign.photosMeasures.size == 1) {
                val productCoverHeight = if (product is Album) {
                    product.dbCover?.info?.size?.height ?: coverMeasures.height
                } else {
                    if (product is PhotoBook) {
                        product.dbCover?.info?.size?.height ?: coverMeasures.height
                    } else {
                        coverMeasures.height
                    }
                }

                if (productCoverHeight.toFloat() == coverDesign.photosMeasures[0].height.toFloat()) {
                    (coverDesign.titleMeasures.y * containerHeight).roundToInt()
                } else {
                    (coverDesign.titleMeasures.y * containerHeight).roundToInt()
                }
            } else {
                (coverDesign.titleMeasures.y * containerHeight).roundToInt()
            }

            val tLayoutParams = LayoutParams(tWidth.roundToInt(), tHeight.roundToInt())
            tLayoutParams.alignWithParent = true
            tLayoutParams.marginStart = (tX * containerWidth).roundToInt()
            tLayoutParams.topMargin = tY

            val textView = TextView(context)
            textView.setBackgroundColor(coverDesign.titleBackgroundColor)
            textView.gravity = coverDesign.titleMeasures.gravity
            textView.layoutParams = tLayoutParams
            // Font size is scaled by the vertical factor and set in raw pixels, e.g. 40 units at
            // 0.5 gives 20px, so the text follows the cover's height.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, coverDesign.titleMeasures.fontSize * containerHeight)
            textView.typeface = ResourcesCompat.getFont(context, coverDesign.fontResourceId)

            innerLayout.addView(textView)
        }
    }

    /**
     * Pairs child i with photos[i] for each enabled PhotoView, so photos needs an entry at every
     * such position or the lookup throws; disabled views and the title are skipped, and a null
     * entry shows an add icon.
     */
    fun updatePhotos(photos: ArrayList<Photo?>, product: Product?, isCrossSelling: Boolean = false) {

        val childCount = innerLayout.childCount

        for (i in 0 until childCount) {
            val photoView = innerLayout.getChildAt(i) as? PhotoView
            photoView?.let {
                if (it.isEnabled) {

                    val photo = photos[i]
                    photo?.let { mPhoto ->
                        it.setImageDrawable(null)
                        it.scaleType = ImageView.ScaleType.CENTER_CROP

                        // Deferred until after layout so that getWidth and getHeight are measured;
                        // both feed the decode size and the edition data.
                        it.post {

                            // Edited photos use MATRIX so applyEditionData can set the transform;
                            // if the local file is missing nothing is loaded and the slot stays
                            // empty.
                            if (mPhoto.isEdited) {
                                it.scaleType = ImageView.ScaleType.MATRIX

                                mPhoto.originalFileName?.let { originalFileName ->

                                    val folder = context.getDir(product?.productId, Context.MODE_PRIVATE)
                                    val file = File(folder, originalFileName)

                                    if (file.exists()) {

                                        // The decode blocks on get(), so it runs as the background
                                        // part of ProcessDispatcher, and the bitmap goes to the
                                        // second lambda; the lastModified signature changes
                                        // Glide's cache key whenever the file is rewritten.
                                        ProcessDispatcher.dispatchBackgroundProcess({
                                            Glide.with(context)
                                                    .asBitmap()
                                                    .load(file)
                                                    .signature(ObjectKey( file.lastModified().toString()))
                                                    .submit(it.getWidth(), it.getHeight())
                                                    .get()
                                        }, { resource ->

                                            if (resource is Bitmap) {

                                                it.setImageBitmap(resource)

                                                // Posted again so the edit is applied after the
                                                // bitmap is set; the size passed is the decoded
                                                // bitmap's, which submit may have reduced to the
                                                // view's size.
                                                it.post {
                                                    // Los datos de edicion que se pasan son los relativos al tamaño optimizado (editedBitmap)
                                                    it.applyEditionData(mPhoto.scaleCrop,
                                                            mPhoto.rotateCrop,
                                                            mPhoto.offsetCropX,
                                                            mPhoto.offsetCropY,
                                                            Size(resource.width, resource.height),
                                                            mPhoto.cropAreaRect)
                                                }
                                            }
                                        })
                                    }
                                }
                            } else {
                                // Unedited photos prefer the local copy and fall back to the
                                // remote URL.
                                it.scaleType = ImageView.ScaleType.CENTER_CROP

                                // Stays false when originalFileName is null, which also sends the
                                // load to the remote URL.
                                var loadingNew = false

                                mPhoto.originalFileName?.let { originalFileName ->

                                    val folder = context.getDir(product?.productId, Context.MODE_PRIVATE)
                                    val file = File(folder, originalFileName)

                                    // into() returns its target, so loadingNew becomes true
                                    // whenever the local file exists. Otherwise the remote URL is
                                    // loaded.
                                    loadingNew = file.exists() && Glide.with(this)
                                            .load(file)
                                            .dontTransform()
                                            .signature(ObjectKey(file.lastModified().toString()))
                                            .listener(object : RequestListener<Drawable?> {
                                                // Returning false lets Glide carry on with its
                                                // default handling of the failure.
                                                override fun onLoadFailed(e : GlideException?, model : Any?, target : Target<Drawable?>?, isFirstResource : Boolean) : Boolean {
                                                    return false
                                                }

                                                override fun onResourceReady(resource : Drawable?, model : Any?, target : Target<Drawable?>?, dataSource : DataSource?, isFirstResource : Boolean) : Boolean {
                                                    // The face rect arrives through a callback; a null
                                                    // rect leaves the photo centre-cropped.
                                                    mPhoto.getFaceRect(context, product) { faceRect ->
                                                        if (faceRect != null) {
                                                            faceRect.centerFacesInPhotoView(it, resource)
                                                        }
                                                    }

                                                    return false
                                                }
                                            })
                                            .into(it) != null
                                }

                                if (loadingNew.not()) {

                                    // No signature is set here, so the cache entry is keyed by the
                                    // URL alone.
                                    Glide.with(this)
                                            .load(mPhoto.remoteUrl)
                                            .dontTransform()
                                            .listener(object : RequestListener<Drawable?> {

                                                override fun onLoadFailed(e : GlideException?, model : Any?, target : Target<Drawable?>?, isFirstResource : Boolean) : Boolean {
                                                    return false
                                                }

                                                override fun onResourceReady(resource : Drawable?, model : Any?, target : Target<Drawable?>?, dataSource : DataSource?, isFirstResource : Boolean) : Boolean {
                                                    mPhoto.getFaceRect(context, product) { faceRect ->
                                                        if (faceRect != null) {
                                                            faceRect.centerFacesInPhotoView(it, resource)
                                                        }
                                                    }

                                                    return false
                                                }
                                            })
                                            .into(it)
                                }
                            }
                        }
                    } ?: run {
                        // The small icon is used only when both sides are under 35% of the cover,
                        // e.g. a 400x600 cover gives limits of 140 and 210, so a 100x200 slot gets
                        // the small icon and a 150x200 slot the large one.
                        if (it.layoutParams.width < width.toDouble() * 0.35 && it.layoutParams.height < height.toDouble() * 0.35) {
                            it.setImageResource(R.drawable.ic_add_small)
                        } else {
                            it.setImageResource(R.drawable.ic_add)
                        }

                        // CENTER_INSIDE keeps the icon's aspect ratio and never enlarges it beyond
                        // its own size.
                        it.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                }
            }
        }
    }

    /**
     * Applies the title to every TextView child; an empty title hides it, and a null product
     * leaves the colour black.
     */
    fun updateCoverTitle(product: Product?, title: String, coverDesign: Product.CoverDesign, coverColor: Product.CoverColor) {
        val childCount = innerLayout.childCount

        for (i in 0 until childCount) {
            val view = innerLayout.getChildAt(i)
            if (view is TextView) {
                if (title.isEmpty()) {
                    view.visibility = View.GONE
                } else {
                    view.text = title
                    var titleColor = Color.BLACK
                    product?.let {
                        titleColor = coverDesign.getTitleColor(it, coverColor)
                    }
                    view.setTextColor(titleColor)
                    view.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Implemented by the owner to react to taps on photo slots.
     */
    interface OnImageClickedListener {
        fun onImageClicked(index: Int)
    }
}
