/*
 * Turns shared content into a list of local media files, either by resolving a share URL and
 * downloading its resources into the share_temp cache directory, or by copying content-resolver
 * uris into that directory. The dispatch path runs in this order: ShareRepository resolves the
 * URL, each resource's Content-Length is checked against the size limit, and ShareDownloader
 * downloads the resources. Each finished task adds a LocalMedia entry, and the collected list is
 * reported when the queue ends. The uri paths rewrite Google Photos uris before copying the
 * streams. Both paths share cacheDir, and the queue stored in downloadQueue is cancelled in
 * onCleared.
 */
package com.garnenix.us.maga.ui.share.publish

import unnamed.AppContext
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnenix.us.maga.api.entity.Media
import com.garnenix.us.maga.ui.post.model.TopicSearchRepository
import com.garnenix.us.maga.ui.share.ShareRepository
import com.garnenix.us.maga.upload.LocalMedia
import com.solvevio.network.ClientErrorException
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.DownloadListeners
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.Logger
import unnamed.MimeTypeUtils
import unnamed.PathManager
import unnamed.ShareDataCallback
import unnamed.ShareDispatchData
import unnamed.ShareFilesLoadedEvent
import unnamed.ShareResource
import unnamed.ToastUtils

/**
 * Holds the active download queue for its lifetime; onCleared is the only place that cancels it.
 */
class ShareDispatchModel : ViewModel() {

    private val topicSearchRepository = TopicSearchRepository()
    private val shareRepository = ShareRepository()

    /**
     * Shared destination for downloads and uri copies; only the uri paths create it, and with
     * mkdir, so its parent must already exist.
     */
    private val cacheDir = PathManager.getInstance().cacheDir.absolutePath + File.separator + "share_temp"
    //最大支持下载的资源大小（MB）
    private val maxSizeMb = 300L

