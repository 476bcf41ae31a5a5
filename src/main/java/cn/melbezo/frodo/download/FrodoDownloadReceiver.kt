/*
 * Handles resume and pause broadcasts, matched ignoring case, that carry a task tag in the
 * _frodo_task_tag extra. Both actions behave the same way. A completed task has its notification
 * cleared and, if it is an APK, install is attempted. Any other task is toggled: it is paused when
 * running and enqueued again in every other state.
 */
package cn.melbezo.frodo.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.liulishuo.okdownload.StatusUtil

class FrodoDownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if ("cn.melbezo.frodo.download.resume".equals(action, true)
            || "cn.melbezo.frodo.download.pause".equals(action, true)
        ) {
            val extras = intent.extras
            if (extras != null) {
                val tag = extras.getString("_frodo_task_tag")
                if (!TextUtils.isEmpty(tag)) {
                    val task = DownloadTaskManager.findTask(tag!!)
                    if (task != null) {
                        val downloadTask = task.downloadTask
                        if (StatusUtil.isCompleted(downloadTask)) {
                            DownloadTaskManager.cancelNotification(downloadTask.id)
                            if (task.downloadInfo is ApkDownloadInfo) {
                                DownloadTaskManager.install(tag)
                            }
                        } else {
                            if (StatusUtil.Status.RUNNING == StatusUtil.getStatus(downloadTask)) {
                                DownloadTaskManager.pauseTask(task)
                            } else {
                                DownloadTaskManager.enqueueTask(task)
                            }
                        }
                        // The listener is told to refresh after every tag that resolves to a task,
                        // whichever branch ran.
                        task.listener?.notifyChanged()
                    }
                }
            }
        }
    }

    companion object
}
