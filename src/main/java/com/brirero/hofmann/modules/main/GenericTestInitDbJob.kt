/*
 * Suspending job whose run only awaits the view model's initDB call.
 */
package com.brirero.hofmann.modules.main

class GenericTestInitDbJob(val model: MainViewModel) {

    suspend fun run() {

        model.initDB()
    }

}
