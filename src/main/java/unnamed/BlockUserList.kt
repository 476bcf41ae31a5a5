/*
 * Gson model of one blocked-member page; a field missing from the response keeps its default of
 * null or 0.
 */
package unnamed

import com.garnenix.us.maga.api.entity.Member
import com.google.gson.annotations.SerializedName

/**
 * One page of the members the user has blocked (/user/getblock): the members, the offset to send
 * for the next page, and more (0 when there is no further page).
 */
class BlockUserList {
    @SerializedName("list")
    var list: List<Member>? = null

    @SerializedName("offset")
    var offset: Long = 0

    @SerializedName("more")
    var more: Int = 0
}
