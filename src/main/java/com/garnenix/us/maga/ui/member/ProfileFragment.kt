package com.garnenix.us.maga.ui.member

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.config.IndexTabItem
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.api.member.MemberResult
import com.garnenix.us.maga.ui.member.model.MemberViewModel
import com.garnenix.us.maga.ui.setting.SettingActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xunzhijishu.ciyuanmao.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.BaseFragment
import unnamed.FragmentProfileBinding
import unnamed.IndexTabAdapter
import unnamed.MemberLoadListener
import unnamed.PostReportDialogs
import unnamed.RefreshableFragment
import unnamed.TabFragmentAdapter
import unnamed.ToastUtils

/**
 * The profile of a member: header (avatar, name, sign, counts, follow button) over the member's
 * posts, reviews and liked posts, which the refresh layout reloads and pages through. Given a
 * member as "__intent_data" it shows that member and loads the profile afresh.
 */
open class ProfileFragment : BaseFragment() {

    lateinit var binding: FragmentProfileBinding

    private val viewModel: MemberViewModel by viewModels()

    private var member: Member? = null
    private var pagerAdapter: TabFragmentAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentProfileBinding.bind(view)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                (currentFragment() as? RefreshableFragment)?.refresh(refreshLayout, viewModel)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                (currentFragment() as? RefreshableFragment)?.loadMore(refreshLayout, viewModel)
            }
        })
        val argMember = arguments?.getParcelable<Member>("__intent_data") ?: return
        setMember(argMember)
        viewModel.loadMember(argMember.id, object : MemberLoadListener {
            override fun onSuccess(result: MemberResult) {
                result.member?.let { setMember(it) }
            }

            override fun onFailed(throwable: Throwable) {
                ResourceUtils.showError(this@ProfileFragment, throwable)
            }
        })
    }

    /**
     * Shows member, or, for null, nothing of a member; the tabs are built once per member.
     */
    fun setMember(member: Member?) {
        if (member == null) {
            this.member = null
            clearPager()
            return
        }
        bindMember(member)
    }

    /**
     * Fills the header with member, and builds its tabs unless they show that member already.
     */
    fun bindMember(member: Member) {
        val previous = this.member
        this.member = member
        binding.avatarView.setAvatar(member)
        binding.memberNewHeaderName.text = member.name.orEmpty()
        binding.memberDescView.text = member.sign.orEmpty()
        binding.memberFollowsText.text = "${member.atts} 关注"
        binding.memberFansText.text = "${member.fans} 粉丝"
        binding.memberLikesText.text = "${member.likes} 获赞"
        binding.memberVerifyView.visibility = if (member.isOfficial == 1) View.VISIBLE else View.GONE
        binding.memberFollowsText.setOnClickListener { openMemberList(member.id, 1) }
        binding.memberFansText.setOnClickListener { openMemberList(member.id, 2) }
        if (MemberProfileManager.isCurrentUser(member.id)) {
            binding.memberFollowLayout.visibility = View.GONE
            binding.memberTopBar.visibility = View.VISIBLE
            binding.memberEditButton.visibility = View.VISIBLE
            binding.memberEditButton.setOnClickListener {
                startActivity(Intent(requireContext(), EditProfileActivity::class.java)
                    .putExtra(EditProfileActivity.getFromTypeKey(), EditProfileActivity.getProfileEditType()))
            }
            binding.settingButton.setOnClickListener { startActivity(Intent(requireContext(), SettingActivity::class.java)) }
        } else {
            binding.memberFollowLayout.visibility = View.VISIBLE
            binding.memberFollowButton.updateFollowState(member.atted)
            binding.memberFollowButton.setOnClickListener { toggleFollow(member) }
            // Another member's profile has no edit button, and its top-right button is the
            // member's menu (block, report) instead of the settings.
            binding.memberEditButton.visibility = View.GONE
            binding.settingButton.setImageResource(android.R.drawable.ic_menu_more)
            binding.settingButton.setOnClickListener { showMemberMenu(member) }
        }
        if (previous?.id != member.id || pagerAdapter == null) {
            setupPager(member)
        }
    }

    /**
     * Opens the member's following (mode 1) or fans (mode 2).
     */
    private fun openMemberList(memberId: Long, pageMode: Int) {
        startActivity(Intent(requireContext(), MemberListActivity::class.java)
            .putExtra(MemberListActivity.TAG_PAGE_MODE, pageMode)
            .putExtra("__intent_data", memberId))
    }

    private fun showMemberMenu(member: Member) {
        PostReportDialogs.showMemberMenu(requireActivity(), binding.settingButton, member, {
            if (member.isBlocked) {
                viewModel.unblockUser(member, member.id, { ToastUtils.show(getString(R.string.unblock_user_success)) }, { t ->
                    ResourceUtils.showError(this@ProfileFragment, t)
                })
            } else {
                viewModel.blockUser(member, member.id, { ToastUtils.show(getString(R.string.block_user_success)) }, { t ->
                    ResourceUtils.showError(this@ProfileFragment, t)
                })
            }
        }, {}, { type, reasonId, desc -> viewModel.reportUser(member.id, type, reasonId, desc) })
    }

    /**
     * Takes the tabs away, as when no member is shown.
     */
    fun clearPager() {
        binding.memberContentLayout.adapter = null
        pagerAdapter = null
    }

    /**
     * Loads every tab that has been shown again from its first page.
     */
    fun refreshAllTabs() {
        val adapter = pagerAdapter ?: return
        for (i in 0 until adapter.itemCount) {
            (adapter.findFragment(i) as? RefreshableFragment)?.refresh(binding.refreshLayout, viewModel)
        }
    }

    private fun currentFragment(): Fragment? =
        pagerAdapter?.findFragment(binding.memberContentLayout.currentItem)

    private fun setupPager(member: Member) {
        val name = member.name.orEmpty()
        val adapter = object : TabFragmentAdapter(this) {
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> PostNoteFragment.newInstance(member.id, name)
                1 -> MemberReviewFragment.newInstance(userId = member.id, userName = name)
                else -> PostLikedFragment.newInstance(userId = member.id, userName = name)
            }

            override fun getItemCount(): Int = 3
        }
        pagerAdapter = adapter
        binding.memberContentLayout.adapter = adapter
        val titles = arrayListOf(
            IndexTabItem(title = ResourceUtils.getString(R.string.title_post)),
            IndexTabItem(title = ResourceUtils.getString(R.string.title_comment)),
            IndexTabItem(title = ResourceUtils.getString(R.string.title_like_post))
        )
        val tabAdapter = IndexTabAdapter(requireContext(), titles)
        tabAdapter.setViewPager(binding.memberContentLayout)
        binding.memberTabLayout.navigator = CommonNavigator(requireContext()).apply {
            setAdjustMode(true)
            setAdapter(tabAdapter)
        }
        binding.memberContentLayout.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                binding.memberTabLayout.dispatchPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                binding.memberTabLayout.dispatchPageSelected(position)
                binding.memberContentLayout.post {
                    (currentFragment() as? RefreshableFragment)?.refresh(binding.refreshLayout, viewModel)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                binding.memberTabLayout.dispatchPageScrollStateChanged(state)
            }
        })
        binding.memberContentLayout.post {
            (currentFragment() as? RefreshableFragment)?.refresh(binding.refreshLayout, viewModel)
        }
    }

    private fun toggleFollow(member: Member) {
        // The button and the fans count show the follow; a failed unfollow puts both back.
        if (member.atted == 0) {
            viewModel.attMember(member, { member.fans++; bindMember(member) }, { t ->
                ResourceUtils.showError(this@ProfileFragment, t)
            })
        } else {
            val atted = member.atted
            member.atted = 0
            member.fans--
            bindMember(member)
            viewModel.cancelAttMember(member.id) { t ->
                member.atted = atted
                member.fans++
                bindMember(member)
                ResourceUtils.showError(this@ProfileFragment, t)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(member: Member): ProfileFragment = ProfileFragment().apply {
            arguments = Bundle(1).apply { putParcelable("__intent_data", member) }
        }
    }
}
