/*
 * The base for reflection-backed type wrappers whose identity is the wrapped
 * java.lang.reflect.Type; the companion Factory picks the concrete subclass for each Type.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

abstract class ReflectJavaType : ExtendedSubtype {
    abstract val javaType: Type

    /**
     * Returns the first inherited annotation whose container's fqName equals the argument, or null
     * when none matches.
     */
    override fun findAnnotation(fqName: AnnotationOwner): ClassDescriptorInfo? {
        return annotations.find { it.container?.fqName == fqName }
    }

    /**
     * Equality and hashCode use only javaType, so any two wrappers around equal Types are equal,
     * whatever their subclass.
     */
    override fun equals(other: Any?): Boolean =
            other is ReflectJavaType && javaType == other.javaType

    override fun hashCode(): Int = javaType.hashCode()

    override fun toString(): String = "${javaClass.name}: $javaType"

    companion object Factory {
        fun create(type: Type): ReflectJavaType {
            return when {
                // Primitive classes are matched first; array Class objects and GenericArrayType
                // both become JavaArrayType, and every other non-wildcard Type becomes
                // JavaClassifierType.
                type is Class<*> && type.isPrimitive ->
                    JavaPrimitiveType(type)

                type is GenericArrayType || (type is Class<*> && type.isArray) ->
                    JavaArrayType(type)

                type is WildcardType ->
                    JavaWildcardType(type)

                else -> JavaClassifierType(type)
            }
        }
    }
}
