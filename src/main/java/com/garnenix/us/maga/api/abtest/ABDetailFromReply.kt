/*
 * Reads the maga_detail_from_reply experiment through ABTest on the first call and caches new_type
 * in the companion; newType() is true for any nonzero value, and the cache is never reset.
 */
package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

class ABDetailFromReply {
  @SerializedName("new_type") var newType: Int = 0

  companion object {
    private const val AB_TEST_NAME = "maga_detail_from_reply"
    private const val DEFAULT_INIT = -1
    private const val DEFAULT_VALUE = 0
    private var cachedNewType = DEFAULT_INIT

    @JvmStatic
    fun newType(): Boolean {
      if (cachedNewType == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABDetailFromReply::class.java)
        cachedNewType = ab?.newType ?: DEFAULT_VALUE
      }
      return cachedNewType != 0
    }
  }
}
