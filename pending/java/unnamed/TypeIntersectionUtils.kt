/*
 * Intersects a non-empty list of types: an empty list fails through error, and a single type is
 * returned as is. Otherwise one pass collects lower bounds while noting error and flexible types.
 * Any error type yields an error type of kind INTERSECTION_OF_ERROR_TYPES. All-simple input goes
 * straight to TypeIntersector.c, and flexible input passes separate intersections of the lower and
 * upper bounds to KotlinTypeFactory.d.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.checker.TypeIntersector
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.f

/**
 * Creates a type representing an intersection of a given non-empty list of types.
 */
fun intersectTypes(types: List<UnwrappedKotlinType>): UnwrappedKotlinType {
    when (types.size) {
        0 -> error("Expected some types")
        1 -> return types.single()
    }
    var hasErrorType = false
    var hasFlexibleTypes = false
    val lowerBounds = types.map {
        hasErrorType = hasErrorType || isErrorType(it)
        when (it) {
            is SimpleKotlinType -> it
            is FlexibleKotlinType -> {
                // A flexible type for which f.a is true ends the whole function with that type,
                // because this return leaves intersectTypes, not just the map lambda.
                if (f.a(it)) return it
                hasFlexibleTypes = true
                it.lowerBound
            }
        }
    }
    if (hasErrorType) {
        return ErrorUtils.createErrorType(
            ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES,
            types.toString()
        )
    }
    if (!hasFlexibleTypes) {
        return TypeIntersector.c(lowerBounds)
    }
    val upperBounds = types.map { upperBoundIfFlexible(it) }
    return KotlinTypeFactory.d(TypeIntersector.c(lowerBounds), TypeIntersector.c(upperBounds))
}
