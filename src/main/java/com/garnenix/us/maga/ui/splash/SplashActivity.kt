/*
 * Runs the launch screen: it waits for privacy consent, starts app-wide components, routes share
 * and push launches, and then either shows a timed splash image or forwards to MainActivity. After
 * onCreate, initApp runs either at once or from the privacy dialog's agree callback. It loads the
 * splash config, handles any share intent, checks the launch flags, and only then decides on the
 * ad. A share, push or brought-to-front launch calls finish early, which sets isFinished so that
 * checkAdStatus shows nothing. On the ad path, a main-looper handler ticks once a second until
 * dealEvent forwards the user, and skip or an image click cuts the wait short. Each finish() call
 * reports the exitReason that the path set beforehand.
 */
package com.garnenix.us.maga.ui.splash

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.startup.AppInitializer
import com.bumptech.glide.Glide
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.App
import com.garnenix.us.maga.GlobalTask
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.auth.AuthInitializer
import com.garnenix.us.maga.ui.share.publish.ShareDispatchModel
import com.garnenix.us.maga.ui.share.publish.ShareIntentData
import com.xunzhijishu.ciyuanmao.R
import unnamed.ActivityStackUtils
import unnamed.AppContext
import unnamed.AppLaunchSource
import unnamed.BaseActivity
import unnamed.Logger
import unnamed.MimeTypes
import unnamed.PrivacyDialog
import unnamed.MagaDialogListener
import unnamed.PushIntentFactory
import unnamed.PushManager
import unnamed.ScreenAd
import unnamed.ScreenAdHolder
import unnamed.SplashBinding
import unnamed.SplashExitReporter
import unnamed.RemoteSplashInfo
import unnamed.SplashManager
import unnamed.SplashStats
import unnamed.TextHelper
import unnamed.ToastUtils
import java.io.File

class SplashActivity : BaseActivity(), ScreenAd {
    private val viewModel: ShareDispatchModel by viewModels()

    private lateinit var binding: SplashBinding
    /**
     * A fresh default instance, so checkAdAndShow can tell "no config loaded" by comparing against
     * another default instance.
     */
    private var adConfig: RemoteSplashInfo = RemoteSplashInfo()
    /**
     * Created lazily by startCountdown and set back to null in onDestroy, so ticks cannot reach a
     * destroyed screen.
     */
    var countdownHandler: Handler? = null
    var isFromPush = false
    var countdownFinished = false
    /**
     * Seeded from SplashManager.retryCount in loadSplashConfig and decremented once per tick.
     */
    var countdownSeconds = 0
    /**
     * Set by the overridden finish() and read by checkAdStatus, so an early exit suppresses the
     * ad.
     */
    var isFinished = false
    private var isResumed = false

    private var isAdPending = false

