/*
 * Models one chat session as Gson reads it and as it travels in a Parcel. The optional peer Member
 * and last ChatMessage are written with presence flags. The companion builds per-pair keys and
 * persists incoming messages. Persisting stores the message, formats it, and posts events only
 * when the signed-in user is the recipient.
 */
package com.garnenix.us.maga.ui.message.entity

import android.os.Parcel
import android.os.Parcelable
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.delegate.CrumbDelegate
import com.garnenix.us.maga.ui.message.model.MessageRepository
import com.garnenix.us.maga.ui.tabs.Tab
import unnamed.ListChange
import org.greenrobot.eventbus.EventBus
import com.google.gson.annotations.SerializedName
import unnamed.TabEvent

open class MessageSession(
    @SerializedName("session_id")
    var sessionId: Long = 0,
    @SerializedName("session_type")
    var sessionType: Int = 0,
    @SerializedName("unread")
    var unread: Int = 0,
    @SerializedName("is_stranger")
    var isStranger: Boolean = true,
    @SerializedName("other")
    var other: Member ?= null,
    @SerializedName("mid")
    var otherMid: Long = 0,

    @SerializedName("message")
    var message: ChatMessage ?= null,
): Parcelable {

    override fun toString(): String {
        return "MessageSession(sessionId=$sessionId, sessionType=$sessionType, unread=$unread, isStranger=$isStranger, other=$other, otherMid=$otherMid, message=$message)"
    }

    /**
     * Each nullable object gets an int flag first, 1 if present and 0 if absent, so Creator knows
     * whether a nested object follows. isStranger is stored as 1 or 0. The write order must match
     * Creator's argument order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(sessionId)
        parcel.writeInt(sessionType)
        parcel.writeInt(unread)
        parcel.writeInt(if (isStranger) 1 else 0)
        if (other == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            other!!.writeToParcel(parcel, flags)
        }
        parcel.writeLong(otherMid)
        if (message == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            message!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin evaluates constructor arguments left to right, so the reads here happen in the same
     * sequence writeToParcel wrote them. A zero flag yields null without consuming any nested
     * data.
     */
    class Creator : Parcelable.Creator<MessageSession> {
        override fun createFromParcel(parcel: Parcel): MessageSession {
            return MessageSession(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Member.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                if (parcel.readInt() != 0) ChatMessage.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<MessageSession?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageSession> = Creator()

        /**
         * Joins the two ids with an underscore, so me=12 and other=34 give "12_34". Swapping the
         * arguments gives "34_12", a different key.
         */
        fun getMsgPrimaryKey(me: Long, other: Long): String{
           return me.toString() + "_" + other.toString()
        }

        /**
         * The message is inserted before it is formatted, so the stored copy is the unformatted
         * one.
         */
        fun messagePersistence(message: ChatMessage) {
            //save
            MessageRepository.insertChat(message)

            //format
            ChatMessage.messageFormat(message)
            // A message whose toUser is not the signed-in user is stored and formatted but raises
            // no crumb or event.
            if (
                MemberProfileManager.getUserId() == message.toUser
            ) {
                //crumb
               CrumbDelegate.onChatMessage(message)

                // A copy of the message is posted, not the instance that was just inserted and
                // formatted.
                val reverEventData = ListChange(1, -1, message.copy())
                EventBus.getDefault().post(reverEventData)

                //message view refresh
                val msgUpdate = TabEvent(4, Tab.TabId.TabMessage, null)
                // Code 1000 asks MainActivity to refresh the message tab's unread badge.
                msgUpdate.index = 1000
                EventBus.getDefault().post(msgUpdate)
            }
        }
    }
}
