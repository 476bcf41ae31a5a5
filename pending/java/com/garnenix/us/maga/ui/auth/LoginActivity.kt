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
import com.garnenix.us.maga.AccountManager
import unnamed.ActivityTracker
import com.garnenix.us.maga.TAG
import com.garnenix.us.maga.api.auth.XCAuth
import com.garnenix.us.maga.ui.auth.model.LoginViewModel
import com.garnenix.us.maga.ui.member.EditProfileActivity
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AccountLoginLaunchCallback
import unnamed.ActivityLoginBinding
import unnamed.ActivityStackUtils
import unnamed.AuthResult
import unnamed.BaseActivity
import unnamed.EditProfileLaunchCallback
import unnamed.JsonUtil
import unnamed.LicenceLinks
import unnamed.LoadingDialog
import unnamed.LoginCapable
import unnamed.LoginLauncher
import unnamed.LoginListener
import unnamed.LoginPanelView
import unnamed.LoginStats
import unnamed.Logger
import unnamed.ResumeNotifier
import unnamed.SocialLoginInitializer
import unnamed.SocialLoginSupport
import unnamed.StyleConfig

class LoginActivity : BaseActivity(), LoginListener {

    var from: String? = "other"

    var hideFastLogin = false


    private val viewModel: LoginViewModel by viewModels()

    lateinit var binding: ActivityLoginBinding

    lateinit var progressDialog: LoadingDialog

    fun initViews() {

    }

    private fun bindClickListeners() {
        binding.loginByPhone.setOnClickListener { onPhoneLoginClick() }
        binding.loginByEmail.setOnClickListener { onEmailLoginClick() }
        binding.loginPanel.setEmailClickListener1(object : LoginPanelView.OnEmailClickListener {
            override fun onClick() {
                startUserAccountLogin(LoginType.Email)
            }
        })
        binding.loginPanel.setPhoneClickListener1(object : LoginPanelView.OnPhoneClickListener{
            override fun onClick() {
                startUserAccountLogin(LoginType.Phone)
            }
        })
        binding.fastLoginPanel.setPhoneClickListener1(object : LoginPanelView.OnPhoneClickListener{
            override fun onClick() {
                startUserAccountLogin(LoginType.Phone)
            }
        })
        binding.fastLoginPanel.setEmailClickListener1(object : LoginPanelView.OnEmailClickListener {
            override fun onClick() {
                startUserAccountLogin(LoginType.Email)
            }
        })
    }

    private fun onPhoneLoginClick() {
        onClick(binding.loginByPhone)
    }

    private fun onEmailLoginClick() {
        onClick(binding.loginByEmail)
    }

    private fun ignoreResult(it: StyleConfig) = Unit

    private fun onSocialLoginClick(platform: SocialPlatform) {
        // Platforms other than Google and Facebook map to LoginType.None.
        val loginType: LoginType = when (platform) {
            SocialPlatform.Google -> LoginType.Google
            SocialPlatform.Facebook -> LoginType.Facebook
            else -> LoginType.None
        }
        viewModel.socialLogin(this, loginType, platform, this)
    }

    private fun onBackButtonClick() {
        navigateBack()
    }

    private fun onRootClick() {
        navigateBack()
    }


