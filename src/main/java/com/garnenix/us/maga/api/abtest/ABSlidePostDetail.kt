package com.garnenix.us.maga.api.abtest

import com.google.gson.annotations.SerializedName

/**
 * Experiment controlling whether the post detail can be slid. Any non-zero can_slide enables it.
 */
class ABSlidePostDetail {
  @SerializedName("can_slide") var canSlide = 0

  companion object {
    private const val AB_TEST_NAME = "ab_maga_slide_post_detail"
    private const val DEFAULT_INIT = -1
    private const val DEFAULT_VALUE = 0
    private var cachedCanSlide = DEFAULT_INIT

    @JvmStatic
    fun isCanSlide(): Boolean {
      // Cached after the first lookup. A missing experiment gives 0, meaning sliding is off.
      if (cachedCanSlide == DEFAULT_INIT) {
        val ab = ABTest.getABFromName(AB_TEST_NAME, ABSlidePostDetail::class.java)
        cachedCanSlide = ab?.canSlide ?: DEFAULT_VALUE
      }
      return cachedCanSlide != DEFAULT_VALUE
    }
  }
}
