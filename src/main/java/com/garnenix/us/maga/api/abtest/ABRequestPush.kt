/*
 * Reports true only when the maga_request_push_dialog experiment's enable value is exactly 1,
 * caching that value after the first ABTest lookup.
 */
package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, a no-argument constructor exists; its enable of -1 equals
 * INIT_VALUE, so without the experiment nothing is cached and each call looks it up again.
 */
data class ABRequestPush(@SerializedName("enable") var enable: Int = INIT_VALUE) {
  companion object {
    private const val AB_NAME = "maga_request_push_dialog"
    private const val INIT_VALUE = -1
    private const val DEFAULT_VALUE = 0
    private const val REQUEST_PUSH = 1
    private var cachedRequestPush = INIT_VALUE

    @JvmStatic
    fun requestPush() : Boolean {
      var result = false
      if (cachedRequestPush == INIT_VALUE) {
        val abTest = ABTest.getABFromName(AB_NAME, ABRequestPush::class.java)
        cachedRequestPush = abTest?.enable ?: DEFAULT_VALUE
      }
      if (cachedRequestPush == REQUEST_PUSH) {
        result = true
      }
      return result
    }
  }
}
