/*
 * Shows a list of posts for review, lets the reviewer change a post's topic, and submits the
 * collected results. onCreate registers for bus events and loads the list through the view model.
 * A loaded list fills the adapter and is followed by one submit item. Status and topic events are
 * stored in the view model, and a submit event sends them and reloads the list on success. The
 * exposure tracker is turned off while loading, submitting or picking a topic, turned back on
 * after the next layout, and only listens for scrolls between onResume and onPause.
 */
package com.garnenix.us.maga.ui.setting.audit

import unnamed.AppContext
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder
import com.garnenix.us.maga.ui.widget.PreCacheLayoutManager
import com.xunzhijishu.ciyuanmao.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityUgcAuditBinding
import unnamed.AuditSubmitItem
import unnamed.BaseActivity
import unnamed.BaseViewHolder
import androidx.core.content.ContextCompat
import unnamed.ExposureTracker
import unnamed.FlowAdapter
import unnamed.DeviceStateUtils
import unnamed.LoadMoreEvent
import unnamed.AuditSubmitEvent
import unnamed.StatusEvent
import unnamed.PostModifyEvent
import unnamed.SubscriptionHelper
import unnamed.ToastUtils
import unnamed.ViewHolderRegistry
import androidx.core.view.doOnLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

/**
 * ugc 后台审核
 */
class UgcAuditActivity : BaseActivity() {

    private lateinit var binding: ActivityUgcAuditBinding
    /**
     * Post picked by the last "show" event; a later "modify" event applies its topic to this post.
     * It is not cleared after a modify.
     */
    private var selectedPostId: Long? = null

    val viewModel: UgcAuditModel by lazy {
        ViewModelProvider(this).get(UgcAuditModel::class.java)
    }

    /**
     * The adapter knows four holder types; posts reach their holder through PostHolderSelector,
     * which is added in setupRecycler.
     */
    val adapter by ViewHolderRegistry.create(
        this,
        ImagePostViewHolder::class.java,
        OneImagePostViewHolder::class.java,
        VideoPostViewHolder::class.java,
        AuditSubmitHolder::class.java
    )

    /**
     * Lazy, so it is first built after onCreate has inflated binding.
     */
    private val autoPlayHelper: ExposureTracker by lazy {
        ExposureTracker(binding.auditRecycler)
    }

