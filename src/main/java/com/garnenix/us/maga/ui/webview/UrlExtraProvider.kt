/*
 * Gives a lazy initializer that returns the String extra stored under key, or default when the
 * extra is missing or not a String.
 */
package com.garnenix.us.maga.ui.webview

import android.app.Activity

internal class UrlExtraProvider(
    private val activity: Activity,
    private val key: String,
    private val default: Any?
) : () -> String? {
    override fun invoke(): String? {
        val intent = activity.intent
        val extras = intent?.extras
        // A missing intent or extras bundle counts as not found; for example, an Integer stored
        // under key also falls back to the default.
        val value: Any? = if (intent != null && extras != null) {
            extras[key]
        } else {
            null
        }

        // 如果找到值，且类型匹配，则返回。否则，返回默认值。
        return value as? String ?: default as? String
    }
}
