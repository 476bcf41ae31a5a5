/*
 * Holds process-wide app settings taken from a remote config call, plus the profile-page entrance
 * list. doInit fetches the config on a background coroutine, saves the raw response to
 * preferences, and falls back to that saved copy if the fetch fails. In both cases its finally
 * block reads the resulting configJson into the public fields below and announces completion to
 * queued InitListeners on the main thread. getMyEntrances follows a similar pattern, keeping a
 * server copy in memory and preferences with a built-in default behind it.
 */
package com.garnenix.us.maga

import android.app.Application
import unnamed.AppContext
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import cn.melbezo.frodo.api.repository.ConfigRepository

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.garnenix.us.maga.api.config.BindPhoneRedShowConfig
import com.garnenix.us.maga.api.config.HomeTopEntryConfig
import com.garnenix.us.maga.api.config.OnDaysAlertConfig
import com.garnenix.us.maga.api.config.RequestPushConfig
import com.garnenix.us.maga.api.config.ReviewExceptionConfig
import com.garnenix.us.maga.api.entity.UserAuditWhiteInfo
import com.garnenix.us.maga.api.entity.funentrance.FunEntranceConfigJson
import com.garnenix.us.maga.api.entity.funentrance.FunEntranceItemInfo
import com.garnenix.us.maga.ui.tabs.HomeTabManager
import com.garnenix.us.maga.util.LikeSpecialEffectDownLoad

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import unnamed.ApmMonitor
import unnamed.EmojiFontResources
import unnamed.EmojiManager
import org.greenrobot.eventbus.EventBus
import unnamed.JsonResult
import unnamed.Logger
import unnamed.InitListener
import unnamed.InsightInitializer
import unnamed.JsonUtil
import cn.melbezo.frodo.social.sdk.LoginType
import unnamed.ResourceCacheHolder

object MagaConfig {
  /**
   * Holds the "config" object taken from the last response that applyConfig accepted, not the
   * whole response; it stays null until a fresh or cached response has been applied.
   */
  var configJson: JSONObject? = null
  /**
   * Taken from the response's top-level "version" and sent back in the next doInit request body;
   * it starts at 0 before any response.
   */
  private var version: Long = 0
  val scope = GlobalScope

  private val configRepository: ConfigRepository = ConfigRepository()

  // 视频编码相关的配置
  var videoQualityConfig: JSONObject? = null
  /**
   * These three come from optInt on video_quality_config, so a missing key gives 0; they keep
   * their old values when the whole object is absent.
   */
  var wifiQuality: Int = 0
  var quality4g: Int = 0
  var otherQuality: Int = 0

  var h265Enabled: Boolean = false

  var openTranslate: Boolean = false

  /**
   * Becomes true only when login_required.like equals 1; while login_required is absent, the
   * previous value (true at start) is kept.
   */
  var likeEnabled = true // 点赞是否需要登录的状态

  // 是否使用https
  var useHttps = true

  // 是否开启ugc审核
  var ugcAudit = false

  var parsingDesc: String? = null

  var feedbackSwitch: Boolean = false

  var buriedOpen = 0

  @Volatile
  var homeTopEntry: HomeTopEntryConfig? = null
  @Volatile
  var homeDownEntry: HomeTopEntryConfig? = null
  @Volatile
  var reviewException: ReviewExceptionConfig? = null

  @Volatile
  var alertConfig: OnDaysAlertConfig? = null

  var loginUpTypeList: ArrayList<LoginType>? = null
  var loginDownTypeList: ArrayList<LoginType>? = null

  var likeSpecialEffect: JSONArray? = null

  var userAuditWhiteInfo: UserAuditWhiteInfo? = null

  // 绑定手机号红点配置
  var bindPhoneRedShowConfig: BindPhoneRedShowConfig? = null

  var feedbackUrl: String = "https://usissue.appsupport.example/issues/608243d0f98bea111b43f4fe"

  var splashConfig: JSONObject? = null

  // 配置的内嵌接口域名
  var inappDomain: String = ""
  var lastDomain: String =""
  /**
   * Matched by isInappDomain as exact hosts or parent domains, so a subdomain of any entry also
   * counts.
   */
  var inappDomains: ArrayList<String>? = arrayListOf(
    "appsite.example",
    "appwiki.example",
    "appgame.example",
    "appcorp.example",
  )

  @Volatile
  var requestPushConfig: RequestPushConfig? = null

  // 配置的域名白名单
  var jumpDomainWhitelist: ArrayList<String>? = ArrayList()

