/*
 * Shows a mixed list in a RecyclerView by mapping each item to a registered holder class. Builder
 * numbers the holder classes in registration order, and that index becomes both the view type and
 * the key in mContainerArray. getItemViewType resolves an item's holder through its dispatcher
 * first, then its item class. onCreateViewHolder builds that holder reflectively from the inflated
 * layout, and onBindViewHolder hands it the item. Listeners are told after each creation and each
 * bind. Every change goes through mList together with the matching notify call, so rows and list
 * stay in step.
 */
package unnamed

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items of many kinds. Each registered holder class brings
 * its layout and item class (ContainerDelegate); an item is shown by the holder its
 * [TypeDispatcher] picks, else by the first registered holder whose item class it is. Extras set
 * with [extend] are shared with every holder through mExtend.
 */
open class FlowAdapter(
    protected val mContext: Context?,
    protected val mContainerArray: SparseArray<ContainerItem?>,
    extend: HashMap<String, Any>?,
    preInflate: Boolean
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * The live backing list; list, items and getList() all return this same object, not a copy.
     */
    @JvmField
    val mList: MutableList<Any> = ArrayList()

    /**
     * A copy of the extend map given at construction, so later changes to that map do not reach
     * it.
     */
    @JvmField
    val mExtend: HashMap<String, Any?> = HashMap<String, Any?>().apply { extend?.let { putAll(it) } }

    /**
     * Insertion order decides which dispatcher wins when an item matches several supertypes.
     */
    private val dispatchers = LinkedHashMap<Class<*>, TypeDispatcher<*>>()
    private val holderListeners = ArrayList<HolderListener<*>>()

    @get:JvmName("items")
    val list: MutableList<Any>
        get() = mList

    fun getList(): MutableList<Any> = mList

    fun getMExtend(): HashMap<String, Any?> = mExtend

    fun isEmpty(): Boolean = mList.isEmpty()

    fun getItem(position: Int): Any? = mList.getOrNull(position)

    /**
     * Unlike Builder.extend, this stores a null value.
     */
    fun extend(key: String, value: Any?): FlowAdapter {
        mExtend[key] = value
        return this
    }

    /**
     * One dispatcher per item class; adding again for the same class replaces it.
     */
    fun addDispatcher(itemClass: Class<*>, dispatcher: TypeDispatcher<*>): FlowAdapter {
        dispatchers[itemClass] = dispatcher
        return this
    }

    fun addSugarHolderListener(listener: HolderListener<*>): FlowAdapter {
        holderListeners.add(listener)
        return this
    }

    /**
     * Null elements are dropped, and a null collection simply empties the list.
     */
    fun itemsReset(items: Collection<Any?>?) {
        mList.clear()
        items?.filterNotNullTo(mList)
        notifyDataSetChanged()
    }

    fun itemsClear() {
        mList.clear()
        notifyDataSetChanged()
    }

    fun itemsAppend(items: Collection<Any?>?) = itemsAppend(mList.size, items)

    /**
     * Nulls are dropped and the index is clamped: appending 2 items at index 10 to a list of 3
     * inserts them at 3. An empty or null collection changes nothing and sends no notify.
     */
    fun itemsAppend(index: Int, items: Collection<Any?>?) {
        val added = items?.filterNotNull() ?: return
        if (added.isEmpty()) return
        val at = index.coerceIn(0, mList.size)
        mList.addAll(at, added)
        notifyItemRangeInserted(at, added.size)
    }

    fun itemsRangeInsert(index: Int, items: Collection<Any?>?) = itemsAppend(index, items)

    fun itemInsert(index: Int, item: Any?) {
        if (item == null) return
        // Clamped like itemsAppend, so an index of -1 inserts at the front.
        val at = index.coerceIn(0, mList.size)
        mList.add(at, item)
        notifyItemInserted(at)
    }

    fun itemInsert(index: Int, items: Collection<Any?>?) = itemsAppend(index, items)

    fun itemRemoved(position: Int) {
        // Out-of-range positions are ignored, which also covers the -1 that indexOf gives in the
        // item overload.
        if (position < 0 || position >= mList.size) return
        mList.removeAt(position)
        notifyItemRemoved(position)
    }

    fun itemRemoved(item: Any?) {
        // Removes only the first element equal to item.
        itemRemoved(mList.indexOf(item ?: return))
    }

    fun itemListRemoved(items: Collection<*>?) {
        // Each element is looked up and removed on its own, each with its own notify.
        items?.forEach { itemRemoved(it) }
    }

    fun itemRangeRemoved(start: Int, count: Int) {
        if (start < 0 || count <= 0 || start >= mList.size) return
        // count is cut at the end of the list: start 2 with count 5 on 4 items removes 2 rows.
        val end = minOf(start + count, mList.size)
        mList.subList(start, end).clear()
        notifyItemRangeRemoved(start, end - start)
    }

    fun itemChanged(position: Int) {
        if (position in mList.indices) notifyItemChanged(position)
    }

    fun itemChanged(item: Any?) {
        itemChanged(mList.indexOf(item ?: return))
    }

    /**
     * Redraws the row of item; with a payload the row may take it as a partial update. Nothing
     * happens while the list is being laid out, or when item is not in the list.
     */
    @JvmOverloads
    fun itemUpdate(recyclerView: RecyclerView?, item: Any?, payload: Any? = null) {
        val position = mList.indexOf(item ?: return)
        // RecyclerView rejects change notifications while it computes layout, so the update is
        // dropped here, not deferred.
        if (position < 0 || recyclerView?.isComputingLayout == true) return
        notifyItemChanged(position, payload)
    }

    override fun getItemCount(): Int = mList.size

    override fun getItemViewType(position: Int): Int {
        val item = mList[position]
        // The dispatcher's answer wins; when it gives null, the item's class decides.
        val holderClass = dispatcherFor(item)?.holderClassOf(item)
        // SparseArray iterates in ascending key order, so the earliest registered match wins: if
        // holders A and then B both bind Post, a Post gets type 0.
        for (i in 0 until mContainerArray.size()) {
            val container = mContainerArray.valueAt(i) ?: continue
            val matches = if (holderClass != null) container.holderClass == holderClass
            else container.dataClass.isInstance(item)
            if (matches) return mContainerArray.keyAt(i)
        }
        // Reached when nothing matches, including when a dispatcher names a holder that was never
        // registered.
        throw IllegalStateException("no holder registered for ${holderClass ?: item.javaClass}")
    }

    /**
     * An exact class match comes first, then the first registered class the item is an instance
     * of.
     */
    private fun dispatcherFor(item: Any): TypeDispatcher<*>? =
        dispatchers[item.javaClass] ?: dispatchers.entries.firstOrNull { it.key.isInstance(item) }?.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val container = mContainerArray.get(viewType)
            ?: throw IllegalStateException("unknown view type $viewType")
        // Builder passes a null context, and then the parent's context inflates the layout.
        val view = LayoutInflater.from(mContext ?: parent.context).inflate(container.layoutId, parent, false)
        // Each holder class needs a public constructor taking one View; otherwise reflection
        // throws.
        val holder = container.holderClass.getConstructor(View::class.java).newInstance(view)
        // Set before the listeners run, so onHolderCreated already sees holder.adapter.
        holder.adapter = this
        holderListeners.forEach { it.dispatchCreated(holder) }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        // Listeners run after the holder's own bind.
        holder.bindFromAdapter(mList[position], payloads)
        holderListeners.forEach { it.dispatchBind(holder) }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<*>) = holder.dispatchAttached()

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<*>) = holder.dispatchDetached()

    override fun onViewRecycled(holder: BaseViewHolder<*>) = holder.onRecycled()

    /**
     * Picks the holder class for an item of a class that several holders bind. Subclasses
     * override one of these names.
     */
    abstract class TypeDispatcher<T> {
        // Each name falls through to the next, ending at resolve, which gives null; overriding any
        // one of them takes effect there.
        open fun dispatch(data: T): Class<out BaseViewHolder<*>>? = getHolderClass(data)
        open fun getHolderClass(data: T): Class<out BaseViewHolder<*>>? = getViewHolderClass(data)
        open fun getViewHolderClass(data: T): Class<out BaseViewHolder<*>>? = getHolderType(data)
        open fun getHolderType(data: T): Class<out BaseViewHolder<*>>? = getViewHolderType(data)
        open fun getViewHolderType(data: T): Class<out BaseViewHolder<*>>? = selectHolderClass(data)
        open fun selectHolderClass(data: T): Class<out BaseViewHolder<*>>? = resolve(data)
        open fun resolve(data: T): Class<out BaseViewHolder<*>>? = null

        @Suppress("UNCHECKED_CAST")
        internal fun holderClassOf(item: Any): Class<out BaseViewHolder<*>>? = dispatch(item as T)
    }

    /**
     * Told when a holder of holderClass is created and each time one is bound.
     */
    open class HolderListener<H : BaseViewHolder<*>>(val holderClass: Class<H>) {
        open fun onHolderCreated(holder: H) {}
        open fun onBind(holder: H) {}

        @Suppress("UNCHECKED_CAST")
        internal fun dispatchCreated(holder: BaseViewHolder<*>) {
            // Only holders of holderClass or one of its subclasses are passed on.
            if (holderClass.isInstance(holder)) onHolderCreated(holder as H)
        }

        @Suppress("UNCHECKED_CAST")
        internal fun dispatchBind(holder: BaseViewHolder<*>) {
            if (holderClass.isInstance(holder)) onBind(holder as H)
        }
    }

    open class SugarHolderListener<H : BaseViewHolder<*>>(holderClass: Class<H>) : HolderListener<H>(holderClass)

    /**
     * Bind hook of a holder type.
     */
    open class Callback<H : BaseViewHolder<*>> {
        /**
         * Overriding either name hooks the bind, since onBindViewHolder forwards to onBind.
         */
        open fun onBindViewHolder(holder: H) = onBind(holder)
        open fun onBind(holder: H) {}
    }

    /**
     * Collects the holder classes and extras, then builds the adapter (a [FlowAdapter], or the
     * subclass given to [withAdapter]).
     */
    class Builder {
        /**
         * Registration order becomes the view type: the first class added gets 0.
         */
        private val holders = ArrayList<Class<out BaseViewHolder<*>>>()
        private val extras = HashMap<String, Any>()
        private var adapterClass: Class<out FlowAdapter> = FlowAdapter::class.java

        fun add(vararg holderClasses: Class<out BaseViewHolder<*>>): Builder {
            // A class already added is skipped, so it keeps its first index.
            holderClasses.forEach { if (it !in holders) holders.add(it) }
            return this
        }

        fun register(vararg holderClasses: Class<out BaseViewHolder<*>>) = add(*holderClasses)
        fun bind(vararg holderClasses: Class<out BaseViewHolder<*>>) = add(*holderClasses)
        fun addHolder(vararg holderClasses: Class<out BaseViewHolder<*>>) = add(*holderClasses)
        fun bindHolder(vararg holderClasses: Class<out BaseViewHolder<*>>) = add(*holderClasses)
        fun b(vararg holderClasses: Class<out BaseViewHolder<*>>) = add(*holderClasses)

        /**
         * A null value sets nothing.
         */
        fun extend(key: String, value: Any?): Builder {
            if (value != null) extras[key] = value
            return this
        }

        fun putExtra(key: String, value: Any?) = extend(key, value)
        fun addExtra(key: String, value: Any?) = extend(key, value)
        fun extra(key: String, value: Any?) = extend(key, value)

        fun withAdapter(adapterClass: Class<out FlowAdapter>): Builder {
            this.adapterClass = adapterClass
            return this
        }

        fun build(): FlowAdapter {
            // The registry's delegate derives each holder's layout and item class from the holder
            // class alone.
            val delegate = ContainerDelegateRegistry.getContainerDelegate()
            val containers = SparseArray<ContainerItem?>()
            holders.forEachIndexed { index, holderClass ->
                containers.put(
                    index,
                    ContainerItem(holderClass, delegate.getViewType(holderClass), delegate.getItemClass(holderClass))
                )
            }
            // The adapter class, FlowAdapter or a subclass, needs a public constructor of exactly
            // (Context, SparseArray, HashMap, boolean); it receives a null context and preInflate
            // false.
            return adapterClass.getConstructor(
                Context::class.java, SparseArray::class.java, HashMap::class.java, Boolean::class.javaPrimitiveType
            ).newInstance(null, containers, extras, false)
        }

        fun c() = build()
    }
}
