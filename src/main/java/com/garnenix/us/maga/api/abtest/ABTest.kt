/*
 * Holds A/B experiment parameters in one process-wide instance and turns a named experiment into a
 * typed object on request. initAB loads the copy saved in shared preferences, then fetches new
 * values on an IO coroutine, saves them and passes them to refresh. Each lookup parses JSON again,
 * so callers cache results, and a caller that caches a value read before any data loads keeps its
 * default. initAB also hooks DiagnosticConfig's trace-router switch and listeners to logging and
 * event tracking.
 */
package com.garnenix.us.maga.api.abtest

import cn.melbezo.frodo.api.repository.ConfigRepository
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppContext
import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import unnamed.EventTracker
import unnamed.DiagnosticConfig
import unnamed.JsonUtil
import unnamed.Logger
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class ABTest private constructor() {
  /**
   * Either cleared or swapped for a freshly built map by refresh; a name mapped to null means that
   * experiment's value was not a JSON object.
   */
  private var abMap = ConcurrentHashMap<String, JSONObject?>()

  /**
   * Parses one experiment's stored JSON into clazz; if the name is absent, maps to null or fails
   * to parse, a no-argument instance of clazz comes back instead, and null only if that
   * construction also fails.
   */
  private fun <T> getABValue(name: String, clazz: Class<T>): T? {
    var resultValue: T? = null

    try {
      if (abMap.containsKey(name)) {
        val abValue = abMap[name]
        if (abValue != null) {
          resultValue = JsonUtil.fromJson(abValue.toString(), clazz)
        }
      }
      if (resultValue != null) {
        return resultValue
      }
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      // This runs even after the return above, but the returned value is already fixed, so a
      // parsed result is not replaced.
      try {
        resultValue = clazz.newInstance()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    return resultValue
  }

  /**
   * The experiments kept from the last fetch apply at once; a fetch from /config/abtest then
   * replaces them and is kept for the next start.
   */
  private fun init() {
    val cache = ActivityUtils.getPreferences(MagaSharedPreferences.Config).getString(KEY_AB_PREFERENCE, null)
    if (!TextUtils.isEmpty(cache)) {
      try {
        refresh(JsonUtil.parseObject(cache))
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    GlobalScope.launch(Dispatchers.IO) {
      try {
        val value = ConfigRepository().getConfigService().configAB()
        // The response is saved before refresh, so the next start begins from it even if parsing
        // it throws.
        ActivityUtils.getPreferences(MagaSharedPreferences.Config).edit().putString(KEY_AB_PREFERENCE, value.toString()).apply()
        refresh(value)
      } catch (e: Throwable) {
        e.printStackTrace()
      }
    }
  }

  @Throws(JSONException::class)
  private fun refresh(value: JSONObject?) {
    if (value != null && value.length() > 0) {
      val valueObj = value.opt(KEY_AB_PARAMS)
      if (valueObj != null && valueObj is JSONObject) {
        val abObj = valueObj
        if (abObj.length() > 0) {
          val newMap = ConcurrentHashMap<String, JSONObject?>()


          val keys = abObj.keys()
          var abNameKey = ""
          var abTestValue: JSONObject? = null
          while (keys.hasNext()) {
            abNameKey = keys.next()
            val newObj = abObj[abNameKey]
            // A non-object value keeps its name with a null entry, which getABValue treats like an
            // absent one.
            if (newObj !is JSONObject) {
              newMap[abNameKey] = null
            } else {
              abTestValue = newObj
              newMap[abNameKey] = abTestValue
            }
          }
          abMap = newMap
          return
        }
      }
      abMap.clear()
    } else {
      abMap.clear()
    }
  }

  object ABTestHolder {
    val abTest = ABTest()
  }

  companion object {
    private const val KEY_AB_PARAMS = "experiments"
    private const val KEY_AB_PREFERENCE = "key_ab_test_preference"

    @JvmStatic
    fun <T> getABFromName(abName: String, className: Class<T>): T? {
      val abTest = ABTestHolder.abTest

      return abTest.getABValue(abName, className)
    }

    @JvmStatic
    fun initAB() {
      ABTestHolder.abTest.init()
      val httpManager = DiagnosticConfig
      // The lambda is re-evaluated by DiagnosticConfig, but the flag it reads is cached after its first
      // lookup.
      httpManager.setTraceRouterEnabled { ABEnableTraceRouter.isEnableTraceRouter() }
      httpManager.setTraceRouterListener { s ->
        if (!TextUtils.isEmpty(s)) {
          Logger.log("VideoLoadTraceRouter", s)
          val map = HashMap<String, Any>()
          map["msg"] = s!!
          EventTracker.trackFromContext(AppContext.get(), "trace_router", "videoplayer", null, map)
        }
      }
      httpManager.setPingUrlListener { s ->
        if (!TextUtils.isEmpty(s)) {
          Logger.log("VideoLoadPingURL", s)
          val map = HashMap<String, Any>()
          map["msg"] = s!!
          EventTracker.trackFromContext(AppContext.get(), "ping_url", "videoplayer", null, map)
        }
      }
    }
  }
}
