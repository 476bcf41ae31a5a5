package unnamed

/**
 * Holds a label's name, description and color as Int, all read-only.
 */
class LabelInfo(val name: String, val description: String, val color: Int)
