/*
 * All three entry points end in create, so they behave alike, and each call returns a new lazy
 * adapter.
 */
package unnamed

/**
 * Lazily built feed adapters for a screen: the adapter, with the given holder classes registered
 * in order, is made on first use (see [LazyRecyclerAdapter]).
 */
object ViewHolderRegistry {
    @JvmStatic
    fun create(owner: Any, vararg holders: Class<out BaseViewHolder<*>>): Lazy<FlowAdapter> =
        LazyRecyclerAdapter(*holders)

    @JvmStatic
    fun register(owner: Any, vararg holders: Class<out BaseViewHolder<*>>) = create(owner, *holders)

    @JvmStatic
    fun lazyAdapter(owner: Any, vararg holders: Class<out BaseViewHolder<*>>) = create(owner, *holders)
}
