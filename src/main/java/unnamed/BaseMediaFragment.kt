/*
 * Gives media viewer pages zoom and drag listeners that report to the hosting MediaActivity and
 * finish it when a zoom-out ends. isExiting is shared by both listeners so a drag that ends after
 * the exit began does not bring the bars back.
 */
package unnamed

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.garnenix.us.maga.ui.media.MediaActivity
import com.jude.swipbackhelper.DragZoomLayout
import com.jude.swipbackhelper.ZoomLayout

/**
 * A page of the media viewer. The viewer calls [onEnter] when the page first shows (it zooms in
 * from its thumbnail) and [onExit] on back (it zooms out and sets [isExiting]). Through the
 * listeners made here a zoom-out hides the viewer's bars over a clear background and, once done,
 * closes the viewer; a drag does the same while it lasts.
 */
open class BaseMediaFragment : BaseFragment() {

    /**
     * Set once the page has begun to close the viewer.
     */
    var isExiting = false

    open fun onEnter() {
    }

    open fun onExit() {
    }

    /**
     * The argument [key] of this page as a string, read on first use.
     */
    fun protectedExtra(key: String): Lazy<String?> = lazy { arguments?.getString(key) }

    /**
     * Hands the system bar insets that reach this page's view to [listener].
     */
    fun setInsetsListener(listener: (WindowInsetsInfo) -> Unit) {
        // Without a view (before it is created or after it is destroyed) no listener is registered
        // and nothing is reported.
        val root = view ?: return
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            listener(WindowInsetsInfo(bars.left, bars.top, bars.right, bars.bottom))
            // The insets are returned unchanged to the framework after the listener has read them.
            insets
        }
        // Requests a new insets pass so the listener fires now instead of waiting for the next
        // change.
        ViewCompat.requestApplyInsets(root)
    }

    fun createTransformListener(): ZoomLayout.TransformListener = object : ZoomLayout.TransformListener {
        override fun onTransformStart(state: ZoomLayout.Status) {
            // Only a zoom-out starts the exit; the zoom-in start is ignored.
            if (state == ZoomLayout.Status.STATE_OUT) {
                // Set before the viewer is told, so a later call to a() sees the page is closing
                // and leaves the bars hidden.
                isExiting = true
                viewer()?.onDragStateChanged(true)
            }
        }

        override fun onTransformEnd(state: ZoomLayout.Status) {
            if (state == ZoomLayout.Status.STATE_OUT) {
                // The activity finishes only when the zoom-out animation is over, not when it
                // starts.
                activity?.finish()
            }
        }
    }

    fun createDraggedListener(): DragZoomLayout.a = object : DragZoomLayout.a {
        // The drag ended with the content back in place.
        override fun a() {
            // Once the page is exiting the bars stay hidden, even if the content settles back.
            if (!isExiting) {
                viewer()?.onDragStateChanged(false)
            }
        }

        // A drag started.
        override fun b() {
            viewer()?.onDragStateChanged(true)
        }
    }

    /**
     * Null when the host is another activity or the page is detached, which turns every viewer
     * call into a no-op.
     */
    private fun viewer(): MediaActivity? = activity as? MediaActivity
}
