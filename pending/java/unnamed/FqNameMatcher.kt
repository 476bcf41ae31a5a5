/*
 * One-name index: find returns the shared entry only for an equal name, iteration yields nothing,
 * and isEmpty always returns false.
 */
package unnamed

class FqNameMatcher(private val fqNameToMatch: FqName) : FqNameIndex {
    override fun find(fqName: FqName): MatchEntry? {
        return if (fqName == fqNameToMatch) MatchEntry.instance else null
    }

    override fun isEmpty(): Boolean = false

    override fun iterator(): Iterator<IndexEntry> = emptyList<IndexEntry>().iterator()
}
