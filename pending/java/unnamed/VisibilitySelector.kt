/*
 * Picks the most visible descriptor from a non-empty collection.
 */
@file:JvmName("VisibilitySelector")

package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

fun selectMostVisible(descriptors: Collection<CallableMemberDescriptor>): CallableMemberDescriptor {
    assert(descriptors.isNotEmpty())
    var result: CallableMemberDescriptor? = null
    for (inDescriptor in descriptors) {
        // A null comparison counts as 0, so ties and incomparable visibilities keep the earlier
        // descriptor.
        if (result == null || (VisibilityUtils.compare(result.visibility, inDescriptor.visibility)
                ?: 0) < 0
        ) {
            result = inDescriptor
        }
    }
    return result!!
}
