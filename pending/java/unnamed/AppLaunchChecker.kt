package unnamed

import android.app.ContextProvider

object AppLaunchChecker {

    @JvmStatic
    fun logStartCheck(){
        val check = NetworkMonitor2.isMainProcess(ContextProvider.get())
        LaunchLogger.log("AppLaunchChecker start check -> isMainProcess : $check")
    }
}
