/*
 * Groups helpers for the soft keyboard and device state: hiding and showing the input method,
 * tracking keyboard height through a global layout listener, and checking foreground status, SDK
 * level and screen interactivity. Each one-argument keyboard method forwards to
 * hideKeyboardForView or the two-argument showKeyboard, passing the view's own context. observe
 * registers its listener on the content view and returns it, so the caller keeps the object needed
 * to remove it later.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import unnamed.AppContext
import android.content.Context
import android.os.Build
import android.graphics.Rect
import android.os.PowerManager
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

object DeviceStateUtils {
    /**
     * 隐藏当前焦点视图的软键盘
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Returns quietly when there is no input method service or no focused view, because the
        // window token is taken from the focused view.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        var view = activity.currentFocus
        if (imm == null || view == null) {
            return
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    //  隐藏输入法
    @JvmStatic
    fun hideKeyboardForView(context: Context, view: View) {
        // 隐藏光标和失去焦点
        view.clearFocus()
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    //显示键盘
    @JvmStatic
    fun showKeyboard(view: View, context: Context) {
        // 设置等待焦点
        view.requestFocus()
        // The view is focused and enabled before showSoftInput, which acts on the view that is to
        // receive input; SHOW_IMPLICIT makes this an implicit request.
        view.setEnabled(true)
        val m = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        m.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) = hideKeyboardForView(view.context, view)

    @JvmStatic
    fun hide(view: View) = hideKeyboardForView(view.context, view)

    @JvmStatic
    fun hideSoftInput(view: View) = hideKeyboardForView(view.context, view)

    @JvmStatic
    fun showKeyboard(view: View) = showKeyboard(view, view.context)

    @JvmStatic
    fun showSoftInput(view: View) = showKeyboard(view, view.context)

    /**
     * Follows the soft keyboard of activity: while it is open, panel takes its height (so a panel
     * shown in its place keeps the layout), and listener hears each change of open/closed. The
     * returned listener is already registered; calling its onGlobalLayout checks at once.
     */
    @JvmStatic
    fun observe(activity: Activity, panel: View, listener: (Boolean) -> Unit): ViewTreeObserver.OnGlobalLayoutListener {
        // Falls back to the decor view when the content frame is not found; all measurements use
        // this view's visible frame and root height.
        val content: View = activity.findViewById(android.R.id.content) ?: activity.window.decorView
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Null until the first layout pass, so the first check always differs from it and
            // always reports a state to the listener.
            private var open: Boolean? = null

            override fun onGlobalLayout() {
                val frame = Rect()
                content.getWindowVisibleDisplayFrame(frame)
                val rootHeight = content.rootView.height
                // Keyboard height is the part of the root view below the visible frame: a root of
                // 2400 with a frame bottom of 1500 gives 900.
                val keyboardHeight = rootHeight - frame.bottom
                // Anything under a fifth of the screen is a navigation bar, not a keyboard.
                val nowOpen = rootHeight > 0 && keyboardHeight > rootHeight / 5
                // The panel is resized only while open and only when its height differs, so layout
                // params are not reassigned on every pass; on close the panel keeps its last
                // height.
                if (nowOpen && panel.layoutParams != null && panel.layoutParams.height != keyboardHeight) {
                    panel.layoutParams = panel.layoutParams.apply { height = keyboardHeight }
                }
                // The listener hears only transitions between open and closed, not every layout
                // pass.
                if (open != nowOpen) {
                    open = nowOpen
                    listener(nowOpen)
                }
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }

    /**
     * Same tracking with an empty callback, so only the panel resizing takes effect.
     */
    @JvmStatic
    fun attach(activity: Activity, panel: View): ViewTreeObserver.OnGlobalLayoutListener =
        observe(activity, panel) {}

    /**
     * Returns true when the process list is null or empty. It returns false only when a process
     * with this app's uid is at foreground importance; any other importance counts as background.
     */
    fun isAppInBackground(): Boolean {
        val am = AppContext.get().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.runningAppProcesses
        if (tasks == null || tasks.isEmpty()) {
            return true
        }
        for (task in tasks) {
            if (android.os.Process.myUid() == task.uid) {
                if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == task.importance) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * SDK版本判断
     *
     * @param api 版本号
     * @return boolean
     */
    fun isSdkAtLeast(api: Int): Boolean {
        return Build.VERSION.SDK_INT >= api
    }

    /**
     * 检查屏幕是否息屏
     *
     * @param context
     * @return boolean
     */
    fun isScreenOff(context: Context): Boolean {
        // Reports the screen as off only when the power manager exists and says the device is not
        // interactive; a missing service reads as on.
        val powerManager =
            context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager != null && !powerManager.isInteractive
    }


}
