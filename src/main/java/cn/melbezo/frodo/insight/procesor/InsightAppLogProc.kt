/*
 * Gathers an app's crash, log, database and shared-preference directories, plus freshly collected
 * device and memory JSON, into a temp folder. It zips that folder, uploads the archive and reports
 * its size, URL and MD5 back through InsightApi. compressAndUploadLog drives this path by calling
 * copyFilesInto, writeDeviceInfoFiles and buildRemotePath in turn, then clears
 * FrodoStorage.tempDir in its finally block. uploadCrashLog does the same upload-then-report step
 * for a single file without zipping, and postTaskReport creates a task from app and device fields.
 * Every method that builds a path or uploads reads FrodoInsight for the app id, uploader and MD5
 * helper.
 */
package cn.melbezo.frodo.insight.procesor

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.FrodoStorage
import cn.melbezo.frodo.insight.api.InsightApi
import cn.melbezo.frodo.insight.plugin.InsightMemory
import org.json.JSONObject
import unnamed.AppVersionProvider
import unnamed.DeviceInfoCollector
import unnamed.FileUploader
import unnamed.FileUtils
import unnamed.Logger
import unnamed.PermissionCollector
import unnamed.RunningTaskCollector
import unnamed.ZipArchiver
import java.io.File
import java.io.FileFilter
import java.io.IOException
import java.util.UUID

@SuppressLint("ObsoleteSdkInt")
object InsightAppLogProc {
    @JvmStatic
    fun isMmapFile(file: File?): Boolean {
        // The substring may sit anywhere in the absolute path, so a directory named mmap3 and a
        // file like app_mmap3.log both match; null gives false.
        return file != null && file.absolutePath.contains("mmap3")
    }

