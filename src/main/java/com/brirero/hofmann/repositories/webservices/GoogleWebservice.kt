package com.brirero.hofmann.repositories.webservices

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Google OAuth token exchange and Google Photos Library requests of the album picker.
 */
interface GoogleWebservice {

    /**
     * Exchanges a server auth code for an access token at the OAuth token address.
     */
    @FormUrlEncoded
    @POST
    fun createToken(@Url url: String,
                    @Field("code") code: String,
                    @Field("client_id") clientId: String,
                    @Field("client_secret") clientSecret: String,
                    @Field("grant_type") grantType: String,
                    @Field("redirect_uri") redirectUri: String): Call<ResponseBody>

    /**
     * One page of the user's albums; a null page token asks for the first page.
     */
    @GET("v1/albums")
    fun getAlbums(@Header("Authorization") authorization: String,
                  @Query("pageSize") pageSize: Int,
                  @Query("pageToken") pageToken: String?): Call<ResponseBody>

    /**
     * One page of an album's media items; the body holds albumId, pageSize and pageToken.
     */
    @POST("v1/mediaItems:search")
    fun getAlbumPhotos(@Header("Authorization") authorization: String, @Body search: RequestBody): Call<ResponseBody>
}
