/*
 * Hosts one of four member content lists in a single screen, picked by the PageMode extra, with a
 * back button and a title to match. onCreate builds the list fragment and adds it to the
 * container, then sets up draft watching and refreshing. Pull-to-refresh, load-more and the first
 * load all go to that fragment, together with the shared MemberViewModel, but only when it
 * implements RefreshableFragment. A draft upload panel is pinned to the bottom of the root layout
 * when drafts exist at startup or when a draft update event arrives.
 */
package com.garnenix.us.maga.ui.member

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.activity.viewModels
import androidx.fragment.app.Fragment

import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.draft.entity.DraftUpdateEvent
import com.garnenix.us.maga.ui.auth.AuthManager
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.garnenix.us.maga.ui.widget.draft.DraftUploadContainer
import com.xunzhijishu.ciyuanmao.R

import unnamed.ActivityWindowHelper
import unnamed.BaseActivity
import unnamed.TabEvent
import unnamed.TabEventLiveData
import unnamed.LoadingHelper
import unnamed.MemberPostCommentBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.RefreshableFragment
import kotlin.properties.Delegates

class MemberPostCommentActivity : BaseActivity() {

    private lateinit var binding: MemberPostCommentBinding

    // Page mode from the launching intent, 1 when missing
    private val pageMode: Int by lazy {
        // A present but non-Int value also falls back to mode 1.
        val value = intent?.extras?.get("PageMode")
        if (value is Int) value else 1
    }

    private val viewModel: MemberViewModel by viewModels()

    private val eventBus: TabEventLiveData by lazy {
        TabEventLiveData()
    }

    /**
     * Reading this before it is assigned throws, so every later step relies on onCreate having set
     * it for modes 1 to 4.
     */
    var fragment: Fragment by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityWindowHelper.setup(this)
        binding = MemberPostCommentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            onBackClick()
        }
        val curUserId = MemberProfileManager.getUserId()
        val userName = MemberProfileManager.getUserName()
        // Modes 1 to 3 mark the view model as the current user's own data; mode 4 skips setMy but
        // shows the delete button. Any other mode finishes the screen and returns before the
        // fragment, drafts or refresh are set up.
        val title = when (pageMode) {
            1 -> {
                viewModel.setMy(true)
                fragment = PostNoteFragment.newInstance(curUserId, userName, false, true)
                ResourceUtils.getString(R.string.title_post)
            }
            2 -> {
                viewModel.setMy(true)
                fragment = MemberReviewFragment.newInstance(userId = curUserId, userName = userName)
                ResourceUtils.getString(R.string.title_comment)
            }
            3 -> {
                viewModel.setMy(true)
                fragment = PostLikedFragment.newInstance(userId = curUserId, userName = userName)
                ResourceUtils.getString(R.string.title_like_post)
            }
            4 -> {
                binding.delete.visibility = View.VISIBLE
                binding.delete.setOnClickListener {
                    onHistoryClick()
                }
                fragment = MemberPostFragment.newInstance()
                ResourceUtils.getString(R.string.title_history_post)
            }
            else -> {
                finish()
                return
            }
        }
        binding.title.text = title
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, fragment!!)
            .commit()
        observeDrafts()
        initRefresh()
    }

    private fun observeDrafts() {
        // The observer is tied to this activity's lifecycle, so events stop once the activity is
        // destroyed.
        eventBus.observe(this) { handleEvent(it) }
        if (AuthManager.isLoggedIn()) {
            val size = DraftUploadContainer.getDrafts()
            if (!size.isNullOrEmpty()) {
                showDraftUpload()
            }
        }
    }

    private fun handleEvent(event: TabEvent) {
        // Only events with operator 16 that carry a DraftUpdateEvent show the panel; all others
        // are ignored.
        if (event.operator == 16) {
            val data = event.data
            when (data) {
                is DraftUpdateEvent -> {
                    showDraftUpload()
                }
            }
        }
    }

    private fun showDraftUpload() {
        // Reuses the panel found by its id, so repeated calls refresh one view instead of stacking
        // new ones.
        val uploadContainer: DraftUploadContainer = binding.rootLayout.findViewById(R.id.draft_upload_container)
            ?: DraftUploadContainer(this).apply {
                this.id = R.id.draft_upload_container
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.BOTTOM
                // The margins are 10dp on the left and right and 20dp at the bottom, converted
                // with the system display metrics; at density 2.0 that gives 20px, 20px and 40px.
                params.setMargins(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt(),
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
                )
                binding.rootLayout.addView(this, params)
            }
        uploadContainer.updateData()
    }

    private fun initRefresh() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The current fragment is read on every gesture, so a fragment without
                // RefreshableFragment leaves pull and load-more doing nothing.
                val fragment = fragment
                if (fragment is RefreshableFragment) {
                    fragment.refresh(refreshLayout, viewModel)
                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val fragment = fragment
                if (fragment is RefreshableFragment) {
                    fragment.loadMore(refreshLayout, viewModel)
                }
            }
        })
        LoadingHelper.attach(this)
        // The first load is posted to the container's queue, so it runs after onCreate has
        // returned rather than inside it.
        binding.container.post(::refreshContent)
    }

    private fun refreshContent() {
        val fragment = fragment
        if (fragment is RefreshableFragment) {
            fragment.refresh(binding.refreshLayout, viewModel)
        }
    }

    private fun onBackClick() {
        onBackPressed()
    }

    private fun onHistoryClick() {
        // Only mode 4 installs a MemberPostFragment, so this does nothing in the other modes.
        val fg = fragment
        if (fg is MemberPostFragment) {
            fg.confirmDelete()
        }
    }

    override fun onDestroy() {
        // The view model's jobs are cancelled before the base teardown runs.
        viewModel.cancelJobs()
        super.onDestroy()
    }

    companion object

}
