/*
 * Bottom-anchored dialog that collects a link and reports it to a PublishInputLinkCallback once
 * the dialog is dismissed. The companion show creates the dialog, stores the callback and shows
 * it, then opens the keyboard after short delays. The input layout is revealed only after the
 * keyboard is requested. The create button saves the field text before dismissing, while back
 * dismisses without saving. The dismiss listener passes the saved text, or null, to the callback
 * and cancels the dialog's IO scope.
 */
package com.garnenix.us.maga.ui.publish

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.garnenix.us.maga.MagaConfig
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DebugLogUtil
import unnamed.DeviceStateUtils
import unnamed.PublishInputLinkBinding
import unnamed.PublishInputLinkCallback
import unnamed.ThemedAlertDialog
import kotlinx.coroutines.Dispatchers

class PublishInputLinkDialog(ctx: Context) :
    ThemedAlertDialog(ctx, R.style.Trihedron_CollectDialog) {

    companion object {
        fun show(context: Context, callback: PublishInputLinkCallback) {
            val dialog = PublishInputLinkDialog(context)
            dialog.showWithCallback(callback)
        }
    }

    /**
     * Cancelled by the dismiss listener when the dialog closes.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private var callback: PublishInputLinkCallback? = null
    /**
     * Stays null unless create was tapped, so closing through back reports null to the callback.
     */
    private var inputText: String? = null
    private val bind: PublishInputLinkBinding =
        PublishInputLinkBinding.bind(View.inflate(context, R.layout.layout_publish_input_link, null))

    init {
        setupWindow()
        setupViews()
    }

    /**
     * Hides the keyboard before closing; a failure there is logged, so super.dismiss still runs.
     */
    override fun dismiss() {
        try {
            DeviceStateUtils.hideKeyboard(bind.linkInput)
        } catch (e: Exception) {
            DebugLogUtil.log(e)
        }
        super.dismiss()
    }

    /**
     * Logs exceptions thrown by dismiss instead of letting them reach the click handler.
     */
    private fun dismissSafely() {
        try {
            dismiss()
        } catch (e: Exception) {
            DebugLogUtil.log(e)
        }
    }

    private fun setupWindow() {
        window?.let {
            it.setDimAmount(0.6F)
            it.setGravity(Gravity.BOTTOM)
            // Zero padding, a transparent background and MATCH_PARENT width let the content span
            // the full screen width at the bottom.
            it.decorView.setPadding(0, 0, 0, 0)
            it.decorView.background = ColorDrawable(Color.TRANSPARENT)
            it.attributes?.let { attrs ->
                attrs.width = WindowManager.LayoutParams.MATCH_PARENT
                it.attributes = attrs
            }
        }
        // Runs on every dismissal, so the callback receives inputText whether create set it or it
        // was left null.
        setOnDismissListener {
            callback?.onInput(inputText)
            scope.cancel()
        }
        setView(bind.root)
    }

    private fun setupViews() {
        val config = MagaConfig
        // The configured parsing description replaces the layout's hint only when it is non-empty.
        if (!TextUtils.isEmpty(config.parsingDesc)) {
            bind.linkInput.hint = config.parsingDesc
        }
        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.back -> dismissSafely()
                R.id.create -> {
                    inputText = bind.linkInput.text.toString()
                    dismissSafely()
                }
            }

        }
        bind.back.setOnClickListener(onClickListener)
        bind.create.setOnClickListener(onClickListener)
        bind.linkInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Marks create as selected whenever the field has text; typing one character selects
            // it and clearing the field deselects it.
            override fun afterTextChanged(s: Editable?) {
                bind.create.isSelected =
                    !TextUtils.isEmpty(bind.linkInput.text.toString())
            }
        })
    }

    private fun showWithCallback(callback: PublishInputLinkCallback) {
        this.callback = callback
        // Kept invisible until the coroutine in showKeyboard makes it visible.
        bind.inputLayout.visibility = View.INVISIBLE
        try {
            show()
            showKeyboard()
        } catch (e: Exception) {
            DebugLogUtil.log(e)
        }
    }

    private fun showKeyboard() {
        // Runs on the main dispatcher. The keyboard is requested at 120 ms and the input layout
        // becomes visible at 240 ms after show.
        MainScope().launch {
            delay(120L)
            DeviceStateUtils.showKeyboard(bind.linkInput)
            delay(120L)
            bind.inputLayout.visibility = View.VISIBLE
        }
    }
}