    /**
     * The whole body runs on Dispatchers.IO, so callShareFrom is invoked on an IO thread, while
     * the failure, success and cover callbacks are switched to Main.
     */
    fun dispatch(
        url: String,
        callback: ShareCallback,
        callProgress: (progress: Long, total: Long) -> Unit,
        callShareFrom: (String) -> Unit,
        callLoadCover: (url: String) -> Unit,
        preLookMedia: (List<Media>?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val result = shareRepository.shareDispatch(url)
                    result.shareFrom?.let {
                        callShareFrom(it)
                    }
                    val urls = result.resources
                    if (urls != null) {
                        var canDown = true
                        // A new client is made per dispatch; each probe issues a full GET, reads
                        // only the header, and `use` closes the response.
                        val client = OkHttpClient()
                        urls.forEach {
                            it.url?.let {
                                //判断所有资源是否超过限制大小
                                val size = client.newCall(
                                    Request.Builder().url(it)
                                        .get()
                                        .build()
                                ).execute().use { response -> response.header("Content-Length") }
                                // A missing header counts as 0 and passes; 314572801 bytes exceeds
                                // 314572800 and fails. A non-numeric header throws
                                // NumberFormatException, which ends in the outer catch and
                                // onFailure().
                                if ((size?.toLong() ?: 0L) > getMaxSizeBytes()) {
                                    withContext(Dispatchers.Main) {
                                        callback.onFailure("Failed to share the resource, due to exceeded the limitation")
                                    }
                                    // Only the outcome is recorded here; the loop keeps probing
                                    // the remaining resources.
                                    canDown = false
                                }
                            } ?: run {
                                withContext(Dispatchers.Main) {
                                    callback.onFailure("Failed to share the resource, due to exceeded the limitation")
                                }
                                canDown = false
                                // A resource without a url leaves the whole IO block at once,
                                // unlike the oversize case.
                                return@withContext
                            }
                        }
                        if (!canDown) {
                            return@withContext
                        }
                        withContext(Dispatchers.Main) {
                            // Assumes at least one resource; an empty list throws
                            // IndexOutOfBoundsException here, which the outer catch turns into
                            // onFailure().
                            if (!TextUtils.isEmpty(urls[0].url) && urls[0].isVideo) {
                                callLoadCover(urls[0].url!!)
                            }
                        }
                        // Called while still in the IO context, so downloadRes starts its queue
                        // from a background thread.
                        downloadRes(result, callback, callProgress, callLoadCover)
                    } else {
                        // A null resource list counts as success with no media.
                        withContext(Dispatchers.Main) {
                            callback.onSuccess(arrayListOf())
                        }
                    }
                }

            } catch (t: Throwable) {
                t.printStackTrace()
                withContext(Dispatchers.Main) {
                    // Server-side client errors also show their message as a toast; every failure
                    // still reaches callback.onFailure().
                    if (t is ClientErrorException) {
                        ToastUtils.show(t.errMessage())
                    }
                    callback.onFailure()
                }
            }
        }
    }

    /**
     * Set by downloadRes and read only by onCleared.
     */
    private var downloadQueue: DownloadContext? = null

    private suspend fun downloadRes(
        data: ShareDispatchData,
        callback: ShareCallback,
        callProgress: (progress: Long, total: Long) -> Unit,
        callLoadCover: (url: String) -> Unit
    ) {
        //下载资源，并生成本地媒体列表
        val mediaList = arrayListOf<LocalMedia>()
        // This failure is reported on the caller's thread, which is IO when called from dispatch.
        if (data.resources.isNullOrEmpty()) {
            callback.onFailure()
            return
        }
        downloadQueue = ShareDownloader.startDownload(
            MediaProvider(data, this),
            object : DownloadContextListener {
                override fun taskEnd(
                    context: DownloadContext,
                    task: DownloadTask,
                    cause: EndCause,
                    realCause: Exception?,
                    remainCount: Int
                ) {
                    // 单个任务的结果在 onTaskFinished 中收集
                }

                // Runs once after all tasks end; by then onTaskFinished has appended each
                // downloaded file to mediaList.
                override fun queueEnd(context: DownloadContext) {
                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            //去除掉过多的资源，最多只能十个
                            if (mediaList.size > 9) {
                                // The subList view is copied with toList before clear, because
                                // clearing the backing list would invalidate the view; 12 items
                                // become the first 10, and exactly 10 stay unchanged.
                                mediaList.subList(0, 10).toList().let {
                                    mediaList.clear()
                                    mediaList.addAll(it)
                                }
                            }
                            callback.onSuccess(mediaList)
                        }
                    }
                }

            },
            DownloadListeners.create(
                onDownloadProgress = { task, currentOffset, totalLength ->
                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            // Progress is per task (that task's offset and length), not a total
                            // across the queue.
                            callProgress(currentOffset, totalLength)
                        }
                    }
                },
                onTaskFinished = { task ->
                    appendLocalMedia(
                        mediaList, task.file!!,
                        task.file!!.absolutePath.substringAfterLast(".")
                    )
                },
                onTaskError = { task, e ->
                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            // Each failing task reports separately, so onFailure can be called
                            // once per failed task.
                            callback.onFailure(e.message)
                        }
                    }
                },
                onQueueFinished = {
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        downloadQueue?.let {
            // Stops any downloads still running so they do not outlive the ViewModel.
            ShareDownloader.cancelTask(it)
        }
    }

    /**
     * Supplies ShareDownloader with names, the target directory and the list to fetch; it keeps
     * the model only to read cacheDir.
     */
    private class MediaProvider(
        private val data: ShareDispatchData,
        private val model: ShareDispatchModel
    ) : ShareDownloader.DownloadProvider {
        override fun getFileName(item: ShareResource): String {
            // The suffix depends on isVideo; onTaskFinished later takes the text after the last
            // dot, so the media suffix becomes "video" or "jpeg".
            return "${System.currentTimeMillis()}${if (item.isVideo) ".video" else ".jpeg"}"
        }

        override fun getSaveDir(): String = model.cacheDir

        override fun getDownloadList(): List<ShareResource> {
            // With several resources, videos are dropped; for example [image, video, image]
            // downloads two images. A single resource is downloaded whatever its type.
            return if (data.resources.size > 1) {
                data.resources.filter { !it.isVideo }
            } else {
                data.resources
            }
        }
    }


    private val googlePhotosAuthority = "content://com.google.android.apps.photos.contentprovider"
    /**
     * Handles two path shapes and returns null on any mismatch or parse error, so readlocalMedia
     * falls back to the original uri.
     */
    private fun resolveGooglePhotosUri(uriExtra: Uri): Uri? {
        // Resolves the media uri embedded in a Google Photos content uri
        try {
            val path = uriExtra.path!!
            val index = path.indexOf("external/")

            var start: Int
            var extractedUri = ""
            Logger.debug(
                "ShareDispatchModel_TAG",
                "path = $path"
            )
            // First shape: for a path such as "/x/external/images/media/42/REQUIRE_ORIGINAL/y",
            // the text "external/images/media/42" becomes the new path under authority "media",
            // keeping the scheme.
            if (index >= 0) {
                val endIndex = path.indexOf("/REQUIRE_ORIGINAL")
                if (endIndex < 0) {
                    Logger.error(
                        "ShareDispatchModel_TAG",
                        "4Google Path URI = $uriExtra"
                    )
                    return null
                }
                //local file
                extractedUri = path.substring(
                    index,
                    endIndex
                )

                val builder = uriExtra.buildUpon()
                builder.path(extractedUri)
                builder.authority("media")
                return builder.build()
            } else {
                // Second shape uses the still-encoded path, so the embedded uri is one segment
                // whose slashes are percent-encoded.
                var encodePath = uriExtra.encodedPath
                Logger.debug(
                    "ShareDispatchModel_TAG",
                    "encodingPath:$encodePath"
                )

                start = encodePath!!.indexOf("/REQUIRE_ORIGINAL")
                if (start < 0) {
                    Logger.error(
                        "ShareDispatchModel_TAG",
                        "1Google Path URI = $uriExtra"
                    )
                    return null
                }
                // Finds the slash before the marker; if the marker is at index 0, the search
                // starts at -1 and returns -1, which is rejected below.
                start = encodePath.lastIndexOf("/", start - 1)
                val endIndex = encodePath.indexOf("/REQUIRE_ORIGINAL")
                Logger.debug(
                    "ShareDispatchModel_TAG",
                    "start:$start endIndex=$endIndex"
                )

                if (start < 0) {
                    Logger.error(
                        "ShareDispatchModel_TAG",
                        "2Google Path URI = $uriExtra"
                    )
                    return null
                }
                val embeddedPath = encodePath.substring(start + 1, endIndex)
                Logger.debug(
                    "ShareDispatchModel_TAG",
                    "embeddedPath:$embeddedPath"
                )
                // Empty when the marker directly follows another slash.
                if (embeddedPath.isEmpty()) {
                    Logger.error(
                        "ShareDispatchModel_TAG",
                        "3Google Path, Null Path, URI = $uriExtra"
                    )
                    return null
                }
                extractedUri = URLDecoder.decode(embeddedPath, "UTF-8")
                return Uri.parse(extractedUri)
            }
        } catch (ex: IndexOutOfBoundsException) {
            ex.printStackTrace()
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Files that do not exist are skipped silently; the id is the current time and the other
     * numeric fields are zero. The suffix is stored as given: without a dot from downloads, with a
     * dot from the uri paths.
     */
    private fun appendLocalMedia(
        mediaList: ArrayList<LocalMedia>,
        file: File,
        suffix: String
    ) {
        if (file.exists()) {
            mediaList.add(
                LocalMedia(
                    System.currentTimeMillis(),
                    file.absolutePath,
                    0L,
                    suffix,
                    0,
                    0
                )
            )
        }
    }

    /**
     * Prefers already-copied files when the first one exists; otherwise copies each uri into
     * cacheDir. The callback gets either success with the media list or onFailed.
     */
    fun loadShareDataFromUri(
        uris: List<Uri>?,
        intentType: String,
        realFile: List<File>?,
        callback: ShareDataCallback
    ) {
        viewModelScope.launch {
            val mediaList = arrayListOf<LocalMedia>()
            try {
                // Only the first file is checked here; appendLocalMedia drops any later file that
                // is missing.
                if (!realFile.isNullOrEmpty() && realFile[0].exists()) {
                    realFile.forEach {
                        // One suffix is derived from intentType and applied to every item; an
                        // unknown type gives no extension.
                        val suffix =
                            if (MimeTypeUtils.isImage(intentType)) {
                                ".jpeg"
                            } else if (MimeTypeUtils.isVideo(intentType)) {
                                ".video"
                            } else {
                                ""
                            }
                        Logger.debug("ShareDispatchModel_TAG", "share: load file from file")
                        appendLocalMedia(mediaList, it, suffix)
                    }

                } else {
                    uris?.forEach { uri ->
                        val suffix =
                            if (MimeTypeUtils.isImage(intentType)) {
                                ".jpeg"
                            } else if (MimeTypeUtils.isVideo(intentType)) {
                                ".video"
                            } else {
                                ""
                            }
                        // Names come from the millisecond clock, so each item reads the time when
                        // its copy begins.
                        val targetFile = File(cacheDir, "${System.currentTimeMillis()}$suffix")
                        File(cacheDir).let {
                            if (!it.exists()) {
                                it.mkdir()
                            }
                        }
                        // readlocalMedia switches to IO itself; a uri that fails to copy is
                        // skipped rather than aborting the loop.
                        if (readlocalMedia(targetFile, uri)) {
                            Logger.debug("ShareDispatchModel_TAG", "share: load file from uri")
                            appendLocalMedia(mediaList, targetFile, suffix)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Items gathered before the error are kept and still delivered by the finally
                // block.
                e.printStackTrace()
                Logger.debug(
                    "ShareDispatchModel_TAG",
                    "loadShareDataFromUri: ---${e.message}"
                )
            } finally {
                // An empty result, whether from no input or from errors, becomes onFailed.
                if (mediaList.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback.onSuccess(mediaList)
                    }
                } else {
                    callback.onFailed()
                }
            }
        }
    }

    /**
     * Runs in a new MainScope rather than viewModelScope, so clearing the ViewModel does not
     * cancel it. Uris that fail to copy are left out of the list.
     */
    fun loadShareDataPreUri(uris: List<Uri>, intentType: String?, call: (List<File>) -> Unit) {
        MainScope().launch {
            val fileList = arrayListOf<File>()
            try {
                uris.forEach { uri ->
                    val suffix =
                        if (MimeTypeUtils.isImage(intentType)) {
                            ".jpeg"
                        } else if (MimeTypeUtils.isVideo(intentType)) {
                            ".video"
                        } else {
                            ""
                        }
                    val targetFile = File(cacheDir, "${System.currentTimeMillis()}$suffix")
                    File(cacheDir).let {
                        if (!it.exists()) {
                            it.mkdir()
                        }
                    }
                    if (readlocalMedia(targetFile, uri)) {
                        fileList.add(targetFile)
                    }
                }

            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.debug(
                    "ShareDispatchModel_TAG",
                    "loadShareDataPreUri error is [${e.message}]"
                )
            } finally {
                // Always invoked, possibly with a partial or empty list, and before the
                // ShareFilesLoadedEvent is posted.
                call(fileList)
                EventBus.getDefault().post(ShareFilesLoadedEvent())
            }
        }
    }

    fun getMaxSizeBytes(): Long {
        // 300 × 1024 × 1024 = 314572800 bytes.
        return maxSizeMb * 1024L * 1024L
    }

    /**
     * 用于加载分享的数据文件
     */
    suspend fun readlocalMedia(targetFile: File, uri: Uri): Boolean {
        // Returns false when no stream can be opened; a Google Photos uri that cannot be rewritten
        // falls back to the original uri.
        return withContext(Dispatchers.IO) {
            var isLoadSuccess = false
            val contentResolver = AppContext.get().contentResolver
            val resultUri = if (uri.toString().startsWith(googlePhotosAuthority)) {
                resolveGooglePhotosUri(uri)
            } else {
                uri
            }
            var inputStream: InputStream?
            inputStream = contentResolver.openInputStream(resultUri ?: uri) ?: return@withContext false
            if (!targetFile.exists()) {
                targetFile.createNewFile()
            }
            // Opening with append=false truncates any existing content; an exception here
            // propagates to the caller instead of returning false.
            val fileOutputStream = FileOutputStream(targetFile, false)
            try {
                var len: Int
                val data = ByteArray(1024)
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while (inputStream.read(data).also { len = it } > 0) {
                    fileOutputStream.write(data, 0, len)
                }
                // Set only after the whole stream is copied; on a failure the partly written file
                // stays and false is returned.
                isLoadSuccess = true
            } catch (e: java.lang.Exception) {
                // 复制失败时通过返回值 false 告知调用方
            } finally {
                inputStream.close()
                fileOutputStream.close()
            }
            return@withContext isLoadSuccess
        }
    }

    companion object
}
