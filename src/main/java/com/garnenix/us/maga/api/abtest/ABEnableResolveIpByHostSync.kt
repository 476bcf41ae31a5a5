/*
 * Turns the unable_sync_resolve field of the ab_maga_unable_resolve_ip_by_host_sync experiment
 * into a Boolean, fetched from ABTest on the first call and cached in the companion afterwards.
 */
package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

class ABEnableResolveIpByHostSync {
  @SerializedName("unable_sync_resolve") var unableSyncResolve: Int = 0

  companion object {
    private const val AB_TEST_NAME = "ab_maga_unable_resolve_ip_by_host_sync"
    private const val DEFAULT_INIT = -1
    private const val DEFAULT_VALUE = 0
    private var cachedUnableSync = DEFAULT_INIT

    @JvmStatic
    fun isUnableSyncResolve(): Boolean {
      if (cachedUnableSync == DEFAULT_INIT) {
        val test = ABTest.getABFromName(AB_TEST_NAME, ABEnableResolveIpByHostSync::class.java)
        cachedUnableSync = test?.unableSyncResolve ?: DEFAULT_VALUE
      }
      // Any nonzero value, such as 1 or 2, gives true; 0 gives false.
      return cachedUnableSync != DEFAULT_VALUE
    }
  }
}
