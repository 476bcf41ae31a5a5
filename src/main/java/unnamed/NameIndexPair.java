/*
 * Holds an immutable string and int pair, stored without any validation.
 */
package unnamed;

public final class NameIndexPair {
  public final String name;
  public final int index;

  public NameIndexPair(String name, int index) {
    this.name = name;
    this.index = index;
  }
}
