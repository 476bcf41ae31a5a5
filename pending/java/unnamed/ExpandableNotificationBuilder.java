/*
 * Builds the expanded view of a push notification from a custom RemoteViews layout. The layout,
 * title, timestamp and expandable-text view ids are looked up at runtime through
 * NotificationResources for the app's package. The shared views are filled by the base class's
 * bindCommonViews, and the result replaces the notification's big content view.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class ExpandableNotificationBuilder extends BaseNotificationBuilder {

    public ExpandableNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context,pushNotificationBuilder);
    }

    @Override
    public void applyBigContent(Notification notification, MessageV3 messageV3, PendingIntent intent) {
             // When the platform check fails, the notification is left without a custom big
             // content view.
             if (MinSdkChecker.isSupportNotificationBuild()) {
                 RemoteViews remoteViews = new RemoteViews(context.getPackageName(), NotificationResources.getLayoutId(context));
                 remoteViews.setTextViewText(NotificationResources.getTitleId(context), messageV3.getTitle());
                 // setLong invokes the named setTime method on the time view with the current
                 // wall-clock time in milliseconds.
                 remoteViews.setLong(NotificationResources.getTimeId(context), "setTime", System.currentTimeMillis());
                 bindCommonViews(remoteViews, messageV3);
                 // The expandable text view is made visible and filled only when the message has a
                 // style with non-empty expandable text; otherwise its visibility stays as the
                 // layout defines it.
                 if (messageV3.getNotificationStyle()!=null&&!TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableText())) {
                     remoteViews.setViewVisibility(NotificationResources.getExpandableTextId(context), View.VISIBLE);
                     remoteViews.setTextViewText(NotificationResources.getExpandableTextId(context), messageV3.getNotificationStyle().getExpandableText());
                 }
                 notification.bigContentView = remoteViews;
             }
    }
}
