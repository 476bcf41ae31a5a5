/*
 * Holds a list of value providers and computes its type from a module with the supplied function
 * on each resolveType call.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.d

open class ListValue(
    value: List<ValueProvider<*>>,
    val computeType: (ModuleDescriptor) -> AbstractKotlinType
) : ValueProvider<List<ValueProvider<*>>>(value) {
    override fun resolveType(module: ModuleDescriptor): AbstractKotlinType {
        val type = computeType(module)
        if (!d.c0(type) && !d.p0(type)) {
            d.C0(type)
        }
        return type
    }
}
