/*
 * Sends crash, log-task and video reports as JSON over HTTP POST to a host chosen from
 * FrodoInsight settings. Each public method builds its URL from baseUrl, and addCommonParams adds
 * identity fields to the caller's JSONObject and serializes it as the body. All calls share one
 * companion-held Ktor client that sends a JSON content type, uses 15-second timeouts and logs each
 * response status. Only createTask reads the response or catches errors.
 */
package cn.melbezo.frodo.insight.api

import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.InsightHeader
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.features.DefaultRequest
import io.ktor.client.features.observer.ResponseObserver
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.client.utils.buildHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom
import org.json.JSONObject
import unnamed.Logger
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

class InsightApi {
    companion object {
        val instance = InsightApi()


        private val httpClient = HttpClient(Android) {
            install(ResponseObserver){
                // The built headers are discarded
                buildHeaders {
                    append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                }
                onResponse { response ->
                    Logger.log("Insight", "HTTP status:" + response.status.value)
                }}
            install(DefaultRequest){
                header(HttpHeaders.ContentType, ContentType.Application.Json)
            }
            engine {
                connectTimeout = 15_000
                socketTimeout = 15_000

                threadsCount = 1
                pipelining = true
            }
        }
    }

    private val baseUrl: String
        get() {
            val insight = FrodoInsight.instance
            return "https://${insight.getHost(if (insight.enabled.get()!!) 0 else -9, insight.areaRef.get()!!.area)}"
        }

    suspend fun crashReport(json: JSONObject) {
        httpClient.post<Unit> {
            url.takeFrom("$baseUrl/appcrash/report")
            body = addCommonParams(json)
        }
    }

    suspend fun createTask(json: JSONObject): String {
        return try {
            val httpResponse = httpClient.post<HttpResponse> {
                url.takeFrom("$baseUrl/applog/create_task")
                body = addCommonParams(json)
            }
            // A status other than 200 returns an empty string. A body without data.task_id throws,
            // is caught below and also gives an empty string.
            if (httpResponse.status == HttpStatusCode.OK) {
                JSONObject(httpResponse.readText()).getJSONObject("data").getString("task_id")
            } else ""
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    suspend fun reportTask(json: JSONObject) {
        httpClient.post<Unit> {
            url.takeFrom("$baseUrl/applog/report_log_info")
            body = addCommonParams(json)
        }
    }

    /**
     * Changes the passed object in place, so the caller's JSONObject keeps these fields
     * afterwards. did is always written, replacing any existing value; mid and oaid are added only
     * when customInfo has those keys.
     */
    private fun addCommonParams(json: JSONObject): String {
        val insight = FrodoInsight.instance
        if (insight.customInfo.has(InsightHeader.UserId.name)) {
            json.put("mid", insight.customInfo.get(InsightHeader.UserId.name))
        }
        json.put("did", insight.did)
        if (insight.customInfo.has(InsightHeader.Oaid.name)) {
            json.put("oaid", insight.customInfo.get(InsightHeader.Oaid.name))
        }
        return json.toString()
    }

    suspend fun videoReport(json: JSONObject){
        httpClient.post<Unit> {
            url.takeFrom("$baseUrl/smartvideo/report")
            body = addCommonParams(json)
        }
    }
}
