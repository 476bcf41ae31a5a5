package unnamed

import com.garnenix.us.maga.api.entity.Member

/**
 * A stored "followed you" notice (table MessageFollow) from member fromUserId to owner. haveRead
 * is 0 until opened.
 */
class FollowMessageData(
    var id: String,
    var owner: Long,
    var fromUserId: Long,
    var type: Int,
    var subType: Int,
    var createTime: Long,
    var haveRead: Int,
    var member: Member?
)
