package unnamed

/**
 * Single-method callback that receives the ModuleDescriptor for an event.
 */
interface EventListener {
    fun onEvent(desc: ModuleDescriptor)
}
