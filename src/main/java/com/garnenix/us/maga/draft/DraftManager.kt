/*
 * Manages post drafts: it saves and deletes them in DraftDB, and publishes them by uploading each
 * media file to OSS, requesting resource ids, then creating the post through PostRepository.
 * publish and retryDraft start work on ioScope and call draftSync. draftSync marks the draft as
 * syncing, uploads the media in order while reporting progress through PublishProgressManager on
 * mainScope, and then hands off to publishPost. publishPost deletes the draft on success or stores
 * status 4 with an error code on failure. Both paths end in finishSync, which notifies the
 * listener and posts a DraftUpdateEvent on EventBus.
 */
package com.garnenix.us.maga.draft

import android.graphics.Bitmap
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.draft.database.DraftDB
import com.garnenix.us.maga.draft.entity.Draft
import com.garnenix.us.maga.draft.entity.DraftPost
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import com.garnenix.us.maga.storage.AppDatabase
import com.garnenix.us.maga.ui.post.model.PostRepository
import com.garnenix.us.maga.upload.MagaUploader
import com.garnenix.us.maga.upload.NetworkException
import com.garnenix.us.maga.upload.ResourceDamageException
import com.garnenix.us.maga.upload.ResourceFormatException
import com.garnenix.us.maga.upload.ResourceNotFoundException
import com.garnenix.us.maga.upload.ServerException
import com.garnenix.us.maga.upload.UploadException
import cn.ixiaochuankeji.ErrorMessageException
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.PublishProgressManager
import unnamed.ErrorReporter
import org.greenrobot.eventbus.EventBus
import unnamed.FileUtils
import unnamed.Md5Utils
import unnamed.MediaUtils
import kotlinx.coroutines.Job
import unnamed.Logger
import unnamed.OssUploadToken
import unnamed.PathManager
import unnamed.PushAlertView
import unnamed.ToastUtils
import unnamed.TopicRecord

object DraftManager {

    /**
     * Single repository and uploader instances, shared by every publish and retry started from
     * this object.
     */
    private val postRepository = PostRepository()
    private val uploader = MagaUploader()
    /**
     * Object-wide scope for database and upload work; it is not tied to any screen, so launched
     * jobs outlive the caller.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)

    var syncListeners: MutableMap<Long, Job> = mutableMapOf()

    /**
     * All listener, toast and progress calls are posted here, because they are UI work and the
     * sync runs on IO threads.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    fun deleteDraft(draft: Draft){
        deleteDraftById(draft.id)
    }

    /**
     * The lookup, delete and upload cancel run in this order, so the upload for an existing draft
     * is stopped after its row is gone.
     */
    fun deleteDraftById(draftId:Long){
        ioScope.launch{
            val draft = DraftDB.getDatabase().draftDao().findById(draftId)
            draft?.let {
                DraftDB.getDatabase().draftDao().deleteById(it.id)
                uploader.cancelUpload(it.id)
                Logger.log("Draft", it)
            }?: run {
                Logger.log("Draft", "Draft is null")
            }

            // Posted even when no draft matched the id, in which case the event carries a null
            // draft.
            EventBus.getDefault().post(DraftUpdateEvent(draft))
        }
    }

