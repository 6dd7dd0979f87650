package com.brirero.hofmann.repositories.webservices

import com.brirero.hofmann.model.PedidoCarritoTmpData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Order requests of the app's backend.
 */
interface OrderWebservice {

    /**
     * Registers one uploaded order package, sent as the JSON body.
     */
    @POST("pedidosCarritoTmp")
    fun pedidosCarritoTmp(@Body data: PedidoCarritoTmpData): Call<ResponseBody>
}
