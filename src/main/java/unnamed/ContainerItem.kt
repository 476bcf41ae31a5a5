package unnamed

/**
 * One row type of a [FlowAdapter]: the holder class, the layout it inflates and the item class it
 * binds (both from the ContainerDelegate).
 */
class ContainerItem(
    val holderClass: Class<out BaseViewHolder<*>>,
    val layoutId: Int,
    val dataClass: Class<*>
)
