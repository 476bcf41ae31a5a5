/*
 * Builds type attributes from a TypeUsage, wrapping the optional attribute in a one-element set or
 * passing null.
 */
@file:JvmName("TypeAttributeFactory")

package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeUsage

fun TypeUsage.createTypeAttributes(
    isRaw: Boolean = false,
    isNullable: Boolean = false,
    attribute: TypeAttribute? = null
) = TypeAttributes(
    this,
    isNullable = isNullable,
    isRaw = isRaw,
    attributes = attribute?.let { singletonSet(it) }
)
