/*
 * Shows one page of a dynamic product: the page index comes from the fragment arguments, and the
 * product data comes from a DynamicProductViewModel shared with the host activity. Setup waits for
 * the canvas to be posted and the page view to be laid out. It then parses the page template,
 * stores the result as the page design, redraws the canvas, sizes it and sets its background.
 * updateSize sets the aspect ratio and padding, then posts updatePageDesign, which redraws the
 * page, refills its photos and places its draggables again. Clicks on photos and texts go to
 * DynamicProductActivity.
 */
package com.brirero.hofmann.modules.dynamic_product

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseFragment
import com.brirero.hofmann.common.utils.room.entities.SubOption
import com.brirero.hofmann.common.views.AdornersLayout
import com.brirero.hofmann.common.views.PhotosLayout
import com.brirero.hofmann.databinding.FragmentPageDynamicProductBinding
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.modules.product.configuration.templates.TemplateParser
import com.brirero.hofmann.repositories.SharedPreferencesManager
import kotlin.math.roundToInt

class DynamicProductPageFragment :
    BaseFragment<DynamicProductViewModel, FragmentPageDynamicProductBinding>(R.layout.fragment_page_dynamic_product) {

    /**
     * Stays -1 until the deferred update in setUpViews copies the argument in. Until then,
     * updatePageDesign and setDraggable return without doing anything.
     */
    var position: Int = -1
    /**
     * Set in initViews. Reading it before setUpViews has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var canvasLayout: AdornersLayout
    private lateinit var dynamicProductView: ConstraintLayout

    override fun setUpViews() {
        initViews()

        // getInt returns a non-null Int, so this block is skipped only when arguments is null. A
        // missing key gives -1.
        arguments?.getInt(KEY_POSITION, -1)?.let { position ->
            canvasLayout.post {
                // A local function, so the layout-listener branch and the immediate branch run the
                // same drawing steps.
                fun update() {
                    this.position = position

                    activity?.let {
                        // Scoped to the activity, so every page fragment reads and changes the
                        // same dynamicProduct.
                        viewModel = ViewModelProvider(it).get(DynamicProductViewModel::class.java)
                        if (viewModel.isFragmentViewAvailable.value != true) viewModel.fragmentViewAvailable(
                            true
                        )
                        val template =
                            TemplateParser.parseTemplate(
                                requireContext(),
                                viewModel.dynamicProduct?.templatePath.toString(),
                                viewModel.dynamicProduct?.pages?.get(this.position)?.templateId.toString()
                            )

                        // redrawView below reads photosMeasures from this design, so it has to be
                        // stored first.
                        viewModel.dynamicProduct?.pages?.get(this.position)?.selectedDesign =
                            PageDesign(template.bounds)

                        canvasLayout.redrawView(
                            viewModel.dynamicProduct?.selectedSize?.width!!.toFloat(),
                            viewModel.dynamicProduct?.selectedSize?.height!!.toFloat(),
                            viewModel.dynamicProduct?.pages?.get(this.position)?.selectedDesign?.photosMeasures!!,
                            viewModel.dynamicProduct!!,
                            this.position
                        )
                        // firstLoad = true keeps the page's own templateId and backgroundId
                        // instead of replacing them with the defaults for the format and size.
                        updateSize(updateFormat = true, firstLoad = true, resetTexts = false)

                        updateCanvasColor(
                            viewModel.dynamicProduct?.pages?.get(this.position)?.backgroundId
                        )


                    } ?: throw Exception("Invalid Activity")
                }

                // Draw the page only once the page view has been laid out
                if (!ViewCompat.isLaidOut(dynamicProductView) || dynamicProductView.isLayoutRequested) {
                    // The listener removes itself on its first callback, so update runs only once,
                    // even if the view is laid out again.
                    dynamicProductView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            view?.removeOnLayoutChangeListener(this)
                            update()
                        }
                    })
                } else update()

                // Runs as soon as the draw is scheduled. When the listener branch was taken, this
                // happens before update has run.
                setUpCrossSellingPhotoInProduct()
            }
        }


        // Clicks are forwarded only when the host is a DynamicProductActivity. Under any other
        // activity they are dropped.
        canvasLayout.setOnImageClickListener(object : PhotosLayout.OnImageClickListener {
            override fun onImageClick(index: Int) {
                (activity as? DynamicProductActivity)?.photoClicked(index)
            }
        })

        canvasLayout.setOnTextClickListener(object : PhotosLayout.OnDraggableClickListener {
            override fun onDraggableClick(draggable: Draggable, imageView: ImageView) {
                (activity as? DynamicProductActivity)?.onDraggableClick(draggable, imageView)
            }

            // Assumes every long-clicked draggable is an EditTextMeasures. Any other Draggable
            // type throws ClassCastException at this cast.
            override fun onDraggableLongClick(draggable: Draggable) {
                (activity as? DynamicProductActivity)?.onTextLongClick(draggable as EditTextMeasures)
            }
        })
    }

    /**
     * If the fragment has no view yet, neither lateinit field is assigned.
     */
    private fun initViews() {
        view?.run {
            dynamicProductView = findViewById(R.id.dynamicProductView)
            canvasLayout = findViewById(R.id.canvasLayout)
        }
    }

    private fun setUpCrossSellingPhotoInProduct() {
        if (viewModel.isCrossSellingProduct) {
            // The cast requires photos to be an ArrayList at runtime.
            viewModel.photosSelected(photos = viewModel.dynamicProduct?.photos as ArrayList<Photo>)
        }
    }

    /**
     * updateFormat recomputes the aspect ratio. Outside the first load it also resets the page's
     * template, background and design to the defaults for the current format, size and position.
     * resetTexts is passed on to redrawView.
     */
    fun updateSize(
        updateFormat: Boolean,
        firstLoad: Boolean = false,
        resetTexts: Boolean = false
    ) {
        val format: SubOption? = viewModel.dynamicProduct?.selectedFormat
        // Keeps the "size" suboptions whose format matches the selected format key and sorts them
        // by area, largest first. For example, 30×40 (1200) comes before 20×30 (600).
        val formatsList = viewModel.dynamicOptionsList?.find { it.key == "size" }?.suboptions?.filter {
            it.format == format?.key
        }?.sortedByDescending { it.height?.let { height -> it.width?.times(height) } }

        var smallSizeImageHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0f,
            resources.displayMetrics
        )

        // Multiplies by the selected size's index in that list, capped at 4. Index 2 gives ×2 and
        // index 6 gives ×4. If no size is selected, the value stays at the base.
        formatsList?.find { it.selected }?.let {
            smallSizeImageHeight *= if (formatsList.indexOf(it) <= 4) formatsList.indexOf(it) else 4
        }

        // With adorners, the RelativeLayout that holds photosLayout is resized; otherwise
        // canvasLayout itself is. The cast requires that parent to be a RelativeLayout.
        val frameLayoutElement = if (viewModel.dynamicProduct?.adorners != null) {
            canvasLayout.photosLayout?.parent as RelativeLayout
        } else canvasLayout

        (frameLayoutElement.layoutParams as ConstraintLayout.LayoutParams).also {
            if (updateFormat) {
                val width = viewModel.dynamicOptionsList?.find { it.key == "size" }?.suboptions?.find { it.selected }?.width
                val height = viewModel.dynamicOptionsList?.find { it.key == "size" }?.suboptions?.find { it.selected }?.height
                // For example, width 20 and height 30 give "20:30". ConstraintLayout then derives
                // the constrained dimension from this ratio.
                it.dimensionRatio = "$width:$height"

                // Defaults are looked up as format value → size value → page position. A missing
                // entry at any level leaves the page's current templateId or backgroundId in
                // place.
                if (!firstLoad) {
                    viewModel.defaultTemplates[viewModel.dynamicProduct?.selectedFormatValue]?.get(
                        viewModel.dynamicProduct?.selectedSizeValue
                    )?.get(position)?.also {
                        viewModel.dynamicProduct?.pages?.get(position)?.templateId = it
                    }

                    viewModel.defaultBackgrounds[viewModel.dynamicProduct?.selectedFormatValue]?.get(
                        viewModel.dynamicProduct?.selectedSizeValue
                    )?.get(position)?.also {
                        viewModel.dynamicProduct?.pages?.get(position)?.backgroundId = it
                    }

                    val template = TemplateParser.parseTemplate(
                        requireContext(),
                        viewModel.dynamicProduct?.templatePath.toString(),
                        viewModel.dynamicProduct?.pages?.get(position)?.templateId.toString()
                    )
                    viewModel.dynamicProduct?.pages?.get(position)?.selectedDesign =
                        PageDesign(template.bounds)

                    updateCanvasColor(viewModel.dynamicProduct?.pages?.get(position)?.backgroundId)
                }
            }

            // Assigning the params back makes the view request a new layout with the new ratio.
            frameLayoutElement.layoutParams = it
        }

        // A vertical format gets top and bottom padding. Every other format gets left and right
        // padding.
        if (format?.key == "vertical")
            dynamicProductView.setPadding(
                0,
                smallSizeImageHeight.roundToInt(),
                0,
                smallSizeImageHeight.roundToInt()
            )
        else dynamicProductView.setPadding(
            smallSizeImageHeight.roundToInt(),
            0,
            smallSizeImageHeight.roundToInt(),
            0
        )

        // The two nested posts delay the redraw until the work already queued on both views,
        // including the layout caused by the ratio and padding changes, has run.
        dynamicProductView.post {
            canvasLayout.post {
                updatePageDesign(resetTexts)
            }
        }
    }

    /**
     * These are the raw layoutParams values, so they can be the MATCH_PARENT (-1) or WRAP_CONTENT
     * (-2) constants rather than measured pixels.
     */
    fun getPageMeasures(): Pair<Int, Int> {
        val width = dynamicProductView.layoutParams.width
        val height = dynamicProductView.layoutParams.height
        return Pair(width, height)
    }

    /**
     * Does nothing when product is null. The photo update is posted to the canvas queue so it runs
     * after any pending layout.
     */
    fun setPage(photos: ArrayList<Photo?>, product: Product?) {
        product?.let {
            canvasLayout.post {
                canvasLayout.updatePhotos(
                    viewModel.dynamicProduct?.selectedSize?.width!!.toFloat(),
                    viewModel.dynamicProduct?.selectedSize?.height!!.toFloat(),
                    viewModel.dynamicProduct?.pages?.get(position)?.selectedDesign?.photosMeasures!!,
                    photos,
                    it,
                    position
                )
            }
        }
    }

    /**
     * Redraws the canvas from the stored design, refills its photos, and only then places the
     * draggables.
     */
    fun updatePageDesign(resetTexts: Boolean = false) {
        if (position == -1) return
        canvasLayout.redrawView(
            viewModel.dynamicProduct?.selectedSize?.width!!.toFloat(),
            viewModel.dynamicProduct?.selectedSize?.height!!.toFloat(),
            viewModel.dynamicProduct?.pages?.get(position)?.selectedDesign?.photosMeasures!!,
            viewModel.dynamicProduct!!,
            position,
            resetTexts
        )
        viewModel.dynamicProduct?.pages?.get(position!!)?.photos?.let { photos ->
            setPage(photos, viewModel.dynamicProduct as Product?)
        }

        // The draggables are placed at the text frame's next pre-draw, when the frame has been
        // laid out. Nothing is placed if no view tagged "texts" exists.
        canvasLayout.photosLayout?.findViewWithTag<FrameLayout>("texts")?.let { texts ->
            OneShotPreDrawListener.add(texts) {
                viewModel.dynamicProduct?.pages?.get(position!!)?.draggables?.forEach { item ->
                    setDraggable(item)
                }
            }
        }
    }

    fun setDraggable(draggable: Draggable) {
        if (position == -1) return
        canvasLayout.setDraggable(draggable, viewModel.dynamicProduct as Product)
    }

    /**
     * A null bgId leaves the background unchanged. Drawable.createFromPath returns null when the
     * file can't be decoded, which clears the background.
     */
    fun updateCanvasColor(bgId: String?) {
        bgId?.let {
            val d = Drawable.createFromPath(SharedPreferencesManager(requireContext()).databaseAbsolutePath + "/Backgrounds/$bgId.background.image.jpg")
            canvasLayout.photosLayout?.background = d
        }

    }

    companion object {
        private const val KEY_POSITION = "position"
        /**
         * Stores the page index under KEY_POSITION, which setUpViews reads back.
         */
        fun newInstance(position: Int): DynamicProductPageFragment {
            val instance = DynamicProductPageFragment()
            val data = Bundle()
            data.putInt(KEY_POSITION, position)
            instance.arguments = data
            return instance
        }
    }
}
