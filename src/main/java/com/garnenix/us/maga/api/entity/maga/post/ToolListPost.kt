/*
 * Feed item that carries a list of tools and always reports the tool-list type and the default
 * status.
 */
package com.garnenix.us.maga.api.entity.maga.post

import com.garnenix.us.maga.api.entity.ToolItem

class ToolListPost(val toolItems: List<ToolItem>): IPost {
    override fun postType(): Int  = FeedType.TOOL_LIST
    override fun postStatus(): Int = PostDeleteStatus.DEFAULT
}
