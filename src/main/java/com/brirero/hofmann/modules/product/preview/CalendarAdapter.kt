/*
 * Shows a calendar product as a scrolling list in which position 0 is the cover and every later
 * position is a month sheet backed by one entry of the calendar's photos. The calendar is never
 * stored here: each count, bind and layout step asks the Listener for it again, and taps on the
 * cover or on a sheet photo go back through the same Listener. Both view holders build their
 * photo, edit-icon and binding views only after the first layout pass, when real pixel sizes
 * exist, by scaling the calendar's sheet measures to the laid-out width and height. The sheet
 * holder then rebinds itself, because its first bind ran before those child views existed.
 */
package com.brirero.hofmann.modules.product.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Size
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.views.CoverLayout
import com.brirero.hofmann.common.views.PhotoView
import com.brirero.hofmann.databinding.CellCalendarCoverBinding
import com.brirero.hofmann.databinding.CellCalendarSheetBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.calendars.A3Calendar
import com.brirero.hofmann.model.products.calendars.A4Calendar
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.calendars.DesktopCalendar
import java.io.File
import kotlin.math.roundToInt

/**
 * The constructor's product is used only for its productId, which names the private storage
 * directory, and as an argument to the cover and face-detection calls. The calendar that is
 * actually drawn always comes from listener.provideCalendar().
 */
