/*
 * Sorts Option entities by ascending position, using compareValues on each option's position.
 */
package com.brirero.hofmann.modules.cart

import com.brirero.hofmann.common.utils.room.entities.Option

import kotlin.comparisons.compareValues

class OptionPositionComparator<T> : Comparator<Option> {
    override fun compare(option1: Option, option2: Option): Int = compareValues(option1.position, option2.position)
}
