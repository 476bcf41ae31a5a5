package unnamed;

import android.app.Notification;
import android.text.TextUtils;

/**
 * Helpers for the notification styles of push messages.
 */
public class PushNotificationStyles {
    /**
     * Style of a push message.
     * 
     * @param pushMessage PushMessage
     * @return the style at the message's style index, or STYLE_DEFAULT if the index is out of range
     */
    public static com.huawei.hms.push.i getStyle(PushMessage2 pushMessage) {
        com.huawei.hms.push.i style = com.huawei.hms.push.i.STYLE_DEFAULT;
        // Any index outside 0 to count minus 1, negatives included, falls back to STYLE_DEFAULT.
        if (pushMessage.getStyleIndex() >= 0
            && pushMessage.getStyleIndex() < com.huawei.hms.push.i.values().length) {
            style = com.huawei.hms.push.i.values()[pushMessage.getStyleIndex()];
        }
        return style;
    }

    /**
     * Applies a big text style with the message's title and the given text.
     * 
     * @param builder Notification.Builder
     * @param iDDMessage big text
     * @param pushMessage PushMessage
     */
    public static void applyBigTextStyle(
        Notification.Builder builder, String iDDMessage, PushMessage2 pushMessage) {
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        // A null or empty title leaves the big content title unset.
        if (!TextUtils.isEmpty(pushMessage.getBigTitle())) {
            bigTextStyle.setBigContentTitle(pushMessage.getBigTitle());
        }
        String bigText = null;
        if (TextUtils.isEmpty(iDDMessage)) {
            bigText = null;
        } else {
            bigText = iDDMessage;
        }
        
        // Null or empty text leaves the big text unset. The style is still set on the builder.
        if (!TextUtils.isEmpty(bigText)) {
            bigTextStyle.bigText(bigText);
        }

        builder.setStyle(bigTextStyle);
    }
}
