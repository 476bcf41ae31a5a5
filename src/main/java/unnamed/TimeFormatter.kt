/*
 * Thin entry points that hand time formatting to TimeUtils and ActivityUtils; durations arrive in
 * seconds and are passed on in milliseconds.
 */
package unnamed

import com.garnenix.us.maga.ActivityUtils

/**
 * Time texts of list rows: how long ago something happened, and media durations.
 */
object TimeFormatter {

    /**
     * Java callers get the object itself through getFormatter().
     */
    @JvmStatic
    val formatter: TimeFormatter get() = this

    /**
     * Milliseconds since the epoch, as "N minutes" today, "yesterday HH:mm", a day and month this
     * year, or a full date (TimeUtils.formatTimeAgo).
     */
    @JvmStatic
    fun format(millis: Long): String = TimeUtils.formatTimeAgo(millis)

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    @JvmStatic
    fun formatDuration(seconds: Long): String = ActivityUtils.formatDuration(seconds * 1000)
}
