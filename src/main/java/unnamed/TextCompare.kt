package unnamed

/**
 * Whether two texts read the same, a missing text counting as empty.
 */
fun CharSequence?.isSameText(other: CharSequence?): Boolean = (this ?: "").toString() == (other ?: "").toString()
