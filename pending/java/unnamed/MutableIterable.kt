package unnamed

/**
 * Marker interface with no members of its own.
 */
interface MutableIterable : MappedMarker
