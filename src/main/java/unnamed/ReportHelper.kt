package unnamed

import android.app.Activity
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.xunzhijishu.ciyuanmao.R

/**
 * The "not interested" choice for a post of the home feed.
 */
object ReportHelper {

    /**
     * Offers "not interested" for [post]; choosing it runs [onNotLike].
     */
    @JvmStatic
    fun showNotLikeDialog(activity: Activity, post: Post, onNotLike: () -> Unit) {
        if (activity.isFinishing) return
        MenuSheet.Builder(activity)
            .addItem(0, R.drawable.ic_post_block, ResourceUtils.getString(R.string.comment_operation_block), true, { onNotLike() })
            .build()
            .show()
    }
}
