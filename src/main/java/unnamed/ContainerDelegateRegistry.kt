/*
 * Gives view holders their container delegate and per-class inject delegates. The container
 * delegate is created once by reflection and reused. Inject delegates are found by appending
 * "$InjectDelegateImpl" to the holder's canonical class name and loading that class. Each lookup
 * result, null included, is cached per holder class. Neither path takes a lock.
 */
package unnamed

import cn.melbezo.android.adapter.ContainerDelegateImpl

object ContainerDelegateRegistry {
    private var containerDelegate: ViewHolderTypeResolver? = null
    private val cache: Lazy<MutableMap<Class<out BaseViewHolder<out Any?>>, InjectDelegate?>> = lazy {
        ContainerDelegateRegistry.createCache()
    }

    private fun createCache(): HashMap<Class<out BaseViewHolder<out Any?>>, InjectDelegate?> {
        return HashMap<Class<out BaseViewHolder<out Any?>>, InjectDelegate?>()
    }

    fun getContainerDelegate(): ViewHolderTypeResolver {
        if (containerDelegate == null) {
            // A failed instantiation or cast throws here and leaves the field null, so the next
            // call tries again.
            val instance: Any? = ContainerDelegateImpl::class.java.newInstance()
            this.containerDelegate = instance as ViewHolderTypeResolver
        }
        return this.containerDelegate!!
    }

    fun <T : BaseViewHolder<out Any?>> getInjectDelegate(holder: T): InjectDelegate? {
        // Checking containsKey, not the value, lets a cached null skip the reflective lookup.
        if (getCache().containsKey(holder.javaClass)) {
            return getCache().get(holder.javaClass)
        }
        var delegate: InjectDelegate? = null
        try {
            val instance: Any =
                Class.forName(holder.javaClass.getCanonicalName() + "\$InjectDelegateImpl")
                    .newInstance()
            // When loading fails, the null delegate is still cached below, so a missing class is
            // never looked up again.
            delegate = instance as InjectDelegate
        } catch (e: java.lang.Exception) {
        }
        getCache().put(
            holder.javaClass,
            delegate
        )
        return delegate
    }

    fun getCache(): MutableMap<Class<out BaseViewHolder<out Any?>>, InjectDelegate?> {
        return this.cache.value
    }
}
