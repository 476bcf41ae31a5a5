/*
 * Singleton that downloads, verifies and installs resources named in a JSON config, and reports
 * progress, success or failure to a per-key observer on the main thread. loadResourceConfig fills
 * resourceMap with enabled entries and queues downloads for the entries that have no usable local
 * copy. requestResource registers an observer, then serves a prepared file, waits on a running
 * download, or fails. The okdownload listener sends progress, completion and errors into
 * notifyProgress, prepareResource and onResourceFailed. ResourceItem.state is shared across all of
 * these: 0 means failed or not ready, -1 means downloading, and 1 means prepared.
 */
package unnamed

import unnamed.AppContext
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter

import cn.melbezo.frodo.download.resource.ResourceException

import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

/**
 * The constructor is private, so INSTANCE, which the companion creates eagerly, is the only
 * instance.
 */
internal class ResourceManager private constructor() {

    /**
     * Only called when onResourceFailed is asked to delete files, which happens after an md5 check
     * fails.
     */
    private var errorHandler: ResourceErrorHandler? = null

    /**
     * Formats last-modified times for buildPrepareLog.
     */
    private val dateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)

    /**
     * Set on the first loadResourceConfig call, before parsing, so every later call returns at
     * once.
     */
    @Transient
    var initialized = false

    /**
     * Every enabled config entry, by key. requestResource and the download listener look items up
     * here.
     */
    private val resourceMap = HashMap<String, ResourceItem>()
    /**
     * Holds the same entries as resourceMap. It is walked once during loading, and unavailable
     * entries are removed from it but not from resourceMap.
     */
    private val enabledResources = HashMap<String, ResourceItem>()
    /**
     * Holds one observer per key. A later requestResource for the same key replaces the earlier
     * observer, and a null observer is stored as given.
     */
    private val observers = HashMap<String, ResourceObserver?>()

    /**
     * Download headers with one value per name; putHeader replaces any earlier value.
     */
    private val customHeaders: MutableMap<String, List<String>> = HashMap()

    /**
     * Download target directory; each download is written here as key_md5.
     */
    private val resourceDir = File(StorageUtil.getStorage().getDir("resources"), "dist")

    /**
     * Shared by every queue set started here. keyOf maps each task back to its config key, and
     * callbacks run on the download thread because UI-thread callbacks are turned off.
     */
    private val downloadListener = object : ResourceDownloadListener() {

        override fun progress(task: DownloadTask, processOffset: Long, totalLength: Long) {
            super.progress(task, processOffset, totalLength)
            val key = keyOf(task)
            if (key != null) {
                DebugLogUtil.info(
                    "Resources",
                    "key:" + key + "  currentOffset:" + processOffset + " " + "total:" + totalLength
                )
                // Caps the offset at the total, so 600 of 400 bytes gives 1.0 and 100 of 400 gives
                // 0.25. A total of 0 yields NaN.
                var fraction = (if (processOffset >= totalLength) totalLength else processOffset).toFloat() / totalLength
                dispatchProgress(this@ResourceManager, key, fraction)
            }
        }

        // Does not call super. It records the task's file on the item, then hands the item to
        // prepareResource, which verifies and installs resourceDir/key_md5.
        override fun completed(task: DownloadTask) {
            val tag = task.tag
            val url = task.url
            val file = task.file

            Logger.debug("Resources", "download completed tag:$tag url:$url  target:$file")
            val key = keyOf(task)
            if (key != null) {
                val resource = findResource(ResourceManager.getInstance(), key)
                if (null != resource) {
                    resource.file = task.file
                    saveResource(this@ResourceManager, key, resource)
                }
            }
        }

        // Any download error sets state 0 and reports failure to the observer without deleting
        // files.
        override fun error(task: DownloadTask, e: Exception) {
            super.error(task, e)
            val key = keyOf(task)
            if (key != null) {
                val resource = findResource(ResourceManager.getInstance(), key)
                failResource(this@ResourceManager, key, resource, e.message)
            }
            Logger.debug("Resources", e)

            val tag = task.tag
            val url = task.url
            val file = task.file
            Logger.debug("Resources", "download error tag:$tag url:$url  target:$file")

        }
    }
    private val downloadContext: DownloadContext.QueueSet

    init {
        // A plain file sitting at the directory path is deleted, so that mkdirs can create the
        // directory in its place.
        if (resourceDir.isFile) {
            FileUtils.deleteFile(resourceDir)
        }

        if (!resourceDir.exists())
            resourceDir.mkdirs()

        // Queue-set defaults: progress callbacks at most every 150 ms, already-completed tasks are
        // not skipped, and callbacks stay off the UI thread.
        downloadContext = DownloadContext.QueueSet().setMinIntervalMillisCallbackProcess(150)
            .setParentPathFile(resourceDir)
            .setPassIfAlreadyCompleted(false)
            .setAutoCallbackToUIThread(false)
        // buildDownloadTask copies these header fields into each task it builds.
        downloadContext.setHeaderMapFields(customHeaders)
    }

    companion object {
        private val INSTANCE = ResourceManager()

        /**
         * Carries observer callbacks to the main thread when they are triggered from another
         * thread.
         */
        var mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun getInstance(): ResourceManager = INSTANCE

        private fun findResource(va: ResourceManager, key: String): ResourceItem? {
            return va.getResource(key)
        }

        private fun dispatchProgress(va: ResourceManager, key: String, progress: Float) {
            va.notifyProgress(key, progress)
        }

        private fun saveResource(va: ResourceManager, key: String, resource: ResourceItem) {
            va.prepareResource(key, resource)
        }

        private fun failResource(
            va: ResourceManager,
            key: String,
            it: ResourceItem?,
            msg: String?,
            deleteFiles: Boolean = false
        ) {
            va.onResourceFailed(key, it, msg, deleteFiles)
        }

        /**
         * Releases the observer before reporting the failure, and the observer stays in the map.
         * If there is no observer, the failure is only logged.
         */
        private fun reportFailure(va: ResourceManager, key: String, msg: String?) {
            val observer = va.getObserver(key)
            if (observer != null) {
                observer.release()
                observer.onFailure(ResourceException(msg))
            } else {
                Logger.error("Resources", "notifyFailed key:$key $msg")
            }
        }

        /**
         * If no observer is registered, the success is dropped, although the item still keeps its
         * file.
         */
        private fun reportPrepared(va: ResourceManager, key: String, dist: File) {
            val observer = va.getObserver(key)

            if (observer != null) {

                Logger.debug("Resources", "notifyPrepared key:" + key + "  file:" + dist.absolutePath)

                observer.release()
                observer.onSuccess(dist)
            }
        }
    }


    /**
     * Looks for an earlier install before downloading. A plain resource needs a file at
     * getResourceFile whose md5 matches. A zip needs that directory to be non-empty, and its
     * contents are not checked. On success it sets state 1, records the file and notifies the
     * observer.
     */
    fun tryUseLocal(key: String, r: ResourceItem): Boolean {
        val file = getResourceFile(key, r)

        if (r.zip == 0) {
            if (file.exists()) {
                val md5 = file.md5()
                if (r.md5.isSameMd5(md5)) {

                    r.state = 1
                    r.file = file
                    notifyPrepared(key, r.file!!)
                    return true
                }
            }
        } else {
            if (StorageUtil.isDirectoryHasChildren(file)) {
                r.state = 1
                r.file = file
                notifyPrepared(key, r.file!!)
                return true
            }
        }

        return false
    }


    fun putHeader(key: String, value: String) {
        customHeaders[key] = listOf(value)
    }

    /**
     * Passes the key directory, which is the parent of the md5-named dist, to StorageUtil.trimDir.
     */
    fun clearUsedResource(dist: File?) {
        if (dist == null) {
            return
        }

        val parentFile = dist.parentFile

        if (parentFile != null) {
            Logger.debug("Resources", "clearUsedResource:" + parentFile.absolutePath)
            StorageUtil.trimDir(parentFile, 3)
        } else {
            Logger.debug("Resources", "clearUsedResource:" + dist.absolutePath)
        }
    }

    /**
     * The install path is base/key/md5, so each md5 of a key gets its own path. For example, key
     * fonts with md5 abc maps to filesDir/resources/fonts/abc when externalDir is not 1.
     */
    fun getResourceFile(key: String, resource: ResourceItem): File {
        val dir: File
        if (resource.externalDir == 1) {
            dir = StorageUtil.getStorage().getDir("resources")!!
        } else {
            dir = File(AppContext.get().filesDir, "resources")
        }
        val subDir = File(File(dir, key), resource.md5)
        return subDir
    }

    /**
     * Each path is deleted independently; a failure is logged and the remaining paths are still
     * tried.
     */
    fun deleteFiles(vararg dist: File) {
        for (file in dist) {
            try {
                FileUtils.deleteFileOrThrow(file)
            } catch (e: IOException) {
                e.printStackTrace()
                Logger.error("Resources", file.absolutePath)
                Logger.error("Resources", e)
            }

        }
    }

    /**
     * Builds a diagnostic line with the expected and actual md5, and adds the md5, size and
     * last-modified time of each file that was given.
     */
    fun buildPrepareLog(key: String, realMD5: String, resource: ResourceItem, downloadFile: File?, dist: File?): String {
        val sb = StringBuilder()
        sb.append("Prepare Resource")
            .append(" key:").append(key)
            .append(" url:").append(resource.url)
            .append(" except:").append(resource.md5)
            .append(" But:").append(realMD5)

        if (downloadFile != null) {
            sb.append(" download md5:").append(downloadFile.md5())
                .append(" size:").append(Formatter.formatFileSize(AppContext.get(), downloadFile.length()))
                .append(" createBy:").append(dateFormat.format(downloadFile.lastModified()))
        }

        if (dist != null) {
            sb.append(" dist md5:").append(dist.md5())
                .append(" size:").append(Formatter.formatFileSize(AppContext.get(), dist.length()))
                .append(" createBy:").append(dateFormat.format(dist.lastModified()))
        }
        return sb.toString()
    }

    fun getResource(key: String): ResourceItem? {
        return resourceMap[key]
    }

    /**
     * @param key resource key
     */
    fun requestResource(key: String, observer: ResourceObserver?) {

        val resource = resourceMap[key]
        if (resource != null) {
            Logger.debug(
                "Resources",
                "getResource md5:" + resource.md5 + "  url:" + resource.url + " " + "zip:" + resource.zip + " external_dir:" + resource.externalDir
            )
        }

        // The observer is stored before any check, so every outcome below reaches it, failures
        // included.
        observers[key] = observer

        if (null == resource) {
            failResource(this, key, null, "getResource Can't find the element:" + key)
            return
        }

        if (!resource.isAvailable) {
            failResource(
                this, key, resource,
                "getResource key:" + key + " url:" + resource.url + " md5:" + resource.md5 + "  resource " +
                        "is not available"
            )
            return
        }

        // Already prepared: the modified time is refreshed and the file is reported without
        // downloading.
        if (resource.state == 1 && resource.file != null) {
            try {
                resource.file!!.setLastModified(System.currentTimeMillis())
            } catch (e: Exception) {
                Logger.error("Resources", e)
            }

            notifyPrepared(key, resource.file!!)
            return
        }
        // State 0 fails at once and nothing is retried. Only a state outside 0, -1 and 1, or state
        // 1 with no file, continues to the local check and a fresh download.
        if (resource.state == 0) {
            failResource(this, key, resource, "getResource Can't find the resource:" + key)
            return
        }

        observer?.start()

        // A download is already running. The observer registered above will receive the listener's
        // later callbacks.
        if (resource.state == -1) {
            notifyProgress(key, 0f)
            return
        }
        if (tryUseLocal(key, resource)) return


        // INSTANCE is this same object.
        INSTANCE.startDownload(key, resource)


    }


    fun getObserver(key: String): ResourceObserver? = observers[key]

    /**
     * Uses the same key_md5 file name that buildDownloadTask sets. A COMPLETED status lets loading
     * install the file without downloading it again.
     */
    fun getDownloadStatus(key: String, r: ResourceItem): StatusUtil.Status {
        return StatusUtil.getStatus(r.url!!, resourceDir.absolutePath, key + '_' + r.md5)
    }

    /**
     * Runs inline on the main thread and is posted there otherwise. The observer is looked up when
     * the runnable runs, so it reaches whichever observer is current at that moment.
     */
    fun notifyProgress(key: String, fraction: Float) {
        val r = Runnable {
            val observer = getObserver(key)
            if (observer != null) {
                observer.onProgress(fraction)
            }
        }
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            r.run()
        } else {
            mainHandler.post(r)
        }
    }

    fun onResourceFailed(key: String, resource: ResourceItem?, msg: String?, deleteFiles: Boolean) {
        // With deleteFiles set, the errorHandler is given resourceDir/md5, and then that file and
        // the install path are deleted. For zips, the _temp unzip directory is deleted as well.
        if (deleteFiles) {
            Logger.error("Resources", "bad md5 delete file key = $key")
            if (resource != null) {
                val downloadFile = File(resourceDir, resource.md5)
                Logger.error("Resources", "bad md5 delete file download = $downloadFile")
                val actualFile = getResourceFile(key, resource)
                errorHandler?.onError(downloadFile, msg)
                deleteFiles(actualFile, downloadFile)
                if (resource.zip == 1) {
                    val tempFile = File(actualFile.absolutePath + "_temp")
                    deleteFiles(tempFile)
                }
            }

        }

        // With state 0, later requestResource calls for this key fail without retrying.
        resource?.state = 0

        val r = Runnable { reportFailure(this@ResourceManager, key, msg) }

        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            r.run()
        } else {
            mainHandler.post(r)
        }
    }

    fun notifyPrepared(key: String, file: File) {
        val r = Runnable { reportPrepared(this, key, file) }
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            r.run()
        } else {
            mainHandler.post(r)
        }
    }

    /**
     * Separate from notifyProgress: onUpdateProgress carries the unzip steps of prepareResource.
     */
    fun updateProgress(key: String, fraction: Float) {
        val r = Runnable {
            val observer = getObserver(key)
            if (observer != null) {
                observer.onUpdateProgress(fraction)
            }
        }
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            r.run()
        } else {
            mainHandler.post(r)
        }
    }

    @Synchronized
    fun loadResourceConfig(json: JSONObject) {
        if (initialized) return

        initialized = true

        resourceMap.clear()

        val keys = json.keys()
        while (keys.hasNext()) {
            try {
                val key = keys.next()
                // Keys not registered with ResourceCacheHolder and entries not enabled are skipped; a bad entry
                // is logged and loading continues.
                if (!ResourceCacheHolder.storedKeys.contains(key)) continue
                val `object` = json.getJSONObject(key)
                val r = JsonUtil.parseObject(`object`, ResourceItem::class.java)
                // Only entries with enabled equal to 1 are kept, and each is reset to state 0
                // before the checks below.
                if (r.enabled != 1) continue
                r.state = 0
                resourceMap[key] = r
                enabledResources[key] = r

            } catch (e: Exception) {
                Logger.error("Resources", e)
            }

        }

        val iterator = enabledResources.entries.iterator()

        // A single queue set collects every task that needs downloading, so those tasks run one
        // after another.
        val downloadTaskList = downloadContext.commit()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            val r = entry.value

            // Unavailable entries stay in resourceMap, where requestResource reports them as
            // unavailable.
            if (!r.isAvailable) {
                iterator.remove()
                continue
            }


            // Not downloaded yet: try an installed copy first, otherwise queue a download. Already
            // downloaded: install it now on this thread.
            if (getDownloadStatus(key, r) != StatusUtil.Status.COMPLETED) {
                if (!tryUseLocal(key, r)) {
                    val downloadTask = buildDownloadTask(key, r)
                    downloadTaskList.bindSetTask(downloadTask)
                }
            } else {
                prepareResource(key, r)
            }
        }
        // Starts even when no task was bound.
        val downloadQueueSet = downloadTaskList.build()
        downloadQueueSet.startOnSerial(downloadListener)
    }

    /**
     * Sets state -1 and builds a single-connection task that writes resourceDir/key_md5 with
     * pre-allocation, is tagged with the key, and requires Wi-Fi only when networkType is 1.
     */
    fun buildDownloadTask(key: String, r: ResourceItem): DownloadTask {
        r.state = -1
        val filename = key + '_' + r.md5

        val build =
            DownloadTask.Builder(
            r.url!!,
            resourceDir
        ).setFilename(filename).setMinIntervalMillisCallbackProcess(
            150
        ).setWifiRequired(r.networkType == 1)

            .setPassIfAlreadyCompleted(false)
            .setAutoCallbackToUIThread(false)
            .setConnectionCount(1)
            .setHeaderMapFields(downloadContext.headerMapFields)
            .setPreAllocateLength(true).build()
        build.setTag(key)

        return build
    }


    fun prepareResource(key: String, resource: ResourceItem) {


        Logger.debug("Resources", "Prepare Resource:" + key + " url:" + resource.url)

        // Uses the same file name the download task writes, for example fonts_abc.
        val downloadFile = File(resourceDir, key + '_'.toString() + resource.md5)

        // A missing download fails without deleting anything.
        if (!downloadFile.exists()) {
            resource.state = 0
            var msg = "resource does not matched:$key file:$downloadFile"
            Logger.error("Resources", msg)

            failResource(this, key, resource, msg)
            return
        }

        if (resource.zip == 0) {
            notifyProgress(key, 0.8f)
            val dist = getResourceFile(key, resource)
            try {

                val downloadMd5 = downloadFile.md5()
                // The download does not match the config md5: only the download is deleted, so the
                // next download starts fresh.
                if (!downloadMd5.isSameMd5(resource.md5)) {

                    val msg = buildPrepareLog(key, downloadMd5!!, resource, downloadFile, dist)
                    Logger.error("Resources", msg)

                    FileUtils.deleteFile(downloadFile)

                    failResource(this, key, resource, msg)

                    return
                }
                // The file is copied into place if it is absent, and copied once more if the
                // existing copy differs from the download, which overwrites a stale copy at the
                // same path.
                if (!dist.exists()) {
                    FileUtils.copyFile(downloadFile, dist)
                }
                var distMd5 = dist.md5()

                if (!downloadMd5.isSameMd5(distMd5)) {
                    FileUtils.copyFile(downloadFile, dist)
                    distMd5 = dist.md5()
                }

                notifyProgress(key, 1f)

                // If the copy still does not match the config md5 after the recopy, both the
                // download and the install path are deleted.
                if (resource.md5.isSameMd5(distMd5)) {
                    resource.state = 1
                    resource.file = dist

                    try {
                        resource.file!!.setLastModified(System.currentTimeMillis())
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }


                    clearUsedResource(dist)

                    notifyPrepared(key, resource.file!!)
                } else {
                    val msg = buildPrepareLog(key, distMd5!!, resource, downloadFile, dist)
                    Logger.debug("Resources", msg)
                    onResourceFailed(key, resource, msg, true)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Logger.debug("Resources", e)
                failResource(this, key, resource, "Prepare Resource copy to dist failed:" + key)
            }

        } else {
            // Download progress ends at 1 here. Unzipping then reports on the update channel at 0,
            // 0.1, 0.2, 0.4, 0.5, 0.8 and 1.
            notifyProgress(key, 1f)
            updateProgress(key, 0f)
            val actualMd5 = downloadFile.md5()

            updateProgress(key, 0.1f)

            val dist = getResourceFile(key, resource)

            // A bad archive is deleted here, and onResourceFailed then deletes the install path
            // and _temp.
            if (!resource.md5.isSameMd5(actualMd5)) {
                val msg = buildPrepareLog(key, actualMd5!!, resource, downloadFile, dist)
                Logger.debug("Resources", msg)
                FileUtils.deleteFile(downloadFile)
                onResourceFailed(key, resource, msg, true)
                return
            }

            updateProgress(key, 0.2f)

            // A non-empty install directory for this md5 is taken as already unpacked.
            if (StorageUtil.isDirectoryHasChildren(dist)) {
                updateProgress(key, 1f)
                resource.state = 1
                resource.file = dist
                Logger.debug("Resources", "Prepare Resource isDirectoryHasChildren:$key file:$dist")
                notifyPrepared(key, resource.file!!)
                return
            }


            // The archive is unzipped into a sibling _temp directory and renamed into place, so a
            // half-finished unzip never sits at dist.
            val targetTemp = File(dist.absolutePath + "_temp")
            StorageUtil.clearDir(targetTemp)

            updateProgress(key, 0.4f)

            Logger.debug("Resources", "Prepare Resource key:$key target temp:" + targetTemp.absolutePath)

            try {
                updateProgress(key, 0.5f)

                ZipUtils.unzip(downloadFile, targetTemp)

                updateProgress(key, 0.8f)

                StorageUtil.clearDir(dist)

                if (targetTemp.renameTo(dist)) {

                    resource.state = 1
                    resource.file = dist

                    clearUsedResource(dist)
                    updateProgress(key, 1f)

                    notifyPrepared(key, resource.file!!)
                } else {
                    // If the rename fails, temp and dist are force-deleted in independent
                    // attempts, and then the item fails.
                    val msg = "Prepare Resource key:" + key + " rename failed. temp:" + targetTemp + "  dist:" + dist
                    Logger.error("Resources", msg)
                    try {
                        FileUtils.forceDelete(targetTemp)
                        Logger.error("Resources", "Prepare Delete $targetTemp")
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        FileUtils.forceDelete(dist)
                        Logger.error("Resources", "Prepare Delete $dist")
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    failResource(this, key, resource, msg)
                }

            } catch (e: Throwable) {
                // Any Throwable from unzipping, clearing or renaming gets the same cleanup and
                // failure.
                e.printStackTrace()
                Logger.error("Resources", e)
                try {
                    FileUtils.forceDelete(targetTemp)
                    Logger.error("Resources", "Prepare Delete $targetTemp")
                } catch (ioe: IOException) {
                    ioe.printStackTrace()
                }

                try {
                    FileUtils.forceDelete(dist)
                    Logger.error("Resources", "Prepare Delete $dist")
                } catch (ioe: IOException) {
                    ioe.printStackTrace()
                }

                val msg = "Prepare Resource key:" + key + " rename failed. temp:" + targetTemp + "  dist:" + dist
                Logger.error("Resources", msg)
                failResource(this, key, resource, msg)
            }

        }

    }

    fun setErrorHandler(errorHandler: ResourceErrorHandler) {
        this.errorHandler = errorHandler
    }

    // 下载
    fun startDownload(key: String, resource: ResourceItem) {
        // Available items get their own one-task queue set, which shares the listener. Unavailable
        // items get state 0 and fail.
        if (resource.isAvailable) {
            resource.state = -1
            val downloadTaskList = downloadContext.commit()
            downloadTaskList.bindSetTask(buildDownloadTask(key, resource))
            val downloadQueueSet = downloadTaskList.build()
            downloadQueueSet.startOnSerial(downloadListener)
        } else {
            resource.state = 0
            failResource(
                this, key, resource, "startDownload Resource key:" + key + " url:" + resource.url + " md5:" + resource.md5

            )
        }
    }

}
