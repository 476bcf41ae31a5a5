package unnamed

/**
 * Base class for an item with a title and a description
 */
abstract class AbstractItem {

    /**
     * Both start null and may stay unset.
     */
    var title: String? = null
    var description: String? = null

    /**
     * Is the item enabled.
     */
    abstract fun isEnabled(): Boolean

    /**
     * Return the item timestamp.
     */
    abstract val timestamp: Long

    /**
     * Return the item type.
     */
    abstract val type: String
}
