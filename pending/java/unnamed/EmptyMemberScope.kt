/*
 * Gives a member scope whose lookups return empty or null, while a() and d() derive name sets from
 * f, so overriding f changes both.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.g
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.FunctionsKt

abstract class EmptyMemberScope(): MemberScope {
    /**
     * Keeps the function entries of f that are instances of g and collects their names into a
     * LinkedHashSet, keeping first-seen order and dropping duplicates; with the default f the set
     * is empty.
     */
    override fun a(): Set<NodeParent> {
        return f(
            DescriptorKindFilter.FUNCTIONS,
            FunctionsKt.a()
        ).filterIsInstance<g>()
            .mapTo(LinkedHashSet<NodeParent>()) { it.name }
    }

    override fun b(name: NodeParent, location: LookupLocation): Collection<TypeDescriptor> {
        return emptyList()
    }

    override fun c(name: NodeParent, location: LookupLocation): Collection<g> {
        return emptyList()
    }

    /**
     * Same as a(), but asks f for variables.
     */
    override fun d(): Set<NodeParent> {
        return f(
            DescriptorKindFilter.VARIABLES,
            FunctionsKt.a()
        ).filterIsInstance<g>()
            .mapTo(LinkedHashSet<NodeParent>()) { it.name }
    }

    override fun e(name: NodeParent, location: LookupLocation): DeclarationDescriptor? {
        return null
    }

    override fun f(kindFilter: DescriptorKindFilter, nameFilter: Function1<NodeParent, kotlin.Boolean>): Collection<Descriptor> {
        return emptyList()
    }

    override fun g(): Set<NodeParent>? {
        return null
    }
}
