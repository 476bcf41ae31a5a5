/*
 * Both methods lock the store, so concurrent calls never see the list half changed.
 */
package unnamed

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * In-memory cookies for image downloads: a cookie replaces the one of the same name, domain and
 * path, and expired ones are dropped when cookies are read.
 */
class CookieStore : CookieJar {
    private val cookies = ArrayList<Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        for (cookie in cookies) {
            this.cookies.removeAll {
                it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path
            }
            // A cookie that arrives already expired still replaces its stored copy and is then
            // dropped at the next load, which removes the cookie.
            this.cookies.add(cookie)
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        cookies.removeAll { it.expiresAt < now }
        // filter builds a new list, so later saves do not change what the caller holds.
        return cookies.filter { it.matches(url) }
    }
}
