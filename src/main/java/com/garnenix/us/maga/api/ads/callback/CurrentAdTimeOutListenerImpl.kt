/*
 * Keeps the time of the latest ad timeout in one static field and reports whether it happened less
 * than 200 ms ago.
 */
package com.garnenix.us.maga.api.ads.callback

/**
 * 记录最近一次广告超时的时间，200ms 内视为命中超时
 */
class CurrentAdTimeOutListenerImpl {

    companion object {
        /**
         * Starts at -1, so before any write the gap is huge and the check is false.
         */
        @Volatile
        var lastUpdate: Long = -1

        fun isHitAdTimeOut(): Boolean {
            return System.currentTimeMillis() - lastUpdate < 200
        }
    }
}
