/*
 * A single-TextView form of the follow button. updateFollowState sets selection, a hard-coded
 * label and the leading icon from a numeric state. It then disables the view only when it is
 * selected and enableCancelFollow is false.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView

import com.garnenix.us.maga.clearDrawable
import com.garnenix.us.maga.drawable
import com.xunzhijishu.ciyuanmao.R

class FollowButtonTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var enableCancelFollow = true

    @DrawableRes
    var followAddFlagResId = 0

    /**
     * followString replaces the label only in state 0, and only when non-empty. Values other than
     * 0, 1 and 2 keep the current look and only recompute isEnabled.
     */
    fun updateFollowState(likeState: Int, followString: String = "") {
        when (likeState) {
            0 -> {
                isSelected = false
                text = "关注"
                if(followString.isNotEmpty()) {
                    text = followString
                }
                if(followAddFlagResId!=0) {
                    drawable(followAddFlagResId, false, 1)
                }else {
                    drawable(R.drawable.icon_follow_add_flag, false, 1)
                }
            }
            1 -> {
                isSelected = true
                text = "已关注"
                clearDrawable()
            }
            2 -> {
                isSelected = true
                // 显示 "互相关注"
                text = "互相关注"
                clearDrawable()
            }
            else -> {}
        }
        // 已关注或者互相关注状态，如果不允许取消关注则disable
        isEnabled = !isSelected || enableCancelFollow
    }
}
