package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.NullabilityAnnotationStatesImpl

/**
 * This interface is used to get the state of certain annotations.
 */
interface AnnotationStates<T> {
    /**
     * Returns the state for a given annotation owner.
     */
    fun resolve(annotationOwner: AnnotationOwner): T?

    companion object {
        /**
         * Default nullability annotation states.
         */
        val DEFAULT: AnnotationStates<*> = NullabilityAnnotationStatesImpl(kotlin.collections.c.i())
    }
}
