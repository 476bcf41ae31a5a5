/*
 * A singleton edge mode that normalizes to EdgeModes.PROTECTED and ranks above private modes and
 * below every other mode, with no ordering against LOCAL.
 */
package unnamed

object ProtectedAndPackageVisibility : EdgeMode("protected_and_package", true) {
    override fun normalize(): EdgeMode {
        return EdgeModes.PROTECTED
    }

    override val internalDisplayName: String
        get() = "protected/*protected and package*/"

    override fun compareTo(visibility: EdgeMode): Int? {
        if (this == visibility) return 0
        if (visibility == EdgeModes.LOCAL) return null
        if (EdgeModes.isPrivate(visibility)) return 1
        return -1
    }
}
