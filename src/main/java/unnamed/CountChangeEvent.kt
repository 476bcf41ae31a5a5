package unnamed

/**
 * A profile count changed: type 1 adds, 2 removes count items of kind (1: comments).
 */
class CountChangeEvent(val type: Int, val count: Int, val kind: Int)
