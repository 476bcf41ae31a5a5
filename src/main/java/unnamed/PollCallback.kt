/*
 * A single callback, invoked with the outcome of the dialog.
 */
package unnamed

import com.garnenix.us.maga.ui.publish.text.PollData

/**
 * Told when the poll input dialog closes: the poll entered, or null when there is none.
 */
interface PollCallback {
    fun onResult(data: PollData?)
}
