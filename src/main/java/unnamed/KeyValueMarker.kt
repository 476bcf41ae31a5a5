/*
 * A marker interface with no members, covariant in both its key and value type parameters.
 */
package unnamed

public interface KeyValueMarker<out K, out V>
