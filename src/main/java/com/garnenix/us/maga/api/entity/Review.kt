/*
 * Review is one review or reply as the server sends it in JSON (mapped through Gson's
 * SerializedName), and it can be passed between Android components as a Parcelable. Replies nest
 * recursively in subReviews, and media arrive as image lists paired with video maps keyed by image
 * id. Derived properties classify the first image for layout, join it to its video, and compare
 * the author or the epaulet with the signed-in user. writeToParcel and Creator.createFromParcel
 * must write and read exactly the same fields in the same order, because a Parcel has no field
 * names.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.maga.account.ForbidDimension
import com.garnenix.us.maga.api.entity.maga.media.ImgUrlStruct
import com.garnenix.us.maga.ui.auth.AuthManager
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Identity is only the id field, through equals and hashCode, so two instances with the same id
 * are interchangeable in sets and list lookups even when their other fields differ.
 */
class Review(
    @SerializedName("pid")
    var pid: Long = 0,

    /**
     * id n 点评主键
     */
    @SerializedName("id")
    var id: Long = 0,

    /**
     * prid n 所属点评主键（回复)
     */
    @SerializedName("prid")
    var prid: Long = 0,

    /**
     * psid n 所属点评对应的社区帖子主键
     */
    @SerializedName("psid")
    var psid: Long = 0,

    /**
     * mid n 点评者id
     */
    @SerializedName("mid")
    var mid: Long = 0,

    /**
     * ct n 创建时间
     */
    @SerializedName("ct")
    var ct: Long = 0,

    /**
     * 用户信息
     */
    @SerializedName("member")
    var member: Member? = null,

    /**
     * likes n 点赞数
     */
    @SerializedName("likes")
    var likes: Long = 0,

    @SerializedName("up")
    var up: Long = 0,

    @SerializedName("down")
    var down: Long = 0,

    /**
     * sname n 标签名称
     */
    @SerializedName("sname")
    var sname: String? = null,

    /**
     * smid n 标签对应的产品id
     */
    @SerializedName("smid")
    var smid: Long? = null,

    /**
     * sid n 标签对应的帖子id
     */
    @SerializedName("sid")
    var sid: Long? = null,

    /**
     * review n 评论内容
     */
    @SerializedName("review")
    var review: String? = null,

    /**
     * reply_reviews n 子评论信息
     */
    @SerializedName("reply_reviews")
    var subReviews: MutableList<Review>? = null,

    /**
     * media_list n 本次回复时的评论关联的图片、视频信息
     */
    @SerializedName("media_list")
    var mediaList: List<Image>? = null,

    /**
     * videos n 视频列表信息
     */
    @SerializedName("videos")
    var videoMap: Map<String, Video>? = null,

    /**
     * imgs n 点评对应的图片列表
     */
    @SerializedName("imgs")
    var images: List<Image>? = null,

    /**
     * svideos n 标签下回复中，标签对人的其他点评视频列表
     */
    @SerializedName("svideos")
    var sVideoMap: Map<String, Video>? = null,

    /**
     * simgs n 标签下回复中，标签对应的其他点评的图片列表
     */
    @SerializedName("simgs")
    var sImages: List<Image>? = null,

    /**
     * liked 当前用户是否点赞 1-赞 -1-踩 0-无
     */
    @SerializedName("liked")
    var likeState: Int = 0,

    /**
     * subreviewcnt n 评论回复数量
     */
    @SerializedName("subreviewcnt")
    var subReviewCount: Int = 0,

    /**
     * 用于获取前一页子评论时的参数
     */
    @SerializedName("previous_next_cb")
    val previewsNextCb: String? = null,

    /**
     * 用于获取后一页子评论时的参数
     */
    @SerializedName("more_next_cb")
    val moreNextCb: String? = null,

    /**
     * 点评用户花名
     */
    @SerializedName("mname")
    var nickName: String? = null,

    /**
     * 点评用户头像id
     */
    @SerializedName("avatar")
    var avatarId: Long = 0L,

    /**
     * 点评用户头像链接
     */
    @SerializedName("avatar_urls")
    var avatarUrl: ImgUrlStruct? = null,

    /**
     * more n 是否有更多子评论
     */
    @SerializedName("more")
    var hasMore: Long? = 0,

    /**
     * next_cb s 子评论分页拉取时的游标
     */
    @SerializedName("next_cb")
    var nextCb: String? = null,

    /**
     * forbid_interaction n 是否禁止关联点评的点赞，回复，举报，开关2：开，1：禁止
     */
    @SerializedName("forbid_interaction")
    var forbidInteraction: Int? = 0,

    /**
     * status n 用户点评状态。0：正常；-1：管理员删除；-2：用户删除；1：用户待审核；2：用户审核不通过
     */
    @SerializedName("status")
    var status: Int = 0,

    /**
     * rec_godrev_status n 是否被推荐成为大神评论。0：不是大神的推荐评论；1：用户是大神的推荐评论
     */
    @SerializedName("rec_godrev_status")
    var recGodrevStatus: Int = 0,

    /**
     * modify b 点评是否可被修改
     */
    @SerializedName("modify")
    var modify: Boolean = false,
    /**
     * ip_attribution s ip归属地。
     */
    @SerializedName("ip_attribution")
    var ipAddress: String? = null
) : Parcelable, IAvatar {

    /**
     * isgod n 是否大神评论。0：非大神评论；1：大神评论
     */
    @SerializedName("isgod")
    var isgod: Int = 0

    /**
     * del_flag n 1：帖子删除，0：未删除
     */
    @SerializedName("del_flag")
    var isDeleted: Int = 0

    // Declared in the class body rather than the constructor, so it is filled by Gson but is
    // neither written to nor read from the parcel; a copy made from a Parcel has null here.
    @SerializedName("sreview")
    var sReviewContent: String? = null

    /**
     *关注状态
     */
    @SerializedName("atted")
    var followStatus: Int = 0

    // Like the other body properties, gender is not in the parcel format and comes back as 0 after
    // a parcel round trip.
    @SerializedName("gender")
    var gender: Int = 0

    // The epaulet drives the three IAvatar overrides below: its presence shows the forbid avatar,
    // its pendantUrl supplies the image, and type 1 also shows the message.
    @SerializedName("epaulet")
    var epaulet: ForbidDimension? = null

    // Has no SerializedName and Expose is off in both directions, so a Gson instance built to
    // honour Expose skips it; it is also absent from the parcel.
    @Expose(serialize = false, deserialize = false)
    var isReportedExpose = false

    @Expose(serialize = false, deserialize = false)
    var show = false

    // Starts at -1, which no list position can take, so a value of zero or more means an index has
    // been assigned.
    @Expose(serialize = false, deserialize = false)
    var onReviewListIndex = -1

    @Expose(serialize = false, deserialize = false)
    var isFirstReview = false


    // Null when avatarUrl, its aspectLow entry or that entry's url is missing.
    val avatarAspectLowUrl: String?
        get() = avatarUrl?.aspectLow?.url

    // Falls back to an empty string, never null, when there is no epaulet, so callers should check
    // isShowForbidAvatar first.
    override val forbidAvatarUrl: String
        get() = epaulet?.pendantUrl ?: ""

    override fun isShowForbidAvatar(): Boolean = epaulet != null

    // Compares a nullable type with 1, so a missing epaulet gives false rather than an exception.
    override fun isShowForbidMessage(): Boolean = epaulet?.type == 1

    // 2: no media, 11: video, 12: static image, 13: gif, 14: gif as mp4, 15: multiple media
    val reviewType: Int get() {
        // Only the images list is examined; mediaList and sImages play no part in the type.
        val medias = images
        if (medias.isNullOrEmpty()) {
            return 2
        }
        val image = medias[0]
        // Any list of two or more gives 15 whatever the media are, e.g. one video plus one gif is
        // still 15.
        if (medias.size > 1) {
            return 15
        }
        // A video image counts as 11 only if videoMap has an entry under its id as a string, e.g.
        // id 42 needs key "42"; otherwise it falls through to the gif checks and ends as 12 if
        // neither gif flag is set.
        if (image.isVideo && videoMap?.containsKey(image.id.toString()) == true) {
            return 11
        }
        // Checked before isGif, so an image flagged both ways is classed as 14.
        if (image.isGifMp4) {
            return 14
        }
        if (image.isGif) {
            return 13
        }
        return 12
    }

    // Returns the first image with its video attached, or null when images is null or empty.
    val videoSource: Image? get() {
        val medias = this.images

        if (medias.isNullOrEmpty()) {
            return null
        }

        val image: Image? = medias[0]

        // Writes into the Image object held in images, so reading this property changes images[0]
        // as a side effect; a missing key sets video to null and overwrites any earlier value.
        image?.video = videoMap?.get(image.id.toString())

        return image
    }

    /**
     * Whether the corresponding review had been liked
     */
    val isLiked: Boolean
        get() = likeState > 0
    // Follows the liked encoding of 1 for like and -1 for dislike; isLiked accepts any positive
    // value, so both flags are false only at 0 or values below -1.
    val isDisliked: Boolean
        get() = likeState == -1
    // A positive parent review id marks a reply; the default 0 marks a top-level review.
    val isSubReview: Boolean
        get() = prid > 0

    // Guests never own a review, even if mid happens to equal whatever AuthManager.userId holds
    // for them.
    val isOwnerReview: Boolean
        get() = if (AuthManager.isGuest) {
            false
        } else mid == AuthManager.userId

    val isGodReview: Boolean
        get() = isgod == 1

    // Only the value 1 means interaction is forbidden; null, the default 0 and 2 all leave it
    // allowed.
    val isForbidInteraction: Boolean
        get() = null != this.forbidInteraction && forbidInteraction == 1

    // Deletion by an admin (-1) or the user (-2) always counts; a rejected review (2) counts only
    // for other viewers, judged against MemberProfileManager rather than AuthManager. Pending
    // review (1) and 0 do not count.
    val isException: Boolean
        get() = this.status == -2 || this.status == -1 || (this.status == 2 && mid != MemberProfileManager.getUserId())

    fun canModify(): Boolean {
        return this.modify
    }

    override fun equals(other: Any?): Boolean {
        // The cast is redundant after the is check; subclasses with the same id are also equal.
        return other != null && other is Review && this.id == (other as Review).id
    }

    // Matches equals by hashing the same id, keeping hash-based collections consistent.
    override fun hashCode(): Int {
        return id.hashCode()
    }


    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int {
        // Declares no special objects such as file descriptors for this class's own fields.
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param flags  Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order from here to the end is the wire format and must match createFromParcel field by
        // field; the body-declared properties (isgod, isDeleted, followStatus and the rest) are
        // not written.
        parcel.writeLong(pid)
        parcel.writeLong(id)
        parcel.writeLong(prid)
        parcel.writeLong(psid)
        parcel.writeLong(mid)
        parcel.writeLong(ct)
        // Each nullable object or boxed number is preceded by an int flag, 0 for null and 1 for
        // present, which the reader tests before reading the value.
        if (member == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            member!!.writeToParcel(parcel, flags)
        }
        parcel.writeLong(likes)
        parcel.writeLong(up)
        parcel.writeLong(down)
        parcel.writeString(sname)
        if (smid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(smid!!)
        }
        if (sid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sid!!)
        }
        parcel.writeString(review)
        if (subReviews == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Collections are written as flag, count, then each element; sub-reviews recurse
            // through this same method, so a whole reply tree is flattened depth-first.
            parcel.writeInt(subReviews!!.size)
            for (item in subReviews!!) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (mediaList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mediaList!!.size)
            for (item in mediaList!!) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (videoMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(videoMap!!.size)
            // Each map entry is written as its key string followed by the video, in the map's own
            // iteration order.
            for ((key, `val`) in videoMap!!) {
                parcel.writeString(key)
                `val`.writeToParcel(parcel, flags)
            }
        }
        if (images == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(images!!.size)
            for (item in images!!) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (sVideoMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sVideoMap!!.size)
            for ((key, `val`) in sVideoMap!!) {
                parcel.writeString(key)
                `val`.writeToParcel(parcel, flags)
            }
        }
        if (sImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sImages!!.size)
            for (item in sImages!!) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(likeState)
        parcel.writeInt(subReviewCount)
        parcel.writeString(previewsNextCb)
        parcel.writeString(moreNextCb)
        parcel.writeString(nickName)
        parcel.writeLong(avatarId)
        if (avatarUrl == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            avatarUrl!!.writeToParcel(parcel, flags)
        }
        // hasMore is a nullable Long, so it uses the flag-then-value form even though its default
        // is 0.
        if (hasMore == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(hasMore!!)
        }
        parcel.writeString(nextCb)
        if (forbidInteraction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(forbidInteraction!!)
        }

        parcel.writeInt(status)
        parcel.writeInt(recGodrevStatus)
        // Parcel has no boolean write here, so modify travels as 1 or 0 and is read back as any
        // non-zero value meaning true.
        parcel.writeInt(if (modify) 1 else 0)
        parcel.writeString(ipAddress)
    }

    class Creator : Parcelable.Creator<Review> {
        override fun createFromParcel(parcel: Parcel): Review {
            // Reads mirror writeToParcel exactly; adding, removing or reordering a field on one
            // side without the other shifts every later read and corrupts the object.
            val pid = parcel.readLong()
            val id = parcel.readLong()
            val prid = parcel.readLong()
            val psid = parcel.readLong()
            val mid = parcel.readLong()
            val ct = parcel.readLong()
            // A flag of 0 yields null; any other value means a Member follows and is read through
            // its CREATOR.
            val member = if (parcel.readInt() == 0) null else Member.CREATOR.createFromParcel(parcel)
            val likes = parcel.readLong()
            val up = parcel.readLong()
            val down = parcel.readLong()
            val sname = parcel.readString()
            val smid = if (parcel.readInt() == 0) null else parcel.readLong()
            val sid = if (parcel.readInt() == 0) null else parcel.readLong()
            val review = parcel.readString()
            val subReviews: MutableList<Review>?
            if (parcel.readInt() == 0) {
                subReviews = null
            } else {
                val subReviewCount = parcel.readInt()
                // The list is presized to the written count and filled by recursive calls to
                // CREATOR, so nested replies come back in the same order.
                subReviews = ArrayList<Review>(subReviewCount).also { items ->
                    repeat(subReviewCount) {
                        items.add(CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val mediaList: List<Image>?
            if (parcel.readInt() == 0) {
                mediaList = null
            } else {
                val mediaCount = parcel.readInt()
                mediaList = ArrayList<Image>(mediaCount).also {
                    repeat(mediaCount) { _ ->
                        it.add(Image.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val videoMap: Map<String, Video>?
            if (parcel.readInt() == 0) {
                videoMap = null
            } else {
                val videoCount = parcel.readInt()
                // LinkedHashMap keeps entries in the order they were written, preserving the
                // sender's map order.
                videoMap = LinkedHashMap<String, Video>(videoCount).also { vm ->
                    repeat(videoCount) {
                        val key = parcel.readString()
                        // Keys came from a Map<String, Video>, whose keys are non-null, so the
                        // non-null assertion holds when the stream is in step.
                        vm[key!!] = Video.CREATOR.createFromParcel(parcel)
                    }
                }
            }
            val images: List<Image>?
            if (parcel.readInt() == 0) {
                images = null
            } else {
                val imgCount = parcel.readInt()
                images = ArrayList<Image>(imgCount).also {
                    repeat(imgCount) { _: Int ->
                        it.add(Image.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val sVideoMap: Map<String, Video>?
            if (parcel.readInt() == 0) {
                sVideoMap = null
            } else {
                val videoCount1 = parcel.readInt()
                sVideoMap = LinkedHashMap<String, Video>(videoCount1).also { vm ->
                    repeat(videoCount1) {
                        val key = parcel.readString()
                        vm[key!!] = Video.CREATOR.createFromParcel(parcel)
                    }
                }
            }
            val sImages: List<Image>?
            if (parcel.readInt() == 0) {
                sImages = null
            } else {
                val simgCount = parcel.readInt()
                sImages = ArrayList<Image>(simgCount).also {
                    repeat(simgCount) { _: Int ->
                        it.add(Image.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val likeState = parcel.readInt()
            val subReviewCount = parcel.readInt()
            val previewsNextCb = parcel.readString()
            val moreNextCb = parcel.readString()
            val nickName = parcel.readString()
            val avatarId = parcel.readLong()
            val avatarUrl = if (parcel.readInt() == 0) null else ImgUrlStruct.CREATOR.createFromParcel(parcel)
            val hasMore = if (parcel.readInt() == 0) null else parcel.readLong()
            val nextCb = parcel.readString()
            val forbidInteraction = if (parcel.readInt() == 0) null else parcel.readInt()
            val status = parcel.readInt()
            val recGodrevStatus = parcel.readInt()
            // Decodes the 1 or 0 written for modify.
            val modify = parcel.readInt() != 0
            val ipAddress = parcel.readString()
            // Arguments are positional and must follow the primary constructor's parameter order;
            // every property declared in the class body keeps its default value.
            return Review(
                pid, id, prid, psid, mid, ct, member, likes, up, down, sname, smid, sid, review,
                subReviews, mediaList, videoMap, images, sVideoMap, sImages, likeState, subReviewCount,
                previewsNextCb, moreNextCb, nickName, avatarId, avatarUrl, hasMore, nextCb,
                forbidInteraction, status, recGodrevStatus, modify, ipAddress
            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays; elements start as null.
         */
        override fun newArray(size: Int): Array<Review?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a public static field, which is how the Android framework
         * locates a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Review> = Creator()
    }
}
