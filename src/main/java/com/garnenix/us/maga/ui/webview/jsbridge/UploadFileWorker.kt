/*
 * Uploads the selected media, then turns the id arrays that the uploader writes into the payload
 * into a typed list and answers the JavaScript callback with it, or with an error. The dismiss
 * step in finally runs on the main dispatcher after either outcome.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import com.garnenix.us.maga.upload.LocalMedia
import com.garnenix.us.maga.upload.MagaUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Logger
import unnamed.JsCallback
import com.garnenix.us.maga.ResourceUtils

internal class UploadFileWorker(
    private val magaUploader: MagaUploader,
    private val result: ArrayList<LocalMedia>,
    private val handler: JsCallback<String>?,
    private val api: DefaultJsApi
) {
    /**
     * Must be called from a coroutine; the scope is used only to choose the log tag.
     */
    suspend fun run(scope: CoroutineScope) {
        val payload = JSONObject()
        try {
            val ts = System.currentTimeMillis()
            // The payload is filled by the uploader; this code then reads only its "videos" and
            // "imgs" arrays.
            magaUploader.uploadMedias(ts, result, payload)

            val videos = payload.optJSONArray("videos")
            val imgs = payload.optJSONArray("imgs")
            val data = JSONArray()

            // Videos take priority: when the video array has any element, the image array is never
            // read, so a mixed upload reports only video ids.
            when {
                videos != null && videos.length() > 0 -> {
                    // Only Long elements are added, so [5L, "x"] gives [{"type":"video","id":5}]
                    // and other element types are silently skipped.
                    for (i in 0 until videos.length()) {
                        (videos[i] as? Long)?.let {
                            data.put(JSONObject().apply {
                                put("type", "video")
                                put("id", it)
                            })
                        }
                    }
                    logInfo(scope, "is videos  data = $data")
                }

                imgs != null && imgs.length() > 0 -> {
                    for (i in 0 until imgs.length()) {
                        (imgs[i] as? Long)?.let {
                            data.put(JSONObject().apply {
                                put("type", "img")
                                put("id", it)
                            })
                        }
                    }
                    logInfo(scope, "is imgs  data = $data")
                }

                else -> {
                    logInfo(scope, "uploadFile load data is empty $imgs")
                }
            }

            // ret is 1 even when the list is empty.
            val payloadResult = JSONObject().apply {
                put("ret", 1)
                put("list", data)
            }
            handler?.complete(payloadResult.toString())
        } catch (error: Throwable) {
            error.printStackTrace()
            api.replyError(error.message, handler)
        } finally {
            // The completion step runs on the main thread whatever the upload outcome.
            withContext(Dispatchers.Main) {
                uploadFileDismiss(api)
            }
        }
    }

    private fun logInfo(scope: CoroutineScope, message: String) {
        Logger.info(ResourceUtils.logTag(scope), message)
    }
}