    /**
     * Stays 1 unless a path changes it: 2 for push or brought-to-front exits, 4 once the ad is
     * shown, 5 for shares. finish() reports whatever value it holds at that moment.
     */
    private var exitReason = 1
    private var fromPage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("AAAAAA", savedInstanceState.toString())
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Nothing else is initialized until consent exists; a refusal in the dialog finishes
        // without calling initApp.
        if (App.isPrivacyAgreed) {
            initApp()
        } else {
            showPrivacyDialog()
        }
    }

    /**
     * 初始化app
     */
    private fun initApp() {
        val initializer = AppInitializer.getInstance(AppContext.get())
        initializer.initializeComponent(AuthInitializer::class.java)

        App.initialize(AppContext.get())

        // initLaunch must run before checkAdStatus, because share and push handling may already
        // have finished the activity, and that is what the isFinished guard detects.
        initLaunch()
        checkAdStatus()
        runGlobalTask()
    }

    /**
     * 在投放时间内且配置有效时展示开屏图并倒计时，否则直接处理跳转
     */
    private fun checkAdAndShow() {
        // Equal to a default instance means nothing usable was loaded, so the ad is skipped even
        // if the time bounds would match.
        val isDefaultConfig = adConfig.isSameAs(RemoteSplashInfo())
        // Both bounds are strict and are compared with startTime in seconds. For example, with
        // start 100 and end 200, a launch at 150 shows the ad, while a launch at exactly 100 or
        // 200 goes straight to skipToMain.
        if (adConfig.startTime < startTime && adConfig.endTime > startTime && !isDefaultConfig) {
            exitReason = 4
            showSplashImage()
            startCountdown()
        } else {
            skipToMain()
        }
    }

    private fun initLaunch() {
        // Runs first so that adConfig and countdownSeconds are set before anything can finish or
        // start the countdown.
        loadSplashConfig()

        handleShareIntent()

        checkLaunchIntent()
    }

    private fun checkLaunchIntent() {
        // 从Intent获取flags
        val flags = intent.flags

        var launchFromPush = false
        // Below Android S, a push launch closes the splash at once and returns before the
        // brought-to-front check. From S onward, push data is only handled here, and
        // launchFromPush exempts that launch from the check below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // 从推送启动时，不启动MainActivity
            isFromPush = PushManager.getInstance().isFromPush(intent)
            Logger.debug(
                ResourceUtils.getClassSimpleName(this),
                "Push.getInstance().intentFilter(intent) is from push :$isFromPush"
            )
            if (isFromPush) {
                exitReason = 2
                AppLaunchSource.record("push")
                finish()
                return
            }
        } else {
            // 处理推送数据
            launchFromPush = PushIntentFactory.handlePushData(intent)
            // 判断是否由推送启动
            isFromPush = PushIntentFactory.handlePushIntent(intent)
        }

        // 任务被带回前台且不是推送启动时，直接关闭启动页
        if ((flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 && !launchFromPush) {
            // A launcher-style MAIN intent that merely brings an existing task forward closes the
            // splash. Other actions still fall through to the ad check.
            if (intent.action != null && intent.action == Intent.ACTION_MAIN) {
                exitReason = 2
                finish()
                Logger.debug(
                    ResourceUtils.getClassSimpleName(this),
                    "FLAG_ACTIVITY_BROUGHT_TO_FRONT return "
                )
            }
        }
    }

    private fun handleShareIntent() {
        val intent = this.intent
        // An intent with no MIME type is not treated as a share.
        if (intent == null || intent.type == null) {
            return
        }
        
        // 检查是否是多文件分享类型
        if (MimeTypes.isMultiUnsupported(intent.type)) {
            ToastUtils.showLongToast(resources.getString(R.string.share_failed_multi))
            exitReason = 5
            finish()
            return
        }

        val shareData = ShareIntentData()
        // Published before the URI helpers run, because they write into ShareIntentData.current
        // directly.
        ShareIntentData.current = shareData
        shareData.from = intent.getStringExtra("from")

        shareData.intentType = intent.type
        shareData.actionMode = intent.action

        if (MimeTypes.isStreamType(intent.type)) {
            if (intent.action == Intent.ACTION_SEND) {
                shareData.uris = getSingleStreamUris()
            } else if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
                shareData.uris = getMultipleStreamUris()
            }
        } else if (MimeTypes.isTextType(intent.type)) {
            shareData.text = intent.getStringExtra(Intent.EXTRA_TEXT)
        } else if (MimeTypes.isFileType(intent.type)) {
            shareData.uris = getSingleStreamUris()
        }

        // Every typed intent that gets past the unsupported-type check ends here. navigateToMain
        // always finishes, so no ad follows a share.
        exitReason = 5
        navigateToMain()
    }

    private fun navigateToMain() {
        // Forwards the splash intent's data URI, if any, as an ACTION_VIEW intent so MainActivity
        // can open it.
        val addIntentData: (Intent) -> Unit = { mainIntent ->
            intent.data?.let { data ->
                mainIntent.data = data
                mainIntent.action = Intent.ACTION_VIEW
            }
        }

        // MainActivity starts only when neither helper reports that it took over the launch, but
        // the splash finishes in either case.
        if (!ActivityStackUtils.shouldSkipForYoungProtection(
                this,
                MainActivity::class.java
            ) && !ActivityStackUtils.handlePublishPhoneBinding(this, MainActivity::class.java)
        ) {
            val launchIntent = Intent(this, MainActivity::class.java)
            addIntentData(launchIntent)
            // A negative request code means no result is delivered back, which fits since the
            // splash finishes right after.
            startActivityForResult(launchIntent, -1, null)
        }
        finish()
    }

    private fun checkAdStatus() {
        // A launch that already ended the splash (a share, a push) goes no further.
        if (isFinished) return
        checkAdAndShow()
    }

    private fun getSingleStreamUris(): List<Uri>? {
        val singleUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)
        // A missing extra or a non-Uri parcelable yields null, so the caller stores null URIs.
        if (singleUri !is Uri) {
            return null
        }
        
        val uris = arrayListOf(singleUri)
        // Only the first URI is inspected. A photos content-provider URI starts an asynchronous
        // file load, and isSharing stays true until its callback runs.
        if (uris.isNotEmpty() && uris[0].toString()
                .contains("content://com.google.android.apps.photos.contentprovider")
        ) {
            ShareIntentData.isPicking = true
            ShareIntentData.isSharing = true
            viewModel.loadShareDataPreUri(uris, intent.type) { contentFiles ->
                ShareIntentData.current?.files = contentFiles
                ShareIntentData.isSharing = false
            }
        } else {
            ShareIntentData.isPicking = false
            ShareIntentData.current?.uris = uris
        }
        
        // The caller also assigns this list to shareData.uris, so in the photos case both uris
        // and, later, files get set.
        return uris
    }

    private fun getMultipleStreamUris(): List<Uri>? {
        val rawUris = intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
        // Non-Uri entries are dropped. The result is null only when the extra is absent.
        val uris = rawUris?.filterIsInstance<Uri>()?.let { ArrayList(it) }
        
        // The first element decides for the whole list, so [photosUri, otherUri] sends both
        // through the asynchronous load.
        if (!uris.isNullOrEmpty() && uris[0].toString()
                .contains("content://com.google.android.apps.photos.contentprovider")
        ) {
            ShareIntentData.isPicking = true
            ShareIntentData.isSharing = true
            viewModel.loadShareDataPreUri(uris, intent.type) { contentFiles ->
                ShareIntentData.current?.files = contentFiles
                ShareIntentData.isSharing = false
            }
        } else {
            ShareIntentData.isPicking = false
            ShareIntentData.current?.uris = uris
        }
        
        return uris
    }

    fun createCountdownHandler() {
        countdownHandler =
            Handler(Looper.getMainLooper(), Handler.Callback { msg: Message ->
                if (msg.what == 1024) {
                    countdownSeconds--
                    if (countdownSeconds <= 0) {
                        countdownFinished = true
                        dealEvent()
                    } else {
                        updateCountdownText()
                        countdownHandler?.sendEmptyMessageDelayed(1024, 1000.toLong())
                    }
                    return@Callback true
                }
                // Other codes, such as those from sendStartMessages, are left to the Handler's
                // default dispatch.
                false
            })
    }

    fun runGlobalTask() {
        GlobalTask.initSomething()
    }

    override fun sendStartMessages() {
        // Sends 100012 at once and 100011 after 200 ms. Both are dropped if the countdown handler
        // was never created.
        countdownHandler?.sendEmptyMessage(100012)
        countdownHandler?.sendEmptyMessageDelayed(100011, 200.toLong())
    }

    fun openAdLink() {
        // Without a link, a click on the image does nothing and the countdown keeps running.
        if (adConfig.linkUrl.isNullOrEmpty()) return

        // Stops the ticks so the countdown cannot later call dealEvent and launch MainActivity a
        // second time.
        countdownHandler?.removeMessages(1024)

        val addIntentData: (Intent) -> Unit = { mainIntent ->
            intent.data?.let { data ->
                mainIntent.data = data
                mainIntent.action = Intent.ACTION_VIEW
            }
        }

        if (
            !ActivityStackUtils.shouldSkipForYoungProtection(
                this,
                MainActivity::class.java
            )
            && !ActivityStackUtils.handlePublishPhoneBinding(this, MainActivity::class.java)
        ) {
            //open MainActivity
            val launchIntent = Intent(this, MainActivity::class.java)
            addIntentData(launchIntent)
            startActivityForResult(launchIntent, -1, null)
        }

        // The link opens after MainActivity has been started, and the splash then closes.
        ActivityUtils.openUri(this, adConfig.linkUrl)

        finish()
    }

    fun updateCountdownText() {
        // For example, 3 renders as "3s".
        binding.countdownText.setText(
            "" + countdownSeconds + "s"
        )
    }

    fun showPrivacyDialog() {
        val dialog = PrivacyDialog(this)
        // Back and outside touches cannot dismiss the dialog, so only agree or refuse moves on.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        dialog.setupContent(object : MagaDialogListener {
            override fun onAgree(dialog: DialogInterface) {
                App.agreePrivacy()
                dialog.dismiss()
                initApp()
            }

            override fun onRefuse(dialog: DialogInterface) {
                App.declinePrivacy()
                dialog.dismiss()
                finish()
            }

            override fun onCancel(dialog: DialogInterface) {
                // 点击返回键也不允许关闭，用户必须同意或不同意
                // 不做任何操作
            }
        })
    }

    override fun finish() {
        // Set before super.finish() so that checkAdStatus, which runs later in initApp, sees the
        // early exit.
        isFinished = true
        super.finish()
        SplashExitReporter.report(exitReason, true, fromPage)
        // Turns off the close animation.
        overridePendingTransition(0, 0)
    }

    fun showSplashImage() {
        binding.adLayout.visibility = View.VISIBLE
        binding.skipLayout.visibility = View.VISIBLE

        // A cached local file wins when its path is non-empty and exists; otherwise the remote URL
        // is loaded. The impression is reported in both cases.
        if (!TextHelper.isEmpty(adConfig.localPath) && (File(adConfig.localPath)).exists()) {
            Glide.with(baseContext)
                .load((File(adConfig.localPath)))
                .into(binding.bigImageView)
            SplashStats.reportShown(adConfig.adId)
        } else {
            Glide.with(baseContext).load(adConfig.url).into(binding.bigImageView)
            SplashStats.reportShown(adConfig.adId)
        }

        val clickListener = View.OnClickListener { view ->
            val id = view.id
            if (id == R.id.big_image_view) {
                openAdLink()
            } else if (id == R.id.skip_layout) {
                // Skip cancels the pending ticks before forwarding, so dealEvent runs only once.
                countdownHandler?.removeMessages(1024)
                dealEvent()
            }
        }
        binding.skipLayout.setOnClickListener(clickListener)
        binding.bigImageView.setOnClickListener(clickListener)
    }

    fun startCountdown() {
        // Repeated calls reuse one handler, but each call queues another tick.
        if (countdownHandler == null) {
            createCountdownHandler()
        }
        updateCountdownText()
        countdownHandler?.sendEmptyMessageDelayed(1024, 1000.toLong())
        countdownFinished = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this ScreenAd, cancels its messages, and drops the handler so that no queued
        // tick fires after destruction.
        ScreenAdHolder.clearScreenAd()
        ScreenAdHolder.cancelPendingMessages(countdownHandler)
        countdownHandler?.removeMessages(1024)
        countdownHandler = null
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        isResumed = true
        super.onResume()

        // Re-registers this activity as the current ScreenAd on every resume. onDestroy clears it.
        ScreenAdHolder.setScreenAd(this)
        if (isAdPending) {
            sendStartMessages()
        }
    }

    fun loadSplashConfig() {
        // Looks up the config for the launch time in seconds. The countdown length comes from the
        // same manager.
        adConfig =
            SplashManager.loadSplashInfo(startTime)
        countdownSeconds =
            SplashManager.retryCount
    }

    fun skipToMain() {
        // Used when no ad is shown, so the same forwarding logic as at the end of the countdown
        // applies.
        dealEvent()
    }

    fun dealEvent() {
        Logger.debug(ResourceUtils.getClassSimpleName(this), "call dealEvent")
        // If MainActivity is already running, only the intent data URI is opened, with
        // MainActivity as its host (a login that the link asks for returns there), and the splash
        // closes.
        if (MainActivity.isAlive) {
            ActivityUtils.openUri(MainActivity.instanceRef?.get() ?: this, intent?.data?.toString())
            finish()
        } else {
            navigateToMain()
        }
    }

    companion object {
        /**
         * Captured in seconds when the companion is first initialized, so every splash in the same
         * process shares this value.
         */
        private var startTime = System.currentTimeMillis() / 1000

        fun getLaunchTime(): Long {
            return startTime
        }
    }
}
