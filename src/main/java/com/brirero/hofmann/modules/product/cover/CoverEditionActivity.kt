/*
 * Runs the cover editing screen for albums, photo books and calendars. It sizes the cover preview
 * to the free space, builds the cover from a parsed cover record or from the product's own design,
 * and lets the user pick photos, a colour, a title and a design. Photo and cover choices go out to
 * other screens by request code and come back through onActivityResult into the view model; its
 * download LiveData then hides the loader and redraws the photos. coverDesignChanged is the shared
 * redraw path: it applies the design, then refreshes the photos, then the colour, background and
 * title. The done button writes a screenshot into the shared product, saves it, and then either
 * downloads the photos again or finishes with a destination for the caller.
 */
package com.brirero.hofmann.modules.product.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.common.views.CoverLayout
import com.brirero.hofmann.common.views.PhotoView
import com.brirero.hofmann.databinding.ActivityCoverEditionBinding
import com.brirero.hofmann.model.Cover
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SmartAlbum
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.calendars.A3Calendar
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.calendars.DesktopCalendar
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.modules.product.configuration.covers.CoverParser
import com.brirero.hofmann.repositories.SharedPreferencesManager

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The product must be an Album, PhotoBook or Calendar. Several branches here end in an else that
 * casts to Calendar or PhotoBook without a check.
 */
class CoverEditionActivity : BaseActivity<CoverEditionViewModel, ActivityCoverEditionBinding>(R.layout.activity_cover_edition) {

  companion object {

    /**
     * Request codes tell onActivityResult which screen returned: the photo picker, the
     * single-photo modifier or the cover design picker.
     */
    private const val PHOTO_REQUEST_CODE = 0
    private const val MODIFY_PHOTO_REQUEST_CODE = 1
    private const val COVER_REQUEST_CODE = 2

    /**
     * Keys for the three boolean extras that createIntent writes.
     */
    const val KEY_EDITING = "editing"
    const val KEY_IS_CROSS_SELLING_PRODUCT = "is_cross_selling_product"
    const val KEY_IS_EDITED_FROM_PREVIEW = "is_edited_from_preview"

    /**
     * Both optional flags default to false, so most callers pass only the editing flag.
     */
    fun createIntent(context: Context, editing: Boolean, isCrossSellingProduct: Boolean = false, isEditedFromPreview: Boolean = false): Intent {
      val intent = Intent(context, CoverEditionActivity::class.java)
      intent.putExtra(KEY_EDITING, editing)
      intent.putExtra(KEY_IS_CROSS_SELLING_PRODUCT, isCrossSellingProduct)
      intent.putExtra(KEY_IS_EDITED_FROM_PREVIEW, isEditedFromPreview)
      return intent
    }
  }

  /**
   * Elapsed-realtime milliseconds of the last photo tap that opened the picker. photoClicked
   * ignores further taps that arrive within 1000 ms of it.
   */
  var lastClickTime: Long = 0

