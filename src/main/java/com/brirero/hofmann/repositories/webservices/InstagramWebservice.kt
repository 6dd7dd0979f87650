package com.brirero.hofmann.repositories.webservices

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Instagram token exchange and media requests of the album picker.
 */
interface InstagramWebservice {

    /**
     * Exchanges the code of the Instagram login page for an access token at the OAuth address.
     */
    @FormUrlEncoded
    @POST
    fun requestAuthToken(@Url url: String,
                         @Field("client_id") clientId: String,
                         @Field("client_secret") clientSecret: String,
                         @Field("grant_type") grantType: String,
                         @Field("redirect_uri") redirectUri: String,
                         @Field("code") code: String): Call<ResponseBody>

    /**
     * One page of the user's media; a null after cursor asks for the first page.
     */
    @GET("me/media")
    fun getPhotos(@Query("fields") fields: String,
                  @Query("access_token") accessToken: String,
                  @Query("after") after: String?): Call<ResponseBody>
}
