/*
 * Drives the account flows behind the auth screens: social, phone, email and one-key login, SMS or
 * email codes, phone binding, password changes and account deletion or its reversal. Each public
 * method marks the caller's AuthAction as loading and starts a coroutine in viewModelScope that
 * calls XCAuthRepository. It then reports the result to the same AuthAction through onSuccess or
 * onError. Flows that log the user in go through complete, which can be held back by
 * loginInterceptor and resumed with continueLogin. completeHandle then stores the auth, refreshes
 * the push token and broadcasts the login-state change.
 */
package com.garnenix.us.maga.ui.auth.model

import android.app.Activity
import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import cn.melbezo.frodo.push.PushTokenManager
import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.sdk.LoginType
import cn.melbezo.frodo.social.sdk.SocialException
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.api.auth.XCAuthRepository
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.media.model.CollectModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AuthAction
import unnamed.AuthListener
import org.greenrobot.eventbus.EventBus
import unnamed.JsonUtil
import unnamed.Logger
import unnamed.LoginStateEvent
import unnamed.ShareEventDispatcher
import unnamed.ToastUtils

class LoginViewModel : BaseViewModel() {
    /**
     * One repository per view model; every network call below goes through it, so settings pushed
     * into it, such as isFilterErrorMsg, affect all flows.
     */
    private val repository = XCAuthRepository()
    /**
     * Consulted only by complete: returning false stops the login there, and the caller can finish
     * it later with continueLogin; a null interceptor or a true result lets the login proceed.
     */
    var loginInterceptor: ((LoginType, AuthAction, XCAuth) -> Boolean)? = null
    /**
     * The setter mirrors the flag into the repository, so the repository only sees a value once
     * this property is assigned.
     */
    var filterErrorMsg: Boolean = false
        set(value) {
            field = value
            repository.isFilterErrorMsg = value
        }

    /**
     * Written into every payload passed through reportLogin under the key "from".
     */
    var from: String = "other"

    fun socialLogin(
        activity: Activity,
        loginType: LoginType,
        platform: SocialPlatform,
        authAction: AuthAction
    ) {
        // Unlike the other flows, loading is switched on inside the coroutine rather than before
        // it is launched.
        viewModelScope.launch {
            authAction.setLoading(true, loginType)
            Logger.debug(
                "Social",
                "$platform Thread end:${Thread.currentThread().name}"
            )
            // The listener has three outcomes, and each one reaches authAction: cancel and error
            // call onError with the caller's loginType, while success goes on to the server login.
            ShareEventDispatcher.authorize(activity, platform, object : AuthListener {
                override fun onCancel(platform: SocialPlatform) {
                    Logger.debug("Social", "$platform  onCancel")
                    authAction.onError(SocialException("取消登录"), loginType)
                }

                override fun onSuccess(platform: SocialPlatform, json: JSONObject?) {
                    Logger.debug("Social", "$platform  $json")
                    val jsonClone = JsonUtil.copy(json)
                    // The current member id is added so the server receives it with the platform's
                    // authorization data.
                    jsonClone.put("mid", MemberProfileManager.getUserId())
                    if (platform == SocialPlatform.WeChat) {
                        jsonClone.put("opentype", 2)
                        jsonClone.put("openid", "")
                    } else if (platform == SocialPlatform.QQ) {
                        jsonClone.put("opentype", 1)
                    }
                    // The platform's "code" value is sent again as "openkey"; optString gives an
                    // empty string when the key is absent rather than throwing.
                    jsonClone.put("openkey", jsonClone.optString("code"))
                    jsonClone.put("loginfrom", "other")
                    jsonClone.put("loginto", "other")
                    jsonClone.put("device_info", AuthManager.getDeviceInfo())
                    reportLogin(jsonClone)
                    // The listener callback is not a coroutine, so the repository call runs in a
                    // new coroutine in the same scope.
                    viewModelScope.launch {
                        try {
                            // WeChat and QQ map to their own login types and any other platform to
                            // LoginType.None; this type is passed to complete, while failures are
                            // still reported with the caller's loginType.
                            val type = when (platform) {
                                SocialPlatform.WeChat -> LoginType.WeChat
                                SocialPlatform.QQ -> LoginType.QQ
                                else -> LoginType.None
                            }
                            val auth = repository.openLogin(jsonClone)
                            complete(type, authAction, auth)
                        } catch (e: Throwable) {
                            authAction.onError(e, loginType)
                        }
                    }
                }

                override fun onError(platform: SocialPlatform, errMsg: String) {
                    Logger.error("Social", "$platform  $errMsg")
                    authAction.onError(
                        SocialException(ResourceUtils.getString(R.string.auth_error) + ":" + errMsg),
                        loginType
                    )
                    // The error is both handed to authAction and shown as a toast, with the same
                    // text in each.
                    ToastUtils.show(ResourceUtils.getString(R.string.auth_error) + ":" + errMsg)
                }
            })

        }
    }

