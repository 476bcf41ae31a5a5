/*
 * Lets callers obtain a Notification.Builder from any implementing object.
 */
package unnamed;

import android.app.Notification;

public interface NotificationBuilderProvider {
    Notification.Builder createNotificationBuilder();
}
