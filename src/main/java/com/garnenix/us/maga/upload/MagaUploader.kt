/*
 * Uploads local media files to Alibaba Cloud OSS and registers them with the backend to get
 * resource ids. uploadMedias and uploadImage first fetch an OSS token through UploadRepository and
 * hash each file. They then call uploadToOss, which either copies an object already stored under
 * the file's record key or runs a resumable upload whose requests are signed by a backend call.
 * After that they build per-file parameters with createGenParameter and post them as one genid
 * request. Running resumable uploads are kept in the companion's uploadTasks map, keyed by caller
 * id, so that cancelUpload can stop them.
 */
package com.garnenix.us.maga.upload

import unnamed.AppContext
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.CopyObjectRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.WebpHeaderParser
import com.garnenix.us.maga.api.upload.OSSTokenJson
import com.garnenix.us.maga.tag
import com.garnenix.us.maga.upload.api.UploadRepository

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.DebugLogUtil
import unnamed.ErrorReporter
import unnamed.FileOps
import unnamed.FileUtils
import unnamed.JsonUtil
import unnamed.Logger
import unnamed.Md5Utils
import unnamed.MediaUtils
import unnamed.OssUploadToken
import unnamed.PathManager
import unnamed.ResumableUploadTask
import unnamed.isScopedStorage
import unnamed.isUriValid

/**
 * uploadToOss, requestGenId and createGenParameter do blocking network and file work on the
 * calling thread, while uploadImage and uploadMedias switch to Dispatchers.IO themselves before
 * calling them.
 */
class MagaUploader {

    private val repository = UploadRepository()

    /**
     * onProgress takes (total, current), the reverse of the OSS SDK callback order; onComplete
     * receives the JSON summary that uploadToOss builds on both its copy path and its upload path.
     */
    interface ProgressListener {
        fun onProgress(totalSize: Long, currentSize: Long)
        fun onComplete(result: JSONObject)
    }

    /**
     * Sent as OSS user metadata on every copy and resumable upload made by this instance; filled
     * once in init.
     */
    private val headers: MutableMap<String?, String?> = HashMap()
    /**
     * Holds the resumable-upload checkpoint records; it is passed only when the upload reads from
     * a file path, not from a content Uri.
     */
    private val recordDir: File

    init {
        headers["client-refer"] = "za"
        // 开启日志
        OSSLog.enableLog()
        // getDataPath creates "<filesDir>/data/" if needed and returns it with a trailing slash,
        // so the record directory becomes "<filesDir>/data/ossrecord/", and ensureDir makes sure
        // it exists before any upload.
        val dataPath = getDataPath()
        recordDir = if (dataPath != null) {
            File("${dataPath}ossrecord/")
        } else {
            val newRecordDir = PathManager.getInstance().getDir("upload")
            File(newRecordDir, "ossrecord/")
        }
        PathManager.ensureDir(recordDir)
    }

    /**
     * Cancels the task that uploadToOss registered under this id and drops the entry; an unknown
     * id does nothing, and any exception is printed rather than thrown.
     */
    fun cancelUpload(id: Long) {
        runCatching {
            uploadTasks[id]?.cancel(id)
            uploadTasks.remove(id)
        }.onFailure {
            it.printStackTrace()
        }
    }


