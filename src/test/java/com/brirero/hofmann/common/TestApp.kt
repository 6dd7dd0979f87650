package com.brirero.hofmann.common

import android.content.pm.PackageManager
import android.provider.Settings
import backend.BackendStandIn

/**
 * The host's part of the app's start under Robolectric, which picks this class in place of [App]:
 * Android gives every device an ANDROID_ID and starts the manifest's content providers (Firebase's
 * and Facebook's init providers among them) before `Application.onCreate`; Robolectric does neither.
 * The backend stand-in that the app's settings point at is started here too.
 */
class TestApp : App() {
    override fun onCreate() {
        BackendStandIn.start()
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            (Class.forName(it.name).getDeclaredConstructor().newInstance() as android.content.ContentProvider).attachInfo(this, it)
        }
        super.onCreate()
    }
}
