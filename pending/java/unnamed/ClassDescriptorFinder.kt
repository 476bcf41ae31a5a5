/*
 * Resolves class data for a ClassId by finding the compiled Kotlin class through the finder, then
 * passing it to the descriptor resolver; it returns null when no class is found.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver

class ClassDescriptorFinder(
    @JvmField val kotlinClassFinder: KotlinClassFinder,
    @JvmField val deserializedDescriptorResolver: DeserializedDescriptorResolver
) : ClassDataFinder {
    override fun findDescriptor(classId: ClassId): ClassData? {
        val kotlinClass = KotlinClassFinderUtils.findKotlinClass(kotlinClassFinder, classId) ?: return null
        // Evaluated only when JVM assertions are enabled.
        assert(kotlinClass.i() == classId)
        return deserializedDescriptorResolver.i(kotlinClass)
    }
}
