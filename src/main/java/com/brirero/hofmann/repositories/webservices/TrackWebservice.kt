package com.brirero.hofmann.repositories.webservices

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Usage tracking requests of the app's backend.
 */
interface TrackWebservice {

    /**
     * Sends one tracking hit. The values arrive already URL-encoded and are sent as they are.
     */
    @GET("track")
    fun sendTrackData(@QueryMap(encoded = true) params: Map<String, String>): Call<ResponseBody>
}
