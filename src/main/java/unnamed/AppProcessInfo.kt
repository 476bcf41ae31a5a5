/*
 * Gathers facts about the running app process for diagnostics: activity state as JSON, process
 * name, version, whether this is the main process, background state and Wi-Fi availability. Some
 * methods read the shared FrodoInsight.context instead of taking a parameter. getProcessName tries
 * the platform API first, then reflection, then /proc, and isMainProcess builds on its result.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.crash.xcrash.ActivityMonitor
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import org.json.JSONObject

/**
 * 工具类：用于获取App进程相关信息
 */
object AppProcessInfo {
    /**
     * 当前App所处时刻的行为
     */
    fun describeActivityState(): JSONObject {
        val pageRecord = ActivityMonitor.instance.activityTracker
        // The JSON holds is_active as the string yes or no, plus the created, resumed and
        // destroyed pages reported by the activity tracker.
        val userData = JSONObject()
        val isActive = ActivityMonitor.instance.isForeground
        userData.put("is_active", if (isActive) "yes" else "no")
        userData.put("created_page", pageRecord.createdPage())
        userData.put("resumed_page", pageRecord.resumedPage())
        userData.put("destroyed_page", pageRecord.destroyedPage())
        return userData
    }

    /**
     * 获取当前App进程的名字
     */
    @SuppressLint("PrivateApi")
    fun getProcessName(): String? {
        // On API 28 and later the public API answers directly and nothing below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }

        // 1） 通过 ActivityThread 获取进程
        try {
            // The hidden static currentProcessName is called reflectively with a null receiver; a
            // null result or any exception falls through to the /proc lookup.
            val activityThreadClz = Class.forName("android.app.ActivityThread")
            val methodProcessName = activityThreadClz.getDeclaredMethod("currentProcessName")
            val processName = methodProcessName.invoke(null)
            if (processName != null){
                return processName.toString()
            }
        }catch (ex: Exception) {
            Logger.error( "Insight", Log.getStackTraceString(ex) )
        }

        // 2） 通过文件系统 /proc/{pid}/cmdline 获取进程
        return getProcessNameByPid(Process.myPid())
    }

    /**
     * 通过文件系统  /proc/{pid}/cmdline 获取进程名
     */
    fun getProcessNameByPid(pid: Int): String? {
        var reader: BufferedReader? = null
        var process: String? = null
        try {
            // cmdline starts with the process name; trim drops leading and trailing characters at
            // or below space, which includes NUL bytes.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            process = reader.readLine()
            if (!TextUtils.isEmpty(process)) {
                process = process.trim { it <= ' ' }
            }
        } catch (throwable: Throwable) {
            try {
                throwable.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            }
            // On any failure the reader is closed if it was opened, and null is returned.
            return null
        }

        // Reaching here means the constructor succeeded, so reader is non-null.
        try {
            reader!!.close()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        return process
    }

    fun getVersion(context: Context): Pair<String, Int> {
        try {
            val packageName = context.packageName
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // A null versionName throws and, like a missing package, is caught to give the
            // fallback pair ("0.0", 0).
            val versionName: String = packageInfo.versionName!!
            return Pair(versionName, packageInfo.versionCode)
        } catch (throwable: Throwable) {
            return Pair("0.0", 0)
        }
    }

    /**
     * App是否在后台
     */
    fun isAppInBackground(): Boolean {
        val activityManager: ActivityManager? = with(FrodoInsight.context){
            this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        }
        // Without an ActivityManager the app is reported as not in background.
        if (activityManager == null) return false

        val runningApps = activityManager.runningAppProcesses
        // Returns false as soon as any listed process has foreground importance; a null or empty
        // list means true.
        if ( runningApps != null && !runningApps.isEmpty() ) {
            for (runningAppProcessInfo in runningApps) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 是否主进程
     */
    @Synchronized
    fun isMainProcess(context: Context): Boolean {
        return try {
            val packageName = context.packageName
            val processName = getProcessName()
            // An empty or null process name, or any exception, counts as the main process;
            // otherwise the package name is compared ignoring case.
            when {
                TextUtils.isEmpty(processName) -> true
                else -> packageName.toString().equals(processName, true)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            true
        }
    }

    /**
     * 当前Wi-Fi网络是否可用
     */
    fun isNetworkAvailable(): Boolean {
        val context = FrodoInsight.context
        val application = context.applicationContext

        // 连接管理器
        val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            // 获取Wi-Fi连接信息
            val wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // A connected Wi-Fi NetworkInfo answers true at once.
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected) {
                return true
            }
        }

        // 获取Wi-Fi管理器
        val wifiManager: WifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Otherwise the answer is only whether Wi-Fi is switched on and its state is enabled,
        // regardless of any connection.
        return wifiManager.isWifiEnabled && wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED
    }

}
