package com.brirero.hofmann.common.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.brirero.hofmann.modules.main.MainActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A new push token is stored and tracked as the install at the backend stand-in; a received push
 * shows a notification whose tap opens MainActivity with the campaign ids.
 */
@RunWith(RobolectricTestRunner::class)
class HOFFirebaseMessagingServiceTest {

    @Test
    fun newTokenIsStoredAndTrackedAndAPushOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        val trackLog = File("target/backend-log/track.log")
        // The track log is shared across tests, so only lines added after this count are checked;
        // a missing log counts as 0.
        val from = if (trackLog.exists()) trackLog.readLines().size else 0
        val service = Robolectric.setupService(HOFFirebaseMessagingService::class.java)

        service.onNewToken("push-token-1")
        assertEquals("push-token-1", SharedPreferencesManager(app).pushToken)
        // The hit is sent asynchronously, so this polls up to 30 rounds 100 ms apart (about 3 s).
        // Idling the main looper delivers Retrofit's callbacks; once the hit appears, the
        // remaining rounds skip the wait.
        repeat(30) {
            if (trackLog.exists() && trackLog.readLines().drop(from).any { it.contains("action=1,") }) return@repeat
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(trackLog.readLines().drop(from).any { it.contains("action=1,") && it.contains("pushToken=push-token-1") })

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("_mId", "m42")
            putString("_dId", "d7")
            putString("title", "Oferta")
            putString("body", "Fotolibros al 20%")
        }))
        // single() fails if no notification, or more than one, was posted.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Oferta", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        // savedIntent is the intent wrapped in the notification's PendingIntent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("m42", tap.getStringExtra("_mId"))
        assertEquals("d7", tap.getStringExtra("_dId"))
    }
}
