/*
 * Marker type extending TypeSystemMarker with no members of its own.
 */
package unnamed

interface ExtendedMarker : TypeSystemMarker {
}
