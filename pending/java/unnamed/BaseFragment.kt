package unnamed

import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.xunzhijishu.ciyuanmao.R

open class BaseFragment : BaseScreenFragment() {

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // The page stack is updated only when the fragment becomes visible, while both changes are
        // logged.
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
    fun configureStatusBar(call: (BaseBarConfig) -> Unit) {
        // Does nothing while the fragment has no activity.
        activity ?: return
        com.gyf.immersionbar.c.A0(this, false).apply {
            c(true)
            S(true)
            U(R.color.transparent)
            W(true)
            m(false)
            h0 { call.invoke(it) }
            K()
        }
    }

    override fun onDestroy() {
        com.gyf.immersionbar.c.h(this, true)
        super.onDestroy()
    }
}
