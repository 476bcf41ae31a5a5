/*
 * Implements CrashProvider by logging the context and the throwable's full stack trace through
 * Logger under a fixed tag, without rethrowing; @Keep stops shrinking from removing or renaming
 * the class.
 */
package com.garnenix.us.maga.provider

import android.content.Context
import androidx.annotation.Keep
import unnamed.CrashProvider
import unnamed.Logger
import android.util.Log

@Keep
class CrashProviderImpl : CrashProvider {
    companion object {
        private const val tag = "CrashProviderImpl"
    }

    override fun onCrash(context: Context?, throwable: Throwable) {
        val stackTraceStr = Log.getStackTraceString(throwable)
        Logger.log(tag, "context = $context" + "throwable = " + stackTraceStr)
    }
}
