/*
 * A tips panel that becomes visible on show and hides itself after eight seconds through a
 * main-looper Handler created lazily on the first show. Each show cancels any pending hide message
 * before posting a new delayed one, so repeated calls restart the full timeout. The Handler
 * callback forwards to hide, which callers may also invoke directly.
 */
package com.garnenix.us.maga.ui.setting.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.LayoutMuteSettingTipsViewBinding

class MuteSettingTipsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @Retention(AnnotationRetention.SOURCE)
    annotation class TipsStatus {
        companion object holder {
            var shown = 1
            var hidden = 0
        }
    }

    /**
     * Inflating with this view as parent attaches the tips layout as a child during construction.
     */
    private val binding = LayoutMuteSettingTipsViewBinding.inflate(LayoutInflater.from(context), this)

    private val timeoutMillis = 8000L
    private var messageWhat = 0
    private var handler: Handler? = null
    private var state = TipsStatus.holder.hidden


    private fun handleMessage(msg: Message): Boolean {
        return hide()
    }


    fun hide(): Boolean {
        visibility = GONE
        state = TipsStatus.holder.shown
        return true
    }

    private fun createHandler() {
        // Using the main looper makes the delayed hide run on the UI thread, where changing
        // visibility is allowed.
        handler = Handler(Looper.getMainLooper(), this::handleMessage)
    }

    fun show() {
        showTimed()
    }

    // Shows the tips and schedules hiding them after timeoutMillis.
    fun showTimed() {
        state = TipsStatus.holder.hidden
        visibility = VISIBLE
        if (null == handler) {
            createHandler()
        }
        handler?.removeMessages(messageWhat)
        handler?.sendEmptyMessageDelayed(messageWhat, timeoutMillis)
    }


}
