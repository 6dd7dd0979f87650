// Stand-in for the Adobe Experience Platform Mobile SDK core (com.adobe.marketing.mobile:core),
// which no registry serves. It keeps the application, the registered extensions, the app id and
// the push identifier here and writes each lifecycle and tracking call to the log instead of
// sending it to Adobe.
package com.adobe.marketing.mobile

import android.app.Application
import android.util.Log

/**
 * The SDK's entry point: holds the application and the configuration, and tracks calls.
 */
object MobileCore {

    private const val TAG = "AdobeMobileCore"

    private var application: Application? = null
    private var logLevel: LoggingMode? = null
    private val extensions = LinkedHashSet<String>()
    private var appId: String? = null
    private var pushIdentifier: String? = null

    /** True once configureWithAppID has given an app id. */
    internal val isConfigured: Boolean
        get() = appId != null

    fun setApplication(application: Application) {
        this.application = application
    }

    /**
     * The application given to setApplication; throws if none was given yet.
     */
    fun getApplication(): Application =
        application ?: throw IllegalStateException("MobileCore.setApplication has not been called")

    fun setLogLevel(mode: LoggingMode) {
        logLevel = mode
    }

    /**
     * Extensions can only be registered once the application is set.
     */
    internal fun registerExtension(name: String) {
        if (application == null) {
            throw InvalidInitException("$name: MobileCore.setApplication has not been called")
        }
        extensions.add(name)
        log("registered extension $name")
    }

    /**
     * Starts the SDK with the registered extensions, then runs the callback.
     */
    fun start(callback: () -> Unit) {
        log("started with $extensions")
        callback()
    }

    fun configureWithAppID(appId: String) {
        this.appId = appId
        log("configured with app id $appId")
    }

    fun lifecycleStart(additionalContextData: Map<String, String>?) {
        log("lifecycle start ${additionalContextData ?: emptyMap<String, String>()}")
    }

    fun lifecyclePause() {
        log("lifecycle pause")
    }

    fun trackAction(action: String, contextData: Map<String, Any?>?) {
        log("trackAction $action ${contextData ?: emptyMap<String, Any?>()}")
    }

    fun setPushIdentifier(pushIdentifier: String?) {
        this.pushIdentifier = pushIdentifier
        log("push identifier $pushIdentifier")
    }

    internal fun log(message: String) {
        if (logLevel == LoggingMode.DEBUG) Log.d(TAG, message)
    }
}

/**
 * How much the SDK writes to the log; DEBUG writes every call.
 */
enum class LoggingMode {
    DEBUG
}

/**
 * Thrown when an extension is registered before the SDK can take it.
 */
class InvalidInitException(message: String) : Exception(message)
