/*
 * Models one chat message that Gson reads from JSON keys such as msgid and session_id, and that
 * can be passed between Android components as a Parcelable. The parcel carries only the
 * constructor fields. The body fields showTime, netMsgId, image, mImage and isSend hold local
 * state and are lost on a parcel round trip. The companion supplies the parcel creator, a session
 * reload that notifies listeners over EventBus, and messageFormat, which turns an image message's
 * JSON content into mImage.
 */
package com.garnenix.us.maga.ui.message.entity

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleCoroutineScope
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.ui.message.model.MessageViewModel
import org.greenrobot.eventbus.EventBus
import com.google.gson.annotations.Expose
import unnamed.JsonUtil
import unnamed.ListChange
import com.google.gson.annotations.SerializedName

@Keep
data class ChatMessage(
    @SerializedName(value = "msgid")
    var msgId: Long = 0,
    @SerializedName(value = "session_id")
    var sessionId: Long = 0, //会话id
    @SerializedName(value = "session_type")
    var sessionType: Int = 0, //会话类型
    @SerializedName(value = "fromuser")
    var fromUser: Long = 0, //发送该消息用户id
    @SerializedName(value = "touser")
    var toUser: Long = 0, //接收该消息用户id
    @SerializedName(value = "content")
    var content: String? = null, //消息内容
    @SerializedName(value = "time")
    var time: Long = 0, //消息发送时间 s
    @SerializedName(value = "from")
    var targetMember: Member? = null, //目标人信息

    @SerializedName(value = "mtype")
    var mtype: Int = 0, // 1-文本 2-图片
    @SerializedName(value = "status")
    var status: Int = 0,

    @SerializedName(value = "localid")
    var localId: Long = 0,

    @SerializedName(value = "note_ext")
    var noteExt: ChatNoteExt? = null, //笔记
    @SerializedName(value = "note2_ext")
    var noteExt2: ChatNoteExt? = null, //观察

    @SerializedName(value = "extra_data")
    var extraData: String? = null, //额外的内容，返回什么存什么
) : Parcelable {

    /**
     * No body field is written by writeToParcel, so an unparceled copy has these back at their
     * defaults: 0, -1, null and false.
     */
    @Expose(serialize = false, deserialize = false)
    var showTime: Long = 0
    var netMsgId: Long = -1 //网络消息ID

    // 图片类型正式图片
    @Expose(serialize = false, deserialize = false)
    var image: MessageImage? = null
    @Expose(serialize = false, deserialize = false)
    var mImage: Image? = null
    @Expose(serialize = false, deserialize = false)
    var isSend: Boolean = false

    // 5分钟以上
    companion object {
        /**
         * Equals 300, which matches the seconds unit of time.
         */
        val TIME_LINE_INTERVAL = 5 * 60

        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatMessage> {
            // Reads values in exactly the order writeToParcel writes them, and passes them by
            // position in constructor order. Adding, moving or retyping a field means changing
            // this list, the constructor and writeToParcel together.
            override fun createFromParcel(parcel: Parcel) = ChatMessage(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                when {
                    // A 0 flag means the value was null and nothing more was written for it; any
                    // other flag means its parceled body follows.
                    parcel.readInt() == 0 -> null
                    else -> {
                        Member.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                when {
                    parcel.readInt() == 0 -> null
                    else -> ChatNoteExt.CREATOR.createFromParcel(parcel)
                },
                when {
                    parcel.readInt() == 0 -> null
                    else -> ChatNoteExt.CREATOR.createFromParcel(parcel)
                },
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ChatMessage>(size)
        }

        /**
         * Asks a new MessageViewModel for the chat sessions. A non-empty result posts a ListChange
         * event, and both success and failure then call refreshSessionUnread(true,
         * lifecycleScope). Any Throwable that escapes queryChatSession itself is printed and
         * swallowed rather than rethrown.
         */
        fun loadSessions(lifecycleScope: LifecycleCoroutineScope) {
            try {
                MessageViewModel().queryChatSession(object :
                    MessageViewModel.MessageListener<Any> {
                    override fun onMsgSuccess(list: List<Any>, status: Int) {
                        if (list.isNotEmpty()) {
                            val fetchMsgEvent = ListChange(9, -1, null)
                            EventBus.getDefault().post(fetchMsgEvent)
                        }
                        CrumbDelegate.refreshSessionUnread(true, lifecycleScope)
                    }

                    override fun onFailed(throwable: Throwable) {
                        CrumbDelegate.refreshSessionUnread(true, lifecycleScope)
                    }
                })
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        /**
         * Acts only on image messages (mtype 2) and leaves other types untouched. Example: a
         * parsed url a.jpg with width 100 and height 80 gives source images [a.jpg], then origin
         * ImageSource(100, 80, [a.jpg]). mImage then gets type 2, with origin and small both set
         * to that source.
         */
        fun messageFormat(message: ChatMessage) {
            if (message.mtype == MessageType.MessageImg) {
                // mImage 构造
                val imageJson = JsonUtil.fromJson(message.content, MessageImage::class.java)
                // A non-empty url replaces any parsed source with a one-element image array built
                // from it.
                if (!TextUtils.isEmpty(imageJson?.url) && imageJson != null) {
                    imageJson.source =
                        MessageImage.ImageUrl(
                            MessageImage.MessageImageOrigin(arrayOf(imageJson.url.orEmpty()))
                        )
                }
                // Passes only when the parse result, its source, messageOrigin and images are all
                // non-null and the array has at least one entry, which is what lets imageJson!! go
                // through. When there are no images, origin keeps whatever the parse gave it.
                if (imageJson?.source?.messageOrigin?.images.isNullOrEmpty().not()) {
                    val width = imageJson!!.width
                    val height = imageJson.height
                    val origin = imageJson?.source?.messageOrigin?.images
                    val ranks = if (imageJson?.source != null
                        && imageJson.source?.messageOrigin != null
                        && origin != null
                    ) {
                        origin.toList()
                    } else null
                    imageJson?.origin = ImageSource(width = width, height = height, urls = ranks)
                }
                // If content is not valid image JSON, an image message with bad content keeps its
                // current mImage.
                if (imageJson != null) message.mImage = Image().apply {
                    id = imageJson.id
                    fmt = imageJson.fmt
                    type = 2
                    origin = imageJson.origin
                    // small reuses the same ImageSource as origin, so no separate smaller URLs are
                    // set.
                    small = imageJson.origin
                    video = null
                    drawRect = Rect()
                }
            }
        }
    }

    // 消息发送状态
    object MessageSendStatus {
        const val SUCCESS = 0
        const val SEND = 1  //发送中
        const val FAILED = 2
        const val DELETE = 3
    }

    object MessageType {
        const val MessageText = 1
        const val MessageImg = 2
        const val MessageAction = 12
        const val LINK_UI_STYLE = "link_ui_style"
        const val BIG_IMG_URL = "link_big_img"
        var STYLE_ICON = 0
        var STYLE_CARD_IMAGE = 1
        var STYLE_BIG_IMAGE = 2
    }

    /**
     * No file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    /**
     * Each nullable object is preceded by a 1 or 0 flag, so the creator knows whether a body
     * follows. The write order must stay in step with createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(msgId)
        parcel.writeLong(sessionId)
        parcel.writeInt(sessionType)
        parcel.writeLong(fromUser)
        parcel.writeLong(toUser)
        parcel.writeString(content)
        parcel.writeLong(time)
        if (targetMember == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            targetMember?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(mtype)
        parcel.writeInt(status)
        parcel.writeLong(localId)

        if (noteExt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            noteExt?.writeToParcel(parcel, flags)
        }

        if (noteExt2 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            noteExt2?.writeToParcel(parcel, flags)
        }
        parcel.writeString(extraData)

    }
}
