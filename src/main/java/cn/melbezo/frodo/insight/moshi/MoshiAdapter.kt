/*
 * Lets Moshi read and write org.json JSONObject values. Incoming objects pass through a Map, and
 * outgoing objects are written as their own JSON text.
 */
package cn.melbezo.frodo.insight.moshi

import com.squareup.moshi.JsonReader

import org.json.JSONException
import org.json.JSONObject

import com.squareup.moshi.ToJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.FromJson
import okio.Buffer

object MoshiAdapter {

    /**
     * Anything that is not a JSON object gives null. A JSONException is printed and also gives
     * null.
     */
    @FromJson
    fun fromJson(reader: JsonReader): JSONObject? = (reader.readJsonValue() as? Map<*, *>)?.let {
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(it)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        jsonObject
    }

    @ToJson
    fun toJson(writer: JsonWriter, json: JSONObject?) {
        // Writes the text as raw JSON rather than a quoted string. A null object becomes {}.
        writer.value(Buffer().writeUtf8(json?.toString() ?: "{}"))
    }
}
