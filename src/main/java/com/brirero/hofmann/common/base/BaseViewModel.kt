package com.brirero.hofmann.common.base

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Returns the application context object
     *
     * @return The application context object.
     */
    val context: Context
        get() = getApplication()

    /**
     * Performs the work provided in [backgroundProcess] in the Default dispatcher. Once the work is completed, the
     * response is returned to the Main dispatcher where work can be done on the UI thread. The response is not
     * manipulated and is just forwarded.
     *
     * @param backgroundProcess The work that will be performed in the default dispatcher.
     * @param foregroundResponse The work that will be performed with the response from the background process in the
     * main thread. By default, this is null.
     */
    fun dispatchBackgroundProcess(
        backgroundProcess: () -> Any?,
        foregroundResponse: ((Any?) -> Unit)? = null
    ) {
        // The coroutine is tied to viewModelScope, so it is cancelled when the view model is
        // cleared; the callback is then skipped even if the background work finishes.
        viewModelScope.launch {
            // Nothing here catches an exception thrown by the work, so it escapes the launched
            // coroutine instead of reaching the callback.
            val response = withContext(Dispatchers.Default) {
                backgroundProcess.invoke()
            }
            // Only a missing callback skips this step; a null response is still forwarded.
            foregroundResponse?.let {
                withContext(Dispatchers.Main) {
                    foregroundResponse.invoke(response)
                }
            }
        }
    }

    /**
     * Performs the work provided in [dataBackgroundProcess] in the IO dispatcher. Once the work is completed, the
     * response is returned to the Main dispatcher where work can be done on the UI thread. The response is not
     * manipulated and is just forwarded.
     *
     * @param dataBackgroundProcess The work that will be performed in the IO dispatcher.
     * @param foregroundResponse The work that will be performed with the response from the background process in the
     * main thread. By default, this is null.
     */
    fun dispatchDataBackgroundProcess(
        dataBackgroundProcess: () -> Any?,
        foregroundResponse: ((Any?) -> Unit)? = null
    ) {
        viewModelScope.launch {
            // IO is meant for blocking reads and writes; CPU-bound work belongs in
            // dispatchBackgroundProcess.
            val response = withContext(Dispatchers.IO) {
                dataBackgroundProcess.invoke()
            }
            foregroundResponse?.let {
                withContext(Dispatchers.Main) {
                    foregroundResponse.invoke(response)
                }
            }
        }
    }

    /**
     * Initialize the view model data with the [data]
     *
     * @param data The [Bundle] with the data needed to initialize the view model.
     */
    open fun initData(data: Bundle) {}
}
