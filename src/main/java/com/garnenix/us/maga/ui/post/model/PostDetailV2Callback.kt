/*
 * Completes a post-detail V2 response by loading its first review page before it notifies the
 * listener. When a post is present, it waits for reviewListV2 on the view model's review model and
 * copies the page list, cursor and more flag into the response. Only then does it call the
 * listener, and any error from either step is printed and forwarded.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.ResponseCall
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.entity.PostDetailV2

class PostDetailV2Callback(private val listener: ResponseCall<PostDetailV2>,
                           private val model: PostViewModel,
                           private val pid: Long, private val sid: Long,
                           private val prid: Long, private val rid: Long) : ResponseCall<PostDetailV2> {


    override fun error(throwable: Throwable) {
        throwable.printStackTrace()
        listener.error(throwable)
    }

    override fun call(t: PostDetailV2) {
        if (t.post != null) {
            //成功获得 Post, 拉出 cmt 列表

            model.reviewViewModel?.let {
                it.reviewListV2(pid, sid, prid, rid, "",
                        { l, p ->
                            t.reviewList = p.list
                            // nextCb and cursor both receive the same page cursor.
                            t.nextCb = p.cursor
                            t.more = p.more
                            t.cursor = p.cursor
                            listener.call(t)
                        },
                        { e ->
                            e.printStackTrace()
                            listener.error(e)
                        })
                // Returning here stops the listener from also getting the not-found error below.
                // Both a missing post and an unset reviewViewModel end up at that error.
                return
            }
        }

        //this post does not exist
        //失败
        listener.error(EmptyResultException("Post does not exist"))

    }
}
