/*
 * Binds a phone number to the user's account in one of two ways: a carrier one-key token, or an
 * SMS verification code. onCreate sets things up in a fixed order: intent extras, the code
 * presenter phoneHelper, the ViewModel observers, the agreement links and the one-key panel, and
 * then a last showLoginView call picks the visible panel. The code path runs from
 * PhoneVerifyCodePresenter callbacks into PhoneViewModel, whose verifyCodeResult and bindResult
 * LiveData drive onBindResponse and onBindResult. The one-key path gets a token from
 * PhoneAuthManager and hands it to bindPhoneFast, whose callbacks either report the error or
 * finish with RESULT_OK. The step held in binding.l.mVerifyCodeType (1 while entering the number,
 * 2 or 3 while entering a code) drives the header text and what back does.
 */
package com.garnenix.us.maga.ui.auth.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import cn.melbezo.frodo.social.sdk.LoginType
import cn.xiaochuankeji.zuiyouLite.ui.login.widget.LoginButtonNew
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.account.viewmode.PhoneViewModel
import com.garnenix.us.maga.ui.webview.BrowserActivity
import com.xunzhijishu.ciyuanmao.R
import org.json.JSONObject
import unnamed.AccountBindPhoneBinding
import unnamed.ActivityStackUtils
import unnamed.AnimationLoader
import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.CommonDialog
import unnamed.DebugLogUtil
import unnamed.DeviceStateUtils
import unnamed.CodeBindParams
import unnamed.Logger
import unnamed.OneKeyLoginManager
import unnamed.PhoneAuthManager
import unnamed.ProtocolDialog
import unnamed.ProtocolDialogListener
import unnamed.ThemeManager
import unnamed.ToastUtils
import unnamed.TokenCallback
import unnamed.UrlHelper
import unnamed.WindowInsetsInfo

/**
 * Both the system back button and binding.f go through handleBack, so every panel or step change
 * on back happens in one method.
 */
class AccountBindPhoneActivity : BaseActivity() {

    private lateinit var binding: AccountBindPhoneBinding

    /**
     * Obtained through viewModels, so the same PhoneViewModel survives configuration changes; its
     * LiveData is only read after observeViewModel runs in onCreate.
     */
    private val phoneViewModel by viewModels<PhoneViewModel>()

    /**
     * openFrom and newUser come from the launching intent and are passed unchanged to
     * bindPhoneNumber.
     */
    private var openFrom: String? = null
    private var newUser = false
    private var code: String? = null

    private var bindFromType: Int = 0
    /**
     * Defaults to true when the extra is absent; initPhoneView uses it to choose which of
     * binding.f and binding.m is visible.
     */
    private var needTopBackKey = false
    /**
     * Created in initPhoneView and never cleared. Most members reach it with ?., but the listener
     * inside createPhoneHelper uses !! because its callbacks come from user input after the
     * assignment.
     */
    private var phoneHelper: PhoneVerifyCodePresenter? = null
    /**
     * Tracks the panel currently shown; only the OneKey and Phone branches of showLoginView change
     * it, and handleBack compares it with initialLoginType.
     */
    private var loginType: LoginType = LoginType.None
    private var initialLoginType: LoginType = LoginType.None

    /**
     * Both link titles must appear verbatim in this text, because setupAgreementSpans finds the
     * span bounds with indexOf.
     */
    private val agreementText = "我已同意《用户协议》和《隐私协议》"
    private val agreementSpannableString = SpannableString(agreementText)
    /**
     * Created lazily in bindWithToken; onBindError's !! relies on that call having happened first.
     */
    private var errorHandler: LoginErrorHandler? = null
    /**
     * Read from the same key_new_user extra as newUser and passed to handleLoginError.
     */
    private var newUserFlag = false

