/*
 * Looks up a value provider for a field and its type descriptor; the built-in no-op object always
 * answers null.
 */
package unnamed

/**
 * Resolves a value provider for a field.
 */
interface FieldValueProvider {
    fun resolveValueProvider(field: FieldRef, typeDescriptor: TypeDescriptor): ValueProvider<*>?

    object NoOpFieldValueProvider : FieldValueProvider {
        override fun resolveValueProvider(field: FieldRef, typeDescriptor: TypeDescriptor): ValueProvider<*>? {
            return null
        }
    }
}
