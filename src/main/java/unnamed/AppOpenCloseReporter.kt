/*
 * Builds parameter maps for the app open and close analytics events and sends each through
 * EventTracker.trackCustom. Both read the launch source from AppLaunchSource and then call its
 * reset, so in reportOpen the push and post details must be read before that reset.
 */
package unnamed

import unnamed.AppContext

import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.delegate.AnalyticDelegate

object AppOpenCloseReporter {
    /**
     * 启动打点
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param duration 持续时间
     */
    fun reportOpen(startTime: Long, endTime: Long, duration: Long) {
        val params = HashMap<String, Any>()

        params["st"] = startTime// 开始时间
        params["et"] = endTime// 结束时间
        // In a first session dur is forced to 0 and use_mode is cold; otherwise the given duration
        // is kept and use_mode is hot.
        params["dur"] = if(AnalyticDelegate.isFirstSession) 0L else duration// 时长
        params["use_mode"] = if(AnalyticDelegate.isFirstSession) "cold" else "hot" // 进入App方式

        val launchSource = AppLaunchSource.getSource()// 获取启动入口
        params["source"] = launchSource// 启动入口
        // push_source is set only for push launches, and from_id only when that push source is
        // post; null lookups are skipped because the map holds non-null values.
        if (launchSource == "push") {
            // push 来源
            val pushSource = AppLaunchSource.getPushSource()// push来源
            if (pushSource != null) {
                params["push_source"] = pushSource // push类型
            }
            if (pushSource == "post") {
                // 帖子来源
                val postId = AppLaunchSource.getPostId()// 推送帖子ID
                if (postId != null) {
                    params["from_id"] = postId // 正文ID
                }
            }
        }
        
        // 当前页面、前一个页面暂定为other
        params["cur_page"] = "other"
        params["from_page"] = "other"

        params["cur_abi"] = AbiProvider.getCurrentAbi()// cpu

        AppLaunchSource.reset()
        params["pushset"] = if (NotificationSettings.isEnabled()) 1 else 0 // 通知状况

        EventTracker.trackCustom("open", "app", "app", null, null, params)
    }

    /**
     * 退出打点
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param duration 持续时间
     */
    fun reportClose(endTime: Long, startTime: Long, duration: Long) {
        // Unlike reportOpen, this takes endTime before startTime, keeps duration as given, and
        // fills the page fields via AppCommonReport.fillTopPages instead of fixed values.
        val params = HashMap<String, Any>()

        params["et"] = endTime// 结束时间
        params["dur"] = duration// 时长
        params["st"] = startTime// 开始时间

        params["source"] = AppLaunchSource.getSource()// 启动入口

        AppCommonReport.fillTopPages(params)

        AppLaunchSource.reset()
        params["pushset"] = if(NotificationSettings.isEnabled()) 1 else 0 // 通知状况

        EventTracker.trackCustom("close", "app", "app", null, null, params)
    }
}
