/*
 * Base for type objects whose equality checks nullability and then the unwrapped types through
 * TypeEquality, while the hash combines constructor, arguments and nullability and is cached after
 * the first call. Annotations are computed from getAttributes() on every call.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class AbstractKotlinType : Annotated, KotlinTypeMarker {
    /**
     * Zero means not yet computed, so a type whose real hash is zero is recomputed on every
     * hashCode call.
     */
    private var cachedHashCode: Int = 0

    abstract fun getConstructor(): TypeConstructor

    abstract fun getArguments(): List<TypeProjection>

    abstract fun isMarkedNullable(): Boolean

    abstract fun refine(kotlinTypeRefiner: kotlin.reflect.jvm.internal.impl.types.checker.c): AbstractKotlinType

    abstract fun getMemberScope(): MemberScope

    override fun getAnnotations(): Annotations = kotlin.reflect.jvm.internal.impl.types.c.a(getAttributes())

    abstract fun getAttributes(): kotlin.reflect.jvm.internal.impl.types.l

    abstract fun getUnwrapped(): UnwrappedType

    fun computeHashCode(): Int {
        // Error types use the identity hash instead of the structural one.
        if (KotlinTypeUtils.isError(this)) return super.hashCode()

        var result = getConstructor().hashCode()
        result = 31 * result + getArguments().hashCode()
        result = 31 * result + if (isMarkedNullable()) 1 else 0

        return result
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbstractKotlinType) return false

        // The cheap nullability comparison runs first and short-circuits the structural
        // comparison.
        return isMarkedNullable() == other.isMarkedNullable() &&
                TypeEquality.areEqual(getUnwrapped(), other.getUnwrapped())
    }

    final override fun hashCode(): Int {
        if (cachedHashCode != 0) return cachedHashCode
        val computedHashCode = computeHashCode()
        cachedHashCode = computedHashCode
        return computedHashCode
    }
}