    /**
     * Mutates param in place, so when a caller reports a payload it later sends, such as
     * phoneLogin's json, the request also carries "from" and the page fields. Phone or email
     * logins pass isPhoneLogin = true and get the page list that excludes login pages.
     */
    fun reportLogin(param: JSONObject, isPhoneLogin: Boolean = false){
        param.put("from", from)
        if (isPhoneLogin) {
            AppCommonReport.putPagesExcludingLogin(param)
        } else {
            AppCommonReport.putTopPages(param)
        }
    }

    /**
     * Binds a phone to the account and then stores the number from the "phone" key of json
     * locally, after onSuccess has run; a failure skips the local update.
     */
    fun bindPhone(loginType: LoginType, json: JSONObject, authAction: AuthAction) {
        authAction.setLoading(true, loginType)
        viewModelScope.launch {
            try {
                Logger.error("bind phone >>>", "start-$json")
                val auth = repository.authBindPhone(json)
                authAction.onSuccess(auth, loginType)
                MemberProfileManager.updatePhoneNumber(json.optString("phone"))
            } catch (e: Throwable) {
                Logger.error("bind phone>>>", e)
                authAction.onError(e, loginType)
            }
        }
    }

    /**
     * Sends mid and the token under "key"; success runs only if the repository call returns
     * without throwing, and failed otherwise, both from the coroutine in viewModelScope.
     */
    fun cancelDestroyAccount(
        mid : Long,
        token : String,
        success : ()->Unit,
        failed : (Throwable)->Unit
    ) {
        viewModelScope.launch {
            try {
                val param = JSONObject()
                param.put("mid" , mid)
                param.put("key" , token)
                repository.cancelDeleteAccount(param)
                success.invoke()
            } catch (e : Throwable) {
                failed.invoke(e)
            }
        }
    }

    /**
     * Picks one of five repository calls. With isUseOldPw the email or old-password change is
     * used. Otherwise a true isLoginByPassword selects the not-logged-in variants, which log the
     * user in through complete; false or null selects the logged-in variants. Example: isUseOldPw
     * = false, isLoginByPassword = true, Email calls changeEmailLoginPasswordNoLogin and then
     * complete.
     */
    fun changeAccountPassword(
        isUseOldPw: Boolean,
        phoneOrEmailNumber: String?,
        isLoginByPassword: Boolean?,
        loginType: LoginType,
        json: JSONObject,
        authAction: AuthAction
    ) {
        authAction.setLoading(true, loginType)
        viewModelScope.launch {
            try {
                Logger.error("login changeAccountPassword>>>", "start")
                if (isUseOldPw) {
                    if (loginType == LoginType.Email) {
                        val auth = repository.changeEmailLoginPasswordLogin(json)
                        // Only the token of the stored auth is replaced here, with no full login
                        // handling, since the user stays logged in.
                        replaceToken(auth)
                        authAction.onSuccess(auth, loginType)
                    } else {
                        val auth = repository.changePasswordByOld(json)
                        replaceToken(auth)
                        authAction.onSuccess(auth, loginType)
                    }
                } else {
                    if (isLoginByPassword == true) {
                        if (loginType == LoginType.Email) {
                            val auth = repository.changeEmailLoginPasswordNoLogin(json)
                            complete(loginType, authAction, auth)
                        } else {
                            val auth = repository.changePhoneLoginPasswordNoLogin(json)
                            complete(loginType, authAction, auth)
                        }
                    } else {
                        if (loginType == LoginType.Email) {
                            val auth = repository.changeEmailLoginPasswordLogin(json)
                            replaceToken(auth)
                            authAction.onSuccess(auth, loginType)
                        } else {
                            val auth = repository.changePhoneLoginPasswordLogin(json)
                            replaceToken(auth)
                            authAction.onSuccess(auth, loginType)
                        }
                    }
                }
            } catch (e: Throwable) {
                authAction.onError(e, loginType)
                Logger.error("login changeAccountPassword>>>", e)
            }
        }
    }

