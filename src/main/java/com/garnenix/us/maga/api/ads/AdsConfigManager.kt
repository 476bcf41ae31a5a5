/*
 * Holds one shared ad configuration and uses it to decide which ad SDKs to start and how many ads
 * to request. The config comes from AdsReopsitory over the network in updateConfig, or from a JSON
 * copy cached in shared preferences in updateConfigByLocalData, which also schedules a delayed
 * network refresh. Both paths write adsConfig and then call judgeAdsInit, which starts Google or
 * AppLovin through GoogleAdHelper. The getters read adsConfig and fall back to fixed defaults when
 * it or one of its sections is null, so they can be called before any load finishes.
 */
package com.garnenix.us.maga.api.ads

import android.content.Context
import android.os.Build
import android.os.Handler
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.api.ads.model.AdsReopsitory
import com.garnenix.us.maga.api.entity.ads.AdsGlobalConfig
import com.garnenix.us.maga.delegate.GoogleAdHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DeviceUtils
import unnamed.JsonUtil
import unnamed.Logger
import java.util.Locale

class AdsConfigManager {

    val TAG = "AdsConfigManager"

    companion object {

        /**
         * Preference key for the last fetched config stored as JSON; the network paths write it
         * and both load paths read it back.
         */
        val SP_KEY_CONFIG = "KEY_AD_CONFIG"
        val SP_KEY_INIT_FETCH_COUNT = "KEY_AD_INIT_FETCH_COUNT"

        /**
         * Created lazily on first access; the constructor builds a no-argument Handler, which
         * binds to the current thread's Looper, so that first access needs a thread with a Looper.
         */
        val INSTANCE: AdsConfigManager by lazy {
            AdsConfigManager()
        }
    }

    private val asdLoader: AdsReopsitory by lazy {
        AdsReopsitory()
    }

    /**
     * Null until a load succeeds; written by the network fetch, the cache read and the delayed
     * background refresh.
     */
    var adsConfig: AdsGlobalConfig? = null

    /**
     * Bound to the Looper of the creating thread, so the delayed refresh runnable runs on that
     * thread.
     */
    val handler = Handler()

    /**
     * This class only ever sets it to true, copying the config's fetchAdsSerially flag; nothing
     * here sets it back to false.
     */
    var fetchAdsSerially = false

    /**
     * Set by updateConfig, so the delayed refresh from updateAdConfigBackgroundOnly skips its own
     * fetch if updateConfig ran within the 8-second window.
     */
    var isAdConfigUpdated = false

    /**
     * Splash counts as enabled only when its integer flag is exactly 1; any other value or a
     * missing splash section gives false.
     */
    fun isSplashAdEnable(): Boolean = hasSplashConfig() && adsConfig!!.splashAdsConfig!!.enable == 1

    val adFetchAdsSerially get() = fetchAdsSerially

    fun hasConfig(): Boolean = (adsConfig != null)

    private fun hasSplashConfig(): Boolean = hasConfig() && adsConfig!!.splashAdsConfig != null

    private fun hasGoogleConfig(): Boolean = hasConfig() && adsConfig!!.googleAdsConfig != null

    private fun hasAppLovinConfig(): Boolean = hasConfig() && adsConfig!!.appLovinAdsConfig != null

    /**
     * Returns null, not an empty list, when there is no config or no Google section.
     */
    fun googleAdsLots(): List<String>? =
        if (adsConfig == null || adsConfig!!.googleAdsConfig == null) {
            null
        } else {
            adsConfig!!.googleAdsConfig!!.adslots
        }

    fun appLovinAdsLots(): List<String>? =
        if (adsConfig == null || adsConfig!!.appLovinAdsConfig == null) {
            null
        } else {
            adsConfig!!.appLovinAdsConfig!!.adslots
        }

    fun googleAdsRetryTime(): Int =
        if (adsConfig == null || adsConfig!!.googleAdsConfig == null) {
            0
        } else {
            adsConfig!!.googleAdsConfig!!.retryCnt
        }

    fun googleAdTimeout(): Long = 0L

    fun appLovinAdTimeout(): Long = 0L

    fun isAppLovinADFeedEnable(): Boolean = hasAppLovinConfig() && (adsConfig!!.appLovinAdsConfig?.enable == true)

    fun isGoogleADFeedEnable(): Boolean = hasGoogleConfig() && (adsConfig!!.googleAdsConfig?.enable == true)

