/*
 * Holds a single DefaultProviderImpl, created when the object is first accessed.
 */
package unnamed

internal object DefaultHolder {
    val instance: DefaultProvider = DefaultProviderImpl()
}
