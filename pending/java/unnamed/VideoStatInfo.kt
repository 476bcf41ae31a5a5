package unnamed

import android.net.Uri

/**
 * The statistics gathered while one video address plays: each value under its key, the address
 * first. Released, they go to the video insight service as one record.
 */
class VideoStatInfo(uri: Uri) {

    private val params = HashMap<String, Any>()

    init {
        params["url"] = uri.toString()
    }

    /**
     * A null value removes the key.
     */
    @Synchronized
    fun putParams(key: String, value: Any?) {
        if (value == null) {
            params.remove(key)
        } else {
            params[key] = value
        }
    }

    @Synchronized
    fun getParams(key: String): Any? = params[key]

    /**
     * Hands the record to service; without one it is dropped.
     */
    @Synchronized
    fun release(service: VideoInsight?) {
        service?.report(HashMap(params))
    }
}
