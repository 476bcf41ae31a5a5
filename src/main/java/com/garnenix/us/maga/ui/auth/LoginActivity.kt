/*
 * Shows a login sheet that slides up from the bottom, offering phone, email, Google and Facebook
 * sign-in, and closes itself once a login finishes. onCreate first reads the launch intent (source
 * tag, close request, fast-login flag), then inflates the layout, sets up the social auth handlers
 * and wires the buttons. Social taps call LoginViewModel.socialLogin and pass this activity as the
 * AuthAction that receives onSuccess, onError and setLoading. Phone and email taps start
 * UserAccountLoginActivity from the tracked foreground activity. progressDialog is created in
 * onCreate, and setLoading and onDestroy both depend on it existing.
 */
package com.garnenix.us.maga.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.sdk.LoginType
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import unnamed.ActivityTracker
import com.garnenix.us.maga.TAG
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.ui.auth.model.LoginViewModel
import com.garnenix.us.maga.ui.member.EditProfileActivity
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityLoginBinding
import unnamed.ActivityStackUtils
import unnamed.AuthResult
import unnamed.AuthAction
import unnamed.BaseActivity
import unnamed.JsonUtil
import unnamed.LicenceLinks
import unnamed.LoadingDialog
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.Logger
import unnamed.OneKeyLoginManager
import unnamed.ShareEventDispatcher
import unnamed.WindowInsetsInfo

class LoginActivity : BaseActivity(), AuthAction {

    /**
     * Source tag taken from the "from" extra, falling back to "other" when the extra is missing or
     * empty. It is sent to analytics, to the view model and to UserAccountLoginActivity.
     */
    var from: String? = "other"

    var hideFastLogin = false


    private val viewModel: LoginViewModel by viewModels()

    lateinit var binding: ActivityLoginBinding

    /**
     * Declared lateinit and assigned in onCreate, so calling setLoading or onDestroy before that
     * point would throw UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: LoadingDialog

    fun initViews() {

    }

    /**
     * Both login panels share one mode handler, so the same mode string leads to the same action
     * whichever panel sent it. This runs last in onCreate, after binding has been assigned.
     */
    private fun bindClickListeners() {
        binding.loginByPhone.setOnClickListener { onPhoneLoginClick() }
        binding.loginByEmail.setOnClickListener { onEmailLoginClick() }
        binding.loginPanel.onLoginModeClick = { mode -> onPanelModeClick(mode) }
        binding.fastLoginPanel.onLoginModeClick = { mode -> onPanelModeClick(mode) }
    }

    /**
     * A button of either login panel: phone and email open account login; Google and Facebook
     * sign in only where the platform is supported (checked again on each tap).
     */
    private fun onPanelModeClick(mode: String) {
        // A mode string not listed here falls through and does nothing.
        when (mode) {
            "email" -> startUserAccountLogin(LoginType.Email)
            "phone" -> startUserAccountLogin(LoginType.Phone)
            "google" -> if (ShareEventDispatcher.isAuthAvailable(this, SocialPlatform.Google)) {
                viewModel.socialLogin(this, LoginType.Google, SocialPlatform.Google, this)
            }
            "facebook" -> if (ShareEventDispatcher.isAuthAvailable(this, SocialPlatform.Facebook)) {
                viewModel.socialLogin(this, LoginType.Facebook, SocialPlatform.Facebook, this)
            }
        }
    }

    private fun onPhoneLoginClick() {
        // Goes through onClick, which maps the view id to a LoginType.
        onClick(binding.loginByPhone)
    }

    private fun onEmailLoginClick() {
        onClick(binding.loginByEmail)
    }

    private fun ignoreResult(it: WindowInsetsInfo) = Unit

    /**
     * Any platform other than Google or Facebook maps to LoginType.None. In onCreate this handler
     * is attached only to the Google and Facebook buttons.
     */
    private fun onSocialLoginClick(platform: SocialPlatform) {
        val loginType: LoginType = when (platform) {
            SocialPlatform.Google -> LoginType.Google
            SocialPlatform.Facebook -> LoginType.Facebook
            else -> LoginType.None
        }
        viewModel.socialLogin(this, loginType, platform, this)
    }

