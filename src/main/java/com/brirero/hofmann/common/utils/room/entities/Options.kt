/*
 * Wraps the list of options.
 */
package com.brirero.hofmann.common.utils.room.entities

import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Options: Serializable{
    @PrimaryKey(autoGenerate = true)
    var _id_options_list: Long = 0

    /**
     * Gson fills it from the JSON key val_default, which Option also uses for valDefault.
     */
    @SerializedName("val_default")
    var optionsList: ArrayList<Option>? = null
}
