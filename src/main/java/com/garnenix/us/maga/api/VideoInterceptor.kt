/*
 * Passes each OkHttp request on unchanged and returns the chain's response.
 */
package com.garnenix.us.maga.api

import okhttp3.Interceptor
import okhttp3.Response

class VideoInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    return chain.proceed(request)
  }
}
