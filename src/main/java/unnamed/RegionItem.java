/*
 * A plain mutable holder. Both fields start null and are set by whoever builds or indexes the
 * list.
 */
package unnamed;

/**
 * A region of the region picker, such as "中国 +86"; searchKey is its lower-case form, filled in
 * when the list is indexed, that the search matches against.
 */
public class RegionItem {
    public String name;
    public String searchKey;
}
