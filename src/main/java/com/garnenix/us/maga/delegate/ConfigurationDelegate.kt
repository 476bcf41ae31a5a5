/*
 * Throttles remote configuration fetches through MagaConfig, driven by network changes and by
 * refreshConfig. init stamps the start time, registers the network listener and, in the main
 * process, resets the StrictMode VM policy on an IO coroutine. A network change that passes the
 * ignore check restores the session if needed, fetches once 5 minutes have passed since the last
 * fetch, then triggers a stat refresh and an IP recheck. fetchConfigIfStale starts at most one
 * fetch per 10 seconds, and its completion callback clears the fetch time.
 */
package com.garnenix.us.maga.delegate

import android.app.Application
import android.os.StrictMode
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.ui.auth.AuthManager
import com.solvevio.network.receiver.NetworkMonitor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.InitListener
import unnamed.StatDispatcher

object ConfigurationDelegate {
    /**
     * 0 means no fetch has started or the last one has called back, which opens both the 10-second
     * throttle and the 5-minute check.
     */
    private var lastFetchTimeMillis = 0L
    private var lastNetworkChangeMillis = 0L

    /** 配置刷新最小间隔：5分钟 */
    private val REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5)

    /** 配置拉取节流间隔：10秒 */
    private val THROTTLE_MILLIS = TimeUnit.SECONDS.toMillis(10)

    /**
     * 配置拉取模式
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Mode {
        companion object {
            val firstMode: Int
                get() = modeOne

            val lastMode: Int
                get() = modeFour

            private var modeOne = 1
            private var modeTwo = 2
            private var modeThree = 3
            private var modeFour = 4
        }
    }

    private val networkListener =
        NetworkMonitor.NetworkChangeListener { curType -> onNetworkChanged(curType) }

    /**
     * 网络监听回调
     */
    private fun onNetworkChanged(curType: Int) {
        val nowMs = System.currentTimeMillis()


        // 初始化后 1.5 秒内或网络类型为 0 时直接忽略
        if (nowMs - lastNetworkChangeMillis < 1500 || curType == 0) {
            return
        }

        // 登录检查：未登录时恢复 Session
        if (!AuthManager.isLoggedIn()) {
            AuthManager.restoreSession()
        }

        // With lastFetchTimeMillis at 0 this always passes; after a fetch at 100000 ms, a change
        // at 350000 ms is under 300000 ms apart and skips, while the two calls below still run.
        if (nowMs - lastFetchTimeMillis >= REFRESH_INTERVAL_MILLIS) {
            fetchConfigIfStale(Mode.lastMode)
        }

        StatDispatcher.instance().sendTrigger(StatDispatcher.REFRESH)
        AppCommonReport.recheckIP()

    }

    /**
     * 初始化
     * @param isInMainProcess 是否在主进程
     */
    fun init(application: Application, isInMainProcess: Boolean) {
        ActivityUtils.init()
        lastNetworkChangeMillis = System.currentTimeMillis()

        // 注册网络监听
        NetworkMonitor.addListener(networkListener)

        // The StrictMode reset runs off the main thread and may finish after init returns.
        GlobalScope.launch(Dispatchers.IO) {
            if (isInMainProcess) {
                // 重置 VmPolicy
                try {
                    val builder = StrictMode.VmPolicy.Builder()
                    StrictMode.setVmPolicy(builder.build())
                    builder.detectFileUriExposure()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 注册配置回调
     */
    fun registerConfigCallback(isInMainProcess: Boolean) {
        MagaConfig.addInitListener(NoOpConfigCallback())
    }

    /**
     * 按首次模式拉取配置
     */
    fun refreshConfig() {
        fetchConfigIfStale(Mode.firstMode)
    }

    /**
     * 距上次拉取超过节流间隔时拉取配置
     * @param mode 拉取模式
     */
    fun fetchConfigIfStale(@Mode mode: Int) {
        val now = System.currentTimeMillis()
        // Example: a fetch started at 100000 ms blocks calls through 110000 ms, and a call at
        // 110001 ms fetches; once doInit calls back, the reset to 0 lets the next call fetch at
        // once.
        if (now - lastFetchTimeMillis > THROTTLE_MILLIS) {
            lastFetchTimeMillis = now

            MagaConfig.doInit {
                // 回调时重置拉取时间
                lastFetchTimeMillis = 0L
            }
        }
    }

    /**
     * 空配置回调
     */
    private class NoOpConfigCallback : InitListener {
        override fun onInit() {
        }
    }
}