    /**
     * Starts the spinner on binding.c before asking for a carrier token; onBindClick and
     * onSwitchToPhoneClick check isLoading on that button and ignore taps while the request runs.
     */
    private fun startOneKeyLogin() {
        binding.c.startLoading()
        PhoneAuthManager.getInstance(AppContext.get()).fetchLoginToken(object : TokenCallback {
            override fun onTokenFailed(e: Exception) {
                binding.c.stopLoading()
                ToastUtils.show("登录失败，试试验证码登录吧")
                showLoginView(LoginType.Phone)
            }

            override fun onTokenSuccess(token: String) {
                // An empty or null token is routed through onTokenFailed, so the user falls back to
                // the phone-code view with the same toast.
                if (token.isNullOrEmpty()) {
                    onTokenFailed(Exception("一键登录获取Token为空"))
                    return
                }
                bindWithToken(token, binding.c)
            }
        })
    }

    /**
     * Builds the presenter over the code input view binding.l and routes its callbacks: code
     * requests and code submissions go to PhoneViewModel with the loading overlay shown, while
     * other-login requests only show a toast.
     */
    private fun createPhoneHelper() {
        phoneHelper = PhoneVerifyCodePresenter(binding.l).apply {
            setPhoneVerifyCodeListener(object : PhoneVerifyCodePresenter.PhoneVerifyCodeListener {
                override fun onSendCodeRequested(phoneNum: String?, regionCode: String?) {
                    // If the agreement box is not ticked, the request waits behind a dialog. Its
                    // positive button ticks the box on the presenter and sends the same request;
                    // the negative button sends nothing.
                    if (!phoneHelper!!.isAgreementChecked()) {
                        DeviceStateUtils.hideKeyboard(this@AccountBindPhoneActivity)
                        CommonDialog.DialogBuilder(this@AccountBindPhoneActivity)
                            .setTitle("用户协议及服务条款")
                            .setMessage(
                                OneKeyLoginManager.buildAgreementText(
                                    "绑定即代表同意",
                                    AuthManager.isLoggedIn()
                                )
                            )
                            .setMessageSize(14f)
                            .setMovementMethod(LinkMovementMethod.getInstance())
                            .setNegativeButton("不同意") { }
                            .setPositiveButton("同意并绑定") {
                                phoneHelper?.setAgreementChecked(true)
                                showLoading(true)
                                phoneViewModel.getVerifyCode(
                                    phoneNum,
                                    regionCode,
                                    "certify"
                                )
                            }
                            .show()
                        return
                    }
                    showLoading(true)
                    // Both branches send the scene string "certify"; the reply arrives through
                    // verifyCodeResult in onBindResponse.
                    phoneViewModel.getVerifyCode(
                        phoneNum,
                        regionCode,
                        "certify"
                    )
                }

                override fun onVerifyCodeSubmitted(phoneNum: String?, verifyCodeOrPwd: String?) {
                    showLoading(true)
                    // The region code is read from the presenter at submit time, so a region
                    // picked through onActivityResult applies to the next submission. The outcome
                    // arrives through bindResult in onBindResult.
                    phoneViewModel.bindPhoneNumber(
                        this@AccountBindPhoneActivity,
                        phoneNum,
                        verifyCodeOrPwd,
                        phoneHelper!!.getRegionCode(),
                        openFrom,
                        newUser
                    ) {
                        // The trailing callback marks the cached member as bound with this number.
                        // loadMember is called once per field, and each update is skipped if it
                        // returns null.
                        MemberProfileManager.loadMember()?.isBindPhone = 1
                        MemberProfileManager.loadMember()?.phone = phoneNum
                    }
                }

                override fun onOtherLoginRequested() {
                    ToastUtils.show(getString(R.string.number_area_change_hint))
                }
            })
        }
    }

    private fun onSwitchToPhoneClick(v: View?) {
        // A running one-key request keeps the one-key panel, so the panel does not switch while
        // the token flow is in progress.
        if (binding.c.isLoading()) {
            return
        }
        showLoginView(LoginType.Phone)
    }

    /**
     * Ticking i first means any later tap on binding.c goes straight to startOneKeyLogin in
     * onBindClick.
     */
    private fun agreeAndBind() {
        binding.i.isChecked = true
        startOneKeyLogin()
    }

