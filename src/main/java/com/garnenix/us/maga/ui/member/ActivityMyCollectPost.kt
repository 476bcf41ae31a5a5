/*
 * Shows the posts saved in one collection folder, or all saved posts when no folder name is
 * passed, in a paged RecyclerView. The first page is loaded behind a loading indicator and
 * replaces the adapter contents. Later pages arrive through the refresh layout's load-more gesture
 * and are appended, and a NoMoreData footer is added once the model reports no next page. The
 * activity is registered on the default EventBus from onCreate to onDestroy, so deletions made
 * elsewhere remove posts from this list. The "more" menu renames or deletes the current folder and
 * posts events so other screens can follow.
 */
package com.garnenix.us.maga.ui.member

import unnamed.AppContext
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.InvisiablePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import com.garnenix.us.maga.ui.member.entity.NoMoreData
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.member.model.MyCollectOperator
import com.garnenix.us.maga.ui.member.model.MyCollectPostModel
import com.garnenix.us.maga.ui.member.view.CollectCallback
import com.garnenix.us.maga.ui.member.view.CollectDialogCreate
import com.garnenix.us.maga.ui.widget.PreCacheLayoutManager
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseActivity
import unnamed.BaseViewHolder
import unnamed.CollectDeletedEvent
import unnamed.CollectNameChangedEvent
import unnamed.CommonDialog
import unnamed.DefaultCollectHelper
import unnamed.DeleteCollectEvent
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.core.content.ContextCompat
import unnamed.ExposureTracker
import unnamed.FlowAdapter
import unnamed.LoadMoreEvent
import unnamed.LoadingDialog
import unnamed.LoadingHelper
import unnamed.MorePopupMenu
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.SubscriptionHelper
import unnamed.ToastUtils
import unnamed.ViewHolderRegistry
import unnamed.ActivityMyCollectPostBinding
import unnamed.runAfterLayout

class ActivityMyCollectPost : BaseActivity() {

    private lateinit var binding: ActivityMyCollectPostBinding

    /**
     * Created lazily because it reads binding.recycler, so it must not be touched before onCreate
     * has inflated the binding.
     */
    private val recyclerHelperLazy = lazy { ExposureTracker(binding.recycler) }

    /**
     * The model comes from ViewModelProvider scoped to this activity, so the same instance and its
     * paging state survive configuration changes.
     */
    private val modelLazy = lazy { this.createModel() }

    /**
     * Lists every holder class the adapter may build, and PostTypeSelector returns only classes
     * from this list.
     */
    private val adapterLazy = ViewHolderRegistry.create(
        this,
        ImagePostViewHolder::class.java,
        OneImagePostViewHolder::class.java,
        VideoPostViewHolder::class.java,
        NoMoreDataHolder::class.java,
        DeletedPostViewHolder::class.java,
        InvisiablePostViewHolder::class.java
    )

    /**
     * True when no folder name was supplied; the "more" button is then hidden, so rename and
     * delete cannot be reached.
     */
    private var isAllPosts = false

    /**
     * Built on the first delete request and then reused for later requests.
     */
    private var deleteDialog: CommonDialog.DialogBuilder? = null

    /**
     * The folder name, used as the title, in the default-folder checks and for deletion; a rename
     * replaces it.
     */
    private var collectName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before anything else because the lazy tracker and every setup
        // step read it.
        binding = ActivityMyCollectPostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initEventBus()
        initViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCollect(event: DeleteCollectEvent) {
        // Finds the first Post whose id matches the event and removes it at that index. For
        // example, with [Post id 5, Post id 7] and an event for id 7, index 1 is removed.
        if (postAdapter.list.isNotEmpty()) {
            run {
                var index = 0
                for (item in postAdapter.list) {
                    if (item is Post && item.id == event.postId) {
                        postAdapter.itemRemoved(index)
                        // Leaves only the run block, so the empty-list check below still runs
                        // after a removal.
                        return@run
                    }
                    index++
                }
            }
            if (postAdapter.list.isEmpty()) {
                binding.emptyView.visibility = View.VISIBLE
            }
        }
    }

    private val postAdapter: FlowAdapter
        get() = adapterLazy.value

    private val recyclerHelper: ExposureTracker
        get() = recyclerHelperLazy.value

    private val model: MyCollectPostModel
        get() = modelLazy.value

    /**
     * The header runs before refreshData because it passes the folder name to the model, and the
     * recycler gets its adapter before the first result resets it.
     */
    private fun initViews() {
        initHeader()
        initListeners()
        initRecycler()
        refreshData()
    }

