/*
 * Runs a one-to-one chat screen with a single member, whose Member and SessionData are read from
 * the launching intent. History comes from ChatViewModel through the MessageListener callbacks and
 * is shown in a FlowAdapter, whose dispatcher picks a left or right holder by comparing the sender
 * with the current user. Text is sent straight through the view model. Image progress, incoming
 * messages, deletions and reports arrive as EventBus events on the main thread; the activity
 * registers for them in onCreate and unregisters in onDestroy. Keyboard, emoji panel and bottom
 * bar visibility are coordinated through isKeyboardShown and isPanelShowing.
 */
package com.garnenix.us.maga.ui.message

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.resString
import com.garnenix.us.maga.showError
import com.garnenix.us.maga.toast
import com.garnenix.us.maga.ui.auth.account.AccountBindPhoneActivity
import com.garnenix.us.maga.ui.maga.feed.viewmodel.ReportType
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.SessionData
import com.garnenix.us.maga.ui.message.holder.MessageActionLeftHolder
import com.garnenix.us.maga.ui.message.holder.MessageActionRightHolder
import com.garnenix.us.maga.ui.message.holder.MessageChatLeftHolder
import com.garnenix.us.maga.ui.message.holder.MessageChatLeftUnSupportHolder
import com.garnenix.us.maga.ui.message.holder.MessageChatRightHolder
import com.garnenix.us.maga.ui.message.holder.MessageChatRightUnSupportHolder
import com.garnenix.us.maga.ui.message.model.ChatViewModel
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import com.garnenix.us.maga.ui.search.holder.SearchMoreTopicHolder
import com.garnenix.us.maga.upload.LocalMedia
import com.solvevio.network.ClientErrorException
import com.vanniktech.emoji.emoji.Emoji
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseActivity
import unnamed.BaseViewHolder
import unnamed.FlowAdapter
import unnamed.MagaMessageChatBinding
import unnamed.PressListener
import unnamed.PostReportDialogs
import unnamed.PanelUtils
import unnamed.JsonUtil
import unnamed.DeviceStateUtils
import unnamed.ToastUtils
import unnamed.EmojiClickListener
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.MatisseHelper
import unnamed.SendingEvent
import unnamed.ListChange
import unnamed.ReportEvent
import unnamed.DeleteEvent
import unnamed.launchActivity
import java.util.ArrayList
import kotlin.math.max

/**
 * Implements both view model interfaces so it can pass itself to viewModel.loadMessages, which can
 * then ask hasMessageId and deliver results to onMsgSuccess and onFailed.
 */
