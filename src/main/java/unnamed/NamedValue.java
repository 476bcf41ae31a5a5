/*
 * Read-only pair of a string key and a string value.
 */
package unnamed;

public interface NamedValue {

    String getKey();

    String getValue();

}
