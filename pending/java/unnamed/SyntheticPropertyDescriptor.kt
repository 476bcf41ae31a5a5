/*
 * Property descriptor assembled from a getter method, an optional setter and an overridden
 * property. It hands PropertyDescriptorBase an empty annotation set, the getter's visibility,
 * whether a setter exists, the overridden property's name, and the DECLARATION kind.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.g

class SyntheticPropertyDescriptor(
    ownerDescriptor: OwnerClassDescriptor,
    val getterMethod: g,
    val setterMethod: g?,
    val overriddenProperty: OverriddenPropertyDescriptor
) : PropertyDescriptorBase(
    ownerDescriptor,
    AnnotationSet.Companion.empty(),
    getterMethod.r(),
    getterMethod.visibility,
    setterMethod != null,
    overriddenProperty.name,
    getterMethod.h(),
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false,
    null
)
