/*
 * Gson-serialized list of the last automatic fetch time for each ad mode, stored by
 * AdInitFetchHelper in shared preferences.
 */
package com.garnenix.us.maga.api.entity.ads

import com.google.gson.annotations.SerializedName

data class AdInitFetchLimit(@SerializedName("list") var list: MutableList<AdInitLimitCount>? = ArrayList()) {
    /**
     * fetchTimeMills holds epoch milliseconds from System.currentTimeMillis and is 0 until first
     * set.
     */
    data class AdInitLimitCount(@SerializedName("mode") var adMode: String?, var fetchTimeMills:Long = 0L) {
        companion object {
            val MODE_ADMOB = "AD_GOOGLE"
        }
    }
}
