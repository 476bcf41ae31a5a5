/*
 * Passes the class's internal name, then the JVM descriptor string, to k and returns its result.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.kotlin.SignatureBuildingComponents

fun SignatureBuildingComponents.buildClassSignature(classDescriptor: ClassDescriptor, jvmDescriptor: String): String {
    return this.k(
        classDescriptor.internalName(),
        jvmDescriptor
    )
}
