/*
 * Package fragment source that only shows fragments whose qualified names pass a predicate.
 * Lookups by name check the filter before asking the delegate. Iteration and emptiness check each
 * delegate entry.
 */
package unnamed

class FilteringPackageFragmentProvider(
    val delegate: PackageFragmentSource,
    val includeEmpty: Boolean,
    val fqNameFilter: UnaryFunction<in QualifiedName, Boolean>
) : PackageFragmentSource {
    /**
     * Same as the primary constructor, with includeEmpty set to false.
     */
    constructor(
        delegate: PackageFragmentSource,
        fqNameFilter: UnaryFunction<in QualifiedName, Boolean>
    ) : this(delegate, false, fqNameFilter)

    override fun findFragment(fqName: QualifiedName): PackageFragmentEntry? {
        return if (this.fqNameFilter.invoke(fqName)) {
            this.delegate.findFragment(fqName)
        } else {
            null
        }
    }

    fun accepts(entry: PackageFragmentEntry): Boolean {
        // An entry without a qualified name is always rejected.
        val fqName = entry.fqName() ?: return false
        return this.fqNameFilter.invoke(fqName)
    }

    override fun isEmpty(): Boolean {
        var anyAccepted: Boolean = this.delegate.any { accepts(it) }
        return !anyAccepted
    }

    /**
     * Copies the accepted entries into a new list first, so the iterator does not reflect later
     * changes to the delegate.
     */
    override fun iterator(): kotlin.collections.Iterator<PackageFragmentEntry> {
        val arrayList = ArrayList<PackageFragmentEntry>()
        for (next in this.delegate) {
            if (accepts(next)) {
                arrayList.add(next)
            }
        }
        return arrayList.iterator()
    }

    override fun hasFragment(fqName: QualifiedName): Boolean {
        return if (this.fqNameFilter.invoke(fqName)) {
            this.delegate.hasFragment(fqName)
        } else {
            false
        }
    }
}
