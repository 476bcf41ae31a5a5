/*
 * A home banner that inflates its own layout and sends the close and enable buttons through one
 * shared click listener. Close records the dismissal in PushGuideStore, hides the view and
 * notifies the optional DismissListener. Enable records the enabled state and sends an analytics
 * event but leaves the banner visible and calls no listener.
 */
package com.garnenix.us.maga.ui.push.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.xunzhijishu.ciyuanmao.R
import unnamed.DismissListener
import unnamed.CloseEnableBinding
import unnamed.PushGuideAnalytics
import unnamed.PushGuideStore

class HomePushGuideView : ConstraintLayout {
    
    private var dismissListener: DismissListener? = null
    private val binding: CloseEnableBinding
    
    /**
     * Runs after the superclass constructor in both constructors, so context is already set when
     * the layout is inflated and bound.
     */
    init {
        val rootView = inflate(context, R.layout.layout_home_push_guide_view, this)
        binding = CloseEnableBinding.bind(rootView)
        setupClickListeners()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    
    private fun setupClickListeners() {
        val clickListener = OnClickListener { view ->
            when (view.id) {
                R.id.close -> {
                    // Handle close button click - mark as dismissed
                    PushGuideStore.markDismissed()
                    // Hidden before the listener is told, so the listener sees the banner already
                    // gone.
                    visibility = View.GONE
                    dismissListener?.onDismiss()
                }
                R.id.enable -> {
                    // Handle enable button click - mark as enabled
                    PushGuideStore.markEnabled(context)
                    val trackingContext = context
                    PushGuideAnalytics.trackEnable(trackingContext)
                }
            }
        }
        
        binding.close.setOnClickListener(clickListener)
        binding.enable.setOnClickListener(clickListener)
    }
    
    /**
     * Passing null removes the listener; close clicks then only record the dismissal and hide the
     * view.
     */
    fun setOnDismissListener(listener: DismissListener?) {
        this.dismissListener = listener
    }
}