    /**
     * Throws on upload or token failures instead of catching them, so callers wrap it in try/catch
     * and route errors to handleDraftError. A missing resinfo is the one failure it handles
     * itself. Status values in this file are 0 saved, 1 syncing, 4 failed and 16 succeeded.
     */
    private suspend fun draftSync(draft:Draft, isRetry:Boolean = false){
        withContext(Dispatchers.IO) {
            Logger.log("Draft", "publish---draft sync :" + draft.id)
            // 1：同步中
            updateDraftStatus(draft.id, 1) {
                // Only a retry posts an update event here; publish has already posted one before
                // calling this method.
                if (isRetry) {
                    EventBus.getDefault().post(DraftUpdateEvent(draft, true))
                }
            }

            // Reads the stored progress before launching, so a resumed or retried draft can
            // restart its bar from the last value instead of zero.
            val progress = PublishProgressManager.getProgress(draft)
            mainScope.launch {
                val listener = PublishProgressManager.listenerOf(draft)
                listener?.onStart()
                listener?.setProgress(progress)
            }

            // A text-only post skips the token fetch and the uploads, and publishPost receives
            // null for both the gens and the medias.
            if (draft.data.medias.isEmpty()){
                Logger.log("Draft", "publish--- media is null")
                publishPost(draft, null, null)
                return@withContext
            }
            // One token is fetched per sync and reused for every media file and thumbnail below.
            val ossTokenJson = uploader.fetchOssToken("post")
            Logger.log("Draft", "publish---ossTokenJson" + ossTokenJson)

            val gens = JSONArray()
            // Total bytes of all media, measured up front; the progress callbacks divide by this,
            // so byte counts from the files drive the progress percent.
            var totalMediaFileSize = 0L
            draft.data.medias.forEach {
                totalMediaFileSize += File(it.path).length()
            }
            var uploadedFileSize = 0L

            Logger.log("Draft","publish--- totalMediaFileCnt is【${draft.data.medias.size}】 totalMediaFileSize is 【${totalMediaFileSize}】")
            // Files upload one after another in media order, so gens ends up in the same order as
            // draft.data.medias.
            draft.data.medias.forEach {
                val file = File(it.path)
                // The hash is forced non-null below; a file that cannot be hashed fails the sync
                // there with an exception.
                val fileHash = Md5Utils.fileMd5(file)

                // 1：视频，3：GIF
                val prefix = if(it.type == 1){
                    "video"
                } else if(it.type == 3){
                    "gif"
                } else {
                    "image"
                }

                val objectName = MediaUtils.getMimeType(file, prefix)
                // Only type 1 goes to the video bucket and directory; GIFs (type 3) share the
                // image bucket with plain images.
                val location = OssUploadToken(
                    if(it.type == 1){
                        ossTokenJson.videoBucket
                    } else {
                        ossTokenJson.imageBucket
                    },
                    if(it.type == 1){
                        ossTokenJson.videoDir
                    } else{
                        ossTokenJson.imageDir
                    },
                    ossTokenJson.endpoint
                )

                // Captured before upload so onComplete can add this file's full size to
                // uploadedFileSize.
                val sourceSize = file.length()
                Logger.log("DraftManager", "publish---sourceSize is 【${sourceSize}】")
                val sourceResult = uploader.uploadToOss(
                    draft.id,
                    file,
                    it.localMediaUri,
                    fileHash!!,
                    objectName,
                    location,
                    object : MagaUploader.ProgressListener {
                        override fun onProgress(totalSize: Long, currentSize: Long) {
                            // Progress covers finished files plus the bytes sent for the current
                            // one, scaled to 95% so the post/create step keeps the last 5%. For
                            // example, with 4 MB done of 10 MB total and 3 MB of the next file
                            // sent: 7/10 × 100 × 0.95 = 66.5, which roundToInt turns into 67.
                            val uploadSize = uploadedFileSize + currentSize
                            val progress = (
                                uploadSize.toFloat() / totalMediaFileSize * 100 * 0.95f
                            ).roundToInt()
                            Logger.log("Draft","publish---onProgress:${currentSize}/${totalSize}, total: ${uploadedFileSize}/${totalMediaFileSize}, progress: ${progress}")
                            mainScope.launch {
                                PublishProgressManager.listenerOf(draft)?.setProgress(progress)
                            }
                        }

                        override fun onComplete(result: JSONObject) {
                            Logger.log("Draft","publish---objectKey--onComplete:${result}")
                            // This is the only place uploadedFileSize grows, so the next file's
                            // onProgress starts from this file's full size.
                            uploadedFileSize += sourceSize
                            val progress = (
                                (uploadedFileSize.toFloat() / totalMediaFileSize) * 100 * 0.95f
                            ).roundToInt()
                            mainScope.launch {
                                PublishProgressManager.listenerOf(draft)?.setProgress(progress)
                            }
                        }
                    })

                var thumbKey: String? = null
                val uploadDir = PathManager.getInstance().getDir("upload").also {
                    PathManager.ensureDir(it)
                }
                // Videos also need a cover image, which is uploaded to the image bucket; its key
                // is passed into the gen parameter.
                if(it.type == 1){
                    // The thumbnail is cached in the upload dir under the video's hash, so a retry
                    // of the same video reuses it.
                    val thumbFile = File(uploadDir, fileHash)
                    // A missing file or one under 1024 bytes is treated as broken and rebuilt as a
                    // JPEG at quality 95.
                    if (!thumbFile.exists() || thumbFile.length() < 1024) {
                        FileUtils.delete(thumbFile)
                        val thumbBitmap = MediaUtils.getVideoThumbnail(file.absolutePath)
                        MediaUtils.saveBitmap(thumbBitmap,thumbFile, Bitmap.CompressFormat.JPEG,95)
                    }
                    val thumbHash = Md5Utils.fileMd5(thumbFile)
                    val thumbLocation = OssUploadToken(
                        ossTokenJson.imageBucket,
                        ossTokenJson.imageDir,
                        ossTokenJson.endpoint
                    )

                            thumbKey = uploader.uploadToOss(
                        draft.id,
                        thumbFile,
                        null,
                        thumbHash!!,
                        "image/jpeg",
                        thumbLocation,
                        object : MagaUploader.ProgressListener {
                            override fun onProgress(totalSize: Long, currentSize: Long) {
                                // 封面上传不计入进度
                            }

                            override fun onComplete(result: JSONObject) {
                                Logger.log("Draft","publish---thumbKey-onComplete:${result}")
                            }
                        })

                }

                // thumbKey stays null for anything that is not a video.
                val gen = uploader.createGenParameter(
                    it.type, file , objectName, fileHash, sourceResult, thumbKey)
                gens.put(gen)
            }

            // One gen per media under "res" with type "post"; the server reply's resinfo maps each
            // resid to resource info that publishPost reads.
            val genParam = JSONObject().apply {
                put("res", gens)
                put("type", "post")
            }
            val resultJson = uploader.requestGenId(genParam)
            // A missing resinfo marks the draft failed through handleDraftError and returns
            // without throwing, so the caller's catch does not run.
            if(resultJson?.optJSONObject("resinfo") == null ) {
                handleDraftError(draft, UploadException("resinfo is null"))
                Logger.log("Draft", "publish---resinfo is null")
                return@withContext
            }
            val medias = resultJson?.optJSONObject("resinfo")  ?: throw UploadException("resinfo is null")

            //上架帖子
                publishPost(draft, gens, medias)
        }
    }

