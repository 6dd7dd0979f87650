/*
 * Models one editable page: a photo slot list sized to the selected PageDesign, plus draggable
 * items from which text and clipart lists are filtered. Assigning selectedDesign pads photos with
 * null slots or trims them from the end to match the design's photo measures; the constructor's
 * design does not run the setter, so photos starts empty.
 */
package com.brirero.hofmann.model

import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import java.io.Serializable

class DynamicPage(selectedPageDesign: PageDesign) : Serializable {

    var title: String = ""
    set (value) {
        field = value
    }

    var templateId: String = ""
    set (value) {
        field = value
    }

    //PHOTOS
    val photos = ArrayList<Photo?>()
    /**
     * The index must already exist; this replaces a slot and never grows the list.
     */
    fun replacePhotoPage(index: Int, photo: Photo){
        photos[index] = photo
    }
    fun addPhotosPage(photos: ArrayList<Photo>){
        this.photos.addAll(photos)
    }
    fun addPhotoPage(photo: Photo){
        this.photos.add(photo)
    }
    fun removePhotoPage(photo: Photo){
        this.photos.remove(photo)
    }
    fun clearPhotosPage(){
        this.photos.clear()
    }

    //TEXTS
    val customTexts: ArrayList<EditTextMeasures> get() {
        val textsFilter = this.draggables?.filterIsInstance<EditTextMeasures>()
        return Utils.toArrayListOr(textsFilter) { ArrayList() }
    }

    //CLIPARTS
    val cliparts: ArrayList<Clipart> get() {
        val cliparts = this.draggables?.filterIsInstance<Clipart>()
        return Utils.toArrayListOr(cliparts) { ArrayList() }
    }

    //DRAGGABLES
    var draggables: ArrayList<Draggable>? = null
    get() {
        if (field != null) {
            if (field!!.count() > 1) {
                field!!.sortBy { it.position }
            }
        } else {
            return null
        }
        return field
    }

    //BACKGROUND
    var backgroundId: String = ""
    set (value) {
        field = value
    }

    //PAGE DESIGN
    var selectedDesign: PageDesign = selectedPageDesign
    set (value) {
        field = value
        updatePageDesign()
    }

    /**
     * Example: five photos and three measures drop the last two; one photo and three measures gain
     * two nulls, giving three slots.
     */
    private fun updatePageDesign(){
        if(photos.size > selectedDesign.photosMeasures.size){
            while (photos.size > selectedDesign.photosMeasures.size){
                photos.removeAt(photos.size - 1)
            }
        }else{
            val newIndex = selectedDesign.photosMeasures.size
            for(index in 0 until newIndex){
                if(photos.size == index){
                    photos.add(null)
                }
            }
        }
    }
}
