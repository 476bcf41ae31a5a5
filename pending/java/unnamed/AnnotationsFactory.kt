/*
 * Exposes an annotation owner's annotations as an Annotations value by wrapping the owner and
 * resolver context in LazyJavaAnnotations.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations

fun createAnnotations(context: JavaResolverContext, annotationsOwner: AnnotationOwner): Annotations =
  LazyJavaAnnotations(
    context,
    annotationsOwner,
  )
