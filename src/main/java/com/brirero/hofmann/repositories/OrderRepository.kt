package com.brirero.hofmann.repositories

import android.content.Context
import com.brirero.hofmann.common.base.BaseRepository
import com.brirero.hofmann.model.PedidoCarritoTmpData
import com.brirero.hofmann.repositories.webservices.OrderWebservice
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Singleton repository for the order requests of the app's backend.
 */
object OrderRepository: BaseRepository() {

    /**
     * Registers one uploaded order package with the backend. The completion gets true only for a
     * successful response; a failed request or an error status gives false.
     */
    fun pedidosCarritoTmp(context: Context, data: PedidoCarritoTmpData, completion: (isOk: Boolean) -> Unit) {
        createWebservice(context, OrderWebservice::class.java).pedidosCarritoTmp(data).enqueue(object: Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completion(false)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                completion(response.isSuccessful)
            }
        })
    }
}
