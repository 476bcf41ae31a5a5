package unnamed

/**
 * The collection folder collectName was deleted.
 */
class CollectDeletedEvent(val collectName: String)