  override fun onResume() {
    super.onResume()

    // Maps the runtime product type to a tracking label; any other product sends an empty string.
    val productName = when (viewModel.product) {
      is Album -> "Album"
      is PhotoBook -> "Photobook"
      is Calendar -> "Calendar"
      else -> ""
    }
    // Sent from onResume, so the screen is tracked again each time this activity comes back to the
    // front, including after a picker returns.
    GATrackHelper.gaTrackScreen(this, GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.CoverConfiguration, GAEnums.GAPageCategory.Studio, hashMapOf(Pair(2, productName)))
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar home arrow goes through onBackPressed, so it also discards the edited photos and
    // tracks the Back event.
    return if (item.itemId == android.R.id.home) {
      onBackPressed()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Only successful results are handled; a cancelled picker leaves the view model and cover
    // unchanged.
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        PHOTO_REQUEST_CODE -> {
          // The is-check below confirms only that this is an ArrayList, not what its elements are,
          // so the cast to ArrayList<Photo> is unchecked.
          val photos = data?.getSerializableExtra("selected_photos")

          if (photos is ArrayList<*>) {
            // The order matters: the selection is stored, then assigned to the edited slots, then
            // downloaded. The loader stays on until the downloadFinished observer clears it.
            viewModel.photosSelected(photos as ArrayList<Photo>)
            viewModel.assignEditedPhotos()
            viewModel.downloadPhotos()
            binding.loadingView.setLoading(true)
            binding.rightEditImageView.visibility = View.VISIBLE
          }
        }
        MODIFY_PHOTO_REQUEST_CODE -> {
          // updateCoverPhotos runs even when no photo extra came back, redrawing the cover from
          // the current edited photos.
          val photo = data?.getSerializableExtra("photo")
          if (photo is Photo) {
            viewModel.photoModified(photo)
          }
          updateCoverPhotos()
        }
        COVER_REQUEST_CODE -> {
          // A cover chosen in the design picker replaces the product's cover id, background and
          // design through buildCover.
          val cover = data?.getSerializableExtra("cover")
          if (cover is Cover) {
            buildCover(cover)
          }
        }
      }
    }
  }

  override fun onBackPressed() {
    // Edited photos are dropped before super finishes the activity; the Back event is tracked
    // afterwards.
    viewModel.deleteEditedPhotos()
    super.onBackPressed()
    trackEvent(GAEnums.GALabels.Back.value)
  }

  // setting up view
  override fun setUpViews() {
    // Calendars get a 35 dp start margin on the spine and a 35 dp end margin on the cover; other
    // products get 16 dp.
    val spineLayoutLayoutParams = binding.spineLayout.layoutParams as ViewGroup.MarginLayoutParams
    spineLayoutLayoutParams.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, if (viewModel.product is Calendar) 35f else 16f, resources.displayMetrics).roundToInt()
    binding.spineLayout.layoutParams = spineLayoutLayoutParams

    val coverLayoutLayoutParams = binding.coverLayout.layoutParams as ViewGroup.MarginLayoutParams
    coverLayoutLayoutParams.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, if (viewModel.product is Calendar) 35f else 16f, resources.displayMetrics).roundToInt()
    binding.coverLayout.layoutParams = coverLayoutLayoutParams

    setSupportActionBar(binding.toolbar)

    // removing title
    supportActionBar?.setDisplayShowTitleEnabled(false)
    // mutate gives this drawable its own state, so the tint does not spread to other users of the
    // same ic_back resource.
    binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back, theme).apply {
      mutate()
      setTint(resources.getColor(R.color.navigation_icons))
    }

    // In editing mode the edit icon shows from the start; otherwise it appears only after photos
    // are picked in onActivityResult.
    binding.rightEditImageView.visibility = if (viewModel.editing) View.VISIBLE else View.GONE

    if (viewModel.product is Calendar) {
      binding.titleTextView.text = viewModel.product?.name
    }

    // A 10 dp elevation keeps the pop-up layouts and their arrows drawn above the cover.
    binding.designsLayout.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
    binding.designsArrowImageView.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
    binding.colorsLayout.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
    binding.colorsArrowImageView.elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)

    if (viewModel.product is Calendar) {
      // Calendars have no spine. The cover is pinned 35 dp from the content start, the left
      // barrier ends 10 dp before the cover, and the spine is hidden.
      val set = ConstraintSet()
      set.clone(binding.contentLayout)
      set.connect(binding.leftBarrierView.id, ConstraintSet.END, binding.coverLayout.id, ConstraintSet.START, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt())
      set.connect(binding.coverLayout.id, ConstraintSet.START, binding.contentLayout.id, ConstraintSet.START, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, resources.displayMetrics).toInt())
      set.applyTo(binding.contentLayout)

      binding.spineLayout.visibility = View.GONE
    }

    // Only albums and photo books draw a back cover next to the front.
    binding.coverLayout.includesBackCover = viewModel.product !is Calendar
    // Each tap on a cover photo slot opens either the modifier or the picker through photoClicked
    // and is tracked.
    binding.coverLayout.onImageClickedListener = object : CoverLayout.OnImageClickedListener {
      override fun onImageClicked(index: Int) {
        photoClicked(index)
        trackEvent(GAEnums.GALabels.Photo.value)
      }
    }

    // Runs once, on the first pre-draw after layout, when real view sizes are known. It removes
    // itself and returns false, which cancels that one draw pass.
    binding.coverLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
      override fun onPreDraw(): Boolean {
        val spineLayoutParams = binding.spineLayout.layoutParams as ConstraintLayout.LayoutParams
        val coverLayoutParams = binding.coverLayout.layoutParams as ConstraintLayout.LayoutParams
        // Free width is the content width minus the spine, its margins and the cover's end margin.
        // For example, 1080 − 42 − 60 − 0 − 42 = 936 px.
        val layoutWidth = binding.contentLayout.width - spineLayoutParams.marginStart - binding.spineLayout.width - spineLayoutParams.marginEnd - coverLayoutParams.marginEnd
        // Free height removes the toolbar, the cover's top and bottom margins, the tools bar and
        // the done button, each with its bottom margin.
        val layoutHeight = binding.contentLayout.height - binding.toolbar.height - coverLayoutParams.topMargin - coverLayoutParams.bottomMargin - binding.toolsBackgroundView.height - (binding.toolsBackgroundView.layoutParams as ConstraintLayout.LayoutParams).run {
          bottomMargin
        } - binding.doneButton.height - (binding.doneButton.layoutParams as ConstraintLayout.LayoutParams).run {
          bottomMargin
        }

        val coverMeasures: Product.CoverMeasures
        val coverDesign: Product.CoverDesign?
        if (viewModel.product is Album) {
          coverMeasures = (viewModel.product as Album).coverMeasures
          coverDesign = (viewModel.product as Album).selectedCoverDesign
        } else if (viewModel.product is PhotoBook) {
          coverMeasures = (viewModel.product as PhotoBook).coverMeasures
          coverDesign = (viewModel.product as PhotoBook).selectedCoverDesign
        } else {
          coverMeasures = (viewModel.product as Calendar).coverMeasures
          coverDesign = (viewModel.product as Calendar).coverDesign
        }
        // The cover is scaled to fit the computed free width and height.
        binding.coverLayout.setCoverMeasures(coverMeasures, null, layoutWidth.toDouble(), layoutHeight.toDouble())

        // Posted, so building the cover runs after this pre-draw callback returns instead of
        // inside it.
        binding.coverLayout.post {
          if (viewModel.product is Album) {
            val album = viewModel.product as Album
            // Cover id choice: when moment default resources exist and there is no automatic
            // config, the first id of the cover resource is used, or defaultCover if there is
            // none. In every other case the product's coverId is used, or defaultCover when
            // coverId is empty.
            val productCoverId = if ((album.momentDefaultResources?.isNotEmpty() == true)) {
              // For an album that is not a StandardAlbum this expression is always null, so it
              // always takes the moment-resource path.
              if ((album as? StandardAlbum)?.automaticInfo?.automaticConfig == null) {
                // type 2 is the cover resource
                album.momentDefaultResources?.firstOrNull { it.type.toInt() == 2 }?.ids?.first()?.id?.first() ?: album.defaultCover
              } else {
                album.coverId.run {
                  if (isEmpty()) {
                    album.defaultCover
                  } else {
                    this
                  }
                }
              }
            } else {
              album.coverId.run {
                if (isEmpty()) {
                  album.defaultCover
                } else {
                  this
                }
              }
            }

            // When the cover record cannot be parsed, the already selected design is applied with
            // an empty background path, which gives a plain colour. That path requires
            // selectedCoverDesign to be non-null.
            val cover = CoverParser.parseCover(this@CoverEditionActivity, album.coverPath, productCoverId)
            if(cover != null) {
              buildCover(cover)
            } else {
              coverDesignChanged(coverDesign!!, "")
            }
          } else if (viewModel.product is PhotoBook) {
            val photobook = viewModel.product as PhotoBook
            // Same cover id rule as for albums, without the StandardAlbum cast.
            val productCoverId = if ((photobook.momentDefaultResources?.isNotEmpty() == true)) {
              if (photobook.automaticInfo?.automaticConfig == null) {
                // type 2 is the cover resource
                photobook.momentDefaultResources?.firstOrNull { it.type.toInt() == 2 }?.ids?.first()?.id?.first() ?: photobook.defaultCover
              } else {
                photobook.coverId.run {
                  if (isEmpty()) {
                    photobook.defaultCover
                  } else {
                    this
                  }
                }
              }
            } else {
              photobook.coverId.run {
                if (isEmpty()) {
                  photobook.defaultCover
                } else {
                  this
                }
              }
            }

            val cover = CoverParser.parseCover(this@CoverEditionActivity, photobook.coverPath, productCoverId)
            if(cover != null) {
              buildCover(cover)
            } else {
              coverDesignChanged(coverDesign!!, "")
            }
          } else if (viewModel.product is Calendar) {
            val calendar = viewModel.product as Calendar

            // Calendars always use their own design with an empty background path, so they get a
            // solid colour, and then the binding strip is drawn above them.
            coverDesignChanged(coverDesign!!, "")
            setUpBinding()

            if (viewModel.editing) {
              // In editing mode the toolbar edit icon is hidden, and an edit badge is placed on
              // the photo overlay instead.
              binding.rightEditImageView.visibility = View.GONE

              // Pixels per sheet unit on each axis. For example, a 900 px wide cover on a sheet
              // 300 units wide gives 3.0, so a 200-unit photo becomes 600 px.
              val widthProportion = binding.coverLayout.width.toFloat() / calendar.sheetMeasures.width
              val heightProportion = binding.coverLayout.height.toFloat() / calendar.sheetMeasures.height

              val itemMeasures = calendar.sheetMeasures.photoMeasures

              val photoWidth = ((itemMeasures.width * widthProportion).roundToInt())
              val photoHeight = ((itemMeasures.height * heightProportion).roundToInt())
              val layoutParams = RelativeLayout.LayoutParams(photoWidth, photoHeight).apply {
                alignWithParent = true
                // Desktop calendars use the unscaled width of the design's first photo measure as
                // the start offset. Others use the scaled x minus a fixed pixel amount: x = 20 at
                // 3.0 becomes 60 − 35 = 25 px for A3, and 60 − 45 = 15 px otherwise.
                marginStart = when (viewModel.product) {
                  is DesktopCalendar -> {
                    coverDesign.photosMeasures[0].width.roundToInt()
                  }
                  is A3Calendar -> {
                    (itemMeasures.x * widthProportion - 35).roundToInt()
                  }
                  else -> {
                    (itemMeasures.x * widthProportion - 45).roundToInt()
                  }
                }
                // The top offset is the scaled y, plus 15 px for every calendar that is not a
                // desktop one.
                topMargin = when (viewModel.product) {
                  is DesktopCalendar -> {
                    (itemMeasures.y * heightProportion).roundToInt()
                  }
                  is A3Calendar -> {
                    (itemMeasures.y * heightProportion + 15).roundToInt()
                  }
                  else -> {
                    (itemMeasures.y * heightProportion + 15).roundToInt()
                  }
                }
              }

              // The generated id lets addEditionImage anchor its badge to this view with ALIGN_END
              // and ALIGN_TOP rules.
              val photoImageView = PhotoView(this@CoverEditionActivity).apply {
                id = View.generateViewId()
                setLayoutParams(layoutParams)
                scaleType = ImageView.ScaleType.CENTER_CROP
              }

              binding.coverLayout.addView(photoImageView)

              addEditionImage(photoImageView)

              // Desktop calendars get a second full-size overlay with a 4 dp end margin. Its top
              // margin uses unscaled design values: 200 − 150 + 10 × 2.2 = 72 px.
              if (viewModel.product is DesktopCalendar) {
                val layoutParamsDesktop = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
                  marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
                  topMargin = (itemMeasures.height - coverDesign.photosMeasures[1].height + coverDesign.photosMeasures[1].y * 2.2).roundToInt()
                }

                val photoImageViewForDesktop = PhotoView(this@CoverEditionActivity).apply {
                  id = View.generateViewId()
                  setLayoutParams(layoutParamsDesktop)
                  scaleType = ImageView.ScaleType.CENTER_CROP
                }

                binding.coverLayout.addView(photoImageViewForDesktop)

                addEditionImage(photoImageViewForDesktop)
              }
            }
          } else {
            coverDesignChanged(coverDesign!!, "")
            setUpBinding()
          }
        }

        binding.coverLayout.viewTreeObserver.removeOnPreDrawListener(this)
        return false
      }
    })

    // The title button is shown only for albums and photo books, which is why the non-Album branch
    // casts straight to PhotoBook.
    binding.coverTitleButton.setOnClickListener {
      val dialogDescription: String
      val title: String?
      val maxLength: Int
      if (viewModel.product is Album) {
        dialogDescription = getString(R.string.add_title_description_album)
        title = (viewModel.product as Album).coverTitle
        maxLength = (viewModel.product as Album).coverTitleMaxLength
      } else {
        dialogDescription = getString(R.string.add_title_description_photo_book)
        title = (viewModel.product as PhotoBook).coverTitle
        maxLength = (viewModel.product as PhotoBook).coverTitleMaxLength
      }

      val titleDialog = TitleDialog(this)

      with(titleDialog) {
        setDescription(dialogDescription)
        setTitle(title)
        setTitleMaxLength(maxLength)
        // A confirmed title is written onto the product and redrawn with the current design and
        // colour. Nothing is saved until the done button is pressed.
        listener = object : TitleDialog.Listener {
          override fun titleSelected(title: String) {
            val coverDesign: Product.CoverDesign?
            val coverColor: Product.CoverColor?
            if (viewModel.product is Album) {
              (viewModel.product as Album).coverTitle = title
              coverDesign = (viewModel.product as Album).selectedCoverDesign
              coverColor = (viewModel.product as Album).coverColor
            } else {
              (viewModel.product as PhotoBook).coverTitle = title
              coverDesign = (viewModel.product as PhotoBook).selectedCoverDesign
              coverColor = (viewModel.product as PhotoBook).coverColor
            }
            binding.coverLayout.updateCoverTitle(viewModel.product, title, coverDesign, coverColor)
          }
        }
        show()
      }

      // Tracked on every tap, whether or not a title is confirmed later.
      trackEvent(GAEnums.GALabels.Title.value)
    }

    // changing text to calendar and removing margin from color button
    if (viewModel.product is Calendar) {
      // Only calendars keep the colour button, centred with zero margins. Albums and photo books
      // keep the design and title buttons instead.
      binding.colorsTitleTextView.text = getString(R.string.colors_title_calendar)
      (binding.colorButton.layoutParams as ConstraintLayout.LayoutParams).apply {
        marginEnd = 0
        marginStart = 0
        // Assigning layoutParams again is what makes the new margins take effect.
        binding.colorButton.layoutParams = this
      }
      binding.coverTitleButton.visibility = View.GONE
      binding.coverTitleTextView.visibility = View.GONE
      binding.designButton.visibility = View.GONE
      binding.designTextView.visibility = View.GONE
    } else {
      binding.designButton.setOnClickListener {
        val product = viewModel.product

        if (product != null) {
          // The chosen cover returns under COVER_REQUEST_CODE and is passed to buildCover.
          Navigator.startCoverSelectionActivity(this, product, COVER_REQUEST_CODE)
        }
        trackEvent(GAEnums.GALabels.Covers.value)
      }
      binding.colorButton.visibility = View.GONE
      binding.colorTextView.visibility = View.GONE
    }

    // Registered for every product, but the button is only visible for calendars.
    binding.colorButton.setOnClickListener {
      binding.colorButton.isSelected = true
      setColorsLayoutVisible(true)
      trackEvent(GAEnums.GALabels.Colour.value)
    }

    binding.dismissButton.setOnClickListener {
      setColorsLayoutVisible(false)
    }

    // we get the cover color based on the product
    val coverColor = when (viewModel.product) {
      is Album -> (viewModel.product as Album).coverColor
      is PhotoBook -> (viewModel.product as PhotoBook).coverColor
      is Calendar -> (viewModel.product as Calendar).coverColor
      else -> Product.CoverColor.WHITE
    }

    // The colour's position among CoverColor values selects buttons 1 to 8. A position past 7
    // selects none. colorButtonSelected's index − 1 mapping relies on the same order.
    when (Product.CoverColor.values().indexOf(coverColor)) {
      0 -> binding.color1Button.isSelected = true
      1 -> binding.color2Button.isSelected = true
      2 -> binding.color3Button.isSelected = true
      3 -> binding.color4Button.isSelected = true
      4 -> binding.color5Button.isSelected = true
      5 -> binding.color6Button.isSelected = true
      6 -> binding.color7Button.isSelected = true
      7 -> binding.color8Button.isSelected = true
    }

    // All eight colour buttons share one handler, which reads the colour from the button's
    // position in colorsLayout.
    binding.color1Button.setOnClickListener {
      colorButtonSelected(it as Button)
    }

    binding.color2Button.setOnClickListener {
      colorButtonSelected(it as Button)
    }

    binding.color3Button.setOnClickListener {
      colorButtonSelected(it as Button)
    }

    binding.color4Button.setOnClickListener {
      colorButtonSelected(it as Button)
    }

    binding.color5Button.setOnClickListener {
      colorButtonSelected(it as Button)
    }

    binding.color6Button.setOnClickListener {
      colorButtonSelected(it as Button)
    }

    binding.color7Button.setOnClickListener {
      colorButtonSelected(it as Button)
    }

    binding.color8Button.setOnClickListener {
      colorButtonSelected(it as Button)
    }

    binding.doneButton.setOnClickListener {
      // The edited photos are assigned to the product first, so both the screenshot and the save
      // include them.
      viewModel.assignEditedPhotos()

      val finalLayoutViewPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
      // The screenshot reaches 10 dp below the cover. The crop then starts 10 dp above it: with
      // cover y = 200, height 800 and padding 30, the capture is 1030 px tall, and the final image
      // is 860 px tall, taken from row 170 onward.
      val finalLayoutViewHeight = binding.coverLayout.y + binding.coverLayout.height + finalLayoutViewPadding
      val bitmap = ImageUtils.takeScreenshotOfView(
          binding.contentLayout, this, finalLayoutViewHeight.toInt())

      // we take the padding of the final image that is shown to the user
      val finalImage = Bitmap.createBitmap(
          bitmap.width, (bitmap.height - binding.coverLayout.y + finalLayoutViewPadding).roundToInt(),
          bitmap.config)

      val canvas = Canvas(finalImage)
      canvas.drawBitmap(bitmap, 0f, -binding.coverLayout.y + finalLayoutViewPadding, null)

      // The cropped image is stored on the product as a string before the product is saved.
      viewModel.product?.screenShoot = ImageUtils.convertBitmapToString(finalImage)
      viewModel.saveProduct()

      // In editing mode the photos are downloaded again; the downloadFinished observer finishes
      // the screen only when it was opened from the preview.
      if (viewModel.editing) {
        binding.loadingView.setLoading(true)
        viewModel.downloadPhotos()
      } else {
        // Calendars always have a null config here, so they always return ALBUM_SELECTION.
        val automaticConfig = if (viewModel.product is Album) {
          (viewModel.product as Album).automaticInfo?.automaticConfig
        } else if (viewModel.product is PhotoBook) {
          (viewModel.product as PhotoBook).automaticInfo?.automaticConfig
        } else null

        val destination = if (automaticConfig == null) {
          BaseActivity.Destination.ALBUM_SELECTION
        } else {
          BaseActivity.Destination.AUTOMATIC_CONFIG
        }

        val intent = Intent()
        // The caller reads the destination extra to decide which screen comes next.
        intent.putExtra("destination", destination)
        setResult(Activity.RESULT_OK, intent)
        finish()
      }
      // This still runs after finish() in the non-editing branch, because finish does not stop the
      // listener.
      trackEvent(GAEnums.GALabels.Ready.value)
    }

    // Every download completion hides the loader and redraws the photos. When the screen was
    // opened from the preview, it also saves the product and closes with RESULT_OK.
    viewModel.downloadFinished.observe(this, Observer {
      binding.loadingView.setLoading(false)
      updateCoverPhotos()

      if (viewModel.isEditedFromPreview) {
        viewModel.saveProduct()
        setResult(Activity.RESULT_OK)
        finish()
      }
    })

    viewModel.downloadError.observe(this, Observer {
      // The pair's first flag decides whether a dialog is shown. A second value of 1 picks the
      // memory message; any other value picks the generic download error.
      if (it.first) {
        val textResource = if (it.second == 1) R.string.error_available_memory else R.string.photo_download_error
        AlertDialog.Builder(this).run {
          setCancelable(false)
          setMessage(textResource)
          setPositiveButton(R.string.accept) { dialog, _ -> dialog.dismiss() }
          show()
        }
      }
    })

    // Runs last, after the observers are registered, so a download it starts reports through them.
    setUpCrossSellingPhotoInProduct()
  }

  /**
   * Only for cross-selling products. A desktop calendar launches the picker, asking for as many
   * photos as its cover design has slots.
   */
  private fun setUpCrossSellingPhotoInProduct() {
    if (viewModel.isCrossSellingProduct) {
      val photoList = ArrayList<Photo>()
      // a desktop calendar opens the photo picker; other products reuse their first photo
      if (viewModel.product !is DesktopCalendar) {
        viewModel.product?.photos?.first()?.apply {

          // The reused photo's edition data is cleared before it is selected, assigned and
          // downloaded, with the loader shown.
          this.clearEditionData()
          photoList.add(this)

          viewModel.photosSelected(photoList)
          viewModel.assignEditedPhotos()
          viewModel.downloadPhotos()

          binding.loadingView.setLoading(true)
          binding.rightEditImageView.visibility = View.VISIBLE
        }
        // Runs even when the apply block was skipped because there was no first photo.
        viewModel.product?.clearPhotos()
      } else {
        val calendar = viewModel.product as Calendar

        viewModel.product?.let {
          Navigator.startAlbumSelectionActivity(this@CoverEditionActivity, calendar.coverDesign.photosMeasures.size, it.photos, false, false, requestCode = PHOTO_REQUEST_CODE)
        }
      }
    }
  }

  // building the cover data
  private fun buildCover(cover: Cover) {
    val photosMeasures = cover.imageBounds
    val titleMeasures = cover.titleBounds
    // Background path: the database path, then the cover's folder, then the cover id followed by
    // ".cover.image.jpg". The same path is passed to coverDesignChanged as the background.
    val coverPath = SharedPreferencesManager(this).getDatabaseAbsolutePath() + "/" + cover.coverPath + "/" + cover.coverId + ".cover.image.jpg"

    // Only albums and photo books are updated; for a calendar this method does nothing.
    if (viewModel.product is Album) {
      (viewModel.product as Album).apply {
        this.coverId = cover.coverId.toString()
        this.coverBackgroundPath = coverPath
        this.dbCover = cover

        // && binds tighter than ||. The flag is true for a single photo that spans the full cover
        // height, or for any cover id missing from whiteTextCovers.
        val whiteTextCover = photosMeasures.size == 1 && photosMeasures[0].height == this.coverMeasures.height || !this.whiteTextCovers.contains(cover.coverId)

        // A cover with no title bounds gets zero-size measures at the origin.
        val coverDesign = this.createCoverDesign(photosMeasures, titleMeasures
            ?: ItemMeasures(0f, 0f, 0f, 0f), whiteTextCover)
        // The new design is stored in the view model before the cover is redrawn with it.
        viewModel.selectDesign(coverDesign)
        coverDesignChanged(coverDesign, coverPath)
      }
    } else if (viewModel.product is PhotoBook) {
      (viewModel.product as PhotoBook).apply {
        this.coverId = cover.coverId.toString()
        this.coverBackgroundPath = coverPath
        this.dbCover = cover

        val whiteTextCover = photosMeasures.size == 1 && photosMeasures[0].height == this.coverMeasures.height || !this.whiteTextCovers.contains(cover.coverId)

        val coverDesign = this.createCoverDesign(photosMeasures, titleMeasures
            ?: ItemMeasures(0f, 0f, 0f, 0f), whiteTextCover)
        viewModel.selectDesign(coverDesign)
        coverDesignChanged(coverDesign, coverPath)
      }
    }
  }

  /**
   * Fades the colour pop-up in or out over 200 ms. The dismiss button is made visible in both
   * cases so it catches taps during the fade, and hiding makes all three views invisible only once
   * the animation ends.
   */
  private fun setColorsLayoutVisible(visible: Boolean) {
    binding.dismissButton.visibility = View.VISIBLE

    val colorsAlpha = if (visible) {
      // Views that are showing start at alpha 0 and become visible before the fade in, so they do
      // not flash at full opacity.
      binding.colorsLayout.alpha = 0f
      binding.colorsLayout.visibility = View.VISIBLE
      binding.colorsArrowImageView.alpha = 0f
      binding.colorsArrowImageView.visibility = View.VISIBLE
      1f
    } else {
      0f
    }

    val animatorSet = AnimatorSet()
    animatorSet.duration = 200
    animatorSet.playTogether(ObjectAnimator.ofFloat(binding.colorsLayout, View.ALPHA, colorsAlpha), ObjectAnimator.ofFloat(binding.colorsArrowImageView, View.ALPHA, colorsAlpha))

    if (!visible) {
      binding.colorButton.isSelected = false
      animatorSet.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          binding.dismissButton.visibility = View.INVISIBLE
          binding.colorsLayout.visibility = View.INVISIBLE
          binding.colorsArrowImageView.visibility = View.INVISIBLE
        }
      })
    }

    animatorSet.start()
  }

  private fun photoClicked(index: Int) {
    // all cover photos are chosen; we enable the modification of photos on the cover
    if (viewModel.editedPhotos.isNotEmpty() && viewModel.editedPhotos.size == viewModel.editedPhotos.filterNotNull().size) {
      // Only reached when every slot holds a photo, so index points at a non-null entry.
      val photoToModify = viewModel.editedPhotos[index]
      val photoMeasures = photoToModify?.let { viewModel.getPhotoMeasures(index) }

      if (photoToModify != null && photoMeasures != null) {
        // The slot index is recorded on the view model before the modifier screen starts.
        viewModel.modifyingPhotoIndex = index

        Navigator.startModifyPhotoActivity(
            this,
            photoToModify,
            photoMeasures,
            viewModel.editedPhotos.filterNotNull().toCollection(ArrayList()),
            MODIFY_PHOTO_REQUEST_CODE,
            isCrossSellingProduct = viewModel.isCrossSellingProduct
        )
      }
    } else {
      if (viewModel.product is Album) {
        // Taps within 1000 ms of the last accepted one are ignored. The picker is asked for as
        // many photos as the design has slots, with the photos already chosen preselected.
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
          lastClickTime = SystemClock.elapsedRealtime()

          val photoCount = (viewModel.product as Album).selectedCoverDesign.photosMeasures.size
          val selectedPhotos = viewModel.editedPhotos.filterNotNull().toMutableList()

          Navigator.startAlbumSelectionActivity(
              this,
              photoCount,
              selectedPhotos,
              false,
              false,
              requestCode = PHOTO_REQUEST_CODE
          )
        }
      } else if (viewModel.product is PhotoBook) {
        // Same debounce and picker request as for albums, using the photo book's selected design.
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
          lastClickTime = SystemClock.elapsedRealtime()

          val photoCount = (viewModel.product as PhotoBook).selectedCoverDesign.photosMeasures.size
          val selectedPhotos = viewModel.editedPhotos.filterNotNull().toMutableList()

          Navigator.startAlbumSelectionActivity(
              this,
              photoCount,
              selectedPhotos,
              false,
              false,
              requestCode = PHOTO_REQUEST_CODE
          )
        }
      } else if (viewModel.product is Calendar) {
        // Calendars size the request from their fixed cover design.
        if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
          lastClickTime = SystemClock.elapsedRealtime()

          val photoCount = (viewModel.product as Calendar).coverDesign.photosMeasures.size
          val selectedPhotos = viewModel.editedPhotos.filterNotNull().toMutableList()

          Navigator.startAlbumSelectionActivity(
              this,
              photoCount,
              selectedPhotos,
              false,
              false,
              requestCode = PHOTO_REQUEST_CODE
          )
        }
      }
    }
  }

  private fun colorButtonSelected(selectedButton: Button) {
    // Only Button children are toggled; any other child of colorsLayout is skipped.
    for (index in 0 until binding.colorsLayout.childCount) {
      (binding.colorsLayout.getChildAt(index) as? Button)?.let { it.isSelected = it == selectedButton }
    }
    // The child index minus one is the colour index, so the first colour button is expected at
    // child index 1. An empty path then draws a solid colour.
    viewModel.selectColor(binding.colorsLayout.indexOfChild(selectedButton) - 1)
    updateCoverColor("")
  }

  /**
   * Order of steps: the design is laid out first, then the photos are placed into it, then the
   * colour or background and the title are applied.
   */
  private fun coverDesignChanged(coverDesign: Product.CoverDesign, coverBackgroundPath: String) {
    viewModel.product?.run {
      binding.coverLayout.applyCoverDesign(this, coverDesign)
    }
    updateCoverPhotos()
    updateCoverColor(coverBackgroundPath)
  }

  private fun updateCoverPhotos() {
    binding.coverLayout.updatePhotos(viewModel.editedPhotos, viewModel.product, viewModel.isCrossSellingProduct)
    // Done stays disabled until the view model reports that the photos are selected.
    binding.doneButton.isEnabled = viewModel.arePhotosSelected()
  }

  /**
   * An empty path paints the spine and cover with the parsed cover colour and hides the spine
   * image. Color.parseColor throws on a value it cannot parse.
   */
  private fun updateCoverColor(backgroundPath: String) {
    val coverColor = when (viewModel.product) {
      is Album -> (viewModel.product as Album).coverColor
      is PhotoBook -> (viewModel.product as PhotoBook).coverColor
      else -> (viewModel.product as Calendar).coverColor
    }

    if (backgroundPath.isEmpty()) {
      val color = Color.parseColor(coverColor.value)
      binding.spineLayoutImage.visibility = View.GONE
      binding.spineLayout.setBackgroundColor(color)
      binding.coverLayout.setBackgroundColor(color)
    } else {
      val coverBackgroundDrawable = Drawable.createFromPath(backgroundPath)
      binding.spineLayoutImage.visibility = View.VISIBLE

      try {
        // The spine shows the untransformed background image; the cover gets a version transformed
        // for this product.
        Glide.with(this).load(coverBackgroundDrawable).into(binding.spineLayoutImage)

        // Glide's blocking get must not run on the main thread, so it runs on IO while runBlocking
        // holds the UI thread until the drawable is ready.
        val photoBackground: Drawable = runBlocking(Dispatchers.IO) {
          Glide
              .with(this@CoverEditionActivity)
              .asDrawable()
              .load(coverBackgroundDrawable)
              .transform(ImageUtils.CoverTransformation(viewModel.product))
              .submit().get()
        }

        binding.coverLayout.background = photoBackground
      } catch (exception: Exception) {
        exception.printStackTrace()
      }
    }

    val title: String?
    val design: Product.CoverDesign?
    if (viewModel.product is SmartAlbum) {
      title = (viewModel.product as SmartAlbum).coverTitle
      design = (viewModel.product as SmartAlbum).selectedCoverDesign
      binding.spineLogoImageView.setImageResource(R.drawable.ic_logo_spine_coral)
    } else if (viewModel.product is Album) {
      title = (viewModel.product as Album).coverTitle
      design = (viewModel.product as Album).selectedCoverDesign
      // Albums and photo books whose cover id is in whiteTextCovers get the white spine logo; all
      // others get the black one.
      if ((viewModel.product as Album).whiteTextCovers.contains((viewModel.product as Album).coverId)) {
        binding.spineLogoImageView.setImageResource(R.drawable.ic_logo_spine_white)
      } else {
        binding.spineLogoImageView.setImageResource(R.drawable.ic_logo_spine_black)
      }
    } else if (viewModel.product is PhotoBook) {
      title = (viewModel.product as PhotoBook).coverTitle
      design = (viewModel.product as PhotoBook).selectedCoverDesign
      if ((viewModel.product as PhotoBook).whiteTextCovers.contains((viewModel.product as PhotoBook).coverId)) {
        binding.spineLogoImageView.setImageResource(R.drawable.ic_logo_spine_white)
      } else {
        binding.spineLogoImageView.setImageResource(R.drawable.ic_logo_spine_black)
      }
    } else {
      // Calendars use their year as the title and switch to the white logo only on a BLACK cover.
      title = (viewModel.product as Calendar).year
      design = (viewModel.product as Calendar).coverDesign
      if (coverColor == Product.CoverColor.BLACK) {
        binding.spineLogoImageView.setImageResource(R.drawable.ic_logo_spine_white)
      } else {
        binding.spineLogoImageView.setImageResource(R.drawable.ic_logo_spine_black)
      }
    }

    binding.coverLayout.updateCoverTitle(viewModel.product, title, design, coverColor)
  }

  private fun setUpBinding() {
    // This local binding is the drawable and shadows the activity's view binding, which is why the
    // view binding is reached through this.binding below.
    val binding: BitmapDrawable = if (viewModel.product is A3Calendar) {
      resources.getDrawable(R.drawable.ic_binding_a3, theme) as BitmapDrawable
    } else {
      resources.getDrawable(R.drawable.ic_binding_desktop, theme) as BitmapDrawable
    }

    if (viewModel.product is A3Calendar) {
      // Only A3 calendars get 3 dp side margins on the binding strip.
      val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
      (this.binding.bindingImageView.layoutParams as ConstraintLayout.LayoutParams).apply {
        marginEnd = margin.toInt()
        marginStart = margin.toInt()
        this@CoverEditionActivity.binding.bindingImageView.layoutParams = this
      }
    }

    this.binding.bindingImageView.setImageDrawable(binding)
    this.binding.bindingImageView.visibility = View.VISIBLE
    // Posted, so the view's laid-out width is known. The height keeps the bitmap's aspect ratio
    // using integer division: a 1000×50 bitmap in a 900 px wide view gives 45 px.
    this.binding.bindingImageView.post {
      val layoutParams = this@CoverEditionActivity.binding.bindingImageView.layoutParams
      layoutParams.height = binding.bitmap.height * this@CoverEditionActivity.binding.bindingImageView.width / binding.bitmap.width
      this@CoverEditionActivity.binding.bindingImageView.layoutParams = layoutParams
    }
  }

  /**
   * Adds a small edit badge at the top-end corner of the given overlay, inset 2 dp. Desktop
   * calendars get an extra 12 dp at the top.
   */
  private fun addEditionImage(photoImageView: PhotoView) {
    val paddingPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()

    val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    layoutParams.alignWithParent = true
    layoutParams.addRule(RelativeLayout.ALIGN_END, photoImageView.id)
    layoutParams.addRule(RelativeLayout.ALIGN_TOP, photoImageView.id)
    layoutParams.marginEnd = paddingPixels

    if (viewModel.product is DesktopCalendar) {
      layoutParams.topMargin = paddingPixels + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
    } else {
      layoutParams.topMargin = paddingPixels
    }

    val editionImage = PhotoView(this@CoverEditionActivity).apply {
      setLayoutParams(layoutParams)
      // The badge is disabled and has no click listener of its own.
      isEnabled = false
      setBackgroundResource(R.drawable.background_white_75_circle)
      setImageResource(R.drawable.ic_edit_small)
    }

    binding.coverLayout.addView(editionImage)

  }

  /**
   * Uses the same product label mapping as onResume and sends a touch event with the given label.
   */
  private fun trackEvent(label: String) {
    val productType = when (viewModel.product) {
      is Album -> "Album"
      is PhotoBook -> "Photobook"
      is Calendar -> "Calendar"
      else -> ""
    }

    GATrackHelper.gaTrackEvent(this, GAEnums.GAScreenNames.Studio, GAEnums.GAPageName.CoverConfiguration, GAEnums.GAEventCategories.Studio, GAEnums.GAActions.Touch, label, null, hashMapOf(Pair(2, productType)))
  }
}
