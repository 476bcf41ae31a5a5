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
    fun updateLikeWithMember(like: MessageLike, member: Member)
    fun insertLike(like: MessageLike)
    fun insertFollow(follow: FollowMessageData)
    fun saveFollow(data: FollowMessageData)
    fun upsertSession(item: MessageItem)
    fun saveGeneric(obj: Any)
    fun deleteLike(like: MessageLike)
    fun deleteReview(bundle: MessageBundle)
    fun deleteFollow(follow: FollowMessageData)
    fun updateReview(bundle: MessageBundle)
    fun updateLike(like: MessageLike)
    fun updateFollow(follow: FollowMessageData)
    fun updateLikeReadState(ownerId: Long, read: Int)
    fun updateFollowReadState(ownerId: Long, read: Int)
    fun getReviewsBefore(ownerId: Long, time: Long): List<MessageBundle>
    fun getLikesBefore(ownerId: Long, time: Long): List<MessageLike>
    fun getFollowsBefore(ownerId: Long, time: Long): List<FollowMessageData>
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
    fun getLike(ownerId: Long, likeId: String): List<MessageLike>
}
