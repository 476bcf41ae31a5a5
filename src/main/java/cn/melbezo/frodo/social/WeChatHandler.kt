/*
 * Shares content to the messaging app through its open SDK and reports the outcome to a listener.
 * init stores the platform metadata, registers a receiver, creates the IWXAPI and registers the
 * app id. share then checks the activity and the install, builds a WXMediaMessage whose media
 * object and thumbnail depend on the ShareMedia subtype, trims the title and description, and
 * sends a SendMessageToWX.Req tagged with a fresh transaction string. The transaction and listener
 * are kept in fields so the event handler can match a later response to the latest request and
 * call onSuccess, onCancel or onError. Requests arriving from the app carry a JSON extension that
 * is parsed and posted as an event.
 */
package cn.melbezo.frodo.social

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils

import cn.melbezo.frodo.social.sdk.SocialException

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONObject

import unnamed.EmojiShareMedia
import unnamed.ImageShareMedia
import unnamed.JsonPayload
import unnamed.Logger
import unnamed.MusicShareMedia
import unnamed.PlatformMeta
import unnamed.ShareEventDispatcher
import unnamed.ShareListener
import unnamed.ShareMedia
import unnamed.TextShareMedia
import unnamed.VideoShareMedia
import unnamed.WebpageShareMedia

/**
 * init must run before share or isInstalled, because both dereference wxApi with !! and would
 * throw a NullPointerException otherwise.
 */
class WeChatHandler : SocialShareSdk {

    companion object {
        const val TAG = "WeChatHandler"
    }

    /**
     * Null until init; every later use asserts it non-null.
     */
    var wxApi: IWXAPI? = null
    /**
     * Replaced on each share call that passes the activity and install checks, so a late reply
     * always goes to the listener of the newest share.
     */
    var shareListener: ShareListener? = null
    /**
     * Set in init; buildMiniProgramObject reads userName from it, so mini program shares also
     * depend on init.
     */
    var meta: PlatformMeta? = null
    /**
     * Receives SDK callbacks; responses are filtered so only the reply to the most recent share
     * reaches handleShareResponse.
     */
    private val wxEventHandler: IWXAPIEventHandler = object : IWXAPIEventHandler {
        override fun onResp(resp: BaseResp) {
            // Both the transaction and the command type must match; a reply whose transaction was
            // replaced by a newer share is dropped. The type check comes before the cast to
            // SendMessageToWX.Resp.
            if (transaction == resp.transaction && resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                handleShareResponse(resp as SendMessageToWX.Resp)
            }

        }

        // Only ShowMessageFromWX requests with a non-null message are handled; messageExt must be
        // JSON object text, and a parse failure is caught and logged instead of propagating into
        // the SDK.
        override fun onReq(req: BaseReq) {
            if (req is ShowMessageFromWX.Req) {
                val wxMessage = req.message
                if (wxMessage != null) {
                    try {
                        val messageExt = wxMessage.messageExt
                        Logger.d(TAG, messageExt)
                        val json = JSONObject(messageExt)
                        handleJsonMessage(json)
                    } catch (e: Exception) {
                        Logger.e(TAG, e)
                    }
                }
            }
        }
    }
    /**
     * Empty until the first share; afterwards holds the share type followed by the send time in
     * milliseconds.
     */
    private var transaction: String = ""

    /**
     * Picks a power-free integer sample size for BitmapFactory. Example with a 4000x3000 source
     * and 96x96 target: height ratio round(31.25)=31, width ratio round(41.67)=42, the smaller 31
     * is kept, and 12,000,000/961 ≈ 12,487 pixels is under the 18,432 cap, so 31 is returned.
     */
    private fun calculateInSampleSize(bitmapFactoryOptions: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        val height = bitmapFactoryOptions.outHeight
        val width = bitmapFactoryOptions.outWidth
        if (height > reqHeight || width > reqWidth) {
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
            inSampleSize = Math.min(heightRatio, widthRatio)
        }
        // Second pass raises the size until the sampled pixel count is at most twice the target
        // area. Example 4000x100 to 96x96: ratios give min(1, 42)=1, then 400,000/16=25,000 is
        // still above 18,432 but 400,000/25=16,000 is not, so 5 is returned.
        val pixelCount = (width * height).toFloat()
        val maxPixelCount = (reqWidth * reqHeight * 2).toFloat()
        while (pixelCount / (inSampleSize * inSampleSize).toFloat() > maxPixelCount) {
            inSampleSize++
        }
        return inSampleSize
    }

