/*
 * Drives a bottom-sheet share menu for posts and user content, and routes each tapped item to
 * collecting, reporting, copying, saving media to the gallery, a system chooser or a social SDK
 * share. showShareSheet builds the menu from the available social platforms plus extra actions,
 * and onShareItemClick maps a tapped view back to its SharePlatformInfo. Collect items are handled
 * at once; every other item launches sharePostSuspend on the object's main-thread scope.
 * sharePostSuspend gets share content from the repository, or builds it from a ShareRequest, and
 * branches on platform and icon. Downloads go through shareImage and downloadFile to
 * DownloadHelper, and ShareDownloadListener turns progress and end causes into caller callbacks,
 * DownloadStateManager updates and a media scan.
 */
package com.garnenix.us.maga.ui.share

import android.app.Activity
import unnamed.AppContext
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cn.melbezo.frodo.download.DownloadHelper
import cn.melbezo.frodo.download.DownloadInfo
import cn.melbezo.frodo.download.DownloadTaskManager
import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.sdk.SocialException
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.abtest.ABDownloadWithLogin
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.resString
import com.garnenix.us.maga.toast
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.auth.LoginMultiPlatformActivity
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.garnenix.us.maga.ui.member.model.MyCollectOperator
import com.garnenix.us.maga.ui.member.view.CollectDialogView
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.xunzhijishu.ciyuanmao.R
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import unnamed.Analytics
import unnamed.AuthResult
import unnamed.BaseActivity
import unnamed.CommentBottomSheetDialog
import unnamed.DebugLogUtil
import unnamed.DeleteCollectEvent
import unnamed.DownloadObserver
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import unnamed.Md5Utils
import unnamed.LoadingDialog
import unnamed.LoadingHelper
import unnamed.Logger
import unnamed.LoginCapable
import unnamed.LoginFailureHandler
import unnamed.LoginLauncher
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PostReportDialogs
import unnamed.PostShareParam
import unnamed.ShareContent
import unnamed.ShareEventDispatcher
import unnamed.ShareInitializer
import unnamed.ShareListener
import unnamed.ShareMedia
import unnamed.ShareParam
import unnamed.DownloadStateManager
import unnamed.ShareRequest
import unnamed.ShareSheetBinding
import unnamed.ShareStatistics
import unnamed.StartupHelper
import unnamed.PathManager
import unnamed.TextShareMedia
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.UgcShareParam
import unnamed.inflateView

object Share {

    val TAG = "Share"

    /**
     * Supplies share content in sharePostSuspend for every ShareParam that is not a ShareRequest;
     * that call can throw, and sharePostSuspend catches the failure.
     */
    val repository = ShareRepository()

    /**
     * Main-dispatcher scope shared by every share coroutine. Nothing in this object cancels it, so
     * a launched share keeps running after its sheet is dismissed.
     */
    val scope = MainScope() + CoroutineName("Share")

    var platform: SocialPlatform = SocialPlatform.Default

    /**
     * Wraps the pair in PlainDownloadInfo, which uses url as both task tag and download URL. A
     * file name ending in "mp4" makes the lookup a video.
     */
    fun getStatus(url: String, fileName: String): StatusUtil.Status {
        return DownloadHelper.getStatus(PlainDownloadInfo(fileName, url))
    }

    /**
     * Only COMPLETED counts as downloaded; every other status returns false.
     */
    fun isDownloaded(url: String, fileName: String): Boolean {
        val status = getStatus(url, fileName)
        return status == StatusUtil.Status.COMPLETED
    }


    /**
     * Builds "type_hash.ext", hashing videoUrl when it is non-empty and otherwise imageUrl.
     * Example: a video image gives "video_<md5>.mp4"; a non-video with fmt "png" gives
     * "image_<md5>.png"; blank fmt with isGif gives ".gif", otherwise ".jpeg"; a null image leaves
     * ext empty, so the key ends in a bare dot.
     */
    fun downloadKey(videoUrl: String?, imageUrl: String?, image: Image?): String {
        var ext = ""
        var type: String = "image"
        if (image != null) {
            if (image.isVideo || image.isVideoType()) {
                ext = "mp4"
                type = "video"
            } else {
                ext = image.fmt.orEmpty()
                // isBlank already covers the empty case, so a whitespace-only fmt also falls back
                // to gif or jpeg.
                if (ext.isEmpty() || ext.isBlank()) {
                    ext = if (image.isGif) "gif" else "jpeg"
                }
            }
        }
        // TextUtils.isEmpty treats both null and "" as empty, so an empty video URL falls back to
        // the image URL.
        val fileName =
            Md5Utils.md5(if (TextUtils.isEmpty(videoUrl)) imageUrl else videoUrl)
        return "${type}_${fileName}.${ext}"
    }

