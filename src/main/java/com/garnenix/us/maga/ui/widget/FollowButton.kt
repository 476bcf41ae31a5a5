/*
 * A follow button built from an inflated label and a relationship view. Styled attributes set the
 * background, text colour, text size and bold at construction. updateFollowState maps a numeric
 * state to selection, label, leading icon and the relationship view. It then enables the button
 * unless it is selected while enableCancelFollow is false.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.clearDrawable
import com.garnenix.us.maga.drawable
import com.xunzhijishu.ciyuanmao.R

import unnamed.FollowButtonBinding

class FollowButton(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val binding: FollowButtonBinding =
        FollowButtonBinding.inflate(LayoutInflater.from(context), this, true)
    var enableCancelFollow = false // 是否可以点击取关按钮

    /**
     * When 0, updateFollowState falls back to R.drawable.icon_follow_add_flag.
     */
    @DrawableRes
    var followAddFlagResId = 0

    init {
        if(attrs!=null) {
            applyAttributes(attrs)
        }
        // Set after the attributes, so every new button starts with cancelling allowed.
        enableCancelFollow = true
    }

    /**
     * Reads indexes 2 to 5 of the styleable. The finally block recycles the TypedArray even if a
     * read throws.
     */
    private fun applyAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.FollowButton).apply {
            try {
                // Attribute indexes follow the order of R.styleable.FollowButton; a 0 id means
                // no background was given.
                val bgResId = getResourceId(2,  /* defValue= */0)
                if (bgResId != 0) {
                    binding.root.setBackgroundResource(bgResId)
                }
                // Null when the attribute is absent, which keeps the layout's colour.
                val textColor = getColorStateList(4)
                if (textColor != null) {
                    binding.text.setTextColor(textColor)
                }
                // hasValue keeps the inflated size when no size is given. A given dimension is
                // applied in pixels.
                if (hasValue(5)) {
                    binding.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getDimension(
                            5,
                            binding.text.textSize))
                }
                binding.text.paint.isFakeBoldText =
                    getBoolean(3, false)
            } finally {
                recycle()
            }
        }
    }

    /**
     * State 0 unselects the button and shows the follow label (or followString if non-empty) with
     * an icon. States 1 and 2 select it, clear the icon and set their own labels. State 2 leaves
     * the relationship view as it was, and other values change only isEnabled. For example, state
     * 1 with enableCancelFollow false gives isEnabled false.
     */
    fun updateFollowState(likeState: Int, followString: String = "") {
        when (likeState) {
            0 -> {
                isSelected = false
                binding.text.text = ResourceUtils.getString(R.string.follow_btn_follow)
                if(followString.isNotEmpty()) {
                    binding.text.text = followString
                }
                if(followAddFlagResId!=0) {
                    binding.text.drawable(followAddFlagResId, false, 1)
                }else {
                    binding.text.drawable(R.drawable.icon_follow_add_flag, false, 1)
                }
                binding.relationship.visibility = View.GONE
            }
            1 -> {
                isSelected = true
                binding.text.text = ResourceUtils.getString(R.string.follow_btn_following)
                binding.text.clearDrawable()
                binding.relationship.visibility = View.GONE
            }
            2 -> {
                isSelected = true
                binding.text.text = ResourceUtils.getString(R.string.follow_btn_following_together)
                binding.text.clearDrawable()
            }
            else -> {}
        }
        // 已关注或者互相关注状态，如果不允许取消关注则disable
        isEnabled = !isSelected || enableCancelFollow
    }
}
