package unnamed

import androidx.lifecycle.ViewModel

/**
 * The view model that LazyViewModelHolder gets from its screen's ViewModelStore.
 */
class StatusViewModel : ViewModel()