    /**
     * The payload is reported as a phone login first, then the server's did from the response is
     * stored before onSuccess is called.
     */
    fun checkByVerifyCode(json: JSONObject, authAction: AuthAction) {
        authAction.setLoading(true, LoginType.Phone)
        viewModelScope.launch {
            try {
                Logger.error("login checkChangeSMSCode>>>", "start")
                reportLogin(json, true)
                val auth = repository.checkByVerifyCode(json)
                AuthManager.updateDid(auth.did)
                authAction.onSuccess(auth, LoginType.Phone)
            } catch (e: Throwable) {
                Logger.error("login checkChangeSMSCode>>>", e)
                authAction.onError(e, LoginType.Phone)
            }
        }
    }

    /**
     * Runs the interceptor on a new coroutine and returns at once, so callers such as
     * loginAliOneKey and phoneLogin do not wait for completeHandle, and its errors are not caught
     * by their try blocks.
     */
    fun complete(loginType: LoginType, authAction: AuthAction, xcAuth: XCAuth) {
        viewModelScope.launch {
            if (loginInterceptor?.invoke(loginType, authAction, xcAuth) == false) {
                return@launch
            }
            completeHandle(loginType, authAction, xcAuth)
        }
    }

    /**
     * The order matters: the auth is saved first, so the push token refresh and later listeners
     * see the new login. Only then is loading cleared and onSuccess called. An exception in any
     * step, even one after onSuccess, leads to onError, and LoginStateEvent is posted in every
     * case.
     */
    private suspend fun completeHandle(loginType: LoginType, authAction: AuthAction, xcAuth: XCAuth) {
        try {
            AuthManager.updateAuth(loginType, xcAuth)
            PushTokenManager.getInstance().initPushTokenByAuthUpdate()
            authAction.setLoading(false, loginType)
            authAction.onSuccess(xcAuth, loginType)
            CollectModel.checkLocalAndNetCollectIsSame("")
            AuthManager.notifyLoginStateChange()
            LiveEventBus.get<String>("EventLoginStateChange").post("login")
        } catch (e: Throwable) {
            authAction.onError(e, loginType)
        } finally {
            EventBus.getDefault().post(LoginStateEvent())
        }
    }


    /**
     * Skips loginInterceptor and goes straight to completeHandle; this is the way to resume a
     * login that the interceptor held back.
     */
    fun continueLogin(
        loginType: LoginType,
        authAction: AuthAction,
        xcAuth: XCAuth
    ) {
        viewModelScope.launch {
            completeHandle(loginType, authAction, xcAuth)
        }
    }

    /**
     * Cancels the whole viewModelScope, so running flows stop, and coroutines launched here later
     * are cancelled before they start.
     */
    fun cancelRequests() {
        viewModelScope.cancel()
    }

    fun loginAliOneKey(json: JSONObject, authAction: AuthAction, call: suspend () -> Unit) {
        authAction.setLoading(true, LoginType.OneKey)
        viewModelScope.launch {
            try {
                Logger.error("login loginAliOneKey>>>", "start")
                val auth = repository.loginAliOneKey(json)
                complete(LoginType.OneKey, authAction, auth)
                // call() runs right after complete returns, without waiting for completeHandle to
                // finish.
                call()
            } catch (e: Throwable) {
                Logger.error("login sendLoginSMSCode>>>", e)
                authAction.onError(e, LoginType.OneKey)
            }
        }
    }

    fun phoneLogin(
        phoneOrEmailNumber: String?,
        isLoginByPassword: Boolean?,
        loginType: LoginType,
        json: JSONObject,
        authAction: AuthAction
    ) {
        authAction.setLoading(true, loginType)
        viewModelScope.launch {
            try {
                Logger.error("login phoneLogin>>>", "start")
                reportLogin(json, true)
                // isLoginByPassword == true selects the password endpoints, while false or null
                // selects the code-based ones; in each pair Email picks the email variant and any
                // other loginType the phone variant.
                val auth = if (isLoginByPassword == true) {
                    if (loginType == LoginType.Email) {
                        repository.emailLoginPassword(json)
                    } else {
                        repository.phoneLoginPassword(json)
                    }

                } else {
                    if (loginType == LoginType.Email) {
                        repository.emailLogin(json)
                    } else {
                        repository.phoneLogin(json)
                    }
                }
                complete(loginType, authAction, auth)
            } catch (e: Throwable) {
                Logger.error("login phoneLogin>>>", e)
                authAction.onError(e, loginType)
            }
        }
    }

