/*
 * Reads Locale.getDefault() on every call rather than caching it, so a change of device locale
 * shows in the next header value.
 */
package unnamed

import java.util.Locale

/**
 * The language the app asks the server to answer in: the device's current locale.
 */
class LanguageHelper private constructor() {

    /**
     * The value of the Accept-Language header, a BCP 47 tag such as "zh-CN".
     */
    fun acceptLanguage(): String = Locale.getDefault().toLanguageTag()

    companion object {
        @JvmStatic
        val instance: LanguageHelper by lazy { LanguageHelper() }
    }
}
