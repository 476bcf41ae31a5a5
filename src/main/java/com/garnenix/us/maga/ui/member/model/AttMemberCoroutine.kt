/*
 * Toggles following of a member through the view model's repository: a positive atted count means
 * unfollow, otherwise follow. Repository calls run on the caller's dispatcher, while toasts switch
 * to the main thread.
 */
package com.garnenix.us.maga.ui.member.model

import com.garnenix.us.maga.api.entity.Member
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.PushAlertView

suspend fun attMemberCoroutine(
    member: Member,
    model: MemberViewModel,
    success: () -> Unit,
    failed: (suspend (Throwable) -> Unit)?
) {
    try {
        val uid = member.id
        val atted = if (member.atted > 0) {
            model.memberRepository.cancelAttMember(uid)
            withContext(Dispatchers.Main) { attMemberUnfollowToast() }
            0
        } else {
            val attresult = model.memberRepository.attMember(uid)
            withContext(Dispatchers.Main) { attMemberFollowToast() }
            attresult.notifyOpenPop?.takeIf { it.isValid() }?.let { pop ->
                PushAlertView.showOnCurrentActivity(pop, "follow")
            }
            attresult.atted
        }
        // Written only after the request succeeds, so a failure leaves the old state in place.
        member.atted = atted
        success.invoke()
    } catch (e: Throwable) {
        // With a null failed callback, errors are silently swallowed.
        failed?.invoke(e)
    }
}
