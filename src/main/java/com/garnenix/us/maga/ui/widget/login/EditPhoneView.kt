/*
 * Lays out a tappable region-prefix label beside an EditText and checks the typed account on every
 * change. setEditType sets the mode that the hint, the keyboard type, the prefix's visibility and
 * checkInput all follow: email addresses go through ActivityUtils.isValidEmail, phone numbers
 * through PhoneUtils against the region parsed from the current prefix text. The listener gets
 * each text with its validity and is told when the prefix is tapped, so the caller can pick a
 * region and pass it back through setPrefixText.
 */
package com.garnenix.us.maga.ui.widget.login

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.ActivityUtils
import com.xunzhijishu.ciyuanmao.R
import unnamed.DeviceStateUtils
import unnamed.PhoneInputListener
import unnamed.PhoneUtils

/**
 * An account field: a phone number after its region prefix ("+86", tapped to pick another), or
 * an email address. Each edit tells the listener the text and whether it is a valid account.
 */
class EditPhoneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val prefixView = TextView(context)
    private val input = EditText(context)
    private var listener: PhoneInputListener? = null
    private var editType: LoginType = LoginType.Phone

    /**
     * The region prefix shown, such as "+86".
     */
    val prefixText: String
        get() = prefixView.text.toString()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Default prefix until setPrefixText supplies another; checkInput parses the region from
        // this text.
        prefixView.text = "+86"
        prefixView.gravity = Gravity.CENTER
        addView(prefixView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        input.background = null
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // The view does not pick a region itself; it only passes the tap on.
        prefixView.setOnClickListener { listener?.onRegionClick() }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                // Validity uses the edit type and prefix as they are at the moment of the edit.
                listener?.onEditChanged(checkInput(text), text)
            }
        })
        // Applies the phone mode so the hint, keyboard and prefix visibility match the editType
        // default.
        setEditType(LoginType.Phone)
    }

    fun setOnEditChangeListener(listener: PhoneInputListener?) {
        this.listener = listener
    }

    fun setPrefixText(prefix: String?) {
        // Null or empty input keeps the previous prefix, so the label is never blanked here.
        if (!prefix.isNullOrEmpty()) {
            prefixView.text = prefix
        }
    }

    /**
     * Email takes an address and hides the region prefix; anything else takes a phone number.
     */
    fun setEditType(type: LoginType?) {
        // Any type other than Email, including null, is treated as Phone.
        editType = if (type == LoginType.Email) LoginType.Email else LoginType.Phone
        input.hint = context.getString(if (editType == LoginType.Email) R.string.err_empty_email else R.string.err_empty_phone)
        if (editType == LoginType.Email) {
            prefixView.visibility = View.GONE
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        } else {
            prefixView.visibility = View.VISIBLE
            input.inputType = InputType.TYPE_CLASS_PHONE
        }
    }

    fun setPhoneNumber(number: String?) {
        // setText fires the TextWatcher, so the listener hears the new number and its validity.
        input.setText(number)
    }

    /**
     * Whether account is a valid email address or, for phones, a valid number in the region
     * shown.
     */
    fun checkInput(account: String?): Boolean =
        if (editType == LoginType.Email) ActivityUtils.isValidEmail(account)
        else PhoneUtils.isValidPhone(PhoneUtils.parseRegionCode(prefixText), account)

    fun setCursorEnd(length: Int) {
        // Clamped to the text length because setSelection throws for a position outside the text;
        // 20 on an 11-digit number puts the cursor at 11, and -1 puts it at 0.
        input.setSelection(length.coerceIn(0, input.length()))
    }

    fun showKeyboard() {
        input.requestFocus()
        DeviceStateUtils.showKeyboard(input)
    }

    /**
     * Only hides the keyboard; the listener stays set.
     */
    fun release() {
        DeviceStateUtils.hideKeyboard(input)
    }
}
