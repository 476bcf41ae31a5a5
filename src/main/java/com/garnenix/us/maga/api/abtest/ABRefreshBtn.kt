/*
 * Answers isShowRefreshBtn from the maga_refresh experiment via ABTest, caching the value in the
 * companion after the first call.
 */
package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

class ABRefreshBtn {
  /**
   * The JSON key is enable, not show.
   */
  @SerializedName("enable") var show: Int = 0

  companion object {
    private const val AB_TEST_NAME = "maga_refresh"
    private const val DEFAULT_INIT = -1
    private const val DEFAULT_VALUE = 0
    private var cachedShow = DEFAULT_INIT

    @JvmStatic
    fun isShowRefreshBtn(): Boolean {
      if (cachedShow == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABRefreshBtn::class.java)
        cachedShow = ab?.show ?: DEFAULT_VALUE
      }
      return cachedShow != DEFAULT_VALUE
    }
  }
}
