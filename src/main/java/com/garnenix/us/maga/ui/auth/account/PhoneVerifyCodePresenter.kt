/*
 * Drives a phone-number login panel. It wires the view's binding to click, focus and code-complete
 * handlers, tracks which input stage the view is in through the view's mVerifyCodeType, and
 * forwards send-code, submit and other-login requests to a PhoneVerifyCodeListener. A resend
 * countdown runs as a Runnable on a lazily made main-thread Handler; it ticks once a second, moves
 * the view between code stages 2 and 3, and reports each tick to VerifyCodeHelper. In this class
 * only switchVerifyCodeType writes the stage, rewrites the title and button labels, and stops the
 * countdown for non-code stages. Listeners are bound only when a non-null view is passed in, and
 * the keyboard is shown only after setResumed(true).
 */
package com.garnenix.us.maga.ui.auth.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.xunzhijishu.ciyuanmao.R
import unnamed.DeviceStateUtils
import unnamed.LicenceLinks
import unnamed.Logger
import unnamed.CodeBindParams
import unnamed.VerifyCodeHelper
import unnamed.PhoneVerifyCodeNewViewBinding
import unnamed.UrlHelper
import java.util.Locale
import com.garnenix.us.maga.ContextUtils

/**
 * The view argument is read only in init; with null, no listener is bound and the lateinit context
 * stays unset, so any method reading context would throw.
 */
class PhoneVerifyCodePresenter(phoneVerifyCodeView: PhoneVerifyCodeNewView?) {

    private var phoneVerifyCodeView: PhoneVerifyCodeNewView? = null
    private var verifyCode: String? = null
    private lateinit var context: Context
    private var binding: PhoneVerifyCodeNewViewBinding? = null
    private var phoneVerifyCodeListener: PhoneVerifyCodeListener? = null
    private var loginWayListener: LoginWayListener? = null
    private var focusTypeListener: FocusTypeListener? = null
    private var handler: Handler? = null
    /**
     * Seconds left on the resend timer; countdownTask shows it and then decrements it, and
     * resetCountdown zeroes it.
     */
    private var countdownSeconds = 0
    /**
     * Kept from setCodeBindParams even when invalid; countdownTask reports its phone, region and
     * type on every tick.
     */
    private var codeBindParams: CodeBindParams? = null
    /**
     * Gates keyboard showing, and is checked both when the keyboard call is scheduled and again
     * when it runs.
     */
    private var resumed = false
    private var verifyCodeManager: VerifyCodeHelper = VerifyCodeHelper

    private val countdownTask: Runnable = object : Runnable {
        override fun run() {
            // Ends the loop without rescheduling once the binding has no resend label.
            if (binding?.tvGetCode == null) {
                return
            }
            val text: String = if (countdownSeconds > 0) {
                String.format(Locale.CHINA, "重新发送 %ds", countdownSeconds)
            } else {
                phoneVerifyCodeView!!.context.resources.getString(R.string.get_check_code)
            }
            val tr = binding
            val k = tr?.tvGetCode
            k?.text = text
            // While time remains the view is held in stage 2, and at zero it moves to stage 3, the
            // only stage where tapping the label requests a new code; repeated stage-2 ticks
            // return early inside switchVerifyCodeType.
            switchVerifyCodeType(if (countdownSeconds > 0) 2 else 3)
            val u = codeBindParams
            if (u != null) {
                VerifyCodeHelper.reportCodeSent(u.phone, u.regionCode, u.type, countdownSeconds)
            }
            // Reschedules only while positive. With 3 seconds remaining the task runs four times,
            // showing 3s, 2s and 1s, then the plain label.
            if (countdownSeconds > 0) {
                countdownSeconds--
                val handler = getHandler()
                handler!!.postDelayed(this, 1000L)
            }
        }
    }

