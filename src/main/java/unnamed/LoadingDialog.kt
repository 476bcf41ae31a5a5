/*
 * Builds its layout in code: a translucent box with a spinner and a message line, shown in a
 * transparent window. The companion only forwards to LoadingHelper.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small modal spinner, with an optional message under it.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    private val messageView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        visibility = TextView.GONE
    }

    init {
        // 16 dp in pixels; at density 2 this is 32 px on each side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            // Black with alpha 0x99, about 60% opaque.
            setBackgroundColor(0x99000000.toInt())
            addView(ProgressBar(context))
            addView(messageView)
        }
        setContentView(
            content,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Clears the default window background so only the translucent box shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
        // A null or empty message hides the line, so the spinner stands alone.
        messageView.visibility = if (message.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity?) = LoadingHelper.show(activity)

        @JvmStatic
        fun hide(activity: Activity?) = LoadingHelper.hide(activity)

        /**
         * Makes the same call as hide.
         */
        @JvmStatic
        fun dismiss(activity: Activity?) = LoadingHelper.hide(activity)
    }
}
