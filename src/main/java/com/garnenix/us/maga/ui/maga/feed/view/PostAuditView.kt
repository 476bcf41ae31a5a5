/*
 * Offers four audit choices for a post as buttons and turns a tap into a StatusEvent on the
 * default EventBus. The status codes are 1, -2, -3 and 2 for options 0 to 3. applyStatus() shows a
 * status that came from outside, without sending an event. selectOption() keeps one option
 * highlighted by restyling the one chosen before.
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.EventBus
import unnamed.LayoutPostAuditViewBinding
import unnamed.StatusEvent

class PostAuditView : LinearLayout {

    /**
     * Initialised before either constructor body runs, so bindViews() already sees the inflated
     * views.
     */
    private var binding: LayoutPostAuditViewBinding? =
            LayoutPostAuditViewBinding.bind(inflate(context, R.layout.layout_post_audit_view, this))

    private val optionViews = arrayOfNulls<TextView>(4)

    /**
     * -1 means nothing is highlighted yet.
     */
    private var selectedIndex = -1
    private var postId = 0L
    private var dispatchEvents = true

    private val onOptionClick = View.OnClickListener { optionView ->
        when (optionView.id) {
            R.id.audit_ope_normal -> selectOption(0)
            R.id.audit_ope_self -> selectOption(1)
            R.id.audit_ope_invisible -> selectOption(2)
            R.id.audit_ope_recommend -> selectOption(3)
        }
    }

    constructor(context: Context) : super(context) {
        bindViews()
        setupClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bindViews()
        setupClickListeners()
    }

    fun bindViews() {

        optionViews[0] = binding?.auditOpeNormal
        optionViews[1] = binding?.auditOpeSelf
        optionViews[2] = binding?.auditOpeInvisible
        optionViews[3] = binding?.auditOpeRecommend
    }

    fun setupClickListeners() {

        optionViews.forEach { it?.setOnClickListener(onOptionClick) }
    }

    /**
     * Event dispatch is turned off while showing a status from outside. An unknown status leaves
     * the earlier selection and postId as set.
     */
    fun applyStatus(feedId: Long, status: Int) {

        postId = feedId
        dispatchEvents = false
        when (status) {
            -3 -> selectOption(2)
            1 -> selectOption(0)
            -2 -> selectOption(1)
            2 -> selectOption(3)
            else -> {}
        }
        dispatchEvents = true
    }

    fun selectOption(index: Int) {
        // Picking the option that is already selected does nothing and sends no event.
        if (selectedIndex == index) {
            return
        }

        // Puts the old option back to its normal background and text colour before the new one is
        // highlighted.
        if (selectedIndex != -1) {
            optionViews[selectedIndex]?.background = ResourceUtils.getDrawable(R.drawable.bg_ugc_audit_normal)
            optionViews[selectedIndex]?.setTextColor(ResourceUtils.getColor(R.color.CT_1))
        }

        selectedIndex = index
        optionViews[selectedIndex]?.background = ResourceUtils.getDrawable(R.drawable.bg_ugc_audit_select)

        optionViews[selectedIndex]?.setTextColor(ResourceUtils.getColor(R.color.CO_H3))

        // 选项下标转换为审核状态
        val status = when (index) {
            0 -> 1
            1 -> -2
            2 -> -3
            3 -> 2
            else -> 1
        }
        // Off only inside applyStatus(). A tap on option 2 for postId 7 posts StatusEvent(7, -3).
        if (dispatchEvents) {
            EventBus.getDefault().post(StatusEvent(postId, status))
        }
    }

    companion object
}
