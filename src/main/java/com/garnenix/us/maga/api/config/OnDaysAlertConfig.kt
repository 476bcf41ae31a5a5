/*
 * Reads two integer day lists, from a JSON object's "publish" and "push" entries, once at
 * construction.
 */
package com.garnenix.us.maga.api.config

import org.json.JSONObject
import unnamed.JsonUtil

class OnDaysAlertConfig(jsonObject: JSONObject) {
    val postDayList: List<Int> = JsonUtil.parseArray(jsonObject.optString("publish"), Int::class.java)
    val pushDayList: List<Int> = JsonUtil.parseArray(jsonObject.optString("push"), Int::class.java)
}
