/*
 * Pairs the two owners' declared type parameters by position and maps each type constructor of
 * from to TypeUtilsKt.a of the matching default type in to; zip drops unmatched extras.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.m
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

fun buildSubstitution(from: TypeParameterOwner, to: TypeParameterOwner): m {
    val argumentsCount = from.declaredTypeParameters.size
    val paramsCount = to.declaredTypeParameters.size

    return m.c_3.e(
            from.declaredTypeParameters.map { it.typeConstructor }
                .zip(to.declaredTypeParameters.map { TypeUtilsKt.a(it.defaultType) })
                .toMap()
    )
}
