/*
 * Shows hot images in a four-column grid inside a refresh layout. The first content comes from the
 * HotImgNewData cache, and later pages are fetched with a cursor through ReviewViewModel.
 * setOnClickToSend must be the first call, since it builds the adapter and then fills it from the
 * cache. The lateinit properties viewModelLazy and popup must also be assigned by the caller.
 * popup, anchorView, softHeight and computeOffset are shared with the holder listeners, which use
 * them to place the preview.
 */
package com.garnenix.us.maga.ui.post.review.hotimg

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.HotImgList
import com.garnenix.us.maga.ui.media.holder.HotImgHolder
import com.garnenix.us.maga.ui.media.holder.PromptCollectHolder
import com.garnenix.us.maga.ui.post.entity.HotImgNewData
import com.garnenix.us.maga.ui.post.model.ReviewViewModel
import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup
import unnamed.FlowAdapter
import unnamed.HotImgHeaderData
import unnamed.HotImgNewBinding
import unnamed.ImagePreviewPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HotImgNewView(context: Context) : FrameLayout(
    context
), OnRefreshLoadMoreListener {
    /**
     * Paging state: the cursor of the next page, and a flag where 0 means no more pages; both are
     * set from the cache and then from each fetched page.
     */
    private var cursor: String? = null
    private var more = 0
    lateinit var viewModelLazy: Lazy<ReviewViewModel>
    lateinit var hotAdapter: FlowAdapter
    lateinit var clickListener: CustomCollectionPopup.MediaSelectListener

    private lateinit var binding: HotImgNewBinding

    private val viewModel
        get() = viewModelLazy.value

    lateinit var popup: ImagePreviewPopup

    var anchorView: View? = null

    /**
     * Height used by the preview listener as the reference for the popup's vertical position.
     */
    var softHeight: Int = 0

    /**
     * Returns pixel offsets from position % 4, the column in the four-column grid. Model 1: column
     * 0 gives holderWidth - toPx(detailWidth - shadowWidth), column 1 gives -toPx(shadowWidth),
     * and columns 2 and 3 both centre the detail over the cell. Other models set only columns 0
     * and 1. Any other remainder, including a negative one, gives 0.
     */
    fun computeOffset(
        detailWidth: Float, shadowWidth: Float, position: Int,
        holderWidth: Float, model: Int, hintWidth: Float = 10f
    ): Int {
        when (model) {
            1 -> return when (position % 4) {
                0 -> (0 - (ResourceUtils.toPx(detailWidth - shadowWidth) - holderWidth)).toInt()
                1 -> 0 - ResourceUtils.toPx(shadowWidth)
                2 -> (0 - (ResourceUtils.toPx(detailWidth) - holderWidth) / 2).toInt()
                3 -> (0 - (ResourceUtils.toPx(detailWidth) - holderWidth) / 2).toInt()
                else -> 0
            }
            else -> return when (position % 4) {
                0 -> (ResourceUtils.toPx(detailWidth) - holderWidth / 2 + ResourceUtils.toPx(
                    shadowWidth - hintWidth)).toInt()
                1 -> (holderWidth / 2 - ResourceUtils.toPx(hintWidth - shadowWidth)).toInt()
                else -> 0
            }
        }
    }

    private fun setupRecycler() {
        val layoutManager = GridLayoutManager(context, 4)
        // The header row spans the whole grid
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The lookup reads hotAdapter only at layout time, so it is fine that the adapter
                // is built below it.
                if (hotAdapter.list[position] is HotImgHeaderData) {
                    return 4
                }
                return 1
            }
        }
        hotAdapter = FlowAdapter.Builder().apply {
            register(PromptCollectHolder::class.java)
            register(HotImgHolder::class.java)
        }.build()
        hotAdapter.extend("cur_page", "hotimg")
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = hotAdapter
        // With no item animator, resetting or appending items is not animated.
        binding.recyclerView.itemAnimator = null
        setupRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Local copies let the mutable properties be smart-cast from nullable inside the check.
        val cursor = cursor
        val more = more
        // With no cursor or no further pages, the refresh ends at once and load-more is turned
        // off.
        if (cursor == null || more == 0) {
            binding.refreshLayout.setEnableLoadMore(false)
            ActivityUtils.finishRefresh(refreshLayout)
            return
        }
        // Guards against overlapping requests; the flag is cleared when the request completes.
        if (loading) {
            return
        }
        loading = true
        viewModel.loadHotImgs(cursor, object : OnPageLoadListener<PageResult<HotImgList>> {
            override fun onSuccess(list: List<PageResult<HotImgList>>, append: Boolean) {
                ActivityUtils.finishRefresh(refreshLayout)
                this@HotImgNewView.loading = false
                if (list.isEmpty()) {
                    return
                }
                // Only the first page result and its first HotImgList are used; cursor and more
                // are updated even when that page holds no items.
                val page = list[0]
                val hotImgItems = page.list
                this@HotImgNewView.cursor = page.cursor
                this@HotImgNewView.more = page.more
                if (hotImgItems.isNullOrEmpty()) {
                } else {
                    val imgList = hotImgItems[0]
                    if (append) {
                        hotAdapter.itemsAppend(imgList.list)
                    } else {
                        // Unlike loadCachedData, a reset here inserts no HotImgHeaderData row.
                        hotAdapter.itemsReset(imgList.list)
                    }
                    if (page.more == 0) {
                        refreshLayout.setEnableLoadMore(false)
                    }
                    binding.recyclerView.resetHolderState()


                }
            }

            override fun cached(flag: Int, result: List<PageResult<HotImgList>>) {
                super.cached(flag, result)
            }

            // cursor and more stay unchanged, so the next refresh asks for the same page again.
            override fun onFailed(throwable: Throwable) {
                ActivityUtils.finishRefresh(refreshLayout)
                throwable.printStackTrace()
                this@HotImgNewView.loading = false
            }

        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    private fun setupRefresh() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(this)
    }

    private fun loadCachedData() {
        // Without a cache, cursor becomes null and more becomes 0, so a later onRefresh ends at
        // once.
        val listCache = HotImgNewData.get()
        val hotList = listCache?.list
        this@HotImgNewView.cursor = listCache?.nextCb
        this@HotImgNewView.more = listCache?.more ?: 0
        if (hotList.isNullOrEmpty()) {
            binding.refreshLayout.setEnableLoadMore(false)
            return
        } else {
            // The header goes first, so the span lookup gives position 0 the full width of four
            // columns.
            hotAdapter.list.apply {
                clear()
                add(HotImgHeaderData())
                addAll(hotList)
            }
            hotAdapter.notifyDataSetChanged()
            // The holder state reset runs 350 ms after the data change rather than right away.
            binding.recyclerView.postDelayed({
                binding.recyclerView.resetHolderState()
            }, 350)

        }
    }

    /**
     * The order matters: setupRecycler creates hotAdapter and the refresh listener, and
     * loadCachedData needs both.
     */
    fun setOnClickToSend(onClickImgListener: CustomCollectionPopup.MediaSelectListener) {
        this.clickListener = onClickImgListener
        setupRecycler()
        loadCachedData()
    }

    /**
     * Set before a page request and cleared on both success and failure, so only one request runs
     * at a time.
     */
    private var loading = false

}
