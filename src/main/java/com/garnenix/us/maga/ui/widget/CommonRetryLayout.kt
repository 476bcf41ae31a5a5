/*
 * A vertical, horizontally centred layout with a title, a hint and a retry button from its
 * binding. Each setter ignores null and keeps what was there.
 */
package com.garnenix.us.maga.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import unnamed.CommonRetryLayoutBinding

class CommonRetryLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this as parent, so the binding's views are children of this LinearLayout.
     */
    private val binding: CommonRetryLayoutBinding = CommonRetryLayoutBinding.inflate(
        LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setTitle(text : String?){
        text?.let {
            binding.titleText.text = text
        }
    }

    fun setRetryHint(text : String?){
        text?.let {
            binding.retryHintText.text = text
        }
    }

    /**
     * A null listener does not clear one set earlier.
     */
    fun setOnRetryListener(onClickListener: OnClickListener?){
        onClickListener?.let {
            binding.retryButton.setOnClickListener(onClickListener)
        }
    }

}
