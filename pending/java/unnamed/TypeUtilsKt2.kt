/*
 * Recursively expands a KotlinType through the constructor returned by v0, carrying a set of
 * constructors already visited so that a cycle returns null instead of recursing forever. At each
 * level, a non-null result from y has its type expanded; otherwise, when o is true, the result of
 * r0 is expanded; otherwise the type comes back unchanged. A null from any nested step propagates
 * up as null, and the U, C and D0 checks choose between the expanded type, the unexpanded one and
 * their q0 results.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.o

/**
 * Returns the type that [inlineClassType] is represented by after expanding inline classes
 * and type parameters, the type itself when there is nothing to expand, or null on a cycle.
 */
fun o.expandInlineType(inlineClassType: KotlinType): KotlinType? =
    expandInlineTypeRecursive(inlineClassType, HashSet())

fun o.expandInlineTypeRecursive(
    type: KotlinType,
    visitedTypes: HashSet<TypeConstructor>
): KotlinType? {
    val visited = type.v0()

    // add returns false when this constructor was already seen during this expansion, which marks
    // a cycle.
    if (!visitedTypes.add(visited)) {
        return null
    }

    val underlyingProperty = visited.y()
    when {
        underlyingProperty != null -> {
            val underlying = underlyingProperty.H()

            val expandedUnderlying = expandInlineTypeRecursive(underlying, visitedTypes) ?: return null

            val interfaceOnly = underlying.v0().o() || (underlying is StubTypeForInlineClassRepresentation && underlying.C())
            return when {
                expandedUnderlying is StubTypeForInlineClassRepresentation && expandedUnderlying.C() && type.U() && interfaceOnly ->
                    underlying.q0()
                !expandedUnderlying.U() && type.D0() ->
                    expandedUnderlying.q0()
                else -> expandedUnderlying
            }
        }
        visited.o() -> {
            val unboxedUnderlying = type.r0() ?: return null
            val expandedUnderlying = expandInlineTypeRecursive(unboxedUnderlying, visitedTypes) ?: return null

            if (!type.U()) return expandedUnderlying
            if (!expandedUnderlying.U() && !(expandedUnderlying is StubTypeForInlineClassRepresentation && expandedUnderlying.C())) {
                return expandedUnderlying.q0()
            }
            return type
        }
        else -> return type
    }
}
