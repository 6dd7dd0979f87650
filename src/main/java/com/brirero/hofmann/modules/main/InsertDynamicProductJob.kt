/*
 * Sets the view model's _dynamicProductId value to the id given at construction.
 */
package com.brirero.hofmann.modules.main

class InsertDynamicProductJob(val model: MainViewModel, val dynamicP: Long) {

    fun run() {

        model._dynamicProductId.value = dynamicP
    }

}
