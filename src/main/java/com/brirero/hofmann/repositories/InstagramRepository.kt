package com.brirero.hofmann.repositories

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.common.base.BaseRepository
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.SourceAlbum
import com.brirero.hofmann.repositories.webservices.InstagramWebservice
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Singleton repository for Instagram, the album picker's Instagram source. Instagram has no
 * albums: the user's photos form one list.
 */
object InstagramRepository: BaseRepository() {

    private val AUTH_TOKEN_PATH = backendAddress("https://api.instagram.com/oauth/access_token")
    private val GRAPH_BASE_PATH = backendAddress("https://graph.instagram.com/")

    private val webservice: InstagramWebservice by lazy {
        Retrofit.Builder().baseUrl(GRAPH_BASE_PATH).build().create(InstagramWebservice::class.java)
    }

    /**
     * Exchanges the code the Instagram login page returned for an access token and stores it. The
     * completion gets null on success, otherwise the error text.
     */
    fun requestAuthToken(context: Context, code: String, completion: (error: String?) -> Unit) {
        webservice.requestAuthToken(AUTH_TOKEN_PATH, context.getString(R.string.instagram_client_id),
                context.getString(R.string.instagram_client_secret), "authorization_code",
                context.getString(R.string.instagram_redirect_uri), code).enqueue(object: Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion(t.localizedMessage ?: t.toString())
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (!response.isSuccessful) {
                    completion("${response.code()} ${response.message()}")
                    return
                }
                val tokenJson = JSONObject(response.body()?.string() ?: "{}")
                SharedPreferencesManager(context).setInstagramAuthToken(tokenJson.getString("access_token"))
                completion(null)
            }
        })
    }

    /**
     * Adds the user's photos from the after cursor on ("" = first page) to accumulated, following
     * every next page, and completes once with the whole list. Videos are left out.
     */
    fun getPhotos(context: Context, after: String, accumulated: ArrayList<Photo>, completion: (photos: List<Photo>?, error: String?) -> Unit) {
        val accessToken = SharedPreferencesManager(context).getInstagramAuthToken()

        webservice.getPhotos("id,media_type,media_url,timestamp", accessToken, after.ifEmpty { null }).enqueue(object: Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion(null, t.localizedMessage ?: t.toString())
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (!response.isSuccessful) {
                    completion(null, "${response.code()} ${response.message()}")
                    return
                }
                val pageJson = JSONObject(response.body()?.string() ?: "{}")
                val mediaJson = pageJson.optJSONArray("data") ?: JSONArray()

                for (index in 0 until mediaJson.length()) {
                    val itemJson = mediaJson.getJSONObject(index)
                    // A carousel's media_url is its first image
                    if (itemJson.optString("media_type") == "VIDEO") continue

                    // timestamp looks like 2017-08-31T18:10:00+0000
                    val dateTakenMillis = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(itemJson.getString("timestamp"))?.time ?: 0
                    accumulated.add(Photo(itemJson.getString("id"), SourceAlbum.Source.INSTAGRAM.name, itemJson.getString("media_url"), dateTakenMillis, SourceAlbum.Source.INSTAGRAM))
                }

                // paging.next is present only while more pages follow
                val paging = pageJson.optJSONObject("paging")
                if (paging?.optString("next").isNullOrEmpty()) {
                    completion(accumulated, null)
                } else {
                    getPhotos(context, paging?.optJSONObject("cursors")?.optString("after") ?: "", accumulated, completion)
                }
            }
        })
    }
}
