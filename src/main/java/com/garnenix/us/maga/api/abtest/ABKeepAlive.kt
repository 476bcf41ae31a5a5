/*
 * Exposes four integer settings of the ab_maga_keep_alive experiment as raw values rather than
 * flags. Each getter has its own cache slot and does its own ABTest lookup on first use. The
 * experiment is therefore parsed again for each getter's first call, and values read at different
 * times can come from different refreshes of ABTest.
 */
package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

class ABKeepAlive {
  @SerializedName("main_second") var mainSecond = 0
  @SerializedName("enable_service") var enableService = 0
  @SerializedName("enable_worker") var enableWorker = 0
  @SerializedName("enable_account") var enableAccount = 0

  companion object {
    private const val AB_TEST_NAME = "ab_maga_keep_alive"
    private const val DEFAULT_INIT = -1
    private const val DEFAULT_VALUE = 0
    private var cachedMainSecond = DEFAULT_INIT
    private var cachedEnableService = DEFAULT_INIT
    private var cachedEnableWorker = DEFAULT_INIT
    private var cachedEnableAccount = DEFAULT_INIT

    @JvmStatic
    fun mainSecond(): Int {
      // A value of -1 matches DEFAULT_INIT, so it is never cached and is looked up again on every
      // call.
      if (cachedMainSecond == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABKeepAlive::class.java)
        cachedMainSecond = ab?.mainSecond ?: DEFAULT_VALUE
      }
      // The value is returned as is, so a caller cannot tell an absent experiment from one set to
      // 0.
      return cachedMainSecond
    }

    @JvmStatic
    fun enableService(): Int {
      if (cachedEnableService == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABKeepAlive::class.java)
        cachedEnableService = ab?.enableService ?: DEFAULT_VALUE
      }
      return cachedEnableService
    }

    @JvmStatic
    fun enableWorker(): Int {
      if (cachedEnableWorker == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABKeepAlive::class.java)
        cachedEnableWorker = ab?.enableWorker ?: DEFAULT_VALUE
      }
      return cachedEnableWorker
    }

    @JvmStatic
    fun enableAccount(): Int {
      if (cachedEnableAccount == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABKeepAlive::class.java)
        cachedEnableAccount = ab?.enableAccount ?: DEFAULT_VALUE
      }
      return cachedEnableAccount
    }
  }
}