    /**
     * Three outcomes: with i ticked, the token flow starts at once; with i unticked but valid
     * carrier info, a consent dialog runs agreeAndBind on agree; otherwise the SMS panel is shown.
     */
    private fun onBindClick(v: View?) {
        if (binding.c.isLoading()) {
            Logger.i(TAG, "one key login")
            return
        }
        if (binding.i.isChecked) {
            startOneKeyLogin()
            return
        }
        val onekeyInfo = OneKeyLoginManager.getPhoneInfo()
        if (onekeyInfo != null && onekeyInfo.isValid()) {
            showProtocolDialog(
                OneKeyLoginManager.buildAgreementWithCarrier("我已同意", onekeyInfo, true),
                "同意并绑定"
            ) { agreeAndBind() }
        } else {
            showLoginView(LoginType.Phone)
        }
    }

    /**
     * Adapts a lambda to ProtocolDialogListener. Only the positive button runs it, after
     * dismissing the dialog; onCancel does nothing, and showProtocolDialog makes the dialog
     * non-cancelable anyway.
     */
    private class DialogListener(private val agree: () -> Unit) : ProtocolDialogListener {

        override fun onPositive(dialog: DialogInterface) {
            dialog.dismiss()
            agree()
        }

        override fun onNegative(dialog: DialogInterface) {
            dialog.dismiss()
        }

        override fun onCancel(dialog: DialogInterface) {
        }
    }

    private fun onAgreeChecked(buttonView: CompoundButton, isChecked: Boolean) {
    }

    private val userAgreementTitle = "《用户协议》"
    private val privacyAgreementTitle = "《隐私协议》"

