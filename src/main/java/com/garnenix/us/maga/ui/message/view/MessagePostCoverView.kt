/*
 * Fills a fixed layout of three children (picture, text and video badge) from a post or a comment,
 * choosing by the notice type which source feeds the picture and which the text. Every setData
 * call sets all three visibilities, so a reused view never keeps the state of earlier data.
 */
package com.garnenix.us.maga.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.message.entity.Message
import com.xunzhijishu.ciyuanmao.R
import unnamed.ImageLoader2

/**
 * The small square at the end of a notice row showing what it is about: the first picture of the
 * post or comment (marked when a video), else its text.
 */
class MessagePostCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val cover: ImageView
    private val content: TextView
    private val video: ImageView

    init {
        View.inflate(context, R.layout.layout_message_post_cover, this)
        cover = ViewCompat.requireViewById(this, R.id.postCover)
        content = ViewCompat.requireViewById(this, R.id.postContent)
        video = ViewCompat.requireViewById(this, R.id.postVideo)
    }

    /**
     * type is the Message.Type of the notice: a post, or a comment.
     */
    fun setData(type: Int, post: Post?, review: Review?) {
        // A comment uses its first image; anything else uses the first entry of the post's
        // videoSourceList, so a post without one shows its text.
        val image = if (type == Message.Type.Review) review?.images?.firstOrNull() else post?.videoSourceList?.firstOrNull()
        val text = if (type == Message.Type.Review) review?.review else (post?.content ?: post?.title)
        if (image != null) {
            cover.visibility = View.VISIBLE
            content.visibility = View.GONE
            ImageLoader2.loadThumbnail(cover, image)
        } else {
            cover.visibility = View.GONE
            content.visibility = View.VISIBLE
            // A missing text becomes empty so earlier text is not left behind.
            content.text = text ?: ""
        }
        // The badge shows only for a non-comment notice whose post says it is a video; a null post
        // hides it.
        video.visibility = if (type != Message.Type.Review && post?.isVideoPost() == true) View.VISIBLE else View.GONE
    }
}
