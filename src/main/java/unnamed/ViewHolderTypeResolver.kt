/*
 * Maps a view holder class to its view type and its item class.
 */
package unnamed

interface ViewHolderTypeResolver {
    fun getViewType(holderClass: Class<out BaseViewHolder<*>>): Int
    fun getItemClass(holderClass: Class<out BaseViewHolder<*>>): Class<*>
}
