/*
 * Eager singleton that builds the verification page address and opens it in BrowserActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnenix.us.maga.MagaConfig;
import com.garnenix.us.maga.ui.webview.BrowserActivity;

/**
 * Opens the account page where the owner of phone proves the account is theirs, with the key the
 * server gave for this attempt.
 */
public class AccountVerifier {
    private static final AccountVerifier instance = new AccountVerifier();

    public static AccountVerifier getInstance() {
        return instance;
    }

    public void startVerify(Activity activity, String phone, String keyCode) {
        // The base address comes from the config's account path, and key_code and phone are
        // appended as encoded query parameters; a null phone becomes an empty value, as in
        // ?key_code=K&phone= .
        String url = Uri.parse(MagaConfig.INSTANCE.getAccountUrl(MagaConfig.INSTANCE.getBackAccountInfoPath()))
                .buildUpon()
                .appendQueryParameter("key_code", keyCode)
                .appendQueryParameter("phone", phone == null ? "" : phone)
                .build()
                .toString();
        Intent intent = new Intent(activity, BrowserActivity.class);
        // The finished address travels under the extra key url.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
