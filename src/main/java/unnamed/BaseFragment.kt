/*
 * Base fragment that reports itself to the page stack when it becomes visible and logs each
 * visibility change. On request it configures an immersive status bar with a transparent
 * navigation bar, and it destroys that bar state in onDestroy before the superclass runs.
 */
package unnamed

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.ImmersionBar
import com.xunzhijishu.ciyuanmao.R

open class BaseFragment : BaseScreenFragment() {

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            AppCommonReport.updatePageStack(activity, this)
        }
        AppLogger.log(
            ResourceUtils.getClassSimpleName(this),
            "pageObserver=$visible"
        )
    }

    /**
     * Configure the status bar.
     */
    fun configureStatusBar(call: (BarProperties) -> Unit) {
        // Without an attached activity there is nothing to style, so the call is skipped.
        activity ?: return
        ImmersionBar.with(this, false).apply {
            autoDarkModeEnable(true)
            keyboardEnable(true)
            navigationBarColor(R.color.transparent)
            navigationBarDarkIcon(true)
            fitsSystemWindows(false)
            // The caller's lambda receives the bar properties each time the library's listener
            // fires, and init() applies the settings above.
            setOnBarListener { call.invoke(it) }
            init()
        }
    }

    override fun onDestroy() {
        ImmersionBar.destroy(this, true)
        super.onDestroy()
    }
}
