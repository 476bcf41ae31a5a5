/*
 * Fixed list of two entries, each pairing a title, an info line and a drawable resource id; both
 * share the same info text.
 */
package com.garnenix.us.maga.ui.message.entity

import com.xunzhijishu.ciyuanmao.R

enum class FunctionType(val title: String, val info: String, val resId: Int) {

    ITEM_LIKE("点赞", "Meet problem? Tell us !", R.drawable.ic_notify_like),
    ITEM_FOLLOWERS("关注", "Meet problem? Tell us !", R.drawable.ic_notify_followers)

}
