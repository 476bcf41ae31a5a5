package com.garnenix.us.maga.ui.auth.account

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A verification code typed one digit per box. Each digit moves on to the next box (delete on an
 * empty box goes back); when every box holds a digit the listener gets the whole code.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnCodeFinishListener {
        fun onTextChange(view: View, str: String)

        fun onComplete(view: View, str: String)
    }

    private val boxes = ArrayList<EditText>()
    private var listener: OnCodeFinishListener? = null
    private var emptyBackground = 0
    private var filledBackground = 0

    /**
     * The box that takes the next digit: the focused one, else the first empty one.
     */
    val currentView: EditText?
        get() = boxes.firstOrNull { it.isFocused } ?: boxes.firstOrNull { it.length() == 0 } ?: boxes.lastOrNull()

    init {
        orientation = HORIZONTAL
        for (i in 0 until CODE_LENGTH) {
            val box = EditText(context)
            box.inputType = InputType.TYPE_CLASS_NUMBER
            box.filters = arrayOf(InputFilter.LengthFilter(1))
            box.gravity = Gravity.CENTER
            box.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s?.length == 1 && i < CODE_LENGTH - 1) {
                        boxes[i + 1].requestFocus()
                    }
                    onCodeChanged()
                }
            })
            box.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && box.length() == 0 && i > 0) {
                    boxes[i - 1].setText("")
                    boxes[i - 1].requestFocus()
                    true
                } else {
                    false
                }
            }
            boxes.add(box)
            addView(box, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    private fun onCodeChanged() {
        updateBackgrounds()
        val code = boxes.joinToString("") { it.text.toString() }
        listener?.onTextChange(this, code)
        if (code.length == CODE_LENGTH) {
            listener?.onComplete(this, code)
        }
    }

    /**
     * The background (drawable resource) of an empty box.
     */
    fun setEditTextBg(resId: Int) {
        emptyBackground = resId
        updateBackgrounds()
    }

    /**
     * The background (drawable resource) of a box holding a digit.
     */
    fun setEditTextBgHasContent(resId: Int) {
        filledBackground = resId
        updateBackgrounds()
    }

    private fun updateBackgrounds() {
        for (box in boxes) {
            val resId = if (box.length() > 0 && filledBackground != 0) filledBackground else emptyBackground
            if (resId != 0) {
                box.setBackgroundResource(resId)
            }
        }
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener?) {
        this.listener = listener
    }

    /**
     * Empties every box, with the focus back on the first.
     */
    fun clearInput() {
        boxes.forEach { it.setText("") }
        boxes.firstOrNull()?.requestFocus()
    }


    companion object {
        private const val CODE_LENGTH = 4
    }
}
