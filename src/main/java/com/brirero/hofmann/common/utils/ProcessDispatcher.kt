/*
 * Runs a lambda on an AsyncTask background thread and hands its result to a callback on the main
 * thread. The first dispatcher can arm a CountDownTimer; if the timer fires first, it cancels the
 * task and calls the callback with null. The task stops the timer when it posts its result or is
 * cancelled. The second dispatcher turns a Boolean result into a call to one of two callbacks and
 * has no timeout.
 */
package com.brirero.hofmann.common.utils

import android.os.AsyncTask
import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

object ProcessDispatcher {

    fun dispatchBackgroundProcess(
        backgroundProcess: () -> Any?,
        foregroundResponse: ((Any?) -> Unit)? = null,
        expirationTimeMillis: Long = 0
    ): ProcessTask {
        // The holder lets the timer's onFinish reach the task, which is built after the timer
        // because the task takes the timer.
        val processTask = Ref.ObjectRef<ProcessTask>()
        // The interval equals the total, so only onFinish matters; a value of 0 or less means no
        // timer and no timeout.
        val timer = if (expirationTimeMillis > 0) object : CountDownTimer(
            expirationTimeMillis,
            expirationTimeMillis
        ) {
            override fun onFinish() {
                processTask.element?.cancel(true)
                // On timeout the callback gets null, the same value a background process returning
                // null would deliver.
                foregroundResponse?.invoke(null)
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start() else null

        processTask.element = ProcessTask(backgroundProcess, foregroundResponse, timer)
        processTask.element?.execute()

        return processTask.element!!
    }

    fun dispatchBackgroundProcess(
        backgroundProcess: () -> Boolean,
        foregroundSuccessResponse: () -> Unit,
        foregroundFailureResponse: () -> Unit
    ) {
        ProcessResultTask(
            backgroundProcess,
            foregroundSuccessResponse,
            foregroundFailureResponse
        ).execute()
    }

    class ProcessTask(
        private val backgroundProcess: () -> Any?,
        private val foregroundResponse: ((Any?) -> Unit)?,
        private val expirationTimer: CountDownTimer?
    ) : AsyncTask<Void?, Void?, Any?>() {
        override fun doInBackground(vararg params: Void?): Any? {
            return backgroundProcess.invoke()
        }

        override fun onPostExecute(result: Any?) {
            // Stopping the timer first keeps onFinish from firing after the result has been
            // delivered.
            expirationTimer?.cancel()
            foregroundResponse?.invoke(result)
        }

        /**
         * A cancelled AsyncTask calls this instead of onPostExecute, so the response is not
         * invoked here.
         */
        override fun onCancelled() {
            expirationTimer?.cancel()
        }
    }

    class ProcessResultTask(
        val backgroundProcess: () -> Boolean,
        val foregroundSuccessResponse: () -> Unit,
        val foregroundFailureResponse: () -> Unit
    ) : AsyncTask<Void?, Void?, Boolean>() {
        override fun doInBackground(vararg params: Void?): Boolean {
            return backgroundProcess.invoke()
        }

        override fun onPostExecute(success: Boolean) {
            if (success) foregroundSuccessResponse.invoke()
            else foregroundFailureResponse.invoke()
        }
    }
}
