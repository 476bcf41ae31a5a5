/*
 * Parses data as one JSON object and copies each top-level key and value, unconverted, into the
 * parameter map for EventTracker. Text that isn't a JSON object throws JSONException.
 */
package unnamed

import android.content.Context
import org.json.JSONObject

/**
 * Sends a stat event whose data comes as JSON text; each top-level field becomes a parameter.
 */
object Reporter {

    fun report(context: Context?, action: String, objectType: String, source: String, data: String) {
        val json = JSONObject(data)
        val params = HashMap<String, Any>()
        json.keys().forEach { key -> params[key] = json.get(key) }
        EventTracker.trackFromContext(context, action, objectType, source, params)
    }
}
