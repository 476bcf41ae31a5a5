/*
 * Manages picking, cropping, compressing, uploading and applying a member's background image, and
 * reports results as EventOnChangeBgImage posts on the default EventBus. The flow is:
 * requestGalleryPermission opens the picker with request code 312, cropPickedImage crops the pick
 * into a new file stored in bgImageFile, and trySubmit shows a shared loading dialog and runs
 * uploadBgImage on that file. When needModify is true, tryModifyBgImage then sends the returned id
 * to updateCover. The singleton fields bgImageFile and currentDialog are shared by all callers, so
 * cropPickedImage must run before an upload.
 */
package com.garnenix.us.maga.ui.member

import android.app.Activity
import unnamed.AppContext
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.member.entity.EventOnChangeBgImage
import com.garnenix.us.maga.ui.member.model.MemberRepository
import com.garnenix.us.maga.upload.MagaUploader
import com.solvevio.image.luban.Luban
import com.solvevio.network.ClientErrorException
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import org.greenrobot.eventbus.EventBus
import unnamed.StorageUtil
import unnamed.FileUtils
import unnamed.ImageCropper
import unnamed.ImageLoader2
import unnamed.MediaPicker
import unnamed.LoadingDialog
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.ToastUtils

object EditBgImageUtils {

    /**
     * Only cropPickedImage assigns this. Uploads read it, and every posted event carries it.
     */
    var bgImageFile: File? = null
        private set
    /**
     * trySubmit creates this lazily and reuses it. dismissDialog sets it back to null, so the next
     * trySubmit builds a fresh dialog.
     */
    private var currentDialog: LoadingDialog? = null

    fun getCurrentBgImageFile(): File? {
        return bgImageFile
    }

    fun closeBgDialog() {
        dismissDialog()
    }

    fun dismissDialog() {
        // This does nothing when no dialog exists, so repeated close calls are harmless.
        currentDialog?.run {
            dismiss()
            currentDialog = null
        }
    }

    /**
     * A member in the event means a remote cover is shown; otherwise the local file is shown. The
     * first origin URL is preferred, then the first aspectLow URL. If both lists are null or
     * empty, nothing is loaded.
     */
    fun loadBgImage(event: EventOnChangeBgImage, imageView: ImageView) {
        val member = event.member
        if (member != null) {
            var imageUrl: String? = null
            if (member.coverUrl?.origin?.urls.isNullOrEmpty().not()) {
                imageUrl = member.coverUrl?.origin?.urls?.get(0)
            }
            if (imageUrl == null && member.coverUrl?.aspectLow?.urls.isNullOrEmpty().not()) {
                imageUrl = member.coverUrl?.aspectLow?.urls?.get(0)
            }
            if (TextUtils.isEmpty(imageUrl).not()) {
                ImageLoader2.loadPlainUrl(imageView, imageUrl!!)
            }
        } else {
            val file = event.file
            if (file != null) {
                val context = imageView.context
                // The local file loads only into a live Activity. Other contexts, or a finishing
                // or destroyed activity, skip the load.
                if (context is Activity) {
                    if (context.isDestroyed.not() && context.isFinishing.not()) {
                        Glide.with(context)
                            .asDrawable()
                            .load(Uri.fromFile(file))
                            .into(imageView)
                    }
                }
            }
        }
    }

    /**
     * Non-Activity contexts return at once. The picker opens only after the permission callback
     * reports it was granted.
     */
    fun requestGalleryPermission(context: Context) {
        if (context !is Activity) {
            return
        }
        PermissionHelper.request(context, object : PermissionCallback {
            override fun onGranted() {
                MediaPicker.openPicker(context, 312)
            }
        })
    }

    /**
     * A null or empty picker result does nothing, and only the first picked item is used.
     */
    fun cropPickedImage(data: Intent?, activity: Activity) {
        val result = MediaPicker.getResult(data)
        if (result.isNullOrEmpty().not()) {
            val file = File(result!![0].path)
            val fromFile = Uri.fromFile(file)
            val cameraDir = StorageUtil.getStorage().getDir("upload")
            StorageUtil.ensureDir(cameraDir)
            // The name is the current milliseconds plus "_bg.jpg"; for example, 1234 gives
            // 1234_bg.jpg.
            bgImageFile = File(cameraDir, System.currentTimeMillis().toString() + "_bg.jpg")
            if (bgImageFile!!.exists()) {
                bgImageFile!!.delete()
            }
            try {
                val widthPixels = activity.resources.displayMetrics.widthPixels
                // This crops into bgImageFile. If it throws, the system cropper is tried with the
                // same source and target.
                ImageCropper.startCrop(
                    activity,
                    fromFile,
                    Uri.fromFile(bgImageFile),
                    widthPixels,
                    "剪裁头像",
                    3f,
                    1f,
                    71
                )
            } catch (e: Exception) {
                try {
                    ImageCropper.startSystemCrop(activity, fromFile, Uri.fromFile(bgImageFile), 71)
                } catch (e1: Exception) {
                    // When neither cropper can start, the uncropped original is copied in and an
                    // event with a null member is posted, so the UI shows it at once.
                    FileUtils.copy(file, bgImageFile)
                    postBgImageChanged(null)
                }
            }
        }
    }

