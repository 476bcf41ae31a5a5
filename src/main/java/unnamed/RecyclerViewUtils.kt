/*
 * Adds a vertical DividerItemDecoration drawn with R.drawable.divider.
 */
package unnamed

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.xunzhijishu.ciyuanmao.R

/**
 * Gives a post list the divider the post lists share.
 */
object RecyclerViewUtils {

    @JvmStatic
    fun setup(recyclerView: RecyclerView) {
        // The drawable comes from the application context. If it cannot be loaded, the list gets
        // no divider.
        val divider = ContextCompat.getDrawable(AppContext.get(), R.drawable.divider) ?: return
        val decoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(divider)
        // Each call adds another decoration, so calling setup twice on one list draws every
        // divider twice.
        recyclerView.addItemDecoration(decoration)
    }
}
