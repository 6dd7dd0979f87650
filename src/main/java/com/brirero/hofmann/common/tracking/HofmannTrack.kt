/*
 * Reports install and upgrade events and sends tracking records through HofmanTrackRepository.
 * installAndUpdateTrack compares the package's version code with the one stored in
 * SharedPreferencesManager, calls sendTrackRetrofit and then stores the current version.
 * sendTrackRetrofit fills the repository call from the stored installation and partner ids, the
 * app version string and a HofmannTrackData.
 */
package com.brirero.hofmann.common.tracking

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Log

import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.repositories.HofmanTrackRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.util.Locale

object HofmannTrack {

    fun installAndUpdateTrack(context: Context) {

        val shared = SharedPreferencesManager(context)

        val info = getPackageInfo(context)
        // If the package info cannot be read, nothing is sent or stored.
        info?.let {
            // -1 marks an unknown version code and blocks the upgrade branch.
            val appVersionCode = getPackageInfo(context)?.let { it.versionCode } ?: -1

            val appVersionName = getPackageInfo(context)?.let { it.versionName } ?: null

            val lastAppVersionCode = shared.trackAppVersionCode
            val lastAppVersToNumberName = shared.trackAppVersionName

            // first execution of the app: track the install
            if (shared.trackFirstExecution == false) {

                sendTrackRetrofit(context, HofmannTrackData(TrackAction.ACTION_PROGRAM_INSTALL, n1 = 0, n2 = 3))
                // The version is stored right after the send call, without checking the callback's
                // result, so later launches take the upgrade branch or none even if this send
                // failed.
                shared.trackFirstExecution = true
                shared.trackAppVersionCode = appVersionCode
                shared.trackAppVersionName = appVersionName

            } // otherwise track an upgrade when the current version code is higher than the stored one
            else if (appVersionCode != -1 && lastAppVersionCode != -1 && appVersionCode > lastAppVersionCode) {

                // Upgrade needs both codes known and the current one higher, e.g. stored 12 and
                // current 14; the stored name is sent, or "12" when no name was stored.
                val appVersionTo = lastAppVersToNumberName ?: "$lastAppVersionCode"

                sendTrackRetrofit(
                    context,
                    HofmannTrackData(TrackAction.ACTION_PROGRAM_UPGRADE, appVersionTo, n1 = 0)
                )
                shared.trackAppVersionCode = appVersionCode
                shared.trackAppVersionName = appVersionName

            }

        }

    }


    fun sendTrackRetrofit(context: Context, data: HofmannTrackData) {

        val shared = SharedPreferencesManager(context)
        val clientId = shared.installationId
        // Text fields pass through Utils.encodeUTF8, while numeric fields go as the strings built
        // by HofmannTrackData, which are empty when unset.
        val vApp = Utils.encodeUTF8(context.getString(R.string.hda_version))
        val partnerId = shared.partnerId

        HofmanTrackRepository.sendTrackData(
            context,
            clientId,
            "5",
            vApp,
            partnerId,
            Utils.encodeUTF8(""),
            data.actionValue,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",

            //Texto-------------------
            Utils.encodeUTF8(data.s1),
            Utils.encodeUTF8(data.s2),
            Utils.encodeUTF8(data.s3),
            Utils.encodeUTF8(data.s4),

            shared.getPushToken().toString(),

            //Enteros ------------------------
            data.n1,
            data.n2,
            data.n3,
            data.n4,

            //decimal------------------------
            data.f1,
            data.f2,

            Locale.getDefault().language

        ) { success ->

            if (success) {

                // The callback only logs; no retry or stored state depends on it.
                Log.i("HofmannTrack", "Send track success!")

            } else {

                Log.e("HofmannTrack", "Send track FAIL!")

            }

        }

    }


    /**
     * Returns null after printing the stack trace when the package manager does not know this
     * package name.
     */
    private fun getPackageInfo(context: Context): PackageInfo? {

        try {

            return context.packageManager.getPackageInfo(context.packageName, 0)

        } catch (e: PackageManager.NameNotFoundException) {

            e.printStackTrace()
        }

        return null

    }

}
