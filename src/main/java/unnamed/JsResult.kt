/*
 * Builds a bridge answer and renders it as one JSON object.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The answer of a bridge call: ret 1 for success, -1 for failure, a message and optional data.
 * Its text is its JSON, so the page gets the same whether it is handed over or written out.
 */
class JsResult @JvmOverloads constructor(
    @SerializedName("ret")
    val ret: Int,
    @SerializedName("errmsg")
    val msg: String?,
    @SerializedName("data")
    val data: Any? = null,
) {
    /**
     * JSONObject.put with a null value removes the key, so a null msg leaves errmsg out instead of
     * writing null.
     */
    override fun toString(): String = JSONObject().apply {
        put("ret", ret)
        put("errmsg", msg)
        put("data", toJsonValue(data))
    }.toString()

    /**
     * Values that org.json can hold go in unchanged. Any other object is written with a plain Gson
     * and parsed back, so it nests as JSON rather than as a quoted string.
     */
    private fun toJsonValue(value: Any?): Any? = when {
        value == null || value === JSONObject.NULL -> value
        value is JSONObject || value is JSONArray -> value
        value is String || value is Number || value is Boolean -> value
        else -> JSONTokener(Gson().toJson(value)).nextValue()
    }
}
