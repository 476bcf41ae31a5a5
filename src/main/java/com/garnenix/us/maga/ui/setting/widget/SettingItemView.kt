/*
 * Builds a settings row from its view binding and two XML attributes, then lets the screen change
 * the right-hand value and the tip dot at run time.
 */
package com.garnenix.us.maga.ui.setting.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.xunzhijishu.ciyuanmao.R
import unnamed.SettingItemViewBinding

/**
 * A row of the settings screens: icon and title from the layout (settingIcon, settingText), a
 * value on the right and a red tip dot.
 */
class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this view at construction; every method reaches the children through it and
     * does nothing while it is null.
     */
    var binding: SettingItemViewBinding? = SettingItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchSettingItem)
        // A resource id of 0 means the attribute was not given, which hides the icon below.
        val imgRes = typedArray.getResourceId(R.styleable.SwitchSettingItem_settingIcon, 0)
        val text = typedArray.getString(R.styleable.SwitchSettingItem_settingText)
        typedArray.recycle()
        binding?.apply {
            if (imgRes != 0) {
                icon.setImageResource(imgRes)
            } else {
                icon.visibility = View.GONE
            }
            // Without a settingText the title keeps what the layout gives it.
            if (!TextUtils.isEmpty(text)) {
                titleText.text = text
            }
        }
    }

    /**
     * Shows or hides the tip dot and puts [text] on the right.
     */
    fun setTip(show: Boolean, text: String?) {
        binding?.tipDot?.visibility = if (show) View.VISIBLE else View.GONE
        // A null text empties the value.
        binding?.valueText?.text = text
    }

    fun setDesc(text: String?) {
        binding?.valueText?.text = text
    }
}
