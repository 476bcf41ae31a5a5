/*
 * Builds one FlowAdapter on the first read of value, using VdoPreloadAdapter and registering the
 * given view holder classes. Later reads return that same instance.
 */
package unnamed

import com.garnenix.us.maga.ui.maga.feed.adapter.VdoPreloadAdapter

import kotlin.Lazy

class LazyRecyclerAdapter(
    private vararg val viewHolders: Class<out BaseViewHolder<*>>
) : Lazy<FlowAdapter> {

    private var adapter: FlowAdapter? = null

    override fun isInitialized(): Boolean = adapter != null

    override val value: FlowAdapter
        get() {
            if (adapter == null) {
                adapter = FlowAdapter.Builder()
                    .withAdapter(VdoPreloadAdapter::class.java)
                    .register(*viewHolders)
                    .build()
            }
            return adapter!!
        }
}