    /**
     * ERR_OK maps to onSuccess, ERR_USER_CANCEL to onCancel, and any other code to onError with
     * errStr and errCode in the message; the platform reported is SocialPlatform.WeChat in every
     * branch.
     */
    private fun handleShareResponse(baseResp: SendMessageToWX.Resp) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                shareListener?.onSuccess(SocialPlatform.WeChat)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> shareListener?.onCancel(SocialPlatform.WeChat)
            else -> shareListener?.let {
                val errorMsg =
                    "weixin auth error:error:" + baseResp.errStr + "error code:" + baseResp.errCode
                it.onError(SocialPlatform.WeChat, SocialException(errorMsg))
            }
        }
    }

    /**
     * Returns 300 only when sharing to the session scene and the reported API level is above the
     * threshold; every other case gets 96.
     */
    private fun getThumbSize(wechatMoment: Int, isWxShare: Boolean): Int {
        return if (isWxShare && wechatMoment > 620756993) {
            300
        } else {
            96
        }
    }

    /**
     * Appends the current millisecond time to the type, so repeated shares get distinct tags
     * unless two of the same type start in the same millisecond.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) {
            System.currentTimeMillis() .toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

    /**
     * Wraps the JSON in a JsonPayload for ShareEventDispatcher; a failure while posting is printed
     * and logged, not rethrown, and a null object is ignored.
     */
    private fun handleJsonMessage(messageJSON: JSONObject?) {
        if (messageJSON != null) {
            try {
                ShareEventDispatcher.postEvent(JsonPayload(messageJSON))
            }  catch (e: Exception) {
                e.printStackTrace()
                Logger.e(TAG, e)
            }
        }
    }

    /**
     * A live, non-recycled bitmap wins; otherwise the thumbnail is decoded from the path, and a
     * null or empty path falls through to loadShareIcon.
     */
    private fun selectThumb(
        context: Context,
        bitmap: Bitmap?,
        path: String?,
        wechatMoment: Int,
        isWxShare: Boolean
    ): Bitmap? {
        return if (bitmap != null && bitmap.isRecycled.not()) {
            scaleThumb(bitmap,  wechatMoment ,isWxShare)
        } else {
            loadThumbnail(context, path,  wechatMoment, isWxShare)
        }
    }

    /**
     * Any exception during decoding or scaling is swallowed and yields null, so callers must
     * accept a message without a thumbnail.
     */
    private fun loadThumbnail(context: Context, path: String?, wechatMoments: Int, isWechat: Boolean): Bitmap? {
        try {

            val thumbSize = getThumbSize(wechatMoments, isWechat)
            val thumbBmp: Bitmap
            if (TextUtils.isEmpty(path).not()) {
                val options = BitmapFactory.Options()
                // Bounds-only pass fills outWidth and outHeight without allocating pixels, which
                // calculateInSampleSize needs before the real decode.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                options.inSampleSize =
                        calculateInSampleSize(options, thumbSize, thumbSize)
                options.inJustDecodeBounds = false
                // RGB_565 uses two bytes per pixel instead of four and drops alpha, which keeps
                // the decoded thumbnail small.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                thumbBmp = BitmapFactory.decodeFile(path, options)
            } else {
                thumbBmp = loadShareIcon(context)
            }
            // The target square side is the smaller of the shorter image side and thumbSize, and
            // ScaleToFit.CENTER keeps the aspect ratio. Example: a 400x200 bitmap with thumbSize
            // 96 gives scale min(96/400, 96/200)=0.24, so the result is 96x48.
            val a = Math.min(thumbBmp.width, thumbBmp.height)
            val b = Math.min(a, thumbSize)
            val matrix = Matrix()
            matrix.setRectToRect(
                RectF(
                        0F, 0F, thumbBmp.width.toFloat(), thumbBmp.height
                    .toFloat()
                ),
                RectF(0F, 0F, b.toFloat(), b.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
            // The last argument enables bilinear filtering, so downscaling is smoothed rather than
            // nearest-neighbour.
            return Bitmap.createBitmap(
                thumbBmp,
                0,
                0,
                thumbBmp.width,
                thumbBmp.height,
                matrix,
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Works on an RGB_565 mutable copy, so src itself is not altered here; the same square-fit
     * scaling as loadThumbnail is then applied.
     */
    private fun scaleThumb(src: Bitmap, wxVersion: Int, isWxShare: Boolean): Bitmap {
        val thumbSize: Int = getThumbSize(wxVersion, isWxShare)
        val bitmap = src.copy(Bitmap.Config.RGB_565, true)
        val a = Math.min(bitmap.width, bitmap.height)
        val b = Math.min(a, thumbSize)
        val matrix = Matrix()
        matrix.setRectToRect(
            RectF(
                0F,
                0F,
                bitmap.width.toFloat(),
                bitmap.height.toFloat()
            ),
            RectF(
                0F,
                0F,
                b.toFloat(),
                b.toFloat()
            ), Matrix.ScaleToFit.CENTER
        )
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }

    //构建mini program类型的WXMediaMessage.IMediaObject
    private fun buildMiniProgramObject(webPageUrl: String?, miniProgramPath: String?): WXMediaMessage.IMediaObject? {
        // Requires meta to be set by init, or the !! throws; miniprogramType is fixed at 0.
        val mn = WXMiniProgramObject()
        mn.webpageUrl = webPageUrl
        val appId = this.meta!!.userName
        mn.userName = appId
        mn.path = miniProgramPath
        mn.miniprogramType = 0
        return mn
    }

    /**
     * meta must be stored before createWXAPI because the app id is read from it, and registerApp
     * can only run once wxApi exists.
     */
    override fun init(application: Application, meta: PlatformMeta) {
        this.meta = meta
        application.registerReceiver(WeChatRegister(), WeChatRegister.refreshFilter)
        wxApi = WXAPIFactory.createWXAPI(application, this.meta!!.appId)
        wxApi!!.registerApp(this.meta!!.appId)
    }

    /**
     * Package name of the target app for the shared SDK contract.
     */
    override val packageName: String
        get() = "com.tencent.mm"

    override fun share(
        platform: SocialPlatform,
        activity: Activity?,
        shareMedia: ShareMedia,
        shareListener: ShareListener?
    ) {
        // A null or finishing activity is rejected before anything is stored, so the earlier
        // listener field stays in place.
        if (activity == null || activity.isFinishing) {
            shareListener?.onError(platform, SocialException("Can't get the Activity"))
            return
        }
        if (isInstalled(activity).not()) {
            shareListener?.onError(platform, SocialException("您未安装微信或微信版本过低"))
            return
        }
        val context = activity.applicationContext
        // Stored only after both checks pass; onResp later reports through this field, not through
        // the parameter.
        this.shareListener = shareListener
        val mediaMessage = WXMediaMessage()
        // API level reported by the installed app; it only feeds getThumbSize when choosing the
        // thumbnail bound.
        val wxSupportVersion = wxApi!!.wxAppSupportAPI
        // Default tag used when a branch builds a mini program object; branches without a mini
        // program path overwrite it.
        var type = "miniprogram"
        val isWxShare = SocialPlatform.WeChat == platform
        when (shareMedia) {
            is WebpageShareMedia -> {
                val url = shareMedia.url
                // A non-empty miniProgramPath switches to a mini program object, with url passed
                // as its webpage url.
                mediaMessage.mediaObject = if (TextUtils.isEmpty(shareMedia.miniProgramPath) )
                    WXWebpageObject().apply {
                        this.webpageUrl = url
                    } else{
                    buildMiniProgramObject(url, shareMedia.miniProgramPath)
                }

                if (TextUtils.isEmpty(shareMedia.miniProgramPath)) type = "webpage"
                mediaMessage.title = shareMedia.title
                mediaMessage.description = shareMedia.description

                // thumbUrl is decoded as a local file path; when it is empty, a non-zero
                // thumbResId is decoded from resources without the thumbnail scaling.
                val thumbData = shareMedia.thumbUrl
                val thumbBitmap: Bitmap?
                if (!TextUtils.isEmpty(thumbData)) {
                    thumbBitmap = loadThumbnail(
                        context,
                        thumbData,
                        wxSupportVersion,
                        isWxShare
                    )
                } else {
                    val resourceId = shareMedia.thumbResId
                    thumbBitmap =
                            if (resourceId != 0) BitmapFactory.decodeResource(context.resources, resourceId) else null
                }
                // The bitmap is recycled only after setThumbImage has read it.
                if (thumbBitmap != null) {
                    mediaMessage.setThumbImage(thumbBitmap)
                    if (thumbBitmap.isRecycled.not())
                        thumbBitmap.recycle()
                }
            }
            is TextShareMedia -> {
                val textObject = WXTextObject()
                textObject.text = shareMedia.text
                mediaMessage.mediaObject = textObject
                type = "text"
                mediaMessage.description = shareMedia.text
            }
            is ImageShareMedia -> {
                val imageObject = WXImageObject()
                // The URI's string form is used both as the SDK image path and as the file path
                // for the thumbnail fallback.
                val path = shareMedia.imageUri.toString()
                imageObject.setImagePath(path)
                mediaMessage.mediaObject = imageObject
                type = "image"
                val bitmap = shareMedia.imageBitmap
                val thumb = selectThumb(
                    context = context,
                    bitmap = bitmap,
                    path = path,
                    wechatMoment = wxSupportVersion,
                    isWxShare
                )
                mediaMessage.setThumbImage(thumb)
                // The caller's bitmap is recycled after the thumbnail was made from a copy, so it
                // can no longer be drawn.
                if (bitmap != null) {
                    bitmap.recycle()
                }
            }
            is MusicShareMedia -> {
                mediaMessage.mediaObject = if (TextUtils.isEmpty(shareMedia.miniProgramPath)) {
                    WXMusicObject().apply {
                        this.musicUrl = shareMedia.musicUrl
                        this.musicDataUrl = shareMedia.musicDataUrl
                    }
                } else {
                    buildMiniProgramObject(shareMedia.musicUrl, shareMedia.miniProgramPath)
                }
                if (TextUtils.isEmpty(shareMedia.miniProgramPath)) type = "music"
                mediaMessage.title = shareMedia.title
                mediaMessage.description = shareMedia.description
                val thumb = shareMedia.thumbUrl
                // A thumbnail is produced only when thumbUrl is non-empty, even if
                // shareMedia.thumbBitmap is set.
                if (!TextUtils.isEmpty(thumb)) {
                    val thumbBitmap =
                        selectThumb(
                            context = context,
                            bitmap = shareMedia.thumbBitmap,
                            path = thumb,
                            wechatMoment = wxSupportVersion,
                            isWxShare
                        )
                    thumbBitmap?.let { bitmap ->
                        mediaMessage.setThumbImage(bitmap)
                        if (bitmap.isRecycled.not() ) {
                            bitmap.recycle()
                        }
                    }
                }
            }
            is VideoShareMedia -> {
                mediaMessage.mediaObject = if (TextUtils.isEmpty(shareMedia.miniProgramPath)) {
                    WXVideoObject().apply {
                        this.videoUrl = shareMedia.videoUrl
                    }
                } else {
                    // Unlike the music branch, the mini program object here takes miniProgramUrl
                    // rather than the media url.
                    buildMiniProgramObject(shareMedia.miniProgramUrl, shareMedia.miniProgramPath)
                }
                if (TextUtils.isEmpty(shareMedia.miniProgramPath)) type = "video"
                mediaMessage.title = shareMedia.title
                mediaMessage.description = shareMedia.description
                val thumb = shareMedia.thumbUrl
                if (!TextUtils.isEmpty(thumb)) {
                    val thumbBitmap =
                        selectThumb(
                            context = context,
                            bitmap = shareMedia.thumbBitmap,
                            path = thumb,
                            wechatMoment = wxSupportVersion,
                            isWxShare
                        )
                    thumbBitmap?.let { bitmap ->
                        mediaMessage.setThumbImage(bitmap)
                        if (bitmap.isRecycled.not()) {
                            bitmap.recycle()
                        }
                    }
                }
            }
            is EmojiShareMedia -> {
                val emojiObject = WXEmojiObject()
                emojiObject.emojiPath = shareMedia.emojiPath
                mediaMessage.mediaObject = emojiObject
                type = "emoji"
                // The path is null, so without a usable thumbBitmap the thumbnail comes from
                // loadShareIcon.
                val bitmap = selectThumb(
                    context = context,
                    bitmap = shareMedia.thumbBitmap,
                    path = null,
                    wechatMoment = wxSupportVersion,
                    isWxShare
                )
                mediaMessage.setThumbImage(bitmap)
                if (bitmap != null && bitmap.isRecycled.not()) {
                    bitmap.recycle()
                }
            }
            else -> {
                // Any other ShareMedia subtype is reported as an error and nothing is sent.
                shareListener?.onError(platform, SocialException("weixin is not support this shareMedia"))
                return
            }
        }

        // Truncate title and description to 140 characters.
        mediaMessage.title?.let { t ->
            if (t.length > 140) mediaMessage.title = t.substring(0, 140)
        }
        mediaMessage.description?.let { d ->
            if (d.length > 140) mediaMessage.description = d.substring(0, 140)
        }

        val request = SendMessageToWX.Req()
        request.message = mediaMessage
        // The field is updated just before sending, so onResp matches this request and ignores
        // replies to earlier ones.
        transaction = buildTransaction(type)
        request.transaction = transaction
        // WeChat targets the chat session and WeChatFeed the timeline; any other platform leaves
        // the request's default scene.
        when (platform) {
            SocialPlatform.WeChat -> {
                request.scene = SendMessageToWX.Req.WXSceneSession
            }
            SocialPlatform.WeChatFeed -> {
                request.scene = SendMessageToWX.Req.WXSceneTimeline
            }
            else -> {
            }
        }
        // A false return is reported immediately; a true return only means the request was handed
        // off, and success or cancel arrives later through onResp.
        val result = wxApi!!.sendReq(request)
        if (result.not()) {
            shareListener?.onError(platform, SocialException("sendReq fail"))
            Logger.e(TAG, "wxapi sendReq fail")
        }

    }

    /**
     * Intentionally empty; share results arrive through wxEventHandler rather than an intent here.
     */
    override fun handleShareIntent(intent: Intent?, shareListener: ShareListener?) {
    }

    /**
     * Forwards unchanged to the SocialShareSdk implementation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Depends on init having created wxApi; the activity argument is not used.
     */
    override fun isInstalled(activity: Activity): Boolean {
        return this.wxApi!!.isWXAppInstalled
    }

    /**
     * Forwards unchanged to SocialShareSdk; content building for this handler happens in share.
     */
    override fun shareWebPage(
        platform: SocialPlatform,
        activity: Activity,
        shareMedia: WebpageShareMedia,
        shareListener: ShareListener?
    ) {
        super.shareWebPage(platform, activity, shareMedia, shareListener)
    }

    /**
     * Forwards unchanged to SocialShareSdk.
     */
    override fun shareImage(
        platform: SocialPlatform,
        activity: Activity,
        shareMedia: ImageShareMedia,
        shareListener: ShareListener?
    ) {
        super.shareImage(platform, activity, shareMedia, shareListener)
    }

    /**
     * Forwards unchanged to SocialShareSdk.
     */
    override fun shareText(
        platform: SocialPlatform,
        activity: Activity,
        shareMedia: TextShareMedia,
        shareListener: ShareListener?
    ) {
        super.shareText(platform, activity, shareMedia, shareListener)
    }

    /**
     * Forwards unchanged to SocialShareSdk.
     */
    override fun shareAudio(
        platform: SocialPlatform,
        activity: Activity,
        shareMedia: MusicShareMedia,
        shareListener: ShareListener?
    ) {
        super.shareAudio(platform, activity, shareMedia, shareListener)
    }

    /**
     * Forwards unchanged to SocialShareSdk.
     */
    override fun shareVideo(
        platform: SocialPlatform,
        activity: Activity,
        shareMedia: VideoShareMedia,
        shareListener: ShareListener?
    ) {
        super.shareVideo(platform, activity, shareMedia, shareListener)
    }

    /**
     * Forwards the EmojiShareMedia argument unchanged to SocialShareSdk.
     */
    override fun shareMiniProgram(
        platform: SocialPlatform,
        activity: Activity,
        miniProgramShareMedia: EmojiShareMedia,
        shareListener: ShareListener?
    ) {
        super.shareMiniProgram(platform,activity,miniProgramShareMedia,shareListener)
    }

    /**
     * Uses the SocialShareSdk implementation as is.
     */
    override fun drawableToBitmap(drawable: Drawable): Bitmap = super.drawableToBitmap(drawable)
}
