package com.brirero.hofmann.common.utils.room.entities

import com.brirero.hofmann.model.products.dynamic_product.DynamicProductOption

import java.io.Serializable

/**
 * One choice of an Option, stored as JSON inside the option's suboptions list. parentKey is the
 * key of the option it belongs to.
 */
class SubOption: DynamicProductOption(), Serializable {
    var parentKey: String? = null
    var value: String? = null
    var productId: String? = null
    var selected: Boolean = false
    var colour: String? = null
    var format: String? = null
    var width: Int? = null
    var height: Int? = null
    var limitText: LimitText? = null
    var trimWidth: Int? = null
    var trimHeight: Int? = null
    var defaultTemplate: String? = null
    var defaultBackground: String? = null
    var orientation: String? = null
    var image: String? = null
}
