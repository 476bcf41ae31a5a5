/*
 * Runs a one-to-one chat screen for a target member: it loads the local session, shows stored
 * messages through a listener, then asks the server for newer or older pages through top-level
 * helpers in this package that receive the view model itself. Sending text or images builds a JSON
 * envelope of type "chat", posts it through the message repository, copies the reply's ids and
 * time onto the ChatMessage and saves the outcome through sendUpdate, which uses ensureSession to
 * create or refresh the cached MessageItem. The shared state is session, firstMessage, lastMessage
 * and maxMsgId: firstMessage anchors paging back, and lastMessage decides whether a new message
 * shows a time line. Sends run in a companion scope that outlives any one view model; other work
 * runs in viewModelScope.
 */
package com.garnenix.us.maga.ui.message.model

import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.analytic.reporter.AppCommonReport
import com.garnenix.us.maga.api.EmptyResultException
import com.garnenix.us.maga.api.ReportRepository
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.ui.member.model.MemberRepository
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.MessageSession
import com.garnenix.us.maga.ui.message.entity.Messages
import com.garnenix.us.maga.ui.message.entity.SessionData
import com.garnenix.us.maga.upload.LocalMedia
import com.xunzhijishu.ciyuanmao.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.DebugLogUtil
import unnamed.MessageItem
import unnamed.SizeUtils
import unnamed.ToastUtils
import java.util.HashMap
import kotlin.math.abs

/**
 * State fields are changed from coroutines in both viewModelScope and the companion scope; both
 * use the main dispatcher unless a block switches, and only loadMessageFromDb formats on the IO
 * dispatcher.
 */
class ChatViewModel : ViewModel() {

