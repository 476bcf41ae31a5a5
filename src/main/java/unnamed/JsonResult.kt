/*
 * Pairs a mutable Int status with a fixed JSONObject of information.
 */
package unnamed

import org.json.JSONObject

class JsonResult(var status: Int, val information: JSONObject)
