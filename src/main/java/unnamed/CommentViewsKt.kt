/*
 * Turns four different generated view bindings into the shared CommentItemViews interface, so one
 * piece of row-filling code can set the avatar, name, time, like, dislike, more, reply and content
 * views whichever layout inflated the row. Each extension returns an anonymous object whose
 * getters forward to the captured binding, reading the field on every access instead of copying
 * references. The mapping goes by field name only, so all four layouts must declare the same ids
 * with matching view classes. Any change to the interface needs the same change in all four
 * functions.
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnenix.us.maga.ui.widget.awatar.AvatarView
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView

/**
 * Adapts the image review binding to CommentItemViews, so the same binding code can serve
 * the text, image, nine-image and video review rows.
 */
fun ReviewImageBinding.bindCommentHolder(): CommentItemViews {
    // Captures the receiver under a local name, because inside the anonymous object "this" would
    // mean the CommentItemViews instance, not the binding.
    val commentHolder = this

    // Each call creates a new wrapper that holds a strong reference to the binding, so the binding
    // stays reachable as long as the wrapper does.
    return object : CommentItemViews {
        /**
         * Typed as ConstraintLayout, so the review image layout's root view must be a
         * ConstraintLayout for the binding's root to match this override.
         */
        override val root: ConstraintLayout
            get() {
                return commentHolder.root
            }

        /**
         * The generated field type follows the layout's view class, so icHotComment must be an
         * ImageFilterView in the layout or this override will not compile.
         */
        override val icHotComment: ImageFilterView
            get() {
                return commentHolder.icHotComment
            }

        /**
         * Same rule for avatar: the layout must use the app's AvatarView class for this id.
         */
        override val avatar: AvatarView
            get() {
                return commentHolder.avatar
            }

        override val createTime: TextView
            get() {
                return commentHolder.createTime
            }

        override val dislike: ImageView
            get() {
                return commentHolder.dislike
            }

        override val more: ImageView
            get() {
                return commentHolder.more
            }

        /**
         * Returns the binding's like container, a LinearLayout, under the interface name likeIcon,
         * so the value is the container and not an ImageView.
         */
        override val likeIcon: LinearLayout
            get() {
                return commentHolder.like
            }

        /**
         * The like text lives in its own TextView, apart from the likeIcon container.
         */
        override val likeTextView: TextView
            get() {
                return commentHolder.likeTextView
            }

        override val name: TextView
            get() {
                return commentHolder.name
            }

        override val reply: LinearLayout
            get() {
                return commentHolder.reply
            }

        /**
         * The layout must use ExpandableTextView for reviewContent, not a plain TextView, for this
         * type to match.
         */
        override val reviewContent: ExpandableTextView
            get() {
                return commentHolder.reviewContent
            }

        /**
         * subreviewContent is a LinearLayout container, not a text view.
         */
        override val subreviewContent: LinearLayout
            get() {
                return commentHolder.subreviewContent
            }
    }
}

/**
 * Same mapping as bindCommentHolder, for the nine-image review binding. The layout must define
 * every id used here, since each getter reads a binding field directly.
 */
fun ReviewNineImageBinding.bindReplyHolder(): CommentItemViews {
    // Named replyHolder, but it is the nine-image binding, and every getter below reads from it.
    val replyHolder = this

    return object : CommentItemViews {
        /**
         * As in bindCommentHolder, the nine-image layout's root must be a ConstraintLayout.
         */
        override val root: ConstraintLayout
            get() {
                return replyHolder.root
            }

        override val icHotComment: ImageFilterView
            get() {
                return replyHolder.icHotComment
            }

        override val avatar: AvatarView
            get() {
                return replyHolder.avatar
            }

        override val createTime: TextView
            get() {
                return replyHolder.createTime
            }

        override val dislike: ImageView
            get() {
                return replyHolder.dislike
            }

        override val more: ImageView
            get() {
                return replyHolder.more
            }

        /**
         * The interface names this likeIcon, but it maps to the nine-image binding's like
         * container.
         */
        override val likeIcon: LinearLayout
            get() {
                return replyHolder.like
            }

        override val likeTextView: TextView
            get() {
                return replyHolder.likeTextView
            }

        override val name: TextView
            get() {
                return replyHolder.name
            }

        override val reply: LinearLayout
            get() {
                return replyHolder.reply
            }

        override val reviewContent: ExpandableTextView
            get() {
                return replyHolder.reviewContent
            }

        override val subreviewContent: LinearLayout
            get() {
                return replyHolder.subreviewContent
            }
    }
}

/**
 * Same mapping for the video review binding. Its layout needs the same set of view ids as the
 * comment layout.
 */
fun ReviewVideoBinding.bindSubreplyHolder(): CommentItemViews {
    // The name replyHolder is used again here for the video binding; each function's local refers
    // only to its own receiver.
    val replyHolder = this

    return object : CommentItemViews {
        /**
         * The video layout's root must also be a ConstraintLayout.
         */
        override val root: ConstraintLayout
            get() {
                return replyHolder.root
            }

        override val icHotComment: ImageFilterView
            get() {
                return replyHolder.icHotComment
            }

        override val avatar: AvatarView
            get() {
                return replyHolder.avatar
            }

        override val createTime: TextView
            get() {
                return replyHolder.createTime
            }

        override val dislike: ImageView
            get() {
                return replyHolder.dislike
            }

        override val more: ImageView
            get() {
                return replyHolder.more
            }

        /**
         * The interface names this likeIcon, but it maps to the video binding's like
         * container.
         */
        override val likeIcon: LinearLayout
            get() {
                return replyHolder.like
            }

        override val likeTextView: TextView
            get() {
                return replyHolder.likeTextView
            }

        override val name: TextView
            get() {
                return replyHolder.name
            }

        override val reply: LinearLayout
            get() {
                return replyHolder.reply
            }

        override val reviewContent: ExpandableTextView
            get() {
                return replyHolder.reviewContent
            }

        override val subreviewContent: LinearLayout
            get() {
                return replyHolder.subreviewContent
            }
    }
}

/**
 * Same mapping for the text review (comment item) binding, so text rows can share the comment
 * binding logic.
 */
fun CommentItemBinding.bindFeedHolder(): CommentItemViews {
    // Here the captured binding is the text comment item binding.
    val replyHolder = this

    return object : CommentItemViews {
        /**
         * The comment item layout's root must likewise be a ConstraintLayout.
         */
        override val root: ConstraintLayout
            get() {
                return replyHolder.root
            }

        override val icHotComment: ImageFilterView
            get() {
                return replyHolder.icHotComment
            }

        override val avatar: AvatarView
            get() {
                return replyHolder.avatar
            }

        override val createTime: TextView
            get() {
                return replyHolder.createTime
            }

        override val dislike: ImageView
            get() {
                return replyHolder.dislike
            }

        override val more: ImageView
            get() {
                return replyHolder.more
            }

        /**
         * The interface names this likeIcon, but it maps to the comment item binding's like
         * container.
         */
        override val likeIcon: LinearLayout
            get() {
                return replyHolder.like
            }

        override val likeTextView: TextView
            get() {
                return replyHolder.likeTextView
            }

        override val name: TextView
            get() {
                return replyHolder.name
            }

        override val reply: LinearLayout
            get() {
                return replyHolder.reply
            }

        override val reviewContent: ExpandableTextView
            get() {
                return replyHolder.reviewContent
            }

        override val subreviewContent: LinearLayout
            get() {
                return replyHolder.subreviewContent
            }
    }
}