    /**
     * 构建资源的genid请求参数
     *
     * @return
     */
    @Throws(
        ResourceDamageException::class,
        ResourceNotFoundException::class,
        IOException::class,
        JSONException::class
    )
    /**
     * Builds one entry of the "res" array for a genid request: mediaType 1 adds video width,
     * height and orientation from MediaUtils, 2 adds image values, and any other type adds no w, h
     * or o keys.
     */
    fun createGenParameter(
        mediaType: Int,
        source: File,
        mimeType: String,
        md5: String,
        objectKey: String,
        thumbUri: String?
    ): JSONObject {
        val json = JSONObject()

        when (mediaType) {
            1 -> {
                val videoInfo = MediaUtils.getVideoInfo(source.absolutePath)
                json.put("w", videoInfo.width)
                json.put("h", videoInfo.height)
                json.put("o", videoInfo.orientation)
                Logger.b("MagaUploader", "publish---createGenParameter mediaType is Video")
            }

            2 -> {
                Logger.b("MagaUploader", "publish--createGenParameter mediaType is Image")
                // EXIF orientation defaults to 1 when the tag is absent, and 0 is kept only when
                // the EXIF read throws.
                var orientation = 0
                var width = 0
                var height = 0
                try {
                    val exifInterface = ExifInterface(source.absolutePath)
                    orientation = exifInterface.getAttributeInt("Orientation", 1)

                    // 仅在旋转90/270度（6、8）时取exif宽高，并互换宽高
                    height = exifInterface.getAttributeInt("ImageWidth", -1)
                    width = exifInterface.getAttributeInt("ImageLength", -1)
                    // For any orientation other than 6 or 8 both sizes are reset to 0, so the
                    // bitmap decode below supplies them; e.g. orientation 1 always falls through
                    // to the decode.
                    if (orientation == 6 || orientation == 8) {
                    } else {
                        height = 0
                        width = 0
                    }
                } catch (e: Exception) {
                    Logger.b("MagaUploader", "publish--Exception1 【" + e.message + "】")
                    e.printStackTrace()
                    width = 0
                    height = 0
                }
                // A bounds-only decode reads the image header without allocating pixels, and
                // Math.max keeps a positive EXIF value; e.g. EXIF width 4000 with height -1
                // triggers the decode, width stays 4000 and height takes outHeight.
                if (width < 1 || height < 1) {
                    try {
                        val bo = BitmapFactory.Options()
                        bo.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(source.absolutePath, bo)
                        width = Math.max(width, bo.outWidth)
                        height = Math.max(height, bo.outHeight)
                    } catch (e: Exception) {
                        Logger.b("MagaUploader", "publish--Exception2 【" + e.message + "】")
                        e.printStackTrace()
                    }
                }
                json.put("o", orientation)
                json.put("w", width)
                json.put("h", height)
            }

            else -> {}
        }
        // Takes the MIME subtype after the slash, e.g. "image/jpeg" gives "jpeg"; with no slash,
        // or a slash at index 0, it falls back to the file extension, and the !! throws if that is
        // null.
        var fmt = mimeType.indexOf("/").let {
            if (it > 0 && it < mimeType.length)
                mimeType.substring(it + 1)
            else
                FileUtils.getExtension(source)!!
        }

        // isWebp ends up true only for an animated WebP, detected from the file header with
        // Glide's WebpHeaderParser and Glide's array pool; a static WebP keeps restype "img".
        var isWebp = false
        if ("webp".equals(fmt, true)) { //gif动画优先
            val arrayPool = Glide.get(AppContext.get()).arrayPool
            val imageHeader = source.inputStream().use { WebpHeaderParser.getType(it, arrayPool) }
            isWebp = WebpHeaderParser.isAnimatedWebpType(imageHeader)
        }
        // restype is chosen in priority order: video, then animated WebP or gif, then voice, else
        // img; e.g. "image/gif" gives "gif" and "video/mp4" gives "video".
        val isVideo = mimeType.contains("video")
        val isVoice = mimeType.contains("voice")
        val isGif = mimeType.contains("gif")
        json.put("fmt", fmt)
        json.put(
            "restype",
            if (isVideo) "video" else if (isWebp || isGif) "gif" else if (isVoice) "voice" else "img"
        )
        // The object key is written as both resid and uri, and thumb_uri is added only for a
        // non-empty thumbnail key.
        json.put("md5b64", md5)
        json.put("resid", objectKey)
        json.put("uri", objectKey)
        if (!thumbUri.isNullOrEmpty()) {
            json.put("thumb_uri", thumbUri)
        }

        return json
    }

