/*
 * Shares content to QQ through the Tencent SDK's shareToQQ, using the shared TencentHolder.tencent
 * instance. Only images and web pages are sent; a web page with a miniProgram is sent as a
 * mini-program card. Audio, text, video and mini-program media only log an error and report a
 * SocialException. Each supported share fills a Bundle of request keys and passes a callback
 * object that maps the SDK's IUiListener events onto the optional ShareListener.
 */
package cn.melbezo.frodo.social

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.melbezo.frodo.social.sdk.SocialException
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import unnamed.AppLogger
import unnamed.EmojiShareMedia
import unnamed.ImageShareMedia
import unnamed.MusicShareMedia
import unnamed.PlatformMeta
import unnamed.ShareListener
import unnamed.TencentHolder
import unnamed.TextShareMedia
import unnamed.VideoShareMedia
import unnamed.WebpageShareMedia

class QqShareChannel : SocialShareSdk {
    override val packageName: String
        get() = ""

    override fun init(application: Application, meta: PlatformMeta) {
        // meta.appId!! throws NullPointerException when no appId is configured.
        TencentHolder.init(application, meta.appId!!)
    }

    override fun isInstalled(activity: Activity): Boolean {
        // Uses the static Tencent check on the application context, so it does not depend on
        // TencentHolder.tencent having been created.
        return Tencent.isSupportShareToQQ(activity.applicationContext)
    }

    override fun shareAudio(
        platform: SocialPlatform,
        activity: Activity,
        shareMedia: MusicShareMedia,
        shareListener: ShareListener?
    ) {
        // The listener is optional; the error is logged whether or not one is given.
        if (shareListener != null) {
            shareListener.onError(platform, SocialException("QQ is not support this shareMedia"))
        }
        AppLogger.error("Social", "QQ is not support this shareMedia")
    }

    override fun shareText(
        platform: SocialPlatform,
        activity: Activity,
        textMedia: TextShareMedia,
        shareListener: ShareListener?
    ) {
        if (shareListener != null) {
            shareListener.onError(platform, SocialException("QQ is not support this shareMedia"))
        }
        AppLogger.error("Social", "QQ is not support this shareMedia")
    }

    override fun shareImage(
        platform: SocialPlatform,
        activity: Activity,
        imageMedia: ImageShareMedia,
        shareListener: ShareListener?
    ) {
        // The image is passed only by its URI string; no title, summary or target URL is set.
        val bundle = Bundle()
        bundle.putInt("req_type", 5)
        bundle.putString("imageLocalUrl", imageMedia.imageUri.toString())
        bundle.putInt("cflag", 0)
        // When TencentHolder.tencent is null the share is skipped and the listener gets no
        // callback.
        TencentHolder.tencent?.shareToQQ(
            activity,
            bundle,
            ImageShareCallback(
                shareListener,
                platform
            )
        )
    }

    override fun shareVideo(
        platform: SocialPlatform,
        activity: Activity,
        videoMedia: VideoShareMedia,
        shareListener: ShareListener?
    ) {
        if (shareListener != null) {
            shareListener.onError(platform, SocialException("QQ is not support this shareMedia"))
        }
        AppLogger.error("Social", "QQ is not support this shareMedia")
    }

    override fun shareMiniProgram(
        platform: SocialPlatform,
        activity: Activity,
        shareMedia: EmojiShareMedia,
        shareListener: ShareListener?
    ) {
        if (shareListener != null) {
            shareListener.onError(platform, SocialException("QQ is not support this shareMedia"))
        }
        AppLogger.error("Social", "QQ is not support this shareMedia")
    }

    override fun shareWebPage(
        platform: SocialPlatform,
        activity: Activity,
        webMedia: WebpageShareMedia,
        shareListener: ShareListener?
    ) {
        // Plain web-page request: title, summary, link and thumbnail come straight from webMedia.
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", webMedia.title)
        params.putString("summary", webMedia.description)
        params.putString("targetUrl", webMedia.url)
        params.putString("imageUrl", webMedia.thumbUrl)
        val miniProgram = webMedia.miniProgram
        if (miniProgram != null) {
            // The mini-program case reuses the same bundle, replacing req_type, title, summary and
            // imageUrl with mini-program values while targetUrl stays the page URL.
            params.putInt("req_type", 7)
            params.putString("targetUrl", webMedia.url)
            params.putString("title", miniProgram.title)
            params.putString("summary", miniProgram.summary)
            params.putString("mini_program_type", "release")
            params.putString("imageUrl", miniProgram.imageUrl)
            params.putString(
                "mini_program_appid",
                miniProgram.appId.toString()
            )
            params.putString("mini_program_path", miniProgram.path)
        }
        TencentHolder.tencent?.shareToQQ(activity, params, WebShareCallback(shareListener, platform))
    }

    /**
     * Maps share events one to one: complete becomes success whatever the response holds, cancel
     * becomes cancel, and warnings are only logged.
     */
    class WebShareCallback(
        private val shareListener: ShareListener?,
        private val platform: SocialPlatform
    ) : IUiListener {
        override fun onWarning(p0: Int) {
            AppLogger.info("Social", "onWarning " + p0)
        }

        override fun onCancel() {
            shareListener?.onCancel(platform)
        }

        override fun onComplete(o: Any) {
            shareListener?.onSuccess(platform)
        }

        override fun onError(uiError: UiError) {
            // The message is built once so the log line and the SocialException carry the same
            // code, message and detail.
            val errorMsg: String =
                "shareToQQ errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail
            AppLogger.error("Social", errorMsg)
            shareListener?.onError(platform, SocialException(errorMsg))
        }
    }

    /**
     * Same mapping as WebShareCallback, used for image shares.
     */
    class ImageShareCallback(
        private val shareListener: ShareListener?,
        private val platform: SocialPlatform
    ) : IUiListener {
        override fun onWarning(p0: Int) {
            AppLogger.info("Social", "onWarning " + p0)
        }

        override fun onCancel() {
            shareListener?.onCancel(platform)
        }

        override fun onComplete(o: Any) {
            shareListener?.onSuccess(platform)
        }

        override fun onError(uiError: UiError) {
            val errorMsg: String =
                "shareToQQ errcode=" + uiError.errorCode + " errmsg=" + uiError.errorMessage + " errdetail=" + uiError.errorDetail
            AppLogger.error("Social", errorMsg)
            shareListener?.onError(platform, SocialException(errorMsg))
        }
    }
}
