/*
 * Lets JS drive native navigation chrome and the standalone React Native activity. It can check
 * whether RNHomeActivity is in front, toggle MainActivity's bottom bar, style the system bars,
 * close RNHomeActivity, and launch a new RNHomeActivity for a route. UI changes are posted with
 * runOnUiThread because bridge methods are not called on the main thread. Activity lookups prefer
 * the current activity and fall back to MainActivity's weak reference.
 */
package com.evtabex.rn

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.garnenix.us.maga.MainActivity
import org.json.JSONObject
import org.json.JSONTokener

class MageNavigationModule(
    private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "MageNavigationModule"

    /**
     * Synchronous so JS gets a plain boolean; it reads the flag RNHomeActivity sets in onResume
     * and clears in onPause.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isStandaloneRnActivityForeground(): Boolean {
        return RNHomeActivity.isForeground()
    }

    @ReactMethod
    fun setMainBottomTabVisible(visible: Boolean) {
        // Does nothing if no MainActivity is referenced or it has been collected.
        MainActivity.instanceRef?.get()?.let { activity ->
            activity.runOnUiThread {
                activity.setBottomBarVisible(visible)
            }
        }
    }

    @ReactMethod
    fun applySystemBars(style: String) {
        // With neither a current activity nor a MainActivity, the call returns silently.
        val activity = currentActivity ?: MainActivity.instanceRef?.get() ?: return
        activity.runOnUiThread {
            // MainActivity applies the style itself; any other activity gets the local helper
            // below.
            if (activity is MainActivity) {
                activity.applyStatusBarStyle(style)
            } else {
                applySystemBars(activity, style)
            }
        }
    }

    @ReactMethod
    fun finishStandaloneRnActivity() {
        // Only closes when the current activity is RNHomeActivity; from any other screen the call
        // does nothing.
        val activity = currentActivity as? RNHomeActivity ?: return
        activity.runOnUiThread {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    @ReactMethod
    fun openRnActivity(routeName: String, routeParamsJson: String?, promise: Promise) {
        try {
            if (routeName.isBlank()) {
                promise.reject("INVALID_ROUTE_NAME", "routeName cannot be blank.")
                return
            }
            var currentActivity = getCurrentActivity()
            val context = currentActivity ?: reactApplicationContext
            // For example, "Profile" with params {"id":7} gives
            // {"routeName":"Profile","routeParams":{"id":7}}; with blank params, put(null) removes
            // the key, so routeParams is absent.
            val routeJson = JSONObject().apply {
                put("routeName", routeName)
                put(
                    "routeParams",
                    if (routeParamsJson.isNullOrBlank()) {
                        null
                    } else {
                        // Accepts any JSON value, such as an object, array, string or number;
                        // malformed text throws and rejects with OPEN_RN_ACTIVITY_FAILED.
                        JSONTokener(routeParamsJson).nextValue()
                    }
                )
            }.toString()

            val intent = RNHomeActivity.createIntent(
                context = context,
                from = "activityRouter",
                ext = routeJson
            )
            // NEW_TASK is added only when falling back to the application context.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            promise.resolve(true)
        } catch (throwable: Throwable) {
            promise.reject("OPEN_RN_ACTIVITY_FAILED", throwable.message, throwable)
        }
    }

    private fun applySystemBars(activity: Activity, style: String) {
        val dark = style == "dark"
        val window = activity.window
        // The contrast-enforcement property exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.TRANSPARENT
        // Lets content draw edge to edge behind the now transparent bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Only the exact string "dark" turns on the light-appearance flags, which draw dark icons;
        // every other value gives light icons.
        controller.isAppearanceLightStatusBars = dark
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            controller.isAppearanceLightNavigationBars = dark
        }
    }
}
