package com.brirero.hofmann.repositories.webservices

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Price and delivery-date requests. The url is relative to the client's base address.
 */
interface ProductsWebservice {

    /**
     * Answers a JSON array of prices (precioBase, precioConDto, codProducto).
     */
    @GET
    fun getProductPrice(@Url url: String): Call<ResponseBody>

    /**
     * Answers a JSON array of estimated dates per product code, each with its shipping types.
     */
    @GET
    fun getEstimatedDate(@Url url: String): Call<ResponseBody>
}
