/*
 * Declares the storage calls for notices and chat sessions, each scoped by an owner id. Three
 * methods have bodies, and they build on the plain calls. updateLikeWithMember reads the unread
 * likes, deletes them and inserts one merged like in their place. saveFollow deletes and then
 * inserts. saveGeneric only deletes.
 */
package unnamed

import androidx.room.Dao
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.storage.sqlite.MessageLike

/**
 * The stored notifications (reviews, likes, follows) and chat sessions of each signed-in owner.
 * MessageDaoImpl holds the queries.
 */
@Dao
interface MessageDao {
    fun insertReview(bundle: MessageBundle)
    fun updateReviewReadState(ownerId: Long, haveRead: Int)
    fun deleteSessionById(id: String): Int
    /**
     * Stores a like (or share) notice from member: the unread notice of the same kind on the same
     * target takes member first among its likers, the first liker carrying their count.
     */
    fun updateLikeWithMember(like: MessageLike, member: Member) {
        // Only unread likes of the same subType on this target are merged, so a like and a share
        // on one post stay separate notices.
        val unread = getUnreadLikesForTarget(like.owner, like.targetId).filter { it.subType == like.subType }
        val members = ArrayList<Member>()
        members.add(member)
        // The newest member comes first, then the members of the old notices in their order,
        // skipping ids already present: old [B, C] and [C, D] with new A give [A, B, C, D].
        unread.forEach { old -> old.members?.filter { m -> members.none { it.id == m.id } }?.let { members.addAll(it) } }
        // The count is stored on the first member only, here 4 for the example above.
        member.notifyMemberCnt = members.size
        like.members = members
        // The old notices are deleted before the merged one is inserted, which leaves one unread
        // notice per target and subType.
        unread.forEach { deleteLike(it) }
        insertLike(like)
    }
    fun insertLike(like: MessageLike)
    fun insertFollow(follow: FollowMessageData)
    /**
     * Stores a follow notice in place of the earlier ones from the same member.
     */
    fun saveFollow(data: FollowMessageData) {
        // getFollowsFromUser is not scoped by owner, so the list is narrowed to this owner before
        // deleting.
        getFollowsFromUser(data.fromUserId).filter { it.owner == data.owner }.forEach { deleteFollow(it) }
        insertFollow(data)
    }
    fun upsertSession(item: MessageItem)
    /**
     * Removes one stored notice, whatever its kind.
     */
    fun saveGeneric(obj: Any) {
        // Any other type falls through the when and nothing is removed.
        when (obj) {
            is MessageBundle -> deleteReview(obj)
            is MessageLike -> deleteLike(obj)
            is FollowMessageData -> deleteFollow(obj)
        }
    }
    fun deleteLike(like: MessageLike)
    fun deleteReview(bundle: MessageBundle)
    fun deleteFollow(follow: FollowMessageData)
    fun updateReview(bundle: MessageBundle)
    fun updateLike(like: MessageLike)
    fun updateFollow(follow: FollowMessageData)
    fun updateLikeReadState(ownerId: Long, read: Int)
    fun updateFollowReadState(ownerId: Long, read: Int)
    fun getReviewsBefore(ownerId: Long, time: Long): MutableList<MessageBundle>
    fun getLikesBefore(ownerId: Long, time: Long): MutableList<MessageLike>
    fun getFollowsBefore(ownerId: Long, time: Long): MutableList<FollowMessageData>
    fun updateLikeMembers(json: String, targetId: Long): Int
    fun getUnreadLikesForTarget(ownerId: Long, targetId: Long): List<MessageLike>
    fun getFollowsFromUser(userId: Long): List<FollowMessageData>
    fun getRecentSessions(ownerId: Long): List<MessageItem>
    fun getSessionsBefore(ownerId: Long, time: Long): List<MessageItem>
    fun countUnreadReviews(ownerId: Long): Long
    fun countUnreadLikes(ownerId: Long): Long
    fun countUnreadFollows(ownerId: Long): Long
    fun getMaxMsgId(ownerId: Long): Long

    /**
     * Null when the owner has no session with that target.
     */
    fun getSessionByTarget(targetId: Long, ownerId: Long): MessageItem?
    fun getUnreadSessionCount(ownerId: Long): Int
    fun getAllSessions(ownerId: Long): List<MessageItem>
    fun getLike(ownerId: Long, likeId: String?): MutableList<MessageLike>
}
