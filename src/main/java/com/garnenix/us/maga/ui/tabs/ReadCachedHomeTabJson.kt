/*
 * Reads the cached home tab array stored under key_home_tab_json in the Config preferences and
 * returns null when parsing fails.
 */
package com.garnenix.us.maga.ui.tabs

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import org.json.JSONArray
import unnamed.JsonUtil

suspend fun readCachedHomeTabJson(): JSONArray? {
    val p = ActivityUtils.prefs(MagaSharedPreferences.Config)
    val raw = p.getString("key_home_tab_json", null)
    // Any exception from parsing is swallowed and becomes null, so callers treat a failure like a
    // missing cache.
    return try { JsonUtil.parse(raw) } catch (_: Exception) { null }
}
