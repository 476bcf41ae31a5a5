/*
 * Limits an editable title to 70 characters, deleting any excess and showing a toast.
 */
package com.garnenix.us.maga.ui.publish

import android.text.Editable
import android.text.TextWatcher
import unnamed.ToastUtils

class TitleLengthWatcher : TextWatcher {
    private var updating = false
    private val maxLength = 70

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (!updating && s != null) {
            if (s.length > maxLength) {
                // The updating flag makes the afterTextChanged call caused by the delete itself
                // return early. For example, a 75-character paste keeps characters 0 to 69 and
                // drops 5.
                updating = true
                s.delete(maxLength, s.length)
                ToastUtils.show("标题最长为${maxLength}个字符")
                updating = false
            }
        }
    }

}
