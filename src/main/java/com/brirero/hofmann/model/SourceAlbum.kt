package com.brirero.hofmann.model

import java.io.Serializable

/**
 * cover is nullable and mutable, so it can be set after construction.
 */
data class SourceAlbum(val id:String, val name:String, var cover:Photo?, val source:Source):Serializable{
    // -1 until the album's photos have been counted
    var photosCount:Int = -1
    enum class Source{DEVICE,INSTAGRAM,FACEBOOK,GOOGLE}

}
