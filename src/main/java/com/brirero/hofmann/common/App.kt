/*
 * Application subclass whose onCreate builds the Room database into a shared companion field,
 * starts the Adobe Mobile SDK, seeds stored installation and version data, activates Facebook
 * app-event logging and hands a Firebase push token to Adobe. While no partner id is stored and a
 * network is up, checkPartnerId downloads an XML document on a background process. PartnerIdParser
 * turns that document into a key map, and every pair is stored. The distributor code is then
 * checked against a bundled code list before a partner id is saved.
 */
package com.brirero.hofmann.common

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import androidx.room.Room
import com.adobe.marketing.mobile.Campaign
import com.adobe.marketing.mobile.CampaignClassic
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.messaging.FirebaseMessaging
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.Utils
import com.brirero.hofmann.common.utils.room.AppDatabase
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

open class App : Application() {

	companion object {
		/**
		 * Assigned in onCreate, so reading it before the Application is created throws
		 * UninitializedPropertyAccessException.
		 */
		lateinit var db: AppDatabase
	}

	override fun onCreate() {
		super.onCreate()
		// On a schema version change with no migration, Room drops and recreates the tables, so
		// stored rows are lost.
		db = Room.databaseBuilder(this, AppDatabase::class.java, "hofmannRoom.db")
			.fallbackToDestructiveMigration()
			.build()
		// adobe analytics
		val environmentId = getString(R.string.adobe_environment_id_pro)
		MobileCore.setApplication(this)
		MobileCore.setLogLevel(LoggingMode.DEBUG)
		// An InvalidInitException from any registration skips the remaining registrations and
		// start, leaving the SDK unconfigured; it is only logged.
		try {
			Campaign.registerExtension()
			CampaignClassic.registerExtension()
			UserProfile.registerExtension()
			Identity.registerExtension()
			Lifecycle.registerExtension()
			Signal.registerExtension()
			MobileCore.start {
				MobileCore.configureWithAppID(environmentId)
			}
		} catch (e: InvalidInitException) {
			Log.e("adobe", e.message ?: "null")
		}

		var spMgr = SharedPreferencesManager(this)

		// Generated once: "anp" plus 29 hex characters gives a 32-character id, and the time
		// pattern does not pad, so 09:05:03 is written as 9:5:3.
		if(spMgr.installationId.isEmpty()){
			spMgr.installationId = "anp"+ Utils.generateRandomHexString(29)
			spMgr.installationTime =
				SimpleDateFormat("yyyy-MM-dd'T'H:m:s", Locale.getDefault()).format(
					Date()
				)
		}
		// An empty stored version clears the product list and current product; version is written
		// just below, so this runs only until a version is saved.
		if(spMgr.version.isEmpty()){
			spMgr.products = ArrayList()
			spMgr.currentProduct = null
		}
		var info = packageManager.getPackageInfo(packageName, 0)
		spMgr.version = info.versionName


		checkPartnerId()

		AppEventsLogger.activateApp(this, this.getString(R.string.facebook_app_id))
		// Reset on every process start, so the flag holds only within one process lifetime.
		spMgr.webNewsAlreadyShown = false

		// The token is fetched only while none is cached; a failed task leaves pushToken null, so
		// the next start tries again.
		if(spMgr.pushToken == null){
			FirebaseMessaging.getInstance().token
			.addOnCompleteListener { task ->
				if (!task.isSuccessful) {
					return@addOnCompleteListener
				}
				spMgr.pushToken = task.result
				MobileCore.setPushIdentifier(  task.result)

			}
		}
		else MobileCore.setPushIdentifier(  spMgr.pushToken)

	}