    class PostHolderSelector : FlowAdapter.TypeDispatcher<Post>() {
        override fun getHolderClass(data: Post): Class<out BaseViewHolder<*>> {
            // For example, postType 11 or 14 gives the video holder and 12 gives the single-image
            // holder. Any other value, such as 13, falls back to the multi-image holder.
            return when (data.postType) {
                11,
                14 -> VideoPostViewHolder::class.java
                12 -> OneImagePostViewHolder::class.java
                else -> ImagePostViewHolder::class.java
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUgcAuditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration comes before the first load, so events sent during that load are received;
        // onDestroy unregisters.
        subscribeEvents()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // The tracker is disabled and its listener removed while paused, and onResume adds it
        // back, so the tracker is attached at most once.
        autoPlayHelper.isEnabled = false
        binding.auditRecycler.removeOnScrollListener(autoPlayHelper)
        binding.tipView.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        autoPlayHelper.isEnabled = true
        binding.auditRecycler.addOnScrollListener(autoPlayHelper)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshStatus(event: StatusEvent) {
        viewModel.putContentStatus(event.postId, event.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowModifyView(event: PostModifyEvent) {
        // "show" needs a post id, and "modify" needs a topic plus a post already picked by an
        // earlier "show". Any other action is ignored.
        if ((event.action == "show" && event.postId != null) ||
            (event.action == "modify" && event.topic != null && selectedPostId != null)
        ) {
            when (event.action) {
                "show" -> {
                    event.postId?.let {
                        binding.tipView.visibility = View.VISIBLE
                        autoPlayHelper.isEnabled = false
                        selectedPostId = it
                    }
                }
                "modify" -> {
                    event.topic?.let {
                        var error = true
                        // Looks for the picked post in the adapter list. On a match it stores the
                        // new topic id under the post id in the view model, updates the item in
                        // place and redraws that row. If nothing matches, error stays true and the
                        // error toast is shown.
                        adapter.list.forEachIndexed { index, item ->
                            if (item is Post && item.id == selectedPostId) {
                                viewModel.putPtMap(selectedPostId, event.topic!!.id)
                                item.topic = event.topic
                                adapter.notifyItemChanged(index, adapter.list.size)
                                // The tracker is turned back on only after the next layout, so it
                                // sees the redrawn row.
                                binding.auditRecycler.doOnLayout {
                                    autoPlayHelper.isEnabled = true
                                }
                                error = false
                                return@forEachIndexed
                            }
                        }
                        if (error) {
                            ToastUtils.show("error")
                        } else {
                            ToastUtils.show("success")
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickSubmit(event: AuditSubmitEvent) {
        binding.loadingView.visibility = View.VISIBLE
        autoPlayHelper.isEnabled = false
        // On success the list is fetched again; on failure onSubmitError hides the loading view
        // and turns the tracker back on.
        viewModel.submit(::reloadAuditList, ::onSubmitError)
    }

    private fun setupViews() {
        setupClicks()
        setupRecycler()
        loadAuditList()
    }

    private fun subscribeEvents() {
        EventBus.getDefault().register(this)
        // Load-more events are passed on to the tracker.
        SubscriptionHelper().observe(this) { event: LoadMoreEvent ->
            autoPlayHelper.onLoadMore()
        }
    }

    private fun setupRecycler() {
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The tip is hidden as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    binding.tipView.visibility = View.GONE
                    DeviceStateUtils.hide(binding.root)
                }
            }
        }
        (adapter as FlowAdapter).apply {
            addDispatcher(Post::class.java, PostHolderSelector())
            extend("from", "ugc_audit")
        }
        binding.auditRecycler.adapter = adapter
        binding.auditRecycler.layoutManager = PreCacheLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
            isAutoMeasureEnabled = true
            preCacheSize = 6
        }
        // The divider is added only if the drawable can be found.
        ContextCompat.getDrawable(AppContext.get(), R.drawable.divider)?.let {
            val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            divider.setDrawable(it)
            binding.auditRecycler.addItemDecoration(divider)
        }
        binding.auditRecycler.removeOnScrollListener(onScrollListener)
        binding.auditRecycler.addOnScrollListener(onScrollListener)
    }

    private fun setupClicks() {
        binding.backButton.setOnClickListener {
            DeviceStateUtils.hide(binding.root)
            finish()
        }
        binding.retryButton.setOnClickListener {
            binding.emptyView.visibility = View.GONE
            loadAuditList()
        }
        binding.root.setOnClickListener {
            binding.tipView.visibility = View.GONE
        }
    }

    private fun loadAuditList() {
        binding.loadingView.visibility = View.VISIBLE
        viewModel.ugcPostList(::onListLoaded, ::onListError)
    }

    private fun onListLoaded(list: List<Post>) {
        binding.loadingView.visibility = View.GONE
        // An empty result shows the empty view and leaves the current adapter items unchanged.
        if (list.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
            adapter.itemsReset(list)
            // The submit item goes after the last post. With 5 posts, for example, the posts are
            // at 0–4 and the submit item is at 5.
            adapter.itemInsert(list.size, AuditSubmitItem())
            binding.auditRecycler.scrollToPosition(0)
            binding.auditRecycler.doOnLayout {
                autoPlayHelper.isEnabled = true
            }
        }
    }

    private fun onListError(error: Throwable) {
        binding.loadingView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        // The error message is shown in the empty view; the retry button hides it and loads again.
        binding.errorText.text = error.message
    }

    private fun reloadAuditList() {
        // After a successful submit the whole list is fetched again, and onListLoaded replaces the
        // adapter items.
        loadAuditList()
    }

    private fun onSubmitError(error: Throwable) {
        binding.loadingView.visibility = View.GONE
        // The current list stays on screen so the reviewer can submit again.
        autoPlayHelper.isEnabled = true
        ToastUtils.show(error.message)
    }

    companion object
}
