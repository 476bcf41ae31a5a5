/*
 * Holds entries by string key and clears each one when it is replaced or when the whole store is
 * cleared.
 */
package unnamed

open class ViewModelStore {

    @JvmField
    val viewModels: MutableMap<String, ViewModelCloseables> = mutableMapOf()

    fun clear() {
        for (viewModel in viewModels.values) {
            viewModel.clear()
        }
        viewModels.clear()
    }

    fun getViewModel(key: String): ViewModelCloseables? {
        return viewModels[key]
    }

    fun keys(): Set<String> {
        return HashSet(viewModels.keys)
    }

    fun put(key: String, viewModel: ViewModelCloseables) {
        // put returns the displaced entry, which is cleared here.
        viewModels.put(key, viewModel)?.clear()
    }
}
