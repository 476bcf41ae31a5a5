/*
 * Builds a confirmation dialog through a fluent builder: setters record text, listeners and
 * options, build makes one CommonDialog from them and caches it, and show builds and then shows.
 * Without a custom view, createContent lays out title, message and a button row in code, adding
 * each part only when it is set. The window gets a white background with 12dp corners. The alias
 * setters write the same fields as the main ones.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.method.MovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The app's confirmation dialog: a title, a message (or a custom view) and up to two buttons. A
 * button runs its listener and then closes the dialog.
 */
open class CommonDialog(context: Context) : Dialog(context) {

    open class DialogBuilder @JvmOverloads constructor(
        private val context: Context?,
        private var title: CharSequence? = null,
        private var content: CharSequence? = null
    ) {
        /**
         * Message text size in sp; the title is fixed at 17sp and the buttons at 15sp.
         */
        private var messageSize = 15f
        private var movementMethod: MovementMethod? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: View.OnClickListener? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: View.OnClickListener? = null
        private var customView: View? = null
        private var cancelable = true
        private var dismissListener: DialogInterface.OnDismissListener? = null
        /**
         * Cached by build; setters called after the first build no longer change the dialog.
         */
        private var dialog: CommonDialog? = null

        fun setTitle(title: CharSequence?) = apply { this.title = title }
        /**
         * Aliases return the same builder, so calls can chain in any mix.
         */
        fun title(title: CharSequence?) = setTitle(title)

        fun setMessage(message: CharSequence?) = apply { content = message }
        fun message(message: CharSequence?) = setMessage(message)

        fun setMessageSize(sp: Float) = apply { messageSize = sp }

        fun setMovementMethod(method: MovementMethod?) = apply { movementMethod = method }

        fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener?) = apply {
            negativeText = text
            negativeListener = listener
        }

        fun negativeButton(text: CharSequence?, listener: View.OnClickListener?) = setNegativeButton(text, listener)
        fun cancelButton(text: CharSequence?, listener: View.OnClickListener?) = setNegativeButton(text, listener)

        fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener?) = apply {
            positiveText = text
            positiveListener = listener
        }

        fun positiveButton(text: CharSequence?, listener: View.OnClickListener?) = setPositiveButton(text, listener)
        fun confirmButton(text: CharSequence?, listener: View.OnClickListener?) = setPositiveButton(text, listener)

        /**
         * The view is shown instead of the title, message and buttons.
         */
        fun setView(view: View) = apply { customView = view }
        fun setContentView(view: View) = setView(view)

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) = apply { dismissListener = listener }

        /**
         * Builds the dialog once; later calls return the same one.
         */
        fun build(): CommonDialog {
            // Returns the cached dialog unchanged, ignoring setters called since the first build.
            dialog?.let { return it }
            // A null context fails here with IllegalArgumentException, not when the builder is
            // made.
            val ctx = requireNotNull(context) { "no context for the dialog" }
            val built = CommonDialog(ctx)
            built.setCancelable(cancelable)
            built.setOnDismissListener(dismissListener)
            // The dialog is passed to createContent so each button can dismiss it.
            built.setContentView(customView ?: createContent(ctx, built))
            // Replaces the window background with a white rounded shape; if the window is null
            // this step is skipped.
            built.window?.setBackgroundDrawable(GradientDrawable().apply {
                setColor(Color.WHITE)
                // dp truncates to Int before this widens it back, e.g. 12dp at density 1.5 gives
                // 18.
                cornerRadius = dp(ctx, 12f).toFloat()
            })
            dialog = built
            return built
        }

        fun create() = build()

        /**
         * Later calls reshow the same cached dialog.
         */
        fun show(): CommonDialog = build().also { it.show() }

        fun dismiss() {
            // Does nothing before build has run.
            dialog?.dismiss()
        }

        private fun createContent(ctx: Context, dialog: Dialog): View {
            // Bottom padding is 8dp, less than the 20dp elsewhere; the buttons add their own 12dp.
            val padding = dp(ctx, 20f)
            val root = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, dp(ctx, 8f))
                // The content is at least 270dp wide even with short text.
                minimumWidth = dp(ctx, 270f)
            }
            // A null or empty title adds no view, so a message-only dialog starts with the
            // message.
            if (!title.isNullOrEmpty()) {
                root.addView(TextView(ctx).apply {
                    text = title
                    setTextColor(Color.BLACK)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    typeface = Typeface.DEFAULT_BOLD
                    gravity = Gravity.CENTER
                })
            }
            if (!content.isNullOrEmpty()) {
                root.addView(TextView(ctx).apply {
                    text = content
                    setTextColor(Color.DKGRAY)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize)
                    gravity = Gravity.CENTER
                    setPadding(0, dp(ctx, 12f), 0, 0)
                    // The method is applied only when set, e.g. a link movement method so
                    // clickable spans in the message receive taps.
                    this@DialogBuilder.movementMethod?.let { movementMethod = it }
                })
            }
            val buttons = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.END
                setPadding(0, dp(ctx, 16f), 0, 0)
            }
            // Negative is added before positive, so with END gravity the positive button sits
            // rightmost.
            addButton(ctx, buttons, dialog, negativeText, negativeListener, Color.GRAY)
            addButton(ctx, buttons, dialog, positiveText, positiveListener, Color.parseColor("#FF4A6E"))
            // With no button text set, the empty row is left out.
            if (buttons.childCount > 0) {
                root.addView(buttons)
            }
            return root
        }

        private fun addButton(
            ctx: Context,
            parent: ViewGroup,
            dialog: Dialog,
            text: CharSequence?,
            listener: View.OnClickListener?,
            color: Int
        ) {
            // Null text means no button; an empty string still adds a blank one.
            if (text == null) return
            parent.addView(TextView(ctx).apply {
                this.text = text
                setTextColor(color)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                val pad = dp(ctx, 12f)
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    // The listener runs before dismiss, while the dialog is still showing; the
                    // dismiss happens even with no listener.
                    listener?.onClick(it)
                    dialog.dismiss()
                }
            })
        }

        /**
         * Converts dp to pixels with this context's density, truncating toward zero.
         */
        private fun dp(ctx: Context, value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, ctx.resources.displayMetrics).toInt()
    }

    /**
     * The same builder under its other name.
     */
    class Builder @JvmOverloads constructor(
        context: Context?,
        title: CharSequence? = null,
        content: CharSequence? = null
    ) : DialogBuilder(context, title, content)
}