    /**
     * Lowercases manufacturer and model with the default locale, then looks the manufacturer up in
     * a per-OS table. It reports a hit when any entry in that manufacturer's list is a substring
     * of the model. Only SDK 29 and SDK 30 are checked, each against its own table. Other
     * versions, an unknown manufacturer or any thrown error give false.
     */
    val hitBlackDeviceList: Boolean
        get() = try {
            val manufacturer = Build.MANUFACTURER + ""
            val model = DeviceUtils.getModel() + ""
            val os = Build.VERSION.SDK_INT
            Logger.d(TAG, "os is [$os] manufacturer is [${manufacturer.lowercase(Locale.getDefault())}], model is [${model.lowercase(Locale.getDefault())}]")
            when (os) {
                Build.VERSION_CODES.Q -> {
                    val list = AdsBlackList.blackMap[manufacturer.lowercase(Locale.getDefault())]
                    var ret = false
                    if (list != null) {
                        list@ for (block in list) {
                            if (model.lowercase(Locale.getDefault()).contains(block)) {
                                Logger.d(TAG, "hit the black list os 29")
                                ret = true
                                break@list
                            }
                        }
                    }
                    ret
                }
                Build.VERSION_CODES.R -> {
                    val list = AdsBlackList.blackMap30[manufacturer.lowercase(Locale.getDefault())]
                    var ret = false
                    if (list != null) {
                        list@ for (block in list) {
                            if (model.lowercase(Locale.getDefault()).contains(block)) {
                                Logger.d(TAG, "hit the black list os 30")
                                ret = true
                                break@list
                            }
                        }
                    }
                    ret
                }
                else -> false
            }
        } catch (e: Throwable) {
            false
        }

    /**
     * Clamps the configured limit into 1..10: a missing or zero limit becomes 1, 15 becomes 10 and
     * 4 stays 4. Without a Google section it returns 3.
     */
    fun getGoogleAdLimit() =
        if (hasGoogleConfig()) {
            (adsConfig?.googleAdsConfig?.limit ?: 0).let {
                when {
                    it < 1 -> {
                        1
                    }
                    it > 10 -> {
                        10
                    }
                    else -> {
                        it
                    }
                }
            }
        } else {
            3
        }

    /**
     * Uses the same 1..10 clamp for AppLovin and defaults to 3 when there is no AppLovin section.
     */
    fun getAppLovinAdLimit() =
        if (hasAppLovinConfig()) {
            (adsConfig?.appLovinAdsConfig?.limit ?: 0).let {
                when {
                    it < 1 -> {
                        1
                    }
                    it > 10 -> {
                        10
                    }
                    else -> {
                        it
                    }
                }
            }
        } else {
            3
        }

    /**
     * Clamps the banner limit into 1..10 the same way, but defaults to 2 when there is no Google
     * section.
     */
    fun getGoogleBannerAdLimit() =
        if (hasGoogleConfig()) {
            (adsConfig?.googleAdsConfig?.bannerLimit ?: 0).let {
                when {
                    it < 1 -> {
                        1
                    }
                    it > 10 -> {
                        10
                    }
                    else -> {
                        it
                    }
                }
            }
        } else {
            2
        }

    fun updateConfig(context: Context) {
        // Set before the launch, so a pending background refresh sees it even while this fetch is
        // still running.
        isAdConfigUpdated = true
        Logger.d("AdMobInitHelper", "call config get ads : ${adsConfig != null}")
        // Checks the config already in memory, such as one loaded from cache, before the fetch
        // replaces it.
        if (adsConfig?.fetchAdsSerially == true) {
            fetchAdsSerially = true
        }

        GlobalScope.launch {
            try {
                // On success, the new config is saved as JSON so that updateConfigByLocalData can
                // use it on a later run.
                adsConfig = asdLoader.adsConfig()
                withContext(Dispatchers.IO) {
                    ActivityUtils.getPreferences(MagaSharedPreferences.ADConfig).edit().putString(SP_KEY_CONFIG, JsonUtil.toJson(adsConfig)).apply()
                }
                Logger.d(TAG, "cache json:" + adsConfig?.toString())
            } catch (ex: Throwable) {
                Logger.e(GoogleAdHelper.className, "adsConfig failure:${ex.message}")
                // On any failure, falls back to the cached JSON; a missing or unparsable cache
                // leaves adsConfig null.
                adsConfig = withContext(Dispatchers.IO) {
                    ActivityUtils.getPreferences(MagaSharedPreferences.ADConfig).getString(SP_KEY_CONFIG, null)?.let {
                        try {
                            JsonUtil.fromJson(it, AdsGlobalConfig::class.java)
                        } catch (e: Throwable) {
                            null
                        }
                    }
                }
            } finally {
                // Runs after either branch; a null config starts no SDK. Splash is passed as true
                // only when its enable value is 1.
                adsConfig?.let {
                    if (it.fetchAdsSerially == true) {
                        fetchAdsSerially = true
                    }
                    judgeAdsInit(
                        context,
                        it.splashAdsConfig?.enable == 1,
                        it.googleAdsConfig?.enable ?: false,
                        it.appLovinAdsConfig?.enable ?: false
                    )
                }
            }
        }
    }

