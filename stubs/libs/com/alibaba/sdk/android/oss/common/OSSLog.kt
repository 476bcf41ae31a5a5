// Stand-in for Aliyun OSS's OSSLog (not served by Maven): when enabled, the client's requests are written to android.util.Log.
package com.alibaba.sdk.android.oss.common

import android.util.Log

object OSSLog {
    @Volatile
    private var enabled = false

    @JvmStatic
    fun enableLog() {
        enabled = true
    }

    @JvmStatic
    fun logDebug(msg: String) {
        if (enabled) Log.d("OSS-Android-SDK", msg)
    }
}
