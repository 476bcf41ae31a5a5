// Stand-in for the start-up of the ad networks (Google AdMob, AppLovin): no ad SDK is in this build, so it only keeps which networks the ad config started; no ad is loaded or shown and nothing is paid.
package com.garnenix.us.maga.delegate

import android.content.Context

class GoogleAdHelper private constructor() {

    @Volatile
    var adMobStarted = false
        private set

    @Volatile
    var appLovinStarted = false
        private set

    /**
     * Starts Google AdMob.
     */
    fun initAdMob(context: Context) {
        adMobStarted = true
    }

    /**
     * Starts AppLovin.
     */
    fun prepare(context: Context) {
        appLovinStarted = true
    }

    /**
     * Stops AdMob.
     */
    fun release() {
        adMobStarted = false
    }

    companion object {
        const val className = "GoogleAdHelper"

        @JvmField
        val INSTANCE = GoogleAdHelper()
    }
}
