/*
 * Builds a fresh Bundle on every call, with the two strings under fixed keys; shared is the one
 * instance that callers use.
 */
package com.evtabex.rn

import android.os.Bundle

/**
 * What the native side hands to the React Native components it opens.
 */
class RnBridge private constructor() {

    /**
     * The initial props of a component: where it was opened from ("from") and the extra its
     * opener passed ("ext").
     */
    fun launchOptions(from: String, ext: String): Bundle = Bundle().apply {
        putString("from", from)
        putString("ext", ext)
    }

    companion object {
        @JvmStatic
        val shared = RnBridge()
    }
}