    /**
     * Adds two clickable links to the shared agreementSpannableString and puts it on the
     * presenter's privacy text view, replacing the text initPhoneView set there. It does nothing
     * while phoneHelper is null, so it must run after initPhoneView. It also unticks the
     * presenter's agreement box.
     */
    private fun setupAgreementSpans() {
        val helper = phoneHelper ?: return

        run {
            // Example: the user agreement title starts at index 4 of the 17-character text and is
            // 6 characters long, so the span covers 4 until 10; the privacy title gives 11 until
            // 17.
            val start = agreementText.indexOf(userAgreementTitle)
            val end = start + userAgreementTitle.length
            agreementSpannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val url = UrlHelper.appendParams("https://help.example/detail/69ba64c2d840be0a42d3bf1d")
                    // Returns without opening anything when a BrowserActivity is already in the
                    // stack or on top, so repeated taps do not stack several browsers.
                    if (ActivityStackUtils.isInStack(this@AccountBindPhoneActivity, BrowserActivity::class.java) || ActivityStackUtils.isOnTop(this@AccountBindPhoneActivity, BrowserActivity::class.java)) {
                        return
                    }
                    val intent = Intent(this@AccountBindPhoneActivity, BrowserActivity::class.java)
                    intent.putExtra("url", url)
                    // A negative request code means this launch sends no result back to
                    // onActivityResult.
                    startActivityForResult(intent, -1)
                }

                // Keeps the default link styling from super, then recolors the link to CL and
                // removes the underline and shadow.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.CL)
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        run {
            val start = agreementText.indexOf(privacyAgreementTitle)
            val end = start + privacyAgreementTitle.length
            agreementSpannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val url = UrlHelper.appendParams("https://help.example/detail/69ba71d885cf61f3099150bb")
                    if (ActivityStackUtils.isInStack(this@AccountBindPhoneActivity, BrowserActivity::class.java) || ActivityStackUtils.isOnTop(this@AccountBindPhoneActivity, BrowserActivity::class.java)) {
                        return
                    }
                    val intent = Intent(this@AccountBindPhoneActivity, BrowserActivity::class.java)
                    intent.putExtra("url", url)
                    startActivityForResult(intent, -1)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = resources.getColor(R.color.CL)
                    ds.clearShadowLayer()
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // LinkMovementMethod is what lets taps on the ClickableSpans reach onClick.
        helper.getPrivacyTextView()?.apply {
            text = agreementSpannableString
            movementMethod = LinkMovementMethod.getInstance()
        }

        if (helper.isAgreementChecked()) {
            helper.setAgreementChecked(false)
        }
        helper.getAgreementCheckBox()?.setOnCheckedChangeListener { buttonView, isChecked -> }
    }

    /**
     * Handles the reply to a code request and always hides the overlay. A non-null result moves
     * the presenter to step 2, refreshes the header to show the number and starts the countdown
     * from the returned params; a null result leaves the user on step 1.
     */
    private fun onBindResponse(resultEither: CodeBindParams?) {
        showLoading(false)
        if (resultEither != null) {
            phoneHelper?.switchVerifyCodeType(2)
            updateVerifyHeader()
            phoneHelper?.startCountdown(resultEither)
        }
    }

    private fun onBindResult(success: Boolean?) {
        showLoading(false)
        // Only an explicit true closes the screen; false or null just hide the overlay so the user
        // can try again.
        if (success == true) {
            goToMain()
        }
    }

    private fun onIgnoreClick(v: View?) {
    }

    private fun onBackClick(v: View?) {
        handleBack()
    }

    private fun onInsetsChanged(info: WindowInsetsInfo) {
    }

    private fun onBindError(btn: LoginButtonNew?, error: Throwable) {
        // The bind callback can arrive after the screen is destroyed; in that case nothing is
        // touched.
        if (AnimationLoader.isDestroyed(this@AccountBindPhoneActivity)) {
            return
        }
        btn?.stopLoading()
        errorHandler!!.handleLoginError(
            this@AccountBindPhoneActivity,
            error,
            newUserFlag,
            false,
            false,
            "",
            "",
            ""
        ) {}
    }

    /**
     * Takes the number from binding.d, which initViews filled from the carrier info. Unlike
     * goToMain, this returns RESULT_OK to the caller.
     */
    private fun onOneKeyBindSuccess(btn: LoginButtonNew?) {
        if (AnimationLoader.isDestroyed(this@AccountBindPhoneActivity)) {
            return
        }
        btn?.stopLoading()
        MemberProfileManager.loadMember()?.isBindPhone = 1
        MemberProfileManager.loadMember()?.phone = binding.d.text.toString()
        finishWithResult()
    }

    private fun showLoading(flag: Boolean) {
        if (flag) {
            binding.g.show()
        } else {
            binding.g.hide()
        }
    }

    /**
     * Switches between the one-key panel j and the code panel l, and each switch resets consent.
     * OneKey unticks i. Phone unticks the presenter's box and returns it to step 1. Any other type
     * is only logged, and loginType keeps its old value.
     */
    fun showLoginView(type: LoginType) {
        when (type) {
            LoginType.OneKey -> {
                binding.c.setText("本机号码一键绑定")
                binding.k.setTitleText("一键绑定")
                binding.k.setHintText("绑定手机号可体验全部功能")
                binding.i.isChecked = false
                loginType = type
                binding.j.visibility = View.VISIBLE
                binding.l.visibility = View.GONE
            }
            LoginType.Phone -> {
                phoneHelper?.switchVerifyCodeType(1)
                phoneHelper?.setAgreementChecked(false)
                loginType = type
                binding.j.visibility = View.GONE
                binding.l.visibility = View.VISIBLE
            }
            else -> {
                Logger.i(TAG, "showLoginView not support type = $type")
            }
        }
    }

    private fun showProtocolDialog(
        protocolSpan: CharSequence,
        positiveBtnText: String,
        agree: () -> Unit
    ) {
        // The dialog cannot be dismissed with back or an outside touch, so the user must pick a
        // button. The message view gets LinkMovementMethod so links inside protocolSpan respond to
        // taps.
        val dialog = ProtocolDialog(this)
        dialog.setCancelable(false)
        dialog.setButtons("", "不同意", positiveBtnText, DialogListener(agree))
        val tvMessage = dialog.getContentView()
        tvMessage.textSize = 14f
        tvMessage.movementMethod = LinkMovementMethod.getInstance()
        tvMessage.text = protocolSpan
        dialog.show()
    }

    /**
     * Derives the header from the presenter's step. For example, after onBindResponse moves to
     * step 2, the hint changes to account verification and the expand line shows the number typed
     * in binding.l. Back at step 1 the expand line is hidden again. Any other step gets an empty
     * hint.
     */
    private fun updateVerifyHeader() {
        val stepType = binding.l.mVerifyCodeType
        binding.k.setTitleText("绑定手机号")
        when (stepType) {
            1 -> binding.k.setHintText("绑定手机号可体验全部功能")
            2, 3 -> binding.k.setHintText("账号验证")
            else -> binding.k.setHintText("")
        }
        if (stepType == 2 || stepType == 3) {
            binding.k.setHintExpandVisibility(View.VISIBLE)
            binding.k.setHintExpandText(binding.k.getCurrentPhone(binding.l.phoneNumber))
        } else {
            binding.k.setHintExpandVisibility(View.GONE)
        }
    }

    /**
     * The first branch returns to the one-key panel only when one-key is available and the screen
     * started there; isOneKeyAvailable returns false, so that branch is skipped. After that, step
     * 1 closes the screen, and steps 2 or 3 go back to entering the number with the header
     * refreshed.
     */
    fun handleBack() {
        if (isOneKeyAvailable() && initialLoginType == LoginType.OneKey && loginType != LoginType.OneKey) {
            showLoginView(LoginType.OneKey)
            return
        }
        val stepType = binding.l.mVerifyCodeType
        if (stepType == 1) {
            finish()
        } else if (stepType == 2 || stepType == 3) {
            phoneHelper?.switchVerifyCodeType(1)
            updateVerifyHeader()
        }
    }

    fun goToMain() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish()
    }

