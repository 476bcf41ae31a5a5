package unnamed

import cn.melbezo.frodo.social.SocialPlatform

/**
 * What a platform SDK needs to start: the app id registered with the platform, the state sent
 * with an auth request and the user name of a mini program.
 */
class PlatformMeta(
    val platform: SocialPlatform,
    val appId: String,
    val state: String? = null,
    val userName: String? = null
)
