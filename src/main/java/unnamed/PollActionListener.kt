/*
 * A single callback, receiving the action code of each tap on the poll.
 */
package unnamed

/**
 * Taps on the poll shown in the publish screen: action 0 from its remove button, 1 from its
 * options (to edit them).
 */
interface PollActionListener {
    fun onPollAction(action: Int)
}