    /**
     * Only PostShareParam and UgcShareParam are reported; any other ShareParam subtype is ignored.
     * In this object, result 1 is passed when a download starts and 2 when media has been saved.
     */
    fun reportShareResult(shareParam: ShareParam, result: Int) {
        when (shareParam) {
            is PostShareParam -> {
                ShareStatistics.reportPostShare(
                    shareParam.postId(), shareParam.postType(), result, shareParam.shareFrom(), shareParam
                )
            }
            is UgcShareParam -> {
                ShareStatistics.reportUgcShare(
                    shareParam.ugcId(), shareParam.ugcType(), result, shareParam.shareFrom(), shareParam
                )
            }
        }
    }

    fun reportDownloadStart(context: Context, shareParam: ShareParam) {
        // The page fields are stamped before reporting so the statistics call receives them
        // together with the result.
        shareParam.setCurrentPage(AppCommonReport.currentPage)
        shareParam.setFromPage(AppCommonReport.fromPage)

        reportShareResult(shareParam, 1)
        Analytics.getInstance().onEvent(context, "Post_Download")
    }

    /**
     * Only PostShareParam downloads are tracked here, keyed by downloadKey().
     * ShareDownloadListener and shareImage use taskKey() instead.
     */
    private fun markDownloadFailed(shareParam: ShareParam) {
        (shareParam as? PostShareParam)?.let {
            DownloadStateManager.markFailed(it.downloadKey())
        }
    }

    private fun markDownloadStarted(shareParam: ShareParam) {
        (shareParam as? PostShareParam)?.let {
            DownloadStateManager.markStarted(it.downloadKey())
        }
    }

    /**
     * Share content is built locally as "web" type from the request's url, image and key, with no
     * repository call.
     */
    private fun createShareRequest(shareParam: ShareRequest, to: String): ShareContent {
        return ShareContent(
            share_url = shareParam.url(), image_url = shareParam.image(), share_type = "web"
        ).apply {
            key = shareParam.key()
        }
    }

    /**
     * Same URL always yields the same name, "<prefix>_<md5>.jpeg" inside cacheDir.
     * sharePostSuspend uses only its name, as the download file name for non-video media.
     */
    private fun buildCacheFile(cacheDir: File, imageUrl: String?): File {
        return File(cacheDir, "maga_${Md5Utils.md5(imageUrl)}.jpeg")
    }

    /**
     * The icon picks the action: save_n (not yet collected) opens the collect dialog; save_s
     * cancels the existing collect behind a loading dialog; any other icon does nothing.
     */
    private fun handleShareAction(
        context: Context,
        post: Post,
        needRefresh: Boolean,
        sharePlatform: SharePlatformInfo,
        unSave: () -> Unit
    ) {
        when (sharePlatform.icon) {
            R.drawable.ic_share_save_n -> {
                CollectDialogView.show(context, post, needRefresh)
            }
            R.drawable.ic_share_save_s -> {
                val loadingDialog = LoadingDialog(context)
                loadingDialog.show()
                // The callback dismisses the loading dialog first in both outcomes. On success it
                // runs unSave, posts DeleteCollectEvent and resets the post's collectId to 0 and
                // collectName to null.
                MyCollectOperator.getInstance().cancelCollect(post.id) { isSuccess ->
                    loadingDialog.dismiss()
                    if (isSuccess) {
                        unSave()

                        EventBus.getDefault().post(DeleteCollectEvent(post.id))
                        post.collectId = 0
                        post.collectName = null
                        ToastUtils.show(resString(R.string.my_collect_ope_un_save))
                    } else {
                        ToastUtils.show(resString(R.string.my_collect_ope_un_error))
                    }
                }
            }
        }
    }

    private fun doSocialShare(
        activity: Activity,
        type: SocialPlatform,
        shareMedia: ShareMedia,
        shareListener: ShareListener?
    ) {
        ShareEventDispatcher.share(activity, type, shareMedia, shareListener)
    }

