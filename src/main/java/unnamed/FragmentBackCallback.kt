/*
 * Adds an OnBackPressedCallback to the fragment's activity dispatcher at most once, bound to the
 * fragment's lifecycle, and removes it on unregister; isEnabled only gates register, not the
 * callback itself.
 */
package unnamed

import androidx.activity.OnBackPressedCallback as BackPressedCallback
import androidx.fragment.app.Fragment

class FragmentBackCallback(
    private val fragment: Fragment,
    private val onBackPressedCallback: BackPressedCallback,
) {
    private var registered = false
    var isEnabled = true

    fun register() {
        if (registered || !isEnabled) {
            return
        }
        fragment.activity?.onBackPressedDispatcher?.addCallback(fragment, onBackPressedCallback)
        registered = true
    }

    fun unregister() {
        if (!registered) {
            return
        }
        onBackPressedCallback.remove()
        registered = false
    }
}
