/*
 * Describes a category's size options with yes/no flags for finish, materials and colours.
 * PrintsPack picks the entry whose code matches its category and reads each option's size label
 * and finish.
 */
package com.brirero.hofmann.model.products

import java.io.Serializable

class ProductSize : Serializable {
    var code: String = ""
    var name: String = ""
    var options: ArrayList<Option> = ArrayList()

    class Option : Serializable {
        var size: String = ""
        var photoFinish: PhotoFinish = PhotoFinish()
        var cushionMaterials: CushionMaterial = CushionMaterial()
        var albumMaterials: AlbumMaterial = AlbumMaterial()
        var colors: MoulddingColor = MoulddingColor()
    }

    /**
     * Flags for the finishes an option offers. PrintsPack stores this object once per matched
     * size.
     */
    class PhotoFinish : Serializable {
        var glow: Boolean = false
        var matt: Boolean = false
    }

    class CushionMaterial : Serializable {
        var canvas: Boolean = false
        var velvet: Boolean = false
    }

    class AlbumMaterial : Serializable {
        var pvc: Boolean = false
        var wood: Boolean = false
    }

    class MoulddingColor : Serializable {
        var black: Boolean = false
        var white: Boolean = false
    }
}
