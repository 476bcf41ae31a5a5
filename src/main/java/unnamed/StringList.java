/*
 * A List of Strings that adds no members beyond those of List.
 */
package unnamed;

import java.util.List;

public interface StringList extends List<String> {
}
