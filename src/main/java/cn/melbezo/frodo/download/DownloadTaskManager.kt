/*
 * Owns every download the app starts, built on the okdownload library. createTask turns a
 * DownloadInfo into a FrodoTask (okdownload task plus listener) cached in tasks by its tag.
 * enqueue then records it in observedTasks and starts it through a one-task serial context built
 * from the shared downloadConfig. install, pauseTask and deleteTask act on those cached tasks
 * later, while getStatus2 asks okdownload about a file without caching anything.
 */
package cn.melbezo.frodo.download

import android.annotation.SuppressLint
import unnamed.AppContext
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadMonitor
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import java.io.File
import java.util.HashMap
import java.util.jar.JarFile
import unnamed.ApkUtils
import unnamed.DownloadObserver
import unnamed.FileUtils
import unnamed.FrodoListener
import unnamed.FrodoTask
import unnamed.Logger
import unnamed.NotificationListener
import com.xunzhijishu.ciyuanmao.R

object DownloadTaskManager {

    private val notificationManager: NotificationManager =
        AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var notificationIcon: Int = R.drawable.ic_launcher
    private val downloadConfig: DownloadContext.QueueSet

    /**
     * Runs once on first access; the channel is only created on Android 8 and later, where a
     * notification needs a channel to be shown.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel("com.xunzhijishu.ciyuanmao.download", "Download", NotificationManager.IMPORTANCE_LOW)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.enableVibration(false)
            channel.setSound(null, null)
            channel.setShowBadge(true)
            channel.enableLights(true)
            notificationManager.createNotificationChannel(channel)
        }
        // Shared settings for every enqueued task: progress callbacks at most every 120 ms on the
        // UI thread, any network allowed, and an already finished file downloaded again rather
        // than skipped.
        downloadConfig = DownloadContext.QueueSet()
            .setMinIntervalMillisCallbackProcess(120)
            .setParentPathFile(DownloadHelper.getDownloadDir(null))
            .setWifiRequired(false)
            .setPassIfAlreadyCompleted(false)
            .setAutoCallbackToUIThread(true)
        // Global okdownload cap: at most five tasks transfer at once.
        DownloadDispatcher.setMaxParallelRunningCount(5)
        OkDownload.with().setMonitor(object : DownloadMonitor {
            override fun taskStart(task: DownloadTask) {
                Logger.debug("FrodoDownload", "taskStart:" + task.url)
            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                Logger.debug("FrodoDownload", "taskEnd:" + task.url + " cause:" + cause + " realCause:" + realCause)
            }

            override fun taskDownloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
                Logger.debug("FrodoDownload", "taskDownloadFromBreakpoint:" + task.url + " info:" + info)
            }

            override fun taskDownloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause?) {
                Logger.debug("FrodoDownload", "taskDownloadFromBeginning:" + task.url + " info:" + info + " cause:" + cause)
            }
        })
    }

    /**
     * tasks caches every created FrodoTask by tag; observedTasks holds those enqueued at least
     * once, and install and findTask look there first.
     */
    private val tasks = HashMap<String, FrodoTask>()
    private val observedTasks = HashMap<String, FrodoTask>()

    /**
     * Returns true only after handing a completed, readable APK to the installer; a tag never
     * enqueued, an unfinished task or a missing file all give false.
     */
    fun install(tag: String): Boolean {
        val task = observedTasks[tag]
        if (task != null) {
            val downloadTask = task.downloadTask
            if (StatusUtil.isCompleted(downloadTask)) {
                StatusUtil.getCurrentInfo(downloadTask)
                cancelNotification(downloadTask.id)
                val apkFile = downloadTask.file ?: return false
                // A damaged archive is removed along with its breakpoint, so a later enqueue
                // downloads from scratch, and the listener is told to refresh.
                if (!isValidJar(apkFile)) {
                    deleteTask(downloadTask)
                    val listener = task.listener
                    listener?.notifyChanged()
                    return false
                }
                ApkUtils.installApk(AppContext.get(), apkFile.absolutePath)
                return true
            }
        }
        return false
    }

