/*
 * Forwards to isEnabled() on the ConfigManager instance from getInstance().
 */
@file:JvmName("FeatureFlags2")

package unnamed

import android.annotation.SuppressLint

@SuppressLint("RestrictedApi")
internal fun isEnabled(): Boolean {
    return ConfigManager.getInstance().isEnabled()
}
