/*
 * Immutable pair of an index string and the item filed under it, both set once at construction.
 */
package unnamed;

/**
 * One item of an indexed list with the index letter it is filed under.
 */
public class IndexEntity<T> {
    public final String index;
    public final T data;

    public IndexEntity(String index, T data) {
        this.index = index;
        this.data = data;
    }
}
