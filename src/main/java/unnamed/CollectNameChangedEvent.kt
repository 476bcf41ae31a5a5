package unnamed

/**
 * The collection folder oldName was renamed to newName.
 */
class CollectNameChangedEvent(val oldName: String?, val newName: String?)