    private fun onBackButtonClick() {
        onBackPressed()
    }

    private fun onRootClick() {
        onBackPressed()
    }


    private fun playEnterAnimation() {
        val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_enter)
        anim.interpolator = DecelerateInterpolator()
        binding.loginContainer.startAnimation(anim)
    }

    /**
     * Hides the progress dialog for the failed login type. The error is logged and nothing is
     * shown to the user.
     */
    override fun onError(throwable: Throwable, loginType: LoginType) {
        dismissProgress(loginType)
        Logger.info(TAG, "failed : $throwable")
    }

    fun handleIntent(isFromCreate: Boolean = false) {
        intent ?: return
        // Examples: an extra of "home" gives "home", while a null or "" extra gives "other". The
        // also block can assign "", but the let step replaces it with "other", so from is never
        // null after this line.
        from = intent.getStringExtra("from")?.also { from = it }.isNullOrEmpty().let { if (it) "other" else from }
        // When bundle_open_for_close is set the screen finishes, but the method does not return,
        // so hideFastLogin and viewModel.from are still updated afterwards.
        val openForClose: Boolean = intent.getBooleanExtra("bundle_open_for_close", false)
        if (openForClose) {
            finish()
        } else {
            // The view event is reported only from onCreate, not when onNewIntent delivers the
            // intent again.
            if (isFromCreate) {
                AppCommonReport.reportEvent("view", "login", from!!, null)
            }
        }
        hideFastLogin = intent.getBooleanExtra("bundle_hide_fast_login", false)
        viewModel.from = from!!
    }

    override fun onSuccess(auth: XCAuth, loginType: LoginType) {
        Logger.info(TAG, "success : $loginType ")
        dismissProgress(loginType)
        // If the gender is unknown, the user is sent to EditProfileActivity unless that page is
        // already on the tracked activity's stack, and no RESULT_OK is set. Otherwise the result
        // is RESULT_OK. The screen finishes in both cases.
        if (MemberProfileManager.hasUnknownGender) {
            try {
                val loginedActivity: Activity? = ActivityTracker.findActivity(this)
                if (loginedActivity != null &&
                    ActivityStackUtils.contains(loginedActivity, EditProfileActivity::class.java)) {
                    // the edit profile page is already the current page
                } else {
                    // Only a LoginCapable activity can host the launch. For any other activity
                    // nothing opens and this screen still finishes.
                    if (loginedActivity is LoginCapable) {
                        val intent = Intent(this@LoginActivity, EditProfileActivity::class.java)
                        intent.putExtra("__intent_third_auth", loginType)
                        intent.putExtra("__login_is_new_user", auth.isNewUser)
                        LoginLauncher.launch(
                            loginedActivity,
                            intent,
                            AuthCallback()
                        ).subscribe(LoginFailureHandler())
                    }
                }
            } catch (e: Throwable) {
                // If the lookup or the launch fails, the error is logged and the finish() below
                // still runs.
                e.printStackTrace()
                Logger.info("tryActionWithLogin", e)
            }
        } else {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    fun dismissProgress(loginType: LoginType) {
        // Posts to the main dispatcher so the dialog is changed on the UI thread, whatever thread
        // reported the result.
        lifecycleScope.launch(Dispatchers.Main) {
            setLoading(false, loginType)
        }
    }

    fun startUserAccountLogin(loginType: LoginType){
        try {
            // The account login is started from the tracked activity rather than from this one.
            // The callback closes this sheet only when the returned intent has is_finish_login set
            // to true. A null result intent or a false flag leaves the sheet open.
            val loginedActivity: Activity? = ActivityTracker.findActivity(this)
            if(loginedActivity is LoginCapable) {
                val intent = Intent(this@LoginActivity, UserAccountLoginActivity::class.java)
                intent.putExtra("__intent_third_auth", loginType)
                intent.putExtra("from", from)
                LoginLauncher.launch(
                    loginedActivity,
                    intent,
                    object : Function1<AuthResult, Unit> {
                        override fun invoke(result: AuthResult) {
                            val retIntent: Intent? = result.data
                            retIntent?.let {
                                val isFinishLogin: Boolean =
                                    it.getBooleanExtra("is_finish_login", false)
                                if (isFinishLogin) {
                                    this@LoginActivity.finish()
                                }
                            }
                        }
                    })
                    .subscribe(LoginFailureHandler())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.info("tryActionWithLogin", e)
        }
    }

    override fun setLoading(isShow: Boolean, loginType: LoginType) {
        Logger.debug(TAG, "loading : $isShow ")
        // Skips the dialog while the activity is finishing, so it is not shown on a window that is
        // closing.
        if (isFinishing) {
            return
        }
        if (isShow) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 together with RESULT_OK closes the sheet. Any other code or result
        // is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            finish()
        }
    }

    /**
     * A null argument leaves the current image or hint unchanged.
     */
    fun setLogo(@DrawableRes logoImg: Int?, @StringRes logoHint: Int?) {
        logoImg?.let { binding.logo.setImageResource(it) }
        logoHint?.let { binding.logoHint.setText(it) }
    }

    override fun finish() {
        super.finish()
        // Every finish, including the one from handleIntent, slides the sheet down. The screen
        // underneath gets no animation.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_bottom_out)
    }

    fun onClick(view: View) {
        with(binding) {
            val viewId: Int = view.id
            // Ids other than the email and phone buttons are ignored.
            when (viewId) {
                R.id.login_by_email -> startUserAccountLogin(LoginType.Email)
                R.id.login_by_phone -> startUserAccountLogin(LoginType.Phone)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(true)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only "messagepage", "review_like" and "post_like" change the hint text. Any other source
        // keeps the layout's default.
        if (from == "messagepage") {
            setLogo(null, R.string.login_text_for_message)
        } else if (from == "review_like" || from == "post_like") {
            setLogo(null, R.string.login_text_for_click_like)
        }
        //设置风格
        setLightTopInsetsListener { ignoreResult(it) }
        //设置入场动画
        playEnterAnimation()
        //发起登录初始化
        ShareEventDispatcher.initAuthHandlers(application)

        LicenceLinks.applyLicenceLinks(this, binding.licence)

        //初始化Login
        val platforms = mapOf(
            SocialPlatform.Google to binding.loginByGoogle,
            SocialPlatform.Facebook to binding.loginByFacebook,
        )
        // Buttons for platforms that ShareEventDispatcher rejects get no listener and do nothing
        // when tapped.
        platforms.forEach { (platform, view) ->
            if (ShareEventDispatcher.isAuthAvailable(this, platform)) {
                view.setOnClickListener { onSocialLoginClick(platform) }
            }
        }
        viewModel.filterErrorMsg = true
        binding.close.setOnClickListener { onBackButtonClick() }
        // A tap on the root, outside the sheet content, closes the screen the same way as the back
        // key.
        binding.root.setOnClickListener { onRootClick() }
        // Created even when handleIntent has already called finish(), so onDestroy can still read
        // progressDialog.isShowing.
        progressDialog = LoadingDialog(this)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(true)
        initViews()
        bindClickListeners()
    }

    override fun onDestroy() {
        // Pending view-model requests are cancelled and the dialog is dismissed before the window
        // is destroyed.
        viewModel.cancelRequests()
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent must be stored before handleIntent reads it. isFromCreate defaults to
        // false, so a redelivered intent reports no view event.
        setIntent(intent)
        handleIntent()
    }

    override fun onResume() {
        super.onResume()
        OneKeyLoginManager.prefetchIfNeeded()
    }

    class AuthCallback : Function1<AuthResult, Unit> {
        override fun invoke(it: AuthResult) {
            it.data
        }
    }

    companion object
}
