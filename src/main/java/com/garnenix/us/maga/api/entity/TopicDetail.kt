/*
 * Holds the Gson-mapped detail of one topic: the topic itself, its post lists, followed members
 * and their count, paging fields and owners. It is made Parcelable by hand, so writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order, because the parcel carries no
 * field names. Each list is written as its size followed by its items. getSelectedIndex and
 * getTitles both walk topic.topicParts in order, so the index from one lines up with the list
 * built by the other. create builds a minimal instance that holds only a topic.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TopicDetail(
    @SerializedName("topic")
    val topic: Topic?,
    @SerializedName("list")
    val posts: List<Post>?,
    @SerializedName("top_posts")
    val topPosts: List<Post>?,
    @SerializedName("attedusers")
    val attedMembers: List<Member>?,
    @SerializedName("attedcnt")
    val attedCount: Long?,
    @SerializedName("hot_type")
    val hotType: Int?,
    @SerializedName("post_tab")
    val postTab: Long?,
    @SerializedName("more")
    val more: Int,
    @SerializedName("next_cb")
    val nextCb: String?,
    @SerializedName("is_admin")
    val isAdmin: Boolean = false,
    @SerializedName("owners")
    val owners: List<Member>? = null,
): Parcelable {

    /**
     * Returns the position in topic.topicParts of the first part whose partId equals postTab. It
     * returns 0 when topic, its parts or postTab is null, or when nothing matches. For example,
     * partIds 10, 20, 30 with postTab 20 give 1, and postTab 40 gives 0.
     */
    fun getSelectedIndex(): Int {
        topic?.topicParts?.let {
            val size = it.size
            for (index in 0 until size) {
                val partId = it[index].partId
                if (postTab != null && partId == postTab)
                    return index
            }
        }
        return 0
    }

    /**
     * Builds a new list of partName values in topicParts order, so the entries line up with
     * getSelectedIndex. The list is empty when topic or its parts are null.
     */
    fun getTitles(): ArrayList<String> {
        val list = ArrayList<String>()
        topic?.topicParts?.let {
            for (index in 0 until it.size) {
                list.add(it[index].partName)
            }
        }
        return list
    }

    override fun describeContents(): Int {
        return 0
    }

    // Every nullable value is preceded by a 1/0 presence flag.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (topic == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            topic.writeToParcel(dest, flags)
        }
        if (posts == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest?.writeInt(posts.size)
            // Posts go through writeParcelable, which also records the class, so the reader must
            // use readParcelable. Topic and members are written bare and read back through their
            // CREATOR.
            posts.forEach { dest?.writeParcelable(it, flags) }
        }
        if (topPosts == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest?.writeInt(topPosts.size)
            topPosts.forEach { dest?.writeParcelable(it, flags) }
        }
        if (attedMembers == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest?.writeInt(attedMembers.size)
            attedMembers.forEach { it.writeToParcel(dest, flags) }
        }
        if (attedCount == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest?.writeLong(attedCount)
        }
        if (hotType == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest?.writeInt(hotType)
        }
        if (postTab == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest?.writeLong(postTab)
        }

        // more, nextCb and isAdmin carry no presence flag: more is non-null, writeString encodes a
        // null string itself, and isAdmin is written as 1 or 0.
        dest?.writeInt(more)
        dest?.writeString(nextCb)
        dest?.writeInt(if (isAdmin) 1 else 0)

        // owners comes last, after isAdmin, and the reader takes it at the same point.
        if (owners == null) {
            dest?.writeInt(0)
        } else {
            dest?.writeInt(1)
            dest?.writeInt(owners.size)
            owners.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicDetail> = object : Parcelable.Creator<TopicDetail> {
            // Reads fields in exactly the order writeToParcel wrote them, so a shift anywhere
            // misreads every later value.
            override fun createFromParcel(parcel: Parcel): TopicDetail {
                val topic = run {
                    // A 0 flag means the writer had no topic and wrote nothing more for this
                    // field.
                    val it = parcel.readInt()
                    if (it == 0) return@run null
                    return@run Topic.CREATOR.createFromParcel(parcel)
                }
                val posts = run {
                    val it = parcel.readInt()
                    if (it == 0) return@run null
                    val count = parcel.readInt()
                    val list = ArrayList<Post>(count)
                    for (i in 0 until count) {
                        // Each Post is read with this class's class loader, and the !! throws if
                        // readParcelable yields null.
                        list.add(parcel.readParcelable(TopicDetail::class.java.classLoader)!!)
                    }
                    return@run list
                }
                val topPosts = run {
                    val it = parcel.readInt()
                    if (it == 0) return@run null
                    val count = parcel.readInt()
                    val list = ArrayList<Post>(count)
                    for (i in 0 until count) {
                        list.add(parcel.readParcelable(TopicDetail::class.java.classLoader)!!)
                    }
                    return@run list
                }
                val attedMembers = run {
                    val it = parcel.readInt()
                    if (it == 0) return@run null
                    val count = parcel.readInt()
                    val list = ArrayList<Member>(count)
                    for (i in 0 until count) {
                        list.add(Member.CREATOR.createFromParcel(parcel))
                    }
                    return@run list
                }
                val attedCount = run {
                    val it = parcel.readInt()
                    if (it == 0) return@run null
                    return@run parcel.readLong()
                }
                val hotType = run {
                    val it = parcel.readInt()
                    if (it == 0) return@run null
                    return@run parcel.readInt()
                }
                val postTab = run {
                    val it = parcel.readInt()
                    if (it == 0) return@run null
                    return@run parcel.readLong()
                }
                val more = parcel.readInt()
                val nextCb = parcel.readString()
                // Any nonzero int counts as true, which matches the 1 that is written.
                val isAdmin = parcel.readInt() != 0
                val owners = run {
                    val it = parcel.readInt()
                    if (it == 0) return@run null
                    val count = parcel.readInt()
                    val list = ArrayList<Member>(count)
                    for (i in 0 until count) {
                        list.add(Member.CREATOR.createFromParcel(parcel))
                    }
                    return@run list
                }
                return TopicDetail(
                    topic,
                    posts,
                    topPosts,
                    attedMembers,
                    attedCount,
                    hotType,
                    postTab,
                    more,
                    nextCb,
                    isAdmin,
                    owners,
                )
            }

            override fun newArray(size: Int): Array<TopicDetail?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Wraps a bare topic, with every other nullable field null, isAdmin false and more set to
         * 1.
         */
        fun create(topic: Topic): TopicDetail {
            return TopicDetail(
                topic = topic,
                posts = null,
                topPosts = null,
                attedMembers = null,
                attedCount = null,
                hotType = null,
                postTab = null,
                more = 1,
                nextCb = null,
                isAdmin = false,
                owners = null,
            )
        }
    }
}