    /**
     * Report is added only when a post is given, and copy-text only for a PostShareParam that
     * allows it. The result holds zero to two items, report first, and these are appended after
     * the platforms in the sheet.
     */
    fun buildExtraActions(shareParam: ShareParam, isNeedDownload: Boolean, post: Post?): ArrayList<SharePlatformInfo> {
        val items = arrayListOf<SharePlatformInfo>()

        if (post != null) {
            items.add(SharePlatformInfo(SocialPlatform.Default, R.drawable.ic_share_report, R.string.social_report))
        }

        if (shareParam is PostShareParam && shareParam.canCopyText()) {
            items.add(
                SharePlatformInfo(SocialPlatform.Default, R.drawable.ic_share_copytext, R.string.social_copy_text)
            )
        } else if (shareParam.canEdit()) {
        }

        return items
    }


    /**
     * Candidates are WeChat then WeChatFeed, each kept only if the dispatcher reports it
     * available. The list has zero to two entries, in that order.
     */
    private fun getPlatforms(activity: Activity): ArrayList<SharePlatformInfo> {

        val platforms = arrayOf(
            SocialPlatform.WeChat,
            SocialPlatform.WeChatFeed
        )

        val list = arrayListOf<SharePlatformInfo>()
        for (item in platforms) {
            if (ShareEventDispatcher.isShareAvailable(activity, item)) {
                when (item) {
                    SocialPlatform.WeChat -> {
                        list.add(SharePlatformInfo(item, R.drawable.ic_share_wc, R.string.social_wc))
                    }
                    SocialPlatform.WeChatFeed -> {
                        list.add(
                            SharePlatformInfo(item, R.drawable.ic_share_wcfeed, R.string.social_wcfeed)
                        )
                    }
                    SocialPlatform.QQ -> {
                        list.add(SharePlatformInfo(item, R.drawable.ic_share_qq, R.string.social_qq))
                    }
                    SocialPlatform.QZone -> {
                        list.add(SharePlatformInfo(item, R.drawable.ic_share_qzone, R.string.social_qzone))
                    }
                    else -> {
                    }
                }
            }
        }
        return list
    }


    /**
     * Task tag and download URL are both url. fileType is VIDEO only when the file name ends in
     * "mp4", otherwise IMAGE.
     */
    private class PlainDownloadInfo(
        override val fileName: String,
        val url: String
    ) : DownloadInfo {
        override val downloadTaskTag: String
            get() = url

        override val downloadUrl: String
            get() = url

        override val fileType: DownloadInfo.FileType
            get() = if (fileName.endsWith("mp4")) {
                DownloadInfo.FileType.VIDEO
            } else DownloadInfo.FileType.IMAGE
    }

    /**
     * Like PlainDownloadInfo, but with a separate task tag. downloadFile passes the same tag to
     * ShareDownloadListener so it can look the task up with DownloadTaskManager.findTask.
     */
    private class TaggedDownloadInfo(
        override val fileName: String,
        val url: String,
        val tag: String
    ) : DownloadInfo {
        override val downloadTaskTag: String
            get() = tag

        override val downloadUrl: String
            get() = url

        override val fileType: DownloadInfo.FileType
            get() = if (fileName.endsWith("mp4")) {
                DownloadInfo.FileType.VIDEO
            } else DownloadInfo.FileType.IMAGE
    }

