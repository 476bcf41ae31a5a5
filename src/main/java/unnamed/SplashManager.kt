/*
 * Keeps a remote splash description in shared preferences and its downloaded image in the cache
 * directory. handleSplashEvent parses a server result and compares it with the stored info from
 * loadSplashInfo. It then either saves the result directly or starts a background download.
 * downloadSplash writes the image, saves the info with its local path and records the download
 * status. remoteInfo and remoteUrl are shared object state: both must be set before the download
 * thread reads them.
 */
package unnamed

import unnamed.AppContext
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils.isEmpty
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.ui.splash.SplashActivity
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

object SplashManager {

    const val RETRY_RESET_VALUE = 0

    /**
     * Assigned only in loadSplashInfo, as is downStatus, so isDownloadSuccess works only after
     * loadSplashInfo has run.
     */
    lateinit var activityString: String
    lateinit var downStatus: String
    /**
     * While the stored info is in its display period, this is the stored retryTimes plus one, so a
     * stored 2 gives 3; otherwise it is 0.
     */
    var retryCount = RETRY_RESET_VALUE
        private set
    private var remoteInfo = RemoteSplashInfo()
    private var remoteUrl: String = ""

    fun isDownloadSuccess(): Boolean {
        return "Success" == downStatus
    }

    /**
     * One Runnable shared by every startDownload call, each of which starts a new Thread on it.
     */
    private val downloadTask = Runnable { downloadSplash() }

    fun loadSplashInfo(currentTime: Long): RemoteSplashInfo {
        activityString =
            getStringPreference(MagaSharedPreferences.Splash, "key_splash_information", "")
        downStatus =
            getStringPreference(MagaSharedPreferences.Splash, "key_download_splash_status", "Fail")
        // An empty stored string returns a default RemoteSplashInfo and leaves retryCount as it
        // was.
        if (!isEmpty(activityString)) {
            val remoteSplasInfo = parseRemoteInfo(activityString)
            if (isInDisplayPeriod(currentTime, remoteSplasInfo)) {
                retryCount = remoteSplasInfo.retryTimes
                retryCount++
            } else {
                retryCount = RETRY_RESET_VALUE
            }
            return remoteSplasInfo
        }
        return RemoteSplashInfo()
    }

    @JvmStatic
    fun downloadSplash() {
        var outStream: FileOutputStream? = null
        try {
            val url = URL(remoteUrl)
            val conn = url.openConnection() as HttpURLConnection
            conn.readTimeout = 5 * 1000
            conn.requestMethod = "GET"
            conn.doInput = true
            val urlInputStream = conn.inputStream
            conn.connect()
            // If decoding yields null, the compress call below throws and the catch records Fail.
            val bitmap = BitmapFactory.decodeStream(urlInputStream)

            val basePath = AppContext.get().cacheDir.toString() + "/DemoSplash/"

            val pathFile = File(basePath)
            if (!pathFile.exists()) {
                pathFile.mkdirs()
            }

            // A millisecond timestamp name gives each download a new file, so deleteOtherFiles can
            // keep just this one.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            outStream = FileOutputStream(File(basePath, fileName))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream)

            // remoteInfo is the object handleSplashEvent set before starting the download; its
            // local path is filled in before it is saved.
            remoteInfo.localPath = basePath + fileName
            saveRemoteInfo(JsonUtil.toJSONObject(JsonUtil.toJson(remoteInfo)))

            putStringPreference(
                MagaSharedPreferences.Splash, "key_download_splash_status",
                "Success"
            )

            // Only the newly downloaded image is kept.
            deleteOtherFiles(basePath, fileName)
        } catch (e: Exception) {
            // Any failure, whether a bad URL, a network error or a write error, records Fail; a
            // file already written stays on disk.
            putStringPreference(
                MagaSharedPreferences.Splash, "key_download_splash_status",
                "Fail"
            )
        }
    }

