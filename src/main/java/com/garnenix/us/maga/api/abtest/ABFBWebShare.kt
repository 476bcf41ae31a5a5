/*
 * Reads new_type from the ab_maga_fb_share_web_new experiment via ABTest once, caching it in the
 * companion so later calls of newType() only compare the stored value.
 */
package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

class ABFBWebShare {
  @SerializedName("new_type") var newType: Int = 0

  companion object {
    private const val AB_TEST_NAME = "ab_maga_fb_share_web_new"
    private const val DEFAULT_INIT = -1
    private const val DEFAULT_VALUE = 0
    private var cachedNewType = DEFAULT_INIT

    @JvmStatic
    fun newType(): Boolean {
      if (cachedNewType == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABFBWebShare::class.java)
        cachedNewType = ab?.newType ?: DEFAULT_VALUE
      }
      // A value of -1 is never cached because it equals DEFAULT_INIT, so it repeats the lookup on
      // each call and still returns true.
      return cachedNewType != DEFAULT_VALUE
    }
  }
}
