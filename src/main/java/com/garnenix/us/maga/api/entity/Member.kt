/*
 * Member holds one user's profile as the server sends it, read by Gson, and turns its integer
 * status codes into boolean properties for the UI. It also answers the IAvatar questions about the
 * ban pendant and ban message from its epaulet. To pass it between Android components,
 * writeToParcel writes every field in a fixed order, and Creator.createFromParcel reads them back
 * in exactly that order. Each nullable nested object or list is preceded by an int marker, 0 for
 * null and 1 for present. Adding, removing or reordering a field therefore needs the same change
 * on both sides.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.maga.account.ForbidDimension
import com.garnenix.us.maga.api.entity.maga.media.ImgUrlStruct
import com.garnenix.us.maga.api.entity.maga.member.Medal
import com.garnenix.us.maga.api.entity.maga.member.MoverInfo
import com.garnenix.us.maga.api.entity.maga.member.Tiara
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON id can arrive under "id", "mid" or "_id". Every parameter has a default, so Kotlin also
 * generates a no-argument constructor, and keys missing from the JSON keep these defaults.
 */
class Member(
    @SerializedName(value = "id", alternate = ["mid", "_id"]) var id: Long = 0,
    @SerializedName("oid") var appUserId: String? = "",
    @SerializedName("avatar_urls") var avatarUrl: ImgUrlStruct? = null,
    @SerializedName("cover_urls") var coverUrl: ImgUrlStruct? = null,
    @SerializedName("epaulet") var epaulet: ForbidDimension? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("sign") var sign: String? = null,
    @SerializedName("home_page") var homePage: String? = null,
    @SerializedName("source") var source: String? = null,
    @SerializedName("avatar") var avatar: Long = 0,
    @SerializedName("cover") var cover: Long = 0,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("atts") var atts: Long = 0,
    @SerializedName("atted") var atted: Int = 0, // 2:互相读 1: isFollowed 0:未follow
    @SerializedName("fans") var fans: Long = 0,
    @SerializedName("likes") var likes: Long = 0,
    @SerializedName("isbind") var isBindPhone: Int = 0, // 0 未绑定手机 1:绑定手机
    @SerializedName("isreg") var isreg: Int = 0, // 0 未注册完毕 1:注册完毕
    @SerializedName("gender") var gender: Int = 0, // 0无性别 1男 2女
    @SerializedName("opentype") var opentype: Int = 0, // 1:google 2:facebook
    @SerializedName("ct") var ct: Long = 0,
    @SerializedName("googleid") var googleId: String? = null,
    @SerializedName("facebookid") var facebookId: String? = null,
    @SerializedName("up") var likeCount: Long = 0,
    @SerializedName("birth") var birthTimestamp: Long = 0, // 出生时间
    @SerializedName("birth_from_age") var birthFromAge: Long = 0, // 是否是设置首次出生时间 1:用户设置
    @SerializedName("age") var age: Int = 0,
    @SerializedName("recs") var postRecs: Long = 0, // 动态推荐时间
    @SerializedName("gender_modify_enable") var genderModifyEnable: Boolean = false, // 是否可修改性别 true:可以修改
    @SerializedName("birth_modify_enable") var birthModifyEnable: Boolean = false, // 是否可编辑出生日期 true:可以修改
    @SerializedName("mover_info") var moverInfo: MoverInfo? = null, // 活动信息
    @SerializedName("badge_list") var medals: MutableList<Medal>? = null, // 奖牌列表
    @SerializedName("pw") var password: String? = null, // 密码
    @SerializedName("assets") var tiara: Tiara? = null, // 钻石
    @SerializedName("cocoid") var cocoId: String? = null,
    @Expose(serialize = false, deserialize = false) var notifyMemberCnt: Int = 0, // 提醒公告数量

    @SerializedName("account_login_number") var accountNumber: String? = null, // 登录账号
    @SerializedName("official") var isOfficial: Int = 0, // 是否是ccO
    @SerializedName("ext") var extMemberInfo: String? = null, // 用户扩展信息
    @SerializedName("block") var isBlock: Int = 0, // 是否是管理员封禁
    @SerializedName("del_flag") var isDelFlag: Int = 0, // 是否在黑屋
    @SerializedName("del_drtime") var delEndTime: Long = 0, // 出黑屋时间
    @SerializedName("position") var position: Position? = null,
    @SerializedName("is_rec_user") var isSendGodReviewUser: Int = 0, // 是否是用神评打分的用户 0不是，1是
    @SerializedName("is_vote_user") var canVote: Int = 0, // 是否是可以参与投票的用户 0不是，1是
    @Expose(serialize = false, deserialize = false) var showReviews: Int = 1, // 页面是否显示用户评分的帖子
    @Expose(serialize = false, deserialize = false) var showLikedPosts: Int = 1, // 页面是否显示用户喜欢的帖子
    @Expose(serialize = false, deserialize = false) var isOtherProfile: Boolean? = null // 是否是其他人页面
) : Parcelable, IAvatar {
    // This follows the atted codes noted on the field, so a mutual follow (atted = 2) counts as
    // followed as well as a one-way follow (1). For example, atted = 2 gives true, and atted = 0
    // gives false.
    val isFollowed: Boolean
        get() = atted == 1 || atted == 2

    // Only the exact value 1 counts, so any other nonzero isDelFlag reads as false.
    val isInBlackHouse: Boolean // 是否在黑屋
        get() = isDelFlag == 1

    // This returns the raw delEndTime unchanged. It stays meaningful only together with
    // isInBlackHouse.
    val outBlackHouseTime: Long
        get() = delEndTime

    // The current user id is fetched again from MemberProfileManager on every read, not cached, so
    // the result follows whoever is signed in at that moment.
    val isSelf: Boolean
        get() = id == MemberProfileManager.getUserId()

    /** 显示被封禁 */
    val isBlocked: Boolean
        get() = isBlock == 1

    /** 显示权威标签 */
    val isOfficialEnabled: Boolean
        get() = isOfficial == 1

    /** 显示点赞的帖子 */
    val isShowLikedPosts: Boolean
        get() = showLikedPosts == 1

    /** 显示用户评论的帖子 */
    val isShowReviews: Boolean
        get() = showReviews == 1

    // Any non-null epaulet shows the pendant, whatever its type, while the ban message also
    // requires type 1.
    override fun isShowForbidAvatar(): Boolean {
        return this.epaulet != null
    }

    // This falls back to an empty string when either the epaulet or its pendantUrl is null.
    override val forbidAvatarUrl: String
        get() = this.epaulet?.pendantUrl ?: ""

    override fun isShowForbidMessage(): Boolean {
        val epaulet = this.epaulet
        // A missing epaulet or a null type both give false. Only type 1 shows the message, so type
        // 2, for example, returns false.
        return if (epaulet != null && epaulet.type != null) {
            epaulet.type == 1 // 禁言类型
        } else {
            false
        }
    }

    // Every write here has a matching read at the same position in Creator.createFromParcel. A
    // parcel carries no field names, so any mismatch shifts all the fields that follow.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(appUserId)
        if (avatarUrl == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // avatarUrl is a mutable property, so Kotlin cannot smart-cast it after the null
            // check, and the !! is needed. The nested objects below use the same pattern.
            avatarUrl!!.writeToParcel(parcel, flags)
        }
        if (coverUrl == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            coverUrl!!.writeToParcel(parcel, flags)
        }
        if (epaulet == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            epaulet!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        parcel.writeString(sign)
        parcel.writeString(homePage)
        parcel.writeString(source)
        parcel.writeLong(avatar)
        parcel.writeLong(cover)
        parcel.writeString(phone)
        parcel.writeLong(atts)
        parcel.writeInt(atted)
        parcel.writeLong(fans)
        parcel.writeLong(likes)
        parcel.writeInt(isBindPhone)
        parcel.writeInt(isreg)
        parcel.writeInt(gender)
        parcel.writeInt(opentype)
        parcel.writeLong(ct)
        parcel.writeString(googleId)
        parcel.writeString(facebookId)
        parcel.writeLong(likeCount)
        parcel.writeLong(birthTimestamp)
        parcel.writeLong(birthFromAge)
        parcel.writeInt(age)
        parcel.writeLong(postRecs)
        // Booleans are written as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (genderModifyEnable) 1 else 0)
        parcel.writeInt(if (birthModifyEnable) 1 else 0)
        if (moverInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            moverInfo!!.writeToParcel(parcel, flags)
        }
        if (medals == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The list size follows the presence marker, so the reader knows how many Medal
            // entries to read and can pre-size its ArrayList. An empty list writes 1 and then 0,
            // which reads back as an empty list, not null.
            parcel.writeInt(medals!!.size)
            for (item in medals!!) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(password)
        if (tiara == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tiara!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(cocoId)
        // Fields that never come from the server, such as this count and the show flags below, are
        // still parcelled, so their client-side values survive the round trip.
        parcel.writeInt(notifyMemberCnt)
        parcel.writeString(accountNumber)
        parcel.writeInt(isOfficial)
        parcel.writeString(extMemberInfo)
        parcel.writeInt(isBlock)
        parcel.writeInt(isDelFlag)
        parcel.writeLong(delEndTime)
        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            position!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(isSendGodReviewUser)
        parcel.writeInt(canVote)
        parcel.writeInt(showReviews)
        parcel.writeInt(showLikedPosts)
        // isOtherProfile has three states, so it uses two ints. Null writes [0], true writes [1,
        // 1] and false writes [1, 0].
        if (isOtherProfile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isOtherProfile!!) 1 else 0)
        }

    }

    // No file descriptors are written, so the flags value is 0.
    override fun describeContents(): Int = 0

    // Each read below mirrors one write in writeToParcel, in the same order. A 0 marker means the
    // nested object was never written, so its read is skipped.
    class Creator : Parcelable.Creator<Member> {
        override fun createFromParcel(parcel: Parcel): Member {
            val id = parcel.readLong()
            val appUserId = parcel.readString()
            val avatarUrl = if (parcel.readInt() == 0) null else ImgUrlStruct.CREATOR.createFromParcel(parcel)
            val coverUrl = if (parcel.readInt() == 0) null else ImgUrlStruct.CREATOR.createFromParcel(parcel)
            val epaulet = if (parcel.readInt() == 0) null else ForbidDimension.CREATOR.createFromParcel(parcel)
            val name = parcel.readString()
            val sign = parcel.readString()
            val homePage = parcel.readString()
            val source = parcel.readString()
            val avatar = parcel.readLong()
            val cover = parcel.readLong()
            val phone = parcel.readString()
            val atts = parcel.readLong()
            val atted = parcel.readInt()
            val fans = parcel.readLong()
            val likes = parcel.readLong()
            val isBindPhone = parcel.readInt()
            val isreg = parcel.readInt()
            val gender = parcel.readInt()
            // This slot holds opentype. It is read into a local named type and passed in the
            // opentype position of the constructor.
            val type = parcel.readInt()
            val ct = parcel.readLong()
            val googleId = parcel.readString()
            val facebookId = parcel.readString()
            val likeCount = parcel.readLong()
            val birthTimeStamp = parcel.readLong()
            val birthFromAge = parcel.readLong()
            val age = parcel.readInt()
            val postRecs = parcel.readLong()
            // Any nonzero int becomes true, which matches the 1/0 encoding used when writing.
            val genderModifyEnable = parcel.readInt() != 0
            val birthModifyEnable = parcel.readInt() != 0
            val moverInfo = if (parcel.readInt() == 0) null else MoverInfo.CREATOR.createFromParcel(parcel)
            // The inner medals shadows the outer name and is the block's result. A marker of 1
            // followed by size 0 yields an empty list.
            val medals = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val medals = ArrayList<Medal>(size)
                for (i in 0 until size) {
                    medals.add(Medal.CREATOR.createFromParcel(parcel))
                }
                medals
            }
            val password = parcel.readString()
            val tiara = if (parcel.readInt() == 0) null else Tiara.CREATOR.createFromParcel(parcel)
            val cocoId = parcel.readString()
            val notifyMemberCnt = parcel.readInt()
            val accountNumber = parcel.readString()
            val isOfficial = parcel.readInt()
            val extMemberInfo = parcel.readString()
            val isBlock = parcel.readInt()
            val isDelFlag = parcel.readInt()
            val delEndTime = parcel.readLong()
            val position = if (parcel.readInt() == 0) null else Position.CREATOR.createFromParcel(parcel)
            val isSendGodReviewUser = parcel.readInt()
            val isVoteUser = parcel.readInt()
            val showReviews = parcel.readInt()
            val showLikedPosts = parcel.readInt()
            // The first int is the presence marker, and the second is read only when the marker is
            // nonzero. So [0] gives null, [1, 1] gives true and [1, 0] gives false.
            val isOtherProfile: Boolean? = if(parcel.readInt() != 0) parcel.readInt() != 0 else null

            // Arguments are passed by position, so their order must match the constructor
            // parameters exactly. Swapping two values of the same type, such as fans and likes,
            // would still compile but would silently swap the data.
            return Member(
                id,
                appUserId,
                avatarUrl,
                coverUrl,
                epaulet,
                name,
                sign,
                homePage,
                source,
                avatar,
                cover,
                phone,
                atts,
                atted,
                fans,
                likes,
                isBindPhone,
                isreg,
                gender,
                type,
                ct,
                googleId,
                facebookId,
                likeCount,
                birthTimeStamp,
                birthFromAge,
                age,
                postRecs,
                genderModifyEnable,
                birthModifyEnable,
                moverInfo,
                medals,
                password,
                tiara,
                cocoId,
                notifyMemberCnt,
                accountNumber,
                isOfficial,
                extMemberInfo,
                isBlock,
                isDelFlag,
                delEndTime,
                position,
                isSendGodReviewUser,
                isVoteUser,
                showReviews,
                showLikedPosts,
                isOtherProfile
            )
        }

        /**
         * This returns an array of nulls of the requested size, which the caller fills in.
         */
        override fun newArray(size: Int): Array<Member?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Member> = Creator()
    }
}
