/*
 * Builds and posts notifications for push messages. Loading the object first registers any of five
 * notification channels that are missing. showNotification checks NetworkMonitor2's open state,
 * builds click and delete PendingIntents keyed by the message's notifyId, and passes them to
 * buildNotification. buildNotification uses custom small and expanded views when
 * NotificationViewFactory supplies both, and otherwise falls back to buildDefaultNotification. The
 * result is posted through NotificationCounter and NotificationManagerCompat, and the shown or
 * suppressed outcome is reported to PushReporter.
 */
package unnamed

import unnamed.AppContext
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils

import cn.melsania.push.PushMessage
import cn.melsania.push.receiver.MessageReceiver
import cn.melbezo.frodo.push.PushReporter

import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

import androidx.core.app.NotificationCompat.BigPictureStyle
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder

import java.util.ArrayList

object PushNotificationHelper {
    /**
     * Runs once, on first access to the object, so the channels exist before any notification
     * built here targets one.
     */
    init {
        createChannels()
    }

    /**
     * Runs only on Android O and later, where channels exist. Each channel is built only if the
     * manager has none with its id, and all missing ones are registered in one call. Existing
     * channels are never changed here, so edits to these settings reach only devices that lack the
     * channel.
     */
    fun createChannels() {
        val manager = NotificationManagerCompat.from(AppContext.get())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels: MutableList<NotificationChannel> = ArrayList()
            var channel: NotificationChannel? =
                manager.getNotificationChannel("com.xunzhijishu.ciyuanmao.post")
            if (channel == null) {
                // ChannelSetup.ensure() runs once per missing channel, so it runs up to five times
                // when no channel exists yet.
                ChannelSetup.ensure()
                channel = NotificationChannel(
                    "com.xunzhijishu.ciyuanmao.post",
                    PushManager.postChannelName,
                    NotificationManager.IMPORTANCE_HIGH,
                )
                channel.description =
                    ResourceUtils.getString(R.string.push_channel_notification)
                channel.enableVibration(true)
                channel.enableLights(true)
                channel.setShowBadge(true)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channels.add(channel)
            }
            // Has the same settings as the post channel, but its name is a literal and its
            // description is read through AppContext.
            channel = manager.getNotificationChannel("com.xunzhijishu.ciyuanmao.excellent")
            if (channel == null) {
                ChannelSetup.ensure()
                channel = NotificationChannel(
                    "com.xunzhijishu.ciyuanmao.excellent",
                    "recommend",
                    NotificationManager.IMPORTANCE_HIGH,
                )
                channel.description = AppContext.get()
                    .getString(R.string.push_channel_recommend)
                channel.enableVibration(true)
                channel.enableLights(true)
                channel.setShowBadge(true)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channels.add(channel)
            }
            // The chat channel has default importance and is private on the lock screen, so its
            // content stays hidden there on a secure lock screen.
            channel = manager.getNotificationChannel("com.xunzhijishu.ciyuanmao.chat")
            if (channel == null) {
                ChannelSetup.ensure()
                channel = NotificationChannel(
                    "com.xunzhijishu.ciyuanmao.chat",
                    "chat",
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                channel.description = ResourceUtils.getString(R.string.push_channel_dm)
                channel.setShowBadge(true)
                channel.enableVibration(true)
                channel.enableLights(true)
                channels.add(channel)
            }
            // The download channel has low importance with no vibration or sound, so updates to it
            // do not disturb the user.
            channel = manager.getNotificationChannel("com.xunzhijishu.ciyuanmao.download")
            if (channel == null) {
                ChannelSetup.ensure()
                channel = NotificationChannel(
                    "com.xunzhijishu.ciyuanmao.download",
                    "download",
                    NotificationManager.IMPORTANCE_LOW,
                )
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.enableVibration(false)
                channel.setSound(null, null)
                channel.setShowBadge(true)
                channel.enableLights(true)
                channels.add(channel)
            }
            // Matches the download channel except that its lights are off.
            channel = manager.getNotificationChannel("com.xunzhijishu.ciyuanmao.badge")
            if (channel == null) {
                ChannelSetup.ensure()
                channel = NotificationChannel(
                    "com.xunzhijishu.ciyuanmao.badge",
                    "notify",
                    NotificationManager.IMPORTANCE_LOW,
                )
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.enableVibration(false)
                channel.setSound(null, null)
                channel.setShowBadge(true)
                channel.enableLights(false)
                channels.add(channel)
            }
            // Skipped when all five channels already exist.
            if (channels.isNotEmpty()) {
                manager.createNotificationChannels(channels)
            }
        }
    }

