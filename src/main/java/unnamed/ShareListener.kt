/*
 * Every callback has an empty default body, so an implementer overrides only the events it cares
 * about; each one names the platform.
 */
package unnamed

import cn.melbezo.frodo.social.SocialPlatform
import cn.melbezo.frodo.social.sdk.SocialException

/**
 * Hears how a share to a social platform goes; every event is optional.
 */
interface ShareListener {
    fun onStart(platform: SocialPlatform) {}
    fun onSuccess(platform: SocialPlatform) {}
    fun onCancel(platform: SocialPlatform) {}
    fun onError(platform: SocialPlatform, error: SocialException) {}
}