    /**
     * 完成同步
     * @param draft 草稿
     * @param post 帖子
     * @param e 异常
     */
    fun finishSync(draft:Draft, post: Post?, e:Throwable?){
        // Runs on the main thread. The listener is resolved at call time, so a screen that is no
        // longer registered simply gets no callback.
        mainScope.launch {
            val listener = PublishProgressManager.listenerOf(draft)
            Logger.log("Draft","publish---${Thread.currentThread().name}  finishSync ${draft.id} status:${draft.status} listener:${listener} e:${e}")
            if (listener != null) {
                if (e != null) {

                    listener.onFailed(e!!)
                    ErrorReporter.report(draft, e)

                    // Falls back to the generic publish error text when the exception has no
                    // message.
                    if(e.message == null){
                        ToastUtils.show(ResourceUtils.getString(R.string.publisher_error))
                    }else{
                        ToastUtils.show(e.message!!)
                    }
                    Logger.logError("Draft",DebugLogUtil.getStackTraceString(e))
                    Logger.log("Draft","publish---5- "+e.message)
                } else {
                    // Success pushes the bar from the 95% set in publishPost to 100 before
                    // onSuccess.
                    listener.setProgress(100)
                    post?.let {
                        listener.onSuccess(it)
                    }
                }
            }
            // The event is posted whether or not a listener exists. It carries only the post,
            // which is null on failure.
            val event = DraftUpdateEvent()
            event.post = post
            EventBus.getDefault().post(event)
        }
    }

    fun errorCodeToMessage(error :Int ):String{
        return when(error){
            0 -> {
                ""
            }
            1 ->{
                ResourceUtils.getString(R.string.publisher_error_net_error)
            }
            2 ->{
                ResourceUtils.getString(R.string.publisher_error_ban_error)
            }
            3 ->{
                ResourceUtils.getString(R.string.publisher_error_upload_error)
            }
            4 ->{
                ResourceUtils.getString(R.string.publisher_error_resource_error)
            }
            5 ->{
                ResourceUtils.getString(R.string.publisher_error_oss_error)
            }
            6 ->{
                ResourceUtils.getString(R.string.publisher_error_api_error)
            }
            7 ->{
                ResourceUtils.getString(R.string.publisher_error_device_ban_error)
            }
            8 ->{
                ResourceUtils.getString(R.string.publisher_error_ban_error)
            }
            9 ->{
                ResourceUtils.getString(R.string.publisher_error_account_captcha_error)
            }
            10 ->{
                ResourceUtils.getString(R.string.publisher_error_topic_limit_not_subscribe)
            }
            11 ->{
                ResourceUtils.getString(R.string.publisher_error_topic_limit_subscribing)
            }
            else ->{
                "${ResourceUtils.getString(R.string.publisher_error_null)}${error}\uff09"
            }
        }
    }