    fun finishWithResult() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    fun readIntentExtras() {
        if (intent != null) {
            openFrom = intent.getStringExtra("key_open_from")
            newUser = intent.getBooleanExtra("key_new_user", false)
            code = intent.getStringExtra("key_code")
            newUserFlag = intent.getBooleanExtra("key_new_user", false)
            bindFromType = intent.getIntExtra("key_bind_from_type", 0)
            // Missing extras fall back to null, false, 0 and true respectively.
            needTopBackKey = intent.getBooleanExtra("key_need_top_back_key", true)
        }
    }

    /**
     * Chooses the panel from the carrier phone info. Valid info fills binding.d with the number
     * and binding.h with the carrier agreement text; otherwise the error message is logged and the
     * code panel is shown. onCreate calls showLoginView again afterwards and can replace this
     * choice.
     */
    fun initViews() {
        binding.e.setOnClickListener { onSwitchToPhoneClick(it) }
        binding.c.setOnClickListener { onBindClick(it) }

        val onekeyInfo = OneKeyLoginManager.getPhoneInfo()
        if (onekeyInfo != null && onekeyInfo.isValid()) {
            showLoginView(LoginType.OneKey)
            binding.c.reset()
            binding.d.text = onekeyInfo.phoneNumber
            binding.h.movementMethod = LinkMovementMethod.getInstance()
            binding.h.text = OneKeyLoginManager.buildAgreementWithCarrier("我已同意", onekeyInfo, true)
        } else {
            DebugLogUtil.i(ResourceUtils.logTag(this), "OnekeyManager.sErrorInfo = ${OneKeyLoginManager.resultMessage}")
            showLoginView(LoginType.Phone)
        }

        setupAgreementSpans()
        // Unticks i before the listener is attached below, so this reset never reaches
        // onAgreeChecked.
        if (binding.i.isChecked) {
            binding.i.isChecked = false
        }

        binding.i.setOnCheckedChangeListener { buttonView, isChecked -> onAgreeChecked(buttonView, isChecked) }

        binding.k.setTitleText("一键绑定")
        binding.k.setHintText("绑定手机号可体验全部功能")

        binding.l.binding.editPhoneNumLayout.setBackgroundResource(R.drawable.bg_stroke_cm_radius_24)
        binding.b.setImageDrawable(ThemeManager.getInstance().getDrawable(R.drawable.account_bg_set_password_new))
        binding.l.binding.verifyCodeView.setEditTextBg(R.drawable.bg_verify_code_edit_old)
        binding.l.binding.verifyCodeView.setEditTextBgHasContent(R.drawable.bg_verify_code_edit_has_content_old)
        binding.l.binding.verifyCodeView.clearInput()
    }

