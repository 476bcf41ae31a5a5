/*
 * Keeps one shared Gson, built by createGson, for every bean read and write. textOf turns any
 * input into JSON text first, so the many parse and to-bean aliases all accept a String, an
 * org.json object or a bean. The alias names forward to toJson, fromJson or parseList and add
 * nothing of their own.
 */
package unnamed

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.reflect.TypeToken
import com.solvevio.network.JsonConverterFactory
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON helpers over Gson. Beans are read from a String or an org.json object, and org.json
 * objects (also inside beans) are written as their own text rather than as Gson sees their fields.
 */
object JsonUtil {

    /**
     * Built once, when the object is first used, and reused by every call, since one Gson instance
     * can be shared across threads.
     */
    private val gson: Gson = createGson()

    @JvmStatic
    fun createGson(): Gson = withExposeRules(GsonBuilder())
        .registerTypeHierarchyAdapter(JSONObject::class.java, JsonConverterFactory.OrgJsonTypeAdapter { JSONObject(it) })
        .registerTypeHierarchyAdapter(JSONArray::class.java, JsonConverterFactory.OrgJsonTypeAdapter { JSONArray(it) })
        .disableHtmlEscaping().create()

    /**
     * Leaves out of writing the fields marked @Expose(serialize = false), and out of reading those
     * marked @Expose(deserialize = false).
     */
    @JvmStatic
    fun withExposeRules(builder: GsonBuilder): GsonBuilder = builder
        .addSerializationExclusionStrategy(ExposeRule { !it.serialize })
        .addDeserializationExclusionStrategy(ExposeRule { !it.deserialize })

    private class ExposeRule(private val skip: (Expose) -> Boolean) : ExclusionStrategy {
        // A field without @Expose gives null here and is never skipped, so unlike
        // excludeFieldsWithoutExposeAnnotation, unmarked fields are still read and written.
        override fun shouldSkipField(f: FieldAttributes): Boolean =
            f.getAnnotation(Expose::class.java)?.let(skip) ?: false

        override fun shouldSkipClass(clazz: Class<*>): Boolean = false
    }

    /**
     * The JSON text of a String (as is), an org.json object or any bean.
     */
    private fun textOf(value: Any?): String? = when (value) {
        null -> null
        is String -> value
        is JSONObject, is JSONArray -> value.toString()
        else -> gson.toJson(value)
    }

    /**
     * A null value goes to Gson, which writes the text null.
     */
    @JvmStatic
    fun toJson(value: Any?): String = when (value) {
        is JSONObject, is JSONArray -> value.toString()
        else -> gson.toJson(value)
    }

    @JvmStatic
    fun toJsonString(value: Any?): String = toJson(value)

    @JvmStatic
    fun toJSONString(value: Any?): String = toJson(value)

    @JvmStatic
    fun stringify(value: Any?): String = toJson(value)

    /**
     * Gson returns null for null or empty text, so T can be null despite the signature; for
     * example, fromJson("", cls) gives null.
     */
    @JvmStatic
    fun <T> fromJson(json: Any?, cls: Class<T>): T = gson.fromJson(textOf(json), cls)

    @JvmStatic
    fun <T> parseObject(json: Any?, cls: Class<T>): T = fromJson(json, cls)

    @JvmStatic
    fun <T> toBean(json: Any?, cls: Class<T>): T = fromJson(json, cls)

    @JvmStatic
    fun <T> parse(json: Any?, cls: Class<T>): T = fromJson(json, cls)

    @JvmStatic
    fun parse(json: String?): JSONArray = JSONArray(json)

    @JvmStatic
    fun parseObject(json: String?): JSONObject = JSONObject(json)

    @JvmStatic
    fun parseJson(json: String?): JSONObject = JSONObject(json)

    @JvmStatic
    fun parseJsonObject(json: String?): JSONObject = JSONObject(json)

    /**
     * Null or empty text (nothing stored yet) gives null; a bean is first written with Gson.
     */
    @JvmStatic
    fun toJsonObject(value: Any?): JSONObject? = textOf(value)?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }

    /**
     * Unlike toJsonObject, no null or empty check is made; the text goes straight to JSONObject.
     */
    @JvmStatic
    fun toJSONObject(value: Any?): JSONObject = JSONObject(textOf(value))

    /**
     * A deep copy; null gives an empty object.
     */
    @JvmStatic
    fun copy(json: JSONObject?): JSONObject = JSONObject(json?.toString() ?: "{}")

    /**
     * A map (such as response headers) as a JSON object.
     */
    @JvmStatic
    fun g(map: Map<*, *>?): JSONObject = if (map == null) JSONObject() else JSONObject(map)

    /**
     * A primitive class such as Int::class.java is read as its boxed type.
     */
    @JvmStatic
    fun <T : Any> parseList(json: Any?, cls: Class<T>): List<T> =
        gson.fromJson(textOf(json), TypeToken.getParameterized(List::class.java, cls.kotlin.javaObjectType).type)

    @JvmStatic
    fun <T : Any> parseArray(json: Any?, cls: Class<T>): List<T> = parseList(json, cls)

    /**
     * Copies the parsed list into a new ArrayList that the caller owns.
     */
    @JvmStatic
    fun <T : Any> toList(json: Any?, cls: Class<T>): ArrayList<T> = ArrayList(parseList(json, cls))
}
