package unnamed

import com.garnenix.us.maga.api.member.MemberResult

/**
 * Result of loading the profile of a member.
 */
interface MemberLoadListener {
    fun onSuccess(result: MemberResult)

    fun onFailed(throwable: Throwable)
}
