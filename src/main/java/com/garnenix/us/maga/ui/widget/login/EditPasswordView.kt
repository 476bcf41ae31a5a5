/*
 * Builds a row of an EditText and an eye icon. Tapping the icon flips the visible flag and
 * reapplies the input type, so the text switches between masked and plain. Every text change,
 * including text set through setPassword, goes through the TextWatcher to the listener with the
 * text and whether it has at least 6 characters. The hint comes from the layout's android:hint and
 * can be replaced later.
 */
package com.garnenix.us.maga.ui.widget.login

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A password field with a show/hide toggle. Each edit tells the listener the text and whether it
 * is long enough (6 characters or more) to be sent.
 */
class EditPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnEditChangeListener {
        fun onEditChanged(isEnable: Boolean, number: String?)
    }

    private val input = EditText(context)
    private val toggle = ImageView(context)
    private var listener: OnEditChangeListener? = null
    private var visible = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The field holds at most 16 characters, so the listener's flag is true only for lengths 6
        // to 16.
        input.filters = arrayOf(InputFilter.LengthFilter(16))
        input.background = null
        // Reads only the standard hint attribute; getText(0) is null when the layout gives none,
        // leaving no hint. The typed array is recycled right after.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint)).apply {
            input.hint = getText(0)
            recycle()
        }
        // Runs before the first display so the field starts masked, since visible starts false.
        applyInputType()
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        toggle.setImageResource(android.R.drawable.ic_menu_view)
        addView(toggle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        toggle.setOnClickListener {
            visible = !visible
            applyInputType()
            // Changing the input type can move the cursor, so it is put back after the last
            // character.
            input.setSelection(input.length())
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                // Null text counts as length 0, giving false; "abc12" (5) gives false and "abc123"
                // (6) gives true.
                listener?.onEditChanged((text?.length ?: 0) >= 6, text)
            }
        })
    }

    private fun applyInputType() {
        input.inputType = InputType.TYPE_CLASS_TEXT or
            if (visible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    fun setOnEditChangeListener(listener: OnEditChangeListener?) {
        this.listener = listener
    }

    fun setHint(hint: String) {
        input.hint = hint
    }

    fun setPassword(password: String) {
        input.setText(password)
        input.setSelection(input.length())
    }
}
