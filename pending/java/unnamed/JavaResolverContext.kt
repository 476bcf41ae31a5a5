/*
 * Holds the components, the type parameter resolver and lazily computed default qualifiers for
 * Java type resolution, and builds one JavaTypeResolver bound to this context.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.lazy.a
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeResolver

class JavaResolverContext(
    val components: JavaComponents,
    val typeParameterResolver: a,
    delegateForDefaultTypeQualifiers: Lazy<DefaultQualifiers?>,
) {

    val defaultTypeQualifiersLazy: Lazy<DefaultQualifiers?> =
        delegateForDefaultTypeQualifiers

    /**
     * The lazy delegate is computed on the first read and reused after that; the value may be
     * null.
     */
    val defaultTypeQualifiers: DefaultQualifiers?
        get() = defaultTypeQualifiersLazy.value
    val moduleDescriptor: ModuleDescriptor?
        get() = components.moduleDescriptor
    val platformSettings: PlatformSettings?
        get() = components.platformSettings
    val javaTypeResolver: JavaTypeResolver = JavaTypeResolver(
        this,
        typeParameterResolver
    )
}
