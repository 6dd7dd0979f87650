/*
 * Shows a photo album or photo book as a scrolling preview, with the cover at position 0, two-page
 * sheets after it and, for some products, a last cell that offers more pages. The row count, view
 * types and bound values are all read from listener.provideProduct() when each call runs, not from
 * the ListAdapter list. Sheet holders create their page slots only after the first layout pass and
 * then bind themselves again. The cover holder sizes itself in a one-time pre-draw callback before
 * it fills in design, photos, title and background. Clicks, sheet moves and cover resets go back
 * through Listener.
 */
package com.brirero.hofmann.modules.product.preview

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.views.CoverLayout
import com.brirero.hofmann.common.views.PhotosLayout
import com.brirero.hofmann.databinding.CellAlbumCoverBinding
import com.brirero.hofmann.databinding.CellAlbumSheetBinding
import com.brirero.hofmann.databinding.CellIncrementBinding
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.Page
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.LandscapeAlbum
import com.brirero.hofmann.model.products.albums.LandscapeSmartAlbum
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.model.products.photobooks.LandscapePhotoBook
import com.brirero.hofmann.model.products.photobooks.PhotoBook

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope

/**
 * The submitted list is never read for content, so a change to the product only shows after the
 * adapter is notified of it.
 */
class AlbumAdapter(
    val context: Context,
    val listener: Listener
) : ListAdapter<Any, RecyclerView.ViewHolder>(AlbumItemCallback()), ItemTouchHelperAdapter {

    /**
     * The view type picks the layout; any type other than cover or sheet inflates the increment
     * cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            COVER_VIEW_TYPE -> {
                val binding = CellAlbumCoverBinding.inflate(inflater, parent, false)
                CoverViewHolder(binding)
            }

            SHEET_VIEW_TYPE -> {
                val binding = CellAlbumSheetBinding.inflate(inflater, parent, false)
                val layoutParams = binding.photosLayout.layoutParams as ConstraintLayout.LayoutParams
                // For landscape products the sheet height depends on screen width measured with
                // the physical xdpi. For example, 1080 px at 420 xdpi gives 1080 / 2.625 ≈ 411,
                // which is above 400, so the full sheet_view_height is used. Narrower screens get
                // the short height.
                val height = when (listener.provideProduct()) {
                    is LandscapeAlbum, is LandscapeSmartAlbum, is LandscapePhotoBook -> {
                        val dm = Resources.getSystem().displayMetrics
                        val screenWidth = dm.widthPixels / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT)
                        if (screenWidth.roundToInt() > 400) {
                            context.resources.getDimension(R.dimen.sheet_view_height)
                        } else {
                            context.resources.getDimension(R.dimen.sheet_view_short_height)
                        }
                    }

                    else -> {
                        // Other products keep the height set in the inflated layout, so the
                        // assignment below leaves it unchanged.
                        layoutParams.height
                    }
                }
                layoutParams.height = height.toInt()
                SheetViewHolder(binding)
            }

            else -> {
                val binding = CellIncrementBinding.inflate(inflater, parent, false)
                IncrementViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CoverViewHolder -> {
                holder.bind()
            }

            is SheetViewHolder -> {
                // Each sheet shows two pages; the first sheet follows the cover
                val idx = (position - 1) * 2 - 1
                val isAlbum = listener.provideProduct() is Album
                if (isAlbum) {
                    val album =  listener.provideProduct() as? Album
                    // getOrNull turns out-of-range indices into empty pages. Position 1 gives idx
                    // -1, so the left page is null and the right page is pages[0]. Position 2
                    // gives pages 1 and 2.
                    val left = album?.pages?.getOrNull(idx)
                    val right = album?.pages?.getOrNull(idx + 1)
                    // The sheet index passed on is 0-based, with the cover left out. Products that
                    // are neither Album nor PhotoBook get no sheet binding.
                    holder.bindData(position - 1, left to right)

                } else if(listener.provideProduct() is PhotoBook){
                    val photoBook =  listener.provideProduct() as? PhotoBook
                    val left = photoBook?.pages?.getOrNull(idx)
                    val right = photoBook?.pages?.getOrNull(idx + 1)
                    holder.bindData(position - 1, left to right)
                }

            }

            is IncrementViewHolder -> {
                holder.bind()
            }
        }
    }

    /**
     * A count of pages.size / 2 + 2 covers the cover and one extra sheet, because the first sheet
     * carries only one page. For 20 pages this gives 12 rows: the cover plus sheets 1 to 11, the
     * last showing pages[19] and an empty right side. A null product gives 2.
     */
    override fun getItemCount(): Int {
        val product = listener.provideProduct()
        var count = when (product) {
            is Album -> product.pages.size / 2
            is PhotoBook -> product.pages.size / 2
            else -> (product?.photos?.size ?: 0) / 2
        } + 2

        // true when no increment cell is shown after the sheets
        var isLastSheet = false

        // This rule must match the one in getItemViewType, because the increment cell exists only
        // when isLastSheet stays false. A SmartAlbum at its last PagesCount value, or a
        // StandardAlbum or PhotoBook with more pages than getMaxPhotosCount, gets no increment
        // cell. Every other product, including null, never gets one.
        when (product) {
            is SmartAlbum -> {
                if (SmartAlbum.PagesCount.values().indexOf(product.pagesCount) >= SmartAlbum.PagesCount.values().size - 1) {
                    isLastSheet = true
                }
            }

            is StandardAlbum -> {
                if (product.pages.size > product.getMaxPhotosCount(context)) {
                    isLastSheet = true
                }
            }

            is PhotoBook -> {
                if (product.pages.size > product.getMaxPhotosCount(context)) {
                    isLastSheet = true
                }
            }
            else -> isLastSheet = true
        }

        if (!isLastSheet) {
            count++
        }

        return count
    }

    /**
     * The rule is repeated from getItemCount so that the last position matches the row that count
     * added. If the two rules differ, the last sheet is drawn as an increment cell or the reverse.
     */
    override fun getItemViewType(position: Int): Int {
        val product = listener.provideProduct()
        var isLastSheet = false

        when (product) {
            is SmartAlbum -> {
                if (SmartAlbum.PagesCount.values().indexOf(product.pagesCount) >= SmartAlbum.PagesCount.values().size - 1) {
                    isLastSheet = true
                }
            }

            is StandardAlbum -> {
                if (product.pages.size > product.getMaxPhotosCount(context)) {
                    isLastSheet = true
                }
            }

            is PhotoBook -> {
                if (product.pages.size > product.getMaxPhotosCount(context)) {
                    isLastSheet = true
                }
            }
            else -> isLastSheet = true
        }

        return when (position) {
            0 -> {
                COVER_VIEW_TYPE
            }

            // itemCount is at least 2, so this branch never collides with the cover at position 0.
            itemCount - 1 -> {
                if (!isLastSheet) {
                    INCREMENT_VIEW_TYPE
                } else {
                    SHEET_VIEW_TYPE
                }
            }

            else -> SHEET_VIEW_TYPE
        }
    }

    /**
     * The listener must reorder the product's pages itself, because rebinding reads pages from the
     * product and not from adapter state.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        listener.moveSheet(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * All cover listeners are set once in init; bind only refreshes the content.
     */
    inner class CoverViewHolder(private val binding: CellAlbumCoverBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            with(binding.coverLayout) {
                editionEnabled = true
                includesBackCover = true
                setOnClickListener { listener.editCoverClicked() }
                onImageClickedListener = object : CoverLayout.OnImageClickedListener {
                    override fun onImageClicked(index: Int) {
                        listener.editCoverClicked()
                    }

                }

                // The measures have to be applied before the first draw. Design, photos, title and
                // background are then posted so that they run after the layout that those measures
                // trigger.
                viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val product = listener.provideProduct()
                        if (product is Album) {
                            with(product) {
                                binding.coverLayout.setCoverMeasures(coverMeasures, sheetMeasures)
                                binding.coverLayout.post {
                                    binding.coverLayout.applyCoverDesign(product, selectedCoverDesign)
                                    binding.coverLayout.updatePhotos(coverPhotos, product)
                                    binding.coverLayout.updateCoverTitle(
                                        product,
                                        coverTitle,
                                        selectedCoverDesign,
                                        coverColor
                                    )
                                    loadCoverBackground(coverBackgroundPath)
                                }
                            }
                        } else if (product is PhotoBook) {
                            with(product) {
                                binding.coverLayout.setCoverMeasures(coverMeasures, sheetMeasures)
                                binding.coverLayout.post {
                                    binding.coverLayout.applyCoverDesign(
                                        product,
                                        selectedCoverDesign
                                    )
                                    binding.coverLayout.updatePhotos(coverPhotos, product)
                                    binding.coverLayout.updateCoverTitle(
                                        product,
                                        coverTitle,
                                        selectedCoverDesign,
                                        coverColor
                                    )
                                    loadCoverBackground(coverBackgroundPath)
                                }
                            }
                        }

                        // The listener removes itself, so it runs once per holder. Returning false
                        // cancels this frame so that it is drawn again with the new measures.
                        binding.coverLayout.viewTreeObserver.removeOnPreDrawListener(this)
                        return false
                    }
                })
            }
        }

        /**
         * This refreshes the cover on every bind but reapplies the design only when the listener
         * asks for a reset. It then acknowledges the reset through coverDidReset so that later
         * binds skip it.
         */
        fun bind() {
            val product = listener.provideProduct()
            if (product is Album) {
                with(product) {
                    if (listener.resetCover()) {
                        binding.coverLayout.applyCoverDesign(product, selectedCoverDesign)
                        listener.coverDidReset()
                    }
                    // Color.parseColor throws IllegalArgumentException if coverColor.value is not
                    // a color string it accepts.
                    binding.coverLayout.setBackgroundColor(Color.parseColor(coverColor.value))
                    binding.coverLayout.updatePhotos(coverPhotos, product)
                    binding.coverLayout.updateCoverTitle(
                        product,
                        coverTitle,
                        selectedCoverDesign,
                        coverColor
                    )
                    loadCoverBackground(coverBackgroundPath)
                }
            } else if (product is PhotoBook) {
                with(product) {
                    if (listener.resetCover()) {
                        binding.coverLayout.applyCoverDesign(product, selectedCoverDesign)
                        listener.coverDidReset()
                    }
                    binding.coverLayout.setBackgroundColor(Color.parseColor(coverColor.value))
                    binding.coverLayout.updatePhotos(coverPhotos, product)
                    binding.coverLayout.updateCoverTitle(
                        product,
                        coverTitle,
                        selectedCoverDesign,
                        coverColor
                    )
                    loadCoverBackground(coverBackgroundPath)
                }
            }
        }

        /**
         * Any exception in this method is swallowed, so a failed load leaves the current cover
         * background in place.
         */
        fun loadCoverBackground(path: String) {
            try {
                var file: File? = File(path)
                file = if (file!!.exists()) file else null

                if (file == null) {
                    // When the path does not exist, the app's filesDir is searched for a file with
                    // the same last path segment. A file that was moved but kept its name can
                    // still be found this way.
                    val parts = path.split("/")
                    val name = parts.lastOrNull()
                    file = Utils.searchFileByName(context.filesDir, name)
                }

                val d = Drawable.createFromPath(file?.absolutePath)

                // Glide loads and transforms the drawable in the background, and the result is
                // set as the cover background once it is ready.
                Glide.with(context)
                    .asDrawable()
                    .load(d)
                    .transform(ImageUtils.CoverTransformation(listener.provideProduct()))
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            binding.coverLayout.setBackground(resource)
                        }

                        // Nothing is reset when the request clears, so the cover keeps the last
                        // background that was set.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })

            } catch (e: Exception) {

            }
        }
    }

    /**
     * Page slots are built in init and positioned from the product's previewSheetMeasures, so a
     * holder fits the product it was created for.
     */
    inner class SheetViewHolder(val binding: CellAlbumSheetBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This is overwritten for each photo measure, so after init it holds the last slot's
         * scaled height.
         */
        private var verticalHeight: Float = 0f

        init {
            val product = listener.provideProduct()
            val sheetMeasures = when (product) {
                is Album -> product.previewSheetMeasures
                is PhotoBook -> product.previewSheetMeasures
                else -> null
            }

            sheetMeasures?.let {
                val layoutParams =
                    binding.photosLayout.layoutParams as ConstraintLayout.LayoutParams
                // Fixing the aspect ratio lets the post below read a real size that is
                // proportional to the sheet measures.
                layoutParams.dimensionRatio = "${it.width}:${it.height}"
                binding.photosLayout.layoutParams = layoutParams

                binding.photosLayout.post {
                    // These ratios convert measure units to pixels. With sheet width 400 and a
                    // layout 800 px wide, the ratio is 2, so a slot at x 10 with width 180 gets a
                    // 20 px start margin and a 360 px width. A spacer of zero means no inset.
                    val widthRatio = binding.photosLayout.width / it.width
                    val heightRatio = binding.photosLayout.height / it.height
                    val spacer = 0.0f

                    it.photosMeasures.forEach {
                        verticalHeight = (it.height - spacer * 2) * heightRatio
                        val layoutParams = RelativeLayout.LayoutParams(
                            ((it.width - spacer * 2) * widthRatio).roundToInt(),
                            verticalHeight.roundToInt()
                        )

                        layoutParams.alignWithParent = true
                        layoutParams.marginStart = ((it.x + spacer) * widthRatio).roundToInt()
                        layoutParams.topMargin = ((it.y + spacer) * heightRatio).roundToInt()
                        val photosLayout = PhotosLayout(context)

                        photosLayout.layoutParams = layoutParams
                        // adapterPosition is read at click time, so after a sheet is dragged the
                        // reported page index follows its current row.
                        photosLayout.setOnClickListener {
                            val position = adapterPosition
                            if (position != RecyclerView.NO_POSITION) {
                                // The page index is the sheet's first index plus the slot's child
                                // order. At position 3, idx is 3, so the left slot reports 3 and
                                // the right slot reports 4. At position 1 the left slot reports
                                // -1.
                                val idx = (position - 1) * 2 - 1
                                listener.photoImageClicked(
                                    idx + binding.photosLayout.indexOfChild(photosLayout)
                                )
                            }
                        }

                        photosLayout.onImageClickListener = object :
                            PhotosLayout.OnImageClickListener {
                            override fun onImageClick(index: Int) {
                                val position = adapterPosition
                                if (position != RecyclerView.NO_POSITION) {
                                    val idx = (position - 1) * 2 - 1
                                    listener.photoImageClicked(
                                        idx + binding.photosLayout.indexOfChild(
                                            photosLayout
                                        )
                                    )
                                }
                            }
                        }

                        binding.photosLayout.addView(
                            photosLayout
                        )
                    }

                    // The earlier bind ran before the slots existed and found no children, so the
                    // holder binds itself again now that they are there.
                    this@AlbumAdapter.onBindViewHolder(this@SheetViewHolder, adapterPosition)
                }
            }

        }

        /**
         * Only the first two slots are filled, as left and right pages. The edit icons start
         * hidden and reappear only for pages that are not null.
         */
        fun bindData(position: Int, pages: Pair<Page?, Page?>) {
            itemView.alpha = listener.setTransparency()
            binding.leftEditImageView.visibility = View.INVISIBLE
            binding.rightEditImageView.visibility = View.INVISIBLE


            // A missing page leaves a blank white slot, and clearing its children drops the photos
            // from whatever page was bound there before.
            if (binding.photosLayout.childCount > 0) {
                val pl1 = binding.photosLayout.getChildAt(0) as PhotosLayout
                pages.first?.let {
                    pl1.setBackgroundColor(Color.TRANSPARENT)
                    binding.leftEditImageView.visibility = View.VISIBLE
                    loadPage(pl1, it)
                } ?: run {
                    pl1.setBackgroundColor(Color.WHITE)
                    pl1.removeAllViews()
                }
                if (binding.photosLayout.childCount > 1) {
                    val pl2 = binding.photosLayout.getChildAt(1) as PhotosLayout
                    pages.second?.let {
                        pl2.setBackgroundColor(Color.TRANSPARENT)
                        binding.rightEditImageView.visibility = View.VISIBLE
                        loadPage(pl2, it)
                    } ?: run {
                        pl2.setBackgroundColor(Color.WHITE)
                        pl2.removeAllViews()
                    }
                }
            }
            updatePageText(position)
        }

        /**
         * The label is based on the product's photos count. Sheet 0 shows "1". When the count is
         * even, the sheet at index count / 2 shows one number, so 20 photos give "20" on sheet 10.
         * Other sheets show 2p and 2p + 1, for example 6 and 7 on sheet 3.
         */
        fun updatePageText(position: Int) {

            val product = listener.provideProduct()
            val photos: Int = product?.photos?.size ?: 0

            if (position == 0) {
                binding.pagesTextView.text = "1"

            } else if (position == photos / 2 && photos % 2 == 0) {
                binding.pagesTextView.text = (position * 2).toString()

            } else binding.pagesTextView.text =
                context.getString(R.string.pages_numbers, 2 * position, 2 * position + 1)

        }

        fun setDraggable(draggable: Draggable, product: Product, pageLayout: PhotosLayout) {
            pageLayout.setDraggable(draggable, product)
        }

        /**
         * Does nothing unless the product is an Album or a PhotoBook with preview sheet measures.
         */
        private fun loadPage(pageLayout: PhotosLayout, page: Page) {
            val product = listener.provideProduct()
            val sheetMeasures = when (product) {
                is Album -> product.previewSheetMeasures
                is PhotoBook -> product.previewSheetMeasures
                else -> null
            }

            sheetMeasures?.let {
                // Posting waits until pageLayout has been laid out. Each page gets half the sheet
                // width, because two pages share one sheet.
                pageLayout.post {
                    product?.let { prod ->
                        pageLayout.setPhotosViews(
                            it.width / 2,
                            it.height,
                            page.selectedDesign.photosMeasures,
                            prod,
                            prod is VerticalAlbum
                        )
                        // Photos load with the listener's coroutine scope, which limits how long
                        // that work can run.
                        pageLayout.updatePhotos(page.photos, prod, listener.provideFacesScope())
                        // Draggables are placed only after the child tagged "texts" is about to
                        // draw, so positioning can use its final size. pageLayout is expected to
                        // contain such a child.
                        OneShotPreDrawListener.add(pageLayout.findViewWithTag("texts")) {
                            page.draggables?.forEach { draggable ->
                                setDraggable(draggable, prod, pageLayout)
                            }
                        }
                    }

                    // sheetBackground is one view for the whole sheet, so the left and right
                    // loadPage calls both write to it.
                    if (page.backgroundColor != "") {
                        Glide.with(context)
                            .load(page.backgroundColor)
                            .into(binding.sheetBackground)
                    } else {
                        binding.sheetBackground.setImageResource(android.R.color.transparent)
                        binding.sheetBackground.setBackgroundColor(Color.WHITE)
                    }
                }
            }
        }
    }

    /**
     * The button text depends on the product. The click only tells the listener, which decides how
     * pages are added.
     */
    inner class IncrementViewHolder(private val binding: CellIncrementBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.incrementButton.setOnClickListener {
                listener.incrementClicked()
            }
        }

        fun bind() {
            val product = listener.provideProduct()
            if (product is SmartAlbum) {
                val index = SmartAlbum.PagesCount.values().indexOf(product.pagesCount)
                // index + 1 stays in range because getItemCount shows this cell for a SmartAlbum
                // only when pagesCount is not the last value.
                val nextPagesCount = SmartAlbum.PagesCount.values()[index + 1]
                binding.incrementButton.text =
                    context.getString(R.string.increment_count_pages, nextPagesCount.count)
            } else if (product is StandardAlbum || product is PhotoBook) {
                binding.incrementButton.text = context.getString(R.string.edit_num_pages)
            }
        }

    }

    /**
     * No two items ever match, so a diff treats every item as replaced. The rows shown still come
     * from getItemCount and the product.
     */
    class AlbumItemCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = false

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = false

    }

    /**
     * Supplies the product and reacts to user actions. The adapter calls provideProduct many times
     * per bind, so it should return the current product on each call.
     */
    interface Listener {
        fun editCoverClicked()
        fun coverDidReset()
        /**
         * When this returns true, the next cover bind reapplies the selected design and then calls
         * coverDidReset.
         */
        fun resetCover(): Boolean
        /**
         * The value returned becomes the alpha of every sheet row on each bind.
         */
        fun setTransparency(): Float
        fun photoImageClicked(index: Int)
        fun incrementClicked()
        fun provideProduct(): Product?
        fun moveSheet(fromPosition: Int, toPosition: Int)
        fun provideFacesScope(): CoroutineScope
    }

    /**
     * These values are returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        private const val COVER_VIEW_TYPE = 0
        private const val SHEET_VIEW_TYPE = 1
        private const val INCREMENT_VIEW_TYPE = 2
    }
}
