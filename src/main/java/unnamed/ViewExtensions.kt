/*
 * Adds View helpers that focus a view and show the soft keyboard once its window has focus. Others
 * inflate a layout without a parent, or run an action on a RecyclerView after its next layout if
 * it is not scrolling. The keyboard path runs requestFocusAndShowKeyboard, then a one-shot
 * window-focus listener when needed, then showKeyboardIfFocused, and finally a posted
 * showSoftKeyboard. ViewExtensions exposes layout, post and inflate helpers as static methods.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

fun View.showKeyboardWhenFocused() {
    showKeyboardIfFocused()
}

fun View.requestFocusAndShowKeyboard() {
    requestFocus()

    // Without window focus, the keyboard request waits until the window gains focus.
    if (hasWindowFocus()) {
        showKeyboardIfFocused()
    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    showKeyboardWhenFocused()
                    // Removed only once focus arrives, so focus-loss callbacks are ignored and the
                    // keyboard is requested once.
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

fun View.showKeyboardIfFocused() {
    // Does nothing unless the view still holds focus; posting runs the keyboard call after work
    // already queued on the UI thread.
    if (isFocused) {
        post { showSoftKeyboard(this) }
    }
}

fun showSoftKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun LayoutInflater.inflateView(
    resource: Int
): View {
    // With a null root and attachToRoot false, the view comes back unattached and the layout's
    // root layout attributes are not applied.
    return inflate(resource, null, false)
}

/**
 * After the next layout pass, runs [action] once [delay] has passed, provided the list is not
 * scrolling at that moment.
 */
fun RecyclerView.runAfterLayout(
    delay: Long? = 500,
    action: () -> Unit
) {
    // Captured once; the listener checks whether this observer is still alive before removing
    // itself from it.
    val viewTreeObserver = viewTreeObserver
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressLint("ObsoleteSdkInt")
        override fun onGlobalLayout() {
            // A null delay falls back to 500 ms, the same as the default.
            postDelayed(
                IdleScrollRunnable(
                    this@runAfterLayout,
                    action
                ), (
                        delay ?: 500L
                        )
            )
            // Removing the listener in its first callback means each runAfterLayout call schedules
            // the action once.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                // The observer captured above is no longer alive; remove from the view's current one.
                this@runAfterLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    })
}

class IdleScrollRunnable(
    val view: RecyclerView,
    val action: () -> Unit
) : Runnable {
    override fun run() {
        view.run {
            // When the list is scrolling, the action is skipped and not retried.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                action.invoke()
            }
        }
    }
}

/**
 * The functions above under the names callers reach them by as an object.
 */
object ViewExtensions {
    @JvmStatic
    fun doAfterLayout(view: RecyclerView, action: () -> Unit) = view.runAfterLayout(action = action)

    @JvmStatic
    fun post(view: View, action: () -> Unit) = view.post(action)

    @JvmStatic
    fun inflate(inflater: LayoutInflater, resource: Int): View = inflater.inflateView(resource)
}
