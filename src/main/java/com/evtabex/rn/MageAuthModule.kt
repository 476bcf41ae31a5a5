/*
 * Bridges the native login state into React Native. JS can read a snapshot of the current token,
 * member id and login flag, and can open the native login screen. It also receives that same
 * snapshot as an event whenever AuthManager reports a login-state change. The module registers
 * itself as a listener when constructed and unregisters in invalidate. The promise result and the
 * event payload both come from buildCurrentUserInfo, so they always share one shape.
 */
package com.evtabex.rn

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity

class MageAuthModule(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext), AuthManager.LoginStateListener {

    companion object {
        /**
         * JS listeners must subscribe to this exact name on the device event emitter to receive
         * the payload.
         */
        const val EVENT_USER_INFO_CHANGED = "mageUserInfoChanged"
    }

    init {
        AuthManager.addLoginStateListener(this)
    }

    override fun getName(): String = "MageAuthModule"

    override fun invalidate() {
        AuthManager.removeLoginStateListener(this)
        super.invalidate()
    }

    override fun onLoginStateChange(login: Boolean) {
        emitUserInfoChanged()
    }

    /**
     * Exposed so that a JS NativeEventEmitter built on this module has the methods it calls.
     */
    @ReactMethod
    fun addListener(eventName: String) {
        // No-op; events are emitted regardless of listener count.
    }

    @ReactMethod
    fun removeListeners(count: Double) {
        // No-op; events are emitted regardless of listener count.
    }

    @ReactMethod
    fun getCurrentUserInfo(promise: Promise) {
        try {
            // Every value in the map is a string; an empty string stands for "no token" or "no
            // member id".
            promise.resolve(buildCurrentUserInfo())
        } catch (throwable: Throwable) {
            promise.reject("GET_CURRENT_USER_INFO_FAILED", throwable.message, throwable)
        }
    }

    @ReactMethod
    fun openNativeLogin(from: String?, promise: Promise) {
        try {
            var currentActivity: Activity? = getCurrentActivity()
            // Prefers the foreground activity so the login screen joins its task, and falls back
            // to the application context when no activity is attached.
            val context = (currentActivity as android.content.Context?) ?: reactApplicationContext

            val loginIntent = Intent(context, LoginMultiPlatformActivity::class.java).apply {
                // A null or blank caller tag becomes "other".
                val fromValue = if (from.isNullOrBlank()) "other" else from
                putExtra("from", fromValue)
                if (currentActivity == null) {
                    // Starting an activity from a non-activity context needs NEW_TASK; without it
                    // Android throws, and the catch below would reject.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            context.startActivity(loginIntent)
            // Resolves once the screen is launched, not when login finishes; a later login change
            // reaches JS only through the event.
            promise.resolve(true)
        } catch (throwable: Throwable) {
            promise.reject("OPEN_NATIVE_LOGIN_FAILED", throwable.message, throwable)
        }
    }

    private fun buildCurrentUserInfo(): WritableMap {
        val payload = Arguments.createMap()
        payload.putString("token", AuthManager.getAuth()?.token?.trim().orEmpty())
        // Any failure reading the id maps to 0, and the next line turns 0 or negative into "",
        // e.g. 12345 gives "12345" and -1 gives "".
        val mid = runCatching { MemberProfileManager.getUserId() }.getOrDefault(0L)
        payload.putString("mid", mid.takeIf { it > 0L }?.toString().orEmpty())
        // The flag comes from isLoggedIn alone, independent of whether a token string was found.
        payload.putString("is_register", if (AuthManager.isLoggedIn()) "1" else "0")
        return payload
    }

    private fun emitUserInfoChanged() {
        // Events that arrive before the JS runtime is up, or after it is torn down, are dropped
        // rather than sent.
        if (!reactContext.hasActiveReactInstance()) return
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(EVENT_USER_INFO_CHANGED, buildCurrentUserInfo())
    }
}
