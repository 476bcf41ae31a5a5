/*
 * Throttles automatic ad fetches for each ad mode. A fetch is allowed only from 9:00 to 22:59
 * local time, and only when more than two hours have passed since that mode's last recorded fetch.
 * The times live in the shared adInitFetch object, which initData loads lazily from the ADConfig
 * preferences and which is written back as JSON after each approval.
 */
package com.garnenix.us.maga.api.entity.ads

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.api.ads.AdsConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.JsonUtil
import unnamed.Logger
import java.util.Calendar

object AdInitFetchHelper {

    val TAG = "AdInitFetchHelper"

    /**
     * Two hours in milliseconds: 7,200,000.
     */
    val NOT_FETCH_DUR = 2*60*60*1000
    var adInitFetch: AdInitFetchLimit? = null

    fun getAdmobToadyShouldFetchAuto(): Boolean {
        return getToadyShouldFetchAuto(AdInitFetchLimit.AdInitLimitCount.MODE_ADMOB)
    }

    /**
     * Records the fetch only when the answer is true, so each approval starts a new two-hour
     * window for that mode.
     */
    fun getToadyShouldFetchAuto(adMode: String): Boolean {
        val shouldFetch=  getTodayShouldFetch(adMode)
        Logger.e(TAG, "$adMode--getToadyShouldFetchAuto is $shouldFetch")
        if (shouldFetch) {
            addTodayFetchCount(adMode)
        }
        return shouldFetch
    }

    private fun getTodayShouldFetch(adMode: String): Boolean {
        try {
            initData()
            val nowCal = Calendar.getInstance()
            val curHour = nowCal[Calendar.HOUR_OF_DAY]
            Logger.e(TAG, "$adMode--current hour is $curHour")
            // Hours 0 to 8 and hour 23 are refused.
            if (curHour <= 8 || curHour >= 23) {
                return false
            }
            for (count in adInitFetch?.list?: arrayListOf()) {
                if (count.adMode == adMode) {
                    // Example: a last fetch at 10:00 checked at 11:30 gives 5,400,000 ms elapsed,
                    // which is not above 7,200,000, so the answer is false.
                    val shouldFetch = System.currentTimeMillis() - count.fetchTimeMills > NOT_FETCH_DUR
                    return shouldFetch
                }
            }
        } catch (e: Exception) {
            Logger.e("AdInitFetchHelper","--${e.message}")
        }
        // A mode with no record, an empty or unloaded cache, or any exception all fall through to
        // allowing the fetch.
        return true
    }

    private fun addTodayFetchCount(adMode: String) {
        // Runs asynchronously, so the caller gets its answer before the new time is stored.
        GlobalScope.launch {
            try {
                initData()
                var ids = false
                for (count in adInitFetch?.list?: arrayListOf()) {
                    if (count.adMode == adMode) {
                        count.fetchTimeMills = System.currentTimeMillis()
                        ids = true
                    }
                }
                // The first fetch of a mode appends a new entry; if adInitFetch is still null, the
                // safe calls skip the add.
                if (!ids) {
                    adInitFetch?.list?.add(AdInitFetchLimit.AdInitLimitCount(adMode, System.currentTimeMillis()))
                }
                withContext(Dispatchers.IO) {
                    val json = JsonUtil.toJson(adInitFetch)
                    Logger.e(TAG, "update ads init fetch count cache json:$json")
                    ActivityUtils.sharedPreferences(MagaSharedPreferences.ADConfig)
                        .edit()
                        .putString(AdsConfigManager.SP_KEY_INIT_FETCH_COUNT, json)
                        .apply()
                }
            } catch (e: Throwable) {
                Logger.e(TAG, "update ads init fetch count cache jsonfailure:${e.message}")
            }
        }
    }

    fun initData() {
        // Loads only once. If parsing returns null, a fresh empty AdInitFetchLimit is used; if it
        // throws, adInitFetch stays null and the next call tries again.
        if (adInitFetch == null) {
            try {
                val cache = ActivityUtils.sharedPreferences(MagaSharedPreferences.ADConfig).getString(AdsConfigManager.SP_KEY_INIT_FETCH_COUNT, "")
                Logger.e(TAG, "cache json:$cache")
                adInitFetch = JsonUtil.fromJson(cache, AdInitFetchLimit::class.java) ?: AdInitFetchLimit()
            } catch (e: Throwable) {
            }
        }
    }
}
