/*
 * Gson fills these three nullable strings from a QQ user profile JSON by the @SerializedName keys,
 * leaving null any key that is absent.
 */
package cn.melbezo.frodo.social.auth.api.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
public class QQUserInfo {

    @SerializedName("nickname")
    public var nickname: String? = null     //用户昵称
    @SerializedName("gender")
    public var gender: String? = null       //用户男女类型
    @SerializedName("figureurl_qq_1")
    public var figureurl_qq_1: String? = null  //头像
}
