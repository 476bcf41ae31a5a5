/*
 * Converts dp to pixels and reads the screen width from the system display metrics, and reads the
 * status bar height. It also runs Glide loads into image views. Every image load first goes
 * through isInvalid, which returns early when the activity behind the view is finishing or
 * destroyed.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Image and animation loading into views, with the size and activity-state checks that go with
 * it.
 */
object AnimationLoader {

    @JvmStatic
    fun dpToPx(dp: Int): Int = dipToPx(dp.toFloat())

    /**
     * Uses system metrics, not a context's, and truncates: at density 2.75, 3 dp gives 8.25 and
     * returns 8.
     */
    @JvmStatic
    fun dipToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * The status bar height of the context's window, or 0 when the system gives none.
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun load(context: Context): Int {
        // Looks up the framework's own dimen by name; getIdentifier returns 0 when no such
        // resource exists.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Plays an animated image (such as an animated webp from the assets) in view.
     */
    @JvmStatic
    fun load(view: ImageView, uri: Uri) {
        if (isInvalid(view)) return
        Glide.with(view).load(uri).into(view)
    }

    @JvmStatic
    fun loadAnimated(view: ImageView, path: String) {
        if (isInvalid(view)) return
        Glide.with(view).load(path).into(view)
    }

    @JvmStatic
    fun loadUrl(view: ImageView, url: String?) {
        if (isInvalid(view)) return
        Glide.with(view).load(url).into(view)
    }

    @JvmStatic
    fun loadResource(view: ImageView, resId: Int) {
        if (isInvalid(view)) return
        Glide.with(view).load(resId).into(view)
    }

    @JvmStatic
    fun isDestroyed(activity: Activity?): Boolean = activity == null || activity.isDestroyed

    /**
     * True when there is no activity or it is finishing or destroyed, so nothing may be shown
     * on it.
     */
    @JvmStatic
    fun isActivityInvalid(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    /**
     * True when the activity behind context can no longer take a tap's result.
     */
    @JvmStatic
    fun isAnimationRunning(context: Context?): Boolean {
        // A context with no activity behind it, such as the application, gives false here, so
        // loads into such views still run.
        val activity = ActivityStackUtils.findActivity(context) ?: return false
        return isActivityInvalid(activity)
    }

    /**
     * Glide refuses to load for a destroyed activity.
     */
    private fun isInvalid(view: ImageView): Boolean = isAnimationRunning(view.context)
}
