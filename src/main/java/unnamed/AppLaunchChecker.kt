/*
 * Logs at startup whether the current process is the main process, as NetworkMonitor2 reports it.
 */
package unnamed

import unnamed.AppContext

object AppLaunchChecker {

    @JvmStatic
    fun logStartCheck(){
        val check = NetworkMonitor2.isMainProcess(AppContext.get())
        AppLogger.log("AppLaunchChecker start check -> isMainProcess : $check")
    }
}
