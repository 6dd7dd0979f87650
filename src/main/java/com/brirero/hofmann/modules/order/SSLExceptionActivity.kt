/*
 * Shows an SSL error screen that can be left only through its accept button or back, not by
 * touching outside. Closing always finishes the activity, and when the launching intent carries
 * try_reloading as true it then starts the main activity. createIntent adds FLAG_ACTIVITY_NEW_TASK
 * so a non-activity context can start it, but it sets no reload extra, so its intents never
 * reload.
 */
package com.brirero.hofmann.modules.order

import android.content.Context
import android.content.Intent

import com.brirero.hofmann.R
import com.brirero.hofmann.common.Navigator
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.databinding.ActivitySslexceptionBinding

class SSLExceptionActivity : BaseActivity<BaseViewModel, ActivitySslexceptionBinding>(R.layout.activity_sslexception) {

    companion object {

        private const val KEY_TRY_RELOADING = "try_reloading"

        fun createIntent(context: Context): Intent {
            return Intent(context, SSLExceptionActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    override fun setUpViews() {
        setFinishOnTouchOutside(false)

        binding.activitySSLExceptionAcceptButton.setOnClickListener {
            close()
        }
    }

    override fun onBackPressed() {
        close()
    }

    private fun close() {
        closeDialog()
        // A missing extra counts as false.
        val tryReloading = intent.getBooleanExtra(KEY_TRY_RELOADING, false)
        if (tryReloading) reloadApplication()
    }

    private fun closeDialog() {
        finish()
    }

    private fun reloadApplication() {
        Navigator.startMainActivity(this)
    }
}
