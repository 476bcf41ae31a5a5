/*
 * OkHttp interceptor that re-encodes POST bodies and decodes responses through NetCrypto. For the
 * protobuf stats endpoint it adds header info to an EventStatAction and signs the URL. For JSON or
 * plain-text bodies it adds header info to the JSON, then either signs the URL (V1) or AES-encodes
 * the body and signs it with V2. After proceeding, text, JSON or xcp responses are buffered,
 * decoded when the server sends a protocol key, and returned as a string body. That key is stored
 * in NetCrypto and sent with later V2 requests.
 */
package com.garnenix.us.maga.api.interceptor

import android.text.TextUtils
import com.garnenix.us.maga.api.HttpEngine
import com.solvevio.network.NetCrypto
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import proto.`Stat$EventStatAction` as EventStatAction
import retrofit2.Invocation
import unnamed.Logger
import java.io.IOException
import java.nio.charset.Charset

class CryptoInterceptor : Interceptor {
    companion object {
        private const val CryptoVersion: Int = 2
        private const val MAX_JSON_REQUEST_SIZE = 1000L * 1000L * 10L
        private var sKey3 = ""
        private var sAllKey3 = ""
        /**
         * Synchronized because sKey3 and sAllKey3 are shared by all instances; sAllKey3
         * accumulates every key passed in.
         */
        @Synchronized
        private fun setsKey3(key3: String) {
            sKey3 = key3
            sAllKey3 = """
        $sAllKey3$key3
        
        """.trimIndent()
        }
    }

