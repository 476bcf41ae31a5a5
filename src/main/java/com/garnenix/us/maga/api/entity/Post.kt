/*
 * Models one feed post as read by Gson from JSON and passed between Android components as a
 * Parcelable. Getters derive a media code from the image list and the video map keyed by image id,
 * and canDownload builds on that code; videoSource and videoSourceList copy the result and the
 * post and topic ids onto the Image objects they return. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order: each nullable object is
 * preceded by a 0/1 presence flag and each collection by its size. Two posts are equal when their
 * ids match.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.maga.post.FeedType
import com.garnenix.us.maga.api.entity.maga.post.IPost
import com.garnenix.us.maga.api.entity.maga.post.PostDeleteStatus
import com.garnenix.us.maga.api.entity.maga.post.PostType

/**
 * Creator passes values to this constructor by position, so reordering these parameters also
 * requires reordering the reads in createFromParcel.
 */
open class Post(
    @SerializedName(value = "id", alternate = ["_id"])
    var id: Long = 0,
    @SerializedName("mid")
    var mid: Long = 0,
    @SerializedName("ct")
    var ct: Long = 0,
    @SerializedName("liked")
    var liked: Int = 0,
    @SerializedName("reviews")
    var reviewCount: Long = 0,
    @SerializedName("likes")
    var likeCount: Long = 0,
    @SerializedName("up")
    var upCount: Long = 0,
    @SerializedName("down")
    var disLikeCount: Long = 0,
    @SerializedName("share")
    var shareCount: Long = 0,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("member")
    var member: Member? = null,
    @SerializedName("topic")
    var topic: Topic? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("imgs")
    private var images: List<Image>? = null,
    @SerializedName("videos")
    var videoMap: Map<String, Video>? = null,

    // 神评
    @SerializedName("god_reviews")
    var godReviews: List<Review>? = null,
    @SerializedName("vote")
    var vote: Vote? = null,

    @SerializedName("type")
    val postOriginType: Int = 0,

    @SerializedName("status")
    val status: Int = 0,

    @SerializedName("webpage")
    val postActivityAction: PostActivityAction? = null,

    @SerializedName("post_position")
    val postPosition: PostPosition? = null,

    @SerializedName("choice_status")
    val isFeatured: Int = 0,

    @SerializedName("favored")
    var collectId: Long = 0,

    // 默认值为 false。
    @Expose(deserialize = false, serialize = false)
    var isReportedExpose: Boolean = false,

    // 表示该 Post 是否已删除
    @Expose(deserialize = false, serialize = false)
    var hasDeleted: Boolean = false,

    @SerializedName("index_page_name")
    var indexPageName: String? = "",
    @Expose(deserialize = false, serialize = false)
    var collectName: String? = null,
) : Parcelable, IPost {

    // 11: video, 14: gif mp4, 13: gif, 12: image, 1: text
    private val postTypeByType: Int
        get() {
            // Only a post with exactly one image gets a media code; a post with no images or
            // several images yields 1. Example: one image with isVideo set and id 42 yields 11
            // only if videoMap has the key "42"; otherwise the GIF checks run and it can end up as
            // 12.
            if (images?.size == 1) {
                val imageSrc = images?.get(0)
                if (imageSrc?.isVideo == true) {
                    if (videoMap?.containsKey(imageSrc?.id.toString()) == true) {
                        return 11
                    }
                }
                // GIF-MP4 is checked before GIF, so an image with both flags set yields 14.
                if (imageSrc?.isGifMp4 == true) {
                    return 14
                }
                if (imageSrc?.isGif == true) {
                    return 13
                }
                return 12
            }
            return 1
        }

    // A post with three images has postType 1, so the post is downloadable here because images is
    // not empty.
    fun canDownload(): Boolean {
        return when (postType) {
            12, 11 -> {
                true
            }
            1 -> {
                !images.isNullOrEmpty() || !videoMap.isNullOrEmpty()
            }
            13, 14, 15 -> {
                true
            }
            else -> false
        }
    }

    // Recomputed from images and videoMap on every read; nothing is cached.
    @get:PostType
    val postType: Int
        get() = postTypeByType

    // Returns a fixed 0 no matter what the postType property above holds.
    @FeedType
    override fun postType(): Int {
        return 0
    }

    // Declared in the body, not the constructor, so it is not parceled and reads as 0 after
    // createFromParcel.
    @PostDeleteStatus
    var deleteStatus: Int = 0

    @PostDeleteStatus
    override fun postStatus(): Int {
        return deleteStatus
    }

    // Id of the first god review, or 0 when the list is null or empty.
    val godReviewId: Long
        get() {
            return if (godReviews?.isNotEmpty() == true) godReviews!![0].id else 0L
        }

    // Id of the first image, or 0 when there are no images.
    val mediaId: Long
        get() = if (images?.isNotEmpty() == true && (images?.size ?: 0) > 0) images!![0].id else 0L

    val partId: Long
        get() = topic?.partId ?: 0L

    val topicId: Long
        get() = topic?.id ?: 0L

    val memberId: Long
        get() = member?.id ?: 0L

    // This getter writes into the first Image on every read, filling its video and owning-post
    // fields. It yields null when the list is null or empty.
    val videoSource: Image?
        get() = images?.firstOrNull()?.apply {
            // Overwrites video on every read, setting it to null when the map has no entry,
            // whereas videoSourceList keeps a video that is already set.
            video = videoMap?.get(id.toString())
            postMid = this@Post.mid
            postCanDownload = canDownload()
            pid = this@Post.id
            tid = topicId
        }

    // Changes every Image in place and returns the same list; canDownload is evaluated again for
    // each element.
    val videoSourceList: List<Image>?
        get() = images?.onEach {
            if (it.video == null) {
                it.video = videoMap?.get(it.id.toString())
            }
            it.postMid = mid
            it.postCanDownload = canDownload()
            it.pid = id
            it.tid = topicId
        }

    val topicName: String?
        get() = topic?.name

    // Based on the server's type field, not on the derived postType.
    val isTextPost: Boolean
        get() = (postOriginType == 1)

    // True when any video entry exists, or when the post is a single GIF-MP4 image.
    fun isVideoPost(): Boolean {
        return (videoMap?.size ?: 0) > 0 || isGifVideoPost()
    }

    // determine whether post type is gif video.
    fun isGifVideoPost(): Boolean {
        return if (images?.size == 1) images?.get(0)?.isGifMp4 == true else false
    }

    val isDislikedState: Boolean
        get() = (liked == -1)

    // Any value other than 0 and -1 counts as liked; for example, liked = 2 gives true, and 0
    // means neither liked nor disliked.
    val isLikedState: Boolean
        get() = (liked != 0 && liked != -1)

    // status -4 and -3 are always invisible, -2 only to other users
    val isInvisiable: Boolean
        get() = (status == -4 ||
                status == -3 ||
                status == -2 && !isMyPost())

    // Compares the id from MemberProfileManager.getUserId() with mid, so the result depends on who
    // is logged in when it is called.
    fun isMyPost(): Boolean {
        return (MemberProfileManager.getUserId() == mid)
    }

    // Uses only its argument, not the post's state; true for 2, 3 and 4.
    fun isExpressState(type: Int): Boolean {
        return (type == 2 || type == 3 || type == 4)
    }

    // Only an exact class match counts, so a subclass instance never equals a plain Post; two
    // posts left at the default id 0 compare equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Post
        return id == other.id
    }

    // Hashes id alone, which stays consistent with equals.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeLong(mid)
            writeLong(ct)
            writeInt(liked)
            writeLong(reviewCount)
            writeLong(likeCount)
            writeLong(upCount)
            writeLong(disLikeCount)
            writeLong(shareCount)
            writeString(title)
            // A flag of 0 means null; a flag of 1 is followed by the object's own parcel data.
            if (member == null) writeInt(0) else {
                writeInt(1)
                member!!.writeToParcel(dest, flags)
            }
            if (topic == null) writeInt(0) else {
                writeInt(1)
                topic!!.writeToParcel(dest, flags)
            }
            writeString(content)
            // An empty list writes 1 then 0 and reads back as an empty list, which is different
            // from null.
            if (images == null) writeInt(0) else {
                writeInt(1)
                writeInt(images!!.size)
                images!!.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            if (videoMap == null) writeInt(0) else {
                writeInt(1)
                writeInt(videoMap!!.size)
                // Each entry is written as its key string followed by the Video data.
                videoMap!!.forEach { (t, u) ->
                    writeString(t)
                    u.writeToParcel(dest, flags)
                }
            }
            if (godReviews == null) writeInt(0) else {
                writeInt(1)
                writeInt(godReviews!!.size)
                godReviews!!.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
            if (vote == null) writeInt(0) else {
                writeInt(1)
                vote!!.writeToParcel(dest, flags)
            }
            writeInt(postOriginType)
            writeInt(status)
            if (postActivityAction == null) {
                writeInt(0)
            } else {
                writeInt(1)
                postActivityAction.writeToParcel(dest, flags)
            }
            if (postPosition == null) {
                writeInt(0)
            } else {
                writeInt(1)
                postPosition.writeToParcel(dest, flags)
            }
            writeInt(isFeatured)
            writeLong(collectId)
            // Booleans are written as ints, 1 for true, and read back as != 0.
            writeInt(if (isReportedExpose) 1 else 0)
            writeInt(if (hasDeleted) 1 else 0)
            writeString(indexPageName)
            writeString(collectName)
        }
    }

    // Reads values in exactly the order writeToParcel wrote them, with each value landing in the
    // constructor parameter at the same position.
    class Creator : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            parcel.run {
                return Post(
                    readLong(),
                    readLong(),
                    readLong(),
                    readInt(),
                    readLong(),
                    readLong(),
                    readLong(),
                    readLong(),
                    readLong(),
                    readString(),
                    if (readInt() == 0) null else Member.CREATOR.createFromParcel(parcel),
                    if (readInt() == 0) null else Topic.CREATOR.createFromParcel(parcel),
                    readString(),
                    if (readInt() == 0) null else ArrayList<Image>().apply {
                        // The count is read inside apply, right after the presence flag, before
                        // any element is read.
                        repeat(readInt()) {
                            add(Image.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (readInt() == 0) null else linkedMapOf<String, Video>().apply {
                        repeat(readInt()) {
                            // linkedMapOf keeps the parcel's entry order; a null key string
                            // becomes "".
                            put(readString() ?: "", Video.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (readInt() == 0) null else arrayListOf<Review>().apply {
                        repeat(readInt()) {
                            add(Review.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (readInt() == 0) null else Vote.CREATOR.createFromParcel(parcel),
                    readInt(),
                    readInt(),
                    if (readInt() == 0) null else PostActivityAction.CREATOR.createFromParcel(parcel),
                    if (readInt() == 0) null else PostPosition.CREATOR.createFromParcel(parcel),
                    readInt(),
                    readLong(),
                    readInt() != 0,
                    readInt() != 0,
                    readString(),
                    readString(),
                )
            }
        }

        /**
         * Android calls this to allocate arrays of Post; all slots start as null.
         */
        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Post> = Creator()
    }
}
