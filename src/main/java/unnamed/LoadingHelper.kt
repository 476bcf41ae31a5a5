package unnamed

import android.app.Activity
import java.util.WeakHashMap

/**
 * One [LoadingDialog] per activity: show puts it up (or updates its message), hide takes it down.
 * Finishing or destroyed activities are left alone.
 */
object LoadingHelper {

    private val dialogs = WeakHashMap<Activity, LoadingDialog>()

    @JvmStatic
    @JvmOverloads
    fun show(activity: Activity?, message: CharSequence? = null) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        val dialog = dialogs.getOrPut(activity) { LoadingDialog(activity) }
        dialog.setMessage(message)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    @JvmStatic
    fun attach(activity: Activity?) = show(activity)

    @JvmStatic
    fun hide(activity: Activity?) {
        if (activity == null) return
        val dialog = dialogs.remove(activity) ?: return
        if (dialog.isShowing && !activity.isDestroyed) {
            dialog.dismiss()
        }
    }

    @JvmStatic
    fun dismiss(activity: Activity?) = hide(activity)

    @JvmStatic
    fun dismissLoading(activity: Activity?) = hide(activity)
}
