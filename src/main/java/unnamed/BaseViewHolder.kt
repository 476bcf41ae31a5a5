/*
 * Holds one list row and routes the adapter's calls through chains of hook names: every bind
 * stores the item, then either the partial-update check or the full-bind chain runs, and attach
 * and detach each fan out to four hooks. Several accessors return the same context, item and
 * adapter under different names. The item is stored untyped and cast to T when read.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a [FlowAdapter], bound to one item of type T. The adapter creates it from its layout,
 * keeps the bound item in data, and calls the hooks below as the row is bound, shown, hidden and
 * recycled. Subclasses name their bind and partial-update hooks in several ways; each of those
 * names is declared here and called in turn.
 */
abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The adapter this row belongs to; set when the adapter creates it.
     */
    lateinit var adapter: FlowAdapter

    /**
     * Untyped so bindFromAdapter can store any item; the cast back to T is unchecked, so a
     * mismatched item fails only where it is used as T.
     */
    private var boundData: Any? = null

    /**
     * The JVM name keeps this property's getter from clashing with the getContext function below.
     */
    @get:JvmName("holderContext")
    val context: Context
        get() = itemView.context

    fun getContext(): Context = itemView.context

    /**
     * The context (usually the activity) the row is shown in.
     */
    val hostContext: Context
        get() = itemView.context

    fun getHolderContext(): Context = itemView.context

    /**
     * Every item accessor ends here, so all of them return whatever bindFromAdapter or updateData
     * stored last.
     */
    @Suppress("UNCHECKED_CAST")
    fun getData(): T = boundData as T

    /**
     * Makes item the row's item without binding it again.
     */
    fun updateData(item: T) {
        // From now on getData, data and item return this value; the views keep what the last bind
        // drew.
        boundData = item
    }

    /**
     * The JVM name keeps this getter from clashing with getData above.
     */
    @get:JvmName("boundData")
    val data: T
        get() = getData()

    @get:JvmName("boundItem")
    val item: T
        get() = getData()

    /**
     * These four names all return the same adapter; calling any before it is set throws
     * UninitializedPropertyAccessException.
     */
    fun getHolderAdapter(): FlowAdapter = adapter

    fun getFlowAdapter(): FlowAdapter = adapter

    fun parentInfo(): FlowAdapter = adapter

    val model: FlowAdapter
        get() = adapter

    /**
     * The row's position in the adapter, or RecyclerView.NO_POSITION while it has none.
     */
    fun position(): Int = adapterPosition

    /**
     * Called by the adapter for every bind: stores the item, then lets a partial update
     * (non-empty payloads) be handled by [handlesPartialUpdate]; otherwise the full bind runs.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun bindFromAdapter(item: Any, payloads: List<Any>) {
        // Stored before any hook runs, so getData inside a hook already returns the new item.
        boundData = item
        val data = item as T
        // Without payloads the partial-update hooks are never asked; with payloads, a hook
        // answering true ends the bind, e.g. an update where refreshState returns true skips
        // bindData entirely.
        if (payloads.isNotEmpty() && handlesPartialUpdate(data)) {
            return
        }
        // Full bind chain: bindDataWithPayloads, bind with payloads, bindData, bind, onBindData,
        // bindItem, onBind; overriding one link stops the links after it unless the override calls
        // super.
        bindDataWithPayloads(data, payloads)
    }

    open fun bindDataWithPayloads(data: T, payloads: List<Any>) = bind(data, payloads)

    open fun bind(data: T, payloads: List<Any>) = bindData(data)

    /**
     * The full bind. Subclasses override one of these names.
     */
    open fun bindData(data: T) = bind(data)
    open fun bind(data: T) = onBindData(data)
    open fun onBindData(data: T) = bindItem(data)
    open fun bindItem(data: T) = onBind(data)
    open fun onBind(data: T) {}

    /**
     * Returns true when a partial update (one with payloads) was fully handled by the row, so
     * the full bind is skipped. Subclasses override one of these names; all answer false here.
     */
    fun handlesPartialUpdate(data: T): Boolean =
        onPartialUpdate(data) || refreshState(data) || updateState(data) || isSelectable(data) ||
            canSelect(data) || onItemLongClick(data) || onLongClick(data) || isForItem(data) ||
            isHandled(data) || matchesFilter(data) || accepts(data) || accept(data) ||
            areContentsTheSame(data) || isFullSpan(data) || shouldSkip(data) ||
            interceptBindData(data) || onRecycle(data) || updateCountText(data) || bindTime(data) ||
            bindShowTime(data)

    /**
     * Each default answers false, so handlesPartialUpdate asks the hooks left to right and stops
     * at the first override that answers true.
     */
    open fun onPartialUpdate(data: T): Boolean = false
    open fun refreshState(data: T): Boolean = false
    open fun updateState(data: T): Boolean = false
    open fun isSelectable(data: T): Boolean = false
    open fun canSelect(data: T): Boolean = false
    open fun onItemLongClick(data: T): Boolean = false
    open fun onLongClick(data: T): Boolean = false
    open fun isForItem(data: T): Boolean = false
    open fun isHandled(data: T): Boolean = false
    open fun matchesFilter(data: T): Boolean = false
    open fun accepts(data: T): Boolean = false
    open fun accept(data: T): Boolean = false
    open fun areContentsTheSame(data: T): Boolean = false
    open fun isFullSpan(data: T): Boolean = false
    open fun shouldSkip(data: T): Boolean = false
    open fun interceptBindData(data: T): Boolean = false
    open fun onRecycle(data: T): Boolean = false
    open fun updateCountText(data: T): Boolean = false
    open fun bindTime(data: T): Boolean = false
    open fun bindShowTime(data: T): Boolean = false

    /**
     * The row came on screen (attached to the window). Subclasses override one of these names.
     */
    open fun onShown() {}
    open fun onAttachedToWindow() {}
    open fun onViewAttached() {}
    open fun onAttached() {}

    /**
     * The row left the screen (detached from the window).
     */
    open fun onHidden() {}
    open fun onDetachedFromWindow() {}
    open fun onViewDetached() {}
    open fun onDetached() {}

    /**
     * The row is being recycled for another item.
     */
    open fun onRecycled() {}

    /**
     * All four names are called in turn, so a subclass overriding more than one gets each of them.
     */
    internal fun dispatchAttached() {
        onShown()
        onAttachedToWindow()
        onViewAttached()
        onAttached()
    }

    /**
     * Same order as attach: onHidden first, onDetached last.
     */
    internal fun dispatchDetached() {
        onHidden()
        onDetachedFromWindow()
        onViewDetached()
        onDetached()
    }

    /**
     * Told when a row of type T has been bound to its data.
     */
    interface BindingCallback<T> {
        /**
         * Receives the item along with the holder, so the callback need not read it back.
         */
        fun onBound(holder: BaseViewHolder<T>, data: T)
    }
}
