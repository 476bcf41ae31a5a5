/*
 * Looks up the unfollow-success string resource and shows it as a toast.
 */
package com.garnenix.us.maga.ui.member.model

import com.garnenix.us.maga.ResourceUtils
import com.xunzhijishu.ciyuanmao.R

fun cancelAttMemberUnfollowToast() {
    ResourceUtils.showToast(ResourceUtils.getString(R.string.unfollow_success))
}
