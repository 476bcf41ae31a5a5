/*
 * Retrofit asks this factory for converters by declared type. requestBodyConverter handles only
 * JSONObject and ByteArray bodies and returns null otherwise, so Retrofit tries the next factory;
 * responseBodyConverter always returns a converter. The shared gson carries JsonUtil's expose
 * rules plus adapters for org.json values. It serves both whole-envelope ResponseData answers and
 * GsonResponseBodyConverter.
 */
package com.solvevio.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.solvevio.network.custom.exception.VerifyErrorException
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import unnamed.GsonResponseBodyConverter
import unnamed.JsonUtil

/**
 * The request and answer bodies of the API services.
 *
 * Requests: an org.json.JSONObject body is sent as its JSON text (application/json), a byte array
 * as is (application/octet-stream).
 *
 * Answers come in the envelope {"ret":1,"data":{...}}, or {"ret":<code>,"msg":"..."} (with an
 * optional "data" object) for an error, which becomes a ClientErrorException. A JSONObject answer
 * is the "data" object, a String answer the body text, a ResponseData answer the whole envelope;
 * any other type is read from "data" with Gson (GsonResponseBodyConverter), which also reads
 * org.json objects and arrays inside the entities.
 */
class JsonConverterFactory : Converter.Factory() {

    /**
     * Type hierarchy adapters also cover subclasses of JSONObject and JSONArray.
     */
    private val gson: Gson = JsonUtil.withExposeRules(GsonBuilder())
        .registerTypeHierarchyAdapter(JSONObject::class.java, OrgJsonTypeAdapter { JSONObject(it) })
        .registerTypeHierarchyAdapter(JSONArray::class.java, OrgJsonTypeAdapter { JSONArray(it) })
        .create()

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? = when (type) {
        // toString gives the object's compact JSON text.
        JSONObject::class.java -> Converter<JSONObject, RequestBody> {
            it.toString().toRequestBody(JSON)
        }
        ByteArray::class.java -> Converter<ByteArray, RequestBody> { it.toRequestBody(OCTET_STREAM) }
        else -> null
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = when {
        // Exact class match, so a subclass of JSONObject goes to the Gson branch; body.use closes
        // the body even when unwrap throws.
        type == JSONObject::class.java -> Converter<ResponseBody, JSONObject> { body ->
            body.use { unwrap(it.string()) }
        }
        type == String::class.java -> Converter<ResponseBody, String> { body -> body.use { it.string() } }
        // Matched by raw type, so ResponseData with any type argument gets the whole envelope,
        // with the inner type resolved from the full type.
        TypeToken.get(type).rawType == ResponseData::class.java -> Converter<ResponseBody, Any> { body ->
            body.use { gson.fromJson(it.string(), type) }
        }
        else -> GsonResponseBodyConverter<Any>(gson, type)
    }

    private fun unwrap(text: String): JSONObject {
        val json = try {
            JSONObject(text)
        } catch (e: JSONException) {
            // A body that is not a JSON object, such as an array or HTML, becomes a
            // VerifyErrorException carrying the raw text.
            throw VerifyErrorException("type:JSONObject data:$text")
        }
        // Like GsonResponseBodyConverter: a body without "ret" and "msg" is the answer itself.
        if (!json.has("ret") && !json.has("msg")) return json
        // ret 1 is success, and a missing data object yields an empty JSONObject: {"ret":1}
        // returns {}. {"ret":401,"msg":"x"} throws with code 401, and a body with msg but no ret
        // throws with code 0.
        if (json.optInt("ret") == 1) return json.optJSONObject("data") ?: JSONObject()
        throw ClientErrorException(json.optInt("ret"), json.optString("msg"), json.optJSONObject("data"))
    }

    /**
     * Reads and writes an org.json object or array as its JSON text.
     */
    internal class OrgJsonTypeAdapter<T : Any>(private val parse: (String) -> T) : TypeAdapter<T>() {
        override fun write(out: JsonWriter, value: T?) {
            // jsonValue writes the text as raw JSON, not as a quoted string.
            if (value == null) out.nullValue() else out.jsonValue(value.toString())
        }

        override fun read(reader: JsonReader): T? {
            val element = JsonParser.parseReader(reader)
            // The parsed tree is turned back into text and parsed again by org.json; JSON null
            // becomes Kotlin null.
            return if (element.isJsonNull) null else parse(element.toString())
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val OCTET_STREAM = "application/octet-stream".toMediaType()
    }
}