class MagaMessageChatActivity : BaseActivity(), MessageViewModel.IdFilter,
    MessageViewModel.MessageListener<Any> {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance for the life of the process.
         * Each member id is reported through reportMemberShow once per process, even if the chat
         * is closed and opened again.
         */
        private val shownMemberIds = mutableSetOf<Long>()
    }

    /**
     * Both extras are read lazily on first access and become null if the key is missing or holds
     * another type. Most methods below return early when member is null.
     */
    private val session by lazy { intent?.extras?.get("__intent_session") as? SessionData }
    private val member by lazy { intent?.extras?.get("__intent_data") as? Member }
    private val viewModel: ChatViewModel by viewModels()

    private lateinit var binding: MagaMessageChatBinding
    /**
     * Holds the last state reported by the keyboard observer. onEmojiButtonClick reads it to
     * decide whether it must wait for the keyboard to close before showing the panel.
     */
    private var isKeyboardShown: Boolean = false
    /**
     * Blocks a second text send while one is in flight. sendTextMessage sets it, and it is cleared
     * in the send callback or on empty input.
     */
    private var isSending = false

    private lateinit var adapter: FlowAdapter

    /**
     * Linear scan over the adapter list. Only ChatMessage items with an equal msgId count; any
     * other item type is ignored.
     */
    override fun hasMessageId(id: Long): Boolean = adapter.list.any {
        it is ChatMessage && it.msgId == id
    }

    /**
     * setupRecycler creates the adapter, so loadMessages, whose callbacks write into the adapter,
     * must run after it.
     */
    private fun initAll() {
        setupKeyboard()
        setupListeners()
        checkMemberShow()
        setupRefresh()
        setupRecycler()

        loadMessages()
    }

    private fun setupRecycler() {
        binding.recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the first row gets the 16dp top gap, while every row gets a 16dp bottom
                // gap. The result is 16dp between messages and at both ends of the list. The
                // conversion uses system display metrics, so at density 2.0, 16dp becomes 32px.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
                    ).toInt()
                }

                outRect.bottom = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
                ).toInt()
            }
        })

        adapter = FlowAdapter.Builder()
            .register(MessageChatRightHolder::class.java)
            .register(MessageChatLeftHolder::class.java)
            .register(MessageActionRightHolder::class.java)
            .register(MessageActionLeftHolder::class.java)
            .register(MessageChatLeftUnSupportHolder::class.java)
            .register(MessageChatRightUnSupportHolder::class.java)
            .build()

        adapter.addDispatcher(ChatMessage::class.java, object :
            FlowAdapter.TypeDispatcher<ChatMessage>() {
            override fun dispatch(data: ChatMessage): Class<out BaseViewHolder<*>> {
                // Example: mtype 1 from the current user selects MessageChatRightHolder, and mtype
                // 7 from the other member selects MessageActionLeftHolder. Any mtype not listed
                // falls to the unsupported holders, again split by sender.
                return when (data.mtype) {
                    1, 2 -> if (data.fromUser == MemberProfileManager.getUserId()) {
                        MessageChatRightHolder::class.java
                    } else {
                        MessageChatLeftHolder::class.java
                    }
                    7, 12, 123 -> {
                        if (data.fromUser == MemberProfileManager.getUserId()) {
                            MessageActionRightHolder::class.java
                        } else {
                            MessageActionLeftHolder::class.java
                        }
                    }

                    else -> {
                        if (data.fromUser == MemberProfileManager.getUserId()) {
                            MessageChatRightUnSupportHolder::class.java
                        } else {
                            MessageChatLeftUnSupportHolder::class.java
                        }
                    }
                }
            }
        })

        adapter.addSugarHolderListener(object :
            FlowAdapter.SugarHolderListener<SearchMoreTopicHolder>(SearchMoreTopicHolder::class.java) {
            override fun onHolderCreated(holder: SearchMoreTopicHolder) {
                super.onHolderCreated(holder)
                holder.itemView.setOnClickListener {

                }
            }
        })


        val manager = LinearLayoutManager(this)
        // Pins content to the bottom, so a short conversation sits just above the input bar
        // instead of at the top.
        manager.stackFromEnd = true
        binding.recyclerview.layoutManager = manager
        binding.recyclerview.adapter = adapter
        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a drag on the list hides the keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    DeviceStateUtils.hide(binding.input)
                }
            }
        })
    }

    private fun setupRefresh() {
        // Pull-to-refresh asks the view model for older messages. The callback's Boolean turns
        // further pulls on or off, so a false value disables refresh for the rest of the screen's
        // life unless it is set true again.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadMoreMessages(this) {
                ActivityUtils.finishRefresh(binding.refreshLayout)
                binding.refreshLayout.setEnableRefresh(it)
            }
        }
        binding.refreshLayout.setEnableLoadMore(false)
    }

    private fun onKeyboardStateChanged(isOpen: Boolean) {
        // The bottom bar stays visible while either the keyboard or the panel is up, and the list
        // scrolls to its last item so the newest message is not covered.
        if (isPanelShowing() || isOpen) {
            binding.bottomBar.visibility = VISIBLE
            binding.recyclerview.smoothScrollToPosition(adapter.itemCount - 1)
        } else {
            binding.bottomBar.visibility = GONE
        }

        // An opening keyboard hides both panels and resets the icon, so the emoji panel and the
        // keyboard never stay visible together here.
        if (isOpen) {
            binding.emojiPanel.visibility = GONE
            binding.panel.visibility = GONE
            binding.emojiButton.setImageResource(R.drawable.ic_chat_emoji)
        }

        isKeyboardShown = isOpen
    }

    private fun onInputFocusChanged(view: View, hasFox: Boolean) {
        if (isPanelShowing()) {
            binding.bottomBar.visibility = VISIBLE
            binding.recyclerview.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Three cases. If the panel is visible, it switches back to the keyboard. If the keyboard is
     * up, it hides the keyboard and shows the panel 300ms later, so the panel appears after the
     * keyboard has closed. Otherwise it shows the panel at once. The icon shows what the next tap
     * will do.
     */
    private fun onEmojiButtonClick(view: View) {
        if (binding.panel.visibility == VISIBLE) {
            binding.emojiButton.setImageResource(R.drawable.ic_chat_emoji)
            PanelUtils.resetToKeyboard(binding.panel, binding.input)
        } else {
            if (isKeyboardShown) {
                binding.emojiButton.setImageResource(R.drawable.ic_chat_keyboard)
                DeviceStateUtils.hide(binding.input)
                binding.input.postDelayed({
                    PanelUtils.showPanel(binding.panel)
                    binding.emojiPanel.visibility = VISIBLE
                }, 300)
            } else {
                binding.emojiButton.setImageResource(R.drawable.ic_chat_keyboard)
                PanelUtils.showPanel(binding.panel)
                binding.emojiPanel.visibility = VISIBLE
            }
        }
    }

    private fun setupKeyboard() {
        // onGlobalLayout is called at once so the initial keyboard state is computed before any
        // layout change occurs.
        DeviceStateUtils.observe(this, binding.panel) { open ->
            onKeyboardStateChanged(open)
        }.onGlobalLayout()

        PanelUtils.attach(binding.panel, binding.input) { view, focus ->
            onInputFocusChanged(view, focus)
        }

        binding.emojiButton.setOnClickListener { view -> onEmojiButtonClick(view) }
    }

    private fun setupListeners() {
        // One shared click listener serves four buttons and routes by view id.
        fun onItemClick(view: View) {
            when (view.id) {
                R.id.back -> onBackPressed()
                R.id.more -> {
                    hideKeyboardPanel()
                    showMoreMenu()
                }
                R.id.send_image -> {
                    // Both send paths require a bound phone. Without one, a toast is shown,
                    // AccountBindPhoneActivity is opened and nothing is sent.
                    if (!MemberProfileManager.isPhoneBound()) {
                        ToastUtils.show("绑定手机号才可以发私信哦～")
                        launchActivity<AccountBindPhoneActivity> {

                        }
                        return
                    }
                    pickImages()
                }

                R.id.send -> {
                    if (!MemberProfileManager.isPhoneBound()) {
                        ToastUtils.show("绑定手机号才可以发私信哦～")
                        launchActivity<AccountBindPhoneActivity> {

                        }
                        return
                    }
                    sendTextMessage()
                    DeviceStateUtils.hideKeyboard(this)
                }
            }
        }

        val itemClick = View.OnClickListener { onItemClick(it) }

        // Sets the initial enabled state from the current text. The watcher below then keeps
        // isEnabled and isSelected in step with every edit.
        binding.sendButton.isEnabled = !binding.input.text.isNullOrEmpty()
        binding.sendImageButton.setOnClickListener(itemClick)
        binding.sendButton.setOnClickListener(itemClick)
        binding.moreButton.setOnClickListener(itemClick)
        binding.backButton.setOnClickListener(itemClick)

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val hasText = !binding.input.text.isNullOrEmpty()
                binding.sendButton.isSelected = hasText
                binding.sendButton.isEnabled = hasText
            }
        })

        // The IME send action applies the same phone check as the send button. Returning false
        // leaves the action unconsumed, so the default editor handling still runs.
        binding.input.setOnEditorActionListener { v, actionId, event ->
            // 键盘回车
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!MemberProfileManager.isPhoneBound()) {
                    ToastUtils.show("绑定手机号才可以发私信哦～")
                    launchActivity<AccountBindPhoneActivity> {

                    }
                } else {
                    sendTextMessage()
                }
            }
            false
        }

        binding.emojiPanel.setPanelClickListener(object : EmojiClickListener {
            override fun onEmojiClick(emoji: Emoji) {
                val start = binding.input.selectionStart
                val end = binding.input.selectionEnd
                // A negative selectionStart means there is no cursor, so the emoji is appended.
                // Otherwise the min/max pair handles reversed selections: start 5 and end 2
                // replace characters 2 to 5 with the emoji.
                if (start < 0) {
                    binding.input.append(emoji.unicode)
                } else {
                    binding.input.text?.replace(
                        minOf(
                            start,
                            end
                        ), maxOf(start, end), emoji.unicode, 0, emoji.unicode.length
                    )
                }
            }

            override fun onDeleteClick() {
                // Builds a down event for KEYCODE_DEL and dispatches it to the EditText, so the
                // input applies its own backspace handling instead of the text being cut here.
                val event =
                    KeyEvent(
                        0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                    )
                binding.input.dispatchKeyEvent(event)
            }
        })

        // A press on the bottom bar while the panel or keyboard is up collapses them and consumes
        // the press. Otherwise the press passes through.
        binding.bottomBar.setOnPressListener(object : PressListener {
            override fun onPressDown(): Boolean {
                if (isPanelShowing()) {
                    hideKeyboardPanel()
                    return true
                }
                return false
            }

            override fun onPressUp(): Boolean {
                return false
            }

        })
    }

    private fun isPanelShowing(): Boolean {
        // Null insets, for example before the root is attached, count as no keyboard. Either the
        // custom panel or the IME inset being visible makes this true.
        val rootWindowInsetsCompat = ViewCompat.getRootWindowInsets(binding.root)
        val isImeVisible = rootWindowInsetsCompat != null &&
                rootWindowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime())
        return binding.panel.visibility == View.VISIBLE || isImeVisible
    }

    private fun hideKeyboardPanel() {
        // Also resets the emoji icon and hides the bottom bar, matching the closed state set in
        // onKeyboardStateChanged.
        PanelUtils.hidePanel(binding.panel)
        binding.emojiButton.setImageResource(R.drawable.ic_chat_emoji)
        binding.bottomBar.visibility = GONE
    }

    private fun pickImages() {
        PermissionHelper.request(this, object : PermissionCallback {
            override fun onGranted() {
                // If no Activity can be resolved from this context, nothing happens. Otherwise the
                // selection from the returned intent is passed to sendImages.
                val activity = ActivityUtils.findActivity(this@MagaMessageChatActivity) ?: return
                MatisseHelper.startSelector(activity, null, 307, 1, 0, 9, { _, _, intent ->
                    val medias = MatisseHelper.getSelectedMedia(intent)
                    sendImages(medias)
                })
            }
        })
    }

    private fun blockMember(member: Member) {
        // A ClientErrorException is shown through showError. Any other failure gets the generic
        // block-failed toast. unblockMember below follows the same pattern.
        viewModel.blockUser(member, member.id, {
            toast(resString(R.string.block_user_success))
        }, {
            if (it is ClientErrorException) {
                showError(it)
            } else {
                toast(resString(R.string.block_user_failed))
            }
        })
    }

    private fun unblockMember(member: Member) {
        viewModel.unblockUser(member, member.id, {
            toast(resString(R.string.unblock_user_success))
        }, {
            if (it is ClientErrorException) {
                showError(it)
            } else {
                toast(resString(R.string.unblock_user_failed))
            }
        })
    }

    private fun showMoreMenu() {
        // The block entry toggles on member.isBlocked as read when tapped. The report callback
        // forwards type and cause, and customCause is not passed on.
        val member = member ?: return
        PostReportDialogs.showMemberMenuDialog(this, ReportType.User, binding.moreButton, member, null, {
            if (member.isBlocked) {
                unblockMember(member)
            } else {
                blockMember(member)
            }
        }, { type, cause, customCause ->
            viewModel.reportUser(type, cause, member.id)
        })
    }

    private fun sendImages(result: ArrayList<LocalMedia>) {
        val chatMember = member ?: return
        // Sends images one by one in a single coroutine, 10ms apart. Every progress callback is
        // re-posted as a type 128 SendingEvent, which sendingChange in this activity handles.
        lifecycleScope.launch {
            result.forEach {
                viewModel.sendImage(fileMsg = it, targetMember = chatMember) { msg, isLast, isSuc, id ->
                    EventBus.getDefault()
                        .post(SendingEvent(128, id, msg, isLast, isSuc))
                }

                delay(10)
            }
        }
    }

    private fun appendMessage(data: Any?) {
        // Wraps the single item because itemsAppend takes a list. max(0, …) keeps the scroll
        // target at 0 when the list is empty.
        val list = ArrayList<Any?>()
        list.add(data)
        adapter.itemsAppend(list)
        ActivityUtils.scrollTo(binding.recyclerview, max(0, adapter.itemCount - 1), false)
    }

    private fun checkMemberShow() {
        // Runs before the member check, though it also returns early without a member.
        updateReplyState()

        val chatMember = member ?: return
        viewModel.loadSession(chatMember.id)

        binding.title.text = chatMember.name

        // If the reloaded user is null or has an empty name, the title keeps the name from the
        // intent.
        viewModel.reloadMember(chatMember) { user ->
            val name = if (user?.name.isNullOrEmpty()) chatMember.name else user?.name
            binding.title.text = name
        }

        lifecycleScope.launch {
            if (chatMember.id !in shownMemberIds) {
                viewModel.reportMemberShow(chatMember.id)
                shownMemberIds.add(chatMember.id)
            }
        }
    }

    /**
     * Returns the first matching index, or -1 when nothing matches. findPositionByMsgId below
     * works the same way on msgId.
     */
    private fun findPositionByLocalId(localId: Long): Int {
        adapter.list.forEachIndexed { index, data ->
            if (data is ChatMessage && data.localId == localId) {
                return index
            }
        }

        return -1
    }

    private fun findPositionByMsgId(netId: Long): Int {
        adapter.list.forEachIndexed { index, data ->
            if (data is ChatMessage && data.msgId == netId) {
                return index
            }
        }

        return -1
    }

    private fun loadMessages() {
        val chatMember = member ?: return
        // This activity serves as both the id filter and the result listener. The completion
        // callback re-evaluates the reply bar.
        viewModel.loadMessages(chatMember, this, this) {
            updateReplyState()
        }
    }

    private fun updateReplyState() {
        // The check runs only while the bar is GONE; once visible, this method leaves it visible.
        if (binding.replyBar.visibility != View.GONE) {
            return
        }

        val chatMember = member ?: return
        // Example: {"can_reply":1} shows the bar and {"can_reply":0} hides it. A missing key or
        // any parse exception also leaves it GONE.
        val json = JsonUtil.parseObject(chatMember.extMemberInfo)
        try {
            val canReply = json.getInt("can_reply")
            binding.replyBar.visibility = if (canReply == 1) View.VISIBLE else View.GONE
        } catch (ignore: Exception) {
            binding.replyBar.visibility = View.GONE
        }
    }

    private fun sendTextMessage() {
        if (isSending) {
            return
        }
        isSending = true
        val text = binding.input.text.toString()
        // Whitespace-only input such as "   " trims to empty, so it shows a toast and releases the
        // flag without sending.
        if (text.trim().isEmpty()) {
            ToastUtils.show(getString(R.string.notify_empty_comments))
            isSending = false
            return
        }
        val chatMember = member ?: return
        // The callback clears the input and appends msg whether or not e is set, then toasts
        // e?.message.
        viewModel.sendMessageText(text, chatMember) { msg, e ->
            isSending = false
            binding.input.setText("")
            appendMessage(msg)
            ToastUtils.show(e?.message)
        }
    }

    override fun onFailed(throwable: Throwable) {
        ActivityUtils.finishRefresh(binding.refreshLayout)
    }

    /**
     * Each result ends the refresh spinner first. Type 1 replaces the whole list and type 2
     * appends, and both scroll to the bottom. Type 4 inserts at the head without scrolling, so
     * older pages loaded by pull-to-refresh leave the view in place. Any other type only ends the
     * refresh.
     */
    override fun onMsgSuccess(list: List<Any>, type: Int) {
        ActivityUtils.finishRefresh(binding.refreshLayout)
        if (type == 1) {
            adapter.itemsReset(list)
            ActivityUtils.scrollTo(binding.recyclerview, max(0, adapter.itemCount - 1), false)
        } else if (type == 2) {
            adapter.itemsAppend(list)
            ActivityUtils.scrollTo(binding.recyclerview, max(0, adapter.itemCount - 1), false)
        } else if (type == 4) {
            adapter.itemsAppend(0, list)
        }
    }

    override fun onBackPressed() {
        // The first back press only closes the panel or keyboard. A later press leaves the screen
        // and marks the session read if one was loaded.
        if (isPanelShowing()) {
            hideKeyboardPanel()
            if (isKeyboardShown) {
                isKeyboardShown = false
            }
            return
        }
        super.onBackPressed()
        if (viewModel.getSession() != null) {
            viewModel.readSessionInDb()
        }
        DeviceStateUtils.hide(binding.input)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is set before the EventBus registration and initAll, because both the event
        // handlers and setup read binding views.
        binding = MagaMessageChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EventBus.getDefault().register(this)

        initAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteMessage(deleteEvent: DeleteEvent) {
        // Deletion needs a loaded session and at least one row.
        if (session == null) {
            return
        }
        if (adapter.list.isEmpty()) {
            return
        }
        lifecycleScope.launch {
            viewModel.deleteMessage(session!!, deleteEvent.data) {
                // Finds the row whose msgId matches the deleted message.
                var index = 0
                for (i in adapter.list.indices) {
                    val bean = adapter.list[i]
                    if (bean is ChatMessage) {
                        if (bean.msgId == deleteEvent.data.msgId) {
                            index = i
                            break
                        }
                    }
                }

                // When the deleted row is last, there is no following row to adjust, so it is
                // simply removed.
                if (index == adapter.list.size - 1) {
                    adapter.itemRemoved(deleteEvent.data)
                    return@deleteMessage
                }

                val nextMsg = adapter.list[index + 1]
                if (nextMsg is ChatMessage) {
                    // When the next message has no visible time (showTime <= 0), it gets its own:
                    // time 5000 with showTime 0 becomes showTime 5000, and that row is redrawn
                    // before the removal.
                    if (nextMsg.showTime <= 0) {
                        nextMsg.showTime = nextMsg.time
                        adapter.notifyItemChanged(index + 1)
                    }
                }

                adapter.itemRemoved(deleteEvent.data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Refreshes the unread counters after the chat closes, then stops receiving events.
        CrumbDelegate.refreshSessionUnread()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(data: ListChange) {
        // Only operator 1 is handled, and only for a ChatMessage sent by this chat's member.
        // Anything else is ignored.
        if (data.operator != 1) {
            return
        }

        val msg = data.data as? ChatMessage
        if (msg == null || member == null || member!!.id != msg.fromUser) {
            return
        }

        ChatMessage.messageFormat(msg)
        // Fills a missing targetMember from the view model. Otherwise it copies the message's ext
        // info into a member that has none, which may reveal the reply bar.
        if (msg.targetMember == null) {
            msg.targetMember = viewModel.getChatMember()
        } else {
            val msgExt = msg.targetMember?.extMemberInfo
            if (TextUtils.isEmpty(member?.extMemberInfo) && !TextUtils.isEmpty(msgExt)) {
                member?.extMemberInfo = msgExt
                updateReplyState()
            }
        }

        appendMessage(msg)

        // The message is shown on screen, so the session is updated and marked read right away.
        viewModel.updateSession(msg)
        viewModel.readSessionInDb()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportMessage(reportEvent: ReportEvent) {
        // Shows a toast once the view model reports success; no failure path is handled here.
        lifecycleScope.launch {
            viewModel.reportMsg(reportEvent.msg, reportEvent.cause, reportEvent.customCause) {
                toast(resString(R.string.report_success_toast))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the screen stops, so it is closed on return.
        DeviceStateUtils.hide(binding.input)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendingChange(data: SendingEvent) {
        // Only type 128 events, the ones posted by sendImages, are handled.
        if (data.type != 128) {
            return
        }

        val newMsg = data.msg
        // The first event of a send adds the pending message to the list and stops there.
        if (data.isFirst) {
            appendMessage(newMsg)
            return
        }

        var position = -1
        // Status path: the row is found by newMsg.localId, its status takes the event's localId
        // value, and msgId takes netMsgId unless that is -1. Only that row is redrawn.
        if (data.localId != -1 && newMsg is ChatMessage) {
            position = findPositionByLocalId(newMsg.localId)
            if (position == -1) {
                return
            }
            if (adapter.list[position] is ChatMessage) {
                val oldMsg = adapter.list[position] as ChatMessage
                oldMsg.status = data.localId
                if (newMsg.netMsgId != -1L) {
                    oldMsg.msgId = newMsg.netMsgId
                }
            }
            adapter.notifyItemChanged(position)
            return
        }

        if (newMsg is ChatMessage) {
            position = findPositionByMsgId(newMsg.msgId)
        }

        // Replace path: the row found by msgId is removed, and the new message goes in at the last
        // index when isList is set, or at the same index otherwise. For example, a row at 3 with
        // isList false is removed at 3 and inserted at 3.
        val targetPosition = if (data.isList) adapter.list.size - 1 else position

        adapter.itemRemoved(position)
        adapter.itemInsert(targetPosition, newMsg)
        ActivityUtils.scrollTo(binding.recyclerview, max(0, adapter.itemCount - 1), false)
    }
}
