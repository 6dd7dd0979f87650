/*
 * Suspending job whose run simply awaits initDB on the given view model.
 */
package com.brirero.hofmann.modules.main

class LoadProductCategoriesJob(val model: MainViewModel) {

    suspend fun run() {

        model.initDB()
    }

}
