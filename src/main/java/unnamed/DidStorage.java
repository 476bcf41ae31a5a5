/*
 * Stores one string under KEY_DID in the private did_storage preferences file. loadDid reads back
 * what saveDid last wrote. apply updates the in-memory preferences at once and writes to disk in
 * the background, so a loadDid right after saveDid already sees the new id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device id as issued by the server, kept in its own preferences file.
 */
public final class DidStorage {
    public static final String PREFS_NAME = "did_storage";
    public static final String KEY_DID = "did";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when no id has been saved.
     */
    public static String loadDid(Context context) {
        return preferences(context).getString(KEY_DID, null);
    }

    public static void saveDid(Context context, String did) {
        preferences(context).edit().putString(KEY_DID, did).apply();
    }
}
