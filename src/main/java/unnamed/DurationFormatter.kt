/*
 * Splits seconds into whole hours, minutes and seconds by integer division; 3725 gives 1, 2 and 5,
 * and so "1:02:05". Locale.US keeps the digits ASCII.
 */
package unnamed

import java.util.Locale

/**
 * Formats a duration in seconds as "m:ss", or "h:mm:ss" from an hour on; 65 gives "1:05".
 */
object DurationFormatter {

    fun format(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, secs)
        }
    }
}
