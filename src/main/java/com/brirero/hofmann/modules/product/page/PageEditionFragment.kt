/*
 * Shows one product page for editing. It reads the page and product from the arguments that
 * newInstance stores, then waits for a layout pass and sizes contentLayout to the page
 * proportions. Next it sets the activity-scoped view model's view-available flag and calls
 * updatePageDesign, which builds the photo slots, loads photos through setPage, sets the
 * background and places the draggables. Taps and long presses are passed on to the host when it is
 * a PageEditionActivity. setPage tags each load with a generation number, so callbacks from an
 * earlier load are ignored.
 */
package com.brirero.hofmann.modules.product.page

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseFragment
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.views.PhotosLayout
import com.brirero.hofmann.databinding.FragmentPageEditionBinding
import com.brirero.hofmann.model.Draggable
import com.brirero.hofmann.model.Page
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import kotlin.math.roundToInt

class PageEditionFragment :
	BaseFragment<BaseViewModel, FragmentPageEditionBinding>(R.layout.fragment_page_edition) {
	/**
	 * Assigned inside the first onPreDraw from the activity's ViewModelProvider, so the instance
	 * is shared with the host activity. Reading it before that pass throws.
	 */
	lateinit var model: PageEditionViewModel

	override fun setUpViews() {

		// get current page from arguments
		(arguments?.getSerializable(KEY_CURRENT_PAGE) as? Page)
			?.let { page ->
				arguments?.let { bundle ->

					bundle.getInt(KEY_POSITION, -1)

					(arguments?.getSerializable(KEY_PRODUCT) as? Product)?.also {
						// Posting waits until pageLayout is attached, and the pre-draw listener
						// runs after contentLayout has its measured width and height.
						binding.pageLayout.post {
							// size the content layout to the sheet proportions before it is drawn
							binding.contentLayout.viewTreeObserver.addOnPreDrawListener(
								object : ViewTreeObserver.OnPreDrawListener {
									override fun onPreDraw(): Boolean {
										// A product that is not an Album is cast to PhotoBook, so
										// any other product type throws here.
										val productSheetMeasures =
											(it as? Album)?.previewSheetMeasures
												?: (it as PhotoBook).previewSheetMeasures

										// Set margins 10 dp
										val margins = TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP,
											10f, resources.getDisplayMetrics()
										)

										val params = binding.contentLayout.layoutParams

										// The page preview uses half of the sheet width as its
										// width.
										val productSheetHalfWidth = productSheetMeasures.width
											.div(2)

										// Two 10 dp margins, converted to pixels.
										val heightAndMargin = TypedValue
											.applyDimension(
												TypedValue.COMPLEX_UNIT_DIP,
												10f,
												resources.displayMetrics
											) * 2

										val availableWidth =
											binding.contentLayout.width - heightAndMargin - margins

										val availableHeight =
											binding.contentLayout.height - (margins * 2)

										// Fits the half-sheet ratio to the free space. Example:
										// sheet 2000×1000 gives half-width 1000. With 900 px free
										// width, previewHeight is 900. If only 800 px of height is
										// free, the size becomes 1000·800/1000 = 800 wide and 800
										// high.
										val previewHeight =
											productSheetMeasures.height * availableWidth / productSheetHalfWidth

										// keep the sheet proportions inside the available space
										val (previewWidth, previewHeightPx) =
											if (previewHeight > availableHeight) {
												(productSheetHalfWidth * availableHeight / productSheetMeasures.height)
													.roundToInt() to availableHeight.toInt()
											} else {
												availableWidth.toInt() to previewHeight.roundToInt()
											}

										params.width = previewWidth

										params.height = previewHeightPx

										binding.contentLayout.layoutParams = params

										activity?.let { it ->

											model = ViewModelProvider(
												it
											)[PageEditionViewModel::class.java]

											// The flag is set to true only when it is null or
											// false, so observers are not notified again when it
											// is already true.
											model.isFragmentViewAvailable.value?.let { isAvailable ->
												if (!isAvailable) {

													model.fragmentViewAvailable(true)
												}
											} ?: model.fragmentViewAvailable(true)
										} ?: throw Exception("Invalid Activity")


										binding.contentLayout.post {
											binding.pageLayout.post {
												updatePageDesign(
													page,
													page.photos,
													it
												)
											}
										}

										// remove the pre-draw listener
										binding.contentLayout.viewTreeObserver
											.removeOnPreDrawListener(this)

										// Returning false cancels this frame, so the resized
										// layout is drawn on the next pass.
										return false
									}

								}
							)

						}
					}
				}
			}

		// If the host is not a PageEditionActivity, the tap is dropped.
		binding.pageLayout.onImageClickListener = object : PhotosLayout.OnImageClickListener {
			override fun onImageClick(index: Int) {
				(activity as? PageEditionActivity)?.photoClicked(index)
			}
		}

		binding.pageLayout.onTextClickListener = object : PhotosLayout.OnDraggableClickListener {
			override fun onDraggableClick(draggable: Draggable, imageView: ImageView) {
				(activity as? PageEditionActivity)?.onDraggableClick(draggable, imageView)
			}

			// Long presses assume the draggable is an EditTextMeasures, and any other kind throws.
			override fun onDraggableLongClick(draggable: Draggable) {
				(activity as? PageEditionActivity)
					?.onDraggableLongClick(draggable as EditTextMeasures)
			}
		}
	}

	/**
	 * The alpha overlay and the shadow are always shown in opposite states.
	 */
	fun setPageVisibility(isVisible: Boolean) {
		if (isVisible) {
			binding.alphaImage.visibility = View.INVISIBLE
			binding.shadowView.visibility = View.VISIBLE

		} else {
			binding.alphaImage.visibility = View.VISIBLE
			binding.shadowView.visibility = View.INVISIBLE
		}
	}

	/**
	 * Returns the layout params set in onPreDraw, not the measured size. Before that pass, it
	 * returns whatever the layout file specifies.
	 */
	val pageMeasures: Pair<Int, Int> get() =
		binding.contentLayout.layoutParams.width to binding.contentLayout.layoutParams.height

	private var loadedPhotosCount = 0
	/**
	 * Incremented by each setPage run, so load callbacks can tell whether they belong to the
	 * latest photo set.
	 */
	private var photosLoadGeneration = 0
	fun setPage(photos: ArrayList<Photo?>, product: Product?) {
		// set photos to their corresponding places
		product?.let {
			binding.pageLayout.post {
				val generation = ++photosLoadGeneration
				loadedPhotosCount = 0
				// Only non-null photos produce load callbacks. With none, the loader is hidden at
				// once, because no callback would ever hide it.
				val expectedCount = photos.filterNotNull().size
				binding.pagePhotoLoader.visibility =
					if (expectedCount == 0) View.GONE else View.VISIBLE
				binding.pageLayout.updatePhotos(
					photos,
					product,
					onImageLoaded = object : PhotosLayout.OnImageContentLoaded {
						override fun onImageLoad() {
							// A callback from an earlier setPage run returns here without touching
							// the counter.
							if (generation != photosLoadGeneration) return
							loadedPhotosCount++

							if (loadedPhotosCount ==
								expectedCount
							) {
								binding.pagePhotoLoader.visibility = View.GONE
								loadedPhotosCount = 0
							}
						}

					}
				)
			}
		}
	}

	/**
	 * Uses the same Album/PhotoBook cast as onPreDraw, so it throws for other products and for
	 * null.
	 */
	fun updatePageDesign(page: Page?, photos: ArrayList<Photo?>, product: Product?) {
		val productSheetMeasures = if (product is Album) product.previewSheetMeasures
		else (product as PhotoBook).previewSheetMeasures

		val productSheetHalfWidth = productSheetMeasures.width
			.div(2)

		page?.let { it ->
			binding.pageLayout.post {
				// set image layouts for the design of the page
				binding.pageLayout.setPhotosViews(
					productSheetHalfWidth,
					productSheetMeasures.height,
					it.selectedDesign.photosMeasures,
					product,
					product is VerticalAlbum
				)

				// setPage posts again, so photo loading runs after the slot views have been
				// created.
				setPage(photos, product)

				updateBackgroundColor(it)

				// set draggables
				OneShotPreDrawListener.add(
					binding.pageLayout.findViewWithTag<View>("texts")
				) {
					it.draggables?.forEach { draggable ->
						setDraggable(draggable, product)
					}
				}
			}
		}

	}

	fun updatePageTitle(title: String, pageDesign: PageDesign) {
	}

	private fun updateBackgroundColor(page: Page) {
		context?.let { it ->
			if (page.backgroundColor != "") {
				binding.pageBackground.visibility = View.VISIBLE
				Glide.with(requireContext())
					.load(page.backgroundColor)
					.into(binding.pageBackground)
				binding.pageLayout.setBackgroundColor(Color.TRANSPARENT)
			} else {
				binding.pageBackground.visibility = View.INVISIBLE
				binding.pageLayout.setBackgroundColor(Color.WHITE)
			}
		}
	}

	fun setDraggable(draggable: Draggable, product: Product) {
		binding.pageLayout.setDraggable(draggable, product)
	}

	companion object {
		private const val KEY_POSITION = "position"
		private const val KEY_CURRENT_PAGE = "current_page"
		private const val KEY_PRODUCT = "product"

		/**
		 * Page and Product are stored as Serializable, and setUpViews reads them back by these
		 * keys.
		 */
		fun newInstance(currentPage: Page?, position: Int, product: Product?) =
			PageEditionFragment().also {
				val bundle = Bundle().apply {
					putInt(KEY_POSITION, position)
					putSerializable(KEY_CURRENT_PAGE, currentPage)
					putSerializable(KEY_PRODUCT, product)
				}
				it.arguments = bundle
			}
	}
}
