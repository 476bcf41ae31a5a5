package unnamed

import com.garnenix.us.maga.api.entity.Member

/**
 * A page of a member profile that needs the member once it is loaded.
 */
interface MemberListener {
    fun onMemberLoaded(member: Member)
}