    /**
     * Returns true only for a null url, which selects the AES body and V2 signature; intercept
     * always passes a non-null string, so it gets V1.
     */
    private fun isMustV2(url: String?): Boolean {
        return if (url == null) {
            true
        } else false
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val urlString = originRequest.url.toString()
        val originRequestBuilder = originRequest.newBuilder()
        // Only POST bodies are rewritten; other methods go on with the original request unchanged.
        if (originRequest.method.equals("post", ignoreCase = true)) {
            if (urlString.contains("/stat/event_action_pb")) {
                //protobuf
                val protoModeRequestTag = originRequest.tag(Invocation::class.java)
                val reqValue = protoModeRequestTag?.arguments()?.get(1)
                reqValue?.let {
                    val protoModeRequestTag = originRequest.tag(Invocation::class.java)
                    val reqBody: ByteArray = protoModeRequestTag?.arguments()?.get(1) as ByteArray
                    val reqPbBuilder = EventStatAction.parseFrom(reqBody).toBuilder()
                    try {
                        // Header info goes into the protobuf itself, and the URL signature is
                        // computed over the re-serialized bytes, so the body must not change after
                        // signing.
                        HttpEngine.fillHeaderInfo(reqPbBuilder)
                        val bytes: ByteArray = reqPbBuilder.build().toByteArray()
                        val urlNet = NetCrypto.signUrlV1(urlString, bytes)
                        // header() replaces any existing X-Xc-Agent value, unlike the addHeader
                        // calls that follow.
                        originRequestBuilder.url(urlNet).header("X-Xc-Agent", "ser=pb")
                        originRequestBuilder.post(bytes.toRequestBody("application/octet-stream; charset=utf-8".toMediaType()))
                        originRequestBuilder.addHeader("Request-Type", "text/json")
                        if (!urlNet.contains("stat/action")) {
                            Logger.log("request url=", urlNet)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            } else {
                //json
                val requestBody = originRequest.body
                val bodyMediaType = requestBody?.contentType()
                // Bodies with no content type, text/plain or application/json are treated as JSON;
                // forms and multipart bodies pass through unchanged.
                if(requestBody != null && (bodyMediaType == null || bodyMediaType.toString().contains("text/plain") || bodyMediaType.toString().contains("application/json"))) {
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)
                    val jsonStr = buffer.readUtf8()
                    buffer.close()
                    try {
                        // An empty body becomes {} so header info can still be added; invalid JSON
                        // throws before the builder is touched, and the catch below then lets the
                        // original request go out.
                        val reJson: JSONObject = if (TextUtils.isEmpty(jsonStr)) JSONObject() else JSONObject(jsonStr)
                        HttpEngine.fillHeaderInfo(reJson)
                        var str2: String = reJson.toString()
                        val bt: ByteArray = str2.toByteArray(Charset.forName("UTF-8"))
                        val urlNet: String?
                        urlNet = if(!isMustV2(urlString)) {
                            NetCrypto.signUrlV1(urlString, bt).also { urlNet ->
                                originRequestBuilder.url(urlNet).post(bt.toRequestBody("application/json; charset=utf-8".toMediaType()))
                            }
                        } else {
                            // V2 sends the AES-encoded bytes as application/xcp and puts the
                            // protocol key from the last response in X-Xc-Proto-Req.
                            val bodyBytes = NetCrypto.encodeAES(bt)
                            NetCrypto.signUrlV2(urlString, bodyBytes).also { urlNet ->
                                originRequestBuilder.url(urlNet).addHeader("X-Xc-Proto-Req", NetCrypto.getProtocolKey()).post(bodyBytes.toRequestBody("application/xcp".toMediaType()))
                            }
                        }
                        originRequestBuilder.addHeader("Request-Type", "text/json")
                        // Stats traffic whose URL contains stat/action is not logged.
                        if (urlNet != null && !urlNet.contains("stat/action")) {
                            Logger.log("request url=", urlNet)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        val response = chain.proceed(originRequestBuilder.build())
        val responseBody = response.body
        val bodyContentType = responseBody?.contentType()
        // Only text/plain, application/json and application/xcp responses are rewritten;
        // everything else, including a null content type, is returned as is.
        if(responseBody != null && (bodyContentType != null && (bodyContentType.toString().contains("text/plain") || bodyContentType.toString().contains("application/json") || bodyContentType.toString().contains("application/xcp")))) {
            val source = responseBody.source()
            // Buffers up to 10,000,000 bytes so the body can be read from memory; the clone lets
            // the encrypted branch read a copy without draining the source buffer.
            source.request(10000000L)
            val bufferns = source.buffer
            val copy = bufferns.clone()
            val b = copy.readByteArray()
            val protocolKey = response.header("X-Xc-Proto-Res")
            val responseBodyAsString: String
            // A non-empty X-Xc-Proto-Res header means the body is AES-encoded; without it the
            // buffered bytes are read as plain UTF-8.
            if (!TextUtils.isEmpty(protocolKey)) {
                // A key starting with 1- whose length is not 126 re-appends the current sKey3 to
                // the accumulated record; the key itself is stored either way.
                if (protocolKey!!.startsWith("1-") && protocolKey.length != 126) {
                    setsKey3(sKey3)
                }
                NetCrypto.setProtocolKey(protocolKey)
                // The second decodeAES argument is true for xcp bodies and false for JSON or text
                // ones.
                if(bodyContentType.toString().contains("application/xcp")) {
                    val decodedBytes = NetCrypto.decodeAES(b, true)
                    responseBodyAsString = String(decodedBytes, Charsets.UTF_8)
                } else {
                    val decodedBytes = NetCrypto.decodeAES(b, false)
                    responseBodyAsString = String(decodedBytes, Charsets.UTF_8)
                }
            } else {
                responseBodyAsString = bufferns.readString(Charsets.UTF_8)
            }
            if (urlString == "https://" + HttpEngine.getStatHost() + "/stat/event_action_pb") {
                return source.use {
                    response.newBuilder().body(responseBodyAsString.toResponseBody(responseBody.contentType())).build()
                }
            }

            // The decoded string replaces the body with the original content type, and use closes
            // the network source once the new response is built.
            return source.use {
                response.newBuilder().body(responseBodyAsString.toResponseBody(responseBody.contentType())).build()
            }
        }
        return response
    }
}
