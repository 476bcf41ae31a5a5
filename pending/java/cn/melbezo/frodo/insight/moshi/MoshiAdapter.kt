package cn.melbezo.frodo.insight.moshi

import com.squareup.moshi.JsonReader

import org.json.JSONException
import org.json.JSONObject

import unnamed.cn8
import unnamed.dm3
import unnamed.fk2
import unnamed.v20

object MoshiAdapter {

    /**
     * Any JSON value that is not an object (array, string, number, null) yields null, not an
     * error.
     */
    @fk2
    fun fromJson(reader: JsonReader): JSONObject? = (reader.readJsonValue() as? Map<*, *>)?.let {
        var jsonObject: JSONObject? = null
        // A malformed map is logged and turns into null, so callers must handle a null result.
        try {
            jsonObject = JSONObject(it)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        jsonObject
    }

    @cn8
    fun toJson(writer: dm3, json: JSONObject?) {
        // A null object is written as "{}", so output always holds an object.
        writer.M(v20().D(json?.toString() ?: "{}"))
    }
}
