/*
 * Models one page as a list of photo slots, some of which may be empty (null), plus draggable
 * items that are read back sorted by position. The text and clipart views are filtered out of
 * those draggables. Assigning selectedDesign resizes the photo list to match that design's slot
 * count. The value passed to the constructor does not run the setter, so the photo list starts
 * empty.
 */
package com.brirero.hofmann.model

import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import java.io.Serializable

class Page(selectedPageDesign: PageDesign) : Serializable {

    val photos = arrayListOf<Photo?>()

    var draggables: ArrayList<Draggable>? = null
        get() {
            // Sorts the backing list in place on every read, so the stored list itself is
            // reordered.
            field?.let { if (it.count() > 1) it.sortBy { d -> d.position } }
            return field
        }

    val customTexts: ArrayList<EditTextMeasures>
        get() {
            return Utils.toArrayListOr(draggables?.filterIsInstance<EditTextMeasures>()) { ArrayList() }
        }

    val cliparts: ArrayList<Clipart>
        get() {
            return Utils.toArrayListOr(draggables?.filterIsInstance<Clipart>()) { ArrayList() }
        }

    var selectedDesign = selectedPageDesign
        set(value) {
            field = value
            updatePageDesign()
        }

    var title = ""
    var backgroundColor = ""
    var templateId = ""

    fun replacePhotoPage(index: Int, photo: Photo) {
        // The index must be below the current size, or ArrayList throws IndexOutOfBoundsException.
        photos[index] = photo
    }

    fun addPhotosPage(photos: List<Photo?>) {
        this.photos.addAll(photos)
    }

    fun addPhotoPage(photo: Photo) {
        photos.add(photo)
    }

    fun removePhotoPage(photo: Photo) {
        // Removes only the first equal entry.
        photos.remove(photo)
    }

    fun clearPhotosPage() {
        photos.clear()
    }

    private fun updatePageDesign() {
        when {
            // Extra photos are dropped from the end. For example, 5 photos with 2 slots lose the
            // last 3.
            photos.count() > selectedDesign.photosMeasures.count() -> {
                while (photos.count() > selectedDesign.photosMeasures.count()) {
                    photos.removeAt(photos.count() - 1)
                }
            }
            else -> {
                // Pads with nulls up to the slot count. For example, 3 photos with 5 slots get a
                // null at i=3 and another at i=4.
                for (i in 0 until selectedDesign.photosMeasures.count()) {
                    if (photos.count() == i) {
                        photos.add(null)
                    }
                }
            }
        }
    }
}
