/*
 * Declares a classifier that can report the primitive type it represents.
 */
package unnamed

import kotlin.reflect.KClassifier
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType

interface PrimitiveTyped : KClassifier {
  fun getType(): PrimitiveType
}
