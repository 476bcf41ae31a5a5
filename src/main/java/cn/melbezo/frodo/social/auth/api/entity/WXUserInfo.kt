package cn.melbezo.frodo.social.auth.api.entity

import androidx.annotation.Keep
import unnamed.lq7

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
public class WXUserInfo {

    @lq7("nickname")
    public var nickname: String? = null     //用户昵称

    @lq7("sex")
    public var sex: String? = null          //用户男女类型

    @lq7("headimgurl")
    public var headimgurl: String? = null   //头像
}
