/*
 * Suspending job; run delegates entirely to the view model's initDB call.
 */
package com.brirero.hofmann.modules.main

class LoadUrlsJob(val model: MainViewModel) {

    suspend fun run() {

        model.initDB()
    }

}
