/*
 * Exposes the ab_maga_download_login experiment's alert field as a flag, read through ABTest once
 * and kept in a companion cache.
 */
package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

class ABDownloadWithLogin {
  @SerializedName("alert") var alert: Int = 0

  companion object {
    private const val AB_TEST_NAME = "ab_maga_download_login"
    private const val DEFAULT_INIT = -1
    private const val DEFAULT_VALUE = 0
    private var cachedAlert = DEFAULT_INIT

    @JvmStatic
    fun alert(): Boolean {
      if (cachedAlert == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABDownloadWithLogin::class.java)
        // An absent experiment yields a default instance with alert 0, so alert() returns false.
        cachedAlert = ab?.alert ?: DEFAULT_VALUE
      }
      return cachedAlert != DEFAULT_VALUE
    }
  }
}