    fun postBgImageChanged(member: Member?) {
        // loadBgImage uses the member's cover when it is non-null, and this file otherwise.
        EventBus.getDefault().post(EventOnChangeBgImage(member, bgImageFile))
    }

    fun tryModifyBgImage(imageId: Long) {
        MainScope().launch {
            try {
                val jsonObject = JSONObject()
                // An id of 0 or less sends an empty JSON object with no "cover" key.
                if (imageId > 0) {
                    jsonObject.put("cover", imageId)
                }
                val reuslt = MemberRepository().updateCover(jsonObject)

                //保存用户信息
                val member = reuslt.member
                if (member != null) {
                    MemberProfileManager.saveMember(member)
                }

                //刷新UI
                postBgImageChanged(reuslt.member)

            } catch (e: Throwable) {
                // Failures still post an event, with a null member. A ClientErrorException shows
                // its own message; other errors show a generic string.
                postBgImageChanged(null)
                if (e is ClientErrorException) {
                    ToastUtils.show(e.message)
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.editinfoactivity_1007))
                }
            } finally {
                // The dialog opened by trySubmit closes on both success and failure.
                closeBgDialog()
            }
        }
    }

    /**
     * The dialog closes on back press but not on an outside touch. callback runs only when
     * needModify is false, after the dialog closes, with the "id" from the upload response;
     * optLong yields 0 if it is missing.
     */
    fun trySubmit(context: Context, needModify: Boolean, callback: suspend (result: Long) -> Unit) {
        //1.显示dialog
        if (currentDialog == null) {
            currentDialog = LoadingDialog(context)
            currentDialog!!.setCanceledOnTouchOutside(false)
            currentDialog!!.setCancelable(true)
        }
        currentDialog?.show()

        //2.上传图片
        uploadBgImage(call = { json ->
            val result = json.optLong("id")
            if (needModify) {
                //说明是编辑，需要调用更新接口，最终会关闭dialog
                tryModifyBgImage(result)
            } else {
                //不需要更新，关闭dialog即可
                closeBgDialog()
                callback(result)
            }
        }, error = { t ->
            //失败
            postBgImageChanged(null)
            closeBgDialog()
            t.printStackTrace()
            ResourceUtils.reportError(this, t)
        })
    }

    /**
     * If bgImageFile is set but missing on disk, this returns without calling either callback. A
     * null bgImageFile still goes ahead.
     */
    fun uploadBgImage(call: (suspend (JSONObject) -> Unit), error: (suspend (Throwable) -> Unit)) {
        val fileBgImg = this.bgImageFile
        if (fileBgImg != null && fileBgImg.exists().not()) {
            return
        }
        MainScope().launch(Dispatchers.IO) {
            try {
                var cacheFile: File? = null
                try {
                    val filesDir = StorageUtil.getStorage().getDir("upload")
                    val fileTempDir = File(filesDir, "upload_bg_image/")
                    // An existing temp directory is deleted; a missing one is created.
                    if (fileTempDir.exists()) {
                        ResourceUtils.deleteDir(fileTempDir)
                    } else {
                        fileTempDir.mkdirs()
                    }

                    cacheFile = Luban.with(AppContext.get())
                        .setTargetDir(fileTempDir.absolutePath)
                        .load(getCurrentBgImageFile()?.path).get(getCurrentBgImageFile()?.path)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                // If compression throws or produces no file, the uncropped bgImageFile is uploaded
                // instead.
                if (cacheFile == null || cacheFile.exists().not()) {
                    //压缩失败则直接使用原图
                    cacheFile = getCurrentBgImageFile()
                }

                //上传
                val uploader = MagaUploader()
                // If bgImageFile is null here, the !! throws, and the outer catch passes that to
                // error.
                val uploadRespone = uploader.uploadImage(cacheFile!!, "avatar")
                // call is dispatched to the main scope, while error runs on the IO coroutine.
                MainScope().launch {
                    call(uploadRespone)
                }
            } catch (e: Throwable) {
                error(e)
            }
        }
    }
}
