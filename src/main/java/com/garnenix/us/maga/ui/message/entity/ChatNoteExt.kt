/*
 * Holds the text of a note attached to a chat message, read from the JSON key content and parceled
 * as one nullable string.
 */
package com.garnenix.us.maga.ui.message.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatNoteExt (
    @SerializedName(value = "content")
    var noteContent: String? = null
):Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(noteContent)
    }

    /**
     * True both for null and for empty text.
     */
    fun emptyNote() : Boolean{
        return noteContent.isNullOrEmpty()
    }

    /**
     * The companion itself is the creator and reads back the single string that writeToParcel
     * writes.
     */
    companion object CREATOR : Parcelable.Creator<ChatNoteExt> {
        override fun createFromParcel(parcel: Parcel): ChatNoteExt {
            return ChatNoteExt(parcel.readString())
        }

        override fun newArray(size: Int): Array<ChatNoteExt?> {
            return arrayOfNulls(size)
        }
    }
}
