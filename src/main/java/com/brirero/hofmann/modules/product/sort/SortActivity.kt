/*
 * Lets the user reorder a product's photos by long-press dragging them in a four-column grid, with
 * each cell labelled by its 1-based position. Each drag step moves the photo in the view model and
 * animates the cell. When the drag ends, the whole grid is rebound so the labels match the new
 * order. Save persists the product through the view model, returns RESULT_OK and closes. Screen
 * views, save taps and close taps are sent to GATrackHelper with custom dimension 2 (product type)
 * and 7 (production code, or empty).
 */
package com.brirero.hofmann.modules.product.sort

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.tracking.GAEnums
import com.brirero.hofmann.common.tracking.GAEnums.GAActions
import com.brirero.hofmann.common.tracking.GAEnums.GAEventCategories
import com.brirero.hofmann.common.tracking.GAEnums.GAPageCategory
import com.brirero.hofmann.common.tracking.GAEnums.GAPageName
import com.brirero.hofmann.common.tracking.GAEnums.GAScreenNames
import com.brirero.hofmann.common.tracking.GATrackHelper
import com.brirero.hofmann.databinding.ActivitySortBinding
import com.brirero.hofmann.databinding.CellSortBinding
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco

import java.io.File

class SortActivity : BaseActivity<SortViewModel, ActivitySortBinding>(R.layout.activity_sort) {
    companion object {
        /**
         * The intent carries no extras; the photos shown come from viewModel.product.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SortActivity::class.java)
        }
    }

    //region Listeners
    override fun setUpViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Positions fill the grid row by row, so position 5 is the second cell of the second row.
        binding.photosRecyclerView.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        val photosAdapter = PhotosAdapter()
        binding.photosRecyclerView.adapter = photosAdapter
        // If the product or its photo list is null, nothing is submitted and the grid stays empty.
        viewModel.product?.photos?.let { photosAdapter.submitList(it) }

        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // A long press on any cell starts a drag; there is no separate handle.
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // All four directions are allowed because a cell in a grid can move across both
                // rows and columns.
                val dragFlags =
                    ItemTouchHelper.UP or
                            ItemTouchHelper.DOWN or
                            ItemTouchHelper.START or
                            ItemTouchHelper.END

                // A swipe flag of 0 disables swiping, so onSwiped is never reached.
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // ItemTouchHelper can call onMove several times during one drag, once each time
                // the dragged cell passes over another cell.
                val fromPosition = source.adapterPosition
                val toPosition = target.adapterPosition

                // The model is reordered first. notifyItemMoved only animates the cells and does
                // not rebind them, so position labels keep their old numbers until the drag ends.
                viewModel.movePhoto(fromPosition, toPosition)
                photosAdapter.notifyItemMoved(fromPosition, toPosition)

                // Returning true accepts the move, so ItemTouchHelper treats the dragged cell as
                // now sitting at toPosition.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Called when the drag is released.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)

                // Rebinding every cell rewrites positionTextView. For example, after dragging the
                // first photo to the third cell, the labels read 1, 2, 3 again.
                photosAdapter.notifyDataSetChanged()
            }
        })
        itemTouchHelper.attachToRecyclerView(binding.photosRecyclerView)

        binding.saveButton.setOnClickListener {
            // The reordered photos are saved before the result is set and the screen closes.
            viewModel.saveProduct()

            setResult(Activity.RESULT_OK)
            finish()

            // finish() only schedules the close, so this event is still sent.
            GATrackHelper.gaTrackEvent(
                this,
                GAScreenNames.Studio,
                GAPageName.ReorderPhotos,
                GAEventCategories.Studio,
                GAActions.Touch,
                GAEnums.GALabels.Save.value,
                null,
                hashMapOf(
                    2 to customDimension,
                    7 to (viewModel.product?.getProductionCode(this) ?: "")
                )
            )
        }
    }
    //endregion

    //region ItemTouchHelper
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Moves one item in both the data and the display; PhotosAdapter implements it with the same
     * two steps as the touch callback.
     */
    interface ItemTouchHelperAdapter {
        fun onItemMove(fromPosition: Int, toPosition: Int)
    }
    //endregion

    //region GA
    override fun onResume() {
        super.onResume()

        // This runs on every resume, including when the user returns from another screen.
        GATrackHelper.gaTrackScreen(
            this,
            GAScreenNames.Studio,
            GAPageName.ReorderPhotos,
            GAPageCategory.Studio,
            hashMapOf(
                2 to customDimension,
                7 to (viewModel.product?.getProductionCode(this) ?: "")
            )
        )
    }

    private val customDimension: String
        get() {
            // Branches are tried in order, so a product that matches several types gets the first
            // label. A null product falls to the empty string.
            return when (viewModel.product) {
                is Album -> {
                    "Album"
                }
                is PhotoBook -> {
                    "Photobook"
                }
                is Calendar -> {
                    "Calendar"
                }
                is PrintsPack -> {
                    "Prints"
                }
                is SmartDeco -> {
                    "SmartDeco"
                }
                is Canvas -> {
                    "Canvas"
                }
                is DynamicProductExtended -> {
                    (viewModel.product as DynamicProductExtended).analytics?.cd2 ?: ""
                }
                else -> {
                    ""
                }
            }
        }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)

