package cn.melbezo.frodo.download

import android.annotation.SuppressLint
import android.app.ContextProvider
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import java.io.File
import java.util.HashMap
import java.util.jar.JarFile
import unnamed.ApkUtils
import unnamed.BreakpointInfo
import unnamed.DownloadListener
import unnamed.DownloadObserver
import unnamed.FileUtils
import unnamed.FrodoListener
import unnamed.FrodoTask
import unnamed.Logger
import unnamed.NotificationListener
import unnamed.OkDownload
import unnamed.OkDownloadUtils
import unnamed.R

/**
 * Keeps tasks keyed by download tag. The maps are plain HashMaps, so callers are expected to use
 * them from one thread.
 */
object DownloadTaskManager {

    private val notificationManager: NotificationManager =
        ContextProvider.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var notificationIcon: Int = R.drawable.ic_launcher
    private val downloadConfig: com.liulishuo.okdownload.a.e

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
        // Every task built later inherits this shared configuration, and its default directory
        // comes from getDownloadDir(null).
        downloadConfig = com.liulishuo.okdownload.a.e()
            .e(120)
            .g(DownloadHelper.getDownloadDir(null))
            .i(false)
            .h(false)
            .c(true)
        OkDownloadUtils.setMaxParallelRunningCount(5)
        OkDownload.getInstance().setListener(object : DownloadListener {
            override fun taskStart(task: com.liulishuo.okdownload.b) {
                Logger.debug("FrodoDownload", "taskStart:" + task.g())
            }

            override fun taskEnd(task: com.liulishuo.okdownload.b, cause: EndCause, realCause: Exception?) {
                Logger.debug("FrodoDownload", "taskEnd:" + task.g() + " cause:" + cause + " realCause:" + realCause)
            }

            override fun taskDownloadFromBreakpoint(task: com.liulishuo.okdownload.b, info: BreakpointInfo) {
                Logger.debug("FrodoDownload", "taskDownloadFromBreakpoint:" + task.g() + " info:" + info)
            }

            override fun taskDownloadFromBeginning(task: com.liulishuo.okdownload.b, info: BreakpointInfo, cause: ResumeFailedCause?) {
                Logger.debug("FrodoDownload", "taskDownloadFromBeginning:" + task.g() + " info:" + info + " cause:" + cause)
            }
        })
    }

    private val tasks = HashMap<String, FrodoTask>()
    /**
     * Holds tasks that have actually been enqueued. install only looks here, so a task that was
     * created but never enqueued cannot be installed.
     */
    private val observedTasks = HashMap<String, FrodoTask>()

    fun install(tag: String): Boolean {
        val task = observedTasks[tag]
        if (task != null) {
            val downloadTask = task.downloadTask
            // The task is paused and its notification removed before the file is checked, so a
            // corrupt APK also leaves no notification behind.
            if (StatusUtil.e(downloadTask)) {
                StatusUtil.b(downloadTask)
                cancelNotification(downloadTask.c())
                val apkFile = downloadTask.o() ?: return false
                // The APK is opened as a zip archive. If it won't open, the task, its breakpoint
                // and the file are removed so the next enqueue downloads it fresh.
                if (!isValidJar(apkFile)) {
                    deleteTask(downloadTask)
                    val listener = task.listener
                    listener?.notifyChanged()
                    return false
                }
                ApkUtils.installApk(ContextProvider.get(), apkFile.absolutePath)
                return true
            }
        }
        return false
    }

    private fun showToast(msg: String?) {
        Toast.makeText(ContextProvider.get(), msg, Toast.LENGTH_SHORT).show()
    }

    fun enqueue(downloadInfo: DownloadInfo, downloadObserver: DownloadObserver?, showNotification: Boolean) {
        val tag = downloadInfo.downloadTaskTag
        // For an existing tag, the new observer replaces all earlier ones instead of creating a
        // second task.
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
        // Runs in both branches, so calling enqueue again on a known tag also restarts its
        // download.
        tasks[tag]?.also {
            observedTasks[tag] = it
            enqueueTask(it)
        }
    }

    fun enqueueTask(frodoTask: FrodoTask) {
        val task = frodoTask.downloadTask
        val builder = downloadConfig.a()
        builder.a(task)
        builder.b().g(task.u())
    }

    fun pauseTask(frodoTask: FrodoTask) {
        StatusUtil.b(frodoTask.downloadTask)
        frodoTask.downloadTask.j()
    }

    fun createTask(
        downloadInfo: DownloadInfo, observer: DownloadObserver?, showNotification: Boolean
    ): FrodoTask? {

        val tag = downloadInfo.downloadTaskTag
        // Returns the existing task for a tag, and its old observer and listener stay in place.
        if (tasks.containsKey(tag)) {
            return tasks[tag]
        }

        // Reading downloadUrl may throw; if it does, no task is created and null is returned.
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

        val task = com.liulishuo.okdownload.b.a(url, parentFile)
            .d(downloadInfo.fileName)
            .e(downloadConfig.b())
            .a()

        // The tag is attached to the library task so it can be matched back to this manager's
        // entry.
        task.W(tag)

        val listener =
            if (showNotification) NotificationListener(ContextProvider.get())
            else FrodoListener()

        val mFrodoTask = FrodoTask(downloadInfo, task, listener)

        observer?.let {
            it.attach(mFrodoTask)
            listener.addObserver(it)
        }

        // The task is stored only in tasks. It goes into observedTasks only through enqueue.
        tasks[tag] = mFrodoTask
        return mFrodoTask
    }

    fun findTask(tag: String): FrodoTask? {
        // Enqueued tasks are checked before ones that were only created.
        return observedTasks[tag] ?: tasks[tag]
    }

    fun cancelNotification(id: Int) {
        notificationManager?.cancel(id)
    }

    /**
     * Builds a temporary task with the same URL, directory, file name and config as createTask, so
     * its status matches the real task without registering anything.
     */
    @SuppressLint("MissingPermission")
    fun getStatus2(downloadInfo: DownloadInfo): StatusUtil.Status {
        val tag = downloadInfo.downloadTaskTag
        val task = com.liulishuo.okdownload.b.a(downloadInfo.downloadUrl, DownloadHelper.getDownloadDir(downloadInfo.fileType))
            .d(downloadInfo.fileName)
            .e(downloadConfig.b())
            .a()
        task.W(tag)
        return StatusUtil.c(task)
    }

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
     * Cancel comes before the breakpoint removal and the file delete, so the running download
     * cannot write the file or breakpoint back afterwards.
     */
    fun deleteTask(task: com.liulishuo.okdownload.b) {
        OkDownload.getInstance().dispatcher().cancel(task.c())
        OkDownload.getInstance().breakpointStore().remove(task.c())
        FileUtils.delete(task.o())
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
