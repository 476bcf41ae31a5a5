package com.garnenix.us.maga.ui.member.edit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The input bar at the bottom of the profile editor: a text field and a confirm button. It opens
 * for one field at a time ([showInput]); confirming hands the field's type and the text typed to
 * the confirm listener and closes the bar.
 */
class EditSignView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val input = EditText(context)
    private val confirm = TextView(context)
    private var editType = 0
    private var confirmListener: ((Int, String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        val padding = dp(10f)
        setPadding(padding, padding, padding, padding)
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        confirm.text = "确定"
        confirm.textSize = 15f
        confirm.setPadding(padding, 0, 0, 0)
        confirm.setOnClickListener {
            confirmListener?.invoke(editType, input.text.toString())
            hideInput()
        }
        addView(confirm, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /**
     * Opens the bar for the field [type] with [defaultText] in it, and brings up the keyboard.
     */
    fun showInput(type: Int, defaultText: String?) {
        editType = type
        input.setText(defaultText.orEmpty())
        input.setSelection(input.text.length)
        visibility = View.VISIBLE
        input.requestFocus()
        imm().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    fun setOnClickConfirmListener(listener: (clickItem: Int, text: String) -> Unit) {
        confirmListener = listener
    }

    private fun hideInput() {
        imm().hideSoftInputFromWindow(input.windowToken, 0)
        visibility = View.GONE
    }

    private fun imm(): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