    fun buildNotification(
        context: Context,
        pushMessage: PushMessage?,
        title: String?,
        content: String?,
        imgBitmap: Bitmap?,
        click: PendingIntent?,
        delete: PendingIntent?,
    ): NotificationBuilder {
        val builder: NotificationBuilder
        // Null text becomes an empty string for the custom views, but setContentTitle and
        // setContentText below still get the raw, nullable values.
        val parsedTitle = title ?: ""
        val parsedContent = content ?: ""
        val factory = NotificationViewFactory
        val smallView =
            factory.buildSmallView(context, pushMessage, parsedTitle, parsedContent, imgBitmap)
        val bigView =
            factory.buildExpandedView(context, pushMessage, parsedTitle, parsedContent, imgBitmap)
        // Both custom views must be present; if either is null the standard layout is used, and
        // that path sets no group and does not call recordShown.
        if (smallView == null || bigView == null) {
            builder = buildDefaultNotification(
                context,
                parsedTitle,
                parsedContent,
                imgBitmap,
                click,
                delete,
            )
        } else {
            builder = NotificationBuilder(context, "com.xunzhijishu.ciyuanmao.post")
                .setSmallIcon(PushManager.getInstance().iconConfig().smallIconRes())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setCustomContentView(smallView)
                .setCustomBigContentView(bigView)
                .setContentIntent(click)
                .setOngoing(false)
                .setPriority(1)
                .setContentTitle(title)
                .setContentText(content)
                .setDeleteIntent(delete)
            // Custom ROMs group every message, type 2 as its group's summary; other devices group
            // only type 2, not as a summary.
            if (pushMessage != null) {
                if (DeviceUtils.isCustomRom()) {
                    if (pushMessage.type == 2) {
                        // On a custom ROM, type 2 becomes the summary of "content_type" and every
                        // other type joins "features_type".
                        builder.setGroupSummary(true).setGroup("content_type")
                    } else {
                        builder.setGroupSummary(false).setGroup("features_type")
                    }
                } else if (pushMessage.type == 2) {
                    builder.setGroupSummary(false).setGroup("content_type")
                }
                // Runs only on the custom-view path with a non-null message.
                NotificationStats.instance.recordShown(pushMessage.type, pushMessage.notifyId)
            }
        }
        return builder
    }

    fun buildDefaultNotification(
        context: Context,
        title: String?,
        content: String?,
        imgBitmap: Bitmap?,
        click: PendingIntent?,
        delete: PendingIntent?,
    ): NotificationBuilder {
        // The large icon is the given bitmap or, when that is null, one decoded from the
        // configured large-icon resource.
        val builder: NotificationBuilder = NotificationBuilder(context, "com.xunzhijishu.ciyuanmao.post")
            .setSmallIcon(PushManager.getInstance().iconConfig().smallIconRes())
            .setLargeIcon(
                imgBitmap ?: BitmapFactory.decodeResource(
                    context.resources,
                    PushManager.getInstance().iconConfig().largeIconRes(),
                ),
            )
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setPriority(1)
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(click)
            .setDeleteIntent(delete)
        // The big-picture style is added only for a real bitmap, so the fallback icon never gets
        // an expanded picture.
        if (imgBitmap != null) {
             builder.setStyle(
                 BigPictureStyle().bigPicture(imgBitmap)
             )
        }
        return builder
    }

