/*
 * Interface with a single type parameter N and no members.
 */
package unnamed;

public interface GenericMarker<N> {}
