/*
 * Holds one crash record as a Moshi-mapped data class; each @Json name is its key in JSON, and
 * logcat, threads, log_url and hprof_url are the only nullable properties. Stacktrace, threads and
 * both URLs are var and can be reassigned after parsing.
 */
package cn.melbezo.frodo.insight.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class CrashDetail(
    @Json(name = "cause") val cause: String,
    @Json(name = "useage_time") val useage_time: Long,
    @Json(name = "stacktrace") var stacktrace: String,
    @Json(name = "logcat") val logcat: String?,
    @Json(name = "threads") var threads: JSONObject?,
    @Json(name = "storage") val storage: JSONObject,
    @Json(name = "active_page") val active_page: JSONObject,
    @Json(name = "custom") val custom: JSONObject,
    @Json(name = "memory") val memory: JSONObject,
    @Json(name = "tasks") val tasks: JSONObject,
    @Json(name = "log_url") var logUrl: String?,
    @Json(name = "hprof_url") var hprofUrl: String?
)