    /**
     * Bridges download events to the caller's call and progressCall, and mirrors progress and
     * failure into DownloadStateManager under the share param's taskKey when a share param is
     * given.
     */
    private class ShareDownloadListener(
        val tag: String,
        val call: (uri: Uri?, e: Throwable?) -> Unit,
        val shareParam: ShareParam?,
        val progressCall: (url: String, progress: Int) -> Unit,
        val url: String
    ) : DownloadObserver() {
        override fun onEnd(cause: EndCause, realCause: Exception?) {
            // On success the task is found by tag and its file must exist. The file is then
            // scanned into the gallery, call gets its file Uri, and progress is set to 100.
            if (EndCause.COMPLETED == cause) {
                val task = DownloadTaskManager.findTask(tag)
                if (task != null && task.downloadTask.file?.exists() == true) {
                    scanMediaFile(task.downloadTask.file!!)
                    call(Uri.fromFile(task.downloadTask.file!!), null)
                    shareParam?.let {
                        DownloadStateManager.updateProgress(it.taskKey(), 100)
                    }
                } else {
                    // A missing task or missing file is treated as a failure, even though the
                    // download ended as COMPLETED.
                    call(
                        null,
                        Exception(
                            "Frodo Task is not valid."
                        )
                    )
                    shareParam?.let {
                        DownloadStateManager.markFailed(it.taskKey())
                    }
                }
            } else if (EndCause.SAME_TASK_BUSY == cause) {
                // A busy duplicate task is only logged. call is not invoked and the state is left
                // unchanged for this listener.
                shareParam?.let {
                    Logger.e(TAG, " ${it.taskKey()} error=$realCause")
                }
            } else {
                // Every other end cause, such as error or cancel, passes realCause to call and
                // marks the task failed.
                call(null, realCause)
                shareParam?.let {
                    DownloadStateManager.markFailed(it.taskKey())
                }
            }
            // Runs for every end cause, including success, when realCause is usually null.
            Logger.e(TAG, realCause)
        }

        override fun onProgress(total: Long, current: Long) {
            // Multiplying before dividing keeps integer precision, for example total 2000 and
            // current 500 give 25. A zero total or current gives 0, and values above 100 are
            // clamped.
            val progress = if (total == 0L || current == 0L) 0 else {
                val i = (current * 100 / total).toInt()
                if (i > 100) 100 else i
            }
            shareParam?.let {
                DownloadStateManager.updateProgress(it.taskKey(), progress)
            }
            progressCall(url, progress)
        }
    }

    /**
     * Sends a scan broadcast now, then asks MediaScannerConnection one second later. The
     * no-argument Handler binds to the calling thread's looper, so this must run on a thread that
     * has one.
     */
    private fun scanMediaFile(file: File) {
        val context = AppContext.get()
        val uri: Uri = Uri.fromFile(file)
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanFileIntent.data = uri
        context.sendBroadcast(scanFileIntent)

        // scan again a second later so the gallery picks up the new file
        Handler().postDelayed({
            scanMediaFile(file, context)
        }, 1000)
    }

    private fun scanMediaFile(file: File, context: Context) {
        // A null MIME type passes a null type array, leaving the scanner to infer the type from
        // the file.
        MediaScannerConnection.scanFile(
            context, arrayOf(file.toString()),
            StartupHelper.getMimeType(file)?.let { arrayOf(it) }, null
        )
    }

