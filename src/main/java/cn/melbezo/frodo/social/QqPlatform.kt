/*
 * Runs QQ login through the Tencent SDK and turns its replies into one JSON result for an
 * AuthListener. authorize installs a one-shot IUiListener in loginListener and starts login, and
 * onActivityResult hands the returned data to that listener, so the host activity must forward its
 * results here. On success handleAuthResponse stores token, expiry and openid on the shared
 * TencentHolder.tencent instance. It then chains UnionIdCallback and UserInfoCallback, each adding
 * fields to a JSON object before onSuccess is called. A user-info ret of 100030 triggers reAuth,
 * whose ReAuthCallback runs handleAuthResponse again, repeating the whole chain.
 */
package cn.melbezo.frodo.social

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.text.TextUtils
import com.tencent.connect.UnionInfo
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppLogger
import unnamed.AuthListener
import unnamed.PlatformMeta
import unnamed.TencentHolder

class QqPlatform : SocialAuthSdk {
    /**
     * Listener for the login in progress; authorize replaces it and every terminal callback
     * (error, complete, cancel) sets it back to null, so later results are forwarded with a null
     * listener.
     */
    private var loginListener: IUiListener? = null
    override val packageName: String
        get() = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The listener installed by authorize only receives the login outcome through this
        // forwarding call.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
    }

    override fun init(application: Application, meta: PlatformMeta) {
        // meta.appId!! throws NullPointerException when the platform meta has no appId.
        TencentHolder.init(application, meta.appId!!)
    }

    override fun authorize(activity: Activity, platform: SocialPlatform, authListener: AuthListener) {
        setLoginListener(null)
        // onWarning only logs and leaves the listener in place; the other three callbacks end the
        // login and clear it.
        setLoginListener(object : IUiListener {
            override fun onWarning(p0: Int) {
                AppLogger.info("Social", "onWarning:$p0")
            }

            override fun onError(uiError: UiError) {
                AppLogger.error(
                    "Social",
                    "QQ authorize onError: code:" + uiError.errorCode + " msg:"
                            + uiError.errorMessage + " detail:" + uiError.errorDetail
                )
                authListener.onError(platform, uiError.errorMessage)
                setLoginListener(null)
            }

            override fun onComplete(response: Any?) {
                // The response carries the access token, so it is not logged
                AppLogger.info("Social", "QQ authorize onComplete")
                // The response is handed on before clearing, because handleAuthResponse starts the
                // follow-up requests that produce the final result.
                handleAuthResponse(activity, platform, response, authListener)
                setLoginListener(null)
            }

            override fun onCancel() {
                AppLogger.info("Social", "QQ authorize onCancel")
                authListener.onCancel(platform)
                setLoginListener(null)
            }
        })
        // If TencentHolder.tencent is null the login call is skipped and authListener receives no
        // callback at all.
        TencentHolder.tencent?.login(activity, "get_simple_userinfo", loginListener)
    }

    override fun isInstalled(activity: Activity): Boolean {
        // Reports false when no Tencent instance has been created.
        return TencentHolder.tencent?.isSupportSSOLogin(activity) ?: false
    }

    override fun onNewIntent(intent: Intent?) {}

    /**
     * Entry point for both the first login and a re-authorization from ReAuthCallback.
     */
    fun handleAuthResponse(
        activity: Activity,
        platform: SocialPlatform,
        response: Any?,
        authListener: AuthListener
    ) {
        if (response == null) {
            AppLogger.error("Social", "QQ authorize response=null")
            // A null response ends the flow with an error string instead of continuing to the
            // union id request.
            authListener.onError(platform, "授权失败:-902")
            return
        }
        var token = ""
        var expires = ""
        var openId = ""
        try {
            val jsonObject = JSONObject(response.toString())
            // getString throws JSONException when a key is missing; the catch below turns that
            // into the "QQ Token 获取失败" error.
            token = jsonObject.getString("access_token")
            expires = jsonObject.getString("expires_in")
            openId = jsonObject.getString("openid")
            // The token is stored on the shared instance only when all three values are non-empty;
            // otherwise the union id request still runs with whatever token that instance already
            // holds.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                TencentHolder.tencent?.setAccessToken(token, expires)
                TencentHolder.tencent?.openId = openId
            }
            // The parsed values travel with the callback so the final JSON contains them even if
            // the union id request fails.
            val getUnionIdCallback =
                UnionIdCallback(openId, token, expires, authListener, platform, activity, this)
            AppLogger.info("Social", TencentHolder.tencent?.qqToken)
            // Built after setAccessToken so the request uses the token just received.
            val unionInfo = UnionInfo(activity, TencentHolder.tencent?.qqToken)
            unionInfo.getUnionId(getUnionIdCallback)
        } catch (e: Exception) {
            AppLogger.exception(e)
            authListener.onError(platform, "QQ Token 获取失败")
        }
    }

    fun setLoginListener(loginListener: IUiListener?) {
        this.loginListener = loginListener
    }

    /**
     * Second stage: on success it merges the token fields into the union id reply and requests
     * user info; on error it still reports success with the token fields alone.
     */
    class UnionIdCallback(
        private val openId: String,
        private val accessToken: String,
        private val expiresIn: String,
        private val authListener: AuthListener,
        private val platform: SocialPlatform,
        private val activity: Activity, private val qqPlatform: QqPlatform
    ) : IUiListener {
        override fun onWarning(p0: Int) {
            AppLogger.info("Social", "onWarning " + p0)
        }

        override fun onError(uiError: UiError) {
            AppLogger.error(
                "Social",
                "QQ Get UnionInfo onError: code:" + uiError.errorCode + " msg:" + uiError.errorMessage + " detail:" + uiError.errorDetail
            )
            // Fallback result with only openid, access_token and expires_in, delivered through
            // onSuccess rather than onError.
            val json = JSONObject()
            try {
                json.put("openid", openId)
                json.put("access_token", accessToken)
                json.put("expires_in", expiresIn)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            authListener?.onSuccess(platform, json)
        }

        override fun onComplete(response: Any) {
            try {
                val jsonObject = JSONObject(response.toString())
                // These puts overwrite any same-named keys in the reply; for example
                // {"unionid":"u"} becomes
                // {"unionid":"u","openid":…,"access_token":…,"expires_in":…}.
                jsonObject.put("openid", openId)
                jsonObject.put("access_token", accessToken)
                jsonObject.put("expires_in", expiresIn)
                val token = TencentHolder.tencent?.qqToken
                AppLogger.info(
                    "Social",
                    "QQ Get UnionInfo onComplete:$response  QQ token:$token"
                )
                val userInfo = UserInfo(activity, TencentHolder.tencent?.qqToken)
                userInfo.getUserInfo(
                    UserInfoCallback(
                        authListener,
                        platform,
                        jsonObject,
                        activity,
                        qqPlatform
                    )
                )
            } catch (e: Exception) {
                AppLogger.exception(e)
                authListener.onError(platform, "unionid 解析失败")
            }
        }

        override fun onCancel() {
            authListener.onCancel(platform)
        }

        /**
         * Third stage: merges the user profile into tokenJson, and falls back to tokenJson alone
         * when the profile cannot be used.
         */
        class UserInfoCallback(
            private val authListener: AuthListener,
            private val platform: SocialPlatform,
            private val tokenJson: JSONObject,
            private val activity: Activity, private val qqPlatform: QqPlatform
        ) : IUiListener {
            override fun onWarning(p0: Int) {
                AppLogger.info("Social", "onWarning " + p0)
            }

            override fun onError(uiError: UiError) {
                AppLogger.error(
                    "Social",
                    "QQ Get UserInfo onError:: code:" + uiError.errorCode + " msg:" + uiError.errorMessage + " detail:" + uiError.errorDetail
                )
                // A failed user-info request still completes the login as a success with the token
                // JSON.
                authListener.onSuccess(platform, tokenJson)
            }

            override fun onComplete(response: Any) {
                AppLogger.info("Social", "QQ Get UserInfo onComplete:$response")
                val jsonObj = try {
                    JSONObject(response.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                    authListener.onError(platform, response.toString())
                    return
                }

                // A reply without "ret" is read as -1 and so takes the non-zero branch.
                val ret: Int = jsonObj.optInt("ret", -1)
                //再次授权
                if (ret != 0) {
                    if (ret == 100030) {
                        AppLogger.error("Social", "qq auth with code 100030, reAuth")
                        // reAuth must run on the UI thread and needs a live activity; a finishing
                        // activity ends the flow with an error.
                        if (!activity.isFinishing) {
                            activity.runOnUiThread { reAuth(activity, qqPlatform, platform, authListener) }
                        } else {
                            AppLogger.error("Social", "二次授权失败,页面已经关闭")
                            authListener.onError(platform, "二次授权失败,页面已关闭")
                        }
                        return
                    } else {
                        val json = try {
                            JSONObject(response.toString())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            authListener.onError(platform, response.toString())
                            return
                        }
                        json.optString("msg")
                        AppLogger.error(
                            "Social",
                            "二次授权失败: ret != 0 && ret != 100030  :$json"
                        )
                        AppLogger.error("Social", "尝试使用openid登录")
                        // Any other non-zero ret still reports success, with only the token and
                        // union id fields.
                        authListener.onSuccess(platform, tokenJson)
                    }
                } else {
                    // Every key of the user-info reply, including "ret", is copied into tokenJson
                    // and overwrites an existing key of the same name.
                    val names = jsonObj.names()
                    try {
                        val l: Int = names.length()
                        for (i in 0 until l) {
                            val key = names.optString(i)
                            tokenJson.put(key, jsonObj.opt(key))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // tokenJson holds the access token, so it is not logged
                    AppLogger.info(
                        "Social",
                        "QQ Get UserInfo onComplete:ret==0"
                    )
                    authListener.onSuccess(platform, tokenJson)
                }
            }

            override fun onCancel() {
                authListener.onCancel(platform)
            }

            /**
             * Handles the re-authorization login; completion restarts handleAuthResponse, so a
             * fresh token goes through the union id and user info stages again.
             */
            class ReAuthCallback(
                private val qqPlatform: QqPlatform, private val activity: Activity,
                private val platform: SocialPlatform,
                private val authListener: AuthListener
            ) : IUiListener {
                override fun onWarning(p0: Int) {
                    AppLogger.info("Social", "onWarning " + p0)
                }

                override fun onError(uiError: UiError) {
                    AppLogger.error(
                        "Social",
                        "reAuth onError: code:" + uiError.errorCode + " msg:" + uiError.errorMessage + " detail:" + uiError.errorDetail
                    )
                    // The error text passed on uses errorDetail rather than errorMessage.
                    authListener.onError(platform, "二次授权失败:" + uiError.errorDetail)
                }

                override fun onComplete(response: Any?) {
                    qqPlatform.handleAuthResponse(activity, platform, response, authListener)
                }

                override fun onCancel() {
                    AppLogger.error("Social", "二次授权取消")
                    authListener.onCancel(platform)
                }
            }

            companion object {
                fun reAuth(
                    activity: Activity,
                    qqPlatform: QqPlatform,
                    platform: SocialPlatform,
                    authListener: AuthListener
                ) {
                    val scope = "all"
                    // Requests scope "all"; if TencentHolder.tencent is null nothing is sent and
                    // authListener is never called.
                    TencentHolder.tencent?.reAuth(
                        activity, scope, ReAuthCallback(
                            qqPlatform,
                            activity,
                            platform,
                            authListener
                        )
                    )
                }
            }
        }
    }
}