    fun showNotification(pushMessage: PushMessage?, imgBitmap: Bitmap?, imgStatus: Int) {
        // A null message is ignored, with no notification and no report.
        if (pushMessage != null) {
            val isOpenNotification = NetworkMonitor2.getInstance().isOpen()
            // pushStatus is set before branching, so both report calls see 1 when notifications
            // are open and -1 when they are not.
            pushMessage.pushStatus = if (isOpenNotification) 1 else -1
            // When notifications are closed and the message should render, only a report is sent.
            // When they are open, or noRender is true, the notification is posted; a closed state
            // still posts, but silently.
            if (!isOpenNotification && !pushMessage.noRender) {
                PushReporter.report(pushMessage, true, imgStatus)
            } else {
                val manager = NotificationManagerCompat.from(AppContext.get())
                val notifyId: Int = pushMessage.notifyId
                val context = AppContext.get()
                val title: String? =
                    if (TextUtils.isEmpty(pushMessage.title)) context.getString(com.mobile.auth.R.string.app_name) else pushMessage.title
                val content: String? = pushMessage.content
                val intent: PendingIntent?
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    val contentIntent = Intent(context, MessageReceiver::class.java)
                    contentIntent.action = "cn.melsania.push.action.clicked"
                    contentIntent.putExtra("p_m_extra_data", pushMessage)
                    // notifyId is the request code, so each message id gets its own PendingIntent;
                    // FLAG_UPDATE_CURRENT replaces the extras when the same id arrives again.
                    intent = PendingIntent.getBroadcast(
                        context,
                        notifyId,
                        contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                } else {
                    // If no activity intent can be made, the method returns without posting or
                    // reporting.
                    val pushIntent = PushIntentFactory.createPushIntent(pushMessage) ?: return
                    intent = PendingIntent.getActivity(
                        context,
                        notifyId,
                        pushIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                }
                val deleteIntentInt = Intent(context, MessageReceiver::class.java)
                deleteIntentInt.action = "cn.melsania.push.action.delete"
                deleteIntentInt.putExtra("p_m_extra_data", pushMessage)
                // This shares the click broadcast's request code and receiver, but its action
                // differs, so the two intents do not match and remain separate PendingIntents.
                val deleteIntent = PendingIntent.getBroadcast(
                    context,
                    notifyId,
                    deleteIntentInt,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                val builder = buildNotification(
                    context,
                    pushMessage,
                    title,
                    content,
                    imgBitmap,
                    intent,
                    deleteIntent,
                )
                // -1 is NotificationCompat.DEFAULT_ALL (sound, vibration and lights); 0 turns all
                // defaults off for the silent case.
                if (isOpenNotification) {
                    builder.setDefaults(-1)
                } else {
                    builder.setDefaults(0)
                }
                val now: Int
                val notification: Notification
                if (isOpenNotification) {
                    // The counter's stored count plus one becomes the badge number; e.g. a stored
                    // 2 shows 3, and 3 is passed to notifyWithTag. Group alert behavior 1 is
                    // GROUP_ALERT_SUMMARY, so grouped children do not alert on their own.
                    now = NotificationCounter.get().getCount(notifyId)
                    builder.setNumber(now + 1).setGroupAlertBehavior(1)
                    notification = builder.build()
                    NotificationCounter.get().notifyWithTag(
                        notifyId,
                        "com.xunzhijishu.ciyuanmao.post",
                        notification,
                        now + 1,
                    )
                    // Posted under notifyId, so a later message with the same id replaces this
                    // notification.
                    manager.notify(notifyId, notification)
                } else {
                    notification = builder.build()
                    // cancelAll runs unless the counter reports exactly one active notification;
                    // e.g. with 0 or 3 active it runs, and with 1 it does not.
                    if (1 != NotificationCounter.get().getActiveCount()) {
                        NotificationCounter.get().cancelAll()
                    }
                    manager.notify(notifyId, notification)
                }
                // false marks that a notification was posted, unlike the report-only branch above.
                PushReporter.report(pushMessage, false, imgStatus)
            }
        }
    }
}
