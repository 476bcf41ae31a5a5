/*
 * reportCodeSent stores a deadline for each phone, region and type, or clears it for zero or fewer
 * seconds. isCodeBindParamsValid and getRemainSeconds read it back. All three are synchronized on
 * the object, so callers on any thread see the same map.
 */
package unnamed

import android.os.SystemClock

/**
 * The resend countdown of each verification code sent, so a screen opened again goes on counting
 * where it left off. Each countdown tick reports the seconds left.
 */
object VerifyCodeHelper {
    /**
     * Deadlines are kept in elapsedRealtime milliseconds, which wall-clock changes do not affect,
     * and only in memory.
     */
    private val deadlines = HashMap<String, Long>()

    private fun keyOf(phone: String?, regionCode: Int, type: String?) = "$regionCode|$phone|$type"

    /**
     * Whether a countdown is still running for params, so a screen opened again resumes it.
     */
    @Synchronized
    fun isCodeBindParamsValid(params: CodeBindParams): Boolean {
        if (params.phone.isNullOrEmpty()) return false
        val deadline = deadlines[keyOf(params.phone, params.regionCode, params.type)] ?: return false
        return deadline > SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun reportCodeSent(phone: String?, regionCode: Int, type: String?, remainSeconds: Int) {
        val key = keyOf(phone, regionCode, type)
        if (remainSeconds > 0) {
            deadlines[key] = SystemClock.elapsedRealtime() + remainSeconds * 1000L
        } else {
            deadlines.remove(key)
        }
    }

    /**
     * The seconds left for params; a code not sent yet gets the full 60.
     */
    @Synchronized
    fun getRemainSeconds(params: CodeBindParams): Long {
        val deadline = deadlines[keyOf(params.phone, params.regionCode, params.type)] ?: return 60L
        // Rounds up: 1500 ms left gives 2 seconds, and an expired deadline falls back to 60.
        val left = (deadline - SystemClock.elapsedRealtime() + 999) / 1000
        return if (left > 0) left else 60L
    }
}
