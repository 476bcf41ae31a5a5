/*
 * Tracks which view tag currently blocks native responders and which parent was told not to
 * intercept touches. blockNativeResponder records the tag and moves the disallow request onto the
 * new parent. onInterceptTouchEvent then intercepts every event except ACTION_UP for the parent
 * whose id equals that tag, and reset clears both.
 */
package unnamed

import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewParent

/**
 * Handles disallowInterceptTouchEvent implementation for native responders.
 */
class NativeResponderTouchHandler() : InterceptTouchListener {

  companion object {
    private const val BLOCKING_TAG_NONE = -1
  }

  /**
   * Volatile so a tag written on another thread is seen by the next intercept check.
   */
  @Volatile private var blockingTag = BLOCKING_TAG_NONE
  private var blockingParent: ViewParent? = null

  override fun onInterceptTouchEvent(
    parentView: ViewGroup,
    motionEvent: MotionEvent
  ): Boolean {
    val x = blockingTag
    return x != BLOCKING_TAG_NONE &&
      motionEvent.action != MotionEvent.ACTION_UP &&
      parentView.id == x
  }

  fun reset() {
    blockingTag = BLOCKING_TAG_NONE
    releaseBlocking()
  }

  fun releaseBlocking() {
    blockingParent?.requestDisallowInterceptTouchEvent(false)
    blockingParent = null
  }

  fun blockNativeResponder(reactTag: Int, viewParentBlockingNativeResponder: ViewParent?) {
    blockingTag = reactTag
    // The old parent gets intercept permission back first, even when the new parent is null.
    releaseBlocking()
    if (viewParentBlockingNativeResponder != null) {
      viewParentBlockingNativeResponder.requestDisallowInterceptTouchEvent(true)
      blockingParent = viewParentBlockingNativeResponder
    }
  }
}
