/*
 * Stores the saved-state registry owner in the view's tag under a fixed key.
 */
package unnamed

import android.view.View

fun View.setSavedStateRegistryOwner(savedStateRegistryOwner: SavedStateOwner?) {
    this.setTag(SavedStateIds.view_tree_saved_state_registry_owner, savedStateRegistryOwner)
}
