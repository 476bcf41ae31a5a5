/*
 * Tests a value and returns true when it matches.
 */
package unnamed;

public interface ValuePredicate<T> {
  boolean apply(T value);
}