    /**
     * 草稿转为发布，但是会立即开始上传
     */
    fun publish(currentUid:Long, postData: DraftPost, draftId:Long = System.currentTimeMillis()){
        // Looks up postData.draftId. When no row exists, a new draft is inserted under the draftId
        // parameter, which defaults to the current time, so it can differ from postData.draftId.
        ioScope.launch {
            val existDraft = DraftDB.getDatabase().draftDao().findById(postData.draftId)
            var draft:Draft
            if(existDraft == null){
                draft = Draft(
                    draftId,
                    currentUid,
                    0,
                    0,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    null,
                    postData
                )
                DraftDB.getDatabase().draftDao().insert(draft)
            } else {
                // The in-memory draft and the stored row both get the new post data, so draftSync
                // uploads the latest content.
                draft = existDraft.apply { data = postData }
                DraftDB.getDatabase().draftDao().updateData(existDraft.id, postData)
            }


            // 1：同步中
            DraftDB.getDatabase().draftDao().updateStatus(draft.id, 1)
            //插入话题记录
            val topic = draft.data.topic!!
            val record= TopicRecord(topic.id,topic.cid,topic,System.currentTimeMillis())
            AppDatabase.getInstance().getThirdDao().insert(record)
            Logger.log("Draft","publish--- start ---- draft publish media size is 【${draft.data.medias.size}】  $draft")
            if(draft.data.medias.isNotEmpty()){
                Logger.log("Draft","publish---- draft publish media type is 【${draft.data.medias[0].mimeType}】$draft")
            }

            EventBus.getDefault().post(DraftUpdateEvent(draft, true))
            // Every exception from the sync, including upload and token errors, is stored on the
            // draft as a failure.
            try {
                draftSync(draft)
            } catch (e: Throwable) {
                e.printStackTrace()
                handleDraftError(draft, e)
                Logger.log("Draft","publish---11-"+e)
            }
        }
    }

    /**
     * @param param JSONArray，每项含 resid
     * @param medias JSONObject，以 resid 为键的资源信息
     */
    private suspend fun publishPost(draft: Draft, param: JSONArray?, medias: JSONObject?){
        // The try covers request building, post/create and the database writes, so any of them
        // failing leaves the draft at status 4.
        try{
            mainScope.launch {
                // Marks the end of the upload share of progress; finishSync supplies the final 100
                // on success.
                PublishProgressManager.listenerOf(draft)?.setProgress((100 * 0.95f).roundToInt())
            }
            val postData = draft.data
            val gPost = JSONObject().apply {
                // The current time is sent as localid on each call, so a retry sends a different
                // value.
                put("localid", System.currentTimeMillis())
                postData.topic?.let {
                    if (it.id > 0) {
                        put("tid", it.id)
                    }
                }
                if (postData.content.isNotEmpty()) {
                    put("content", postData.content[0].content)
                }
                postData.title?.let {
                    if (it.isNotEmpty()) {
                        put("title", postData.title)
                    }
                }
                val pollData = postData.pollData
                // A valid poll is sent with c_type 121; otherwise the post uses c_type 1.
                if (pollData != null && !pollData.isInvalid()) {
                    put("c_type", 121)
                    put("vote_desc", pollData.title)
                    val voteOpts = JSONArray()
                    pollData.itemList.forEach {
                        voteOpts.put(it)
                    }
                    put("vote_opts", voteOpts)
                } else {
                    put("c_type", 1)
                }
                put("topic_name", postData.topic?.name)
                param?.let{
                    val imgs = JSONArray()
                    val videos = JSONArray()

                    medias?.let {
                        val mg = medias
                        // Each gen's resid is looked up in resinfo. JSONObject.get throws when the
                        // resid is missing, and the catch below handles that as a failure.
                        for(j in 0 until param.length()){
                            val result = param.get(j) as JSONObject
                            val resId = result.get("resid") as String
                            if(mg.get(resId) is JSONObject){
                                val resultObj = mg.get(resId) as JSONObject
                                val resType = resultObj.optString("restype", "")
                                val id = resultObj.getLong("id")
                                // img and gif ids go only into imgs. Any other restype is treated
                                // as video and its id is added to both videos and imgs.
                                if("img".equals(resType, true)){
                                    imgs.put(id)
                                } else if("gif".equals(resType, true)){
                                    imgs.put(id)
                                } else {
                                    videos.put(id)
                                    imgs.put(id)
                                }
                            }
                        }
                    }
                    // Empty arrays are left out of the request rather than sent as [].
                    if (imgs.length() > 0) {
                        put("imgs", imgs)
                        Logger.log("Draft","publish---imgs is 【${imgs}】")
                    }
                    if (videos.length() > 0) {
                        put("videos", videos)
                    }
                }
                AppCommonReport.putTopPages(this)
                postData.from?.let {
                    put("from_page", it)
                }
                postData.extra?.let {
                    put("extra", it)
                }
            }
            Logger.log("DraftManager","publish---request post/create")
            val postCreateResult = postRepository.postCreate(gPost)

            val post: Post? = postCreateResult.post
            // A response without a post counts as failure with error 6, the API error message in
            // errorCodeToMessage.
            if (post == null) {
                // 4：同步失败
                draft.status = 4
                draft.error = 6
                DraftDB.getDatabase().draftDao().update(draft)
            } else {
                // 16：同步成功
                draft.status = 16
                //删除草稿
                DraftDB.getDatabase().draftDao().deleteById(draft.id)
                postCreateResult.notifyOpenPop?.also { pop ->
                    if (pop.isValid()) {
                        // The popup must be shown on the main thread; withContext waits for it
                        // before finishSync runs.
                        withContext(Dispatchers.Main) {
                            PushAlertView.showOnCurrentActivity(pop, "post")
                        }
                    }
                }
            }

            // The third argument is an exception only when the post is null; on success it is
            // null, so finishSync takes its success branch.
            finishSync(draft,post,if(post == null){
                Logger.log("Draft","publish---post/create is success but post is null")
                ErrorMessageException(ResourceUtils.getString(R.string.error_send_post))
            }else{
                Logger.log("Draft","publish----post pid is 【${post.id}】")
                null
            })
        } catch (e: Throwable) {
            Logger.logThrowable(e)
            draft.status = 4
            // Only ClientErrorException (6) and IOException (1) set an error code here; any other
            // exception keeps whatever error the draft already had.
            if(e is ClientErrorException){
                draft.error = 6
            }else if(e is IOException){
                draft.error = 1
            }
            draft.status = 4
            draft.errorMessage = e.message
            draft.updateTime = System.currentTimeMillis()
            DraftDB.getDatabase().draftDao().update(draft)
            finishSync(draft,null,e)
            Logger.log("Draft","publish---4-request post/create error!! because 【${e.message}】")
        }
    }