    private fun showToast(msg: String?) {
        Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * For a tag seen before, the cached task is reused and earlier observers are cleared before
     * the new one is added; showNotification only matters when the task is first created.
     */
    fun enqueue(downloadInfo: DownloadInfo, downloadObserver: DownloadObserver?, showNotification: Boolean) {
        val tag = downloadInfo.downloadTaskTag
        if (!tasks.containsKey(tag)) {
            createTask(downloadInfo, downloadObserver, showNotification)
        } else {
            val task = tasks[tag]
            val listener = task?.listener
            downloadObserver?.let { observer ->
                observer.attach(tasks[tag])
                listener?.clearObservers()?.addObserver(observer)
            }
        }
        // Runs after either branch; if createTask returned null nothing is cached and nothing
        // starts.
        tasks[tag]?.also {
            observedTasks[tag] = it
            enqueueTask(it)
        }
    }

    fun enqueueTask(frodoTask: FrodoTask) {
        val task = frodoTask.downloadTask
        // Each start commits a new builder from downloadConfig and runs a single-task context
        // serially, with the task's listener receiving callbacks.
        val builder = downloadConfig.commit()
        builder.bindSetTask(task)
        builder.build().startOnSerial(frodoTask.listener)
    }

    fun pauseTask(frodoTask: FrodoTask) {
        StatusUtil.getCurrentInfo(frodoTask.downloadTask)
        frodoTask.downloadTask.cancel()
    }

    fun createTask(
        downloadInfo: DownloadInfo, observer: DownloadObserver?, showNotification: Boolean
    ): FrodoTask? {

        // One task per tag: a repeat call returns the cached task and ignores the new observer and
        // flag.
        val tag = downloadInfo.downloadTaskTag
        if (tasks.containsKey(tag)) {
            return tasks[tag]
        }

        // An exception thrown while reading downloadUrl makes creation return null instead of
        // propagating.
        try {
            Logger.debug("FrodoDownload", downloadInfo.downloadUrl)
        } catch (e: Throwable) {
            Logger.error("FrodoDownload", e)
            return null
        }

        val url = downloadInfo.downloadUrl
        if (url == null) {
            return null
        }
        val parentFile: File = DownloadHelper.getDownloadDir(downloadInfo.fileType)

        val task = DownloadTask.Builder(url, parentFile)
            .setFilename(downloadInfo.fileName)
            .setHeaderMapFields(downloadConfig.headerMapFields)
            .build()

        task.setTag(tag)

        // A NotificationListener is used only when showNotification is set, as it is for APKs
        // started through DownloadHelper.enqueueApk.
        val listener =
            if (showNotification) NotificationListener(AppContext.get())
            else FrodoListener()

        val mFrodoTask = FrodoTask(downloadInfo, task, listener)

        observer?.let {
            it.attach(mFrodoTask)
            listener.addObserver(it)
        }

        tasks[tag] = mFrodoTask
        return mFrodoTask
    }

    fun findTask(tag: String): FrodoTask? {
        return observedTasks[tag] ?: tasks[tag]
    }

    fun cancelNotification(id: Int) {
        notificationManager?.cancel(id)
    }

    @SuppressLint("MissingPermission")
    fun getStatus2(downloadInfo: DownloadInfo): StatusUtil.Status {
        val tag = downloadInfo.downloadTaskTag
        // Builds a throwaway task with the same url, folder, filename and headers as createTask so
        // okdownload can match its stored state for that file; if these inputs drift apart, the
        // lookup misses.
        val task = DownloadTask.Builder(downloadInfo.downloadUrl, DownloadHelper.getDownloadDir(downloadInfo.fileType))
            .setFilename(downloadInfo.fileName)
            .setHeaderMapFields(downloadConfig.headerMapFields)
            .build()
        task.setTag(tag)
        return StatusUtil.getStatus(task)
    }

    /**
     * An APK is a zip archive, so opening it as a JarFile fails on a truncated or damaged
     * download; a null file throws too and counts as invalid.
     */
    private fun isValidJar(file: File?): Boolean {
        return try {
            JarFile(file).close()
            true
        } catch (e: Exception) {
            Logger.error("FrodoDownload", e)
            false
        }
    }

    /**
     * Cancels the transfer and drops its breakpoint so nothing resumes from partial data, then
     * deletes the file.
     */
    fun deleteTask(task: DownloadTask) {
        OkDownload.with().downloadDispatcher().cancel(task.id)
        OkDownload.with().breakpointStore().remove(task.id)
        FileUtils.delete(task.file)
    }

    fun showNotification(id: Int, notification: Notification?) {
        if (notificationManager != null && notification != null) {
            notificationManager.notify(id, notification)
        }
    }

    fun getNotificationIcon(): Int {
        return notificationIcon
    }

}
