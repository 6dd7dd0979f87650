// Stand-ins for the AWS Mobile SDK's TransferService and TransferNetworkLossHandler
// (aws-android-sdk-s3), see TransferUtility.kt. The transfers here are local file copies run by
// TransferUtility itself, so the service has nothing to run and there is no network to watch.
package com.amazonaws.mobileconnectors.s3.transferutility

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/** The service the app starts and stops around its uploads. */
class TransferService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}

/** The app-wide network-loss handler. */
class TransferNetworkLossHandler private constructor() {
    companion object {
        private val instance = TransferNetworkLossHandler()

        fun getInstance(context: Context): TransferNetworkLossHandler = instance
    }
}
