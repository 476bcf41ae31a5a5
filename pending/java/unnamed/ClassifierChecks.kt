/*
 * Reports true only for non-nullable JVM primitive types with default values.
 */
package unnamed

val KClassifier.isValueAvailable: Boolean
  get() = (this as? JvmPrimitiveType)?.let { it.defaultValue != null && !it.isMarkedNullable } ?: false
