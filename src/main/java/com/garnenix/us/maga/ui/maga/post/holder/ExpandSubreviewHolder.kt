/*
 * Drives the "expand N replies" row under a parent review: the label shows how many sub-reviews
 * are not yet shown, a click requests the next page through ReviewViewModel, and onSuccess merges
 * that page into the parent's subReviews and inserts the new rows into the adapter. Paging state
 * lives in the holder between clicks, and the item is posted on EventBus when the last page
 * arrives or a page comes back empty.
 */
package com.garnenix.us.maga.ui.maga.post.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Review
import com.garnenix.us.maga.ui.maga.post.CommentDetail
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.post.model.ReviewViewModel
import com.garnenix.us.maga.ui.widget.drawable.CommonShapeDrawable
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import unnamed.ItemExpandSubreviewBinding
import unnamed.ExpandSubreviewData
import kotlin.collections.ArrayList

/**
 * 展开子评论 ViewHolder
 * 显示"展开X条回复"按钮，点击后加载子评论
 */
class ExpandSubreviewHolder(view: View) : BaseViewHolder<ExpandSubreviewData>(view), View.OnClickListener, OnPageLoadListener<PageResult<Review>> {

    lateinit var review: Review //父评论
    /**
     * Paging state taken from the first page of the last result and sent with the next request;
     * more becomes 0 once a result reports no further page.
     */
    private var cursor: String? = null
    private var offset: Long = 0
    private var more: Int = 1
    /**
     * Created on first use; the host context must be a ViewModelStoreOwner or the cast throws.
     */
    private val viewModel by lazy { createViewModel() }
    private val binding = ItemExpandSubreviewBinding.bind(view)

    init {
        val binding = binding
        binding.root.background = CommonShapeDrawable.ShapeBuilder()
            .setSolidColor(ResourceUtils.getColor(R.color.CB_2))
            .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt())
            .build()

        binding.root.setOnClickListener(this)
    }

    private fun notifyHostRefresh() {
        when (val hostContext = context) {
            is PostSlideDetailActivity -> hostContext.refreshVideoPlay()
            is CommentDetail -> {
                hostContext.scrollToTop()
            }
        }
    }

    private fun showLoading() {
        binding.c.visibility = View.VISIBLE
    }

    fun hideLoading() {
        binding.c.visibility = View.GONE
    }

    private fun createViewModel(): ReviewViewModel {
        val owner = context as ViewModelStoreOwner
        return ViewModelProvider(owner).get(ReviewViewModel::class.java)
    }

    override fun bind(item: ExpandSubreviewData) {
        updateCountText(item)
        this.review = item.review
    }

    override fun updateCountText(item: ExpandSubreviewData): Boolean {
        val remainCount = getHiddenCount()
        // A zero or negative remainder leaves the previous label and icon in place.
        if (remainCount > 0) {
            binding.d.text = "展开${remainCount}条回复"
            binding.b.setImageResource(R.drawable.ic_subreview_expand)
        }
        return true
    }

    override fun onClick(v: View) {
        val review = item.review
        val subReviews = review.subReviews
        val pos = indexOfReview(review)
        // Loads only while the loaded list is missing or its size differs from subReviewCount;
        // CommentDetail hosts use the offset-based V2 call.
        if (subReviews == null || subReviews.size != review.subReviewCount) {
            showLoading()
            if (context is CommentDetail) {
                viewModel.subreviewListV2(review.pid, 0L, review.prid, review.id, cursor, 2, this, true, offset, review.id)
            } else {
                viewModel.subreviewList(review.pid, review.id, cursor, this, false)
            }
        }
    }

    override fun onFailed(exception: Throwable) {
        hideLoading()
    }

    override fun onSuccess(result: List<PageResult<Review>>, append: Boolean) {
        try {
            hideLoading()
            // With an empty result the paging fields reset to null, 0 and 0, then result[0] below
            // throws and the catch swallows it.
            this.cursor = if (result.size >= 1) result[0].cursor else null
            this.offset = if (result.size >= 1) result[0].offset else 0
            this.more = if (result.size >= 1) result[0].more else 0

            val list = result[0].list

            list?.forEach {
                it.show = true
            }

            // 插入数据
            var subReviews = item.review.subReviews
            if (list != null && list.isNotEmpty()) { //有数据，才更新
                if (subReviews == null) {
                    //创建新 list 数据
                    subReviews = ArrayList()
                    item.review.subReviews = subReviews
                }
                // 去重 （更多）
                for (subReview in subReviews) {
                    var replace: Review? = null
                    for (more in list) {
                        if (more.id == subReview.id)
                            replace = more //重复数据
                    }
                    if (replace != null)
                        (list as? ArrayList<*>)?.remove(replace) //把新评论中的重复数据删除
                }
                subReviews.addAll(list)
                item.review.subReviews = subReviews
                //更新文字
                updateCountText(item)
                //插入数据
                insertSubReviews(list)
                notifyHostRefresh()
                // The item goes out on EventBus only on the last page.
                if (more == 0) {
                    EventBus.getDefault().post(item)
                }
            } else {
                //没有数据：回复数取已有子评论数
                val subReviews1 = item.review.subReviews
                if (subReviews1 != null) {
                    // Aligns the count with what is loaded, so a later click sends no request once
                    // the sizes match.
                    item.review.subReviewCount = subReviews1.size
                    EventBus.getDefault().post(item)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Counts only sub-reviews with show set: subReviewCount 5 with two shown gives 3.
     */
    fun getHiddenCount(): Int {
        var count = 0
        val subReviews = item.review.subReviews
        if (subReviews != null) {
            for (subReview in subReviews) {
                if (subReview.show) count++
            }
        }
        return item.review.subReviewCount - count
    }

    /**
     * Returns the last matching row, and 0 when none matches, which looks the same as a match at
     * row 0.
     */
    fun indexOfReview(review: Review): Int {
        var pos = 0
        var targetPos = 0
        for (item in adapter.list) {
            if (item is Review) {
                if (item.id == review.id) {
                    targetPos = pos
                }
            }
            pos++
        }
        return targetPos
    }

    fun insertSubReviews(more: List<Review>) {
        val pos = indexOfReview(item.review)
        val subReviewSize = item.review.subReviews?.size ?: 0
        // Inserts right after the previously loaded sub-review rows: parent at 4 with 2 loaded,
        // then 3 more gives size 5 and position 4+5-3+1=7. This relies on loaded sub-reviews
        // sitting directly under the parent.
        adapter.itemsRangeInsert(pos + subReviewSize - more.size + 1, more)
    }
}
