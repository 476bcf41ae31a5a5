/*
 * Holds a member's privacy choices as integer codes that Gson fills from snake_case JSON keys,
 * with the defaults used for absent keys; the nested companions list the allowed codes, and the
 * helper methods compare codes with 1.
 */
package com.garnenix.us.maga.ui.member.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrivacySettingConfig(
    @field:SerializedName("like_conf")
    val likeStatus: Int = LikeConfig.Public,//点赞状态
    @field:SerializedName("chat")
    val chatStatus: Int = ChatConfig.EVERYONE,//私聊状态
    @field:SerializedName("open")
    val open: Int = LikeConfig.OnlyMe, //设置点赞被别人看到 0:不可见,1:可见
    @field:SerializedName("online_status")
    val onlineStatus: Int = 0, //设置是否显示在线状态
    @field:SerializedName("review_self")
    val reviewSelf: Int = CommentConfig.OnlyMe, //设置别人可不可以看到我的评价 0:不可见,1:可见
    @field:SerializedName("show_pennants")
    val showPennants: Int = 0, //是否展示三角旗帜
) {
    companion object {
        annotation class LikeConfig {
            companion object {
                const val Public = 1
                const val OnlyMe = 0
            }
        }

        annotation class CommentConfig {
            companion object {
                const val Public = 1
                const val OnlyMe = 0
            }
        }

        annotation class ChatConfig {
            companion object {
                const val NO_ONE = -1
                const val EVERYONE = 1
                const val MyFollowing = 2
                const val FRIENDS = 3
            }
        }
    }

    fun chatStatus() = chatStatus
    /**
     * Reads open, not likeStatus: with every default, likeStatus is 1 (Public), yet this returns
     * false because open is 0.
     */
    fun isLikesOpenForPublic() = open == 1
    fun isCommentsOpenForPublic() = reviewSelf == 1
}