    /**
     * Both observers are tied to this activity's lifecycle, so results that arrive while the
     * screen is stopped are delivered when it becomes active again.
     */
    fun observeViewModel() {
        phoneViewModel.verifyCodeResult.observe(this) { resultEither -> onBindResponse(resultEither) }
        phoneViewModel.bindResult.observe(this) { success -> onBindResult(success) }
    }

    /**
     * Must run before setupAgreementSpans and initViews, because both use phoneHelper. It starts
     * the presenter at step 1 with its countdown reset.
     */
    fun initPhoneView() {
        createPhoneHelper()
        phoneHelper?.switchVerifyCodeType(1)
        updateVerifyHeader()
        phoneHelper?.resetCountdown()

        phoneHelper?.getPrivacyTextView()?.text = OneKeyLoginManager.buildAgreementText("绑定即代表同意", false)

        // Example: with the default needTopBackKey of true, back button f is shown and m is
        // hidden. With false, m is shown, and f is hidden only when the carrier info is invalid
        // too.
        binding.f.visibility = if (!OneKeyLoginManager.isPhoneInfoValid() && !needTopBackKey) View.GONE else View.VISIBLE
        binding.m.visibility = if (needTopBackKey) View.GONE else View.VISIBLE
        binding.f.setOnClickListener { onBackClick(it) }
        binding.m.setOnClickListener { onIgnoreClick(it) }

        binding.l.binding.btnLogin.setEnabledStyle(R.color.CT_5, R.drawable.bg_solid_cm_radius_24)
        binding.l.binding.btnLogin.setDisabledStyle(R.color.CT_2, R.drawable.bg_solid_cl1_radius_24)
        binding.l.binding.manualSecondaryView.visibility = View.GONE
        binding.l.binding.btnLogin.applyStyle()
    }

    override fun isImmersiveEnabled(): Boolean {
        return false
    }

    /**
     * Returns false, which makes initialLoginType Phone in onCreate and skips the first branch of
     * handleBack.
     */
    fun isOneKeyAvailable(): Boolean {
        return false
    }

    /**
     * Sends the token as access_token in a JSON object. bindPhoneFast gets two callbacks: the
     * error lambda calls onBindError and the other calls onOneKeyBindSuccess, both with the same
     * button.
     */
    fun bindWithToken(token: String, onekeyBtn: LoginButtonNew?) {
        if (errorHandler == null) {
            errorHandler = LoginErrorHandler()
        }
        onekeyBtn?.startLoading()
        val params = JSONObject()
        params.put("access_token", token)
        phoneViewModel.bindPhoneFast(params,
            { error -> onBindError(onekeyBtn, error) },
            { onOneKeyBindSuccess(onekeyBtn) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 0x65 with RESULT_OK and data are used; a missing or empty
        // RegionCode extra leaves the presenter's region unchanged.
        if (resultCode == RESULT_OK && data != null && requestCode == 0x65) {
            val regionCode = data.getStringExtra("RegionCode")
            if (!regionCode.isNullOrEmpty()) {
                phoneHelper?.setRegionCode(regionCode)
            }
        }
    }

    override fun onBackPressed() {
        // On step 2 or 3, back returns to step 1 instead of closing the screen.
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AccountBindPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setInsetsListener { info -> onInsetsChanged(info) }
        readIntentExtras()
        initPhoneView()
        observeViewModel()
        setupAgreementSpans()
        initViews()
        // This last call picks the visible panel; since isOneKeyAvailable is false, onCreate ends
        // on the code panel at step 1.
        initialLoginType = if (isOneKeyAvailable()) LoginType.OneKey else LoginType.Phone
        showLoginView(initialLoginType)
    }

    override fun onDestroy() {
        // Resets the presenter's countdown before the activity is torn down.
        phoneHelper?.resetCountdown()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Tells the presenter when the screen leaves the foreground; onResume sets it back.
        phoneHelper?.setResumed(false)
    }

    override fun onResume() {
        super.onResume()
        phoneHelper?.setResumed(true)
        // Refreshes the header on every resume, including the return from BrowserActivity.
        updateVerifyHeader()
    }

    companion object {
        private const val TAG = "AccountBindPhoneActivity"
    }
}
