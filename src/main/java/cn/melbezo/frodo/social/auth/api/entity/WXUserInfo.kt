/*
 * Gson fills these three nullable strings from a user profile JSON by the @SerializedName keys,
 * and sex is kept as text.
 */
package cn.melbezo.frodo.social.auth.api.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
public class WXUserInfo {

    @SerializedName("nickname")
    public var nickname: String? = null     //用户昵称

    @SerializedName("sex")
    public var sex: String? = null          //用户男女类型

    @SerializedName("headimgurl")
    public var headimgurl: String? = null   //头像
}
