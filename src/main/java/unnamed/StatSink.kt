/*
 * Fills a createTime that is still negative from the data's "st" value. It falls back to the
 * current time when data is null or "st" is missing or not a number.
 */
package unnamed

import com.solvevio.analytics.StatHolder

/**
 * Takes each finished stat event before it is cached: an event gets its creation time from its
 * "st" stamp.
 */
object StatSink {
    @JvmStatic
    fun accept(holder: StatHolder) {
        if (holder.createTime < 0) {
            holder.createTime = holder.data?.optLong("st", System.currentTimeMillis()) ?: System.currentTimeMillis()
        }
    }
}
