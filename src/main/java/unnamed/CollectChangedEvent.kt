package unnamed

/**
 * The collection folders of the signed-in member changed.
 */
class CollectChangedEvent
