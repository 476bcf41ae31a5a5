package com.garnenix.us.maga.api

import android.app.Application
import com.garnenix.us.maga.api.interceptor.ConnectionFollowUpInterceptor
import com.garnenix.us.maga.api.interceptor.CryptoInterceptor
import com.garnenix.us.maga.api.interceptor.CtRollBackStrategyImpl
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

/**
 * Sets up HttpEngine for the app at start: the client signs and encrypts (CryptoInterceptor), then
 * sets the scheme and the common headers and retries after an SSL failure
 * (ConnectionFollowUpInterceptor); failed calls go to RequestErrorHandler; services may return
 * RxJava Observables, whose calls run off the calling thread.
 */
object MagaHttpEngine {
    fun init(app: Application) {
        val client = OkHttpClient.Builder()
            .addInterceptor(CryptoInterceptor())
            .addInterceptor(ConnectionFollowUpInterceptor(CtRollBackStrategyImpl()))
            .build()
        HttpEngine.init(app, client, RequestErrorHandler(), RxJavaCallAdapterFactory.createAsync())
    }
}
