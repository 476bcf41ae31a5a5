package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnenix.us.maga.ui.widget.awatar.AvatarView
import com.garnenix.us.maga.ui.widget.expand.ExpandableTextView

/**
 * Adapts the comment item binding to CommentItemViews, so the same binding code can serve
 * comments, replies, sub-replies and feed comments.
 */
fun CommentItemBinding.bindCommentHolder(): CommentItemViews {
    val commentHolder = this

    // Each getter reads the binding field on every access rather than caching it, so the object
    // stays tied to this binding and its inflated views.
    return object : CommentItemViews {
        override val root: ConstraintLayout
            get() {
                return commentHolder.root
            }

        override val icHotComment: ImageFilterView
            get() {
                return commentHolder.icHotComment
            }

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
         * The interface names this likeIcon, but it maps to the binding's like container, which is
         * a LinearLayout and not an ImageView.
         */
        override val likeIcon: LinearLayout
            get() {
                return commentHolder.like
            }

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

        override val reviewContent: ExpandableTextView
            get() {
                return commentHolder.reviewContent
            }

        override val subreviewContent: LinearLayout
            get() {
                return commentHolder.subreviewContent
            }
    }
}

/**
 * Same mapping as bindCommentHolder, for the reply item binding. The layout must define every id
 * used here, since each getter reads a binding field directly.
 */
fun ReplyItemBinding.bindReplyHolder(): CommentItemViews {
    val replyHolder = this

    return object : CommentItemViews {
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
         * The interface names this likeIcon, but it maps to the reply binding's like container.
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
 * Same mapping for the sub-reply item binding. Its layout needs the same set of view ids as the
 * comment layout.
 */
fun SubreplyItemBinding.bindSubreplyHolder(): CommentItemViews {
    val replyHolder = this

    return object : CommentItemViews {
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
         * The interface names this likeIcon, but it maps to the sub-reply binding's like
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
 * Same mapping for the feed comment item binding, so feed rows can share the comment binding
 * logic.
 */
fun FeedCommentItemBinding.bindFeedHolder(): CommentItemViews {
    val replyHolder = this

    return object : CommentItemViews {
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
         * The interface names this likeIcon, but it maps to the feed binding's like container.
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
