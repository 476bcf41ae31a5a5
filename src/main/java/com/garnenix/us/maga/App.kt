/*
 * Sets up the Android application and its React Native host, which uses the autolinked packages
 * plus one extra package. The host runs with Hermes and the new architecture. When the base
 * context is attached, an activity lifecycle tracker is registered. onCreate runs the one-time
 * startup and then loads native libraries and the new-architecture entry point. The companion
 * keeps process-wide state: a privacy flag cached from preferences, and an atomic guard so that
 * initialize does its work at most once, and only after privacy is agreed. agreePrivacy only
 * records consent and does not call initialize, so startup waits until initialize is called again.
 */
package com.garnenix.us.maga

import android.app.Application
import android.content.Context
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.GooglePlayServiceIdManager
import com.garnenix.us.maga.api.MagaHttpEngine
import com.garnenix.us.maga.delegate.AnalyticDelegate
import com.garnenix.us.maga.delegate.ConfigurationDelegate
import com.garnenix.us.maga.draft.DraftManager
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.media.model.CollectModel
import com.garnenix.us.maga.ui.member.model.MyCollectOperator
import com.garnenix.us.maga.ui.tabs.HomeTabManager
import com.garnenix.us.maga.util.CommonUIUtils
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActivityLifecycleTracker
import unnamed.AppContext
import unnamed.AppLaunchChecker
import unnamed.AppLogger
import unnamed.AppStartup
import unnamed.ChannelInitializer
import unnamed.CoroutineDefaults
import unnamed.EmojiProvider
import unnamed.ExtraReactPackage
import unnamed.NetworkMonitor2
import unnamed.PluginRegistry
import unnamed.PrivacyPrefs
import unnamed.StartupTracker

class App : Application(), ReactApplication {
    override val reactNativeHost: ReactNativeHost =
        object : DefaultReactNativeHost(this) {
            // The autolinked package list comes first, and ExtraReactPackage is appended after it.
            override fun getPackages(): MutableList<ReactPackage> =
                PackageList(this).packages.apply {
                    add(ExtraReactPackage())
                }

            // The JavaScript bundle's entry module is "index".
            override fun getJSMainModuleName(): String = "index"

            // Developer support is turned off for this host.
            override fun getUseDeveloperSupport(): Boolean = false

            override val isNewArchEnabled: Boolean = true
            override val isHermesEnabled: Boolean = true
        }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppLogger.log("attachBaseContext${NetworkMonitor2.getProcessName(this)}")
        // The tracker is a single companion-level instance, registered here so it is active before
        // onCreate runs.
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Each read asks DefaultReactHost for a host built from the same reactNativeHost.
     */
    override val reactHost: ReactHost
        get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

    override fun onCreate() {
        super.onCreate()
        AppLogger.log("onCreate : ${NetworkMonitor2.getProcessName(this)}")
        AppLaunchChecker.logStartCheck()

        // This runs before SoLoader.init. If privacy is not yet agreed, it returns after setting
        // AppContext.
        initialize(this)

        SoLoader.init(this, OpenSourceMergedSoMapping)
        DefaultNewArchitectureEntryPoint.load()
    }

    companion object {
        private val initialized = AtomicBoolean(false)
        /**
         * -1 means preferences have not been read yet; 0 is declined, 1 is agreed.
         */
        private var privacyState = -1
        private val lifecycleCallbacks: ActivityLifecycleTracker = ActivityLifecycleTracker()
        /**
         * The companion-level lock makes the check-then-set of the guard atomic across threads.
         */
        @Synchronized
         fun initialize(application: Application) {
            // This runs on every call, even when privacy is declined or startup has already run.
            AppContext.init(application)
            if(!isPrivacyAgreed) return
            if (initialized.get()) {
                return
            }
            // The flag is set before the steps run, so an exception part-way leaves it true and
            // the steps are not attempted again.
            initialized.set(true)
            AppStartup.initLogger()
            AppStartup.initNetwork()
            // A non-main process stops after the logger and network setup above.
            val isMainProcess = NetworkMonitor2.getInstance().isMainProcess
            // 只在主进程中初始化
            if (isMainProcess) {
                AppStartup.run {
                    initRouter()
                }
                ChannelInitializer.init(application,isMainProcess)
                HomeTabManager.tryInit()
                GooglePlayServiceIdManager.updateGooglePlayServiceId(application)
                MagaHttpEngine.init(application)
                AppStartup.run {
                    initImage()
                }
                // initUserServices is passed to AnalyticDelegate.init as its trailing lambda.
                AnalyticDelegate.init(application){
                    initUserServices()
                }
                AppStartup.run {
                    initAnalytics()
                }
                DraftManager.resetSendingDraftState()
                AppCommonReport.init()
                CommonUIUtils.initialize(application)
                ConfigurationDelegate.init(application,isMainProcess)
                ConfigurationDelegate.registerConfigCallback(isMainProcess)
                AppStartup.run{
                    initDatabase()
                }
                AppInitializer.init(application)
                AppStartup.run {
                    initSplash()
                }
                EmojiProvider.init(CoroutineDefaults.context)
                PluginRegistry.start()
                StartupTracker.track(application)
            }
        }
        /**
         * Returns the guard object itself, so callers can read or reset it.
         */
        fun getInitialized(): AtomicBoolean {
            return initialized
        }

        fun getPrivacyState() = privacyState

        fun setPrivacyState(privacyState: Int) {
            this.privacyState = privacyState
        }

        fun agreePrivacy() {
            PrivacyPrefs.putInt("new_user_agree_privacy", 1)
            setPrivacyState(1)
        }

        fun declinePrivacy() {
            PrivacyPrefs.putInt("new_user_agree_privacy", 0)
            setPrivacyState(0)
        }
        /**
         * Preferences are read only while the cache is -1. For example, with no stored value the
         * result is 0, it is cached, and the getter returns false without reading preferences
         * again.
         */
        val isPrivacyAgreed: Boolean
            get() {
                if (privacyState < 0) {
                    setPrivacyState(PrivacyPrefs.getInt("new_user_agree_privacy", 0))
                }
                return privacyState == 1
            }

        /**
         * A throw from any of the first four steps skips the steps after it and is swallowed.
         * CollectModel.getFavoriteListImage sits outside the try and runs either way.
         */
        fun initUserServices() {
            try {
                com.garnenix.us.maga.api.abtest.ABTest.initAB()
                AuthManager.restoreSession()
                ConfigurationDelegate.refreshConfig()
                MyCollectOperator.getInstance().loadFoldersIfLoggedIn()
            } catch (e: Throwable) {
            }
            CollectModel.getFavoriteListImage()
        }
    }
}
