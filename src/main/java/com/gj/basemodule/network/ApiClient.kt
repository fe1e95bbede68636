/*
 * Builds one Retrofit instance with the base URL from a string resource, Gson for bodies and
 * RxJava 2 call adapters, and creates API interfaces from it.
 */
package com.gj.basemodule.network

import com.blankj.utilcode.util.Utils
import com.yuebankld.jyg2024.R
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Lazy, so the resource is read only at the first create call.
     */
    private val retrofit by lazy {
        Retrofit.Builder().baseUrl(Utils.getApp().getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
