package com.brirero.hofmann.modules.main

import android.net.Uri
import com.brirero.hofmann.R
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.modules.order.MessageDialog
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The home screen's own dialogs: consent on the first start, in front of it the web notification
 * (then the news) right after the splash, and rate-us after an order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainDialogsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun consentOnFirstStartAndRateUsAfterAnOrder() {
        val host = AppHost(Duration.ofSeconds(3)).launch()
        assertTrue(ShadowDialog.getShownDialogs().any { it.isShowing && "Envío gratis" in host.texts(it.window!!.decorView) })
        while (host.dialog() is MessageDialog) { host.act("dialog:" + app.getString(R.string.accept)); host.settle() }
        assertTrue(host.dialog() is ConsentModeDialog)
        host.act("dialog:" + app.getString(R.string.accept))
        assertNull(host.dialog())
        assertTrue(SharedPreferencesManager(app).consentModeDialogOneTime)

        // The payment screen comes back to MainActivity with orderCompleted; LIKES is active at the stand-in
        host.stack[0].newIntent(MainActivity.createIntent(app, true, true))
        assertTrue(host.dialog() is RateUsMessageDialog)
        host.act("dialog:" + app.getString(R.string.dialog_rate_us_rate))
        assertTrue(SharedPreferencesManager(app).appRated)
        assertEquals(Uri.parse(app.getString(R.string.market_url)), shadowOf(host.top()).nextStartedActivity.data)
    }
}
