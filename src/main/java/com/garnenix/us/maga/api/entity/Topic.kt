/*
 * Models a topic read from JSON through Gson field names and passes it between Android components
 * as a Parcelable. writeToParcel writes every constructor field in declaration order. Each
 * nullable object or list is preceded by a 0/1 presence int, and each list also carries a size
 * count. Creator.createFromParcel reads that exact sequence back as positional constructor
 * arguments, so the field list, the writer and the reader must always change together.
 * getTopicCover and isFocusTopic turn raw server values into a display URL and a boolean.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.maga.media.ImgUrlStruct

/**
 * Parameter order is the wire order for parcelling, because createFromParcel passes its reads
 * positionally. Every parameter has a default, so a Topic can be built with no arguments.
 */
class Topic(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("cid") var cid: Long = 0,
    @SerializedName("topic") var name: String = "",
    @SerializedName("cover") var cover: Long = 0,
    @SerializedName("cover_img") var coverUrl: Image? = null,
    @SerializedName("brief") var brief: String? = null,
    @SerializedName("mid") var mid: Long = 0,
    @SerializedName("atts") var atts: Long = 0,
    @SerializedName("atted") var atted: Int = 0,
    @SerializedName("atts_title") var attsTitle: String? = null,
    @SerializedName("ct") var ct: Long = 0,
    @SerializedName("source") var source: String? = null,
    @SerializedName("status") var status: Long = 0,
    @SerializedName("searchable") var searchable: Long = 0,
    @SerializedName("spartid") var spartid: Long = 0,
    @SerializedName("partid") var partId: Long = 0,
    @SerializedName("guide") var guide: String? = null,
    @SerializedName("_posts") var posts: Long = 0,
    @SerializedName("list_show") var desc: String? = null,
    @SerializedName("newcnt") var newPostCount: Int = 0,
    @SerializedName("addition") var addition: String? = null,
    @SerializedName("posts") var postCount: String? = null,
    @SerializedName("hot") var hot: Int = 0,//是否hot标签  0 false 1 true
    @SerializedName("has_posted") var has_posted: Int = 0,//用户是否在这个话题下发布过帖子 0 false 1 true

    @SerializedName("top_posts") var hotPostList: ArrayList<Post>? = null,//话题类型下的 热门帖子 和 有贴直播

    @SerializedName("cover_urls") var topicCovers: ImgUrlStruct? = null,//话题封面
    @SerializedName("tag_urls") var topicTags: ImgUrlStruct? = null,//话题标签


    @SerializedName("admins") var createMids: List<Long>? = null,//话题管理员
    @SerializedName("badge_list") var targetIconUrls: List<BadgeContent>? = null,//目标icon图标

    @SerializedName("folder_list") var topicParts: List<TopicPartBean>? = null,//话题聚类 子项列表
    @SerializedName("game_info") var gameInfo: GameInfo? = null,         //游戏信息

    @Expose(serialize = false, deserialize = false) var isFromCache: Boolean = false,
    @Expose(serialize = false, deserialize = false) var isCreateTopic: Boolean = false,
    @Expose(serialize = false, deserialize = false) var topicCreator: Member? = null,
) : Parcelable {

    // Returns the game icon only when cover is 1 and the icon is non-empty, and otherwise falls
    // back to the low-aspect cover. For example, cover=1 with an empty icon falls back, and
    // cover=0 never looks at gameInfo. The result is null when topicCovers or aspectLow is absent.
    fun getTopicCover(): String? {
        if (cover == 1L) {
            val icon = gameInfo?.getIconImage()
            if (icon != null && icon.isNotEmpty()) {
                return icon
            }
        }
        return topicCovers?.aspectLow?.url
    }

    /**
     * is focus topic
     */
    fun isFocusTopic(): Boolean {
        // Only the value 1 means followed, so 0, 2 or -1 all return false.
        return atted == 1
    }

    // Zero means no special contents such as file descriptors are flagged.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(cid)
        // The name must not be null here, because the reader unwraps it with readString()!!.
        parcel.writeString(name)
        parcel.writeLong(cover)
        // A 0 means null and nothing else is written for this field. A 1 means Image's own parcel
        // output follows, and Image.CREATOR reads it back.
        if (coverUrl == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            coverUrl!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(brief)
        parcel.writeLong(mid)
        parcel.writeLong(atts)
        parcel.writeInt(atted)
        parcel.writeString(attsTitle)
        parcel.writeLong(ct)
        parcel.writeString(source)
        parcel.writeLong(status)
        parcel.writeLong(searchable)
        parcel.writeLong(spartid)
        parcel.writeLong(partId)
        parcel.writeString(guide)
        parcel.writeLong(posts)
        parcel.writeString(desc)
        parcel.writeInt(newPostCount)
        parcel.writeString(addition)
        parcel.writeString(postCount)
        parcel.writeInt(hot)
        parcel.writeInt(has_posted)

        // Writes the flag, then the size, then each post through writeParcelable, which includes
        // the class name. The reader uses Topic's class loader and drops any post that reads back
        // as null, so the rebuilt list can be shorter than the size.
        if (hotPostList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hotPostList!!.size)
            for (item in hotPostList!!) {
                parcel.writeParcelable(item, flags)
            }
        }

        if (topicCovers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topicCovers!!.writeToParcel(parcel, flags)
        }

        if (topicTags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topicTags!!.writeToParcel(parcel, flags)
        }

        // An empty list writes 1 and then 0, so it comes back as an empty list rather than null.
        if (createMids == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(createMids!!.size)
            for (mids in createMids!!) {
                parcel.writeLong(mids)
            }

        }

        // Badges are written without a class name, so the reader calls BadgeContent.CREATOR
        // directly for each count entry.
        if (targetIconUrls == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(targetIconUrls!!.size)
            for (item in targetIconUrls!!) {
                item.writeToParcel(parcel, flags)
            }
        }

        // Each part goes through Java serialization, and the reader casts it back to
        // TopicPartBean.
        if (topicParts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(topicParts!!.size)
            for (item in topicParts!!) {
                parcel.writeSerializable(item)
            }
        }
        if (gameInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gameInfo!!.writeToParcel(parcel, flags)
        }
        // Booleans are stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (isFromCache) 1 else 0)
        parcel.writeInt(if (isCreateTopic) 1 else 0)
        if (topicCreator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topicCreator!!.writeToParcel(parcel, flags)
        }

    }

    // Each read consumes the next value in writer order, so one misplaced read shifts every later
    // field.
    class Creator : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic {
            // arguments are read in the same order writeToParcel wrote them
            return Topic(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),//hot
                parcel.readInt(),//has_posted
                if (parcel.readInt() == 0) null else parcel.readInt().let { size -> ArrayList<Post>(size).apply { repeat(size) { parcel.readParcelable<Post>(Topic::class.java.classLoader)?.let { add(it) } } } },
                if (parcel.readInt() == 0) null else ImgUrlStruct.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ImgUrlStruct.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt().let { size -> ArrayList<Long>(size).apply { repeat(size) { add(parcel.readLong()) } } },
                if (parcel.readInt() == 0) null else parcel.readInt().let { size -> ArrayList<BadgeContent>(size).apply { repeat(size) { add(BadgeContent.CREATOR.createFromParcel(parcel)) } } },
                if (parcel.readInt() == 0) null else parcel.readInt().let { size -> ArrayList<TopicPartBean>(size).apply { repeat(size) { add(parcel.readSerializable() as TopicPartBean) } } },
                if (parcel.readInt() == 0) null else GameInfo.CREATOR.createFromParcel(parcel),

                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Member.CREATOR.createFromParcel(parcel))
        }

        /**
         * Returns an array of the requested length filled with nulls.
         */
        override fun newArray(size: Int): Array<Topic?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Topic> = Creator()
    }


}
