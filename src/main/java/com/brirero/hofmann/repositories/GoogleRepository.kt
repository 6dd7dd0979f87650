package com.brirero.hofmann.repositories

import android.content.Context
import com.brirero.hofmann.common.base.BaseRepository
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.SourceAlbum
import com.brirero.hofmann.repositories.webservices.GoogleWebservice
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Singleton repository for Google Photos, the album picker's Google source. Every request but the
 * token exchange sends the stored OAuth access token.
 */
object GoogleRepository: BaseRepository() {

    private val TOKEN_PATH = backendAddress("https://oauth2.googleapis.com/token")
    private val PHOTOS_LIBRARY_BASE_PATH = backendAddress("https://photoslibrary.googleapis.com/")

    private val webservice: GoogleWebservice by lazy {
        Retrofit.Builder().baseUrl(PHOTOS_LIBRARY_BASE_PATH).build().create(GoogleWebservice::class.java)
    }

    /**
     * Exchanges the sign-in's server auth code for an access token and stores the token with its
     * expiration date. The completion gets null on success, otherwise the error text.
     */
    fun createToken(context: Context, code: String, clientId: String, clientSecret: String, completion: (error: String?) -> Unit) {
        webservice.createToken(TOKEN_PATH, code, clientId, clientSecret, "authorization_code", "").enqueue(object: Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion(t.localizedMessage ?: t.toString())
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (!response.isSuccessful) {
                    completion(errorText(response))
                    return
                }
                val tokenJson = JSONObject(response.body()?.string() ?: "{}")

                val sharedPreferencesManager = SharedPreferencesManager(context)
                sharedPreferencesManager.setOAuthAccessToken(tokenJson.getString("access_token"))
                // expires_in is in seconds from now
                sharedPreferencesManager.setOAuthTokenExpirationDate(Date(System.currentTimeMillis() + tokenJson.optLong("expires_in") * 1000))
                completion(null)
            }
        })
    }

    /**
     * Loads the user's albums from pageToken on ("" = first page), following every next page, and
     * completes once with all of them. Covers are requested at thumbnailSize pixels.
     */
    fun getAlbums(context: Context, thumbnailSize: Int, pageToken: String, completion: (albums: List<SourceAlbum>?, error: String?) -> Unit) {
        val authorization = "Bearer " + SharedPreferencesManager(context).getOAuthAccessToken()

        webservice.getAlbums(authorization, 50, pageToken.ifEmpty { null }).enqueue(object: Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion(null, t.localizedMessage ?: t.toString())
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (!response.isSuccessful) {
                    completion(null, errorText(response))
                    return
                }
                val pageJson = JSONObject(response.body()?.string() ?: "{}")
                val albumsJson = pageJson.optJSONArray("albums") ?: JSONArray()

                val albums = (0 until albumsJson.length()).map { index ->
                    val albumJson = albumsJson.getJSONObject(index)
                    val albumId = albumJson.getString("id")
                    val cover = albumJson.optString("coverPhotoBaseUrl").takeIf { it.isNotEmpty() }?.let {
                        Photo(albumJson.optString("coverPhotoMediaItemId"), albumId, "$it=w$thumbnailSize-h$thumbnailSize-c", 0, SourceAlbum.Source.GOOGLE)
                    }
                    SourceAlbum(albumId, albumJson.optString("title"), cover, SourceAlbum.Source.GOOGLE).apply {
                        // mediaItemsCount arrives as a string of digits
                        photosCount = albumJson.optInt("mediaItemsCount")
                    }
                }

                val nextPageToken = pageJson.optString("nextPageToken")
                if (nextPageToken.isEmpty()) {
                    completion(albums, null)
                } else {
                    getAlbums(context, thumbnailSize, nextPageToken) { nextAlbums, error ->
                        completion(nextAlbums?.let { albums + it }, error)
                    }
                }
            }
        })
    }

    /**
     * Loads the photos of an album from pageToken on ("" = first page), following every next page,
     * and completes once with all of them. Videos are left out; photos are requested at size
     * pixels at most on each side.
     */
    fun getAlbumPhotos(context: Context, albumId: String, size: Int, pageToken: String, completion: (photos: List<Photo>?, error: String?) -> Unit) {
        val authorization = "Bearer " + SharedPreferencesManager(context).getOAuthAccessToken()
        val search = JSONObject().put("albumId", albumId).put("pageSize", 100)
        if (pageToken.isNotEmpty()) search.put("pageToken", pageToken)

        webservice.getAlbumPhotos(authorization, search.toString().toRequestBody("application/json".toMediaType())).enqueue(object: Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion(null, t.localizedMessage ?: t.toString())
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (!response.isSuccessful) {
                    completion(null, errorText(response))
                    return
                }
                val pageJson = JSONObject(response.body()?.string() ?: "{}")
                val mediaItemsJson = pageJson.optJSONArray("mediaItems") ?: JSONArray()

                val photos = ArrayList<Photo>()
                for (index in 0 until mediaItemsJson.length()) {
                    val mediaItemJson = mediaItemsJson.getJSONObject(index)
                    if (!mediaItemJson.optString("mimeType").startsWith("image/")) continue

                    // creationTime is RFC 3339 in UTC, e.g. 2014-10-02T15:01:23.045Z
                    val creationTime = mediaItemJson.getJSONObject("mediaMetadata").getString("creationTime")
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                    val dateTakenMillis = dateFormat.parse(creationTime.take(19))?.time ?: 0

                    photos.add(Photo(mediaItemJson.getString("id"), albumId, mediaItemJson.getString("baseUrl") + "=w$size-h$size", dateTakenMillis, SourceAlbum.Source.GOOGLE))
                }

                val nextPageToken = pageJson.optString("nextPageToken")
                if (nextPageToken.isEmpty()) {
                    completion(photos, null)
                } else {
                    getAlbumPhotos(context, albumId, size, nextPageToken) { nextPhotos, error ->
                        completion(nextPhotos?.let { photos + it }, error)
                    }
                }
            }
        })
    }

    /**
     * The HTTP status of a failed response, e.g. "401 Unauthorized".
     */
    private fun errorText(response: Response<ResponseBody>): String = "${response.code()} ${response.message()}"
}
