/*
 * Helpers that all read from the application context held by AppContext. initialize and its three
 * aliases only touch that context. getDrawable loads through ContextCompat, and getMimeType maps a
 * file's lowercased extension through the platform MimeTypeMap. instance and getInstance both
 * return the object itself, for Java callers that expect a getter.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import java.io.File

/**
 * App resources for screens as they start up: drawables from the application context and the
 * MIME type of a file.
 */
object StartupHelper {

    @get:JvmName("instance")
    val instance: StartupHelper get() = this

    @JvmStatic
    fun getInstance(): StartupHelper = this

    /**
     * The app's resources come from the application context, which is ready before any screen;
     * there is nothing more to set up, and the screens' start-up calls below only make sure of
     * that.
     */
    @JvmStatic
    fun initialize() {
        AppContext.get()
    }

    @JvmStatic
    fun onActivityCreated() = initialize()

    @JvmStatic
    fun onPageCreate() = initialize()

    /**
     * Unlike the other start-up calls, start is not JvmStatic, so Java reaches it through
     * getInstance().
     */
    fun start() = initialize()

    /**
     * Resolved against the application context, so the drawable is themed with the app theme, not
     * any activity's.
     */
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(AppContext.get(), resId)

    /**
     * From the file's extension; null when it is unknown.
     */
    @JvmStatic
    fun getMimeType(file: File): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
}
