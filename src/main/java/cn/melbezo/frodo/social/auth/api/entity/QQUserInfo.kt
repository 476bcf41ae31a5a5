package cn.melbezo.frodo.social.auth.api.entity

import androidx.annotation.Keep
import unnamed.lq7

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
public class QQUserInfo {

    @lq7("nickname")
    public var nickname: String? = null     //用户昵称
    @lq7("gender")
    public var gender: String? = null       //用户男女类型
    @lq7("figureurl_qq_1")
    public var figureurl_qq_1: String? = null  //头像
}