    /**
     * Runs one non-collect menu action. Content comes from the repository, or from a ShareRequest,
     * and is tagged with the action's share-tag string. Any throwable in the body is caught at the
     * end, so the coroutine never fails outward.
     */
    private suspend fun CoroutineScope.sharePostSuspend(
        sharePlatformInfo: SharePlatformInfo,
        dialog: BottomSheetDialog,
        post: Post?,
        activity: Activity,
        shareParam: ShareParam,
        context: Context,
        postShareListener: ShareListener?,
        report: (ids: Array<Int>, post_id: String, is_post: Boolean) -> Unit,
        from: String?,
        downloadView: Ref.ObjectRef<ShareDownloadProgressView?>
    ) {
        // Report is handled before any content fetch: the sheet closes and the report dialog opens
        // only when a post exists. No loading dialog is shown.
        if (sharePlatformInfo.icon == R.drawable.ic_share_report) {
            dialog.dismiss()
            post?.run {
                PostReportDialogs.showReportDialog(
                    context, ReportType.Post, null, this, "share", report
                )
            }
            return
        }

        // Every icon not listed maps to the "other" tag.
        val shareInfo = when (sharePlatformInfo.icon) {
            R.drawable.ic_share_download -> resString(R.string.share_tag_download)
            R.drawable.ic_share_copylink -> resString(R.string.share_tag_copylink)
            R.drawable.ic_share_ins -> resString(R.string.share_tag_ins)
            R.drawable.ic_share_snapchat -> resString(R.string.share_tag_snapchat)
            2131231519 -> resString(R.string.share_tag_fb_story)
            R.drawable.ic_share_copytext -> resString(R.string.share_tag_copytext)
            R.drawable.ic_share_messager -> resString(R.string.share_tag_messenger)
            R.drawable.ic_share_facebook -> resString(R.string.share_tag_facebook)
            R.drawable.ic_share_twitter -> resString(R.string.share_tag_twitter)
            R.drawable.ic_share_sms -> resString(R.string.share_tag_sms)
            R.drawable.ic_share_whatsapp -> resString(R.string.share_tag_whatsapp)
            else -> resString(R.string.share_tag_other)
        }

        val loadingDialog = LoadingDialog(activity)

        var haveTrack = false
        // Non-download actions show the loading dialog and close the sheet. The download action
        // keeps the sheet open so its progress view can keep updating.
        if (sharePlatformInfo.icon != R.drawable.ic_share_download) {
            loadingDialog.show()

            try {
                dialog.dismiss()
            } catch (e: Exception) {
                DebugLogUtil.log(e)
            }

        } else {
            // haveTrack records that a download was marked started, so the catch block marks it
            // failed if content fetching throws.
            haveTrack = true
            markDownloadStarted(shareParam)
        }

        try {
            val du: ShareContent = if (shareParam is ShareRequest) {
                createShareRequest(shareParam, shareInfo)
            } else repository.shareContent(shareParam, shareInfo)

            // The media URL string is later used as both the task tag and the download URL.
            val sName = du.mediaUrl.toString()
            val file = PathManager.getInstance().getDir("temp")
            val cacheFile = buildCacheFile(file, du.image_url)

            // Default covers the in-app actions; any other platform goes through the social SDK.
            when (sharePlatformInfo.platform) {
                SocialPlatform.Default -> {
                    when (sharePlatformInfo.icon) {
                        R.drawable.ic_share_copylink -> {
                            du.link?.let {
                                ActivityUtils.copyToClipboard(it)
                                this.toast(resString(R.string.hint_copy_share))
                            }
                            loadingDialog.dismiss()
                        }
                        R.drawable.ic_share_copytext -> {
                            du.content?.let {
                                ActivityUtils.copyToClipboard(it)
                                this.toast(resString(R.string.hint_copy_share))
                            }
                            loadingDialog.dismiss()
                        }
                        R.drawable.ic_share_download -> {
                            loadingDialog.dismiss()

                            // The loading dialog is already gone here. On denial, only the
                            // download view is reset to the idle state with progress 0.
                            PermissionHelper.request(activity, object : PermissionCallback {
                                override fun onDenied(permissions: List<String>, cancel: Boolean) {
                                    LoadingHelper.hide(activity)

                                    downloadView.element?.updateState(DownloadStateManager.idleState(), 0)
                                }

                                override fun onGranted() {
                                    Share.markDownloadStarted(shareParam)
                                    // If the media URL differs from the image URL the target is
                                    // "<prefix>_<md5 of sName>.mp4", so TaggedDownloadInfo reports
                                    // VIDEO. Otherwise the jpeg cache-file name is used and the
                                    // type is IMAGE.
                                    Share.shareImage(
                                        context,
                                        from, shareParam, sName, sName, if (du.mediaUrl != du.image_url) "maga_${Md5Utils.md5(sName)}.mp4" else cacheFile.name,
                                        progressCall = { _, p ->
                                            downloadView.element?.updateState(
                                                DownloadStateManager.downloadingState(),
                                                p)
                                        },
                                        call = { uri, e ->
                                            if (uri == null || e != null) {
                                                this.toast(resString(R.string.hint_download_failed))
                                            } else {
                                                this.toast(resString(R.string.hint_save_media_gallery))
                                                // Result 2 is reported only when a Uri arrived with
                                                // no error; failures are shown as a toast but not
                                                // reported.
                                                Share.reportShareResult(shareParam, 2)
                                            }
                                            LoadingHelper.hide(activity)
                                        })
                                }
                            })

                            // Runs as soon as PermissionHelper.request returns, whichever callback
                            // fires later.
                            reportDownloadStart(context, shareParam)
                        }
                        2131231524 -> {
                            // Sends the share link as plain text with a "from" extra through a
                            // system chooser titled with the content title.
                            val sendIntent = Intent(Intent.ACTION_SEND)
                            sendIntent.type = "text/plain"
                            sendIntent.putExtra(Intent.EXTRA_TEXT, du.link)
                            sendIntent.putExtra("from", "maga")

                            val shareIntent = Intent.createChooser(sendIntent, du.title)

                            // keep this app's own targets out of the chooser
                            try {
                                // Every activity that can handle the intent is checked. Those
                                // whose package name, in lower case, contains the fixed substring
                                // go into EXTRA_EXCLUDE_COMPONENTS. Any failure is swallowed, and
                                // the chooser still opens without exclusions.
                                val reInfos =
                                    context.packageManager.queryIntentActivities(sendIntent, 0)
                                val componentList = ArrayList<ComponentName>()
                                reInfos.forEach {
                                    val pkgName = it.activityInfo.packageName
                                    if (pkgName.lowercase().contains("cocofun")) {
                                        componentList.add(
                                            ComponentName(
                                                pkgName,
                                                it.activityInfo.name
                                            )
                                        )
                                    }
                                }
                                shareIntent.putExtra(
                                    Intent.EXTRA_EXCLUDE_COMPONENTS,
                                    componentList.toTypedArray()
                                )
                            } catch (e: Throwable) {
                            }

                            context.startActivity(shareIntent)

                            loadingDialog.dismiss()
                        }
                        R.drawable.ic_share_report -> {
                            post?.run {
                                PostReportDialogs.showReportDialog(
                                    context,
                                    ReportType.Post,
                                    null,
                                    this,
                                    "share",
                                    report
                                )
                            }
                            loadingDialog.dismiss()
                        }
                    }
                }
                else -> {
                    // Ensures the social SDK is initialised before dispatching; showShareSheet
                    // also calls this, so repeat calls must be harmless.
                    ShareInitializer.ensureInit()

                    // An explicit listener wins; otherwise a BaseActivity's own listener is used.
                    // Both may be absent, in which case callbacks are skipped.
                    val listener = postShareListener ?: (activity as? BaseActivity)?.shareListener()

                    // Forwards each callback to the outer listener. Success and error also dismiss
                    // the loading dialog; start only forwards.
                    val wrappedListener = object : ShareListener {
                        override fun onStart(platform: SocialPlatform) {
                            listener?.onStart(platform)
                        }

                        override fun onSuccess(platform: SocialPlatform) {
                            listener?.onSuccess(platform)

                            loadingDialog.dismiss()
                        }

                        override fun onError(
                            platform: SocialPlatform,
                            error: SocialException
                        ) {
                            listener?.onError(platform, error)

                            loadingDialog.dismiss()
                        }
                    }

                    Logger.e(TAG, sharePlatformInfo.platform)

                    // The SDK receives only the title and content text; no image is attached.
                    val shareMedia = TextShareMedia(null)
                    shareMedia.title = du.title
                    shareMedia.text = du.content

                    loadingDialog.dismiss()
                    du.image_url

                    doSocialShare(activity, sharePlatformInfo.platform, shareMedia, wrappedListener)
                }
            }

        } catch (e: Throwable) {
            // Any failure, including the repository call, dismisses the loading dialog. Download
            // state is marked failed only on the download path.
            Logger.e(TAG, e)
            e.printStackTrace()
            loadingDialog.dismiss()
            Logger.e(TAG, e)

            if (haveTrack) {
                markDownloadFailed(shareParam)
            }
        }

    }

