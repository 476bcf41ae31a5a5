/*
 * Two callbacks, one for each kind of edit to a row.
 */
package unnamed

/**
 * Edits in one option row of the poll input dialog: its text changed, or the row was removed.
 */
interface PollItemListener {
    fun onTextChanged(content: String?)

    fun onRemoved()
}
