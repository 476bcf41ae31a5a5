/*
 * Calls a(0) on the given f when it is non-null and ignores any RemoteException it throws; a null
 * argument does nothing.
 */
package unnamed;

import android.os.RemoteException;

import androidx.media3.session.f;

public class MediaSessionUtils {

    public static void invokeQuietly(f browser) {
        if (browser != null) {
            try {
                browser.a(0);
            } catch (RemoteException e) {
                // do nothing
            }
        }
    }
}
