package com.brirero.hofmann.repositories.webservices

import com.brirero.hofmann.model.RestCredentials
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Requests of the app's backend for the access token and the app configuration.
 */
interface ConfigurationWebservice {

    /**
     * The endpoint comes from the resources; a relative one is resolved against the API base.
     * The credentials are sent as the JSON body.
     */
    @POST
    fun generateAccessToken(@Url endpoint: String, @Body credentials: RestCredentials): Call<ResponseBody>

    /**
     * Answers a JSON object with the generic, catalogue, resources and download URLs and the
     * optional start-up notifications.
     */
    @GET("hdaConfiguration")
    fun hdaConfiguration(@Query("partnerCode") partnerCode: String,
                         @Query("retailerCode") retailerCode: String,
                         @Query("language") language: String,
                         @Query("version") version: String): Call<ResponseBody>
}
