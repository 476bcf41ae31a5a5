/*
 * Adds a mutable, string-keyed map of q values to ViewModelCloseables.
 */
package unnamed

import androidx.lifecycle.q

class ViewModelRegistry : ViewModelCloseables() {

    val viewModels: MutableMap<String, q> = mutableMapOf()
}
