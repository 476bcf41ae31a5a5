/*
 * Maps a java.util.logging record's level to an Android Log priority. Any level above INFO gives
 * WARN, INFO itself gives INFO, and every lower level gives DEBUG.
 */
package unnamed

import android.util.Log
import java.util.logging.Level
import java.util.logging.LogRecord

object JulAndroidLevels {
    @JvmStatic
    fun toAndroidPriority(record: LogRecord): Int {
        return levelToPriority(record)
    }

    @JvmStatic
    fun levelToPriority(record: LogRecord): Int {
        val level = record.level.intValue()

        return when {
            // SEVERE (1000) also lands here, so no level ever maps to Log.ERROR.
            level > Level.INFO.intValue() -> Log.WARN
            record.level.intValue() == Level.INFO.intValue() -> Log.INFO
            else -> Log.DEBUG
        }
    }
}
