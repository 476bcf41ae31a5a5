/*
 * Converts CrashDetail to and from JSON with Moshi's streaming reader and writer, field by field.
 * The constructor looks up per-type adapters from the given Moshi. fromJson fills local holders
 * and then checks the required fields, while toJson writes every property under its JSON key.
 * Cause, useage_time, stacktrace, storage, active_page, custom, memory and tasks are required; the
 * other four may be absent or null.
 */
package cn.melbezo.frodo.insight.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject

class CrashDetailJsonAdapter(moshi: Moshi) : JsonAdapter<CrashDetail>() {


    /**
     * The order of names fixes the index selectName returns: cause is 0, hprof_url is 11, and any
     * name not listed gives -1.
     */
    private val options = JsonReader.Options.of(
        "cause", "useage_time", "stacktrace", "logcat",
        "threads", "storage", "active_page", "custom", "memory", "tasks",
        "log_url","hprof_url"
    )
    /**
     * The last argument only names the property in error messages. The Moshi passed in must be
     * able to supply a JSONObject adapter, or constructing this class fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cause")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "useage_time")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "logcat")
    private val nullableJsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java, emptySet(), "threads")
    private val jsonObjectAdapter: JsonAdapter<JSONObject> = moshi.adapter(JSONObject::class.java, emptySet(), "storage")

    /**
     * Every holder starts null, so after the loop null means the key never appeared. If a key
     * appears twice, the later value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): CrashDetail {
        var cause: String? = null
        var useageTime: Long? = null
        var stacktrace: String? = null
        var logcat: String? = null
        var threads: JSONObject? = null
        var storage: JSONObject? = null
        var activePage: JSONObject? = null
        var custom: JSONObject? = null
        var memory: JSONObject? = null
        var tasks: JSONObject? = null
        var logUrl: String? = null
        var hprofUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cause = stringAdapter.fromJson(reader)
                    // An explicit JSON null in a required field fails at once with unexpectedNull,
                    // before the rest of the object is read.
                    if (cause == null) {
                        throw Util.unexpectedNull("cause", "cause", reader)
                    }
                }

                1 -> {
                    useageTime = longAdapter.fromJson(reader)
                    if (useageTime == null) {
                        throw Util.unexpectedNull("useage_time", "useage_time", reader)
                    }
                }

                2 -> {
                    stacktrace = stringAdapter.fromJson(reader)
                    if (stacktrace == null) {
                        throw Util.unexpectedNull("stacktrace", "stacktrace", reader)
                    }
                }

                // Optional fields keep null as is, whether the value is JSON null or the key never
                // appears.
                3 -> logcat = nullableStringAdapter.fromJson(reader)

                4 -> threads = nullableJsonObjectAdapter.fromJson(reader)

                5 -> {
                    storage = jsonObjectAdapter.fromJson(reader)
                    if (storage == null) {
                        throw Util.unexpectedNull("storage", "storage", reader)
                    }
                }

                6 -> {
                    activePage = jsonObjectAdapter.fromJson(reader)
                    if (activePage == null) {
                        throw Util.unexpectedNull("active_page", "active_page", reader)
                    }
                }

                7 -> {
                    custom = jsonObjectAdapter.fromJson(reader)
                    if (custom == null) {
                        throw Util.unexpectedNull("custom", "custom", reader)
                    }
                }

                8 -> {
                    memory = jsonObjectAdapter.fromJson(reader)
                    if (memory == null) {
                        throw Util.unexpectedNull("memory", "memory", reader)
                    }
                }

                9 -> {
                    tasks = jsonObjectAdapter.fromJson(reader)
                    if (tasks == null) {
                        throw Util.unexpectedNull("tasks", "tasks", reader)
                    }
                }

                10 -> logUrl = nullableStringAdapter.fromJson(reader)

                11 -> hprofUrl = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes a nested object or array, so unknown keys of any
                    // shape are passed over.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are checked only after endObject, one at a time in this order. An
        // object lacking both cause and tasks therefore reports cause.
        if (cause == null) {
            throw Util.missingProperty("cause", "cause", reader)
        }
        if (useageTime == null) {
            throw Util.missingProperty("useage_time", "useage_time", reader)
        }
        if (stacktrace == null) {
            throw Util.missingProperty("stacktrace", "stacktrace", reader)
        }
        if (storage == null) {
            throw Util.missingProperty("storage", "storage", reader)
        }
        if (activePage == null) {
            throw Util.missingProperty("active_page", "active_page", reader)
        }
        if (custom == null) {
            throw Util.missingProperty("custom", "custom", reader)
        }
        if (memory == null) {
            throw Util.missingProperty("memory", "memory", reader)
        }
        if (tasks == null) {
            throw Util.missingProperty("tasks", "tasks", reader)
        }
        // The checks above let the holders pass as non-null here; the four optional values go
        // through as they are.
        return CrashDetail(
            cause, useageTime, stacktrace, logcat, threads, storage, activePage, custom,
            memory, tasks, logUrl, hprofUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: CrashDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve keys are written in the same fixed order as options, with the nullable
        // properties passed through the nullable adapters.
        writer.beginObject()
        writer.name("cause")
        stringAdapter.toJson(writer, value_.cause)
        writer.name("useage_time")
        longAdapter.toJson(writer, value_.useage_time)
        writer.name("stacktrace")
        stringAdapter.toJson(writer, value_.stacktrace)
        writer.name("logcat")
        nullableStringAdapter.toJson(writer, value_.logcat)
        writer.name("threads")
        nullableJsonObjectAdapter.toJson(writer, value_.threads)
        writer.name("storage")
        jsonObjectAdapter.toJson(writer, value_.storage)
        writer.name("active_page")
        jsonObjectAdapter.toJson(writer, value_.active_page)
        writer.name("custom")
        jsonObjectAdapter.toJson(writer, value_.custom)
        writer.name("memory")
        jsonObjectAdapter.toJson(writer, value_.memory)
        writer.name("tasks")
        jsonObjectAdapter.toJson(writer, value_.tasks)
        writer.name("log_url")
        nullableStringAdapter.toJson(writer, value_.logUrl)
        writer.name("hprof_url")
        nullableStringAdapter.toJson(writer, value_.hprofUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 33 is the exact length of GeneratedJsonAdapter(CrashDetail): 20 + 1 + 11 +
        // 1 characters.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("CrashDetail").append(')')
        }
    }
}
