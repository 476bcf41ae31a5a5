/*
 * A short-lived activity for warm starts that decides how it closes and reports that exit.
 * handleIntent runs checkShareData, then runs resolveLaunchSource only if the activity has not
 * finished yet. The overridden finish reports exitType, false and source to SplashExitReporter.
 * Paths that need a different exitType set it before they call finish; the default closeSelf exit
 * reports 1.
 */
package com.garnenix.us.maga.ui.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.view.WindowInsetsControllerCompat
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.share.publish.ShareIntentData
import unnamed.ActivityHotSplashBinding
import unnamed.BaseActivity
import unnamed.AppLaunchSource
import unnamed.Logger
import unnamed.PushManager
import unnamed.PushIntentFactory
import unnamed.SplashExitReporter

/*
 * 处理热启动
 */
class HotSplashActivity : BaseActivity() {
    companion object {

    }

    var finished = false
    var exitType = 1
    var fromPush = false

    lateinit var binding: ActivityHotSplashBinding
    var source:String? = null
    private fun closeSelf() {
        finish()
    }

    override fun finish() {
        // This flag is set before super.finish so that onCreate and handleIntent see it and do not
        // close again.
        finished = true
        super.finish()
        SplashExitReporter.report(
            exitType, false, source
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        // Intent handling runs before setContentView and may already have finished the activity.
        // onCreate calls closeSelf afterwards only if it is not finished yet.
        handleIntent()
        binding = ActivityHotSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (!finished) {
            closeSelf()
        }
    }

    fun handleIntent() {
        checkShareData()
        if (!finished) {
            resolveLaunchSource()
        }
    }

    fun resolveLaunchSource() {
        val intentFlags = intent.flags
        var fromDeepLink = false
        // Below Android 12, a push launch exits at once with exitType 2. From Android 12 on,
        // PushIntentFactory handles the intent, and its deep-link result decides the
        // brought-to-front case below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            fromPush = PushManager.getInstance().isFromPush(intent)
            Logger.log(ResourceUtils.tagOf(this),
                "Push.getInstance().intentFilter(intent) is from push :" + fromPush)
            if (fromPush) {
                exitType = 2
                AppLaunchSource.record(
                    "push",
                )
                finish()
                return
            }
        } else {
            fromDeepLink = PushIntentFactory.handlePushData(intent)
            fromPush = PushIntentFactory.handlePushIntent(intent)
        }
        // When the task was brought to front, a deep link returns and is closed by onCreate's
        // closeSelf with exitType 1, while a plain ACTION_MAIN relaunch exits with exitType 2.
        if (intentFlags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            if (fromDeepLink) {
                return
            }
            val action = intent.action
            if (action == Intent.ACTION_MAIN) {
                exitType = 2
                finish()
                Logger.log(ResourceUtils.tagOf(this), "FLAG_ACTIVITY_BROUGHT_TO_FRONT return ")
            }
        }
    }

    fun checkShareData() {
        ShareIntentData.current?.let {
            // With a current share and no pending items left, the activity exits with exitType 5
            // and resolveLaunchSource is skipped.
            if (ShareIntentData.pendingCount <= 0) {
                exitType = 5
                finish()
            }
        }
    }
}