    suspend fun compressAndUploadLog(context: Context, taskId: String) {
        val storage = FrodoStorage
        val insight = FrodoInsight
        val projDir = storage.tempDir
        try {
            val dstDir = File(projDir, "insight-dist")
            try {
                // Clears leftovers from an earlier run so the archive holds only this run's
                // copies; a failure here is only printed and the method carries on.
                dstDir.deleteRecursively()
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            FileUtils.ensureExists(dstDir)
            val distFile = File(projDir, "insight-$taskId.zip")
            val crashDir = storage.crashDir
            // Uses the directory held in FrodoInsight when one is set, else the FrodoStorage
            // default; the cache directory below follows the same rule.
            val logDir = insight.cacheDirRef.get() ?: storage.logDir
            val logCacheDir = insight.tempDirRef.get() ?: storage.logCacheDir
            val dbDir = storage.databaseDir
            val spDir = storage.sharedPrefsDir
            val crashDstDir = File(dstDir, "crash")
            val logDstDir = File(dstDir, "log")
            val dbDstDir = File(dstDir, "data")
            val spDstDir = File(dstDir, "shared_prefs")
            copyFilesInto(crashDstDir, crashDir)
            // Both log sources land in one folder, and logCacheDir is copied second, so a file
            // there with the same relative name replaces the one from logDir.
            copyFilesInto(logDstDir, logDir, logCacheDir)
            copyFilesInto(dbDstDir, dbDir)
            copyFilesInto(spDstDir, spDir)
            writeDeviceInfoFiles(context, dstDir)
            try {
                // the filter is handed the mmap3 check for every archived file
                ZipArchiver.zipFiles(distFile, FileFilter { isMmapFile(it) }, dstDir)
            } catch (ex: IOException) {
                // A zip failure is only printed; the MD5, upload and report below still run.
                ex.printStackTrace()
            }
            val md5 = insight.md5OfFile(distFile)
            // Any exception from the upload or report is not caught here and leaves the method,
            // though the finally block still removes the temp directory.
            val uploadUrl = insight.uploader.upload(
                distFile, buildRemotePath(
                    "applog",
                    taskId, true
                ), true, object : FileUploader.Listener {
                    override fun onComplete(result: JSONObject) {
                        Logger.log("Insight", "onComplete:$result ")
                    }

                    override fun onProgress(totalSize: Long, currentSize: Long) {
                        Logger.log("Insight", "totalSize:$totalSize currentSize:$currentSize")
                    }
                })

            // The size is read here, before the finally block deletes projDir, which holds
            // distFile.
            val fLen = distFile.length()
            val reportMsg = JSONObject().apply {
                put("task_id", taskId)
                put("file_size", fLen)
                put("file_url", uploadUrl)
                put("file_md5", md5)
            }
            InsightApi.instance.reportTask(reportMsg)
        } finally {
            // the whole temp directory is removed, whether the upload succeeded or not
            try {
                projDir.deleteRecursively()
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

    // Copies every source into the same destination, overwriting existing files.
    fun copyFilesInto(dir: File, vararg source: File) {
        var curDir = dir
        source.forEach {
            try {
                // Each source is copied on its own, so an IOException from one, such as a source
                // that does not exist, is printed and the remaining sources still copy.
                it.copyRecursively(curDir, true)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Builds a task-creation message from the app version, app id, device model and the given
     * identifiers, and returns whatever createTask gives back.
     */
    suspend fun postTaskReport(
        taskType: Int,
        did: String?,
        mid: Long?,
        channel: String?,
        reason: String,
        creator: String
    ): String {
        val reportMsg = JSONObject().apply {
            val insight = FrodoInsight
            val appVersionInfo = AppVersionProvider.getVersionInfo(insight.context)
            put("app_ver", appVersionInfo.first)
            put("task_type", taskType)
            put("app_name", insight.appIdRef.get())
            // With Android's org.json, putting a null value removes the key, so a null mid,
            // channel or did is simply absent from the message.
            put("mid", mid)
            put("chan", channel)
            put("did", did)
            put("dev_type", 0)
            put("model", Build.MODEL)
            put("cellular", 0)
            put("mask", 16)
            // The end index works out to min(120, reason.length): a 200-character reason is cut to
            // its first 120 characters, a 50-character one is kept whole, and an empty one stays
            // empty.
            put("reason", reason.substring(0, 0.coerceAtLeast(120).coerceAtMost(reason.length)))
            put("creator", creator)

        }
        return InsightApi.instance.createTask(reportMsg)
    }

    fun buildRemotePath(mode: String, crashId: String, zip: Boolean): String {
        val insight = FrodoInsight
        // For app id demo, mode applog, id 42 and zip true this gives apm/demo/applog/42.zip; an
        // empty id is swapped for a random UUID so the last path segment is never empty.
        return "apm/${insight.appIdRef.get()}/$mode/${if (crashId.isEmpty()) UUID.randomUUID().toString() else crashId}${if (zip) ".zip" else ""}"
    }

    fun buildHprofRemotePath(mode: String, crashId: String): String {
        val insight = FrodoInsight
        // Unlike buildRemotePath, an empty crashId is not replaced, and the .hprof suffix is
        // always added.
        return "apm/${insight.appIdRef.get()}/$mode/$crashId.hprof"
    }

    /**
     * Uploads the file as is under the crash path, reports its size, URL and MD5, and returns the
     * upload URL; any Throwable along the way is printed and turns into a null result.
     */
    suspend fun uploadCrashLog(taskId: String, log: File): String? {
        return try {
            val insight = FrodoInsight
            val uploadUrl = insight.uploader.upload(
                log, buildRemotePath(
                    "crash",
                    taskId, false
                ), true, object : FileUploader.Listener {
                    override fun onComplete(result: JSONObject) {
                        Logger.log("Insight", "onComplete:$result ")
                    }

                    override fun onProgress(totalSize: Long, currentSize: Long) {
                        Logger.log("Insight", "totalSize:$totalSize currentSize:$currentSize")
                    }
                })

            val fLen = log.length()
            val md5 = insight.md5OfFile(log)
            val reportMsg = JSONObject().apply {
                put("task_id", taskId)
                put("file_size", fLen)
                put("file_url", uploadUrl)
                put("file_md5", md5)
            }
            InsightApi.instance.reportTask(reportMsg)
            uploadUrl
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }
    }

    fun writeTextToFile(file: File, data: String) {
        try {
            val insight = FrodoInsight
            // Write failures are printed and swallowed, so callers get no signal that a file is
            // missing.
            FileUtils.writeText(file, data, insight.utf8Charset)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    fun writeDeviceInfoFiles(context: Context, tempDir: File) {
        // All five collectors run before any file is written, so an exception from one of them
        // leaves none of the files behind; once writing starts, each file succeeds or fails on its
        // own.
        val permissionJSON = PermissionCollector.collect(context)
        val deviceJSON = DeviceInfoCollector.collect(context)
        val sysMemJSON = InsightMemory.getMemoryInfo2(context)
        val runningMemJSON = InsightMemory.getRunningMemoryInfo(context)
        val runningTasksJSON = RunningTaskCollector.collectTasks(context)
        val permissionFile = File(tempDir, "permissions.json")
        writeTextToFile(permissionFile, permissionJSON.toString())
        val deviceInfoFile = File(tempDir, "deviceInfo.json")
        writeTextToFile(deviceInfoFile, deviceJSON.toString())
        val sysMemFile = File(tempDir, "sysMemory.json")
        writeTextToFile(sysMemFile, sysMemJSON.toString())
        val runningMemFile = File(tempDir, "runningMemory.json")
        writeTextToFile(runningMemFile, runningMemJSON.toString())
        val runningTasksFile = File(tempDir, "runningTask.json")
        writeTextToFile(runningTasksFile, runningTasksJSON.toString())
    }
}
