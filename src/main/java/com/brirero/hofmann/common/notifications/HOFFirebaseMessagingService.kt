/*
 * Handles Firebase Cloud Messaging callbacks for the app. When a new token arrives, it stores the
 * token, triggers an install/update track and registers the device with Adobe Campaign Classic.
 * For each incoming message, it first posts a notification that opens MainActivity, then reports
 * receipt to Campaign Classic and logs a campaign_details analytics event. The message's data map
 * is the shared input: "_mId" and "_dId" go into both the notification extras and the receive
 * tracking, while "pid", "medium" and "c" gate the analytics event.
 */
package com.brirero.hofmann.common.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.adobe.marketing.mobile.CampaignClassic
import com.adobe.marketing.mobile.MobileCore
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.brirero.hofmann.R
import com.brirero.hofmann.common.tracking.HofmannTrack
import com.brirero.hofmann.modules.main.MainActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager

class HOFFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token is saved before the install/update track runs, so later reads of the push
        // token through SharedPreferencesManager return the new value.
        SharedPreferencesManager(this).setPushToken(token)
        HofmannTrack.installAndUpdateTrack(this)

        MobileCore.setPushIdentifier(token)
        // The token is paired with the stored installation id. The registration result is only
        // logged, so a failed registration is not retried here.
        CampaignClassic.registerDevice(
            token,
            SharedPreferencesManager(applicationContext).getInstallationId(),
            null
        ) { result -> Log.d("AdobePushTracking", "Registration Status: $result") }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        sendNotification(remoteMessage)
        Log.d("TestApp", "Receive message from: ${remoteMessage.from}")
        sendAdobeTracking(remoteMessage.data)
        trackCampaignDetailsEvent(remoteMessage.data)
    }

    private fun sendNotification(message: RemoteMessage) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it are cleared. The "_mId" and "_dId" extras are null when the
        // payload lacks those keys.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("_mId", message.data["_mId"])
        intent.putExtra("_dId", message.data["_dId"])
        // Request code 0 means every push shares one PendingIntent. FLAG_UPDATE_CURRENT swaps in
        // the latest extras, and from Android S on an explicit mutability flag is
        // required. Below S, FLAG_ONE_SHOT lets the intent fire only once.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_ONE_SHOT
        )

        val channelId = getString(R.string.default_notifications_channel_id)

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // Title and body prefer the notification block and fall back to the data keys "title" and
        // "body". If both are missing, the field is set to null.
        notificationBuilder.setContentTitle(message.notification?.title ?: message.data["title"])
        notificationBuilder.setContentText(message.notification?.body ?: message.data["body"])
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset its importance, so calling
            // this on every message keeps the settings from the first creation.
            val channel =
                NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 makes each new push replace the one already shown instead of stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

    private fun sendAdobeTracking(payloadData: Map<String, Any?>) {
        // The as? casts turn non-String payload entries into null instead of throwing.
        val contextData: MutableMap<String, String?> = HashMap()
        contextData["_mId"] = payloadData["_mId"] as? String
        contextData["_dId"] = payloadData["_dId"] as? String

        // Both ids must be non-empty: for example, "_mId" = "42" with "_dId" = "" skips the
        // receive tracking.
        if (!contextData["_mId"].isNullOrEmpty() && !contextData["_dId"].isNullOrEmpty()) {
            CampaignClassic.trackNotificationReceive(contextData)
        }
    }

    private fun trackCampaignDetailsEvent(payloadData: Map<String, Any?>) {
        val source = payloadData["pid"] as? String
        val medium = payloadData["medium"] as? String
        val campaign = payloadData["c"] as? String
        // All three of "pid", "medium" and "c" are required. If "pid" and "medium" are present but
        // "c" is missing, no event is logged.
        if (source.isNullOrEmpty() || medium.isNullOrEmpty() || campaign.isNullOrEmpty()) return
        val params = Bundle().apply {
            putString(FirebaseAnalytics.Param.SOURCE, source)
            putString(FirebaseAnalytics.Param.MEDIUM, medium)
            putString(FirebaseAnalytics.Param.CAMPAIGN, campaign)
            (payloadData["term"] as? String)?.let { putString(FirebaseAnalytics.Param.TERM, it) }
            (payloadData["content"] as? String)?.let {
                putString(
                    FirebaseAnalytics.Param.CONTENT,
                    it
                )
            }
            (payloadData["ACLID"] as? String)?.let { putString("aclid", it) }
            (payloadData["cid"] as? String)?.let { putString("cp1", it) }
        }

        FirebaseAnalytics
            .getInstance(applicationContext)
            .logEvent("campaign_details", params)
    }
}
