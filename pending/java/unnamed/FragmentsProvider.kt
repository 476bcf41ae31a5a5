/*
 * Looks up the fragments that answer a fragment query.
 */
package unnamed

interface FragmentsProvider {
    fun getFragments(fqName: FragmentQuery): List<ProvidedFragment>
}
