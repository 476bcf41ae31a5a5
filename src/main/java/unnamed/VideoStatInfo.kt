/*
 * Collects one play's stats in params and events. Every method that touches either of them takes
 * the instance lock, so putParams, logEvent and release calls from different threads never
 * interleave.
 */
package unnamed

import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * The statistics gathered while one video address plays: each value under its key, the address
 * first. Released, they go to the video insight service as one record.
 */
class VideoStatInfo(uri: Uri) {

    private val params = HashMap<String, Any>()

    /**
     * Events in the order they came, each a one-key object; a key may come more than once.
     */
    private val events = JSONArray()

    /**
     * Names this play in its record and in the requests for its video (PlayIdInterceptor).
     */
    private val playId = UUID.randomUUID().toString()

    init {
        // Set at construction; putParams can replace these keys or, with null, remove them.
        params["url"] = uri.toString()
        params["play_id"] = playId
    }

    fun getPlayId(): String = playId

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

    @Synchronized
    fun logEvent(key: String, value: Any) {
        // Example: logEvent("stall", 1) called twice adds [{"stall":1},{"stall":1}].
        events.put(JSONObject().put(key, value))
    }

    /**
     * Hands the record to service, the events under "events"; without one it is dropped.
     */
    @Synchronized
    fun release(service: VideoInsight?) {
        // params is copied, so later putParams calls leave the report as it was. events is passed
        // as the same array, and only when it is not empty.
        service?.report(HashMap(params).apply { if (events.length() > 0) put("events", events) })
    }
}
