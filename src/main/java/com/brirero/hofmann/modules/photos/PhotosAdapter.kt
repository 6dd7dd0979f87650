package com.brirero.hofmann.modules.photos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brirero.hofmann.databinding.CellPhotoBinding
import com.brirero.hofmann.model.Photo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The grid of an album's photos. The listener decides what a tap does and which photos show as
 * selected. When [replacing], photos already in the product are dimmed, since they cannot replace
 * one; otherwise they show as selected.
 */
class PhotosAdapter(private val context: Context, private val replacing: Boolean) :
    ListAdapter<Photo, PhotosAdapter.PhotoViewHolder>(PhotosDiffCallback()) {

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding = CellPhotoBinding.inflate(LayoutInflater.from(context), parent, false)
        return PhotoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }

    inner class PhotoViewHolder(private val binding: CellPhotoBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val photo = getItem(position)
                listener?.photoTapped(photo)
                notifyItemChanged(position)

                // A photo picked below 60 % quality shows the low quality banner. Reading the
                // image size may need the network, so it runs on IO.
                listener?.let { listener ->
                    if (listener.isPhotoSelected(photo)) {
                        listener.provideCoroutineScope().launch(Dispatchers.IO) {
                            if (photo.getQualityFactor(context) < 60) {
                                listener.showLowQualityBanner()
                            }
                        }
                    }
                }
            }
        }

        fun bindTo(photo: Photo) {
            Glide.with(context).load(photo.remoteUrl).centerCrop().into(binding.photoImageView)
            val inAlbum = listener?.isPhotoInAlbum(photo) == true
            val selected = listener?.isPhotoSelected(photo) == true || (inAlbum && !replacing)
            binding.selectedImageView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            binding.photoImageView.alpha = if (inAlbum && replacing) 0.5f else 1f
        }
    }

    /**
     * Photos are the same item when id and albumId match, as in the view models.
     */
    private class PhotosDiffCallback : DiffUtil.ItemCallback<Photo>() {
        override fun areItemsTheSame(oldItem: Photo, newItem: Photo): Boolean {
            return oldItem.id == newItem.id && oldItem.albumId == newItem.albumId
        }

        override fun areContentsTheSame(oldItem: Photo, newItem: Photo): Boolean {
            return oldItem.remoteUrl == newItem.remoteUrl
        }
    }

    interface Listener {
        fun photoTapped(photo: Photo)
        fun isPhotoSelected(photo: Photo): Boolean
        fun isPhotoInAlbum(photo: Photo): Boolean
        fun showLowQualityBanner()
        fun provideCoroutineScope(): CoroutineScope
    }
}
