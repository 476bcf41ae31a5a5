/*
 * Lists the user's collection folders and keeps that list in step with the shared
 * MyCollectOperator. The first page comes from fetchFolders and replaces the adapter contents.
 * Later pages come from loadMore, triggered by the refresh layout's load-more gesture, and are
 * appended. The create dialog and the EventBus rename and delete events edit the adapter list
 * directly. They also update the operator's folder list where the code does so.
 */
package com.garnenix.us.maga.ui.member

import android.os.Bundle
import android.view.View
import com.garnenix.us.maga.ui.member.holder.CollectItemHolder
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.member.model.MyCollectOperator
import com.garnenix.us.maga.ui.member.view.CollectCallback
import com.garnenix.us.maga.ui.member.view.CollectDialogCreate
import com.garnenix.us.maga.ui.widget.PreCacheLayoutManager
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMyCollectBinding
import unnamed.BaseActivity
import unnamed.CollectDeletedEvent
import unnamed.CollectNameChangedEvent
import unnamed.DeleteCollectEvent
import unnamed.FlowAdapter
import unnamed.ViewHolderRegistry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

/**
 * 我的收藏ドコレクションの一覧
 *
 */
class ActivityMyCollect : BaseActivity() {
    /**
     * Assigned in onCreate before initAll runs, so every later member can rely on it being set.
     */
    lateinit var binding: ActivityMyCollectBinding

    /**
     * Built lazily on first access, which is setupRecyclerView. It can render two holder types:
     * collect items and a no-more-data row.
     */
    private val adapter: FlowAdapter by
        ViewHolderRegistry.lazyAdapter(this, CollectItemHolder::class.java, NoMoreDataHolder::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyCollectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registering here and unregistering in onDestroy bounds the window in which the
        // @Subscribe methods below receive events, always on the main thread.
        EventBus.getDefault().register(this)
        initAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initAll() {
        // 初始化布局
        setupListeners()
        setupRecyclerView()

        // 初始化数据
        loadCollects()
    }

    /** 设置recyclerView */
    private fun setupRecyclerView() {
        val layoutManager = PreCacheLayoutManager(this)
        // Besides the orientation, prefetch is enabled with six items fetched ahead on first
        // layout.
        layoutManager.setOrientation(1)
        layoutManager.setItemPrefetchEnabled(true)
        layoutManager.setInitialPrefetchItemCount(6)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    /** 设置监听器 */
    private fun setupListeners() {
        // 设置返回事件
        val onClickListener = View.OnClickListener {
            when (it.id) {
                // 返回当前的页面
                R.id.back -> finish()
                R.id.create -> showCreateDialog()
            }
        }
        binding.back.setOnClickListener(onClickListener)
        binding.create.setOnClickListener(onClickListener)

        // Both gestures start disabled. Load-more is switched on later only from the finished flag
        // passed to applyCollects or handleLoadResult. Refresh stays off.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener {
            refreshCollects()
        }
    }

    /** 加载当前文件夹下的内容 */
    private fun loadCollects() {
        MyCollectOperator.getInstance().fetchFolders { result, finished ->
            applyCollects(result, finished)
        }
    }

    /**
     * 加载更多收藏列表内容
     */
    fun refreshCollects() {
        MyCollectOperator.getInstance().loadMore { result, finished ->
            handleLoadResult(result, finished)
        }
    }

    /**
     * 展示加载结果
     *
     * @param result 加载结果
     * @param finished 是否加载完数据
     */
    private fun applyCollects(result: List<String>?, finished: Boolean) {
        binding.refreshLayout.setEnableLoadMore(finished)
        // Replaces the whole list, unlike handleLoadResult, which appends.
        adapter.itemsReset(result)
    }

    private fun handleLoadResult(result: List<Any>?, finished: Boolean) {
        // A null or empty page ends paging: no-more-data is shown and load-more is disabled,
        // whatever finished says.
        if (result.isNullOrEmpty()) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
            binding.refreshLayout.setEnableLoadMore(false)
        } else {
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.setEnableLoadMore(finished)
            adapter.itemsAppend(result)
        }
    }

    fun showCreateDialog() {
        CollectDialogCreate.openCreate(this, object : CollectCallback {
            override fun onFoldersChanged(entity: List<String>?) {
                // A null result leaves both adapter and operator untouched. An empty list clears
                // the adapter and is still stored in the operator.
                entity ?: return
                if (entity.isEmpty()) {
                    adapter.itemsClear()
                } else {
                    adapter.itemsReset(entity)
                }
                MyCollectOperator.getInstance().setFolders(entity)
            }
        }, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeName(event: CollectNameChangedEvent) {
        // 获取当前的数据
        val items = adapter.list.takeIf { it.isNotEmpty() } ?: return
        // The manual index lets the match be overwritten in place in adapter.list. Only the first
        // entry equal to oldName is replaced, and nothing happens when newName is null.
        var index = 0
        for (item in items) {
            if (item == event.oldName && event.newName != null) {
                items[index] = event.newName
                adapter.itemChanged(event.newName)
                break
            }
            index++
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCollect(event: CollectDeletedEvent) {
        val items = adapter.list.takeIf { it.isNotEmpty() } ?: return
        var index = 0
        for (item in items) {
            // Only the first matching name is removed. It is dropped from the operator first, then
            // from the adapter by its position.
            if (item is String && item == event.collectName) {
                MyCollectOperator.getInstance().removeFolder(item)
                adapter.itemRemoved(index)
                break
            }
            index++
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelPost(event: DeleteCollectEvent) {

    }
}
