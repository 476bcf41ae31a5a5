/*
 * Returns the notifications the manager reports as active, typed as a Parcelable array.
 */
package unnamed;

import android.app.NotificationManager;
import android.os.Parcelable;

public class NotificationUtil {
  public static Parcelable[] getActiveNotifications(NotificationManager manager) {
    return manager.getActiveNotifications();
  }
}
