/*
 * Turns a ClassDescriptorView into a ClassDescriptor by trying three sources in order. It first
 * asks the resolver cache for source-origin classes that have a qualified name, then the
 * inner-classes scope of the resolved companion object, and finally the first package fragment for
 * the parent of the qualified name.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

class JavaClassResolver(
    private val packageFragmentProvider: LazyJavaPackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache,
) {
    /**
     * Resolves a class view of [javaClass]
     * into [ClassDescriptor] instance. Returns `null` if class not found.
     *
     * @param javaClass the java class view
     * @return the class descriptor or null
     */
    fun resolveClass(javaClass: ClassDescriptorView): ClassDescriptor? {
        val fqName = javaClass.getFqName()
        if (fqName != null && javaClass.getOriginKind() == LightClassOriginKind.SOURCE) {
            return javaResolverCache.getClassResolvedFromSource(fqName)
        }
        // The return inside let leaves resolveClass directly, so once a companion object exists,
        // its lookup result, null included, is final and the package fallback is skipped.
        return javaClass.getCompanionObject()?.let { companionObject ->
            return (resolveClass(companionObject)?.getInnerClassesScope())?.e(
                javaClass.getName(), NoLookupLocation.FROM_JAVA_LOADER)
                as? ClassDescriptor
        }
            ?: fqName?.let {
                packageFragmentProvider.c(it.parent())
                    .firstOrNull()
                    ?.I0(javaClass)
            }
    }

    fun getPackageFragmentProvider(): LazyJavaPackageFragmentProvider {
        return packageFragmentProvider
    }
}