    fun quickDestroyAccount(
        mid : Long,
        token: String,
        success: () -> Unit,
        failed: (Throwable) -> Unit,
    ) {
        viewModelScope.launch {
            try {
                val json = JSONObject()
                json.put("mid", mid)
                json.put("key", token)
                repository.quickDeleteAccount(json)
                success.invoke()
            } catch (e: Throwable) {
                failed.invoke(e)
            }

        }
    }

    /**
     * Runs on the IO dispatcher. When xcAuth or its token is null nothing happens; otherwise the
     * stored auth keeps all its fields except the token and is saved again.
     */
    private suspend fun replaceToken(xcAuth: XCAuth?) = withContext(Dispatchers.IO) {
        xcAuth?.token?.let {
            AuthManager.getAuth()?.token = it
            AuthManager.saveAuth(AuthManager.getAuth())
        }
    }

    fun sendLoginSMSCode(
        loginType: LoginType,
        json: JSONObject,
        authAction: AuthAction,
        call: suspend () -> Unit
    ) {
        authAction.setLoading(true, loginType)
        viewModelScope.launch {
            try {
                Logger.error("login sendLoginSMSCode>>>", "start")
                // LoginType.Email sends the code by email; any other loginType uses the SMS
                // endpoint.
                val auth = if (loginType == LoginType.Email) {
                    repository.sendEmailLoginSMSCode(json)
                } else {
                    repository.sendLoginSMSCode(json)
                }
                // The did from the response is stored before onSuccess and call() run, so both see
                // the updated value.
                AuthManager.updateDid(auth.did)
                authAction.onSuccess(auth, loginType)
                call()
            } catch (e: Throwable) {
                Logger.error("login sendLoginSMSCode>>>", e)
                authAction.onError(e, loginType)
            }
        }
    }

    fun sendPWDChangeSMSCode(
        isLoginForgetPassword: Boolean,
        loginType: LoginType,
        json: JSONObject,
        authAction: AuthAction,
        call: suspend () -> Unit
    ) {
        authAction.setLoading(true, loginType)
        viewModelScope.launch {
            try {
                Logger.error("login sendPWDChangeSMSCode>>>", "start")
                val auth = if (loginType == LoginType.Email) {
                    // isLoginForgetPassword chooses the not-logged-in endpoints, for a forgotten
                    // password, over the logged-in ones, for both email and phone.
                    if (isLoginForgetPassword) {
                        // 未登录_忘记密码发送验证码
                        repository.sendEmailPWDSMSCodeNoLogin(json)
                    } else {
                        // 已登录_忘记密码发送验证码
                        repository.sendEmailPWDSMSCodeLogin(json)
                    }

                } else {
                    if (isLoginForgetPassword) {
                        repository.sendPhonePWDSMSCodeNoLogin(json)
                    } else {
                        repository.sendPhonePWDSMSCodeLogin(json)
                    }
                }
                // Here onSuccess runs before the did is stored, the reverse of the order in
                // sendLoginSMSCode.
                authAction.onSuccess(auth, loginType)
                AuthManager.updateDid(auth.did)
                call()
            } catch (e: Throwable) {
                Logger.error("login sendPWDChangeSMSCode>>>", e)
                authAction.onError(e, loginType)
            }
        }
    }

    fun sendPhoneCheckCode(json: JSONObject, authAction: AuthAction, call: suspend () -> Unit) {
        authAction.setLoading(true, LoginType.Phone)
        viewModelScope.launch {
            try {
                Logger.error("login sendChangeSMSCode>>>", "start")
                // Always treated as LoginType.Phone; the did from the response is stored before
                // onSuccess and call() run.
                val auth = repository.sendChangePhoneSMSCode(json)
                AuthManager.updateDid(auth.did)
                authAction.onSuccess(auth, LoginType.Phone)
                call()
            } catch (e: Throwable) {
                Logger.error("login sendChangeSMSCode>>>", e)
                authAction.onError(e, LoginType.Phone)
            }
        }
    }
}
