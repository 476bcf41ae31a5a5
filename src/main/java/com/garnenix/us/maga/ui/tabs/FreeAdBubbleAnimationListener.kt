/*
 * Shows the view when its animation starts. When the animation ends, it waits dur seconds and then
 * has the fragment hide the free-ad bubble description.
 */
package com.garnenix.us.maga.ui.tabs

import android.view.View
import android.view.animation.Animation
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FreeAdBubbleAnimationListener(
    private val view: View,
    private val fragment: TabMeFragment,
    private val dur: Int
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation) {
        val viewModel = fragment.getViewModel()
        // The wait runs in the view model scope, so clearing that scope first cancels the hide; a
        // dur of 3 waits 3000 ms.
        viewModel.viewModelScope.launch {
            delay(dur * 1000L)
            fragment.hideFreeAdBubblesDes()
        }
    }

    override fun onAnimationRepeat(animation: Animation) = Unit
}