    private fun bindListeners() {
        val tr = binding ?: return
        val b1 = this
        // Every handler is routed through a companion function that takes this presenter
        // explicitly.
        tr.btnLogin.setOnClickListener { view -> onLoginClick(b1, view) }
        tr.tvGetCode.setOnClickListener { view -> onGetCodeClick(b1, view) }
        tr.tvSwitchLoginType.setOnClickListener { view -> onSwitchLoginWayClick(b1, view) }
        tr.tvAgreement.setOnClickListener { view -> onAgreementClick(b1, view) }
        // Tapping the region code asks the listener for another login route; no picker is opened
        // here.
        tr.tvRegionCode.setOnClickListener { view -> onOtherLoginClick(b1, view) }
        tr.verifyCodeView.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onTextChange(view: View, str: String) {
            }

            // Fires once all cells are filled. The code is submitted with getPhoneNum, so in stage
            // 0 the number comes from the read-only phone label.
            override fun onComplete(view: View, str: String) {
                verifyCode = str
                val c1 = phoneVerifyCodeListener
                c1?.onVerifyCodeSubmitted(getPhoneNum(), str)
            }
        })
        tr.etPhoneNumber.setOnFocusChangeListener { view, z -> onPhoneFocusChange(b1, view, z) }
        tr.etVerifyCode.setOnFocusChangeListener { view, z -> onCodeFocusChange(b1, tr, view, z) }
        tr.tvSecondary.setOnClickListener { view -> onSecondaryClick(b1, view) }
        tr.tvTertiary.setOnClickListener { view -> onTertiaryClick(b1, view) }
    }

    /**
     * Reads the constructor argument, not the property, which its own initializer has just set to
     * null.
     */
    init {
        val obj = phoneVerifyCodeView
        if (obj != null) {
            context = obj.context
            this.phoneVerifyCodeView = obj
            binding = obj.binding
            bindListeners()
        }
    }

    fun isCodeLoginType(verifyCodeType: Int): Boolean {
        return verifyCodeType == 2 || verifyCodeType == 3
    }

    /**
     * Only origin values 0 and 1 show the agreement box. Any other origin, a missing view or a
     * missing binding reads as unchecked.
     */
    fun isAgreementChecked(): Boolean {
        val pv = phoneVerifyCodeView
        if (pv == null) {
            return false
        }
        val verifyCodeFrom = pv.mVerifyCodeFrom
        if (verifyCodeFrom != 0) {
            if (verifyCodeFrom != 1) {
                return false
            }
            val c3 = binding
            if (c3 != null) {
                val d1 = c3.cbAgreement
                if (d1 != null) {
                    return d1.isChecked
                }
            }
            return false
        }
        val c3 = binding
        if (c3 != null) {
            val d1 = c3.cbAgreement
            if (d1 != null) {
                return d1.isChecked
            }
        }
        return false
    }

    fun setCodeBindParams(verifyCodeBindParamsValue: CodeBindParams?) {
        codeBindParams = verifyCodeBindParamsValue
        // Null or invalid params are still stored, but only valid ones start the countdown.
        if (verifyCodeBindParamsValue != null && VerifyCodeHelper.isCodeBindParamsValid(verifyCodeBindParamsValue)) {
            startCountdown(verifyCodeBindParamsValue)
        }
    }

    /**
     * A destroyed Activity host is skipped, so no ticks are posted for a dead screen. The
     * remaining seconds come from VerifyCodeHelper narrowed to Int; the first tick is posted at
     * once, then the code cells are cleared.
     */
    fun startCountdown(codeBindParams: CodeBindParams) {
        val context = phoneVerifyCodeView!!.context
        if (context is Activity && context.isDestroyed) {
            return
        }
        countdownSeconds = VerifyCodeHelper.getRemainSeconds(codeBindParams).toInt()
        val handler = getHandler()
        handler?.post(countdownTask)
        clearCodeInput()
    }

    /**
     * Schedules the delayed keyboard call before focusing the phone field. That call picks its
     * target from the stage, not from this focus.
     */
    fun requestPhoneFocus() {
        scheduleHideKeyboard()
        val c3 = binding
        if (c3 != null) {
            val h = c3.etPhoneNumber
            h?.requestFocus()
        }
    }

    fun clearCodeInput() {
        scheduleHideKeyboard()
        val c3 = binding
        if (c3 != null) {
            val z = c3.verifyCodeView
            z?.clearInput()
        }
    }

    fun setFocusTypeListener(getFocusListener: FocusTypeListener) {
        focusTypeListener = getFocusListener
    }

    fun setLoginWayListener(loginWayChangeListener: LoginWayListener) {
        loginWayListener = loginWayChangeListener
    }

    fun setResumed(resumed: Boolean) {
        this.resumed = resumed
    }

    fun setPhoneVerifyCodeListener(phoneVerifyCodeListener: PhoneVerifyCodeListener) {
        this.phoneVerifyCodeListener = phoneVerifyCodeListener
    }

    /**
     * Mirrors isAgreementChecked: it writes the box only for origin 0 or 1 and does nothing
     * otherwise.
     */
    fun setAgreementChecked(isChecked: Boolean) {
        val pv = phoneVerifyCodeView
        if (pv != null) {
            val verifyCodeFrom = pv.mVerifyCodeFrom
            if (verifyCodeFrom != 0) {
                if (verifyCodeFrom == 1) {
                    val c3 = binding
                    if (c3 != null) {
                        val d1 = c3.cbAgreement
                        if (d1 != null) {
                            d1.isChecked = isChecked
                            return
                        }
                    }
                }
            } else {
                val c3 = binding
                if (c3 != null) {
                    val d1 = c3.cbAgreement
                    if (d1 != null) {
                        d1.isChecked = isChecked
                    }
                }
            }
        }
    }

    fun setRegionCode(regionCode: String?) {
        val c3 = binding
        if (c3 != null) {
            val v = c3.tvRegionCode
            v?.text = regionCode
        }
    }

    /**
     * A value of -1 skips the same-stage shortcut and always reapplies. Other values return early
     * when already current or when no view is attached. Stages 0 and 1 get the phone-login title,
     * 2 and 3 the code-entry title, and anything else a blank title.
     */
    fun switchVerifyCodeType(verifyCodeType: Int) {
        if (verifyCodeType != -1) {
            val pv = phoneVerifyCodeView ?: return
            if (pv.mVerifyCodeType == verifyCodeType) {
                return
            }
        }
        if (verifyCodeType != 0 && verifyCodeType != 1) {
            if (verifyCodeType != 2 && verifyCodeType != 3) {
                val c3 = binding
                if (c3 != null) {
                    val m = c3.tvTitle
                    m?.text = ""
                }
            } else {
                val c3 = binding
                if (c3 != null) {
                    val m = c3.tvTitle
                    m?.text = "输入验证码"
                }
            }
        } else {
            val c3 = binding
            if (c3 != null) {
                val m = c3.tvTitle
                m?.text = "手机号登录"
            }
        }
        // Read before the new stage is stored, so it compares old with new. Cells are cleared only
        // on entering 2 or 3 from a non-code stage, which keeps typed digits across the 2 to 3
        // step.
        if (!isCodeLoginType(phoneVerifyCodeView!!.mVerifyCodeType) && isCodeLoginType(verifyCodeType)) {
            val c3 = binding
            if (c3 != null) {
                val z = c3.verifyCodeView
                z?.clearInput()
            }
        }
        val pv1 = phoneVerifyCodeView
        if (pv1 != null) {
            pv1.mVerifyCodeType = verifyCodeType
        }
        val pv2 = phoneVerifyCodeView
        if (pv2 != null) {
            pv2.updateVisibility()
        }
        // Stages 2 and 3 fall to else and keep the countdown running, while every other handled
        // stage stops it. Stages 0 and 1 label the button for requesting a code, 4 labels it for
        // logging in, and -1, 0, 1 and 5 hide the keyboard.
        when (verifyCodeType) {
            -1 -> {
                resetCountdown()
                val v = phoneVerifyCodeView
                if (v != null) {
                    DeviceStateUtils.hideKeyboardForView(v.context, v)
                    return
                }
                return
            }
            0 -> {
                resetCountdown()
                val c3 = binding
                if (c3 != null) {
                    val l = c3.btnLogin
                    l?.setText("获取验证码")
                }
                val v = phoneVerifyCodeView
                if (v != null) {
                    DeviceStateUtils.hideKeyboardForView(v.context, v)
                    return
                }
                return
            }
            1 -> {
                resetCountdown()
                val c3 = binding
                if (c3 != null) {
                    val l = c3.btnLogin
                    l?.setText("获取验证码")
                }
                val v = phoneVerifyCodeView
                if (v != null) {
                    DeviceStateUtils.hideKeyboardForView(v.context, v)
                    return
                }
                return
            }
            4 -> {
                resetCountdown()
                val c3 = binding
                if (c3 != null) {
                    val l = c3.btnLogin
                    l?.setText("登录")
                    return
                }
                return
            }
            5 -> {
                resetCountdown()
                val v = phoneVerifyCodeView
                if (v != null) {
                    DeviceStateUtils.hideKeyboardForView(v.context, v)
                    return
                }
                return
            }
            else -> {
                return
            }
        }
    }

    fun stopLoginButtonLoading() {
        val c3 = binding
        if (c3 != null) {
            val l = c3.btnLogin
            l?.stopLoading()
        }
    }

    /**
     * The delayed companion hideKeyboard actually shows the keyboard for the current stage's
     * input; nothing is scheduled unless resumed.
     */
    fun scheduleHideKeyboard() {
        if (resumed) {
            val v = phoneVerifyCodeView
            if (v != null) {
                val b1 = this
                v.postDelayed({ hideKeyboard(b1) }, 150L)
            }
        }
    }

    /**
     * Removes every pending callback on the handler, which stops countdownTask. If getHandler was
     * never called, the field is null and only the counter is zeroed.
     */
    fun resetCountdown() {
        countdownSeconds = 0
        val h = handler
        h?.removeCallbacksAndMessages(null)
    }

    /**
     * Created lazily on the main looper, so countdown ticks update views on the UI thread.
     */
    fun getHandler(): Handler? {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler
    }

    /**
     * Reads the text field etVerifyCode, not the cell view. With no binding the result is the
     * string "null", since toString on a null reference gives that.
     */
    fun getVerifyCodeInput(): String {
        val c3 = binding
        var text: Editable? = null
        if (c3 != null && c3.etVerifyCode != null) {
            text = c3.etVerifyCode.text
        }
        return text.toString()
    }

    /**
     * Stage 0 reads the phone from the display label tvPhoneNumber, and every other stage reads
     * the editable field. A missing binding yields "null", as in getVerifyCodeInput.
     */
    fun getPhoneNum(): String {
        val pv = phoneVerifyCodeView
        var sequence: CharSequence? = null
        if (pv != null && pv.mVerifyCodeType == 0) {
            val c3 = binding
            if (c3 != null) {
                val q = c3.tvPhoneNumber
                if (q != null) {
                    sequence = q.text
                }
            }
            return sequence.toString()
        }
        val c3 = binding
        if (c3 != null) {
            val h = c3.etPhoneNumber
            if (h != null) {
                sequence = h.text
            }
        }
        return sequence.toString()
    }

    fun getAgreementCheckBox(): CheckBox? {
        val pv = phoneVerifyCodeView ?: return null
        val verifyCodeFrom = pv.mVerifyCodeFrom
        if (verifyCodeFrom != 0) {
            if (verifyCodeFrom != 1) {
                return null
            }
            val c3 = binding
            if (c3 != null) {
                return c3.cbAgreement
            }
            return null
        }
        val c3 = binding
        if (c3 != null) {
            return c3.cbAgreement
        }
        return null
    }

    /**
     * Turns on link clicking for both privacy texts on every call, even when it then returns null
     * for an origin other than 0 or 1.
     */
    fun getPrivacyTextView(): TextView? {
        if (phoneVerifyCodeView == null) {
            return null
        }
        val c3 = binding
        if (c3 != null) {
            val f = c3.tvPrivacy
            f?.movementMethod = LinkMovementMethod.getInstance()
        }
        val c31 = binding
        if (c31 != null) {
            val e1 = c31.tvPrivacyAlt
            e1?.movementMethod = LinkMovementMethod.getInstance()
        }
        val verifyCodeFrom = phoneVerifyCodeView!!.mVerifyCodeFrom
        if (verifyCodeFrom != 0) {
            if (verifyCodeFrom != 1) {
                return null
            }
            val c32 = binding
            if (c32 != null) {
                return c32.tvPrivacy
            }
            return null
        }
        val c32 = binding
        if (c32 != null) {
            return c32.tvPrivacy
        }
        return null
    }

    /**
     * Returns the region label's text, or "null" when the binding is missing.
     */
    fun getRegionCode(): String {
        val c3 = binding
        var text: CharSequence? = null
        if (c3 != null && c3.tvRegionCode != null) {
            text = c3.tvRegionCode.text
        }
        return text.toString()
    }

    fun resetLoginButton() {
        val c3 = binding
        if (c3 != null) {
            val l = c3.btnLogin
            l?.reset()
        }
    }

    /**
     * Receives 0 when the phone field gains focus and 1 when the code field does; focus loss is
     * not reported.
     */
    interface FocusTypeListener {
        fun onFocusTypeChanged(type: Int)
    }

    /**
     * Receives the new stage, 1 or 4, after the switch-login control toggles it.
     */
    interface LoginWayListener {
        fun onLoginWayChanged(way: Int)
    }

    interface PhoneVerifyCodeListener {
        fun onOtherLoginRequested()

        fun onSendCodeRequested(phoneNum: String?, regionCode: String?)

        /**
         * Called with the completed cell code, or in stage 4 with the text field's content.
         */
        fun onVerifyCodeSubmitted(phoneNum: String?, verifyCodeOrPwd: String?)
    }

    companion object {
        /**
         * Disabled buttons are ignored. In stage 4 the button submits the phone and the text
         * field; in every other stage it requests a code for the phone and region.
         */
        fun onLoginClick(b1: PhoneVerifyCodePresenter, view: View) {
            val pv = b1.phoneVerifyCodeView
            if (pv != null) {
                if (view.isEnabled) {
                    if (pv.mVerifyCodeType == 4) {
                        val e1 = b1.phoneVerifyCodeListener
                        if (e1 != null) {
                            e1.onVerifyCodeSubmitted(b1.getPhoneNum(), b1.getVerifyCodeInput())
                            return
                        }
                        return
                    }
                    val e1 = b1.phoneVerifyCodeListener
                    e1?.onSendCodeRequested(b1.getPhoneNum(), b1.getRegionCode())
                    return
                }
                return
            }
            return
        }

        /**
         * Only stage 3, reached when the countdown hits zero, lets the resend label send a
         * request; taps during the countdown do nothing.
         */
        fun onGetCodeClick(b1: PhoneVerifyCodePresenter, view: View) {
            val pv = b1.phoneVerifyCodeView
            if (pv != null) {
                if (pv.mVerifyCodeType == 3) {
                    val e1 = b1.phoneVerifyCodeListener
                    e1?.onSendCodeRequested(b1.getPhoneNum(), b1.getRegionCode())
                    return
                }
                return
            }
            return
        }

        /**
         * Toggles stage 1 to 4, and from any other stage goes to 1. The stage is switched before
         * the listener is told.
         */
        fun onSwitchLoginWayClick(b1: PhoneVerifyCodePresenter, view: View) {
            val pv = b1.phoneVerifyCodeView
            if (pv!!.mVerifyCodeType == 1) {
                b1.switchVerifyCodeType(4)
                val f = b1.loginWayListener
                if (f != null) {
                    f.onLoginWayChanged(4)
                    return
                }
                return
            }
            b1.switchVerifyCodeType(1)
            val f = b1.loginWayListener
            f?.onLoginWayChanged(1)
        }

        fun onAgreementClick(b1: PhoneVerifyCodePresenter, view: View) {
            val a1 = b1.context
            // Logger is initialized, then the terms-of-use link, passed through
            // UrlHelper.appendParams, is put under the extra key "url".
            val zk: (Intent) -> Unit = {
                Logger.ensureInit()
                it.putExtra("url", UrlHelper.appendParams(LicenceLinks.termsOfUseUrl))
            }
            // A second browser is not started when one is already in the task or on top.
            if (ContextUtils.isActivityInStack(a1, BrowserActivity::class.java) || ContextUtils.isActivityOnTop(a1, BrowserActivity::class.java)) {
                return
            }
            val intent = Intent(a1, BrowserActivity::class.java)
            zk.invoke(intent)
            // without an activity behind the context the browser needs a new task
            if (ActivityUtils.instance.findActivity(a1) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            a1.startActivity(intent, null)
        }

        fun onOtherLoginClick(b1: PhoneVerifyCodePresenter, view: View) {
            val e1 = b1.phoneVerifyCodeListener
            e1?.onOtherLoginRequested()
        }

        fun onPhoneFocusChange(b1: PhoneVerifyCodePresenter, view: View, z: Boolean) {
            val g: FocusTypeListener?
            if (z) {
                g = b1.focusTypeListener
                g?.onFocusTypeChanged(0)
            }
        }

        /**
         * Besides reporting focus gain, swaps the field's rounded stroke background on both gain
         * and loss.
         */
        fun onCodeFocusChange(b1: PhoneVerifyCodePresenter, tr: PhoneVerifyCodeNewViewBinding, view: View, z: Boolean) {
            if (z) {
                val listener = b1.focusTypeListener
                listener?.onFocusTypeChanged(1)
            }
            val g = tr.etVerifyCode
            val a1 = b1.context
            g.background = a1.getDrawable(if (z) R.drawable.bg_stroke_cm_radius_24 else R.drawable.bg_stroke_cl_radius_24)
        }

        fun onSecondaryClick(b1: PhoneVerifyCodePresenter, view: View) {
        }

        fun onTertiaryClick(b1: PhoneVerifyCodePresenter, view: View) {
        }

        /**
         * Runs after the 150 ms delay from scheduleHideKeyboard and rechecks resumed. Stage 1
         * shows the keyboard on the phone field, stages 2 and 3 on the code view's current cell
         * when one exists, and other stages get nothing.
         */
        fun hideKeyboard(b1: PhoneVerifyCodePresenter) {
            if (b1.resumed) {
                val pv = b1.phoneVerifyCodeView
                if (pv != null) {
                    if (pv.mVerifyCodeType == 1) {
                        val pv1 = b1.phoneVerifyCodeView
                        val h = pv1!!.binding.etPhoneNumber
                        val v2 = b1.phoneVerifyCodeView
                        DeviceStateUtils.showKeyboard(h, v2!!.context)
                        return
                    }
                    val pv2 = b1.phoneVerifyCodeView
                    if (pv2!!.mVerifyCodeType == 2 || b1.phoneVerifyCodeView!!.mVerifyCodeType == 3) {
                        val pv3 = b1.phoneVerifyCodeView
                        if (pv3!!.binding.verifyCodeView.currentView != null) {
                            val pv4 = b1.phoneVerifyCodeView
                            val currentView = pv4!!.binding.verifyCodeView.currentView!!
                            val v5 = b1.phoneVerifyCodeView
                            DeviceStateUtils.showKeyboard(currentView, v5!!.context)
                        }
                    }
                }
            }
        }
    }
}
