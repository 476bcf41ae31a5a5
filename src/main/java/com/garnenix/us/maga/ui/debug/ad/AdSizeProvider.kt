/*
 * Keeps a fixed list of ten size getter names in the companion of an annotation class.
 * ActivityBannerAd turns each name into one row.
 */
package com.garnenix.us.maga.ui.debug.ad

annotation class AdSizeProvider {
    companion object SizeMethodNames {
        private val SIZE_METHOD_NAMES = arrayOf(
            "getCurrentOrientationAnchoredAdaptiveBannerAdSize",
            "getCurrentOrientationInlineAdaptiveBannerAdSize",
            "getCurrentOrientationInterscrollerAdSize",
            "getInlineAdaptiveBannerAdSize",
            "getLandscapeAnchoredAdaptiveBannerAdSize",
            "getLandscapeInlineAdaptiveBannerAdSize",
            "getLandscapeInterscrollerAdSize",
            "getPortraitAnchoredAdaptiveBannerAdSize",
            "getPortraitInlineAdaptiveBannerAdSize",
            "getPortraitInterscrollerAdSize",
        )

        /**
         * Returns the private array itself, so writing into the result changes the names for every
         * later caller.
         */
        fun getSizeMethodNames(): Array<String> {
            return SIZE_METHOD_NAMES
        }
    }
}
