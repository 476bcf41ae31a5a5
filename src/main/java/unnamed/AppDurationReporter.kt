/*
 * Logs and tracks a close_check failure when the real span etReal - stReal is negative or exceeds
 * 86,400,000 ms (24 hours); the current pair is only sent along. Example: stReal 0 and etReal
 * 90,000,000 is reported.
 */
package unnamed

object AppDurationReporter {
    /**
     * 上报时长校验失败时的错误信息
     */
    fun reportDurationError(stCurrent: Long, etCurrent: Long, stReal: Long, etReal: Long) {
        val data = HashMap<String, Any>()
        data["stCurrent"] = stCurrent
        data["etCurrent"] = etCurrent
        data["stReal"] = stReal
        data["etReal"] = etReal
        
        if (etReal - stReal > 86400_000 || etReal < stReal) {
            Logger.log("AppDurationErrorReporter-TAG", "stCurrent=[$stCurrent] etCurrent=[$etCurrent] stReal=[$stReal] etReal=[$etReal] dur=[${etReal - stReal}]")
            EventTracker.trackCustom("close_check", "app", "failed", null, null, data)
        }
    }
}
