/*
 * Holds one like notification, with the post, review and liking members it refers to, and flattens
 * it into an Android Parcel and back. writeToParcel and MessageLikeParcelCreator.createFromParcel
 * must handle the fields in exactly the same order, or every later read is shifted. For review and
 * members, an int flag is written before the data, with 0 meaning null; members also carries a
 * count. equals and hashCode both cover every field, including the mutable haveRead, post, review
 * and members.
 */
package com.garnenix.us.maga.storage.sqlite

import android.os.Parcel
import android.os.Parcelable
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import java.util.ArrayList

/**
 * The JvmName annotations make Java callers see id and owner through getLikeId and getOwnerId.
 */
class MessageLike(
    @get:JvmName("getLikeId") val id: String,
    val targetId: Long,
    @get:JvmName("getOwnerId") val owner: Long,
    val type: Int,
    val subType: Int,
    val createTime: Long,
    var haveRead: Int,
    var post: Post?,
    var review: Review?,
    var members: List<Member>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every field takes part in equality, so reassigning haveRead, post, review or members changes
     * whether two instances compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageLike) return false

        if (id != other.id) return false
        if (targetId != other.targetId) return false
        if (owner != other.owner) return false
        if (type != other.type) return false
        if (subType != other.subType) return false
        if (createTime != other.createTime) return false
        if (haveRead != other.haveRead) return false
        if (post != other.post) return false
        if (review != other.review) return false
        if (members != other.members) return false

        return true
    }

    /**
     * Folds the same fields as equals with the usual multiplier of 31, and null nested values
     * count as 0, so objects that are equal always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + targetId.hashCode()
        result = 31 * result + owner.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + subType.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + haveRead.hashCode()
        result = 31 * result + (post?.hashCode() ?: 0)
        result = 31 * result + (review?.hashCode() ?: 0)
        result = 31 * result + (members?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MessageLike(id=$id, targetId=$targetId, owner=$owner, type=$type, subType=$subType, createTime=$createTime, haveRead=$haveRead, post=$post, review=$review, members=$members)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(targetId)
        dest.writeLong(owner)
        dest.writeInt(type)
        dest.writeInt(subType)
        dest.writeLong(createTime)
        dest.writeInt(haveRead)
        // writeParcelable also records the class of post, so readParcelable can rebuild it with a
        // class loader. Review and members instead use the explicit 0/1 flags below.
        dest.writeParcelable(post, flags)
        if (null == review) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The flag must come before the review's own fields, because createFromParcel reads
            // the flag first to decide whether to call Review.CREATOR.
            review!!.writeToParcel(dest, flags)
        }

        if (null == members) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the elements so the reader knows how many to read; for two
            // members the parcel holds 1, 2, then the two member payloads.
            dest.writeInt(members!!.size)
            for (member in members!!) {
                member.writeToParcel(dest, flags)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MessageLike> = MessageLikeParcelCreator()
    }

    class MessageLikeParcelCreator : Parcelable.Creator<MessageLike> {
        override fun createFromParcel(source: Parcel): MessageLike {
            // The !! throws if the parcel holds a null string at this position; writeToParcel
            // always writes the non-null id here.
            val id = source.readString()!!
            val targetId = source.readLong()
            val owner = source.readLong()
            val type = source.readInt()
            val subType = source.readInt()
            val createTime = source.readLong()
            val haveRead = source.readInt()
            // The class loader of MessageLike is used to find the Post class named in the parcel.
            val post = source.readParcelable<Post>(MessageLike::class.java.classLoader)
            val review = if (0 == source.readInt()) {
                null
            } else {
                Review.CREATOR.createFromParcel(source)
            }
            val members = if (0 == source.readInt()) {
                null
            } else {
                // This reads the count written after the flag, then exactly that many Member
                // entries; a count of 0 gives an empty list rather than null.
                val size = source.readInt()
                val list = ArrayList<Member>(size)
                for (i in 0 until size) {
                    list.add(Member.CREATOR.createFromParcel(source))
                }
                list
            }
            return MessageLike(
                id,
                targetId,
                owner,
                type,
                subType,
                createTime,
                haveRead,
                post,
                review,
                members
            )
        }

        /**
         * The framework fills these slots itself, so every slot starts as null.
         */
        override fun newArray(size: Int): Array<MessageLike?> {
            return arrayOfNulls(size)
        }
    }
}
