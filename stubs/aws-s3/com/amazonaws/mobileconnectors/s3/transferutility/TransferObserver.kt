// Stand-in for the AWS Mobile SDK's TransferObserver (aws-android-sdk-s3), see TransferUtility.kt.
package com.amazonaws.mobileconnectors.s3.transferutility

import android.os.Handler
import android.os.Looper

/**
 * Follows one transfer and reports it to its listener on the main thread. A listener set after the
 * transfer has moved on first gets the latest progress and state.
 */
class TransferObserver internal constructor(val id: Int) {

    private val mainHandler = Handler(Looper.getMainLooper())

    // Read and written on the main thread only.
    private var listener: TransferListener? = null
    private var bytesCurrent = -1L
    private var bytesTotal = 0L
    private var state: TransferState? = null
    private var error: Exception? = null

    fun setTransferListener(listener: TransferListener) {
        mainHandler.post {
            this.listener = listener
            if (bytesCurrent >= 0) listener.onProgressChanged(id, bytesCurrent, bytesTotal)
            error?.let { listener.onError(id, it) }
            state?.let { listener.onStateChanged(id, it) }
        }
    }

    /** The state is kept up to date as the transfer runs, so there is nothing to fetch. */
    fun refresh() {
    }

    internal fun progressChanged(current: Long, total: Long) {
        mainHandler.post {
            bytesCurrent = current
            bytesTotal = total
            listener?.onProgressChanged(id, current, total)
        }
    }

    internal fun stateChanged(newState: TransferState, ex: Exception?) {
        mainHandler.post {
            state = newState
            error = ex
            ex?.let { listener?.onError(id, it) }
            listener?.onStateChanged(id, newState)
        }
    }
}
