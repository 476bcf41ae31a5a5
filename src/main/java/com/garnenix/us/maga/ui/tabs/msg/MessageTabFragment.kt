package com.garnenix.us.maga.ui.tabs.msg

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.api.config.IndexTabItem
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.ui.auth.AuthManager

import com.xunzhijishu.ciyuanmao.R

import unnamed.BaseTabFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.FragmentTabMsgBinding
import unnamed.IndexTabAdapter
import unnamed.TabFragmentAdapter
import unnamed.YouthModeManager

class MessageTabFragment : BaseTabFragment() {
    private lateinit var binding: FragmentTabMsgBinding

    private var adapter: IndexTabAdapter? = null

    private fun initPager() {
        val adapter = object : TabFragmentAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                if (position == 0) {
                    return FragmentNotify.newInstance()
                }
                return FragmentChat.newInstance()
            }

            override fun getItemCount(): Int {
                return 2
            }
        }
        binding.pager.setAdapter(adapter)
        binding.pager.setOffscreenPageLimit(1)
        // Forward page events to the tab indicator
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.magicIndicator.dispatchPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.magicIndicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.magicIndicator.dispatchPageSelected(position)
                binding.magicIndicator.dispatchPageScrolled(position, 0f, 0)

            }
        })
    }

    fun setupAlertBanner() {
        val youthEnabled = YouthModeManager.isEnabled()
        if (youthEnabled && YouthModeManager.isRestricted()) {
            binding.alertBanner.setVisibility(View.GONE)
            return
        }
        if (YouthModeManager.isYouthModeActive()) {
            binding.alertBanner.setVisibility(View.GONE)
            return
        }
        binding.alertBanner.setVisibility(View.VISIBLE)
        val listener = View.OnClickListener { v: View -> onAlertClick(v) }
        binding.alertClose.setOnClickListener(listener)
        binding.alertOpen.setOnClickListener(listener)
    }

    private fun onAlertClick(v: View) {
        when (v.getId()) {
            R.id.alert_close -> {
                binding.alertBanner.setVisibility(View.GONE)
                YouthModeManager.closeYouthMode()
            }
            R.id.alert_open -> {
                binding.alertBanner.setVisibility(View.GONE)
                YouthModeManager.openYouthMode(activity)
            }
        }
    }

    fun selectInitialTab() {
        if (AuthManager.isGuest) {
            binding.pager.setCurrentItem(1, false)
            return
        }
        val hasSocial = CrumbDelegate.hasSocialUnread()
        val hasChat = CrumbDelegate.hasChatUnread()
        binding.pager.setCurrentItem(if (hasSocial || !hasChat) 0 else 1, false)
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            setupAlertBanner()
            refreshTabCounts()
            val activity = MainActivity.activityRef()?.get()
            activity?.updateUnreadBadge(CrumbDelegate.hasAnyUnread())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTabMsgBinding.bind(view)
        this.onPrepare()
        this.setupTabs()
        this.initPager()
        selectInitialTab()
        refreshTabCounts()
    }

    fun onPrepare() {

    }

    fun setupTabs() {
        val tabs = arrayListOf(
            IndexTabItem().apply {
                this.title = "通知"
                this.tabId = 0
                this.paddingRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()
            },
            IndexTabItem().apply {
                this.title = "私信"
                this.tabId = 0
            }
        )

        adapter = IndexTabAdapter(requireContext(), tabs)
        adapter!!.setViewPager(binding.pager)
        adapter!!.notifyDataSetChanged()
        val navigator = CommonNavigator(requireContext())
        navigator.setmIsNeedBottomMargin(0)
        navigator.setAdapter(adapter)

        binding.magicIndicator.setNavigator(navigator)



    }

    fun refreshTabCounts() {
        if (adapter == null) return
        val chatUnread = CrumbDelegate.getChatUnreadCount()
        adapter!!.setBadgeCount("私信", chatUnread)
        val notifyUnread = CrumbDelegate.getUnreadExcludingChat()
        adapter!!.setBadgeCount("通知", notifyUnread)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_msg, container, false)
    }

    companion object {
        fun newInstance(): MessageTabFragment {
            return MessageTabFragment()
        }
    }
}