	private fun checkPartnerId() {
		var spMgr = SharedPreferencesManager(this)
		// Skipped when offline or when an id is already stored, so the lookup repeats on each
		// start until a partner id is saved.
		if (spMgr.partnerId.isEmpty() && isNetworkAvailable()) {
			ProcessDispatcher.dispatchBackgroundProcess({
				var partnerDict: MutableMap<String, String>? = null

				try {
					val apiUrl = URL(
						getString(R.string.track_id) + spMgr.installationId + "&sv=" + Utils.encodeUTF8(
							getString(R.string.hda_version)
						)
					)
					val parser = SAXParserFactory.newInstance().newSAXParser()
					val xr = parser.xmlReader
					// external entities are never fetched
					xr.setEntityResolver { _, _ -> InputSource(StringReader("")) }
					val optionsHandler = PartnerIdParser()
					xr.contentHandler = optionsHandler
					// use closes the URL stream after parsing, including when parse throws.
					apiUrl.openStream().use { xr.parse(InputSource(it)) }

					partnerDict = optionsHandler.progParamDict

				} catch (e: Exception) {
					e.printStackTrace()
					partnerDict = null
				}

				if (partnerDict != null) {
					for ((k, v) in partnerDict) {
						spMgr.storePartnerParam(k, v)
					}
				}
				if (partnerDict != null && partnerDict["cod_distr"] != null) {
					var fileLines = ArrayList<String>()
					var reader: BufferedReader? = null
					try {
						var `is` = assets.open("codes.mp3")
						reader = BufferedReader(InputStreamReader(`is`))
						var line: String? = reader.readLine()
						while (line != null) {
							// Only the first six characters of each line are kept, so the line
							// "123456abc" lets code "123456" match.
							fileLines.add(line.substring(0, 6))
							line = reader.readLine()
						}
					} catch (e: IOException) {
						e.printStackTrace()
					} finally {
						try {
							reader?.close();
						} catch (e: IOException) {
							e.printStackTrace()
						}
					}
					// A listed code is saved as is; an unlisted code, or a document without
					// cod_distr, falls back to the default shop number. A null map leaves
					// partnerId unchanged.
					if (fileLines.contains(partnerDict["cod_distr"]))
					partnerDict["cod_distr"]?.let { spMgr.partnerId = it }
					else
						spMgr.partnerId = getString(R.string.default_shop_number)
				} else if (partnerDict != null) {
					spMgr.partnerId = getString(R.string.default_shop_number)
				}
			})

		}
	}


	fun isNetworkAvailable(): Boolean{
		var connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
		if (connectivityManager != null) {
			// From API 23, the active network counts only if it has Wi-Fi, cellular or ethernet
			// transport; older versions use NetworkInfo.isConnected.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				val activeNetwork = connectivityManager.activeNetwork
				val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
				if (capabilities != null) {
					if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
						return true
					} else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
						return true
					} else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
						return true
					}
				}
			} else {
				var activeNetwork = connectivityManager.activeNetworkInfo
				if(activeNetwork != null)
				return activeNetwork.isConnected
			}
		}
		return false
	}

	/**
	 * Uses NetworkInfo on every API level and is true only when the active network is connected
	 * and of Wi-Fi type.
	 */
	fun isWiFiNetworkAvailable(): Boolean{
		var connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
		if (connectivityManager != null) {
			var activeNetwork = connectivityManager.activeNetworkInfo
			if(activeNetwork != null && activeNetwork.isConnected && activeNetwork.type == ConnectivityManager.TYPE_WIFI)
				return true
		}
		return false
	}


	/**
	 * SAX handler that clears the buffer at each start tag, appends character chunks to it and
	 * reads it at each end tag. As a result, each leaf element's text is what gets stored.
	 */
	private class PartnerIdParser : DefaultHandler(){

		companion object {
			const val KEY_PARTNER_CODE = "cod_distr"
		}

		internal val progParamDict = HashMap<String,String>()

		private val mBuffer = StringBuffer()

		@Throws(SAXException::class)
		override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
			mBuffer.setLength(0)
		}

		@Throws(SAXException::class)
		override fun characters(ch: CharArray, start: Int, length: Int) {
			mBuffer.append(String(ch, start, length))
		}

		@Throws(SAXException::class)
		override fun endElement(namespaceURI: String, localName: String, qName: String) {

			// cod_distr is stored under its own name. Any other element whose name is at index i
			// of Constants.partnerDictParams is stored under Constants.partnerKeys[i]. Unmatched
			// elements are ignored, and a repeated element overwrites the earlier value.
			if (localName == KEY_PARTNER_CODE) {
				progParamDict.put(KEY_PARTNER_CODE, mBuffer.toString())
			} else {
				for (i in Constants.partnerDictParams.indices) {
					if (localName == Constants.partnerDictParams[i]) {
						progParamDict.put(Constants.partnerKeys[i], mBuffer.toString())
						return
					}
				}
			}
		}
	}
}
