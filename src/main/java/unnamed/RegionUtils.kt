/*
 * Picks a two-letter country code from telephony, falling back to the locale, and compares it with
 * "cn".
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Whether the device is in mainland China, by its SIM or network country, else its locale.
 */
object RegionUtils {
    fun isChinaRegion(): Boolean {
        // If the telephony service is missing, both lookups below yield null and the locale
        // decides.
        val telephony = AppContext.get().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Empty codes are skipped, so a device with no SIM tries the network country. A SIM code
        // of "" and a network code of "cn" give true.
        val country = telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
        // Ignoring case covers telephony's lower-case codes as well as the upper-case locale
        // country "CN".
        return country.equals("cn", ignoreCase = true)
    }
}