    private fun initHeader() {
        val intent = intent
        // Any extra that is not a String, including a missing one, takes the all-posts branch with
        // a null collect name.
        val extra = intent.getSerializableExtra("key_collect_data")
        if (extra !is String) {
            isAllPosts = true
            model.setCollectName(null)
            binding.more.visibility = View.GONE
            binding.titleView.text = ResourceUtils.getString(R.string.my_collect_list_title)
        } else {
            collectName = extra
            model.setCollectName(collectName)
            isAllPosts = collectName == null
            binding.titleView.text =
                if (TextUtils.isEmpty(collectName)) {
                    ResourceUtils.getString(R.string.my_collect_list_title)
                } else {
                    collectName
                }
            binding.more.visibility = if (isAllPosts) View.GONE else View.VISIBLE
        }
    }

    private fun initRecycler() {
        // Post items are routed to a holder class by PostTypeSelector.
        postAdapter.addDispatcher(Post::class.java, PostTypeSelector())
        postAdapter.extend("from", "mycollect")
        binding.recycler.adapter = postAdapter
        val layoutManager = PreCacheLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        layoutManager.setItemPrefetchEnabled(true)
        layoutManager.setInitialPrefetchItemCount(6)
        binding.recycler.layoutManager = layoutManager
        val decoration =
            object : DividerItemDecoration(this, RecyclerView.VERTICAL) {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // The NoMoreData footer gets a zero offset, so no divider space is left below
                    // the last post.
                    val position = parent.getChildAdapterPosition(view)
                    val type = postAdapter.getItem(position)
                    if (type is NoMoreData) {
                        outRect.set(0, 0, 0, 0)
                    } else {
                        super.getItemOffsets(outRect, view, parent, state)
                    }
                }
            }
        val drawable =
            ContextCompat.getDrawable(AppContext.get(), R.drawable.divider)
        // The drawable is forced non-null, so a missing divider resource throws here.
        decoration.setDrawable(drawable!!)
        binding.recycler.addItemDecoration(decoration)
    }

    private fun initListeners() {
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.back -> finish()
                R.id.more -> showMoreMenu()
            }
        }
        binding.back.setOnClickListener(listener)
        binding.more.setOnClickListener(listener)
        // Pull-to-refresh stays off for good; load-more stays off until the first load reports
        // that another page exists.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnLoadMoreListener(::onRefresh)
    }

    private fun onRefresh(ev: RefreshLayout) {
        loadNextPage()
    }

    private fun loadNextPage() {
        model.loadList(false, ::onPageLoaded, ::onPageError)
    }

    /**
     * An empty page ends paging with only a footer. A non-empty page is appended, and load-more
     * stays enabled only if hasNext. For example, 10 posts with hasNext false append 10 items plus
     * the footer and turn load-more off.
     */
    private fun onPageLoaded(list: List<Any>, hasNext: Boolean) {
        if (list.isEmpty()) {
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.setEnableLoadMore(false)
            postAdapter.itemsAppend(
                listOf(
                    NoMoreData(ResourceUtils.getString(R.string.no_more_post))
                )
            )
        } else {
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.setEnableLoadMore(hasNext)
            postAdapter.itemsAppend(list)
            if (!hasNext) {
                postAdapter.itemsAppend(
                    listOf(
                        NoMoreData(ResourceUtils.getString(R.string.no_more_post))
                    )
                )
            }
        }
    }

    /**
     * Load-more is turned off on failure, so this screen offers no retry, and the items already
     * shown are kept.
     */
    private fun onPageError(error: Throwable) {
        binding.refreshLayout.finishLoadMore()
        binding.refreshLayout.setEnableLoadMore(false)
    }

    private fun refreshData() {
        LoadingHelper.show(this)
        // Passing true requests the first page; its result replaces the list instead of being
        // appended.
        model.loadList(true, ::onRefreshLoaded, ::onRefreshError)
    }

    private fun onRefreshLoaded(list: List<Any>, hasNext: Boolean) {
        LoadingHelper.hide(this)
        binding.emptyView.visibility = View.GONE
        binding.refreshLayout.setEnableLoadMore(hasNext)
        postAdapter.itemsReset(list)
        // Exposure tracking is switched on only after the new items have been laid out.
        binding.recycler.runAfterLayout {
            recyclerHelper.isEnabled = true
        }
    }

    private fun onRefreshError(error: Throwable) {
        LoadingHelper.hide(this)
        binding.refreshLayout.setEnableLoadMore(false)
        // A failed first load shows the empty view instead of a list.
        binding.emptyView.visibility = View.VISIBLE
    }

    private fun createModel(): MyCollectPostModel {
        return ViewModelProvider(this).get(MyCollectPostModel::class.java)
    }

    private fun initEventBus() {
        EventBus.getDefault().register(this)

        // Each LoadMoreEvent makes the exposure tracker re-check the visible items.
        SubscriptionHelper().observe(this) { _: LoadMoreEvent ->
            recyclerHelper.refresh()
        }
    }

    private fun showMoreMenu() {
        MorePopupMenu(this, ::onMoreMenuItem).show(binding.more)
    }

    // 0: rename the folder, 1: delete it
    private fun onMoreMenuItem(index: Int) {
        // Indexes other than 0 and 1 are ignored.
        when (index) {
            0 -> {
                renameCollect()
            }
            1 -> {
                showDeleteDialog()
            }
        }
    }

    private fun renameCollect() {
        // The default folder cannot be renamed; a toast is shown and the dialog never opens.
        if (DefaultCollectHelper.isDefault(collectName)) {
            ToastUtils.show("默认收藏夹，不支持修改")
            return
        }
        // A null name reaches the rename dialog as an empty string.
        CollectDialogCreate.openRename(this, collectName ?: "", object : CollectCallback {
            override fun onFoldersChanged(entity: List<String>?) {
                if (!entity.isNullOrEmpty()) {

                }
            }

            /**
             * 修改收藏夹标题后,这里更新一下标题
             */
            override fun onFolderCreated(name: String) {
                super.onFolderCreated(name)
                // The event is posted before collectName is overwritten, so listeners receive both
                // the old and the new name.
                EventBus.getDefault().post(CollectNameChangedEvent(collectName, name))
                collectName = name
                binding.titleView.text = name
            }
        })
    }

    private fun showDeleteDialog() {
        // The button lambdas read collectName when clicked, so a reused dialog acts on the name as
        // it stands after any rename.
        if (deleteDialog == null) {
            deleteDialog = CommonDialog.DialogBuilder(this)
                .setTitle(ResourceUtils.getString(R.string.my_collect_delete_title))
                .setNegativeButton(ResourceUtils.getString(R.string.my_collect_delete_cancel)) {
                    deleteDialog?.dismiss()
                }
                .setPositiveButton(ResourceUtils.getString(R.string.my_collect_delete_confirm)) {
                    // The dialog is dismissed before the default-folder check, so it closes in
                    // both outcomes.
                    deleteDialog?.dismiss()

                    if (DefaultCollectHelper.isDefault(collectName)) {
                        ToastUtils.show("不能删除默认收藏夹")
                        return@setPositiveButton
                    }
                    deleteCollect()
                }
        }
        deleteDialog?.show()
    }

    // 删除收藏夹
    private fun deleteCollect() {
        val loading = LoadingDialog(this)
        loading.show()

        val name = collectName ?: return
        // A non-null result counts as success: CollectDeletedEvent is posted and the screen
        // closes. A null result shows a failure toast and keeps the screen open.
        MyCollectOperator.getInstance().deleteCollect(name) {
            loading.dismiss()
            if (it != null) {
                EventBus.getDefault().post(CollectDeletedEvent(name))
                finish()
            } else {
                ToastUtils.show("删除失败")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().also {
            // This balances the register call in initEventBus, so the bus no longer holds this
            // activity once it is destroyed.
            it.unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Tracking is paused and the scroll listener is detached while the screen is not in the
        // foreground.
        recyclerHelper.isEnabled = false
        binding.recycler.removeOnScrollListener(recyclerHelper)
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, so the listener is attached once for each resume
        // and removed again in onPause.
        recyclerHelper.isEnabled = true
        binding.recycler.addOnScrollListener(recyclerHelper)
    }

    class PostTypeSelector : FlowAdapter.TypeDispatcher<Post>() {
        // Post types 11 and 14 are videos, 12 is a single image, the rest use the image holder
        override fun selectHolderClass(data: Post): Class<out BaseViewHolder<*>> {
            return when {
                // Deletion status is checked first and invisibility second, so these win over the
                // post type. For example, a type-12 post with deleteStatus 1 gets
                // DeletedPostViewHolder.
                data.deleteStatus == 3 || data.deleteStatus == 1 -> {
                    DeletedPostViewHolder::class.java
                }
                data.isInvisiable -> InvisiablePostViewHolder::class.java
                data.postType == 11 -> VideoPostViewHolder::class.java
                data.postType == 12 -> OneImagePostViewHolder::class.java
                data.postType == 14 -> VideoPostViewHolder::class.java
                else -> ImagePostViewHolder::class.java
            }
        }
    }

}
