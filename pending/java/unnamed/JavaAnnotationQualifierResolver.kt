/*
 * Adapts the annotation type qualifier resolver to zh annotations. It reaches an annotation's own
 * annotations and its j value through the class descriptor that DescriptorUtilsKt.i returns. It
 * pulls strings out of the annotation's argument values with extractStringValues.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.AbstractAnnotationTypeQualifierResolver
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

public class JavaAnnotationQualifierResolver(
    javaTypeEnhancementState: JavaTypeEnhancementState
) :
    AbstractAnnotationTypeQualifierResolver<zh>(
        javaTypeEnhancementState
    ) {

    /**
     * A missing descriptor yields an empty list, not an error.
     */
    public override fun zh.k(): Iterable<zh> =
        DescriptorUtilsKt.i(this)?.annotations ?: emptyList()

    public override fun zh.i(): pf2? = e()

    // Array values are flattened; enum values yield their entry names.
    fun extractStringValues(vr: vr0<*>): List<String> {
        return when (vr) {
            is pm ->
                vr.b().flatMap { extractStringValues(it) }
            is cw1 ->
                cm0.e(vr.c().d())
            else -> emptyList()
        }
    }

    public override fun zh.b(
        onlyValue: Boolean
    ): Iterable<String> {
        val argumentValueMap = i()

        // With onlyValue false every argument is flattened. With onlyValue true, each argument not
        // named fm3.c adds an empty list.
        return argumentValueMap.entries.flatMap { (name, vr1) ->
            if (!onlyValue || name == fm3.c) {
                extractStringValues(vr1)
            } else {
                emptyList()
            }
        }
    }

    /**
     * The !! throws if the annotation has no resolvable class descriptor.
     */
    public override fun zh.j(): Any =
        DescriptorUtilsKt.i(this)!!
}
