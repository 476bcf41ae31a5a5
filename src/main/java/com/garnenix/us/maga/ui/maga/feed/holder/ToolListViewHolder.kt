/*
 * Shows a post's tool items in a horizontal list inside the vertically scrolling feed, and opens
 * the browser screen when an item is tapped. The constructor wires the inner RecyclerView, its
 * adapter and a SwipeTouchListener. That listener calls back into requestDisallowIntercept to keep
 * ancestors from taking sideways swipes. bindData only replaces the adapter's list, so the same
 * inner list and listener are reused for each bound post.
 */
package com.garnenix.us.maga.ui.maga.feed.holder

import android.content.Intent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.api.entity.ToolItem
import com.garnenix.us.maga.api.entity.maga.post.ToolListPost
import com.garnenix.us.maga.dp
import com.garnenix.us.maga.ui.webview.BrowserActivity
import unnamed.ActivityStackUtils
import unnamed.BaseViewHolder
import unnamed.ItemToolListBinding
import unnamed.ToolAdapter
import unnamed.ToolItemDecoration

class ToolListViewHolder(view: View) : BaseViewHolder<ToolListPost>(view) {

    val binding = ItemToolListBinding.bind(view)
    /**
     * Item taps reach jumpToBrowser through this bound function reference. Property initializers
     * run before the init block, so the adapter already exists when init installs it.
     */
    val toolAdapter = ToolAdapter(::jumpToBrowser)

    init {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            adapter = this@ToolListViewHolder.toolAdapter
            // 禁用 RecyclerView 的嵌套滚动
            isNestedScrollingEnabled = false
            addItemDecoration(
                ToolItemDecoration(
                    spaceBetweenDp = 15f.dp,
                    verticalPaddingDp = 8f.dp,
                    horizontalPaddingDp = 15f.dp
                )
            )
        }
        setupTouchListener()
    }

    override fun bindData(data: ToolListPost) {
        val toolItems = data.toolItems
        toolAdapter.submitList(toolItems)
    }

    override fun onRecycle(data: ToolListPost): Boolean {
        return false
    }

    private fun jumpToBrowser(item: ToolItem) {
        val url = item.url
        // Items without a URL are ignored. The launch is also skipped when the helper reports the
        // browser screen as already running or on top.
        if (url != null) {
            val context = itemView.context
            if (ActivityStackUtils.isActivityRunning(context, BrowserActivity::class.java) || ActivityStackUtils.isActivityTop(context, BrowserActivity::class.java)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            putBrowserExtras(url, item, intent)

            // NEW_TASK is added only when the helper finds no current task for this context.
            if (ActivityUtils.RefreshActions.currentTask(context) == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }
    }


    /**
     * 请求各级父 View 是否拦截事件
     */
    fun requestDisallowIntercept(parent: ViewParent?, disallow: Boolean) {
        // Walks from the given parent up to the root, sending the same flag to each ancestor. A
        // null parent does nothing.
        var p = parent
        while (p != null) {
            p.requestDisallowInterceptTouchEvent(disallow)
            p = p.parent
        }
    }

    private fun setupTouchListener() {
        // The platform's scaled slop is the distance SwipeTouchListener requires before it picks a
        // swipe direction.
        val touchSlop = ViewConfiguration.get(itemView.context).scaledTouchSlop

        val touchListener = SwipeTouchListener(this@ToolListViewHolder, touchSlop)
        binding.recyclerView.addOnItemTouchListener(touchListener)
    }

    companion object {
        private fun putBrowserExtras(url: String, item: ToolItem, intent: Intent) {
            intent.putExtra("url", url)
            // A missing name is sent as an empty title instead of null.
            intent.putExtra("Title", item.name ?: "")
        }
    }
}
