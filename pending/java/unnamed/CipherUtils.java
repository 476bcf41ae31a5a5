/*
 * Encrypts or decrypts with a string key whose bytes have their first two values overwritten
 * before use, and returns null on any exception. Also decides whether something may be shown, from
 * a config switch, the SDK levels and a restriction check.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class CipherUtils {
    // Overwrites the first two key bytes with fixed marker values.
    public static void writeMarker(byte[] keyBytes) {
        // Keys shorter than two bytes are used unaltered.
        if (keyBytes.length >= 2) {
            keyBytes[0] = 99;
            keyBytes[1] = 100;
        }
    }

    public static boolean isAllowedToShow(Context context, String packageName, long millis) {
        // True only when the switch is on, either the device SDK or the app's target SDK is below
        // 29, and the package is not restricted at the given time.
        return ConfigManager2.getInstance(context).getBoolean(com.xiaomi.push.hl.DCJobMutualSwitch.a(), false) && (Build.VERSION.SDK_INT < 29 || context.getApplicationInfo().targetSdkVersion < 29) && !PermissionChecker.isRestricted(context, packageName, millis);
    }

    public static byte[] encrypt(String key, byte[] data) {
        byte[] keyData = StringBytes.toBytes(key);
        try {
            writeMarker(keyData);
            return Cipher.encrypt(keyData, data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decrypt(String key, byte[] data) {
        byte[] keyData = StringBytes.toBytes(key);
        try {
            writeMarker(keyData);
            return Cipher.decrypt(keyData, data);
        } catch (Exception e) {
            return null;
        }
    }
}
