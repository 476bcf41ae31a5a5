/*
 * Each method names the SocialPlatform concerned; a failure arrives as a message string, not a
 * Throwable.
 */
package unnamed

import cn.melbezo.frodo.social.SocialPlatform
import org.json.JSONObject

/**
 * Hears how a sign-in with a social platform ends; on success it gets the platform's answer as
 * JSON.
 */
interface AuthListener {
    fun onSuccess(platform: SocialPlatform, json: JSONObject?)
    fun onCancel(platform: SocialPlatform)
    fun onError(platform: SocialPlatform, errMsg: String)
}
