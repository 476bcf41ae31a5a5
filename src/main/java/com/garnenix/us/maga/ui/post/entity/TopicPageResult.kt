/*
 * PageResult of topics that also carries the category id read from cate_id.
 */
package com.garnenix.us.maga.ui.post.entity

import cn.melbezo.frodo.api.model.PageResult
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.api.entity.Topic

data class TopicPageResult(
    @SerializedName("cate_id")
    var classifyId: Long = 0
) : PageResult<Topic>() {

    constructor(
        list: List<Topic>? = null,
        cursor: String? = null,
        more: Int = 0,
        offset: Long = 0,
        total: Int = 0,
        cateId: Long = 0
    ) : this() {
        // Starts from an empty instance, then copies each paging argument into the inherited
        // properties and cateId into classifyId.
        this.list = list
        this.cursor = cursor
        this.more = more
        this.offset = offset
        this.total = total
        classifyId = cateId
    }

}
