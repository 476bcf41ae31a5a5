// Stand-in for Aliyun OSS's OSSClient (not served by Maven): sends HEAD and PUT requests in OSS's REST form to the endpoint, each signed through the app's credential provider. Path-style URLs (endpoint/bucket/key) for an IP or localhost endpoint, bucket.endpoint/key otherwise; a file is sent whole in one PUT.
package com.alibaba.sdk.android.oss

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.CopyObjectRequest
import com.alibaba.sdk.android.oss.model.CopyObjectResult
import com.alibaba.sdk.android.oss.model.OSSResult
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Failures here come out as IOException, including answers outside 2xx, whereas the SDK's
 * OSSClient methods declare ClientException and ServiceException.
 */
class OSSClient(
    context: Context,
    endpoint: String,
    private val credentialProvider: OSSCustomSignerCredentialProvider,
    private val conf: ClientConfiguration
) {
    private val appContext = context.applicationContext
    private val endpointUri = Uri.parse(if (endpoint.contains("://")) endpoint else "http://$endpoint")

    /** True when the server has the object, false when it answers 404. */
    @Throws(IOException::class)
    fun doesObjectExist(bucketName: String, objectKey: String): Boolean {
        val connection = open("HEAD", bucketName, objectKey, ObjectMetadata(), emptyMap(), null)
        try {
            return when (val code = connection.responseCode) {
                in 200..299 -> true
                404 -> false
                else -> throw IOException("OSS HEAD /$bucketName/$objectKey failed: $code")
            }
        } finally {
            connection.disconnect()
        }
    }

    @Throws(IOException::class)
    fun copyObject(request: CopyObjectRequest): CopyObjectResult {
        val metadata = request.newObjectMetadata ?: ObjectMetadata()
        val extra = linkedMapOf(
            "x-oss-copy-source" to "/" + request.sourceBucketName + "/" + encodeKey(request.sourceKey)
        )
        if (request.newObjectMetadata != null) extra["x-oss-metadata-directive"] = "REPLACE"
        return withRetry {
            val connection = open("PUT", request.destinationBucketName, request.destinationKey, metadata, extra, 0L)
            try {
                connection.outputStream.close()
                CopyObjectResult().also { result ->
                    readResult(connection, result, "copy")
                    result.eTag = result.responseHeader["ETag"]?.trim('"')
                }
            } finally {
                connection.disconnect()
            }
        }
    }

    /** Sends the file or Uri in one PUT, telling the request's progress callback as the bytes go out. */
    @Throws(IOException::class)
    fun resumableUpload(request: ResumableUploadRequest): ResumableUploadResult {
        val metadata = request.metadata ?: ObjectMetadata()
        // The whole body is sent again from its first byte on each retry, while the SDK's
        // resumableUpload sends the object in parts and can pick up from a saved checkpoint.
        return withRetry {
            val length: Long
            val input: InputStream
            val uri = request.uploadUri
            if (uri != null) {
                length = sizeOf(uri)
                input = appContext.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
            } else {
                val file = File(request.uploadFilePath ?: throw IOException("no file to upload"))
                length = file.length()
                input = file.inputStream()
            }
            val connection = open("PUT", request.bucketName, request.objectKey, metadata, emptyMap(), length)
            try {
                input.use { source ->
                    connection.outputStream.use { sink ->
                        val buffer = ByteArray(64 * 1024)
                        var sent = 0L
                        while (true) {
                            val n = source.read(buffer)
                            if (n < 0) break
                            sink.write(buffer, 0, n)
                            sent += n
                            request.progress?.onProgress(request, sent, if (length >= 0) length else sent)
                        }
                    }
                }
                ResumableUploadResult().also { result ->
                    readResult(connection, result, "upload")
                    result.bucketName = request.bucketName
                    result.objectKey = request.objectKey
                    result.eTag = result.responseHeader["ETag"]?.trim('"')
                    result.location = objectUrl(request.bucketName, request.objectKey).toString()
                }
            } finally {
                connection.disconnect()
            }
        }
    }

    private fun <T> withRetry(block: () -> T): T {
        var attempt = 0
        while (true) {
            try {
                return block()
            } catch (e: IOException) {
                if (attempt++ >= conf.maxErrorRetry) throw e
                OSSLog.logDebug("retry $attempt after: $e")
            }
        }
    }

    private fun sizeOf(uri: Uri): Long {
        try {
            appContext.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getLong(0)
            }
        } catch (e: Exception) {
            // An unknown size is sent chunked.
        }
        return -1L
    }

    private fun isPathStyle(): Boolean {
        val host = endpointUri.host ?: return true
        return host == "localhost" || host.matches(Regex("[0-9.]+")) || host.contains(':')
    }

    private fun objectUrl(bucketName: String, objectKey: String): URL {
        val base = endpointUri.scheme + "://" +
            (if (isPathStyle()) endpointUri.encodedAuthority + "/" + bucketName else bucketName + "." + endpointUri.encodedAuthority)
        return URL(base + "/" + encodeKey(objectKey))
    }

    private fun encodeKey(key: String): String =
        key.split('/').joinToString("/") { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }

    /**
     * Opens a signed request. The string to sign follows OSS's header signature: verb, Content-MD5,
     * Content-Type, Date, the x-oss- headers in order, then /bucket/key.
     */
    private fun open(
        method: String,
        bucketName: String,
        objectKey: String,
        metadata: ObjectMetadata,
        extraHeaders: Map<String, String>,
        contentLength: Long?
    ): HttpURLConnection {
        val headers = LinkedHashMap<String, String>()
        headers.putAll(metadata.headers)
        metadata.userMetadata?.forEach { (k, v) -> if (k != null && v != null) headers["x-oss-meta-$k"] = v }
        headers.putAll(extraHeaders)
        val contentType = metadata.contentType ?: if (method == "PUT") "application/octet-stream" else ""
        val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date())
        val ossHeaders = headers.filterKeys { it.lowercase(Locale.US).startsWith("x-oss-") }
            .map { (k, v) -> k.lowercase(Locale.US) to v.trim() }.sortedBy { it.first }
            .joinToString("") { (k, v) -> "$k:$v\n" }
        val stringToSign = method + "\n" + "" + "\n" + contentType + "\n" + date + "\n" + ossHeaders + "/" + bucketName + "/" + objectKey
        val authorization = credentialProvider.signContent(stringToSign)

        val url = objectUrl(bucketName, objectKey)
        OSSLog.logDebug("$method $url")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.connectTimeout = conf.connectionTimeout
        connection.readTimeout = conf.socketTimeout
        connection.setRequestProperty("Date", date)
        if (contentType.isNotEmpty()) connection.setRequestProperty("Content-Type", contentType)
        if (!authorization.isNullOrEmpty()) connection.setRequestProperty("Authorization", authorization)
        headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
        if (contentLength != null) {
            connection.doOutput = true
            if (contentLength >= 0) connection.setFixedLengthStreamingMode(contentLength) else connection.setChunkedStreamingMode(0)
        }
        return connection
    }

    private fun readResult(connection: HttpURLConnection, result: OSSResult, what: String) {
        val code = connection.responseCode
        if (code !in 200..299) {
            val body = (connection.errorStream ?: connection.inputStream)?.use { it.readBytes().toString(Charsets.UTF_8) }
            throw IOException("OSS $what failed: $code $body")
        }
        connection.inputStream?.use { it.readBytes() }
        val header = LinkedHashMap<String, String>()
        connection.headerFields.forEach { (k, v) -> if (k != null && v != null) header[k] = v.joinToString(",") }
        result.statusCode = code
        result.responseHeader = header
        result.requestId = connection.getHeaderField("x-oss-request-id")
        result.serverCRC = connection.getHeaderField("x-oss-hash-crc64ecma")?.let {
            try {
                java.lang.Long.parseUnsignedLong(it)
            } catch (e: NumberFormatException) {
                null
            }
        }
    }
}
