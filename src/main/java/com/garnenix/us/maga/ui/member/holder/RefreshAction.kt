/*
 * Redraws a MemberHolder's follow button for one member each time this callback is invoked.
 */
package com.garnenix.us.maga.ui.member.holder

import com.garnenix.us.maga.api.entity.Member

class RefreshAction(private val holder: MemberHolder, private val member: Member) : () -> Unit {
    override fun invoke() {
        refresh()
    }

    fun refresh() {
        MemberHolder.refreshMember(holder, member)
    }
}
