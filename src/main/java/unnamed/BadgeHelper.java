/*
 * showBadge stores the count in the notification's number field and then broadcasts it. clear
 * broadcasts 0 through the application context. Both go through sendCount, which needs the launch
 * activity's component to tell launchers which icon to badge.
 */
package unnamed;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a count on the app's launcher icon. The count rides on the notification, which launchers
 * that read notification numbers show, and is also broadcast to launchers that listen for the
 * badge-count broadcast.
 */
public final class BadgeHelper {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * False when the count could not be sent, for example when the app has no launcher activity.
     */
    public static boolean showBadge(Context context, String tag, Notification notification, int count) {
        if (notification != null) {
            // A null notification skips only this step; the broadcast is still sent.
            notification.number = count;
        }
        return sendCount(context, count);
    }

    /**
     * Sets the launcher count back to 0.
     */
    public static void clear() {
        sendCount(AppContext.get(), 0);
    }

    public static boolean sendCount(Context context, int count) {
        // Any exception while finding the launch activity or sending the broadcast is logged and
        // returned as false rather than thrown.
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The broadcast names the package and class of the icon to badge, so without a launch
            // component there is nothing to send.
            ComponentName component = launchIntent == null ? null : launchIntent.getComponent();
            if (component == null) {
                return false;
            }
            Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", component.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            Logger.error("Badge", e);
            return false;
        }
    }
}
