/*
 * Runs once at app startup through androidx.startup, calling AuthManager.getAuth() only after
 * MMKVInitializer has finished, as declared in dependencies.
 */
package com.garnenix.us.maga.ui.auth

import unnamed.AppContext
import android.content.Context
import cn.melsania.storage.MMKVInitializer
import androidx.startup.Initializer

class AuthInitializer : Initializer<Boolean> {

    override fun create(context: Context): Boolean {
        AuthManager.getAuth()
        return true
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(
            MMKVInitializer::class.java
        )
    }

    companion object
}
