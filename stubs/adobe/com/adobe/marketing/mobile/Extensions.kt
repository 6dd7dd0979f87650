// Stand-ins for the Adobe Mobile SDK extensions (Campaign, Campaign Classic, Identity, Lifecycle,
// Signal, User Profile), which no registry serves. Each registers itself with the MobileCore
// stand-in; Campaign Classic keeps the device registration here and logs the tracked
// notifications instead of sending them to Adobe.
package com.adobe.marketing.mobile

/** Adobe Campaign Standard extension. */
object Campaign {
    fun registerExtension() = MobileCore.registerExtension("Campaign")
}

/** Adobe Campaign Classic extension: device registration and notification tracking. */
object CampaignClassic {

    private var registeredDevice: Pair<String, String?>? = null

    fun registerExtension() = MobileCore.registerExtension("CampaignClassic")

    /**
     * Keeps the token and user key as this device's registration. The callback gets false while
     * MobileCore has no app id, as there is nothing to register with yet.
     */
    fun registerDevice(
        token: String,
        userKey: String?,
        additionalParameters: Map<String, Any>?,
        callback: (Boolean) -> Unit
    ) {
        val registered = MobileCore.isConfigured
        if (registered) {
            registeredDevice = Pair(token, userKey)
        }
        MobileCore.log("registerDevice $token $userKey ${additionalParameters ?: emptyMap<String, Any>()}: $registered")
        callback(registered)
    }

    fun trackNotificationReceive(trackInfo: Map<String, String?>) {
        MobileCore.log("notification received $trackInfo by $registeredDevice")
    }

    fun trackNotificationClick(trackInfo: Map<String, String?>) {
        MobileCore.log("notification clicked $trackInfo by $registeredDevice")
    }
}

/** Adobe Identity extension. */
object Identity {
    fun registerExtension() = MobileCore.registerExtension("Identity")
}

/** Adobe Lifecycle extension. */
object Lifecycle {
    fun registerExtension() = MobileCore.registerExtension("Lifecycle")
}

/** Adobe Signal extension. */
object Signal {
    fun registerExtension() = MobileCore.registerExtension("Signal")
}

/** Adobe User Profile extension. */
object UserProfile {
    fun registerExtension() = MobileCore.registerExtension("UserProfile")
}
