/*
 * Defines callbacks for reporting members, override conflicts and inheritance conflicts, with a
 * default way to record overridden descriptors that subclasses may replace.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

public abstract class OverridingStrategy {
    public open fun setOverriddenDescriptors(
        member: CallableMemberDescriptor,
        overridden: Collection<CallableMemberDescriptor>
    ) {
        member.A0(overridden)
    }

    public abstract fun addMember(member: CallableMemberDescriptor)

    public abstract fun overrideConflict(
        fromSuper: CallableMemberDescriptor,
        fromCurrent: CallableMemberDescriptor
    )
    
    /**
     * Takes two members on equal footing, unlike overrideConflict, which distinguishes the super
     * member from the current one.
     */
    public abstract fun inheritanceConflict(
        first: CallableMemberDescriptor,
        second: CallableMemberDescriptor
    )
}
