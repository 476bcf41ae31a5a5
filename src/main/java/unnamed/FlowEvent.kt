/*
 * Carries one list change; refresh is set after construction and is not a constructor argument,
 * and payload simply returns data.
 */
package unnamed

/**
 * A change to a feed list, relayed by FlowObserver: type 1 inserts data at position (refresh asks
 * the list to scroll to it), 2 removes data (a post or a list of them), 4 redraws data, 8 asks for
 * a reload, 256 carries a review change; position is -1 where it does not apply.
 */
class FlowEvent(val type: Int, val position: Int, val data: Any?) {

    var refresh: Boolean = false

    val payload: Any?
        get() = data
}
