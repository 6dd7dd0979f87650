package com.brirero.hofmann.modules.main

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Window
import com.google.firebase.analytics.ConsentBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.brirero.hofmann.databinding.DialogConsentModeBinding

/**
 * User consent dialog.
 * Grants or denies the analytics and ad consent depending on the button pressed.
 */
class ConsentModeDialog : Dialog {

    /**
     * Listener for review events.
     */
    interface Listener {
        /**
         * Invoked when the user wanted to rate the application.
         */
        fun rateUs()
    }

    /**
     * View binding.
     */
    private lateinit var binding: DialogConsentModeBinding

    /**
     * Listener.
     */
    var listener: Listener? = null

    /**
     * Constructor.
     * @param context Context.
     */
    constructor(context: Context) : super(context) {
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogConsentModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The dialog can't be closed with back or an outside touch, so the user must pick a
        // button. In the third constructor this overrides the cancelable argument.
        setCancelable(false)
        initViews()
    }

    /**
     * Constructor.
     * @param context Context.
     * @param themeResId Theme resource identifier.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogConsentModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        initViews()
    }

    /**
     * Constructor.
     * @param context Context.
     * @param cancelable Whether the dialog is cancelable.
     * @param cancelListener Cancel listener.
     */
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener
    ) : super(context, cancelable, cancelListener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogConsentModeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        initViews()
    }

    /**
     * Initializes the views.
     */
    private fun initViews() {
        // Accept grants all four consent types together, and the dialog closes only after the
        // consent has been set.
        binding.acceptConsentModeButton.setOnClickListener {
            val firebaseAnalytics = Firebase.analytics
            val consentMap = ConsentBuilder().apply {
                analyticsStorage = FirebaseAnalytics.ConsentStatus.GRANTED
                adStorage = FirebaseAnalytics.ConsentStatus.GRANTED
                adUserData = FirebaseAnalytics.ConsentStatus.GRANTED
                adPersonalization = FirebaseAnalytics.ConsentStatus.GRANTED
            }.asMap()
            firebaseAnalytics.setConsent(consentMap)
            dismiss()
        }

        // Dismiss does not leave consent unset: it explicitly denies the same four types.
        binding.dismissConsentModeButton.setOnClickListener {
            val firebaseAnalytics = Firebase.analytics
            val consentMap = ConsentBuilder().apply {
                analyticsStorage = FirebaseAnalytics.ConsentStatus.DENIED
                adStorage = FirebaseAnalytics.ConsentStatus.DENIED
                adUserData = FirebaseAnalytics.ConsentStatus.DENIED
                adPersonalization = FirebaseAnalytics.ConsentStatus.DENIED
            }.asMap()
            firebaseAnalytics.setConsent(consentMap)
            dismiss()
        }
    }
}
