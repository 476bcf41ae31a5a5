/*
 * A settings row that reads an icon and a label from its XML attributes and exposes its switch
 * view so callers can attach listeners.
 */
package com.garnenix.us.maga.ui.setting.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import unnamed.ae3
import com.xunzhijishu.ciyuanmao.R

class SettingSwitchSettingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private var binding = ae3.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchSettingItem)
        // Indexes 0 and 1 follow the attribute order declared in R.styleable.SwitchSettingItem.
        val imgRes = typedArray.getResourceId(0, 0)
        val text = typedArray.getString(1)
        typedArray.recycle()
        // A missing icon attribute reads as 0, so the image view is removed from layout rather
        // than left blank.
        if (imgRes != 0) {
            binding.b.setImageResource(imgRes)
        } else {
            binding.b.visibility = View.GONE
        }
        // Null or empty text leaves the label's text from the layout unchanged.
        if (!TextUtils.isEmpty(text)) {
            binding.d.text = text
        }
    }

    val switcher: View get() = binding.c
}
