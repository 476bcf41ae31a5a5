/*
 * Holds VideoStatInfo sessions keyed by URI string, plus a VideoInsight service loaded once when
 * the object initialises. Registering a URI first releases and drops every existing session, so at
 * most one session remains afterwards.
 */
package unnamed

import android.net.Uri
import cn.melsania.framework.exception.ServiceNotFoundException

object VideoStatRegistry {

    private val sessions = HashMap<String, VideoStatInfo>()
    private var service: VideoInsight? = null

    init {
        try {
            // On ServiceNotFoundException the service stays null, and that null is still passed to
            // release.
            service = ServiceLocator.load(VideoInsight::class.java)
        } catch (e: ServiceNotFoundException) {
            e.printStackTrace()
        }
    }

    fun getStatInfo(tag: String?): VideoStatInfo? {
        return sessions[tag]
    }

    fun getService() = service

    /**
     * Returns -1 for a null URI, else the first key whose value parses as Long. For example,
     * a=x&b=7 with keys a, b gives 7, and no parseable match gives 0.
     */
    fun parseLongParam(param: Uri?, vararg keys: String): Long {
        if (param == null) {
            return -1
        }
        for (key in keys) {
            val value = param.getQueryParameter(key)
            if (value != null) {
                try {
                    return value.toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return 0
    }

    fun clearAll() {
        synchronized(sessions) {
            if (sessions.isNotEmpty()) {
                sessions.values.forEach {
                    it.release(service)
                }
                sessions.clear()
            }
        }
    }

    @Synchronized
    fun register(uri: Uri?) {
        synchronized(sessions) {
            clearAll()
            if (uri != null) {
                val info = VideoStatInfo(uri)
                sessions[uri.toString()] = info
            }
        }
    }
}