    private fun playEnterAnimation() {
        val anim: Animation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_enter)
        anim.interpolator = DecelerateInterpolator()
        binding.loginContainer.startAnimation(anim)
    }

    override fun onLoginFailed(throwable: Throwable, loginType: LoginType) {
        dismissProgress(loginType)
        Logger.info(TAG, "failed : $throwable")
    }

    fun handleIntent(isFromCreate: Boolean = false) {
        intent ?: return
        // An absent or empty "from" extra becomes "other"; a non-empty one is kept as given, so
        // later from!! never sees null.
        from = intent.getStringExtra("from")?.also { from = it }.isNullOrEmpty().let { if (it) "other" else from }
        // An intent carrying bundle_open_for_close only closes this screen; it is used to dismiss
        // a login page already on the stack via onNewIntent.
        val openForClose: Boolean = intent.getBooleanExtra("bundle_open_for_close", false)
        if (openForClose) {
            closeActivity()
        } else {
            // Show stats are reported only from onCreate, so a re-delivered intent does not count
            // a second display.
            if (isFromCreate) {
                LoginStats.reportShow(from!!)
            }
        }
        hideFastLogin = intent.getBooleanExtra("bundle_hide_fast_login", false)
        viewModel.updateFrom(from!!)
    }

    override fun onLoginSuccess(auth: XCAuth, loginType: LoginType) {
        Logger.info(TAG, "success : ${JsonUtil.toJson(auth)} ")
        dismissProgress(loginType)
        // When the profile still needs editing, EditProfileActivity is started from the tracked
        // activity rather than from this one, because this screen finishes right below.
        if (AccountManager.needEditProfile()) {
            try {
                val loginedActivity: Activity? = ActivityTracker.findActivity(this)
                // If EditProfileActivity is already on that activity's stack, nothing new is
                // started, which avoids a duplicate edit page.
                if (loginedActivity != null &&
                    ActivityStackUtils.contains(loginedActivity, EditProfileActivity::class.java)) {
                    // the edit profile page is already the current page
                } else {
                    // Launching needs a LoginCapable host; with any other tracked activity the
                    // edit step is skipped and this screen still finishes.
                    if (loginedActivity is LoginCapable) {
                        val intent = Intent(this@LoginActivity, EditProfileActivity::class.java)
                        intent.putExtra("__intent_third_auth", loginType)
                        intent.putExtra("__login_is_new_user", auth.isNewUser)
                        LoginLauncher.launch(
                            loginedActivity,
                            intent,
                            AuthCallback()
                        ).subscribe(EditProfileLaunchCallback())
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.info("tryActionWithLogin", e)
            }
        } else {
            // RESULT_OK is set only when no profile editing is needed; the edit path finishes
            // without a result.
            setResult(Activity.RESULT_OK)
        }
        // finish runs on every success path, including when the launch above throws.
        finish()
    }

    fun dismissProgress(loginType: LoginType) {
        // Login callbacks may arrive off the main thread, so the dialog is hidden on Main.
        lifecycleScope.launch(Dispatchers.Main) {
            showProgress(false, loginType)
        }
    }

    fun startUserAccountLogin(loginType: LoginType){
        try {
            val loginedActivity: Activity? = ActivityTracker.findActivity(this)
            if(loginedActivity is LoginCapable) {
                val intent = Intent(this@LoginActivity, UserAccountLoginActivity::class.java)
                intent.putExtra("__intent_third_auth", loginType)
                intent.putExtra("from", from)
                // The account login screen is launched from the tracked LoginCapable activity;
                // when it reports is_finish_login, this screen closes too.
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
                                    this@LoginActivity.closeActivity()
                                }
                            }
                        }
                    })
                    .subscribe(AccountLoginLaunchCallback())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.info("tryActionWithLogin", e)
        }
    }

    override fun showProgress(isShow: Boolean, loginType: LoginType) {
        Logger.debug(TAG, "loading : $isShow ")
        // A finishing activity's window may already be going away, so the dialog is left untouched
        // then.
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
        // Only an OK result for request code 101 closes this screen; other results leave it
        // showing.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            closeActivity()
        }
    }

    fun setLogo(@DrawableRes logoImg: Int?, @StringRes logoHint: Int?) {
        logoImg?.let { binding.logo.setImageResource(it) }
        logoHint?.let { binding.logoHint.setText(it) }
    }

    /**
     * The exit slide animation is applied on every finish, including the one after a successful
     * login.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_bottom_out)
    }

    fun onClick(view: View) {
        with(binding) {
            val viewId: Int = view.id
            when (viewId) {
                R.id.login_by_email -> startUserAccountLogin(LoginType.Email)
                R.id.login_by_phone -> startUserAccountLogin(LoginType.Phone)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent runs before the binding is inflated; it must touch only the intent and view
        // model, never binding or progressDialog.
        handleIntent(true)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only messagepage and the two like sources change the hint text; the logo image is never
        // replaced here.
        if (from == "messagepage") {
            setLogo(null, R.string.login_text_for_message)
        } else if (from == "review_like" || from == "post_like") {
            setLogo(null, R.string.login_text_for_click_like)
        }
        //设置风格
        applyStyle { ignoreResult(it) }
        //设置入场动画
        playEnterAnimation()
        //发起登录初始化
        SocialLoginInitializer.initialize()

        LicenceLinks.bind(this, binding.licence)

        //初始化Login
        val platforms = mapOf(
            SocialPlatform.Google to binding.loginByGoogle,
            SocialPlatform.Facebook to binding.loginByFacebook,
        )
        // Buttons for platforms that SocialLoginSupport rejects get no listener and do nothing
        // when tapped.
        platforms.forEach { (platform, view) ->
            if (SocialLoginSupport.isSupported(this, platform)) {
                view.setOnClickListener { onSocialLoginClick(platform) }
            }
        }
        viewModel.setupLogin(true)
        binding.fastLoginPanel.setGoogleClickListener1(object : LoginPanelView.OnGoogleClickListener{
            override fun onClick() {
                val googleType = SocialPlatform.Google
                // The support check is repeated on each tap because the panels are wired
                // regardless of platform support.
                if (SocialLoginSupport.isSupported(this@LoginActivity, googleType)) {
                    viewModel.socialLogin(this@LoginActivity, LoginType.Google, googleType, this@LoginActivity)
                }
            }
        })
        binding.fastLoginPanel.setFaceBookClickListener1(object : LoginPanelView.OnFacebookClickListener {
            override fun onClick() {
                val facebookType : SocialPlatform = SocialPlatform.Facebook
                if (SocialLoginSupport.isSupported(this@LoginActivity, facebookType)) {
                    viewModel.
                    socialLogin(this@LoginActivity, LoginType.Facebook, facebookType, this@LoginActivity) }
            }
        })

        binding.loginPanel.setGoogleClickListener1(object : LoginPanelView.OnGoogleClickListener {
            override fun onClick() {
                val googleType = SocialPlatform.Google
                if (SocialLoginSupport.isSupported(this@LoginActivity, googleType)) {
                    viewModel. socialLogin(this@LoginActivity, LoginType.Google, googleType, this@LoginActivity)
                }
            }
        })
        binding.loginPanel.setFaceBookClickListener1(object : LoginPanelView.OnFacebookClickListener {
            override fun onClick() {
                val facebookType = SocialPlatform.Facebook
                if (SocialLoginSupport.isSupported(this@LoginActivity, facebookType)) {
                    viewModel.
                    socialLogin(this@LoginActivity, LoginType.Facebook, facebookType, this@LoginActivity)
                }
            }
        })

        binding.close.setOnClickListener { onBackButtonClick() }
        binding.root.setOnClickListener { onRootClick() }
        // The dialog is created after the listeners, so a callback reaching showProgress before
        // this point would find it uninitialised.
        progressDialog = LoadingDialog(this)
        // Touching outside does not dismiss the loading dialog, but the back key does.
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(true)
        initViews()
        bindClickListeners()
    }

    override fun onDestroy() {
        // The view model is released before the dialog is dismissed so no further login callback
        // reopens it.
        viewModel.release()
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes handleIntent read the new extras instead of the ones from creation.
        setIntent(intent)
        handleIntent()
    }

    override fun onResume() {
        super.onResume()
        ResumeNotifier.notifyResume()
    }

    /**
     * Callback for the edit profile launch; it reads the result data and discards it.
     */
    class AuthCallback : Function1<AuthResult, Unit> {
        override fun invoke(it: AuthResult) {
            it.data
        }
    }

    companion object
}