        //Close icon
        val menuItem = menu?.findItem(R.id.closeMenuItem)

        menuItem?.let {
            // mutate() keeps the tint from changing the same close icon loaded elsewhere from
            // resources.
            with(resources.getDrawable(R.drawable.ic_close, theme)) {
                mutate()
                setTint(resources.getColor(R.color.navigation_icons))
                it.icon = this
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.closeMenuItem -> {
                // Tracking runs after onBackPressed; returning true marks the item as handled.
                onBackPressed()

                GATrackHelper.gaTrackEvent(
                    this,
                    GAScreenNames.Studio,
                    GAPageName.ReorderPhotos,
                    GAEventCategories.Studio,
                    GAActions.Touch,
                    GAEnums.GALabels.Close.value,
                    null,
                    hashMapOf(
                        2 to customDimension,
                        7 to (viewModel.product?.getProductionCode(this) ?: "")
                    )
                )

                true
            }
            else -> {
                // Every other item, including the toolbar's default items, goes to the base
                // handling.
                super.onOptionsItemSelected(item)
            }
        }
    }
    //endregion

    //region Photos adapter
    inner class PhotosAdapter :
        ListAdapter<Photo, PhotosAdapter.ViewHolder>(PhotoDiffCallback()),
        ItemTouchHelperAdapter {
        inner class ViewHolder(private val binding: CellSortBinding) : RecyclerView.ViewHolder(binding.root) {

            /**
             * The image loads only when originalFileName is set. The file is read from the app's
             * private directory named after the product's productId.
             */
            fun bindTo(item: Photo, position: Int) {
                item.originalFileName?.let { fileName ->
                    val directory = applicationContext.getDir(viewModel.product?.productId, Context.MODE_PRIVATE)
                    val file = File(directory, fileName)
                    // Because the cache signature is the file's last-modified time, a file
                    // rewritten at the same path is reloaded instead of being served from Glide's
                    // cache.
                    Glide.with(this@SortActivity)
                        .load(file)
                        .signature(ObjectKey(file.lastModified().toString()))
                        .into(binding.photoImageView)
                }

                // Adapter positions are 0-based, so position 0 is labelled "1".
                binding.positionTextView.text = (position + 1).toString()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because RecyclerView attaches the cell itself.
            val binding = CellSortBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = getItem(position)
            holder.bindTo(item, position)
        }

        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            viewModel.movePhoto(fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    class PhotoDiffCallback : DiffUtil.ItemCallback<Photo>() {
        override fun areItemsTheSame(oldItem: Photo, newItem: Photo): Boolean {
            // Items match by id, so a moved photo is tracked as the same item.
            return oldItem.id == newItem.id
        }

        /**
         * Only the file name is compared, so a photo whose file name stays the same is not rebound
         * by the diff.
         */
        override fun areContentsTheSame(oldItem: Photo, newItem: Photo): Boolean {
            return oldItem.originalFileName == newItem.originalFileName
        }
    }
    //endregion
}