    /**
     * Passes the failed (4) and syncing (1) codes to resetStatus; it runs on ioScope and does not
     * wait for the update.
     */
    fun resetSendingDraftState() {
        ioScope.launch {
            DraftDB.getDatabase().draftDao().resetStatus(4,1)
        }
    }

    /**
     * The lock covers only launching the coroutine. draftSync itself runs later on ioScope,
     * outside the lock.
     */
    @Synchronized
    fun retryDraft(draft: Draft) {
        Logger.log("Draft", draft)
        ioScope.launch {
            try {
                draftSync(draft,true)
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.log("Draft","publish-- 6"+e)
                handleDraftError(draft, e)
            }
        }
    }

    /**
     * 保存草稿
     */
    fun saveDraft(currentUid: Long, postData: DraftPost, call: suspend () -> Unit) {
        ioScope.launch {
            val draft = DraftDB.getDatabase().draftDao().findByIdAndStatus(postData.draftId, 0)?.apply {
               // 更新
               this.data = postData
               DraftDB.getDatabase().draftDao().updateData(this.id, postData)
            } ?: Draft(
                //插入
                System.currentTimeMillis(),
                currentUid,
                0,
                0,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                null,
                postData
            ).apply {
                DraftDB.getDatabase().draftDao().insert(this)
            }

            // The callback runs on the main thread after the insert or update has completed.
            mainScope.launch {
               call()
            }
        }
    }

    /**
     * The status write happens before call, so anything triggered by the callback reads the new
     * status.
     */
    private suspend fun updateDraftStatus(draftId: Long, status: Int, call: suspend () -> Unit){
        withContext(Dispatchers.IO) {
            DraftDB.getDatabase().draftDao().updateStatus(draftId, status)
            call()
        }
    }

    /**
     * 处理错误
     * @param draft 草稿
     * @param e 异常
     */
    private fun handleDraftError(draft: Draft, e: Throwable) {
        Logger.log("Draft",e)
        // Missing, damaged or badly formatted media maps to 4 (resource error); ServerException
        // maps to -1, NetworkException to 1, and anything else to 3 (upload error).
        if (e is ResourceNotFoundException || e is ResourceDamageException || e is FileNotFoundException || e is ResourceFormatException) {
            draft.error = 4
        } else if (e is ServerException) {
            draft.error = -1
        } else if (e is NetworkException) {
            draft.error = 1
        } else {
            draft.error = 3
        }
        draft.errorMessage = e.message
        draft.status = 4
        draft.updateTime = System.currentTimeMillis()
        // Writes the whole draft, not just the status, so the error code, message and update time
        // are stored together before finishSync notifies.
        DraftDB.getDatabase().draftDao().update(draft)
        finishSync(draft,null,e)
    }

}
