/*
 * Holds a process-wide registry of social platform handlers and routes login, sharing and activity
 * callbacks to them. The register methods fill maps keyed by SocialPlatform, and the init methods
 * then call init on each handler with its metadata. authorize and share check the activity and
 * look up the handler before delegating to it. Installed-app checks are cached per platform.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import cn.melbezo.frodo.social.SocialAuthSdk
import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.SocialShareSdk
import cn.melbezo.frodo.social.sdk.SocialException
import org.greenrobot.eventbus.EventBus
import java.io.IOException

object ShareEventDispatcher {

    /**
     * Both register methods write here, so when auth and share are registered for one platform,
     * the metadata registered last is kept.
     */
    @JvmField
    val platformMetas = hashMapOf<SocialPlatform, PlatformMeta>()

    @JvmField
    val authHandlers = hashMapOf<SocialPlatform, SocialAuthSdk>()

    @JvmField
    val shareHandlers = hashMapOf<SocialPlatform, SocialShareSdk>()

    /**
     * Shared by isAuthAvailable and isShareAvailable, so a result cached by one is returned by the
     * other for the same platform. Nothing shown clears it.
     */
    @JvmField
    val installedCache = hashMapOf<SocialPlatform, Boolean>()

    /**
     * A missing share_icon.png asset prints the IOException and returns false.
     */
    fun hasDefaultShareImage(activity: Activity): Boolean {
        val assets = activity.applicationContext.assets
        try {
            assets.open("share_icon.png")
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    fun authorize(
        activity: Activity?,
        platform: SocialPlatform,
        authListener: AuthListener
    ) {
        // Runs before the checks below, so initialization happens even when the activity is
        // already closed.
        ShareInitializer.ensureInit()
        // 检测页面有效性
        if (activity == null || activity.isFinishing) {
            authListener.onError(platform, "Page closed")
            return
        }
        val authHandler = getAuthHandler<SocialAuthSdk>(platform)
        if (authHandler == null) {
            authListener.onError(platform, "Lack of platform authentication for use")
            return
        }
        authHandler.authorize(activity, platform, authListener)
    }

    fun share(
        activity: Activity?,
        platform: SocialPlatform,
        shareMedia: ShareMedia,
        shareListener: ShareListener?
    ) {
        // 检测页面有效性
        if (activity == null || activity.isFinishing) {
            shareListener?.onError(platform, SocialException("Page closed"))
            return
        }
        // 检测分享图是否存在
        if (hasDefaultShareImage(activity) == false) {
            shareListener?.onError(platform, SocialException("Lack of default shared images"))
            return
        }
        val shareHandler = getShareHandler<SocialShareSdk>(platform)
        if (shareHandler == null) {
            shareListener?.onError(platform, SocialException("Lack of platform authentication for use"))
            return
        }
        shareHandler.share(platform, activity, shareMedia, shareListener)
    }

    fun <T : SocialAuthSdk> getAuthHandler(platform: SocialPlatform): T? {
        // The cast to T is unchecked. If the caller asks for the wrong subtype, a
        // ClassCastException appears where the result is used as that type.
        return authHandlers[platform] as T?
    }

    fun <T : SocialShareSdk> getShareHandler(platform: SocialPlatform): T? {
        return shareHandlers[platform] as T?
    }

    fun getPlatformMeta(platform: SocialPlatform): PlatformMeta? {
        return platformMetas[platform]
    }

    /**
     * 初始化所有平台的授权 SDK
     */
    fun initAuthHandlers(application: Application) {
        // Platforms without metadata are skipped rather than initialized.
        for ((platform, socialSdk) in authHandlers) {
            getPlatformMeta(platform)?.let { socialSdk.init(application, it) }
        }
    }

    /**
     * 初始化所有平台的分享 SDK
     */
    fun initShareHandlers(application: Application) {
        for ((platform, socialSdk) in shareHandlers) {
            getPlatformMeta(platform)?.let { socialSdk.init(application, it) }
        }
    }

    @SuppressLint("PackageManagerGetSignatures")
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        try {
            val pm = context.packageManager
            // API 28 and later request signing certificates, and older versions use the signatures
            // flag. Only whether the lookup succeeds matters: an unknown package is logged and
            // gives false.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pm.getPackageInfo(
                packageName!!, PackageManager.GET_SIGNING_CERTIFICATES
            ) else pm.getPackageInfo(packageName!!, PackageManager.GET_SIGNATURES)
            if (info != null) {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.error("SocialApi", e)
        }

        return false
    }

    fun isAuthAvailable(activity: Activity, platform: SocialPlatform): Boolean {
        try {
            // Facebook is reported available without a check. A missing handler returns false
            // without caching, and any exception is logged and gives false.
            if (platform == SocialPlatform.Facebook) return true
            if (installedCache.containsKey(platform)) {
                return installedCache[platform] ?: false
            }
            val socialSdk = getAuthHandler<SocialAuthSdk>(platform) ?: return false
            return socialSdk.isInstalled(activity)
                .also { installedCache[platform] = it }
        } catch (e: Exception) {
            Logger.error("SocialApi", e)
        }
        return false
    }

    fun isShareAvailable(activity: Activity, platform: SocialPlatform): Boolean {
        try {
            // SMS always counts as available. Other platforms go through the same
            // cache-then-handler lookup as in isAuthAvailable.
            if (platform == SocialPlatform.SMS) return true
            if (installedCache.containsKey(platform)) {
                return installedCache[platform] ?: false
            }
            val socialSdk = getShareHandler<SocialShareSdk>(platform) ?: return false
            return socialSdk.isInstalled(activity)
                .also { installedCache[platform] = it }
        } catch (e: Exception) {
            Logger.error("SocialApi", e)
        }
        return false
    }

    /**
     * 将 Activity 结果转发给所有已注册的平台
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every handler in both maps gets the result, so an object registered for both auth and
        // share is called twice.
        for ((_, socialSdk) in authHandlers) {
            socialSdk.onActivityResult(requestCode, resultCode, data)
        }
        for ((_, socialSdk) in shareHandlers) {
            socialSdk.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Auth handlers get the intent through onNewIntent, and share handlers get it through
     * handleShareIntent together with the listener.
     */
    fun onNewIntent2(intent: Intent?, listener: ShareListener?) {
        for ((_, socialSdk) in authHandlers) {
            socialSdk.onNewIntent(intent)
        }
        for ((_, socialSdk) in shareHandlers) {
            socialSdk.handleShareIntent(intent, listener)
        }
    }

    fun registerAuthHandler(meta: PlatformMeta, socialSdk: SocialAuthSdk) {
        // Registering again for the same platform replaces the earlier handler and its metadata.
        platformMetas[meta.platform] = meta
        authHandlers[meta.platform] = socialSdk
    }

    fun registerShareHandler(meta: PlatformMeta, socialSdk: SocialShareSdk) {
        platformMetas[meta.platform] = meta
        shareHandlers[meta.platform] = socialSdk
    }

    fun postEvent(event: JsonPayload) {
        // Goes through the default EventBus to subscribers registered for this event type.
        EventBus.getDefault().post(event)
    }
}
