/*
 * Reads the enable and pull fields of the maga_recpush_pull_push experiment as two independent
 * flags, each cached separately in the companion after its own first ABTest lookup.
 */
package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

class ABPullPush {
  @SerializedName("enable") var enable: Int = 0
  @SerializedName("pull") var pull: Int = 0

  companion object {
    private const val AB_TEST_NAME = "maga_recpush_pull_push"
    private const val DEFAULT_INIT = -1
    private const val DEFAULT_VALUE = 0
    private var cachedEnable = DEFAULT_INIT
    private var cachedPull = DEFAULT_INIT

    @JvmStatic
    fun enable(): Boolean {
      if (cachedEnable == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABPullPush::class.java)
        cachedEnable = ab?.enable ?: DEFAULT_VALUE
      }
      // Any nonzero value counts as on; a missing experiment yields a default instance with 0,
      // which reads as off.
      return cachedEnable != DEFAULT_VALUE
    }

    @JvmStatic
    fun pull(): Boolean {
      if (cachedPull == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABPullPush::class.java)
        cachedPull = ab?.pull ?: DEFAULT_VALUE
      }
      return cachedPull != DEFAULT_VALUE
    }
  }
}