    /**
     * Reads the cached config on the IO dispatcher and starts Google and AppLovin from it unless
     * the device hits the black list. Splash is always passed as false here. The network refresh
     * is only scheduled, not awaited.
     */
    fun updateConfigByLocalData(context: Context) {
        updateAdConfigBackgroundOnly()
        MainScope().launch(Dispatchers.IO) {
            ActivityUtils.getPreferences(MagaSharedPreferences.ADConfig).getString(SP_KEY_CONFIG, null).let {
                Logger.d(TAG, "cache json:$it" )
                if (it != null) {
                    try {
                        // A parse error is swallowed, leaving whatever adsConfig held before.
                        adsConfig = JsonUtil.fromJson(it, AdsGlobalConfig::class.java)
                    } catch (e: Throwable) {
                    }
                }
            }
            Logger.d(TAG, "cache config:${adsConfig?.toString()}")
            // With neither a cached nor an earlier config, there is nothing to initialise.
            if (adsConfig == null) {
                return@launch
            }
            // Switches to the main thread for the black-list check and SDK start-up.
            withContext(Dispatchers.Main) {
                if (hitBlackDeviceList) {
                    return@withContext
                }
                judgeAdsInit(
                    context,
                    false,
                    adsConfig?.googleAdsConfig?.enable ?: false,
                    adsConfig?.appLovinAdsConfig?.enable ?: false
                )
            }
        }
    }

    fun enterForegroundFetchAds() {
    }

    /**
     * After 8000 ms on the handler's thread, fetches a fresh config unless updateConfig has run by
     * then. The result replaces adsConfig and the cache but calls no judgeAdsInit and leaves
     * fetchAdsSerially unchanged, so it only affects later reads and the next start. Failures are
     * only logged and keep the current config.
     */
    private fun updateAdConfigBackgroundOnly() {
        Logger.d(TAG, "updateAdConfigBackgroundOnly was called")
        handler.postDelayed(
            {
                Logger.d(TAG, "updateAdConfigBackgroundOnly was called in runnable isAdConfigUpdated: $isAdConfigUpdated")
                if (!isAdConfigUpdated) {
                    GlobalScope.launch {
                        try {
                            adsConfig = asdLoader.adsConfig()
                            withContext(Dispatchers.IO) {
                                ActivityUtils.getPreferences(MagaSharedPreferences.ADConfig).edit().putString(
                                    SP_KEY_CONFIG, JsonUtil.toJson(
                                        adsConfig
                                    )
                                ).apply()
                            }
                            Logger.d(TAG, "update adsConfig only cache json:" + adsConfig?.toString())
                        } catch (ex: Throwable) {
                            Logger.e(GoogleAdHelper.className, "update adsConfig only failure:${ex.message}")
                        }
                    }
                }
            },
            8 * 1000L
        )
    }

    /**
     * Google and splash both start AdMob through initAdMob, so when both flags are true initAdMob
     * is called twice; AppLovin starts through prepare.
     */
    private fun judgeAdsInit(context: Context, enableSplash: Boolean, enableGoogle: Boolean, enableAppLovin: Boolean) {
        if (enableGoogle) {
            Logger.d(INSTANCE.TAG, "----call init Google AdMobe")
            GoogleAdHelper.INSTANCE.initAdMob(context)
        }
        if (enableSplash) {
            Logger.d(INSTANCE.TAG, "----call init Splash AdMobe")
            GoogleAdHelper.INSTANCE.initAdMob(context)
        }
        if (enableAppLovin) {
            Logger.d(INSTANCE.TAG, "----call init AppLovin")
            GoogleAdHelper.INSTANCE.prepare(context)
        }
    }
}
