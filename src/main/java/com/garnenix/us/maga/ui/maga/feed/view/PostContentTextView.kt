/*
 * Shows a post's text in an expandable text view with 15dp side padding, and opens the post detail
 * page on a single tap. Null or empty text hides the view. bindWithLink() may turn on link
 * movement before doing the same binding.
 */
package com.garnenix.us.maga.ui.maga.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.maga.feed.viewmodel.PostActions
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView
import unnamed.LinkDetector
import unnamed.PostContentTextBinding

class PostContentTextView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = PostContentTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * topic and source are accepted but not read here.
     */
    fun bind(text: CharSequence?, topic: Topic?, source: String?, postAction: PostActions?) {
        // Returns after hiding, so no text, padding or listener is set for null or empty input.
        text ?: kotlin.run {
            visibility = GONE
            return
        }
        if (text.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        setPadding(ResourceUtils.dp2px(15), 0, ResourceUtils.dp2px(15), 0)
        binding.contentText.setText(text)
        // Only a tap does anything; double tap, long press and expand changes are ignored.
        binding.contentText.setExpandableAction(object : ExpandableTextView.ExpandListener {
            override fun onTap() {
                postAction?.enterPostDetailPage()
            }

            override fun onDoubleTap() {
            }

            override fun onLongPress() {
            }

            override fun onExpandChanged(expanded: Boolean) {
            }
        })
    }

    /**
     * Link movement is turned on only when LinkDetector finds a link for the "post" type and this
     * mid. It is never turned off, so a reused view keeps it.
     */
    fun bindWithLink(text: CharSequence?, topic: Topic?, source: String?, postAction: PostActions?, mid: Long) {
        if (LinkDetector.containsLink(text, "post", mid)) {
            binding.contentText.enableLinkMovement()
        }
        bind(text, topic, source, postAction)
    }
}
