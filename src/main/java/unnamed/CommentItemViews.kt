/*
 * Each property is one view of a comment row, typed by the widget it must be, so code that fills a
 * row depends only on these types. An implementation wraps one item binding and returns its
 * matching views.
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
 * The views of one comment row, whichever item binding (comment, reply, sub-reply, feed comment)
 * inflated them, so the same binding code can fill any of them.
 */
interface CommentItemViews {
    val root: ConstraintLayout
    val icHotComment: ImageFilterView
    val avatar: AvatarView
    val createTime: TextView
    val dislike: ImageView
    val more: ImageView
    /** The like container, not the like icon itself. */
    val likeIcon: LinearLayout
    val likeTextView: TextView
    val name: TextView
    val reply: LinearLayout
    val reviewContent: ExpandableTextView
    val subreviewContent: LinearLayout
}
