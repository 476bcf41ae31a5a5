/*
 * Lazy list whose isEmpty always returns false and never consults the computed entries.
 */
package unnamed

internal class LazyNonEmptyList(
        storageManager: PlatformSettings,
        compute: Function0<List<ListEntry>>
) : LazyList(storageManager, compute) {

    override val isEmpty: Boolean
        get() = false
}