    companion object {
        // 发送消息使用的协程作用域
        private var scope: CoroutineScope = MainScope()
        fun getScope() = scope

        /**
         * Cancels every send in flight across all instances, then installs a fresh MainScope,
         * because coroutines launched in a cancelled scope never start, so later sends and saves
         * would do nothing.
         */
        fun cancelScope() {
            try {
                getScope().cancel()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            scope = MainScope()

        }
    }

    /**
     * Local session for the current chat; null until loadSessionModel finds one, setSession
     * supplies one, or ensureSession builds one after a send.
     */
    private var session: MessageItem? = null
        private set
    /**
     * Oldest message on screen and the anchor for paging older history; formatSessionList and
     * formatMessagesInPlace overwrite it, while formatMessages sets it only when it is still null.
     */
    private var firstMessage: ChatMessage? = null
    /**
     * Last message with status 0 seen by formatSessionList; inside this class it is only logged.
     */
    private var lastSyncMessage: ChatMessage? = null
        private set
    /**
     * Largest message id reported for the session, kept only when nonzero and different from the
     * session's own msgId; read back through getMaxMsgId.
     */
    private var maxMsgId: Long = 0L
    /**
     * Newest message known on screen; a new message's time is compared with its time to decide
     * whether that message shows a time line.
     */
    private var lastMessage: ChatMessage? = null
    private var chatMember: Member? = null
    private val memberRepository: MemberRepository = MemberRepository()
    /**
     * Internal so package code can reach the repositories through the accessors after the class.
     */
    internal val reportRepository: ReportRepository = ReportRepository()
    internal val messageRepository: MessageRepository = MessageRepository()

    /**
     * page size
     */
    internal val pageSize = 40
    /**
     * Log label
     */
    internal val logTag = "load_messages"

    /**
     * 加载会话和消息，先读数据库再请求服务端
     */
    fun loadMessages(
        targetMember: Member,
        listener: MessageViewModel.MessageListener<Any>,
        isRepeat: MessageViewModel.IdFilter,
        call: () -> Unit
    ) {
        this.viewModelScope.launch {
            try {
                // Also zeroes unread counts and sends the server read mark when the session has a
                // positive sessionId.
                session = loadSessionModel(targetMember.id)
                val extMemberInfo = session?.session?.other?.extMemberInfo
                // The stored extMemberInfo is copied only when the target has none, so a value
                // already on the target is never overwritten; call lets the caller refresh after
                // the copy.
                if (!TextUtils.isEmpty(extMemberInfo) && TextUtils.isEmpty(targetMember.extMemberInfo)) {
                    targetMember.extMemberInfo = extMemberInfo
                    call()
                }
                // Stored messages are shown before any network work. loadMessageFromDb reads
                // session!! but catches its own errors, so a null session shows nothing here and
                // the check below then reports EmptyResultException.
                loadMessageFromDb(listener)
                if (null == session) {
                    listener.onFailed(EmptyResultException())
                    return@launch
                }
                // Example: session msgId 120 and a reported 150 set maxMsgId to 150; a reported
                // 120 or 0 leaves maxMsgId as it was.
                val maxId = messageRepository.fetchMessageMaxMgs(session!!)
                DebugLogUtil.e(logTag, *arrayOf<Any>("maxMsgId$maxId"))
                if (maxId != 0L && maxId != session!!.msgId) {
                    maxMsgId = maxId
                }
                // A zero id gives loadService no anchor; otherwise a bare ChatMessage carrying
                // only msgId marks where to start.
                val chat = if (maxId == 0L) null else ChatMessage().apply {
                    msgId = maxId
                }

                // loadService launches its own coroutine, so this block ends before the server
                // answers.
                loadService(chat, session!!, listener, isRepeat) {
                    // 请求失败时重新展示数据库中的消息
                    if (it != null) {
                        viewModelScope.launch {
                            loadMessageFromDb(listener)
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载更多历史纪录
     */
    fun loadMoreMessages(
        listener: MessageViewModel.MessageListener<Any>,
        hasMore: suspend (hasMoreData: Boolean) -> Unit
    ) {

        viewModelScope.launch {
            try {

                // session!! and firstMessage!! throw when there is no session or nothing has been
                // shown yet, and the catch hands that to listener.onFailed.
                val chat = messageRepository.loadMore(session!!, firstMessage!!)

                // 不是连续消息且数据库有数据时，直接展示数据库消息
                if (messagesCache[logTag]?.status != "CONTINUE" && !chat.isNullOrEmpty()) {
                    if (null != session && null != firstMessage) {
                        if (chat.isNotEmpty()) {
                            listener.onMsgSuccess(formatSessionList(chat), 4)
                        }
                    }
                    return@launch
                }

                DebugLogUtil.i(logTag, "firstChat$firstMessage")

                if (null == firstMessage) return@launch
                if (null == session) return@launch
                // Reached when the stored page is empty or the cache says CONTINUE; the request
                // runs in its own coroutine, so its failures go to loadServiceMore's catch, not
                // the one below.
                loadServiceMore(firstMessage!!, session!!, listener, hasMore)
            } catch (e: Throwable) {
                listener.onFailed(e)
            }
        }
    }

    fun loadSession(targetMid: Long) {

        // Looks up the session by target member id and discards the result; the session field is
        // left unchanged and failures are ignored.
        this.viewModelScope.launch {
            try {
                messageRepository.findSession(targetMid)
            } catch (e: Throwable) {
                // 忽略失败
            }
        }
    }

    // 加载本地会话
    suspend fun loadSessionModel(targetMid: Long): MessageItem? {
        try {
            session = messageRepository.findSession(targetMid)
            DebugLogUtil.e("load_local_session", session)
            // Only a positive sessionId counts here: the server read mark is sent, and the unread
            // counts on the item and on its nested session are zeroed and saved. Example:
            // sessionId 0 returns the item as found, counters untouched.
            if ((session?.sessionId ?: 0L) > 0L) {
                readMessage()
                session!!.unreadCnt = 0
                session!!.session.unread = 0
                session?.let {
                    messageRepository.updateSession(it)
                }
            }
        } catch (e: Throwable) {
            // Errors are logged and the method still returns whatever was assigned to session,
            // possibly null.
            DebugLogUtil.e(logTag, e)
        }
        return session
    }

    // 通知服务端消息状态
    suspend fun readMessage() {
        // Launches and returns at once, so callers do not wait for the server. It marks the
        // session read up to the repository's largest message id, and nothing is sent when that id
        // is 0 or there is no session.
        viewModelScope.launch {
            try {
                val session = session ?: return@launch
                val maxId = messageRepository.fetchMessageMaxMgs(session)
                if (maxId == 0L) return@launch
                val current = this@ChatViewModel.session ?: return@launch
                current.msgId
                messageRepository.markMessagesRead(session.sessionId, session.sessionType, maxId)
            } catch (e: Throwable) {
                // 忽略失败
            }
        }
    }

    fun readSessionInDb() {
        // Clears the unread count in the stored row keyed by the item's id and on the item, sends
        // the server read mark, saves the item, then tells the session list to refresh its unread
        // badge.
        this.viewModelScope.launch {
            val session = session ?: return@launch
            session.unreadCnt = 0
            session.session.unread = 0
            session.let {
                MessageRepository.messageService.updateUnread(0, it.id)
                readMessage()
                messageRepository.updateSession(it)
                // emit消息列表改变
                CrumbDelegate.refreshSessionUnread(true)
            }
        }
    }

    /**
     * 重新请求用户信息
     */
    fun reloadMember(targetMember: Member, call: (member: Member?) -> Unit) {
        this.viewModelScope.launch {
            try {
                // The caller's Member object itself is stored and changed, so the four profile
                // fields below also change on the object the caller holds.
                chatMember = targetMember

                val member = messageRepository.reloadUserProfile(targetMember.id)
                chatMember?.name = member.name
                chatMember?.avatar = member.avatar
                chatMember?.isOfficial = member.isOfficial
                chatMember?.atted = member.atted

                // call receives the freshly loaded member rather than the merged chatMember. Any
                // failure, including a failed session save after this line, leads to call(null),
                // so call can run twice.
                call(member)

                // The merged member becomes the session's other party and is saved with it.
                session?.session?.other = chatMember
                session?.let {
                    messageRepository.updateSession(it)
                }
            } catch (e: Throwable) {
                call(null)
            }
        }
    }

    /**
     * Reports once that the chat with this member was shown.
     */
    fun reportMemberShow(mid: Long) {
        // Each call sends one "expose" event tagged chat and member, with mid as its only extra
        // field.
        AppCommonReport.reportEvent("expose", "chat", "member", mapOf("mid" to mid))
    }

    /**
     * 对聊天举报
     */
    suspend fun reportMsg(msg: ChatMessage, rCode: Int, rText: String?, onSuccess: () -> Unit) {
        // Launches and returns at once; onSuccess runs only when the report call returns, and any
        // failure shows a toast from a string resource and is logged.
        viewModelScope.launch {
            try {
                reportRepository.reportMessage(msg, rCode, rText)
                onSuccess()
            } catch (throwable: Exception) {
                ToastUtils.show(ResourceUtils.getString(R.string.report_user_success))
                DebugLogUtil.e(logTag, "throwable$throwable")
            }
        }
    }

    /**
     * 举报用户
     */
    fun reportUser(reasonArray: Array<Int>, reasonInput: String?, uid: Long) {
        this.viewModelScope.launch {
            // Passes this view model to the top-level reportUser of the same name in this package.
            com.garnenix.us.maga.ui.message.model.reportUser(reasonArray, this@ChatViewModel, uid, reasonInput)
        }
    }

    fun resendMessage(
        message: ChatMessage,
        call: (msg: ChatMessage) -> Unit,
        error: (throwable: Throwable?) -> Unit
    ) {
        this.viewModelScope.launch {
            try {
                // The payload is rebuilt from the stored message with mtype 1 and a fresh localid
                // in seconds, while sendMessageText sends milliseconds.
                val jsonObj = JSONObject().apply {
                    DebugLogUtil.e(logTag, "resend$message")
                    put("session_type", message.sessionType)
                    put("session_id", message.sessionId)
                    put("localid", System.currentTimeMillis() / 1000)
                    put("fromuser", MemberProfileManager.getUserId())
                    put("touser", message.toUser)
                    put("mtype", 1)
                    put("content", message.content)
                }

                val dataJson = JSONObject().apply {
                    put("type", "chat")
                    put("data", jsonObj)
                }
                val result = messageRepository.chatSay(dataJson)
                result.let { obj ->
                    message.msgId = obj.optLong("msgid")
                    // The reply's id, session id and time replace the local ones, and content is
                    // replaced by the reply's imgs field; status 0 marks success.
                    message.sessionId = obj.optLong("session_id")
                    message.time = obj.optLong("time")
                    message.content = obj.optString("imgs")
                    message.status = 0
                    call(message)
                    onMessagesChanged()
                    sendUpdate(message, message.localId)
                }
            } catch (e: Throwable) {
                // Status 2 marks failure. The old localId is kept for the stored update, while
                // msgId becomes the negative current second and localId and time the positive one;
                // example: at second 5000, msgId is -5000 and localId and time are 5000.
                message.status = 2
                val localId = message.localId
                val time = System.currentTimeMillis() / 1000
                // 设置消息id为负数
                message.msgId = -time
                message.time = time
                message.localId = time
                error(e)
                sendUpdate(message, localId)
            }
        }
    }

    /**
     * 格式化 list 添加加外的ui展示数据
     */
    fun formatMessages(list: List<ChatMessage>): List<Any> {
        // 上一条消息的时间
        var timeLast = 0L
        // 构建格式化数据
        val listView = list.toMutableList()
        val items = mutableListOf<Any>()
        // An empty input returns at once, leaving firstMessage and lastMessage unchanged; the
        // indexing below needs at least one element.
        if (listView.isEmpty()) {
            return listView
        }
        // Status 3 messages are skipped, but firstMessage and lastMessage below come from the
        // unfiltered list, so either can be a skipped message.
        listView.forEach { message ->
            if (message.status != 3) { //堵塞消息不显示
                ChatMessage.messageFormat(message)
                // A time line appears when the gap to the previous shown message exceeds
                // TIME_LINE_INTERVAL. timeLast starts at 0, so the first shown message gets one
                // unless its time is within the interval of 0. Example: with an interval of 300,
                // times 1000, 1200 and 1600 give lines on 1000 and 1600.
                if (abs(message.time - timeLast) > ChatMessage.TIME_LINE_INTERVAL) {
                    message.showTime = message.time
                }
                timeLast = message.time
                // Both branches add the message in the same way, so sent and received messages end
                // up in one list in input order.
                when (message.fromUser?.toLong()) {
                    MemberProfileManager.getUserId() -> {
                        // send
                        items.add(message)
                    }
                    else -> {
                        // sync
                        items.add(message)
                    }
                }
            }
        }
        // Set only while still null, so repeated calls keep the earliest anchor; lastMessage is
        // replaced by the final element on every non-empty call.
        if (null == firstMessage) {
            firstMessage = listView[0]
        }
        lastMessage = listView[listView.size - 1]
        return items
    }

    /**
     * 格式化 list 添加加外的ui展示数据
     */
    fun formatMessagesInPlace(list: List<ChatMessage>): List<Any> {
        // 上一条消息的时间
        var timeLast = 0L
        // 构建格式化数据
        val items = mutableListOf<Any>()
        // Same formatting as formatMessages, but firstMessage is overwritten by the first element
        // on every non-empty call and lastMessage is not touched.
        if (list.isEmpty()) {
            return list
        }
        list.forEach { message ->
            if (message.status != 3) { //堵塞消息不显示
                ChatMessage.messageFormat(message)
                if (abs(message.time - timeLast) > ChatMessage.TIME_LINE_INTERVAL) {
                    message.showTime = message.time
                }
                timeLast = message.time
                when (message.fromUser?.toLong()) {
                    MemberProfileManager.getUserId() -> {
                        // send
                        items.add(message)
                    }
                    else -> {
                        // sync
                        items.add(message)
                    }
                }
            }
        }
        firstMessage = list[0]
        return items
    }

    /**
     * 发送图片消息
     */
    fun sendImage(
        element: ChatMessage? = null,
        fileMsg: LocalMedia,
        targetMember: Member,
        call: (msg: Any?, isSuccess: Boolean?, isAdd: Boolean?, code: Int?) -> Unit
    ) {
        // A non-null element is an existing bubble that is reused: it goes to status 1 and its
        // msgId is sent as localid. Otherwise a fresh ChatMessage is filled from the reply, and
        // the callback's isAdd flag is true.
        val isAddMessage = element != null
        var message = ChatMessage()
        var localId = 0L
        if (isAddMessage) {
            element!!.status = 1
            message = element
            localId = element.msgId
        }

        // Runs in the companion scope, so the upload and post carry on if this view model is
        // cleared.
        scope.launch {

            try {
                // 图片本地路径
                val urlPath = fileMsg.compressPath ?: fileMsg.path
                // 从图片中读取宽高信息
                val directiveImageSize = BitmapFactory.Options().let { options ->
                    // 只解析图片的宽和高
                    options.inJustDecodeBounds = true
                    // With inJustDecodeBounds set, decodeFile loads no pixels and only fills
                    // outWidth and outHeight, which stay -1 when the file cannot be decoded.
                    BitmapFactory.decodeFile(urlPath, options)
                    options.inJustDecodeBounds = false
                    SizeUtils.ImageSize(
                        options.outWidth.toFloat(),
                        options.outHeight.toFloat()
                    )
                }

                // 上传图片
                val fileInfo = LoadMgr.get().imgPush(urlPath)

                // 组装图片信息 json
                val imgsJsonObj = JSONObject().apply {
                    put("currentprogress", 100)
                    put("fidth", directiveImageSize.mWidth)
                    put("fheight", directiveImageSize.mHeight)
                    put("fisgif", fileInfo.mType)
                    put("host", fileInfo.mHost)
                    put("url", fileInfo.mPath)
                }

                // 组装数据
                val jsonObj = JSONObject().apply {
                    // Without a session, type 1 and id 0 are sent, as for a first message.
                    put("session_type", session?.sessionType ?: 1)
                    put("session_id", session?.sessionId ?: 0L)
                    put("localid", localId)
                    put("fromuser", MemberProfileManager.getUserId())
                    put("touser", targetMember.id)
                    // mtype follows the uploaded file's type: 5 for GIF, 6 for video, 2 for
                    // anything else.
                    when (fileInfo.mType) {
                        FileInfo.TYPE_GIF -> {
                            put("mtype", 5)
                        }
                        FileInfo.TYPE_VIDEO -> {
                            put("mtype", 6)
                        }
                        else -> {
                            put("mtype", 2)
                        }
                    }
                    // The image details travel as a JSON string inside the content field.
                    put("content", imgsJsonObj.toString())
                }

                val dataJson = JSONObject().apply {
                    put("type", "chat")
                    put("data", jsonObj)
                }
                // The post and every change to the message, lastMessage and callbacks run on the
                // main dispatcher.
                withContext(Dispatchers.Main) {
                    val result = messageRepository.chatSay(dataJson)
                    result.let { obj ->
                        message.msgId = obj.optLong("msgid")
                        message.sessionId = obj.optLong("session_id")
                        message.time = obj.optLong("time")
                        message.content = obj.optString("content")
                        message.status = 0
                        message.isSend = true
                        // lastMessage moves to this message only when it starts a new time line.
                        // Example: lastMessage time 1000, reply time 1100 and an interval of 300
                        // give no time line, and lastMessage stays at 1000.
                        if (abs((lastMessage?.time ?: 0L) - obj.optLong("time")) > ChatMessage.TIME_LINE_INTERVAL) {
                            DebugLogUtil.e(logTag, abs((lastMessage?.time ?: 0L) - obj.optLong("time")))
                            message.showTime = obj.optLong("time")
                            this@ChatViewModel.lastMessage = message
                        }
                        call(message, true, !isAddMessage, null)
                        // Saved with localId 0 whether or not an existing bubble was reused.
                        sendUpdate(message, 0L)
                        onMessagesChanged()
                    }
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    // Failure keeps the message with status 2, decides its time line from its own
                    // time, and still saves it locally.
                    message.status = 2
                    if (abs((lastMessage?.time ?: 0L) - message.time) > ChatMessage.TIME_LINE_INTERVAL) {
                        message.showTime = message.time
                        this@ChatViewModel.lastMessage = message
                    }
                    call(message, false, !isAddMessage, null)
                    sendUpdate(message, 0L)
                }
            }
        }
    }

    /**
     * 发送文字信息
     */
    fun sendMessageText(context: String, targetMember: Member, call: (msg: Any?, throwable: Throwable?) -> Unit) {
        // A local copy is built before sending so a failure still has a message to show. msgId is
        // the negative send second, localId and time the positive one, session id 0 and type 1;
        // example: at second 5000, msgId is -5000 and localId is 5000.
        val chat = ChatMessage()
        val systemTime = System.currentTimeMillis() / 1000
        chat.fromUser = MemberProfileManager.getUserId()
        chat.toUser = targetMember.id
        chat.content = context
        chat.time = systemTime
        chat.msgId = -systemTime
        chat.localId = systemTime
        chat.sessionId = 0
        chat.sessionType = 1
        chat.targetMember = targetMember
        chat.mtype = 1
        scope.launch {

            try {
                val jsonObj = JSONObject().apply {
                    put("session_type", session?.sessionType ?: 1)
                    put("session_id", session?.sessionId ?: 0L)
                    // localid here is in milliseconds, unlike resendMessage.
                    put("localid", System.currentTimeMillis())
                    put("fromuser", MemberProfileManager.getUserId())
                    put("touser", targetMember.id)
                    put("mtype", 1)
                    put("content", context)
                }
                val dataJson = JSONObject().apply {
                    put("type", "chat")
                    put("data", jsonObj)
                }
                val result = messageRepository.chatSay(dataJson)
                result.let { obj ->
                    chat.msgId = obj.optLong("msgid")
                    chat.sessionId = obj.optLong("session_id")
                    chat.time = obj.optLong("time")
                    // Content is replaced by the reply's imgs field.
                    chat.content = obj.optString("imgs")
                    chat.status = 0
                    // As in sendImage, lastMessage moves only when this message starts a new time
                    // line.
                    if (abs((lastMessage?.time ?: 0L) - obj.optLong("time")) > ChatMessage.TIME_LINE_INTERVAL) {
                        DebugLogUtil.e(logTag, abs((lastMessage?.time ?: 0L) - obj.optLong("time")))
                        chat.showTime = obj.optLong("time")
                        lastMessage = chat
                    }
                    call(chat, null)
                    onMessagesChanged()
                    sendUpdate(chat)
                }
            } catch (e: Throwable) {
                // On failure the local send time set above decides the time line, and the message
                // is still saved with status 2.
                chat.status = 2
                if (abs((lastMessage?.time ?: 0L) - chat.time) > ChatMessage.TIME_LINE_INTERVAL) {
                    chat.showTime = chat.time
                    lastMessage = chat
                }
                call(chat, e)
                sendUpdate(chat)
            }
        }
    }

    /**
     * 把发送中的消息更新为发送失败
     * @param targetId 目标Id
     */
    suspend fun sendToFail(targetId: Long) {
        // Launches and returns at once; nothing happens when no session exists for targetId.
        viewModelScope.launch {
            messageRepository.fetchMessageMaxMgs(messageRepository.findSession(targetId) ?: return@launch)
        }
    }

    /**
     * 消息发送结果进行存储数据库的数据
     */
    fun sendUpdate(message: ChatMessage, localId: Long = 0L) {
        // ensureSession runs inside the shared scope, so the cached session is created or
        // refreshed from this message just before it is saved with the given localId.
        scope.launch {
            val session = ensureSession(message, message.toUser)
            messageRepository.saveLocalChat(session, message, localId)
        }
    }

    fun updateSession(chat: ChatMessage) {

        // The sender id is passed as the target, which fits a message received from the other
        // member; the refreshed session is only cached, not saved.
        ensureSession(chat, chat.fromUser)

    }

    fun setMaxMsgId(maxMsgId: Long) {
        this.maxMsgId = maxMsgId
    }

    fun setLastMessage(lastMessage: ChatMessage?) {
        this.lastMessage = lastMessage
    }

    fun setSession(session: MessageItem?) {
        this.session = session
    }

    /**
     * Without a cached session, a new item is built whose key comes from the current user id and
     * targetMid, holding the message as its latest. Otherwise the existing item takes the message,
     * its time and its msgId.
     */
    private fun ensureSession(message: ChatMessage, targetMid: Long): MessageItem {
        var session = this.session
        if (session == null) {
            val messageSession = MessageSession(
                0L,
                1,
                0,
                true,
                message.targetMember,
                message.targetMember?.id ?: 0L,
                message
            )
            session = MessageItem(
                id = MessageSession.getMsgPrimaryKey(MemberProfileManager.getUserId(), targetMid),
                owner = MemberProfileManager.getUserId(),
                targetId = targetMid,
                sessionType = message.sessionType,
                sessionId = message.sessionId,
                msgId = message.msgId,
                localId = message.localId,
                time = messageSession.message?.time ?: 0L,
                isOfficial = message.targetMember?.isOfficial ?: 0,
                unreadCnt = 0,
                session = messageSession
            )
        } else {
            session.session.message = message
            session.time = message.time
            session.msgId = message.msgId
        }
        // A zero sessionId is filled from the message and a nonzero one is kept; example:
        // sessionId 0 and a message with session id 77 give 77.
        if (session.sessionId == 0L) {
            session.sessionId = message.sessionId
        }
        // The result replaces the cached session, so later sends reuse its session id and type.
        this.session = session
        DebugLogUtil.e(logTag, message)
        DebugLogUtil.e(logTag, session)
        return session
    }

    /**
     * unblock one user
     */
    fun unblockUser(member: Member?, mid: Long, onSuccess: () -> Unit, onError: (Throwable?) -> Unit) {

        // member is changed only after the server call succeeds; with a null member only the
        // server is updated.
        this.viewModelScope.launch {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("block_id", mid)
                memberRepository.unblockUser(jsonObject)
                member?.isBlock = 0

                onSuccess()
            } catch (e: Throwable) {
                e.printStackTrace()
                onError(e)
            }
        }
    }

    /**
     * block
     */
    fun blockUser(member: Member, mid: Long, onSuccess: () -> Unit, onError: (Throwable?) -> Unit) {
        // The block flag is set to 1 on member only after the server accepts the request.
        this.viewModelScope.launch {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("block_id", mid)
                memberRepository.blockUser(jsonObject)
                member.isBlock = 1
                onSuccess()
            } catch (e: Throwable) {
                e.printStackTrace()
                onError(e)
            }
        }
    }

    fun formatSessionList(list: List<ChatMessage>): List<Any> {

        val items = mutableListOf<Any>()

        // An empty input returns at once, leaving firstMessage and lastSyncMessage unchanged.
        if (list.isEmpty()) {
            return list
        }

        // Overwritten on every non-empty call, so the first stored message becomes the anchor for
        // paging back.
        firstMessage = list[0]
        list.forEach { message ->
            when (message.fromUser?.toLong()) {
                MemberProfileManager.getUserId() -> {
                    // send
                    items.add(message)
                }
                else -> {
                    // sync
                    items.add(message)
                }
            }
            // After the loop this holds the last element with status 0, or its earlier value when
            // none has status 0.
            if (message.status == 0) {
                lastSyncMessage = message
            }
        }
        DebugLogUtil.e(logTag, "lastSyncChat=$lastSyncMessage")
        return list
    }

    /**
     * Empty hook, so the calls to it after sends have no effect.
     */
    fun onMessagesChanged() {}

    /**
     * 消息发送成功后本地数据更新
     */
    fun dbSendingUpdateSuccess(
        msgIdOld: Long,
        message: ChatMessage,
        localId: Long = 0L,
        isResend: Boolean = false
    ) {
        // Like sendUpdate, but the old msgId is also passed to the repository's sendUpdateChat
        // along with the refreshed session.
        scope.launch {
            val session = ensureSession(message, message.toUser)
            messageRepository.sendUpdateChat(msgIdOld, session, message, localId)
        }
    }

    /**
     * 删除单条消息
     */
    fun deleteMessage(session: SessionData, msg: ChatMessage, onSuccess: () -> Unit) {
        this.viewModelScope.launch {
            // Failures thrown inside the helper's call are logged under "delete_message"; the
            // helper receives onSuccess.
            kotlin.runCatching {
                com.garnenix.us.maga.ui.message.model.deleteMessage(session, msg, this@ChatViewModel, onSuccess)
            }.onFailure {
                DebugLogUtil.e("delete_message", it)
            }
        }
    }

    fun getFirstMessage(): ChatMessage? {
        return firstMessage
    }

    fun getMaxMsgId(): Long {
        return maxMsgId
    }

    fun getLastMessage(): ChatMessage? {
        return lastMessage
    }

    fun getSession(): MessageItem? {

        return session
    }

    fun getChatMember(): Member? {
        return chatMember
    }

    /**
     * Looked up under logTag in loadMoreMessages; package code reaches it through
     * getMessagesCache.
     */
    internal val messagesCache = HashMap<String, Messages>()

    /**
     * 加载更多消息数据
     * 在这里发起网络数据请求
     */
    private suspend fun loadServiceMore(
        chat: ChatMessage?,
        session: MessageItem,
        listener: MessageViewModel.MessageListener<Any>,
        hasMore: suspend (hasMoreData: Boolean) -> Unit
    ) {
        // Launched on its own, so the caller does not wait. chat!! throws for a null anchor, and
        // the catch then reports no more data and passes on the failure.
        viewModelScope.launch {
            try {
                com.garnenix.us.maga.ui.message.model.loadServiceMore(session, chat!!, this@ChatViewModel, listener, hasMore)
            } catch (e: Throwable) {
                hasMore(false)
                listener.onFailed(e)
                DebugLogUtil.e(this@ChatViewModel.logTag, "throwable$e")
            }
        }
    }

    // 从数据库加载消息
    suspend fun loadMessageFromDb(
        listener: MessageViewModel.MessageListener<Any>,
    ) = withContext(Dispatchers.IO) {
        try {
            // Runs on the IO dispatcher and returns null when the repository has no list for the
            // session, Unit otherwise; a null session throws at session!!, which is caught and
            // printed.
            val list = messageRepository.loadSession(session!!) ?: return@withContext null
            val items = formatSessionList(list)
            // An empty list makes this index -1 and throws, and the catch swallows it before the
            // listener is called.
            this@ChatViewModel.lastMessage = items[items.size - 1] as? ChatMessage
            DebugLogUtil.e("lastPostTime", this@ChatViewModel.lastMessage)
            withContext(Dispatchers.Main) {
                // The listener is called on the main thread with display type 1.
                listener.onMsgSuccess(items, 1)
            }
            Unit
        } catch (e: Throwable) {
            e.printStackTrace()
            Unit
        }
    }

    // 获取会话从服务端根据messageid到服务端加载
    private suspend fun loadService(
        chat: ChatMessage?,
        session: MessageItem,
        listener: MessageViewModel.MessageListener<Any>,
        isRepeat: MessageViewModel.IdFilter,
        call: (throwable: Throwable?) -> Unit
    ) {
        viewModelScope.launch {
            // The helper receives call, the optional anchor and this view model, and runs in a
            // separate coroutine.
            com.garnenix.us.maga.ui.message.model.loadService(session, call, chat, this@ChatViewModel, listener, isRepeat)
        }
    }
}

/**
 * These accessors give other code in the package read access to the view model's internal fields.
 */
internal fun getMessageRepository(model: ChatViewModel) = model.messageRepository

internal fun getReportRepository(model: ChatViewModel) = model.reportRepository

internal fun getPageSize(model: ChatViewModel) = model.pageSize

internal fun getLogTag(model: ChatViewModel) = model.logTag

internal fun getMessagesCache(model: ChatViewModel) = model.messagesCache