  // 场景白名单
  var jumpSceneWhitelist: ArrayList<String>? = ArrayList()

  // Scheme白名单
  var jumpSchemeWhitelist: ArrayList<String>? = ArrayList()

  // MID白名单
  var jumpMidWhitelist: ArrayList<Long>? = ArrayList()

  @Volatile
  private var initialized = false
  /**
   * Only read and cleared on the main thread at the end of doInit; added to from whatever thread
   * calls addInitListener.
   */
  private val initListeners = arrayListOf<InitListener>()

  var debugAccountHost = "http://h5-account-test.appcorp.example"
  var accountHost = "http://h5-account.appcorp.example"
  var closeAccountPath = "/ciyuanmao/close-account/explain"
  var forgetPasswordCodePath = "/ciyuanmao/forget-password/get-code"
  var changePhoneCodePath = "/ciyuanmao/change-phone/get-code?phone="
  var backAccountInfoPath = "/ciyuanmao/back-account/info"

  /**
   * If init has already finished, the listener runs at once on the caller's thread and is not
   * stored; otherwise it waits for doInit, which calls it once and then drops it.
   */
  fun addInitListener(initListener: InitListener) {
    if (initialized) {
      initListener.onInit()
      return
    }
    initListeners.add(initListener)
  }

  /**
   * Runs on Dispatchers.Default, so failedBlock and the field updates happen off the main thread,
   * and only the listener calls switch to Main.
   */
  @OptIn(DelicateCoroutinesApi::class)
  fun doInit(failedBlock: () -> Unit) {
    scope.launch(Dispatchers.Default) {
      try {
        val body = JSONObject().apply {
          put("version", version)
          put("manufacturer", Build.MANUFACTURER)
        }
        val configJson = configRepository.fetchConfig(body)
        // The whole response is saved before it is applied, so the catch branch below can reuse it
        // after a later fetch fails.
        ActivityUtils.getPreferences(MagaSharedPreferences.Config).edit()
          .putString("key_mama_config", JsonUtil.toJson(configJson))
          .apply()
        applyConfig(configJson)
      } catch (throwable: Throwable) {
        throwable.printStackTrace()
        Logger.error(ResourceUtils.getTag(MagaConfig), throwable)
        // failedBlock runs before the cached response is applied, so at that moment the fields may
        // still hold defaults or earlier values.
        failedBlock()
        // 使用缓存配置
        val cache = ActivityUtils.getPreferences(MagaSharedPreferences.Config)
          .getString("key_mama_config", null)
        // With no saved response, configJson keeps whatever it held before, which is null on a
        // first failed run, and every optional key below is skipped.
        if (!TextUtils.isEmpty(cache)) {
          try {
            val configJson = JsonUtil.parseObject(cache)
            applyConfig(configJson)
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      } finally {
        // The finally block runs after both success and failure, so fields are always filled from
        // the current configJson, whether fresh, cached or unchanged.
        applyEmojiConfig()
        parseVideoAndCodecConfig()
        // apm
        ApmMonitor.setEnabled(false)
        // A missing key or a non-Boolean value leaves APM disabled, because it was switched off
        // just above.
        val apmEnable = configJson?.opt("android_apm_enable") as? Boolean
        if (apmEnable == true) {
          val app = AppContext.get() as? Application
          if (app != null) {
            InsightInitializer.init(app)
          }
        }
        // 点赞是否需要登录
        val loginRequired = configJson?.opt("login_required") as? JSONObject
        if (loginRequired != null) {
          likeEnabled = loginRequired.optInt("like") == 1
        }

        // This flag is read from the debug preferences on every run, not from the server config.
        openTranslate = ActivityUtils.getPreferences(MagaSharedPreferences.Debug).getBoolean("key_open_translate", false)

        // 解析接口域名
        val hostApi = configJson?.opt("host_api") as? String
        // The API host is only written to preferences here; this object does not read it back.
        if (hostApi != null) {
          ActivityUtils.getPreferences(MagaSharedPreferences.Config).edit()
            .putString("key_maga_api_host", hostApi)
            .apply()
        }

        // 配置的内嵌接口域名
        (configJson?.opt("inapp_domain") as? String)?.let {
          inappDomain = it
        }

        (configJson?.opt("parsing_desc") as? String)?.let {
          parsingDesc = it
        }

        (configJson?.opt("feedback_switch") as? Boolean)?.let {
          feedbackSwitch = it
        }

        (configJson?.opt("use_https") as? Boolean)?.let {
          useHttps = it
        }

        (configJson?.opt("ugc_audit") as? Boolean)?.let {
          ugcAudit = it
        }

        (configJson?.opt("buried_open") as? Int)?.let {
          buriedOpen = it
        }

        // 配置的MID白名单
        configJson?.optJSONArray("jump_mid_whitelist")?.let { midWhitelist ->
          if (jumpMidWhitelist == null) {
            jumpMidWhitelist = ArrayList()
          }
          // The list is cleared before refill, so the server array replaces the previous contents
          // instead of adding to them.
          jumpMidWhitelist?.clear()
          for (i in 0 until midWhitelist.length()) {
            val mid = midWhitelist[i]
            if (!jumpMidWhitelist!!.contains(mid)) {
              // Long and Int values are stored as Long, and String values are parsed with toLong;
              // elements of any other type are skipped.
              when (mid) {
                is Long -> jumpMidWhitelist!!.add(mid)
                is Int -> jumpMidWhitelist!!.add(mid.toLong())
                is String -> jumpMidWhitelist!!.add(mid.toLong())
              }
            }
          }
        }

        // 配置的域名白名单
        configJson?.optJSONArray("jump_domain_whitelist")?.let { domainWhitelist ->
          if (jumpDomainWhitelist == null) {
            jumpDomainWhitelist = ArrayList()
          }
          // Each element is cast to String and added once; later duplicates are dropped by the
          // contains check.
          jumpDomainWhitelist?.clear()
          for (i in 0 until domainWhitelist.length()) {
            val text = domainWhitelist[i]
            if (!jumpDomainWhitelist!!.contains(text)) {
              jumpDomainWhitelist!!.add(text as String)
            }
          }
        }

        // 配置的场景白名单
        configJson?.optJSONObject("jump_scene_whitelist")?.toString()?.let { sceneWhitelist ->
          val scenes = try {
            Gson().fromJson(sceneWhitelist, Map::class.java) as Map<String, Int>
          } catch (exception: JsonSyntaxException) {
            null
          }
          // A JSON syntax error makes scenes null, and the list is still emptied, so a malformed
          // object removes every earlier scene.
          if (jumpSceneWhitelist == null) {
            jumpSceneWhitelist = ArrayList()
          } else {
            jumpSceneWhitelist?.clear()
          }
          scenes?.entries?.forEach { (scene, isWhite) ->
            if (isWhite == 1 && !jumpSceneWhitelist!!.contains(scene)) {
              jumpSceneWhitelist?.add(scene)
            }
          }
        }

        // 配置的方案白名单
        configJson?.optJSONArray("jump_scheme_whitelist")?.let { schemeWhitelist ->
          if (jumpSchemeWhitelist == null) {
            jumpSchemeWhitelist = ArrayList()
          }
          jumpSchemeWhitelist?.clear()
          for (i in 0 until schemeWhitelist.length()) {
            val text = schemeWhitelist[i]
            if (!jumpSchemeWhitelist!!.contains(text)) {
              jumpSchemeWhitelist!!.add(text as String)
            }
          }
        }

        (configJson?.opt("domains_config") as? JSONObject)?.let {
          // optString returns an empty string for a missing key, and ifEmpty then keeps the
          // current domain.
          videoDomain = it.optString("video_domain").ifEmpty { videoDomain }
          imageDomain = it.optString("image_domain").ifEmpty { imageDomain }
        }

        (configJson?.opt("home_top_entry") as? JSONObject)?.let {
          homeTopEntry = JsonUtil.toBean(it, HomeTopEntryConfig::class.java)
        }
        (configJson?.opt("home_down_entry") as? JSONObject)?.let {
          homeDownEntry = JsonUtil.toBean(it, HomeTopEntryConfig::class.java)
        }

        (configJson?.opt("review_exception") as? JSONObject)?.let {
          reviewException = JsonUtil.toBean(it, ReviewExceptionConfig::class.java)
        }

        (configJson?.opt("alert_config") as? JSONObject)?.let {
          alertConfig = OnDaysAlertConfig(it)
        }

        (configJson?.opt("feedback_url") as? String)?.let {
          feedbackUrl = it
        }

        (configJson?.opt("splash_config") as? JSONObject)?.let {
          splashConfig = it
        }

        (configJson?.opt("user_audit_white_info") as? JSONObject)?.let {
          userAuditWhiteInfo = JsonUtil.toBean(it, UserAuditWhiteInfo::class.java)
        }

        (configJson?.opt("like_special_effect") as? JSONArray)?.let {
          likeSpecialEffect = it
        }

        (configJson?.opt("login_up_type_list") as? JSONArray)?.let {
          loginUpTypeList = JsonUtil.toList(it.toString(), LoginType::class.java) as ArrayList<LoginType>
        }

        (configJson?.opt("login_down_type_list") as? JSONArray)?.let {
          loginDownTypeList = JsonUtil.toList(it.toString(), LoginType::class.java) as ArrayList<LoginType>
        }

        // Called on every run, even with no tabbar or items, in which case it receives null.
        HomeTabManager.onConfigLoaded((configJson?.opt("tabbar") as? JSONObject)?.optJSONArray("items"))

        (configJson?.opt("bind_red_dot") as? JSONObject)?.let { bindPhoneRedShowConfig = JsonUtil.toBean(it, BindPhoneRedShowConfig::class.java) }

        (configJson?.opt("promote_push") as? JSONObject)?.let {
          requestPushConfig = JsonUtil.toBean(it, RequestPushConfig::class.java)
        }

        // Receives the previous value, or null, when this config carries no like_special_effect
        // array.
        LikeSpecialEffectDownLoad.download(likeSpecialEffect)

        // An empty JSONObject is posted when no splash config has ever been parsed, so subscribers
        // never receive a null payload.
        EventBus.getDefault().post(JsonResult(1, splashConfig ?: JSONObject()))

        // Set before the main-thread dispatch, so addInitListener calls made from now on run right
        // away instead of joining the queue.
        initialized = true
        withContext(Dispatchers.Main) {
          val i = initListeners.iterator()
          while (i.hasNext()) {
            val listener = i.next()
            listener.onInit()
            // Each listener is removed after it is called, so a later doInit run does not notify
            // it again.
            i.remove()
          }
        }
      }
    }
  }

  /**
   * A null body changes nothing. When the config has a resource object, the emoji font downloader
   * is configured before that object is passed to ResourceCacheHolder.
   */
  private fun applyConfig(body: JSONObject?) {
    if (body != null) {
      version = body.optLong("version", 0)
      configJson = body.optJSONObject("config")
      val resourceJson = configJson?.optJSONObject("resource")
      if (resourceJson != null) {
        EmojiFontResources.configureDownloader()
        ResourceCacheHolder.sendJson(resourceJson)
      }
    }
  }

  /**
   * Reads configJson, so it must run after applyConfig; in doInit it is called from the finally
   * block for that reason.
   */
  private fun parseVideoAndCodecConfig() {
    videoQualityConfig = configJson?.opt("video_quality_config") as? JSONObject
    if (videoQualityConfig != null) {
      wifiQuality = videoQualityConfig!!.optInt("wifi")
      quality4g = videoQualityConfig!!.optInt("4g")
      otherQuality = videoQualityConfig!!.optInt("other")
    }

    // A missing or non-Boolean android_h265_open turns H.265 off, unlike the quality values, which
    // keep their earlier values.
    val h265 = configJson?.opt("android_h265_open") as? Boolean ?: false
    h265Enabled = h265
  }

  /**
   * If the emoji object fails to parse, setEmojiMap receives null; when there is no emoji object,
   * the manager is not touched.
   */
  private fun applyEmojiConfig() {
    val em = EmojiManager.getInstance()
    val ej = configJson?.optJSONObject("emoji")
    if (ej != null) {
      val emojis = try {
        Gson().fromJson(ej.toString(), Map::class.java) as Map<String, String>
      } catch (exception: JsonSyntaxException) {
        null
      }
      em.setEmojiMap(emojis)
    }
  }

  fun isInappDomain(url: String?): Boolean {
    if (url != null) {
      val host = hostOf(url) ?: return false
      inappDomains?.let {
        for (domain in it) {
          val d = domain.trim().lowercase()
          // Entries are trimmed and lowercased here, and hostOf lowercases the host too, so the
          // comparison ignores case; blank entries are skipped.
          if (d.isNotEmpty() && (host == d || host.endsWith(".$d"))) {
            return true
          }
        }
      }
    }
    return false
  }

  private fun hostOf(url: String): String? {
    val value = url.trim()
    val uri = Uri.parse(value)
    // Input without a scheme is parsed again with an http prefix, so "appwiki.example/page" yields
    // the host "appwiki.example". Input with a scheme but no host gives null.
    val host = uri.host ?: if (uri.scheme == null) Uri.parse("http://$value").host else null
    return host?.lowercase()
  }

  // 视频域名
  var videoDomain: String = "usvideo01.appmedia.example"
  /**
   * Built from videoDomain on every read, so a domain changed by doInit shows up at once.
   */
  val videoHost: String
    get() {
      return "http://$videoDomain"
    }

  // 图片域名
  var imageDomain: String = "img.appsite.example"
  val imageHost: String
    get() = "http://$imageDomain"

  @Volatile
  var myEntrances: FunEntranceConfigJson? = null

  /**
   * Either result is marked isFromCache, which makes the next getMyEntrances call fetch again
   * instead of reusing it.
   */
  fun loadCachedMyEntrances(): FunEntranceConfigJson {
    val cache = ActivityUtils.getPreferences(MagaSharedPreferences.MyConfig)
      .getString("key_mama_config_my_entrances", "")
    val cacheConfig =
      JsonUtil.fromJson(cache, FunEntranceConfigJson::class.java)
    // A missing cache gives an empty string; a cache that does not parse or has no entrance list
    // falls through to the two built-in entries below.
    if (cacheConfig != null && cacheConfig.funEntranceInfos != null) {
      myEntrances = cacheConfig
      myEntrances?.isFromCache = true
      return cacheConfig
    }

    val funEntranceConfigJson = FunEntranceConfigJson()
    funEntranceConfigJson.isFromCache = true
    funEntranceConfigJson.funEntranceInfos = ArrayList()
    val settingsInfo = FunEntranceItemInfo().apply {
      id = "14"
      name = "设置"
      icon = "https://file.appfiles.example/img/png/id/2352099218"
      router = "pipi://cn.xiaochuankeji.zuiyouLite/setting"
      stype = "profile"
      frominfo = "setting"
    }
    funEntranceConfigJson.funEntranceInfos?.add(settingsInfo)

    val usFeedbackInfo = FunEntranceItemInfo().apply {
      id = "12"
      name = "帮助反馈"
      icon = "https://file.appfiles.example/img/png/id/2352098511"
      router = "pipi://cn.xiaochuankeji.zuiyouLite/webpage?needDeviceinfo=1&url=https://issue.appfiles.example/issues/5fed9e022528941c47e3d4dc"
      stype = "profile"
      frominfo = "helpfeedback"
    }
    funEntranceConfigJson.funEntranceInfos?.add(usFeedbackInfo)
    return funEntranceConfigJson
  }

  /**
   * The result callback runs on a Default-dispatcher thread, not on the main thread.
   */
  @OptIn(DelicateCoroutinesApi::class)
  fun getMyEntrances(result: ((FunEntranceConfigJson) -> Unit)? = null) {
    scope.launch(Dispatchers.Default) {
      try {
        val cachedConfig = myEntrances
        // An in-memory copy that came from the server is returned without any network call.
        if (cachedConfig != null && !cachedConfig.isFromCache) {
          result?.invoke(cachedConfig)
        } else {
          myEntrances = configRepository.fetchMyEntrances()
          val newConfig = myEntrances
          // A null or empty server answer is not cached; the stored or built-in entries replace
          // it.
          if (newConfig == null || newConfig.funEntranceInfos.isNullOrEmpty()) {
            myEntrances = loadCachedMyEntrances()
            myEntrances?.let { result?.invoke(it) }
          } else {
            result?.invoke(newConfig)
            // 缓存配置
            ActivityUtils.getPreferences(MagaSharedPreferences.MyConfig).edit()
              .putString("key_mama_config_my_entrances", JsonUtil.toJson(myEntrances))
              .apply()
          }
        }
      } catch (throwable: Throwable) {
        // Any failure, including one from the fetch, falls back to the stored or built-in entries,
        // so result is still called.
        myEntrances = loadCachedMyEntrances()
        myEntrances?.let { result?.invoke(it) }
      }
    }
  }

  /**
   * Prefixes the path with the debug or release account host, based on the key_use_debug_envi
   * preference. Example: "/a" and "a" both become accountHost + "/a".
   */
  fun getAccountUrl(path: String): String {
    val useDebugEnv = ActivityUtils.getPreferences(MagaSharedPreferences.Config).getBoolean("key_use_debug_envi", false)
    return if (useDebugEnv) {
      return if (path.startsWith("/")) {
        "$debugAccountHost${path}"
      } else {
        "$debugAccountHost/${path}"
      }
    } else {
      if (path.startsWith("/")) {
        "$accountHost${path}"
      } else {
        "$accountHost/${path}"
      }
    }
  }
}
