/*
 * Turns request failures into user feedback and returns the numeric error code. Only
 * ClientErrorException carries a code, and its code, message and data object choose an action such
 * as opening a ban link, starting the login screen or accepting a redirect. An action that counts
 * as handled suppresses the generic error toast. Any other failure falls back to
 * ToastUtils.showError when showToast is true, and the static helpers classify publish error codes
 * for callers.
 */
package com.garnenix.us.maga.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import org.json.JSONObject
import rx.functions.Action0
import unnamed.ActivityStackUtils
import unnamed.AppContext
import com.garnenix.us.maga.ContextUtils
import com.garnenix.us.maga.SchemeUtil
import unnamed.ToastUtils
import unnamed.Logger

object ErrorDispatch {
    private const val tag = "ErrorDispatch"
    const val RequestPathNotValid = -100 //请求路径非法
    const val PageRedirect = -2044
    const val BANED = -32
    const val TOPIC_BANED = -16
    const val PostHasLiked = -21
    const val DEVICE_BANED = -33
    const val PostNotExit = -18 //帖子不存在
    const val ACCOUNT_CAPTCHA = -75 //账号验证
    const val PublishLimitSubscribing = -2042
    const val PublishLimitNotSubscribe = -2045
    const val OriginCopy = -3101
    const val OriginLowAdoption = -3102
    /**
     * Content-type publish error codes, matched by isPublishContentTypeError.
     */
    private val PublishContentTypeError = intArrayOf(-2046, -2047, -2048, -2049)

    @JvmStatic
    fun isOriginPublishError(error: Int): Boolean {
        return error == OriginCopy || error == OriginLowAdoption
    }

    /**
     * Returns the held array itself, so a caller that writes into it changes what
     * isPublishContentTypeError matches.
     */
    fun getPublishContentTypeError(): IntArray {
        return PublishContentTypeError
    }

    @JvmStatic
    fun isPublishContentTypeError(error: Int): Boolean {
        for (i in PublishContentTypeError) {
            if (i == error) {
                return true
            }
        }

        return false
    }

    @JvmStatic
    @JvmOverloads
    fun dispatch(context: Context?, throwable: Throwable?, showToast: Boolean = true): Int {
        Logger.log(tag, "dispatch error = $throwable")
        if (null == throwable) return -1
        var errorCode = -1
        var handle = false
        if (throwable is ClientErrorException) {
            val e = throwable
            errorCode = e.errCode()
            val message = e.errMessage()
            val jo = e.errData()
            when (errorCode) {
                ACCOUNT_CAPTCHA, BANED -> {
                    val activity = ContextUtils.findActivity(context)
                    // The ban and captcha actions need error data and a live activity; without
                    // them the error falls through to the toast.
                    if (null != jo && null != activity && !activity.isFinishing) {
                        if (errorCode == BANED && !TextUtils.isEmpty(message)) {
                            handle = true
                            banedDialog(activity, message!!, jo, null)
                        } else if (errorCode == ACCOUNT_CAPTCHA) {
                            // showCaptchaDialog returns false, so a captcha error still shows the
                            // toast.
                            handle = showCaptchaDialog(activity, jo)
                        }
                    }
                }

                -201 -> {
                    // Requires a non-null context, and counts as handled even when showLoginDialog
                    // returns early.
                    showLoginDialog(context!!)
                    handle = true
                }

                -1023 -> {
                    // Counts as handled whenever this code arrives, whatever showBindDialog finds.
                    showBindDialog(context!!)
                    handle = true
                }

                PageRedirect -> {
                    // Missing data or a missing url leaves the error unhandled, so the toast
                    // applies.
                    val url = jo?.optString("url","")
                    if (!TextUtils.isEmpty(url)) {
                        handle = true
                    }
                }

                else -> {}
            }
        }

        if (!handle && showToast) {
            ToastUtils.showError(throwable)

        }
        return errorCode
    }

    @JvmStatic
    fun showCaptchaDialog(activity: Activity, data: JSONObject): Boolean {
        val url = data.optString("url")
        val margin = data.optInt("margin", 22)
        val height = data.optInt("height")
        TextUtils.isEmpty(url)
        return false
    }

    @JvmStatic
    fun banedDialog(base: Activity, message: String, data: JSONObject, action0: Action0?) {
        SchemeUtil.openScheme(data.optString("link"))
    }

    private fun showBindDialog(base: Context) {
        val activity = ContextUtils.findActivity(base)
        if (null == activity || activity.isFinishing) {
            Logger.log(tag, "activity is null or finishing")
            return
        }

    }

    @JvmStatic
    fun dispatch(e: Throwable?): Int {
        return dispatch(AppContext.getContext(), e, true)
    }

    /**
     * Shows a hint toast, then starts the login screen unless it is already on top or in the
     * stack, so repeated errors do not open copies.
     */
    private fun showLoginDialog(base: Context) {
        val activity = ContextUtils.findActivity(base)
        if (null == activity || activity.isFinishing) {
            Logger.log(tag, "activity is null or finishing")
            return
        }
        ToastUtils.show(base.getString(R.string.hint_login_first)) //提示先登录或注册
        val att = LoginMultiPlatformActivity::class.java
        if (ActivityStackUtils.isTopActivity(base, att)
            || ActivityStackUtils.containsActivity(base, att)
        ) {
            return
        }
        val next = Intent(base, att)
        loginIntentInit(next)
        if (ActivityUtils.refreshActions.getActivity(base) == null) {
            // Starting an activity from a context that is not an activity requires NEW_TASK.
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        base.startActivity(next, null)

    }

    private fun loginIntentInit(go: Intent) {
    }
}
