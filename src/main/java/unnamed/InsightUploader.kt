/*
 * Uploads one file to Alibaba Cloud OSS and returns its URL. Each call fetches temporary
 * credentials for the current area through FrodoInsight.getSTS and builds a new client that signs
 * requests locally. It then either returns the URL of an object already at remotePath or runs a
 * resumable upload that reports progress and a completion JSON to the listener.
 */
package unnamed

import android.util.Base64
import cn.melbezo.frodo.insight.FrodoInsight
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/**
 * Uploads the insight files (log archives, crash logs, heap dumps) to the object store of the
 * SDK's area, with the access key the native part hands out for that area.
 */
class InsightUploader : FileUploader {

    override fun upload(file: File, remotePath: String, overwrite: Boolean, listener: FileUploader.Listener?): String {
        val insight = FrodoInsight
        // areaRef must be set before any upload; otherwise the !! throws.
        val sts = insight.getSTS(insight.areaRef.get()!!.area)
        val client = OSSClient(insight.context, sts.ep, object : OSSCustomSignerCredentialProvider() {
            // The signature is HMAC-SHA1 over content, keyed by sts.sid and Base64-encoded without
            // line breaks, sent as "OSS aid:signature".
            override fun signContent(content: String): String {
                val mac = Mac.getInstance("HmacSHA1")
                mac.init(SecretKeySpec(sts.sid.toByteArray(), "HmacSHA1"))
                val signature = Base64.encodeToString(mac.doFinal(content.toByteArray()), Base64.NO_WRAP)
                return "OSS ${sts.aid}:$signature"
            }
        }, ClientConfiguration())
        // The last argument is the folder for resume records: the file's own folder, or empty when
        // it has none.
        val request = ResumableUploadRequest(sts.bucket, remotePath, file.absolutePath, file.parent ?: "")
        // An object already at the key is returned as is, without uploading and without calling
        // the listener.
        if (!overwrite && client.doesObjectExist(sts.bucket, remotePath)) {
            return objectUrl(sts.ep, sts.bucket, remotePath)
        }
        // The listener takes the total before the current size, the reverse of the callback's
        // order.
        request.setProgressCallback { _, currentSize, totalSize ->
            listener?.onProgress(totalSize, currentSize)
        }
        val result = client.resumableUpload(request)
        val url = result.location ?: objectUrl(sts.ep, sts.bucket, remotePath)
        listener?.onComplete(JSONObject().apply {
            put("url", url)
            put("key", remotePath)
            put("etag", result.eTag)
        })
        return url
    }

    /**
     * Strips the endpoint's scheme and puts the bucket in front of its host, always over https:
     * with host h, bucket b and key k, the host becomes b.h and the path /k.
     */
    private fun objectUrl(endpoint: String, bucket: String, key: String): String {
        val host = endpoint.substringAfter("://")
        return "https://$bucket.$host/$key"
    }
}
