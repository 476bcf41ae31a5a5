/*
 * Builder gathers choices. build then creates the dialog, sorts the choices by index and adds one
 * full-width text row per choice to a white vertical list. The window is docked at the bottom,
 * full width, with a transparent background. A row's click runs the choice's listener first and
 * dismisses after, so a listener that throws leaves the dialog open.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A list of choices at the bottom of the screen; the current one carries a mark. A tap runs the
 * choice's listener and closes the dialog.
 */
class SelectDialog(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        /**
         * index only orders rows; it is not shown or checked for repeats.
         */
        private class Item(val index: Int, val text: String, val iconRes: Int, val listener: (View) -> Unit)

        private val items = ArrayList<Item>()

        /**
         * Adds the choice at [index]; [iconRes] is its mark at the end of the row, 0 for none.
         */
        fun addItem(index: Int, text: String, iconRes: Int, listener: (View) -> Unit): Builder {
            items.add(Item(index, text, iconRes, listener))
            return this
        }

        fun build(): SelectDialog {
            val dialog = SelectDialog(context)
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
            }
            // sortedBy is stable, so choices with equal index keep the order they were added in.
            items.sortedBy { it.index }.forEach { item ->
                root.addView(TextView(context).apply {
                    text = item.text
                    gravity = Gravity.CENTER_VERTICAL
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    setTextColor(Color.BLACK)
                    val pad = dp(16f)
                    setPadding(pad, 0, pad, 0)
                    // dp truncates: 52 dp at density 2.625 is 136.5 px, giving a minimum height of
                    // 136.
                    minHeight = dp(52f)
                    // The relative end position puts the mark on the right in left-to-right text
                    // and on the left in right-to-left; 0 leaves it empty.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.iconRes, 0)
                    setOnClickListener {
                        item.listener(it)
                        dialog.dismiss()
                    }
                }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            dialog.setContentView(root)
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return dialog
        }

        private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
    }
}
