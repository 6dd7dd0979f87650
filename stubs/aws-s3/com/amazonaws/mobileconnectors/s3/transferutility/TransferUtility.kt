// Stand-in for the AWS Mobile SDK's TransferUtility (aws-android-sdk-s3), left out because it only
// talks to the real service. Each upload runs on a background thread through the AmazonS3Client
// stand-in, which stores the file in the local bucket folder (see AmazonS3Client.kt for the
// setting). Progress and state reach the observer's listener on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility

import android.content.Context
import com.amazonaws.services.s3.AmazonS3Client
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts uploads with one S3 client.
 */
class TransferUtility private constructor(private val s3: AmazonS3Client) {

    companion object {
        private val ids = AtomicInteger()
        private val executor = Executors.newSingleThreadExecutor { Thread(it, "TransferUtility").apply { isDaemon = true } }

        fun builder(): Builder = Builder()
    }

    class Builder internal constructor() {
        private var s3: AmazonS3Client? = null

        /** Kept for the real SDK's form; the transfers here need no context. */
        fun context(context: Context): Builder = this

        fun s3Client(s3: AmazonS3Client): Builder = apply { this.s3 = s3 }

        fun build(): TransferUtility = TransferUtility(s3 ?: throw IllegalArgumentException("s3Client is required"))
    }

    /**
     * Uploads the file as bucket/key. The observer reports the bytes written and then COMPLETED,
     * or an error and FAILED when the file cannot be read or stored.
     */
    fun upload(bucket: String, key: String, file: File): TransferObserver {
        val observer = TransferObserver(ids.incrementAndGet())
        executor.execute {
            try {
                s3.putObject(bucket, key, file) { current, total -> observer.progressChanged(current, total) }
                observer.stateChanged(TransferState.COMPLETED, null)
            } catch (e: Exception) {
                observer.stateChanged(TransferState.FAILED, e)
            }
        }
        return observer
    }
}
