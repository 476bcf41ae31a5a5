/*
 * Stores one member id under a single preference key. bind overwrites it, getBinding reads it back
 * with 0 when nothing is stored, and unbind removes it only if the caller's id still matches. A
 * late unbind for an old account therefore cannot clear a newer account's binding.
 */
package cn.melbezo.frodo.push

import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences

/**
 * Which account this device's push messages are bound to (its member id, 0 for none), kept in
 * the Config preferences so it survives restarts.
 */
object PushBinder {
    private const val KEY_BINDING = "key_push_binding_mid"

    private val prefs get() = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Config)

    fun getBinding(): Long = prefs.getLong(KEY_BINDING, 0L)

    fun bind(mid: Long) {
        prefs.edit().putLong(KEY_BINDING, mid).apply()
    }

    /**
     * Drops binding when it is the current one.
     */
    fun unbind(binding: Long) {
        if (binding == getBinding()) {
            prefs.edit().remove(KEY_BINDING).apply()
        }
    }
}
