/*
 * Reads both app ids from string resources, registers an auth handler for each platform and a
 * share handler for each share target, and then starts each group on the application context. The
 * object is a single instance for the whole process, so the flag turns every later call into a
 * no-op.
 */
package unnamed

import cn.melbezo.frodo.social.QQHandler
import cn.melbezo.frodo.social.QqPlatform
import cn.melbezo.frodo.social.QqShareChannel
import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.WeChatHandler
import cn.melbezo.frodo.social.WeChatHandler2
import com.xunzhijishu.ciyuanmao.R

/**
 * Registers the WeChat and QQ SDKs for sign-in and sharing with ShareEventDispatcher and starts
 * them, once per process.
 */
object ShareInitializer {

    /**
     * Guarded by the Synchronized lock on this object, so two threads cannot both pass the check.
     */
    private var initialized = false

    @Synchronized
    fun ensureInit() {
        if (initialized) return
        initialized = true
        val application = AppContext.get()
        val weChatId = application.getString(R.string.wechat_app_id)
        val qqId = application.getString(R.string.qq_app_id)

        ShareEventDispatcher.registerAuthHandler(PlatformMeta(SocialPlatform.WeChat, weChatId), WeChatHandler2())
        ShareEventDispatcher.registerAuthHandler(PlatformMeta(SocialPlatform.QQ, qqId), QqPlatform())
        // WeChat and its feed use the same app id, and QQ and QZone share the other one.
        ShareEventDispatcher.registerShareHandler(PlatformMeta(SocialPlatform.WeChat, weChatId), WeChatHandler())
        ShareEventDispatcher.registerShareHandler(PlatformMeta(SocialPlatform.WeChatFeed, weChatId), WeChatHandler())
        ShareEventDispatcher.registerShareHandler(PlatformMeta(SocialPlatform.QQ, qqId), QqShareChannel())
        ShareEventDispatcher.registerShareHandler(PlatformMeta(SocialPlatform.QZone, qqId), QQHandler())

        ShareEventDispatcher.initAuthHandlers(application)
        ShareEventDispatcher.initShareHandlers(application)
    }
}
