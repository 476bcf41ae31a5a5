/*
 * Extends FrodoListener, so each download callback first runs the base handling, then posts or
 * replaces a notification for the task under task.id. A running task shows a progress bar with an
 * action button, and an ended one shows a dismissable text chosen by EndCause. Every notification,
 * button included, fires the same broadcast to FrodoDownloadReceiver, carrying the task tag and an
 * action.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import cn.melbezo.frodo.download.DownloadTaskManager
import cn.melbezo.frodo.download.FrodoDownloadReceiver
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

/**
 * A task listener that also keeps a notification of the download: its progress with a pause or
 * resume button, then a tap to install once it is complete.
 */
class NotificationListener(private val context: Context) : FrodoListener() {

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        super.taskStart(task, model)
        // A total of 0 gives an indeterminate bar until progress reports a length.
        notify(task, 0L, 0L, "下载中", ACTION_PAUSE)
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        super.progress(task, currentOffset, totalLength)
        notify(task, currentOffset, totalLength, "下载中", ACTION_PAUSE)
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
        super.taskEnd(task, cause, realCause, model)
        when (cause) {
            // A total of -1 marks an ended task, so notify drops the bar and the pause button.
            EndCause.COMPLETED -> notify(task, -1L, -1L, "下载完成，点击安装", ACTION_RESUME)
            EndCause.CANCELED -> notify(task, -1L, -1L, "已暂停，点击继续", ACTION_RESUME)
            else -> notify(task, -1L, -1L, "下载失败，点击重试", ACTION_RESUME)
        }
    }

    /**
     * A negative total shows no progress bar.
     */
    private fun notify(task: DownloadTask, offset: Long, total: Long, text: String, action: String) {
        val intent = Intent(context, FrodoDownloadReceiver::class.java)
            .setAction(action)
            .putExtra("_frodo_task_tag", task.tag as? String)
        // Request code task.id gives each task its own PendingIntent, and FLAG_UPDATE_CURRENT
        // swaps in the newest action and tag.
        val pendingIntent = PendingIntent.getBroadcast(
            context, task.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, "com.xunzhijishu.ciyuanmao.download")
            .setSmallIcon(DownloadTaskManager.getNotificationIcon())
            .setContentTitle(task.filename)
            .setContentText(text)
            .setOnlyAlertOnce(true)
            .setContentIntent(pendingIntent)
        if (total >= 0L) {
            // Whole percent of the bytes done: offset 512 of total 2048 gives 25.
            val percent = if (total > 0L) (offset * 100 / total).toInt() else 0
            builder.setProgress(100, percent, total == 0L)
                .setOngoing(true)
                .addAction(0, "暂停", pendingIntent)
        } else {
            // An ended task's notification goes away when tapped and can be swiped off.
            builder.setAutoCancel(true)
        }
        // Using task.id as the notification id makes each call replace the task's earlier
        // notification.
        DownloadTaskManager.showNotification(task.id, builder.build())
    }

    private companion object {
        const val ACTION_PAUSE = "cn.melbezo.frodo.download.pause"
        const val ACTION_RESUME = "cn.melbezo.frodo.download.resume"
    }
}
