/*
 * Gson fills these three nullable strings from a user profile JSON by the @SerializedName keys,
 * leaving null any key that is absent.
 */
package cn.melbezo.frodo.social.auth.api.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
public class WBUserInfo {

    @SerializedName("screen_name")
    public var screen_name: String? = null //用户昵称

    @SerializedName("gender")
    public var gender: String? = null //用户男女类型

    @SerializedName("profile_image_url")
    public var profile_image_url: String? = null  //头像
}
