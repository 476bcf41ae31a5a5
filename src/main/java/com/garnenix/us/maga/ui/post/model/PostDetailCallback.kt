/*
 * Wraps a post-detail listener so that a response without a post reaches it as an error. Errors
 * are printed and forwarded, and a PostDetail is forwarded only when its post is set.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.entity.PostDetail

class PostDetailCallback(private val listener: ResponseCall<PostDetail>) : ResponseCall<PostDetail> {
    override fun error(throwable: Throwable) {
        throwable.printStackTrace()
        listener.error(throwable)
    }

    override fun call(t: PostDetail) {
        if (t.post != null) {
            //成功获得 Post
            listener.call(t)
        } else {
            //失败
            listener.error(EmptyResultException("Post does not exist"))
        }
    }
}
