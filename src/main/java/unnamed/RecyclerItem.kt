package unnamed

class RecyclerItem(
    val holderClass: Class<out BaseViewHolder<*>>,
    val dataClass: Class<*>,
    val layoutRes: Int,
    callback: BaseViewHolder.BindingCallback<*>?
) {

    // The callback passed to the constructor is not kept.
    val callback: BaseViewHolder.BindingCallback<*>?
        get() = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mData: Any
}
