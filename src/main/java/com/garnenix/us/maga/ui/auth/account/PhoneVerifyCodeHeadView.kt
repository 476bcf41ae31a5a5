/*
 * Header view for the phone verification screens, with a title, a hint and an optional expanded
 * hint, each set by the host activity. The layout is inflated into this ConstraintLayout when the
 * binding property initialises, so both constructors get it. getCurrentPhone builds the expanded
 * hint from a given number, or from MemberProfileManager.displayPhone when none is given. It
 * colours the whole number with one span.
 */
package com.garnenix.us.maga.ui.auth.account

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnenix.us.maga.MemberProfileManager
import com.xunzhijishu.ciyuanmao.R
import unnamed.PhoneVerifyCodeHeadBinding

/**
 * Desc:手机号码验证组件
 */
class PhoneVerifyCodeHeadView : ConstraintLayout {

    /**
     * Inflating with this view as the parent attaches the layout immediately, and bind then finds
     * the child views in it.
     */
    var binding = PhoneVerifyCodeHeadBinding.bind(View.inflate(context, R.layout.layout_phone_verify_code_head_view, this))

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    fun setHintExpandText(hintExpand: SpannableString) {
        binding.hintExpandView.text = hintExpand
    }

    fun setHintExpandVisibility(visibility: Int) {
        binding.hintExpandView.visibility = visibility
    }

    fun setHintText(hint: String) {
        binding.hintView.text = hint
    }

    fun setHintText(hint: StringBuilder) {
        binding.hintView.text = hint
    }

    fun setHintText(hint: SpannableString) {
        binding.hintView.text = hint
    }

    fun setHintVisibility(visibility: Int) {
        binding.hintView.visibility = visibility
    }

    fun setTitleText(title: String) {
        binding.titleView.text = title
    }

    /**
     * 获取当前手机号码的字符串
     */
    fun getCurrentPhone(phoneNumber: String = ""): SpannableString {
        val sb = StringBuilder()
        val start = sb.length
        // An empty argument (the default) falls back to the profile's display phone. Because start
        // is always 0, the span covers the whole text; an 11-character number, for example, gets a
        // span over 0 to 11.
        if (TextUtils.isEmpty(phoneNumber)) {
            sb.append(MemberProfileManager.displayPhone)
        } else {
            sb.append(phoneNumber)
        }
        val end = sb.length
        val spannableString = SpannableString(sb)
        // An empty phone string gets no span.
        if (end > start) {
            val color = resources.getColor(R.color.CT_1)
            val span = object : ForegroundColorSpan(color) {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Turns fake bold off so the number is drawn without bold emphasis.
                    ds.setFakeBoldText(false)
                }
            }
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }
}
