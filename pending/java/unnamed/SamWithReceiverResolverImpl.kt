/*
 * SAM conversion resolver holding the given resolvers and a cache built by the storage manager.
 */
package unnamed

class SamWithReceiverResolverImpl(
    storageManager: PlatformSettings,
    samWithReceiverResolvers: Iterable<Any>
) : SamConversionResolver {
    private val resolvers: Iterable<Any> = samWithReceiverResolvers
    private val resolvedCache: KeyValueMarker<ClassDescriptor, ShortType> = storageManager.createCache()
}
