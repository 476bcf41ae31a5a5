/*
 * Fragment base that connects zoom and drag gestures to the host media screen. The two listener
 * fields turn ZoomLayout transform states and DragZoomLayout callbacks into onZoomIn and
 * onZoomOut, which toggle the drag display on a MediaActivity context. Drag callbacks also go
 * through handleDrag, which reports the drag state to a MediaActivity host.
 */
package unnamed

import com.garnenix.us.maga.ui.media.MediaActivity
import com.jude.swipbackhelper.DragZoomLayout
import com.jude.swipbackhelper.ZoomLayout
import com.jude.swipbackhelper.c

/**
 * [BaseFragment] that allows [MediaActivity] to drag and close
 */
internal open class MediaZoomFragment : BaseFragment() {

    val zoomListener: ZoomLayout.TransformListener = object : ZoomLayout.TransformListener {
        // Only STATE_IN and STATE_OUT trigger a hook; any other status does nothing.
        override fun onTransformStart(status: ZoomLayout.Status) {
            if (status === ZoomLayout.Status.STATE_IN) {
                onZoomIn()
            } else if (status === ZoomLayout.Status.STATE_OUT) {
                onZoomOut()
            }
        }

        // Unlike onTransformStart(), STATE_OUT here finishes the host activity when one is attached.
        override fun onTransformEnd(status: ZoomLayout.Status) {
            if (status === ZoomLayout.Status.STATE_OUT && activity != null) {
                activity!!.finish()
            }
            if (status === ZoomLayout.Status.STATE_IN) {
                onZoomIn()
            }
        }
    }

    val dragListener: DragZoomLayout.a = object : DragZoomLayout.a {
        // handleDrag runs before the zoom hook, so the activity hears the drag state first.
        override fun a() {
            handleDrag(false)
            onZoomIn()
        }

        override fun b() {
            handleDrag(true)
            onZoomOut()
        }
    }

    /**
     * Does nothing unless the host activity is a MediaActivity; dragged chooses c.b or c.a, then
     * onDragStateChanged gets the same flag.
     */
    fun handleDrag(dragged: Boolean) {
        if (activity is MediaActivity) {
            if (dragged) {
                c.b(activity) { }
            } else {
                c.a(activity)
            }
            (activity as MediaActivity).onDragStateChanged(dragged)
        }
    }

    /**
     * Checks context, not activity, and does nothing if it is not a MediaActivity.
     */
    open fun onZoomIn() {
        val context = context
        val activity = if (context is MediaActivity) context else null
        activity?.setDragShow(true)
    }

    open fun onZoomOut() {
        val context = context
        val activity = if (context is MediaActivity) context else null
        activity?.setDragShow(false)
    }

    /**
     * Empty hooks for subclasses to override.
     */
    open fun onZoomReset() {}

    open fun onAnimationEnd() {}
}