    /**
     * 获取应用内部文件区下的数据文件夹路径，无时创建
     */
    fun getDataPath(): String {
        // Uses the app's internal files directory; the returned path ends with "/" so callers
        // append names directly.
        val externalCacheFile = AppContext.get().filesDir
        val path = """${externalCacheFile.path}/data/"""
        val folder = File(path)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return path
    }

    /**
     * 根据传入要上传的媒体资源参数，获取对应的资源id包括缩略图，与视频id
     */
    @Throws(IOException::class)
    fun requestGenId(genIdJson: JSONObject): JSONObject? {
        // Executes the genid call synchronously on the calling thread and returns the parsed body,
        // which is null when the response carries none.
        val call = repository.requestGenId(genIdJson)
        val response = call.execute()
        return response.body()
    }

    /**
     * Suspends on the repository's token request; uploadMedias always asks for the "review" token.
     */
    @Throws(Exception::class)
    suspend fun fetchOssToken(type: String): OSSTokenJson = repository.getOssToken(type)

    /***
     * 上传文件到指定bucket
     * @param file 上传的文件
     * @param ossUploadToken 上传资源参数
     * @param progress 上传进度回调
     * @return 资源key用于请求genid求得上传id
     */
    @Throws(Exception::class)
    fun uploadToOss(
        id: Long?,
        file: File,
        fileMediaUri: Uri?,
        md5: String,
        mimeType: String?,
        ossUploadToken: OssUploadToken,
        progress: ProgressListener
    ): String {
        val dir = ossUploadToken.dir
        val bucket = ossUploadToken.bucket
        val endpoint = ossUploadToken.endpoint
        // 自定义签名

        val credentialProvider =
            object : OSSCustomSignerCredentialProvider() {
                // The OSS SDK calls this to sign each request: the content goes to the backend as
                // "cont" and the returned appsig is used as the signature. On an unsuccessful
                // response or a null body, success becomes false and code 1001 is reported. A JSON
                // or IO exception reports only its own code, and every failure returns "".
                override fun signContent(content: String): String? {
                    var success = true
                    try {

                        val params = JSONObject()
                        params.put("cont", content)

                        val call = repository.getOssTokenAuth(params)
                        val response = call.execute()
                        Logger.b("MagaUploader", "publish---signContent--cont is $content")
                        if (response.isSuccessful) {
                            response.body()?.let {
                                Logger.b(
                                    "MagaUploader",
                                    "publish---signContent--ossToken appsig received"
                                )
                                return it.appsig
                            }
                        }
                        success = false
                    } catch (e: JSONException) {
                        Logger.b("MagaUploader", "publish---2-JsonException 【" + e.message + "】")
                        ErrorReporter.report(1002, e)
                        e.printStackTrace()
                    } catch (e: IOException) {
                        Logger.b("MagaUploader", "publish---3-IOException 【" + e.message + "】")
                        ErrorReporter.report(1003, e)
                        e.printStackTrace()
                    }
                    Logger.b("MagaUploader", "publish---signContent--cont is empty!!!!!")
                    if (!success) {
                        ErrorReporter.report(1001, null)
                    }
                    return ""
                }
            }

        val conf = ClientConfiguration()
        conf.connectionTimeout = 10 * 1000 // 连接超时
        conf.socketTimeout = 30 * 1000 // socket超时
        conf.maxConcurrentRequest = 10 // 最大并发请求数
        conf.maxErrorRetry = 3 // 失败后最大重试次数
        val mOss = OSSClient(
            AppContext.get(),
            endpoint,
            credentialProvider,
            conf
        )

        // 断点续传
        val recordObjectKey =
            repository.initDbData(dir, file.absolutePath, md5).objectPath!!

        // 资源已存在时直接复制
        var hasObject = try {
            // recordObjectKey comes from repository.initDbData for this dir, path and md5, and
            // serves both as the existence check and as the resumable upload target; any error in
            // the check counts as "not present", so a full upload follows.
            mOss.doesObjectExist(bucket, recordObjectKey)
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
        // When the object already exists, a server-side copy to a fresh key from
        // getObjectPath(dir) replaces the upload, so no bytes are resent and onProgress is never
        // called; the copy's key, not recordObjectKey, is returned.
        if (hasObject) {
            val resultKey = repository.getObjectPath(dir)
            val copy = CopyObjectRequest(
                bucket, recordObjectKey, bucket, resultKey
            )
            val metadata = ObjectMetadata()
            metadata.contentType = mimeType
            metadata.setHeader("x-oss-object-acl", "public-read")
            metadata.userMetadata = headers
            copy.newObjectMetadata = metadata
            val copyResult = mOss.copyObject(copy)

            // 获取结果。
            val result = JSONObject()
            result.put("request_id", copyResult.requestId)
            result.put(
                "request_headers",
                JsonUtil.g(copyResult.responseHeader)
            )
            result.put("status_code", copyResult.statusCode)
            // clientCRC can be null on a copy result and is then written as 0.
            result.put("clientCRC", copyResult.clientCRC ?: 0L)
            result.put("serverCRC", copyResult.serverCRC)
            result.put("eTag", copyResult.eTag)
            result.put("bucket", bucket)
            result.put("objectKey", resultKey)
            progress.onComplete(result)

            return resultKey
        }

        var resumableUpload: ResumableUploadRequest
        // Under scoped storage with a valid Uri the SDK reads through the content Uri and gets no
        // checkpoint directory; otherwise it reads the file path and stores checkpoints in
        // recordDir.
        if (isScopedStorage() && isUriValid(fileMediaUri)) {
            Logger.b(tag, "upload use uri : $fileMediaUri")
            resumableUpload = ResumableUploadRequest(bucket, recordObjectKey, fileMediaUri)
        } else {
            Logger.b(tag, "upload use file : ${file.path}")
            resumableUpload = ResumableUploadRequest(
                bucket,
                recordObjectKey,
                file.absolutePath,
                recordDir.absolutePath
            )
        }

        // The SDK reports (current, total); the values are swapped into the listener's (total,
        // current) order.
        resumableUpload.setProgressCallback { _: ResumableUploadRequest, currentSize: Long, totalSize: Long ->
            progress.onProgress(totalSize, currentSize)
        }
        val metadata = ObjectMetadata()
        metadata.contentType = mimeType
        // The whole-file md5 travels as an object metadata header, and deleteUploadOnCancelling
        // has the SDK remove uploaded parts when the task is cancelled.
        metadata.setHeader("x-oss-meta-all-md5", md5)
        metadata.setHeader("x-oss-object-acl", "public-read")
        metadata.userMetadata = headers
        resumableUpload.metadata = metadata
        resumableUpload.setDeleteUploadOnCancelling(true)

        val uploadStart: Long = SystemClock.elapsedRealtime()
        // Only positive ids are registered, so uploads with a null or zero id cannot be cancelled;
        // uploadMedias passes the same id for every file and thumbnail, so each new upload
        // replaces the previous map entry.
        if (id != null && id > 0) {
            uploadTasks[id] = ResumableUploadTask(id, mOss, resumableUpload)
        }
        // Blocks until the resumable upload finishes; the entry for a non-null id is removed only
        // after this call returns normally.
        val resumableUploadResult = mOss.resumableUpload(resumableUpload)
        if (id != null) {
            uploadTasks.remove(id)
        }
        Logger.c(tag, " $id upload cost time>>>${SystemClock.elapsedRealtime() - uploadStart}")
        // 获取结果。
        val result = JSONObject()
        result.put("request_id", resumableUploadResult.requestId)
        result.put(
            "request_headers",
            JsonUtil.g(resumableUploadResult.responseHeader)
        )
        result.put("status_code", resumableUploadResult.statusCode)
        result.put("serverCRC", resumableUploadResult.serverCRC)
        result.put("bucket", resumableUploadResult.bucketName)
        result.put("objectKey", resumableUploadResult.objectKey)
        result.put("eTag", resumableUploadResult.eTag)
        result.put("location", resumableUploadResult.location)
        progress.onComplete(result)

        // Returns the key reported by the upload result, which the caller passes to
        // createGenParameter as objectKey.
        return resumableUploadResult.objectKey!!
    }

    @Throws(Exception::class)
    suspend fun uploadImage(
        source: File,
        uploadType: String
    ): JSONObject {
        // Runs on the IO dispatcher, uploads to the token's image bucket and dir, and returns
        // resinfo[objectKey] from the genid reply. UploadException is thrown when resinfo or that
        // entry is missing, and a null body fails at resource!!.
        return withContext(Dispatchers.IO) {
            val ossToken = repository.getOssToken(uploadType)
            val md5 = Md5Utils.fileMd5(source)
            val mime = MediaUtils.getMimeType(source, "image")
            val token = OssUploadToken(
                bucket = ossToken.imageBucket,
                dir = ossToken.imageDir,
                endpoint = ossToken.endpoint,
            )
            // An id of 0 is never stored in uploadTasks, so this upload cannot be cancelled.
            val reqId = 0L
            val objectKey = uploadToOss(
                id = reqId,
                file = source,
                fileMediaUri = null,
                md5 = md5!!,
                mimeType = mime,
                ossUploadToken = token,
                object : ProgressListener {
                    override fun onProgress(totalSize: Long, currentSize: Long) {
                        DebugLogUtil.c(tag, "onProgress:$currentSize/$totalSize")
                    }

                    override fun onComplete(result: JSONObject) {
                        DebugLogUtil.c(tag, "onComplete:$result")
                    }
                }
            )
            val genRequest = createGenParameter(
                mediaType = 2,
                source = source,
                mimeType = mime,
                md5 = md5,
                objectKey = objectKey,
                thumbUri = null
            )
            val body = JSONObject().apply {
                put("res", JSONArray().apply { put(genRequest) })
                put("type", uploadType)
            }
            val resource = repository.requestGenId(body)
                .execute()
                .body()
                ?.let { response ->
                    var result = response.optJSONObject("resinfo")
                        ?: throw UploadException("resinfo is null")
                    result = result.optJSONObject(objectKey)
                        ?: throw UploadException("resource result is null")
                    result
                }
            resource!!
        }
    }

    /**
     * Uploads every media, sends all their parameters in one "review" genid request, and writes
     * the returned ids into the caller's json as "imgs" and "videos".
     */
    suspend fun uploadMedias(
        id: Long?,
        medias: List<LocalMedia>,
        json: JSONObject
    ) {
        withContext(Dispatchers.IO) {
            val ossToken = fetchOssToken("review")

            var allSize = 0L
            medias.forEach {
                val file = File(it.path)
                val fileSize: Long = file.length()
                allSize += fileSize
            }

            val resources = JSONArray()
            for (localMedia in medias) {
                val file = File(localMedia.path)
                val md5 = Md5Utils.fileMd5(file)
                // 类型1为视频，3为gif，其余按图片处理
                val mime = MediaUtils.getMimeType(
                    file,
                    when (localMedia.type) {
                        1 -> "video"
                        3 -> "gif"
                        else -> "image"
                    }
                )

                // Type 1 uses the token's video bucket and dir, and every other type uses the
                // image ones; the !! throws when the token lacks the chosen value.
                val bucket =
                    if (localMedia.type == 1) ossToken.videoBucket else ossToken.imageBucket
                val dir =
                    if (localMedia.type == 1) ossToken.videoDir else ossToken.imageDir
                val endpoint = ossToken.endpoint

                val token = OssUploadToken(bucket!!, dir!!, endpoint)
                val fileSize: Long = file.length()
                val resouceKey = uploadToOss(
                    id,
                    file,
                    localMedia.localMediaUri,
                    md5!!,
                    mime,
                    token,
                    object : ProgressListener {
                        override fun onProgress(totalSize: Long, currentSize: Long) {
                        }

                        override fun onComplete(result: JSONObject) {
                        }
                    })

                // For videos only, a JPEG thumbnail at quality 95 is cached in the upload dir
                // under the video's md5. It is regenerated when missing or under 1024 bytes, then
                // uploaded to the image bucket, and its key is sent as thumb_uri.
                var thumbRemotePath: String? = null
                val newRecordDir: File = PathManager.getInstance().getDir("upload")
                PathManager.ensureDir(newRecordDir)
                if (localMedia.type == 1) {
                    val thumbFile = File(newRecordDir, md5)
                    if (!thumbFile.exists() || thumbFile.length() < 1024) {
                        FileOps.delete(thumbFile)
                        val createdVideoThumb = MediaUtils.getVideoThumbnail(file.absolutePath)
                        MediaUtils.saveBitmap(
                            createdVideoThumb,
                            thumbFile,
                            Bitmap.CompressFormat.JPEG, 95
                        )
                    }

                    val thumbMd5 = Md5Utils.fileMd5(thumbFile)
                    val token2 = OssUploadToken(
                        ossToken.imageBucket,
                        ossToken.imageDir,
                        ossToken.endpoint
                    )
                    thumbRemotePath = uploadToOss(
                        id,
                        thumbFile,
                        null,
                        thumbMd5!!,
                        "image/jpeg",
                        token2, object : ProgressListener {
                            override fun onProgress(totalSize: Long, currentSize: Long) {
                            }

                            override fun onComplete(result: JSONObject) {
                                Logger.b("Draft", "onComplete:$result")
                            }
                        })
                }


                // The media type is passed unchanged, so type 3 (gif) gets no w, h or o, because
                // createGenParameter only handles 1 and 2.
                val genRequest = createGenParameter(
                    mediaType = localMedia.type,
                    source = file,
                    mimeType = mime,
                    md5 = md5,
                    objectKey = resouceKey,
                    thumbUri = thumbRemotePath
                )
                resources.put(genRequest)
            }
            val body = JSONObject().apply {
                put("res", resources)
                put("type", "review")
            }
            val resourcesResponse = requestGenId(body)
            // A null body or a missing "resinfo" throws UploadException.
            val resourcesInfo = resourcesResponse?.optJSONObject("resinfo")
                ?: throw UploadException("resinfo is null")

            val imgs = JSONArray()
            val videos = JSONArray()
            // Each resinfo entry is sorted by restype: "img" and "gif" (ignoring case) go to imgs,
            // and any other restype, including a missing one, goes to videos and is also added to
            // imgs. getLong("id") throws when an entry has no numeric id.
            val itr: Iterator<String> = resourcesInfo.keys()
            while (itr.hasNext()) {
                var obj = resourcesInfo.get(itr.next()) as JSONObject
                obj.let {
                    val restype = it.optString("restype", "")
                    val resId = it.getLong("id")
                    if ("img".equals(restype, true)) {
                        imgs.put(resId)
                    } else if ("gif".equals(restype, true)) {
                        imgs.put(resId)
                    } else {
                        videos.put(resId)
                        imgs.put(resId)
                    }
                }
            }
            // Keys are added only when their arrays are non-empty; since every non-image id also
            // goes into imgs, imgs is non-empty whenever resinfo has at least one entry.
            if (imgs.length() > 0) {
                json.put("imgs", imgs)
            }
            if (videos.length() > 0) {
                json.put("videos", videos)
            }
        }
    }

    companion object {
        /**
         * Kept in the companion, so cancelUpload on any instance reaches tasks started by another;
         * the concurrent map lets the IO thread running uploads and the thread calling
         * cancelUpload use it at the same time.
         */
        private val uploadTasks = ConcurrentHashMap<Long, ResumableUploadTask>()
    }
}
