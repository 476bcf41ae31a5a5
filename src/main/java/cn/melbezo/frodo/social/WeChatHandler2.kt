/*
 * Runs WeChat login through the WeChat open SDK. init stores the meta, registers a WeChatRegister
 * receiver, then creates and registers the IWXAPI. init must come before authorize or isInstalled,
 * because both dereference api and meta with non-null assertions. authorize sends a SendAuth
 * request tagged with a time-based transaction id and keeps the listener. Replies reach the
 * handler returned by getEventHandler, which matches the id and passes auth replies to
 * handleAuthResponse. That method calls the stored listener once and then clears it.
 */
package cn.melbezo.frodo.social

import android.app.Activity
import android.app.Application
import android.content.Intent

import cn.melbezo.frodo.social.sdk.LoginType

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONException
import org.json.JSONObject

import unnamed.AuthListener
import unnamed.Logger
import unnamed.PlatformMeta

class WeChatHandler2 : SocialAuthSdk {
  private var api: IWXAPI? = null
  private var authListener: AuthListener? = null
  private var meta: PlatformMeta? = null
  /**
   * This holds the id of the latest request. A second authorize replaces it, so replies to the
   * first request are ignored.
   */
  private var transaction: String = ""
  private val eventHandler = object : IWXAPIEventHandler {
    override fun onResp(resp: BaseResp) {
      if (transaction == resp.transaction) {
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
          // The cast is sound only because the command type was checked first.
          handleAuthResponse(resp as SendAuth.Resp)
        }
      }
    }

    // Requests that WeChat starts are ignored.
    override fun onReq(req: BaseReq) {
    }
  }

  override val packageName = "com.tencent.mm"

  override fun authorize(
    activity: Activity,
    platform: SocialPlatform, authListener: AuthListener
  ) {
    if (!isInstalled(activity)) {
      authListener.onError(platform, "未安装微信")
      Logger.error(TAG, "wechat not install ")
      return
    }
    // The listener is stored before sending so the reply can find it. A later authorize overwrites
    // it.
    this.authListener = authListener
    val req = SendAuth.Req().apply {
      scope = "snsapi_userinfo,snsapi_friend,snsapi_message"
      state = meta!!.state
      // This gives the word "authorize" followed by the current milliseconds, for example
      // "authorize1234".
      transaction = "authorize" + System.currentTimeMillis()
    }
    this.transaction = req.transaction
    try {
      // When sendReq returns false, the error is reported at once. The listener is cleared so that
      // a late reply finds no listener and does nothing.
      if (!api!!.sendReq(req)) {
        // reset callback
        Logger.error(TAG, "wechat sendReq failed")
        this.authListener!!.onError(platform, "wechat sendReq failed")
        this.authListener = null
      }
    } catch (ex: Exception) {
      Logger.error(TAG, ex)
      this.authListener!!.onError(platform, "wechat sendReq failed:${ex.message}")
      this.authListener = null
    }
  }

  override fun init(application: Application, meta: PlatformMeta) {
    this.meta = meta
    // A new receiver is registered on every init call.
    application.registerReceiver(WeChatRegister(), WeChatRegister.refreshFilter)
    api = WXAPIFactory.createWXAPI(application, this.meta!!.appId)
    api!!.registerApp(this.meta!!.appId)
  }

  override fun isInstalled(activity: Activity): Boolean {
    return api!!.isWXAppInstalled
  }

  override fun onNewIntent(intent: Intent?) {
  }

  fun getApi(): IWXAPI? {
    return api
  }

  fun getEventHandler(): IWXAPIEventHandler {
    return eventHandler
  }

  /**
   * Each branch calls the listener only if one is still stored and clears it afterward. As a
   * result, only the first reply after authorize is delivered.
   */
  protected fun handleAuthResponse(resp: SendAuth.Resp) {
    when (resp.errCode) {
      BaseResp.ErrCode.ERR_OK -> {
        val data = JSONObject()
        try {
          data.put("code", resp.code)
          // The access_token field carries the same authorization code as "code".
          data.put("access_token", resp.code)
          data.put("country", resp.country)
          data.put("lang", resp.lang)
          data.put("url", resp.url)
          data.put("state", resp.state)
          data.put("open_id", resp.openId)
          data.put("open_type", LoginType.WeChat.type)
        } catch (e: JSONException) {
          e.printStackTrace()
        }
        Logger.info(TAG, "authorize callback")
        if (authListener != null) {
          authListener!!.onSuccess(SocialPlatform.WeChat, data)
          authListener = null
        }
      }
      BaseResp.ErrCode.ERR_USER_CANCEL -> {
        Logger.error(TAG, "authorize user canceled")
        if (authListener != null) {
          this.authListener!!.onCancel(SocialPlatform.WeChat)
          authListener = null
        }
      }
      else -> {
        if (authListener != null) {
          val msg = "weixin auth error:error:${resp.errStr}error code:${resp.code}"
          Logger.error(TAG, "authorize failed msg:$msg")
          this.authListener!!.onError(SocialPlatform.WeChat, msg)
          authListener = null
        }
      }
    }
  }

  companion object {
    private const val TAG = "WeChatHandler"
  }
}
