/*
 * Looks up enable_trace_router through ABTest once and keeps it in the companion, so repeated
 * calls cost only an Int comparison.
 */
package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

/**
 * Decides whether DiagnosticConfig runs trace-router diagnostics. ABTest.initAB passes it in as a
 * lambda.
 */
class ABEnableTraceRouter {
  @SerializedName("enable_trace_router") var enableTraceRouter: Int = 0

  companion object {
    private const val AB_TEST_NAME = "ab_maga_enable_trace_router"
    private const val DEFAULT_INIT = -1
    private const val DEFAULT_VALUE = 0
    private var cachedEnableTraceRouter = DEFAULT_INIT

    @JvmStatic
    fun isEnableTraceRouter(): Boolean {
      // If this first runs while ABTest holds no experiments, for example before the first fetch
      // finishes when nothing was saved, 0 is cached and the flag stays false until the process
      // restarts.
      if (cachedEnableTraceRouter == DEFAULT_INIT) {
        val test = ABTest.getABFromName(AB_TEST_NAME, ABEnableTraceRouter::class.java)
        cachedEnableTraceRouter = test?.enableTraceRouter ?: DEFAULT_VALUE
      }
      return cachedEnableTraceRouter != DEFAULT_VALUE
    }
  }
}
