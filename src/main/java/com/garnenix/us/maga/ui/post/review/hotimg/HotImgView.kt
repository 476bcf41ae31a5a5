/*
 * Shows a four-column grid of hot images with a full-width header and, on the last page, a
 * full-width end marker. Attaching to a window refills the grid from HotImgData's cache. Load-more
 * then pages forward from the cached cursor. Appended pages are also written back to that cache.
 * The adapter must be assigned before setOnClickToSend and before the view is attached.
 */
package com.garnenix.us.maga.ui.post.review.hotimg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import cn.melbezo.frodo.api.model.OnPageLoadListener
import cn.melbezo.frodo.api.model.PageResult
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.HotImgList
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.post.entity.HotImgData
import com.garnenix.us.maga.ui.post.review.CustomCollectionPopup
import unnamed.FlowAdapter
import unnamed.HotImgHeaderData
import unnamed.HotImgBinding
import unnamed.ImagePreviewPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HotImgView(context: Context) : FrameLayout(context), OnRefreshLoadMoreListener {

  private val binding = HotImgBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Read with !! by the preview and dismiss handlers, so it must be set before any cell is tapped.
   */
  var popup: ImagePreviewPopup? = null
  internal var anchorView: View? = null
  /**
   * Bottom reference for the popup's y position in CollectionDropHandler; set through
   * setSoftHeight.
   */
  internal var softHeight = 0

  private var hotList: HotImgList? = null
  /**
   * Paging state. cursor is the next page's nextCb and more is the server's flag; 0 means no
   * further pages.
   */
  private var cursor: String? = null
  private var more = 0
  var adapter: FlowAdapter? = null

  internal var imgClickListener: CustomCollectionPopup.ImgSelectListener? = null

  /**
   * Drops load-more calls that arrive while a request is still in flight.
   */
  private var loading = false

  private var onClickImgListener: CustomCollectionPopup.MediaSelectListener? = null

  /**
   * Also builds the grid layout, which dereferences adapter, so the adapter must be assigned
   * first.
   */
  fun setOnClickToSend(onClickImgListener: CustomCollectionPopup.MediaSelectListener) {
    this.onClickImgListener = onClickImgListener
    setupGridLayout()
  }


  override fun onRefresh(refreshLayout: RefreshLayout) {
  }

  /**
   * Stops at once when there is no cursor or more is 0. Otherwise it requests the page after
   * cursor. Only the first PageResult and its first HotImgList are read.
   */
  override fun onLoadMore(refreshLayout: RefreshLayout) {
    val cursor = cursor
    if (cursor == null || more == 0) {
      binding.refreshLayout.finishLoadMore()
      return
    }
    if (loading) {return}
    loading = true
    HotImgData.loadHotImgListNew(cursor, object : OnPageLoadListener<PageResult<HotImgList>> {
      override fun onFailed(throwable: Throwable) {
        loading = false
        binding.refreshLayout.finishLoadMore()
      }

      override fun onSuccess(list: List<PageResult<HotImgList>>, isMore: Boolean) {
        loading = false
        if (list.isNullOrEmpty()) {
          binding.refreshLayout.finishLoadMore()
          return
        }
        val pageResult = list[0]
        val imgList = pageResult.list
        if (imgList.isNullOrEmpty()) {
          binding.refreshLayout.finishLoadMore()
          return
        }
        val hotImgList = imgList[0]
        // Cursor and more are taken from the HotImgList itself and copied into the PageResult and
        // this view.
        pageResult.cursor = hotImgList.nextCb
        pageResult.more = hotImgList.more
        more = pageResult.more
        this@HotImgView.cursor = hotImgList.nextCb
        // When isMore is true, entries are appended to the adapter and to the cached list. The
        // cache is then rewritten, so it holds every page loaded so far. Otherwise the list is
        // replaced with a header plus this page.
        if (isMore) {
          val imgEntries = hotImgList.list
          if (imgEntries != null) {
            adapter!!.list.addAll(imgEntries)
            val data = HotImgData.get()
            val current = data?.list
            current?.addAll(imgEntries)
            if (current != null) {
              // If nothing is cached, data is null and the cache is not written, though the
              // adapter still grows.
              val newData = HotImgList().apply { this.list = current; this.more = this@HotImgView.more; nextCb = hotImgList.nextCb }
              HotImgData.writeHotToCache(newData)
            }
          }
        } else {
          adapter!!.list.clear()
          adapter!!.list.add(HotImgHeaderData())
          val imgEntries = hotImgList.list
          if (imgEntries != null) {
            adapter!!.list.addAll(imgEntries)
          }
        }
        // On the last page, appends the end marker and turns off further load-more.
        if (pageResult.more == 0)  {
          adapter!!.list.add(NoMoreData(null))
          refreshLayout.setEnableLoadMore(false)
        }
        adapter!!.notifyDataSetChanged()
        binding.refreshLayout.finishLoadMore()
      }
    })
  }

  /**
   * Pixel offset for a cell in the given column (position % 4). Type 1 is horizontal and any other
   * value is vertical. Worked example with offsetDp 148, paddingDp 2, width 80 and
   * dpToPx(146)=292: column 0, type 1 returns 80-292 = -212.
   */
  fun getItemOffset(
    offsetDp: Float,
    paddingDp: Float,
    position: Int,
    width: Float,
    offsetType: Int,
    customOffsetDp: Float = 10f
  ): Int {
    if (offsetType == 1) {
      when (position % 4) {
        0 -> {
          val leftPx = ResourceUtils.dpToPx(offsetDp - paddingDp)
          return (0 - (leftPx - width)).toInt()
        }
        1 -> {
          val offsetPx = ResourceUtils.dpToPx(paddingDp)
          return (0 - offsetPx).toInt()
        }
        2, 3 -> {
          val leftPx = ResourceUtils.dpToPx(offsetDp) - width
          return (0 - leftPx / 2).toInt()
        }
        else -> return 0
      }
    } else {
      // Vertical case: column 0 gives dpToPx(offset) - width/2 + dpToPx(padding - custom), and
      // column 1 gives width/2 - dpToPx(custom - padding).
      when (position % 4) {
        0 -> {
          val widthHalf = width / 2
          val offset = ResourceUtils.dpToPx(offsetDp) - widthHalf
          val padding = ResourceUtils.dpToPx(paddingDp - customOffsetDp)
          return (offset + padding).toInt()
        }
        1 -> {
          val widthHalf = width / 2
          val padding = ResourceUtils.dpToPx(customOffsetDp - paddingDp)
          return (widthHalf - padding).toInt()
        }
        else -> return 0
      }
    }
  }


  private fun setupGridLayout() {
    val gridLayoutManager = GridLayoutManager(context, 4)
    // Header and end-marker rows span all four columns; image cells take one.
    gridLayoutManager.setSpanSizeLookup( object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        if (adapter == null) {
          return 1
        }
        return if (adapter!!.list[position] is HotImgHeaderData) {
          4
        } else if (adapter!!.list[position] is NoMoreData) {
          4
        } else {
          1
        }
      }
    })

    adapter!!.extend("cur_page", "hotimg");
    binding.rvImgs.layoutManager = gridLayoutManager
  }

  /**
   * Restores cursor and more from the cache. An empty or missing cache only disables load-more and
   * leaves the adapter as it was.
   */
  private fun loadFromCache() {
    hotList = HotImgData.get()
    val hotImgList = hotList
    this.cursor = hotImgList?.nextCb
    val hotImgList2 = hotList
    this.more = hotImgList2?.more ?: 0
    val imgEntries = hotList?.list
    if (imgEntries.isNullOrEmpty()) {
      binding.refreshLayout.setEnableLoadMore(false)
      return
    }
    adapter!!.list.clear()
    adapter!!.list.add(HotImgHeaderData())
    adapter!!.list.addAll(imgEntries)
    // With no further pages, adds the end marker and keeps load-more off.
    if (more == 0) {
      adapter!!.list.add(NoMoreData(null))
      adapter!!.notifyDataSetChanged()
      binding.refreshLayout.setEnableLoadMore(false)
      return
    }
    adapter!!.notifyDataSetChanged()
    binding.refreshLayout.setEnableLoadMore(true)
  }

  /**
   * Runs on every attach, so the list is rebuilt from the cache each time the view is reattached.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    loadFromCache()
  }

  fun setSoftHeight(softHeight: Int) {
    this.softHeight = softHeight
  }
}
