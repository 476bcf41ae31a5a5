package unnamed

/**
 * Describes one list change: an operator code, a position and optional data.
 */
class ListChange(val operator: Int, val position: Int, val data: Any?)
