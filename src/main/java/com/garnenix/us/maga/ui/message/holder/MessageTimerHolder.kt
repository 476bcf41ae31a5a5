/*
 * Shows a countdown on a turn-on button, refreshed once per second by a main-looper Handler that
 * reposts its own message. Detaching the view removes the pending message, and attaching restarts
 * the chain only when none is queued. The close button posts a ListChange event on EventBus and
 * stops TimerUtils. The other button requests notification permission and enables TimerUtils.
 */
package com.garnenix.us.maga.ui.message.holder

import android.os.Handler
import android.os.Looper
import android.view.View
import com.garnenix.us.maga.app.BaseMagaViewHolder
import com.garnenix.us.maga.ui.message.entity.NotificationTimer
import com.xunzhijishu.ciyuanmao.R
import unnamed.CloseTimerEvent
import unnamed.ListChange
import org.greenrobot.eventbus.EventBus
import unnamed.MessageTimerBinding
import unnamed.PermissionUtils
import unnamed.TimerUtils

class MessageTimerHolder(view: View) : BaseMagaViewHolder<NotificationTimer>(view) {

    companion object {
        /**
         * The message "what" value shared by every send, check and removal in this holder.
         */
        private const val START_COUNTDOWN: Int = 0
    }

    private val binding = MessageTimerBinding.bind(view)

    init {
        val onClick = View.OnClickListener { view -> onButtonClick(view) }
        binding.turnOnButton.setOnClickListener(onClick)
        binding.closeButton.setOnClickListener(onClick)
        // handler is initialised after this init block in declaration order, so it must only be
        // read inside these callbacks, which run after construction.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The hasMessages check avoids starting a second tick chain when one is already
                // queued; "!= true" treats a null handler as having none.
                if (handler?.hasMessages(START_COUNTDOWN) != true) {
                    updateCountdownText()
                    sendTickDelayed()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                handler?.removeMessages(START_COUNTDOWN)
            }
        })
    }

    // Refreshes the countdown text and re-posts itself once per second
    private var handler: Handler? = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == START_COUNTDOWN) {
            updateCountdownText()
            sendTickDelayed()
            return@Callback true
        }
        // Returning false for other "what" values lets the Handler fall through to its own
        // handleMessage.
        false
    })

    private fun onButtonClick(view: View) {
        // The action is chosen by view id; a view with any other id does nothing.
        when (view.id) {
            R.id.close -> {
                EventBus.getDefault().post(ListChange(301, 0, CloseTimerEvent()))
                TimerUtils.stop()
            }
            R.id.btn -> {
                PermissionUtils.requestNotificationPermission(getContext())
                TimerUtils.enable(getContext())
            }
        }
    }

    override fun bindData(data: NotificationTimer) {
        updateCountdownText()
        sendTickDelayed()
    }

    override fun refreshState(data: NotificationTimer): Boolean {
        return false
    }

    fun updateCountdownText() {
        // Rebuilt from TimerUtils on every tick; for example, 5 remaining seconds shows "Turn On
        // (5)".
        binding.turnOnButton.text = "Turn On (${TimerUtils.getRemainingSeconds()})"
    }

    fun sendTickDelayed() {
        // Each tick schedules the next one 1000 ms later, which gives the once-per-second refresh.
        handler?.sendEmptyMessageDelayed(START_COUNTDOWN, 1000)
    }

}
