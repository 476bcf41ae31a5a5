/*
 * Builds a one-item MenuSheet. Choosing the item sends the not-like request on the activity's
 * lifecycle scope and removes the post locally without waiting for the result.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.post.model.PostRepository
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.launch

/**
 * The "not interested" choice for a post of the home feed.
 */
object ReportHelper {

    /**
     * Offers "not interested" for [post]; choosing it tells the server (/post/notlike) and runs
     * [onNotLike], which takes the post out of the feed.
     */
    @JvmStatic
    fun showNotLikeDialog(activity: Activity, post: Post, onNotLike: () -> Unit) {
        // A finishing activity gets no sheet, so nothing is shown over a closing screen.
        if (activity.isFinishing) return
        MenuSheet.Builder(activity)
            .addItem(0, R.drawable.ic_post_block, ResourceUtils.getString(R.string.comment_operation_block), true, {
                (activity as? LifecycleOwner)?.lifecycleScope?.launch { PostRepository().postNotLike(post.id) }
                // Runs right after the request is launched, not after it completes, so the post
                // leaves the feed even if the request fails. If the activity is not a
                // LifecycleOwner, no request is sent at all.
                onNotLike()
            })
            .build()
            .show()
    }
}
