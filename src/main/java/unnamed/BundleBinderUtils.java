/*
 * Static pass-throughs that read and write an IBinder under a key in a Bundle by calling Bundle's
 * own binder methods.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

@Deprecated
public final class BundleBinderUtils {
    public static IBinder getBinder(Bundle bundle, String str) {
        return bundle.getBinder(str);
    }

    public static void putBinder(Bundle bundle, String str, IBinder iBinder) {
        bundle.putBinder(str, iBinder);
    }
}
