/*
 * Lets Room store list fields as JSON text columns by turning each supported ArrayList type into a
 * Gson string and back. Each element type has its own pair of methods, because Room chooses a
 * converter by its exact parameter and return types. Text written by a fromArrayList method is
 * read back by the fromString method for the same element type.
 */
package com.brirero.hofmann.common.utils.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brirero.hofmann.common.utils.room.entities.Adorner
import com.brirero.hofmann.common.utils.room.entities.HelperPath
import com.brirero.hofmann.common.utils.room.entities.Item
import com.brirero.hofmann.common.utils.room.entities.ItemPath
import com.brirero.hofmann.common.utils.room.entities.Option
import com.brirero.hofmann.common.utils.room.entities.ProductLocal
import com.brirero.hofmann.common.utils.room.entities.SubOption
import java.lang.reflect.Type

class Converters {
    var path: ArrayList<String>? = null

    @TypeConverter
    fun fromStringGeneric(value: String?): ArrayList<String>? {
        // The anonymous TypeToken subclass keeps the element type that erasure would otherwise
        // lose, so Gson knows at runtime what to build; each other decoder repeats this for its
        // own element type.
        val listType : Type = object : TypeToken<ArrayList<String>>() {}.type
        // A null string gives null; text that is not valid JSON for this type makes Gson throw
        // JsonSyntaxException.
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayListGeneric(list: ArrayList<String>?): String? {
        val gson = Gson()
        // An empty list gives "[]", and a null list gives the text "null", which the decoder turns
        // back into null.
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromStringHelper(value: String?): ArrayList<HelperPath>? {
        val listType : Type = object : TypeToken<ArrayList<HelperPath>>() {}.type
        // Gson fills HelperPath objects by field name, so if a field there is renamed, JSON stored
        // earlier loads that field as its default value.
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayHelper(list: ArrayList<HelperPath>?): String? {
        val gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromStringOptions(value: String?): ArrayList<Option>? {
        val listType : Type = object : TypeToken<ArrayList<Option>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayListOptions(list: ArrayList<Option>?): String? {
        val gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromStringItems(value: String?): ArrayList<Item>? {
        val listType : Type = object : TypeToken<ArrayList<Item>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayListItems(list: ArrayList<Item>?): String? {
        val gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromStringAdorners(value: String?): ArrayList<Adorner>? {
        val listType : Type = object : TypeToken<ArrayList<Adorner>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayListAdorners(list: ArrayList<Adorner>?): String? {
        val gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromStringSubOption(value: String?): ArrayList<SubOption>? {
        val listType : Type = object : TypeToken<ArrayList<SubOption>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayListSubOptions(list: ArrayList<SubOption>?): String? {
        val gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromStringProduct(value: String?): ArrayList<ProductLocal>? {
        val listType : Type = object : TypeToken<ArrayList<ProductLocal>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayListProduct(list: ArrayList<ProductLocal>?): String? {
        val gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun fromStringItemPath(value: String?): ArrayList<ItemPath>? {
        val listType : Type = object : TypeToken<ArrayList<ItemPath>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayListItemPath(list: ArrayList<ItemPath>?): String? {
        val gson = Gson()
        return gson.toJson(list)
    }
}
