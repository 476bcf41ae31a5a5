package unnamed

/**
 * Data class representing a value associated with an index
 *
 * @property index the index associated with the value
 * @property value the value
 */
public data class IndexedValue<out T>(val index: Int, val value: T)