    /**
     * Handles a tap on one menu slot. Collect items are handled synchronously; every other item
     * starts a coroutine on the shared scope.
     */
    private fun onShareItemClick(
        list: ArrayList<SharePlatformInfo>,
        list1: List<View>,
        dialog: BottomSheetDialog,
        post: Post?,
        context: Context,
        unSave: () -> Unit,
        job: Ref.ObjectRef<Job?>,
        activity: Activity,
        shareParam: ShareParam,
        postShareListener: ShareListener?,
        report: (ids: Array<Int>, post_id: String, is_post: Boolean) -> Unit,
        from: String?,
        downloadView: Ref.ObjectRef<ShareDownloadProgressView?>,
        v: View
    ) {
        // Slots are filled in order, so the tapped view's position in list1 equals its entry's
        // position in list. For example, the third slot maps to list[2].
        val sharePlatform = list[list1.indexOf(v)]

        if (sharePlatform.icon == R.drawable.ic_share_save_s
            || sharePlatform.icon == R.drawable.ic_share_save_n
        ) {
            // save collect action

            try {
                dialog.dismiss()
            } catch (e: Exception) {
                DebugLogUtil.log(e)
            }

            if (post != null) {
                // A guest who is logged in collects with needRefresh true. A guest who is not
                // logged in is sent to login, and LoginSuccessCallback retries the action
                // afterwards. A non-guest collects with needRefresh false.
                if (AuthManager.isGuest) {
                    if (AuthManager.isLoggedIn()) {
                        handleShareAction(context, post, true, sharePlatform, unSave)
                    } else {
                        try {
                            (ActivityUtils.getActivity(context) as? LoginCapable)?.let { activity ->
                                val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                                intent.putExtra("from", "other")
                                LoginLauncher.launch(activity, intent, LoginSuccessCallback(context, post, sharePlatform, unSave))
                                    .onFailure(LoginFailureHandler())
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            Logger.e("tryActionWithLogin", e)
                        }
                    }
                } else {
                    handleShareAction(context, post, false, sharePlatform, unSave)
                }
            }

            return
        }

        // Each tap overwrites job with the newest launch, so only the last job stays referenced.
        job.element = scope.launch {
            sharePostSuspend(
                sharePlatform, dialog, post, activity, shareParam, context, postShareListener, report, from, downloadView
            )
        }
    }

    /**
     * Closing the sheet may throw if its window is gone; the error is logged instead of rethrown.
     */
    private fun onCancelClick(dialog: BottomSheetDialog, v: View) {
        try {
            dialog.dismiss()
        } catch (ex: Exception) {
            DebugLogUtil.log(ex)
        }
    }

    /**
     * After login it completes the result, then runs the collect action only if the user is now
     * actually logged in.
     */
    private class LoginSuccessCallback(
        val context: Context,
        val post: Post,
        val sharePlatform: SharePlatformInfo,
        val save: () -> Unit
    ) : (AuthResult) -> Unit {
        override fun invoke(it: AuthResult) {
            it.complete()
            if (!AuthManager.isLoggedIn()) return
            handleShareAction(context, post, true, sharePlatform, save)
        }
    }

    /**
     * Only completes the login result; no further action follows this prompt.
     */
    private class LoginAlertListener : (AuthResult) -> Unit {
        override fun invoke(it: AuthResult) {
            it.complete()
        }
    }

    /**
     * Entry point. It returns silently if no Activity can be resolved from context, and otherwise
     * builds and shows the sheet with up to five platforms followed by the extra actions.
     */
    fun showShareSheet(
        context: Context,
        from: String?,
        shareParam: ShareParam,
        postShareListener: ShareListener?,
        isNeedDownload: Boolean,
        post: Post?,
        report: (ids: Array<Int>, post_id: String, is_post: Boolean) -> Unit,
        unSave: () -> Unit
    ) {
        ShareInitializer.ensureInit()

        val activity = ActivityUtils.getActivity(context) ?: return

        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflateView(R.layout.view_sheet_share)
        val ff = ShareSheetBinding.bind(dialogView)

        val dialog = CommentBottomSheetDialog.createDialog(context, dialogView)

        val list1 = getPlatforms(activity)
        val list2 = buildExtraActions(shareParam, isNeedDownload, post)

        var sharePlatforms = arrayListOf<SharePlatformInfo>()

        // at most five social platforms, then the extra actions
        val end = list1.size.coerceAtMost(5)
        if (end > 0) {
            for (i in 0 until end) {
                sharePlatforms.add(list1[i])
            }
        }
        for (item in list2) {
            sharePlatforms.add(item)
        }

        // Four or five entries fit in the first row, so the second row is hidden.
        if (sharePlatforms.size <= 5) {
            ff.secondRow.visibility = View.GONE
        }

        var job: Ref.ObjectRef<Job?> = Ref.ObjectRef()

        // Ten fixed slots. At most five platforms plus two extra actions means at most seven are
        // filled, so list[index] stays in range.
        val list =
            listOf(
                ff.item1, ff.item2, ff.item3, ff.item4, ff.item5,
                ff.item6, ff.item7, ff.item8, ff.item9, ff.item10
            )

        // INVISIBLE rather than GONE keeps the empty slots' space, so the filled slots keep their
        // grid positions.
        for (it in list) {
            it.visibility = View.INVISIBLE
        }

        val downloadViewRef = Ref.ObjectRef<ShareDownloadProgressView?>()

        sharePlatforms.forEachIndexed { index, item ->
            val view = list[index]
            view.visibility = View.VISIBLE

            view.setStatusText(resString(item.text))
            view.setDrawable(ContextCompat.getDrawable(activity, item.icon))

            // The download slot is remembered so permission and progress callbacks can redraw it.
            // It is bound to the post's download key only for a PostShareParam when isNeedDownload
            // is set.
            if (item.icon == R.drawable.ic_share_download) {
                downloadViewRef.element = view

                (shareParam as? PostShareParam)?.let {
                    if (isNeedDownload) {
                        view.bindPost(it.downloadKey())
                    }
                }
            }

            // Every slot shares the same job holder and download-view reference, so all taps see
            // the same state.
            view.setOnClickListener {
                onShareItemClick(
                    sharePlatforms,
                    list,
                    dialog,
                    post,
                    context,
                    unSave,
                    job,
                    activity,
                    shareParam,
                    postShareListener,
                    report,
                    from,
                    downloadViewRef,
                    it
                )
            }
        }

        ff.cancel
            .setOnClickListener { onCancelClick(dialog, it) }

        // A failure while showing the sheet is logged rather than crashing the caller.
        try {
            dialog.show()
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    // asks the user to log in after a download, at most three times and once a day
    private fun showLoginAlertIfNeeded(context: Context, from: String?) {
        // Both values live in the Days preferences. The prompt needs the AB flag on, a last prompt
        // on a different day and a count under 3. The time and count are still written when the
        // user is already logged in, so logged-in users also use up the quota: for example, a
        // count of 2 on a new day becomes 3, and no prompt follows after that.
        val now = System.currentTimeMillis()

        val isSameDay = TimeUtils.isSameDay(
            now,
            ActivityUtils.getPreferences(MagaSharedPreferences.Days)
                .getLong("login_alert_last_time", 0L)
        )
        val count = ActivityUtils.getPreferences(MagaSharedPreferences.Days)
            .getInt("login_alert_count", 0)
        if (ABDownloadWithLogin.alert() && !isSameDay && count < 3) {
            if (!AuthManager.isLoggedIn()) {
                try {
                    val act = ActivityUtils.getActivity(context)
                    if (act is LoginCapable) {
                        val intent = Intent(context, LoginMultiPlatformActivity::class.java)
                        intent.putExtra("from", from)
                        LoginLauncher.launch(act, intent, LoginAlertListener()).onFailure(LoginFailureHandler())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Logger.e("tryActionWithLogin", e)
                }
            }
            ActivityUtils.getPreferences(MagaSharedPreferences.Days)
                .edit()
                .putLong("login_alert_last_time", now).apply()

            ActivityUtils.getPreferences(MagaSharedPreferences.Days)
                .edit()
                .putInt("login_alert_count", count + 1).apply()
        }
    }

    /**
     * Resets progress to 0 under taskKey, enqueues the download, then checks the login prompt at
     * once, without waiting for the download to finish.
     */
    fun shareImage(
        context: Context,
        from: String?,
        shareParam: ShareParam?,
        tag: String,
        url: String,
        fileName: String,
        progressCall: (url: String, progress: Int) -> Unit,
        call: (uri: Uri?, e: Throwable?) -> Unit
    ) {
        shareParam?.let {
            DownloadStateManager.updateProgress(it.taskKey(), 0)
        }

        downloadFile(shareParam, tag, url, fileName, progressCall, call)

        showLoginAlertIfNeeded(context, from)
    }

    private fun downloadFile(
        shareParam: ShareParam?,
        tag: String,
        url: String,
        fileName: String,
        progressCall: (url: String, progress: Int) -> Unit,
        call: (uri: Uri?, e: Throwable?) -> Unit
    ) {
        // The same tag goes to both the task and the listener, so the listener can find the
        // finished task's file.
        DownloadHelper.enqueue(
            TaggedDownloadInfo(
                fileName, url, tag
            ), ShareDownloadListener(tag, call, shareParam, progressCall, url)
        )
    }

    /**
     * icon doubles as the action identifier: every branch in this object matches on the drawable
     * id, so two entries with the same icon behave alike.
     */
    data class SharePlatformInfo(val platform: SocialPlatform, @DrawableRes val icon: Int, @StringRes val text: Int)
}