class CalendarAdapter(val context: Context, val product: Product?, val listener: CalendarAdapter.Listener) : ListAdapter<Any, RecyclerView.ViewHolder>(CalendarItemCallback()) {
    /**
     * Both checks return false, so DiffUtil never matches an old item to a new one and treats
     * every compared item as changed.
     */
    class CalendarItemCallback : DiffUtil.ItemCallback<Any>() {
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return false
        }

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return false
        }
    }

    /**
     * Position 0 is always the cover and every other position is a sheet. For example, position 3
     * shows photos[2].
     */
    override fun getItemViewType(position: Int) = if (position == 0) COVER_VIEW_TYPE else SHEET_VIEW_TYPE

    /**
     * The count comes from the listener's calendar rather than from the list submitted to
     * ListAdapter. With 12 photos this returns 13. With no calendar or null photos it returns 1,
     * so only the cover is shown.
     */
    override fun getItemCount() : Int {
        val calendar = listener.provideCalendar()
        return 1 + (calendar?.photos?.size ?: 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each view type inflates its own binding; the matching holder's init then schedules the
        // post-layout construction of its child views.
        return if (viewType == COVER_VIEW_TYPE) {
            val binding = CellCalendarCoverBinding.inflate(inflater, parent, false)
            CoverViewHolder(binding)
        } else {
            val binding = CellCalendarSheetBinding.inflate(inflater, parent, false)
            SheetViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CoverViewHolder) {
            holder.bind()
        } else if (holder is SheetViewHolder) {
            // Sheets are offset by one because of the cover, so position 1 binds photos[0] with
            // month index 0. With no calendar, the sheet is bound with a null photo and only its
            // background is affected.
            val calendar = listener.provideCalendar()
            val month = calendar?.photos?.get(position - 1)
            holder.bindData(month, position - 1)
        }
    }

    /**
     * Holder for position 0. Its child photo views and edit icons are added once in init, after
     * layout, while bind() only refreshes content on views that already exist.
     */
    inner class CoverViewHolder(val binding: CellCalendarCoverBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * it makes some drawing of features on the layout and then it moves on to the update
         **/
        init {

            // Desktop calendars get 32 dp side margins on the cover, converted to pixels for the
            // current display density. Other calendar types keep the margins from the layout.
            if(listener.provideCalendar() is DesktopCalendar){
                val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32F,
                    context.resources.displayMetrics
                ).toInt()
                val lp = binding.coverLayout.layoutParams as ConstraintLayout.LayoutParams
                lp.marginEnd = px
                lp.marginStart = px
                binding.coverLayout.layoutParams = lp
            }
            binding.coverLayout.editionEnabled = true
            binding.coverLayout.includesBackCover = false
            // A tap on the cover area and a tap on any cover image both report editCoverClicked.
            // The tapped image index is not passed on.
            binding.coverLayout.setOnClickListener {
                this@CalendarAdapter.listener.editCoverClicked()
            }
            binding.coverLayout.onImageClickedListener = object : CoverLayout.OnImageClickedListener {
                override fun onImageClicked(index: Int) {
                    this@CalendarAdapter.listener.editCoverClicked()
                }
            }
            // The pre-draw listener fires once the cover has been measured, so coverLayout.width
            // is the real pixel width. It removes itself at the end, so this setup runs once per
            // holder. Returning false cancels that frame's draw, so the cover is drawn again after
            // the new measures apply.
            binding.coverLayout.viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    listener.provideCalendar()?.let { product ->
                        this@CalendarAdapter.apply{
                            // The width is fixed to the laid-out pixel width, and Double.MAX_VALUE
                            // is passed as the height bound so the height is not limited at this
                            // point.
                            binding.coverLayout.setCoverMeasures(
                                product.coverMeasures,
                                null,
                                binding.coverLayout.width.toDouble(),
                                Double.MAX_VALUE
                            )
                            // This block is deferred to a later message so that the design,
                            // photos, title and added views are applied after the cover has taken
                            // the new measures.
                            binding.coverLayout.post {
                                binding.coverLayout.applyCoverDesign(product, product.coverDesign)
                                binding.coverLayout.updatePhotos(product.coverPhotos, this@CalendarAdapter.product)
                                binding.coverLayout.updateCoverTitle(product, product.year, product.coverDesign, product.coverColor)

                                val design = product.coverDesign
                                // A3 and A4 share one binding drawable, and every other calendar
                                // uses the desktop one. The cast to BitmapDrawable is what lets
                                // the code below read the bitmap's pixel size.
                                val rsrc = if(product is A3Calendar || product is A4Calendar) {
                                    context.resources.getDrawable(
                                        R.drawable.ic_binding_a3,
                                        context.theme
                                    ) as BitmapDrawable
                                }else {
                                    context.resources.getDrawable(
                                        R.drawable.ic_binding_desktop,
                                        context.theme
                                    ) as BitmapDrawable
                                }
                                // Only A3 and A4 calendars get 3 dp side margins on the binding
                                // strip.
                                if(product is A3Calendar || product is A4Calendar){
                                    val px = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        3F,
                                        context.resources.displayMetrics
                                    ).toInt()
                                    val lp = binding.bindingImageView.layoutParams as ConstraintLayout.LayoutParams
                                    lp.marginEnd = px
                                    lp.marginStart = px
                                    binding.bindingImageView.layoutParams = lp

                                }
                                binding.bindingImageView.setImageDrawable(rsrc)
                                binding.bindingImageView.visibility = View.VISIBLE
                                // This is posted so that width is the laid-out width. The height
                                // keeps the bitmap's aspect ratio using integer arithmetic. For
                                // example, a 1000×50 bitmap in a 400 px wide view gets a height of
                                // 400*50/1000 = 20 px.
                                binding.bindingImageView.post {
                                    val bindingLp = binding.bindingImageView.layoutParams
                                    bindingLp.height = rsrc.bitmap.height * binding.bindingImageView.width / rsrc.bitmap.width
                                    binding.bindingImageView.layoutParams = bindingLp
                                }
                                // rX and rY convert sheet-measure units into cover pixels. For a
                                // 600 px wide cover and a sheet measure width of 300, rX is 2, so
                                // a photo measure 100 units wide becomes a 200 px view.
                                val rX = binding.coverLayout.width / product.sheetMeasures.width.toFloat()
                                val rY = binding.coverLayout.height / product.sheetMeasures.height.toFloat()
                                val iBinding = product.sheetMeasures.photoMeasures
                                val iWidth = ((iBinding.width * rX).roundToInt()).toInt()
                                val iHeight = ((iBinding.height * rY).roundToInt()).toInt()
                                val layoutParams = RelativeLayout.LayoutParams(iWidth, iHeight)
                                layoutParams.alignWithParent = true
                                // The start margin depends on the calendar type. Desktop uses the
                                // width of the design's first photo measure as given, so the
                                // design needs at least one entry. A3 shifts the scaled x left by
                                // 35 px and other types by 45 px. For example, x = 50 with rX = 2
                                // gives 100 - 35 = 65 px for A3.
                                if (product is DesktopCalendar){
                                    layoutParams.marginStart = (design.photosMeasures[0].width.roundToInt())
                                } else if (product is A3Calendar) {
                                    layoutParams.marginStart = (iBinding.x * rX - 35).roundToInt()
                                } else {
                                    layoutParams.marginStart = (iBinding.x * rX - 45).roundToInt()
                                }
                                // The desktop top margin is just the scaled y. Other types add 15
                                // px, so y = 20 with rY = 2 gives 55 px.
                                if (product is DesktopCalendar){
                                    layoutParams.topMargin = (iBinding.y * rY ).roundToInt()
                                } else if (product is A3Calendar) {
                                    layoutParams.topMargin = (iBinding.y * rY + 15).roundToInt()
                                } else {
                                    layoutParams.topMargin = (iBinding.y * rY + 15).roundToInt()
                                }
                                // The generated id lets addEditionImage align the edit icon to
                                // this view through RelativeLayout rules.
                                val image = PhotoView(context)
                                image.id = View.generateViewId()
                                image.layoutParams = layoutParams
                                image.scaleType = ImageView.ScaleType.CENTER_CROP
                                image.setOnClickListener {
                                    this@CalendarAdapter.listener.editCoverClicked()
                                }
                                binding.coverLayout.addView(image)
                                addEditionImage(image)
                                // Desktop calendars get a second, full-size photo view with a 4 dp
                                // end margin. Its top margin mixes the photo measure height with
                                // photosMeasures[1], so the design needs at least two entries.
                                // These values are used without multiplying by rY.
                                if (product is DesktopCalendar) {
                                    val calendarLayoutParams = RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                    )
                                    calendarLayoutParams.marginEnd = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        4F,
                                        context.resources.displayMetrics
                                    ).toInt()
                                    calendarLayoutParams.topMargin = (iBinding.height - design.photosMeasures[1].height + design.photosMeasures[1].y * 2.2).roundToInt()
                                    val newImage = PhotoView(context).apply {
                                        id = View.generateViewId()
                                        this.layoutParams = calendarLayoutParams
                                        scaleType = ImageView.ScaleType.CENTER_CROP
                                        setOnClickListener {
                                            listener.editCoverClicked()
                                        }
                                    }
                                    binding.coverLayout.addView(newImage)
                                    addEditionImage(newImage)
                                }
                            }
                        }
                    }
                    // Removing the listener inside its own callback keeps the one-time setup from
                    // running on later frames, which would stack duplicate views.
                    binding.coverLayout.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })
        }

        /**
         * It updates or renews the cover image if it is necesary
         **/
        fun bind() {
            // This runs on each bind of position 0. When the listener asks for a reset, the design
            // is re-applied and coverDidReset is called so the listener can clear its request. The
            // background colour, photos and title are then refreshed from the current calendar.
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            listener.provideCalendar()?.let { product ->
                if (listener.resetCover()) {
                    binding.coverLayout.applyCoverDesign(product, product.coverDesign)
                    listener.coverDidReset()
                }
                binding.coverLayout.setBackgroundColor(Color.parseColor(product.coverColor.value))
                binding.coverLayout.updatePhotos(product.coverPhotos, this@CalendarAdapter.product)
                binding.coverLayout.updateCoverTitle(product, product.year, product.coverDesign, product.coverColor)
            }
        }

        /**
         * adds an edit icon over the given image
         * **/
        private fun addEditionImage(photoImageView: PhotoView) {
            // Places a small edit icon, which is disabled, at the top-end corner of the given
            // photo view. Both callers give the photo view a generated id first, which the
            // ALIGN_END and ALIGN_TOP rules need to find it.
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2F,
                context.resources.displayMetrics
            ).toInt()
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.alignWithParent = true
            layoutParams.addRule(RelativeLayout.ALIGN_END, photoImageView.id)
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, photoImageView.id)
            layoutParams.marginEnd = px

            // On desktop calendars the icon sits 2 dp + 12 dp below the photo's top edge, with
            // each part truncated to whole pixels separately. Other types use 2 dp.
            if(listener.provideCalendar() is DesktopCalendar){
                val calculated = px + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12F,
                    context.resources.displayMetrics
                ).toInt()
                layoutParams.topMargin = calculated
            } else{
                layoutParams.topMargin = px
            }

            val imageView = PhotoView(context)
            imageView.layoutParams = layoutParams
            imageView.isEnabled = false
            imageView.setBackgroundResource(R.drawable.background_white_75_circle)
            imageView.setImageResource(R.drawable.ic_edit_small)
            // The icon is added after its photo view, so it is drawn above it.
            binding.coverLayout.addView(imageView)
        }
    }

    /**
     * Holder for month sheets. Its child views are built once after layout, and bindData fills
     * them by child index.
     */
    inner class SheetViewHolder(private val binding: CellCalendarSheetBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * boundPhoto records the photo from the latest bindData. Edited-photo loads that finish
         * late use it to discard a bitmap once the holder has been rebound to a different photo.
         */
        private var boundPhoto: Photo? = null

        init {
            // The sheet uses the same 32 dp desktop side margins as the cover.
            if(listener.provideCalendar() is DesktopCalendar){
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32F,
                context.resources.displayMetrics
            ).toInt()
            val lp = binding.sheetLayout.layoutParams as ConstraintLayout.LayoutParams
            lp.marginEnd = px
            lp.marginStart = px
            binding.sheetLayout.layoutParams = lp
        }
            listener.provideCalendar()?.let { calendar ->
                calendar.sheetMeasures?.let { sheetMeasures ->
                    val lp = binding.sheetLayout.layoutParams as ConstraintLayout.LayoutParams
                    // The "width:height" ratio, for example "210:297", makes ConstraintLayout size
                    // the sheet to the proportions of the sheet measures.
                    lp.dimensionRatio = "${sheetMeasures.width}:${sheetMeasures.height}"
                    binding.sheetLayout.layoutParams = lp
                    // This is posted so the sheet's pixel size is known before the measures are
                    // scaled, as on the cover.
                    binding.sheetLayout.post {
                        val rX = binding.sheetLayout.width / sheetMeasures.width.toFloat()
                        val rY = binding.sheetLayout.height / sheetMeasures.height.toFloat()
                        val iBinding = sheetMeasures.photoMeasures
                        val iWidth = ((iBinding.width * rX).roundToInt()).toInt()
                        val iHeight = ((iBinding.height * rY).roundToInt()).toInt()
                        val layoutParams =
                            RelativeLayout.LayoutParams(iWidth, iHeight)
                        layoutParams.alignWithParent = true
                        layoutParams.marginStart = ((iBinding.x * rX).roundToInt()).toInt()
                        layoutParams.topMargin = ((iBinding.y * rY).roundToInt()).toInt()
                        // Child order matters here. This photo view becomes child 0 and the
                        // edition image becomes child 1, which are the indexes bindData reads them
                        // by.
                        val image = PhotoView(context)
                        image.id = View.generateViewId()
                        image.layoutParams = layoutParams
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        image.setOnClickListener {
                            // The position is read at tap time and reduced by one for the cover,
                            // so it reports the month index. For example, a tap on adapter
                            // position 4 reports 3.
                            this@CalendarAdapter.listener.photoImageClicked(adapterPosition - 1)
                        }
                        binding.sheetLayout.addView(image)
                        val editionImgLayout: RelativeLayout.LayoutParams
                        // On A3 and A4 the edition image fills the full sheet width below the
                        // photo. For example, on an 800 px high sheet with the photo at top 40 and
                        // height 400, its top is 440 and its height is 800 - 440 = 360.
                        if (this@CalendarAdapter.listener.provideCalendar() is A3Calendar || this@CalendarAdapter.listener.provideCalendar() is A4Calendar){
                            val iEditionImgBottom = layoutParams.topMargin + layoutParams.height
                            val iEditionImgWidth = ((sheetMeasures.width * rX).roundToInt()).toInt()
                            val iEditionImgHeight = ((sheetMeasures.height * rY - iEditionImgBottom).roundToInt()).toInt()

                            editionImgLayout = RelativeLayout.LayoutParams(iEditionImgWidth, iEditionImgHeight)
                            editionImgLayout.alignWithParent = true
                            editionImgLayout.topMargin = iEditionImgBottom
                        } else {
                            val iEditionImgLeft = layoutParams.marginStart + layoutParams.width
                            val iEditionImgWidth = ((sheetMeasures.width * rX - iEditionImgLeft).roundToInt()).toInt()
                            val iEditionImgHeight = ((sheetMeasures.height * rY).roundToInt()).toInt()

                            editionImgLayout = RelativeLayout.LayoutParams(iEditionImgWidth, iEditionImgHeight)
                            editionImgLayout.alignWithParent = true
                            editionImgLayout.marginStart = iEditionImgLeft
                        }


                        val editionImage = PhotoView(context)
                        editionImage.layoutParams = editionImgLayout
                        editionImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        binding.sheetLayout.addView(editionImage)
                        // The edit icon is aligned to the photo, not to the edition image, and
                        // becomes child 2.
                        addEditionImage(image)
                        // RecyclerView bound this holder before these child views existed, when
                        // bindData found no children and set only the background. Re-running the
                        // adapter's bind for the current position fills them now.
                        onBindViewHolder(this, adapterPosition)
                        // The binding strip is set up only after the binding image view has been
                        // laid out.
                        binding.sheetBindingImageView.post {
                            setUpBinding()
                        }
                    }
                }
            }
        }

        /**
         * Same placement as the cover's edit icon, except that on desktop calendars the total top
         * offset is 2 dp + 6 dp.
         */
        private fun addEditionImage(photoImageView: PhotoView) {
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2F,
                context.resources.displayMetrics
            ).toInt()
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.alignWithParent = true
            layoutParams.addRule(RelativeLayout.ALIGN_END, photoImageView.id)
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, photoImageView.id)

            if(listener.provideCalendar() is DesktopCalendar){
                val calculated = px + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6F,
                    context.resources.displayMetrics
                ).toInt()
                layoutParams.topMargin = calculated
            } else{
                layoutParams.topMargin = px
            }
            val imageView = PhotoView(context)
            layoutParams.marginEnd = px
            imageView.layoutParams = layoutParams
            imageView.isEnabled = false
            imageView.setBackgroundResource(R.drawable.background_white_75_circle)
            imageView.setImageResource(R.drawable.ic_edit_small)
            binding.sheetLayout.addView(imageView)
        }

        /**
         * Chooses and sizes the binding strip exactly as the cover does: the A3/A4 drawable with 3
         * dp side margins, otherwise the desktop drawable, with the height derived from the
         * bitmap's aspect ratio after layout.
         */
        private fun setUpBinding() {
           var rsrc = if(listener.provideCalendar() is A3Calendar || listener.provideCalendar() is A4Calendar) {
               context.resources.getDrawable(
                   R.drawable.ic_binding_a3,
                   context.theme
               ) as BitmapDrawable
           }else {
               context.resources.getDrawable(
                   R.drawable.ic_binding_desktop,
                   context.theme
               ) as BitmapDrawable
           }
            if(listener.provideCalendar() is A3Calendar || listener.provideCalendar() is A4Calendar){
                val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    3F,
                    context.resources.displayMetrics
                ).toInt()
                val lp = binding.sheetBindingImageView.layoutParams as ConstraintLayout.LayoutParams
                lp.marginEnd = px
                lp.marginStart = px
                binding.sheetBindingImageView.layoutParams = lp

            }
            binding.sheetBindingImageView.setImageDrawable(rsrc)
            binding.sheetBindingImageView.visibility = View.VISIBLE
            binding.sheetBindingImageView.post {
                val bindingLp = binding.sheetBindingImageView.layoutParams
                bindingLp.height = rsrc.bitmap.height * binding.sheetBindingImageView.width / rsrc.bitmap.width
                binding.sheetBindingImageView.layoutParams = bindingLp
            }
        }

        /**
         * Fills the sheet for one month. The background takes the calendar's coverColor when it is
         * set. Child 0 is cleared before loading, so an old image does not stay visible while the
         * photo is null or still loading. Until the post in init has run there are no children and
         * only the colour is applied.
         */
        fun bindData(photo: Photo?, monthIndex: Int) {
            boundPhoto = photo
            listener.provideCalendar()?.let { calendar->
                calendar.coverColor?.let { color ->
                    binding.sheetLayout.setBackgroundColor(Color.parseColor(color.value))
                }
            }
            if (binding.sheetLayout.childCount > 0) {
                val imageView = binding.sheetLayout.getChildAt(0) as PhotoView
                imageView.setImageDrawable(null)
                photo?.let { photo ->
                    loadPhoto(imageView, photo)
                }
                if (binding.sheetLayout.childCount > 1) {
                    // The edition image is read from a file named after the month index, for
                    // example "Hofmann_calendar_month_0" for month 0, in the private directory
                    // named by the product id. The lastModified signature changes whenever the
                    // file is rewritten, so Glide does not reuse a cached copy of older contents.
                    val fileName = "Hofmann_" + "calendar_month" + "_$monthIndex"
                    val directory = context.getDir(this@CalendarAdapter.product?.productId, Context.MODE_PRIVATE)
                    val file = File(directory, fileName)
                    val editImage = binding.sheetLayout.getChildAt(1) as PhotoView
                    Glide.with(context)
                        .load(file)
                        .signature(ObjectKey(file.lastModified().toString()))
                        .into(editImage)
                }
            }
        }

        /**
         * When originalFileName is null nothing is loaded, and the photo view stays empty from
         * bindData.
         */
        private fun loadPhoto(imageView: PhotoView, photo: Photo) {
            photo.originalFileName?.let { filename: String ->
                val directory = context.getDir(product?.productId, Context.MODE_PRIVATE)
                val file = File(directory, filename)
                // Edited photos use MATRIX scaling so that applyEditionData can position the
                // bitmap itself. The work is posted so the view has a non-zero size to request.
                if (photo.isEdited) {
                    imageView.scaleType = ImageView.ScaleType.MATRIX
                    imageView.post {
                        imageView.setImageDrawable(null)
                        ProcessDispatcher.dispatchBackgroundProcess({
                            // Glide's blocking get() runs through the background dispatcher. The
                            // current-time signature gives every request a new cache key, so the
                            // edited file is always reread, and the bitmap is requested at the
                            // view's laid-out size.
                            Glide
                                .with(this@CalendarAdapter.context)
                                .asBitmap()
                                .load(file)
                                .signature(ObjectKey(System.currentTimeMillis()))
                                .submit(imageView.width, imageView.height)
                                .get()
                        }, { bitmap ->
                            when (bitmap) {
                                is Bitmap -> if (boundPhoto === photo) {
                                    // This is reached only when the result is a Bitmap and the
                                    // holder still shows the same Photo instance; any other result
                                    // is dropped. The edit data is applied in a later post, after
                                    // the view has taken the bitmap, using the bitmap's own size.
                                    imageView.setImageBitmap(bitmap)
                                    imageView.post {
                                        imageView.applyEditionData(photo.scaleCrop, photo.rotateCrop, photo.offsetCropX, photo.offsetCropY, Size(bitmap.width, bitmap.height), photo.cropAreaRect)
                                    }
                                }
                                else -> {}
                            }
                        })
                    }
                } else {
                    // Unedited photos use CENTER_CROP. dontTransform makes Glide skip its own
                    // transformation, so cropping is left to the view's scale type.
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    Glide.with(this@CalendarAdapter.context)
                        .load(file)
                        .dontTransform()
                        .signature(ObjectKey(file.lastModified().toString()))
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable?>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // When the image is ready, the photo's face rectangle is looked
                                // up. If one is found, the faces are centred in the view; a null
                                // result leaves plain CENTER_CROP. Returning false lets Glide set
                                // the resource into imageView as usual.
                                photo.getFaceRect(this@CalendarAdapter.context, this@CalendarAdapter.product) { faceRect ->
                                    faceRect?.let {
                                        it.centerFacesInPhotoView(imageView, resource)
                                    }
                                }
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable?>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves the failure to Glide's normal handling
                                // for the target.
                                return false
                            }

                        }).into(imageView)
                }
            }
        }
    }

    /**
     * Callbacks through which the host supplies the calendar and receives user actions from the
     * list.
     */
    interface Listener {
        /**
         * This is called many times per bind and layout and never cached, so it should return the
         * calendar currently being shown. Null gives a cover-only list with no cover content.
         */
        fun provideCalendar(): Calendar?
        fun editCoverClicked()
        /**
         * Receives the month index, that is the adapter position minus one, of the tapped sheet
         * photo.
         */
        fun photoImageClicked(index: Int)
        /**
         * Polled on each cover bind. While it returns true, every bind re-applies the cover
         * design.
         */
        fun resetCover(): Boolean
        /**
         * Called right after the cover design has been re-applied, so the host can clear the flag
         * that resetCover reports.
         */
        fun coverDidReset()
    }

    companion object {
        /**
         * The cover and sheet view types. getItemViewType assigns the cover type only to position
         * 0.
         */
        private const val COVER_VIEW_TYPE = 0
        private const val SHEET_VIEW_TYPE = 1
    }
}
