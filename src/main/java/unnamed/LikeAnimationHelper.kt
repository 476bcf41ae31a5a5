/*
 * A stateless shared instance plays a scale bounce on a view.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation

/**
 * The little bounce a like icon makes when something is liked.
 */
class LikeAnimationHelper private constructor() {

    fun play(activity: Activity, view: View) {
        // Skipped once the activity is finishing.
        if (activity.isFinishing) return
        // Grows from 60% to full size around the view's centre; the overshoot interpolator passes
        // full size before settling, over 300 ms.
        val bounce = ScaleAnimation(
            0.6f, 1f, 0.6f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        bounce.duration = 300
        bounce.interpolator = OvershootInterpolator()
        view.startAnimation(bounce)
    }

    companion object {
        private val instance = LikeAnimationHelper()

        @JvmStatic
        fun getInstance(): LikeAnimationHelper = instance
    }
}
