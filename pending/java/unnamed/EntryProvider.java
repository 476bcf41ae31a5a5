/*
 * Contract for a source that returns its entries as a Section array.
 */
package unnamed;

public interface EntryProvider {
  Section[] getEntries();
}
