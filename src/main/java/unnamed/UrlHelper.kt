/*
 * appendParams adds a lang query parameter holding the default locale's language tag, so a URL
 * ending ?x=1 gets &lang=en-US on an en-US device. Existing parameters are kept.
 */
package unnamed

import android.net.Uri
import java.util.Locale

/**
 * Links to the help and agreement pages shown in the browser.
 */
object UrlHelper {
    /**
     * url with the app language added, so the page opens in the user's language.
     */
    @JvmStatic
    fun appendParams(url: String): String =
        Uri.parse(url).buildUpon()
            .appendQueryParameter("lang", Locale.getDefault().toLanguageTag())
            .build().toString()

    fun getPrivacyPolicyUrl(): String = LicenceLinks.privacyPolicyUrl
}
