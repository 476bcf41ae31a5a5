/*
 * Writes the home tab array under the key_home_tab_json key that readCachedHomeTabJson reads. A
 * null or empty array is stored as an empty string, so the key stays present instead of being
 * removed.
 */
package com.garnenix.us.maga.ui.tabs

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import org.json.JSONArray
import unnamed.JsonUtil

suspend fun saveHomeTabJson(jsonArray: JSONArray?) {
    val p = ActivityUtils.prefs(MagaSharedPreferences.Config)
    // A null or empty array clears the cached value
    val str = if (jsonArray != null && jsonArray.length() > 0) JsonUtil.stringify(jsonArray) else ""
    p.edit().putString("key_home_tab_json", str).apply()
}
