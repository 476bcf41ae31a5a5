package unnamed

import org.json.JSONObject

/**
 * A JSON message that another app handed over (WeChat's app message), posted on the event bus.
 */
class JsonPayload(val json: JSONObject)
