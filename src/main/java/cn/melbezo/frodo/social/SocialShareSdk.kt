/*
 * Supplies default sharing for a social platform through Android ACTION_SEND intents. share picks
 * a method by the media type, and each method builds an intent and opens the system chooser,
 * limited to packageName when that is set. Each method then reports to the optional ShareListener.
 * Helpers load a share icon from assets, fall back to the app icon, and convert drawables to
 * bitmaps.
 */
package cn.melbezo.frodo.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils

import cn.melbezo.frodo.social.sdk.SocialException

import java.io.IOException

import unnamed.EmojiShareMedia
import unnamed.ImageShareMedia
import unnamed.MusicShareMedia
import com.xunzhijishu.ciyuanmao.R
import unnamed.ShareListener
import unnamed.ShareMedia
import unnamed.TextShareMedia
import unnamed.VideoShareMedia
import unnamed.WebpageShareMedia

interface SocialShareSdk : SocialSdk {

    /**
     * Dispatches on the concrete media type. Unknown types do nothing and report nothing.
     * Exceptions thrown here are printed and not passed to the listener.
     */
    fun share(platform: SocialPlatform, activity: Activity?, shareMedia: ShareMedia, shareListener: ShareListener?) {
        try {
            // A missing or finishing activity cannot start a chooser, so the listener gets an
            // error instead.
            if (activity != null && !activity.isFinishing) {
                when (shareMedia) {
                    is TextShareMedia -> {
                        shareText(platform, activity, shareMedia, shareListener)
                    }
                    is ImageShareMedia -> {
                        shareImage(platform, activity, shareMedia, shareListener)
                    }
                    is VideoShareMedia -> {
                        shareVideo(platform, activity, shareMedia, shareListener)
                    }
                    is WebpageShareMedia -> {
                        shareWebPage(platform, activity, shareMedia, shareListener)
                        // Facebook web page shares report success here in addition to any report
                        // made by shareWebPage.
                        if (platform == SocialPlatform.Facebook) {
                            shareListener?.onSuccess(platform)
                        }
                    }
                    is MusicShareMedia -> {
                        shareAudio(platform, activity, shareMedia, shareListener)
                    }
                    is EmojiShareMedia -> {
                        shareMiniProgram(platform, activity, shareMedia, shareListener)
                    }
                    else -> {}
                }
            } else {
                shareListener?.onError(platform, SocialException("Sorry! Share failed"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareText(
        platform: SocialPlatform,
        activity: Activity,
        textMedia: TextShareMedia,
        shareListener: ShareListener?
    ) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, textMedia.text)
            // An empty packageName leaves the intent open to any app that handles it.
            if (!TextUtils.isEmpty(packageName)) intent.setPackage(packageName)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)))
            // Success means the chooser was started, not that the user finished sharing.
            shareListener?.onSuccess(platform)
        } catch (e: Exception) {
            shareListener?.onError(platform, SocialException(e))
        }
    }

    fun shareImage(
        platform: SocialPlatform,
        activity: Activity,
        imageMedia: ImageShareMedia,
        shareListener: ShareListener?
    ) {
        try {
            val stringBuilder = StringBuilder()
            // Title and description each end in a newline; title "A" and description "B" give
            // "A\nB\n".
            if (!TextUtils.isEmpty(imageMedia.title)) {
                stringBuilder.append(imageMedia.title).append("\n")
            }
            if (!TextUtils.isEmpty(imageMedia.description)) {
                stringBuilder.append(imageMedia.description).append("\n")
            }
            val comment = stringBuilder.toString()
            val imageUri = imageMedia.imageUri
            val intent = Intent(Intent.ACTION_SEND)
            // With neither title nor description set, no text extra is added.
            if (!TextUtils.isEmpty(comment)) {
                intent.putExtra(Intent.EXTRA_TEXT, comment)
            }
            intent.setType("image/*")
            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            if (!TextUtils.isEmpty(packageName)) intent.setPackage(packageName)
            // Lets the chosen app read the content URI passed in EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)))
            shareListener?.onSuccess(platform)
        } catch (e: Exception) {
            shareListener?.onError(platform, SocialException(e))
        }
    }

    /**
     * Does nothing by default, and the listener is never called; platforms that share audio
     * override it.
     */
    fun shareAudio(
        platform: SocialPlatform,
        activity: Activity,
        shareMedia: MusicShareMedia,
        shareListener: ShareListener?
    ) {
    }

    fun shareVideo(
        platform: SocialPlatform,
        activity: Activity,
        videoMedia: VideoShareMedia,
        shareListener: ShareListener?
    ) {
        try {
            val stringBuilder = StringBuilder()
            if (!TextUtils.isEmpty(videoMedia.title)) {
                stringBuilder.append(videoMedia.title).append("\n")
            }
            if (!TextUtils.isEmpty(videoMedia.description)) {
                // A blank line follows the description, unlike shareImage, which uses a single
                // newline.
                stringBuilder.append(videoMedia.description).append("\n\n")
            }
            val comment = stringBuilder.toString()
            val videoUri = videoMedia.videoUri
            val intent = Intent(Intent.ACTION_SEND)
            if (!TextUtils.isEmpty(comment)) {
                intent.putExtra(Intent.EXTRA_TEXT, comment)
            }
            intent.setType("video/*")
            intent.putExtra(Intent.EXTRA_STREAM, videoUri)
            if (!TextUtils.isEmpty(packageName)) intent.setPackage(packageName)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)))
            shareListener?.onSuccess(platform)
        } catch (e: Exception) {
            shareListener?.onError(platform, SocialException(e))
        }
    }

    fun shareWebPage(
        platform: SocialPlatform,
        activity: Activity,
        webMedia: WebpageShareMedia,
        shareListener: ShareListener?
    ) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val stringBuilder = StringBuilder()
            if (!TextUtils.isEmpty(webMedia.description)) {
                stringBuilder.append(webMedia.description).append("\n")
            }
            // The URL is always the last part of the text; description "D" and url "u" give
            // "D\nu".
            stringBuilder.append(webMedia.url)
            intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString())
            // The thumbnail is attached only when a URI is present.
            if (webMedia.thumbUri != null)
                intent.putExtra(Intent.EXTRA_STREAM, webMedia.thumbUri)
            if (!TextUtils.isEmpty(packageName)) intent.setPackage(packageName)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)))
            shareListener?.onSuccess(platform)
        } catch (e: Exception) {
            shareListener?.onError(platform, SocialException(e))
        }
    }

    /**
     * Does nothing by default for emoji media, and the listener is never called.
     */
    fun shareMiniProgram(
        platform: SocialPlatform,
        activity: Activity,
        shareMedia: EmojiShareMedia,
        shareListener: ShareListener?
    ) {
    }

    /**
     * Does nothing by default; platforms that return share results through intents override it.
     */
    fun handleShareIntent(
        intent: Intent?,
        shareListener: ShareListener?
    ) {
    }

    /**
     * Tries the bundled asset "share_icon.png" first. If that fails, it uses the app's launcher
     * icon. As a last resort it returns a blank 24×24 RGB_565 bitmap.
     */
    fun loadShareIcon(
        context: Context
    ): Bitmap {
        val assets = context.assets
        return try {
            val inputStream = assets.open("share_icon.png")
            BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            try {
                val drawable = context.packageManager.getApplicationIcon(context.packageName)
                drawableToBitmap(drawable)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                Bitmap.createBitmap(24, 24, Bitmap.Config.RGB_565)
            }
        }
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A valid backing bitmap is returned as is, with no copy.
        if (drawable is BitmapDrawable && drawable.bitmap != null && !drawable.bitmap.isRecycled) {
            return drawable.bitmap
        }
        // Drawables with no intrinsic size, which report 0 or -1, are drawn into a 1×1 bitmap.
        val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(
                1, 1, Bitmap.Config.ARGB_8888
            )
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        // The drawable is stretched to fill the whole bitmap before it is drawn.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
