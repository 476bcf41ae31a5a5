/*
 * Pairs optional activity and fragment names. getFullName joins them, with null counting as empty.
 */
package unnamed

class ActivityFragmentName(
    val activity: String? = null,
    var fragment: String? = null
) {

    fun getFullName() = (activity ?: "") + (fragment ?: "")
}
