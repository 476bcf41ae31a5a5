/*
 * Marker interfaces: LocalMarker and its nested MarkerChild both extend MappedMarker and add no
 * members.
 */
package unnamed

public interface LocalMarker : MappedMarker {

    interface MarkerChild : MappedMarker {
    }
}
