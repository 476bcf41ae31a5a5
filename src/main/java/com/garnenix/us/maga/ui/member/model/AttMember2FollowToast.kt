/*
 * Looks up the follow-success string resource and shows it as a toast.
 */
package com.garnenix.us.maga.ui.member.model

import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

fun attMember2FollowToast() {
    ResourceUtils.showToast(ResourceUtils.getString(R.string.follow_success))
}
