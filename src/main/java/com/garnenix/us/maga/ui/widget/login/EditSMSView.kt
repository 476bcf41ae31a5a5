/*
 * Pairs a numeric code field with a send button whose tap reaches the listener only when sending
 * is enabled, no request is loading and no countdown is running. After a code is sent the caller
 * calls restartCountDown, which stores an absolute end time, reports it through onTimeUpdated and
 * runs tick. tick reposts itself every second on the main-thread handler, relabels the button with
 * the seconds left, and calls resetCountDown once the end has passed. Because the state is an end
 * time rather than a counter, the seconds shown follow the wall clock even when ticks run late.
 * release removes any pending tick.
 */
package com.garnenix.us.maga.ui.widget.login

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xunzhijishu.ciyuanmao.R
import unnamed.DeviceStateUtils

/**
 * A verification code field with its send button. The button asks the listener for a code; once
 * the code is sent the button counts down (each second the countdown's end time goes to the
 * listener, so a screen opened again can resume it) and can be tapped again when it ends.
 */
class EditSMSView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface SmsEventListener {
        fun onRequestCode()

        fun onInputChanged(length: Int, content: String)

        /**
         * time: when the running countdown ends, in milliseconds since the epoch.
         */
        fun onTimeUpdated(time: Long)
    }

    private val input = EditText(context)
    private val sendButton = TextView(context)
    /**
     * Bound to the main looper, so tick always touches the views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var listener: SmsEventListener? = null
    /**
     * A 60-second countdown until startCountDown sets another length.
     */
    private var countDownMillis = 60 * 1000L
    /**
     * 0 means no countdown; isCounting compares this with the current time.
     */
    private var endTime = 0L
    private var sendEnabled = true
    private var loading = false
    /**
     * Kept so that resetCountDown and showHint can restore the send label after a countdown.
     */
    private var hintText = context.getString(R.string.get_check_code)

    private val tick = object : Runnable {
        override fun run() {
            val left = endTime - System.currentTimeMillis()
            if (left <= 0) {
                resetCountDown()
                return
            }
            // Rounds up to whole seconds: 59001 ms left shows 60s and 1000 ms shows 1s, so 0s is
            // never shown.
            sendButton.text = "${(left + 999) / 1000}s"
            handler.postDelayed(this, 1000L)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        input.inputType = InputType.TYPE_CLASS_NUMBER
        // Codes are at most 6 digits.
        input.filters = arrayOf(InputFilter.LengthFilter(6))
        input.setHint(R.string.get_check_code)
        input.background = null
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        sendButton.text = hintText
        sendButton.gravity = Gravity.CENTER
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // Null text is reported as an empty string with length 0.
                listener?.onInputChanged(text.length, text)
            }
        })
        sendButton.setOnClickListener {
            // All three checks must pass, so no second code is asked for while a request is
            // pending or a countdown runs.
            if (sendEnabled && !loading && !isCounting()) {
                listener?.onRequestCode()
            }
        }
        setNormalColor()
        // The button starts drawn as active, matching sendEnabled = true.
        updateSelectedColor(true)
    }

    fun setOnEditChangeListener(listener: SmsEventListener?) {
        this.listener = listener
    }

    /**
     * Compared with the wall clock, so this turns false as soon as the end time passes, even
     * before tick runs again.
     */
    private fun isCounting() = endTime > System.currentTimeMillis()

    fun setSendEnabled(enabled: Boolean) {
        // Only the flag and the colour change; a running countdown keeps going.
        sendEnabled = enabled
        updateSelectedColor(enabled)
    }

    /**
     * While a code request is under way the button shows it and takes no taps.
     */
    fun setIsload(loading: Boolean) {
        this.loading = loading
        sendButton.alpha = if (loading) 0.5f else 1f
    }

    fun focusInput() {
        input.requestFocus()
        DeviceStateUtils.showSoftInput(input)
    }

    /**
     * How long the next countdown lasts.
     */
    fun startCountDown(millis: Long) {
        // Only stores the length; nothing starts until restartCountDown. startCountDown(30000)
        // followed by restartCountDown() counts from 30s down to 1s.
        countDownMillis = millis
    }

    /**
     * Starts counting down from the length set by [startCountDown].
     */
    fun restartCountDown() {
        // Drops any tick already posted, so two runnables never tick at once.
        handler.removeCallbacks(tick)
        endTime = System.currentTimeMillis() + countDownMillis
        // Reported before the first tick, so the caller holds the end time even if the view is
        // released at once.
        listener?.onTimeUpdated(endTime)
        // The first tick runs at once, so the button shows the full count without waiting a
        // second.
        tick.run()
    }

    /**
     * Stops any countdown; the button offers sending again.
     */
    fun resetCountDown() {
        handler.removeCallbacks(tick)
        endTime = 0L
        // Restores the latest label given to showHint.
        sendButton.text = hintText
    }

    /**
     * The label of the button when it offers sending.
     */
    fun showHint(text: String) {
        hintText = text
        // During a countdown the new label is only stored; it appears when the countdown ends.
        if (!isCounting()) {
            sendButton.text = text
        }
    }

    fun setNormalColor() {
        input.setTextColor(ContextCompat.getColor(context, R.color.CT_1))
    }

    fun setErrorColor() {
        input.setTextColor(ContextCompat.getColor(context, R.color.CP_1))
    }

    /**
     * Draws the button as tappable (active) or not.
     */
    fun updateSelectedColor(active: Boolean) {
        sendButton.setTextColor(ContextCompat.getColor(context, if (active) R.color.CL else R.color.CT_4))
    }

    fun release() {
        // Leaves endTime as it is and only stops further ticks.
        handler.removeCallbacks(tick)
    }
}
