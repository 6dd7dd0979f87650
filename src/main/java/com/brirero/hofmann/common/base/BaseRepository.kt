package com.brirero.hofmann.common.base

import android.content.Context
import android.os.Handler
import android.provider.Settings
import com.brirero.hofmann.repositories.ConfigurationRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager
import com.brirero.hofmann.repositories.webservices.ProductsWebservice
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

abstract class BaseRepository {

    companion object {
        private const val CONTENT_TYPE_HEADER = "Content-Type"
        private const val X_AUTHORIZATION_HEADER = "X-AUTH-TOKEN"
        const val X_AUTHORIZATION_USER_HEADER = "X-AUTH-USER-TOKEN"
        private const val X_ID_TERMINAL = "X-ID-TERMINAL"
        private const val X_INFO_TERMINAL = "X-INFO-TERMINAL"

        private val API_BASE_PATH = backendAddress("https://api.photobooks.example/backoffice-webapp/api/1.0/")

        /**
         * Runs and tests set the system property hofmann.backend (e.g. http://localhost:8089/) to
         * send requests to the local backend stand-in: the address keeps its path and only its
         * scheme and host are replaced. Without the property the address is used as given.
         */
        fun backendAddress(address: String): String = System.getProperty("hofmann.backend")
            ?.let { address.replaceFirst(Regex("^https?://[^/]+/"), it) } ?: address
    }

    /**
     * Creates the OkHttpClient and adds the CONTENT_TYPE_HEADER required for all
     * webservices. Also creates the Retrofit instance that will create all webservices.
     *
     * @return The created webservice
     */
	fun <T> createWebservice(context: Context, clazz: Class<T>): T {

		val builder = OkHttpClient.Builder()

		// The token is read on every request, so a new token applies without rebuilding the
		// client.
		builder.addInterceptor(Interceptor { chain ->
			val sharedPreferencesManager = SharedPreferencesManager(context)

			val authToken = sharedPreferencesManager.authToken

			// ANDROID_ID is sent as the terminal id.
			val idTerminal = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            val newRequest = chain.request().newBuilder()
                    .addHeader(CONTENT_TYPE_HEADER, "application/json")
                    .addHeader(X_AUTHORIZATION_HEADER, authToken)
                    .addHeader(X_INFO_TERMINAL, "Android")
                    .addHeader(X_ID_TERMINAL, idTerminal)
                    .build()

            chain.proceed(newRequest)
        })

		val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
		logging.level = HttpLoggingInterceptor.Level.NONE
		builder.addInterceptor(logging)

		// On an unauthorized response, drop the session and request a new auth token
		builder.addInterceptor(Interceptor { chain ->
			val originalRequest: Request = chain.request()
			val response: Response = chain.proceed(originalRequest)
			if (response.code == 401) {
				// The refresh is posted to the main looper. The response is returned unchanged, so
				// the caller still gets the 401. The non-empty check skips the refresh when no
				// token is stored.
				Handler(context.mainLooper).post {
					val sharedPreferencesManager = SharedPreferencesManager(context)
					if (sharedPreferencesManager.authToken.isNotEmpty()) {
						sharedPreferencesManager.clearSessionData()
						ConfigurationRepository.requestAuthToken(context) {}
					}
				}
			}

			response
		})

		// Only the connect timeout is set. Read and write timeouts keep the OkHttp defaults.
		builder.connectTimeout(5, TimeUnit.SECONDS)

        return Retrofit.Builder().baseUrl(API_BASE_PATH).addConverterFactory(GsonConverterFactory.create())
                .client(builder.build()).build().create(clazz)
    }
	/**
	 * This client adds no headers and has no 401 handling. Retrofit requires the url to end with
	 * "/".
	 */
	fun createJsonWS(url: String):ProductsWebservice{
		val builder = OkHttpClient.Builder()

		builder.connectTimeout(5, TimeUnit.SECONDS)

		return Retrofit.Builder().baseUrl(backendAddress(url)).addConverterFactory(GsonConverterFactory.create())
			.client(builder.build()).build().create(ProductsWebservice::class.java)
	}

    /**
     * Returns the "detail" error message from the error body.
     *
     * @param errorBody The error returned by the api
     * @return the error message
     */
    fun getErrorMessage(errorBody: ResponseBody?): String? {
        return try {
            // A null body is parsed as "{}", and a missing "detail" yields "". A body that is not
            // JSON returns null.
            JSONObject(errorBody?.string()?: "{}").optString("detail")
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }
}
