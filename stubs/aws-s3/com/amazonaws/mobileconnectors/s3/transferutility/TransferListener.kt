// Stand-in for the AWS Mobile SDK's TransferListener (aws-android-sdk-s3), see TransferUtility.kt.
package com.amazonaws.mobileconnectors.s3.transferutility

/** Told of a transfer's state, progress and errors, on the main thread. */
interface TransferListener {
    fun onStateChanged(id: Int, state: TransferState)
    fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long)
    fun onError(id: Int, ex: Exception?)
}

/** Where a transfer stands. */
enum class TransferState {
    COMPLETED,
    FAILED
}
