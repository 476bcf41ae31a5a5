package unnamed

import com.facebook.react.bridge.ReactContext

/**
 * Dispatches an insets change event for this view with the given insets and frame.
 *
 * @param insets the insets.
 * @param frame the frame.
 */
fun InsetsProviderView.dispatchInsetsChange(insets: EdgeInsets, frame: Frame) {
  emitInsetsEvent(this, insets, frame)
}

/**
 * The view's context must be a ReactContext, or the cast throws. Nothing is sent when no
 * dispatcher is returned for the view id.
 */
fun emitInsetsEvent(view: InsetsProviderView, insets: EdgeInsets, frame: Frame) {
  (view.context as ReactContext).apply {
    getEventDispatcher(this@apply, view.id)?.h(
      InsetsChangeEvent(
        getSurfaceId(this@apply),
        view.id,
        insets,
        frame
      )
    )
  }
}
