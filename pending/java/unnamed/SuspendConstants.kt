/*
 * Declares shared constants that name suspend, as a qualified name and as a class id.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.e

@JvmField
val suspendFqName = AnnotationOwner("kotlin.suspend")

@JvmField
val suspendClassId = ClassId(e.u, NodeParent.identifier("suspend"))
