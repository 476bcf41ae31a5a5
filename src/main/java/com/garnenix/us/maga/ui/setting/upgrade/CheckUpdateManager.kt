/*
 * Decides whether to offer an app update, fetching version data from the server and caching it in
 * shared preferences per channel (beta or regular). fetchVersionInfo asks the server and stores an
 * applicable result. checkUpdate later reads that cache and picks a forced dialog, an optional
 * dialog or a settings badge. For forced updates, the confirm button checks the downloaded APK off
 * the UI thread, then returns to the UI thread to install it or start a download whose progress
 * the dialog shows. Cache and dismissal keys are suffixed with isBetaSetting, so the two channels
 * never share state.
 */
package com.garnenix.us.maga.ui.setting.upgrade

import android.app.Activity
import unnamed.AppContext
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import cn.melbezo.frodo.api.repository.ConfigRepository
import cn.melbezo.frodo.download.ApkDownloadInfo
import cn.melbezo.frodo.download.DownloadHelper
import cn.melbezo.frodo.push.PushDispatcher
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.api.config.AppVersionInfo
import com.garnenix.us.maga.api.config.AppVersionJson
import com.xunzhijishu.ciyuanmao.R
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApkUtils
import unnamed.ConfirmDialog
import unnamed.ConfirmDialogListener
import unnamed.JsonUtil
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.ToastUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class CheckUpdateManager private constructor() {

    companion object {
        /**
         * A lazily created, synchronized singleton, so all callers share one preference store and
         * one updateResult.
         */
        val instance: CheckUpdateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CheckUpdateManager() }

        private fun isCurrentVersion(ver: String): Boolean = "1.0.3" == ver

        /**
         * Checks that the APK at DownloadHelper.defaultDir() has the given version name and this
         * app's package, i.e. that the download is the expected build. It returns false when the
         * context is null, the name is empty or the file is absent.
         */
        fun isDownloadedVersionInstalled(context: Context?, versionName: String): Boolean {
            if (context == null || TextUtils.isEmpty(versionName)) return false
            val file = DownloadHelper.defaultDir()
            if (file == null || !file.exists()) return false
            // the downloaded APK must match both the expected version and this app's package
            return versionName == ApkUtils.getApkVersionName(context, file!!.absolutePath)
                    && "com.xunzhijishu.ciyuanmao" == ApkUtils.getApkPackageName(context, file!!.absolutePath)
        }
    }

    private val configRepository = ConfigRepository()
    private val prefs = ActivityUtils.getSharedPreferences(MagaSharedPreferences.Usage)
    val updateResult = MutableLiveData<Boolean>()

    /**
     * Toggling this switches which cached version data and which dialog or badge records are used,
     * because every such key embeds this value.
     */
    var isBetaSetting: Boolean
        get() = prefs.getBoolean("BETA_SETTING", false)
        set(enable) = prefs.edit().putBoolean("BETA_SETTING", enable).apply()

    // 更新包名 以及 更新版本号 和当前版本比较
    private fun isUpdateApplicable(pkg: String, ver: String): Boolean {
        return "com.xunzhijishu.ciyuanmao" == pkg &&
               compareVersions("1.0.3", ver) < 0
    }

    /**
     * Sends one entry, {"list":[{package, version, version_type, dt}]}, where version_type is
     * "beta" or "update" according to the channel setting.
     */
    private suspend fun requestVersionJson(): AppVersionJson {
        val data = JSONObject()
        val list = JSONArray()

        val version = JSONObject()
        version.put("package", "com.xunzhijishu.ciyuanmao")
        version.put("version", "1.0.3")
        version.put("version_type", if (isBetaSetting) "beta" else "update")
        version.put("dt", "0")

        list.put(version)
        data.put("list", list)

        return configRepository.checkVersionUpdate(data)
    }

    /**
     * Null or empty JSON clears the channel's cache, so a stale offer cannot outlive a failed or
     * inapplicable fetch. Stored data is stamped with k_base_version so getSavedVersionInfo can
     * discard it once the running version changes.
     */
    private fun saveVersionData(json: JSONObject?) {
        val key = "VersionData_$isBetaSetting"
        if (json == null || json.length() == 0) {
            prefs.edit().remove(key).apply()
            return
        }
        json.put("k_base_version", "1.0.3")
        prefs.edit().putString(key, JsonUtil.toJson(json)).apply()
    }

    /**
     * Returns true only when the forced dialog was actually shown, which tells checkUpdate to
     * stop. Cancelling finishes the activity, so the user cannot continue without updating.
     */
    private fun showForceUpdateDialog(activity: Activity, info: AppVersionInfo?): Boolean {
        if (info == null || !info.isAlertForce || activity.isFinishing) return false
        val dialog = ForceUpdateDialog(activity)
        val ver = "新版 ${info.versionName}"
        dialog.show(ver, info.desc, "马上升级！")
        dialog.setListener(object : ForceUpdateDialog.UpdateListener {
            override fun onConfirm() = dispatchInstallCheck(activity, info, dialog)
            override fun onCancel() { dialog.dismiss(); activity.finish() }
            // Tapping outside tries to install whatever file is already downloaded, without the
            // version check, and downloads only if there is no file or the install call returns
            // false.
            override fun onTapOutside() {
                val file = DownloadHelper.defaultDir()
                if (file == null || !file.exists() || !ApkUtils.installApk(activity, file!!.absolutePath)) {
                    this@CheckUpdateManager.startDownload(info, dialog)
                }
            }
        })
        return true
    }

    fun showUpdateDialog(activity: Activity, version: AppVersionInfo, clickKey: String? = null) {
        val title = activity.getString(R.string.app_name) + "新版 ${version.versionName}"
        val desc = version.desc
        val dialog = ConfirmDialog(activity)
        dialog.setCancelable(false)
        dialog.setup("$title\n$desc".trimIndent(),
            "取消",
            "马上升级",
            UpdateDialogListener(clickKey, version)
        )
        dialog.show()
    }

    /**
     * Handles the optional dialog. Both buttons record the version under clickKey, so an
     * alert-once dialog is not shown again for that version even if the download link is bad.
     */
    inner class UpdateDialogListener(
        private val clickKey: String?,
        private val info: AppVersionInfo,
    ) : ConfirmDialogListener {
        override fun onPositiveClick(dialog: DialogInterface) {
            dialog.dismiss()
            val downloadApk = info.getDownloadApkURL()
            if (!TextUtils.isEmpty(downloadApk)) {
                // The link must parse as an HttpUrl whose scheme starts with "http", which covers
                // https. It is enqueued with no listener, so no progress is shown for this path.
                val http = downloadApk!!.toHttpUrlOrNull()
                if (http != null && http!!.scheme.startsWith("http")) {
                    val downloadInfo = ApkDownloadInfo(
                        AppContext.get().getString(R.string.app_name),
                        info.versionName, downloadApk
                    )
                    DownloadHelper.enqueueApk(downloadInfo, null)
                    ToastUtils.show("开始下载...")
                } else {
                    ToastUtils.show("下载链接异常，请重试")
                }
            } else {
                ToastUtils.show("下载链接异常，请重试")
            }
            if (clickKey != null) {
                prefs.edit().putString(clickKey, info.versionName).apply()
            }
        }

        override fun onNegativeClick(dialog: DialogInterface) {
            if (clickKey != null) {
                prefs.edit().putString(clickKey, info.versionName).apply()
            }
            dialog.dismiss()
        }

        override fun onCancel(dialog: DialogInterface) {
        }
    }
    /**
     * Only serves the forced dialog, since a null dialog does nothing. It switches the dialog into
     * progress mode at 0 and wires the download listener to it.
     */
    private fun startDownload(info: AppVersionInfo, dialog: ForceUpdateDialog?) {
        if (dialog == null) return
        ToastUtils.show("开始下载...")
        dialog.updateButtons(true)
        dialog.updateProgress(0)
        val downloadInfo = ApkDownloadInfo(
            AppContext.get().getString(R.string.app_name),
            info.versionName, info.getDownloadApkURL()
        )
        DownloadHelper.enqueueApk(downloadInfo, dialog.getDownloadListener())
    }

    /**
     * Works only from cached data, so fetchVersionInfo must have run earlier, otherwise nothing
     * happens. The order is: validity, not already this version, applicability, then the forced
     * dialog, then the optional dialog, then the red dot.
     */
    fun checkUpdate(activity: Activity?) {
        if (activity == null || activity.isFinishing) return

        val info = getSavedVersionInfo()
        if (info == null || !info.isValid || isCurrentVersion(info.versionName) 
            || !isUpdateApplicable(info.pkgName, info.versionName)
            || showForceUpdateDialog(activity, info)) return

        val dialogKey = "update_version_name_dialog_$isBetaSetting"
        val reddotKey = "update_version_name_reddot_$isBetaSetting"

        val alwaysDialog = info.isAlertAlways
        val onceDialog = info.isAlertOnce
        // dialogShow is true when the dialog was already answered for this exact version; a newer
        // version clears this because the names differ.
        val dialogShow = info.versionName == prefs.getString(dialogKey, null)
        if (alwaysDialog || (onceDialog && !dialogShow)) {
            showUpdateDialog(activity, info, dialogKey)
            return
        }

        // Records the version every time but raises the badge flags only the first time a given
        // version is seen.
        if (info.isRedOnce) {
            val reddotShow = info.versionName == prefs.getString(reddotKey, null)
            val et = prefs.edit()
            et.putString(reddotKey, info.versionName)
            if (!reddotShow) {
                et.putBoolean("SETTING_BADGE_KEY", true)
                et.putBoolean("key_can_update", true)
            }
            et.apply()
        }
    }

    /**
     * Compares dot-separated numeric parts from left to right. Returns -1 when newVersion is
     * higher, 1 when oldVersion is higher, and 0 when they are equal. Examples: ("1.0.3","1.0.10")
     * gives 3<10, so -1. ("1.0","1.0.1") runs out of old parts at index 2, so -1. Any non-numeric
     * part makes parseInt throw, which yields 0.
     */
    fun compareVersions(oldVersion: String, newVersion: String): Int {
        val a1 = oldVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val a2 = newVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        try {
            for (i in 0 until Math.max(a1.size, a2.size)) {
                if (i >= a1.size) return -1
                val d1 = Integer.parseInt(a1[i])
                if (i >= a2.size) return 1
                val d2 = Integer.parseInt(a2[i])
                if (d1 < d2) return -1
                if (d1 > d2) return 1
            }
        } catch (e: Exception) {
            return 0
        }
        return 0
    }

    /**
     * The callback runs on an IO thread, so postValue is used rather than setValue. Only success
     * is published, never false.
     */
    fun fetchUpdate() {
        fetchVersionInfo { success, info, exception ->
            if (success) updateResult.postValue(true)
        }
    }

    /**
     * Runs in GlobalScope on Dispatchers.IO, so the callback is invoked off the main thread. Every
     * rejection clears the cache before reporting false. Exceptions leave the cache as it was and
     * are passed to the callback.
     */
    fun fetchVersionInfo(callback: ((Boolean, AppVersionInfo?, Throwable?) -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val json = requestVersionJson()
                if (!json.isValid) {
                    saveVersionData(null)
                    callback?.invoke(false, null, null)
                    return@launch
                }
                val version = json.getAppVersionInfo(isBetaSetting)
                if (version == null) {
                    saveVersionData(null)
                    callback?.invoke(false, null, null)
                    return@launch
                }
                val ver = version.versionName
                if (!isUpdateApplicable(version.pkgName, ver)) {
                    saveVersionData(null)
                    callback?.invoke(false, null, null)
                    return@launch
                }
                saveVersionData(version.toJSONObject())
                callback?.invoke(true, version, null)
            } catch (t: Throwable) {
                t.printStackTrace()
                callback?.invoke(false, null, t)
            }
        }
    }

    /**
     * Discards and deletes the cache when it fails to parse, was saved under a different base
     * version, or is invalid, so callers see either a usable entry or null.
     */
    fun getSavedVersionInfo(): AppVersionInfo? {
        val key = "VersionData_$isBetaSetting"
        val json = prefs.getString(key, null)
        if (json == null || TextUtils.isEmpty(json)) return null
        try {
            val obj = JsonUtil.parseJson(json)
            val baseVer = obj.getString("k_base_version")
            if (TextUtils.isEmpty(baseVer)) return null
            if (!isCurrentVersion(baseVer)) {
                prefs.edit().remove(key).apply()
                return null
            }
            val version = JsonUtil.fromJson(obj, AppVersionInfo::class.java)
            if (!version.isValid) {
                prefs.edit().remove(key).apply()
                return null
            }
            return version
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("CheckUpdateManager", "e = $e")
            prefs.edit().remove(key).apply()
            return null
        }
    }

    /**
     * Pairs true with the cached info only if it is still applicable; otherwise it returns (false,
     * null).
     */
    val updateStatus: Pair<Boolean, AppVersionInfo?> get() {
        val info = getSavedVersionInfo() ?: return Pair(false, null)
        if (isUpdateApplicable(info.pkgName, info.versionName)) {
            return Pair(true, info)
        }
        return Pair(false, null)
    }

    /**
     * Shows a loading indicator, then hands verification to PushDispatcher; the onVerifiedApk and
     * onVerifyFailed paths each dismiss it.
     */
    private fun dispatchInstallCheck(activity: Activity, info: AppVersionInfo, dialog: ForceUpdateDialog?) {
        LoadingHelper.show(activity)
        PushDispatcher.getInstance().execute { verifyDownloadedApk(activity, info, dialog) }
    }

    /**
     * Any failure during verification falls back to downloading, through onVerifyFailed on the UI
     * thread.
     */
    private fun verifyDownloadedApk(activity: Activity, info: AppVersionInfo, dialog: ForceUpdateDialog?) {
        try {
            val installed = isDownloadedVersionInstalled(activity, info.versionName)
            activity.runOnUiThread { onVerifiedApk(activity, installed, info, dialog) }
        } catch (e: Throwable) {
            Logger.exception("CheckUpdateManager", e)
            activity.runOnUiThread { onVerifyFailed(activity, info, dialog) }
        }
    }

    /**
     * Gives up if the activity is finishing. When the file matches it tries to install, and
     * downloads again only if no file matches or the install call returns false.
     */
    private fun onVerifiedApk(activity: Activity, installed: Boolean, info: AppVersionInfo, dialog: ForceUpdateDialog?) {
        LoadingHelper.dismiss(activity)
        if (activity.isFinishing) return

        if (!installed) {
            startDownload(info, dialog)
        } else if (DownloadHelper.defaultDir() != null && !ApkUtils.installApk(activity, DownloadHelper.defaultDir()!!.absolutePath)) {
            startDownload(info, dialog)
        }
    }

    private fun onVerifyFailed(activity: Activity, info: AppVersionInfo, dialog: ForceUpdateDialog?) {
        LoadingHelper.dismiss(activity)
        startDownload(info, dialog)
    }

}
