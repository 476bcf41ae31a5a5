/*
 * Each init method is one startup step: logging, connectivity, the activity tracker, Glide with
 * the big image viewer, the page stack, the database and the splash config listener. Most take the
 * application from AppContext.get. initImage has an order of its own: Glide must be fully built
 * before BigImageViewer is given a loader that uses it.
 */
package unnamed

import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import android.app.Activity
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.garnenix.us.maga.MagaGlide
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.storage.AppDatabase
import com.solvevio.network.receiver.NetworkMonitor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The steps App.initialize runs at start, each setting up one part of the app.
 */
object AppStartup {

    fun initLogger() {
        Logger.ensureInit()
    }

    /**
     * Starts following connectivity changes.
     */
    fun initNetwork() {
        NetworkMonitor.register(AppContext.get())
    }

    /**
     * The scheme router (SchemeUtil) opens links from the activity in front, which ActivityTracker
     * follows.
     */
    fun initRouter() {
        ActivityTracker.register(AppContext.get())
    }

    /**
     * Builds Glide with the app's module (MagaGlide): its options first, then its components.
     */
    fun initImage() {
        val context = AppContext.get()
        val module = MagaGlide()
        val builder = GlideBuilder()
        // Options go into the builder before Glide.init, since they shape the instance it creates;
        // components are registered afterwards, on the built instance's registry.
        module.applyOptions(context, builder)
        Glide.init(context, builder)
        val glide = Glide.get(context)
        module.registerComponents(context, glide, glide.registry)
        // The big image viewer (media pages) loads through Glide too.
        BigImageViewer.initialize(GlideImageLoader.with(context))
    }

    /**
     * Keeps the page stack that analytics events report: an activity is pushed when created and
     * popped when destroyed.
     */
    fun initAnalytics() {
        AppContext.get().registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppCommonReport.pushActivity(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                AppCommonReport.popActivity(activity)
            }
        })
    }

    fun initDatabase() {
        // Only touches the singleton so the database is created now rather than on first use.
        AppDatabase.getInstance()
    }

    /**
     * The splash config arrives with the app config; from then on SplashManager stores it and
     * downloads its image.
     */
    fun initSplash() {
        // The check keeps a repeated call from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(SplashConfigReceiver)) {
            EventBus.getDefault().register(SplashConfigReceiver)
        }
    }

    object SplashConfigReceiver {
        /**
         * BACKGROUND delivery never runs the handler on the main thread: a post from a background
         * thread is handled there, one from the main thread on a background thread.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onSplashConfig(result: JsonResult) {
            SplashManager.handleSplashEvent(result)
        }
    }
}
