/*
 * Keeps a process-wide list of recent notification records. track filters posted notifications and
 * wraps each one in a record, and add appends the record. prune runs after every add, dropping
 * records older than five seconds and trimming the list when it grows too long.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通知追踪器
 */
public class NotificationTracker {

    public static List<NotificationRecord> recentNotifications = new CopyOnWriteArrayList<>();

    // 移除超过 5 秒的记录，记录多于 10 条时再移除最早的一条
    public static void prune() {
        // Iterates over a snapshot so that removing items does not skip the next one.
        for (NotificationRecord childNotificationPoint : recentNotifications) {
            // Ages are measured with elapsedRealtime, the same clock that sets postTime in track,
            // so changes to the wall clock do not affect expiry.
            if (SystemClock.elapsedRealtime() - childNotificationPoint.postTime > 5000L) {
                recentNotifications.remove(childNotificationPoint);
            }
        }
        // Only one record is removed per call, so while records enter only through add the list
        // stays at ten or fewer: an eleventh add leaves eleven, and this removes the oldest.
        if (recentNotifications.size() > 10) {
            recentNotifications.remove(0);
        }
    }

    /**
     * 把 notification 添加到记录中
     */
    public static void track(Context context, StatusBarNotification sbn, int priority) {
        // Nothing is recorded when tracking is off, when priority is zero or negative, or when sbn
        // is null.
        if (NotificationSettings.isTrackingEnabled(context)) {
            boolean notificationPriorityEnabled = priority > 0;
            if (notificationPriorityEnabled && sbn != null) {
                add(new NotificationRecord(sbn.getKey(),
                        SystemClock.elapsedRealtime(),
                        priority, com.xiaomi.push.service.n.s(sbn.getNotification())));
            }
        }
    }

    /**
     * 添加通知到记录
     */
    public static void add(NotificationRecord notification) {
        recentNotifications.add(notification);
        prune();
    }

    /**
     * 通知记录
     */
    public static class NotificationRecord {

        public final String key;

        public final long postTime;

        public final int priority;

        public final Notification.Action[] actions;

        public NotificationRecord(String key, long postTime, int priority, Notification.Action[] actions) {
            this.key = key;
            this.postTime = postTime;
            this.priority = priority;
            this.actions = actions;
        }

    }

}
