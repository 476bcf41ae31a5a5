/*
 * Sets up the insight SDK at app start. It turns debug mode off, attaches device key, user id, app
 * info and channel tags, then records two developer settings as strings. Finally it initializes
 * with the application, area US and a NameCallback that loads libraries by name.
 */
package unnamed

import android.app.Application
import android.provider.Settings
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.InsightArea
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.auth.AuthManager

object InsightInitializer {
    fun init(application: Application) {
        DebugMode.instance.setEnabled(false)
        FrodoInsight.instance.extraInfo()
            .put("Did", AuthManager.getDeviceKey())
            .put("UserId", MemberProfileManager.getUserId())
            .put(
                "appinfo",
                "com.example.app 1.0.3"
            )
            .put("channel", "dev")
        // -1 marks a setting that could not be read: if getInt throws, runCatching swallows it and
        // any value not yet assigned stays -1.
        var adbEnabled = -1
        var alwaysFinish = -1
        runCatching {
            adbEnabled =
                Settings.Global.getInt(application.contentResolver, Settings.Global.ADB_ENABLED, 0)
            alwaysFinish =
                Settings.Global.getInt(
                    application.contentResolver,
                    Settings.Global.ALWAYS_FINISH_ACTIVITIES,
                    0
                )
        }
        FrodoInsight.instance
            .extraInfo()
            .put("adb_enable", adbEnabled.toString())
            .put("always_finish", alwaysFinish.toString())
        val configuration = FrodoInsight.instance
        configuration.init(
            application,
            "maga",
            InsightArea.US,
            true,
            NameCallback(application)
        )
        // Logged under this object's tag once init has returned.
        Logger.log(ResourceUtils.tagOf(this), "android_apm_enable")
    }
}