    fun deleteOtherFiles(dirPath: String, fileName: String): Boolean {
        val dir = File(dirPath)

        // Returns false, deleting nothing, when the path is missing or not a directory.
        if (!dir.exists() || !dir.isDirectory) {
            return false
        }

        val files = dir.listFiles()
        for (file in files) {
            try {
                // Deletes only plain files other than fileName; subdirectories stay, and a failure
                // on one file does not stop the loop.
                if (file.isFile && file.name != fileName) {
                    File(file.absolutePath).delete()
                }
            } catch (ignored: Exception) {
            }
        }

        return true
    }

    fun getStringPreference(pref: MagaSharedPreferences, key: String, value: String): String {
        return ActivityUtils.getPreferences(pref).getString(key, value).toString()
    }

    /**
     * Both bounds are exclusive: with startTime 100 and endTime 200, times 101 to 199 qualify and
     * 100 and 200 do not; displayTimes must also be above 0.
     */
    fun isInDisplayPeriod(currentTime: Long, remoteSplasInfo: RemoteSplashInfo): Boolean {
        return remoteSplasInfo.displayTimes > 0 &&
            currentTime < remoteSplasInfo.endTime && currentTime > remoteSplasInfo.startTime
    }

    fun startDownload(netUrl: String) {
        remoteUrl = netUrl
        // The thread reads remoteUrl when it runs, not when it is started.
        Thread(downloadTask).start()
    }

    fun handleSplashEvent(jsonResult: JsonResult) {
        // Results with any status other than 1 are ignored.
        if (jsonResult.status == 1) {
            // Loading the local info also refreshes downStatus, which isDownloadSuccess reads
            // below.
            val localInfo = loadSplashInfo(SplashActivity.getLaunchTime())
            val information = jsonResult.information
            if (isEmpty(information.toString())) {
                remoteInfo = RemoteSplashInfo()
            } else {
                remoteInfo = parseRemoteInfo(information.toString())
            }

            // No download happens for a non-positive displayTimes; saveRemoteInfo decides whether
            // the stored info is cleared.
            if (remoteInfo.displayTimes <= 0) {
                saveRemoteInfo(JsonUtil.toJSONObject(JsonUtil.toJson(remoteInfo)))
                return
            }
            // Because && binds tighter than ||, a failed last download also triggers a download,
            // even with an empty or unchanged URL; a null URL ends the call with nothing saved.
            if (!isEmpty(remoteInfo.url) && remoteInfo.isDifferentFrom(localInfo) || !isDownloadSuccess()) {
                val url = remoteInfo.url
                if (url != null) {
                    startDownload(url)
                    return
                }
            } else if (!isEmpty(remoteInfo.url) && !remoteInfo.isDifferentFrom(localInfo)) {
                remoteInfo.localPath = localInfo.localPath
                saveRemoteInfo(JsonUtil.toJSONObject(JsonUtil.toJson(remoteInfo)))
            }
        }
    }

    /**
     * Re-parses the JSON and branches on displayTimes. Above 0 stores the JSON, -1 stores an empty
     * string, and 0 or any other negative leaves the stored info untouched.
     */
    fun saveRemoteInfo(information: JSONObject?) {
        if (information == null) return

        val remoteInfo = parseRemoteInfo(information.toString())
        if (remoteInfo.displayTimes > 0) {
            putStringPreference(
                MagaSharedPreferences.Splash, "key_splash_information",
                information.toString()
            )
        } else if (remoteInfo.displayTimes == -1) {
            putStringPreference(
                MagaSharedPreferences.Splash, "key_splash_information",
                ""
            )
        } else if (remoteInfo.displayTimes == 0) {

        }
    }

    fun putStringPreference(pref: MagaSharedPreferences, key: String, value: String) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        ActivityUtils.getPreferences(pref).edit().putString(key, value).apply()
    }

    // ========================================== parse Info
    fun parseRemoteInfo(str: String): RemoteSplashInfo {
        // A parse error or a null result gives a default RemoteSplashInfo, so callers never get
        // null.
        return try {
            JsonUtil.fromJson(str, RemoteSplashInfo::class.java) ?: RemoteSplashInfo()
        } catch (ignored: Exception) {
            RemoteSplashInfo()
        }
    }
}
