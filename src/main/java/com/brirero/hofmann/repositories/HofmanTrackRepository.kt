package com.brirero.hofmann.repositories

import android.content.Context
import com.brirero.hofmann.common.base.BaseRepository
import com.brirero.hofmann.repositories.webservices.TrackWebservice
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Singleton repository that sends the usage tracking hits (install, upgrade, open, project and
 * import actions) to the app's backend.
 */
object HofmanTrackRepository: BaseRepository() {

    /**
     * Sends one hit with every value as a query parameter, in the order given. Text values must
     * already be URL-encoded. The completion gets true only for a successful response.
     */
    fun sendTrackData(context: Context, clientId: String, appType: String, appVersion: String, partnerId: String,
                      user: String, action: String, p1: String, p2: String, p3: String, p4: String, p5: String,
                      p6: String, p7: String, p8: String, s1: String, s2: String, s3: String, s4: String,
                      pushToken: String, n1: String, n2: String, n3: String, n4: String, f1: String, f2: String,
                      language: String, completion: (success: Boolean) -> Unit) {
        val params = linkedMapOf("clientId" to clientId, "appType" to appType, "appVersion" to appVersion,
                "partnerId" to partnerId, "user" to user, "action" to action, "p1" to p1, "p2" to p2, "p3" to p3,
                "p4" to p4, "p5" to p5, "p6" to p6, "p7" to p7, "p8" to p8, "s1" to s1, "s2" to s2, "s3" to s3,
                "s4" to s4, "pushToken" to pushToken, "n1" to n1, "n2" to n2, "n3" to n3, "n4" to n4, "f1" to f1,
                "f2" to f2, "language" to language)

        createWebservice(context, TrackWebservice::class.java).sendTrackData(params).enqueue(object: Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion(false)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                completion(response.isSuccessful)
            }
        })
    }
}
