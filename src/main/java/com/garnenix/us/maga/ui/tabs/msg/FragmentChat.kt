/*
 * Shows the user's chat sessions in a RecyclerView, with the rows supplied by ChatListViewModel
 * and drawn by the holders registered on a FlowAdapter. Each time the fragment becomes visible,
 * the whole list is reloaded; further pages are appended only while the view model reports more
 * data. A ListChangeLiveData observer edits the adapter in place: depending on the operator code,
 * it deletes a session, updates or inserts one, or removes a session or the timer row. After each
 * session change it asks the parent tab fragment to refresh its counts. setupList must run before
 * any loading or event handling, because those paths use the lateinit adapter.
 */
package com.garnenix.us.maga.ui.tabs.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MainActivity
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder
import com.garnenix.us.maga.ui.message.entity.NotificationTimer
import com.garnenix.us.maga.ui.message.entity.NotificationTypeMenu
import com.garnenix.us.maga.ui.message.holder.MessageEmptyHolder
import com.garnenix.us.maga.ui.message.holder.MessageTimerHolder
import com.garnenix.us.maga.ui.message.model.MessageOperator
import com.xunzhijishu.ciyuanmao.R
import unnamed.BaseFragment
import unnamed.CloseTimerEvent
import unnamed.DebugLogUtil
import unnamed.FlowAdapter
import unnamed.FragmentMsgChatBinding
import unnamed.MessageItem
import unnamed.ListChangeLiveData
import unnamed.TimerUtils
import unnamed.NotificationSettings

class FragmentChat : BaseFragment() {
    lateinit var binding: FragmentMsgChatBinding
    lateinit var adapter: FlowAdapter

    /**
     * The view model is scoped to this fragment through viewModels(), so it lives as long as the
     * fragment.
     */
    val viewModel: ChatListViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_msg_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMsgChatBinding.bind(view)

        setupList()
        setupRefresh()
        observeMessages()
    }

    private fun setupList() {
        adapter = FlowAdapter.Builder()
            .register(ChatListSessionHolder::class.java)
            .register(MessageEmptyHolder::class.java)
            .register(MessageTimerHolder::class.java)
            .register(NoMoreDataHolder::class.java)
            .putExtra("extent_message_op", MessageOperator(context))
            .build()

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        ViewCompat.setOnApplyWindowInsetsListener(binding.list) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // The 70 dp reserved height is converted to pixels, so at density 3.0 it gives 210 px;
            // with a 63 px system-bar inset, the bottom padding becomes 273.
            val bottomNavHeight = (70 * v.resources.displayMetrics.density).toInt()
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                bottomNavHeight + bottomInset
            )
            // The insets are returned unchanged rather than consumed.
            insets
        }
    }

    private fun setupRefresh() {
        // Pull-to-refresh stays off, and load-more stays off until a load reports hasMore.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnLoadMoreListener { _ -> loadMoreSessions() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onBackPressed(): Boolean {
        return false
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            // Every time the fragment becomes visible, the list is fetched again and replaced in
            // full, not appended.
            loadSessions()
        }
        DebugLogUtil.i(ResourceUtils.logTag(this), "pageObserver visible = $visible")
    }

    private fun loadSessions() {
        viewModel.loadChatList { sessions, hasMore ->
            if (NotificationSettings.shouldShowTimer()) {
                // The timer row is put at index 0 before the reset; the CloseTimerEvent branch
                // relies on this when it removes index 0.
                sessions.add(0, NotificationTimer())
                TimerUtils.onTimerShown(requireContext())
            }
            adapter.itemsReset(sessions)
            // Load-more is enabled only when the view model says another page exists.
            binding.refreshLayout.setEnableLoadMore(hasMore)
        }
    }

    private fun loadMoreSessions() {
        // This is called before the next page is requested, and the results are appended after the
        // existing rows.
        ActivityUtils.onLoadMoreStarted(binding.refreshLayout)
        viewModel.appendChatList { sessions, hasMore ->
            adapter.itemsAppend(sessions)
            binding.refreshLayout.setEnableLoadMore(hasMore)
        }
    }

    private fun observeMessages() {
        ListChangeLiveData().observe(this) { event ->
            when (event.operator) {
                2 -> {
                    if (event.data is MessageItem) {
                        viewModel.deleteSession(event.data as MessageItem) {
                            // The row leaves the adapter only when the view model's callback runs,
                            // but updateParentTab is called right away without waiting for it.
                            adapter.itemRemoved(event.data)
                        }
                        updateParentTab()
                    }
                }

                16 -> {
                    if (event.data is MessageItem) {
                        // Update the matching session in place, or insert it below the notification menu.
                        var changedIndex = -1
                        var insertIndex = 0
                        // The whole list is scanned. insertIndex ends one past the last
                        // NotificationTypeMenu, or stays 0 if there is none: with a menu at index
                        // 1, a new session goes to index 2. If several rows share the id, each is
                        // updated and changedIndex points to the last one.
                        adapter.list.forEachIndexed { index, item ->
                            if (item is NotificationTypeMenu) {
                                insertIndex = index + 1
                            }
                            if (item is MessageItem) {
                                if (item.id == (event.data as MessageItem).id) {
                                    // Only time, unreadCnt and session are copied onto the
                                    // existing item, and notifyItemChanged then rebinds that row.
                                    item.time = (event.data as MessageItem).time
                                    item.unreadCnt = (event.data as MessageItem).unreadCnt
                                    item.session = (event.data as MessageItem).session
                                    changedIndex = index
                                }
                            }
                        }
                        if (changedIndex < 0) {
                            adapter.itemInsert(insertIndex, event.data)
                        } else {
                            adapter.notifyItemChanged(changedIndex)
                        }
                        // After any update or insert, the main activity's unread badge is
                        // refreshed and the list scrolls back to the top.
                        val activity = ActivityUtils.findActivity(context)
                        if (activity is MainActivity) {
                            activity.updateUnreadBadge(true)
                        }
                        ActivityUtils.scrollTo(binding.list, 0, false)
                        updateParentTab()
                    }
                }

                301 -> {
                    if (event.data is MessageItem) {
                        viewModel.removeSession(event.data as MessageItem) {
                            adapter.itemRemoved(event.data)
                        }
                        updateParentTab()
                    }
                    if (event.data is CloseTimerEvent) {
                        // This removes whatever row is at position 0, which is the timer only if
                        // loadSessions inserted it.
                        adapter.itemRemoved(0)
                    }
                }
            }
        }
    }

    fun updateParentTab() {
        (parentFragment as? MessageTabFragment)?.refreshTabCounts()
    }

    companion object {
        /**
         * The factory takes no arguments and sets none.
         */
        fun newInstance(): FragmentChat {
            return FragmentChat()
        }
    }
}
