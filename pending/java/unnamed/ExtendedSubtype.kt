/*
 * Marker type extending ElementMarker with no members of its own.
 */
package unnamed

interface ExtendedSubtype : ElementMarker {
}
