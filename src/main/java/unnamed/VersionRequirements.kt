/*
 * Wraps the version requirement list of a protobuf table; the private constructor forces creation
 * through the companion, which hands out the shared EMPTY for tables with no entries.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class VersionRequirements private constructor(
        @JvmField val requirements: List<ProtoBuf.VersionRequirement>
) {
    companion object {
        val EMPTY = VersionRequirements(emptyList())

        fun fromTable(table: ProtoBuf.VersionRequirementTable): VersionRequirements {
            // A zero count returns the single shared EMPTY instance instead of wrapping an empty
            // list anew.
            if (table.requirementCount == 0) {
                return EMPTY
            }
            val requirements = table.requirementList
            return VersionRequirements(requirements)
        }
    }
}
