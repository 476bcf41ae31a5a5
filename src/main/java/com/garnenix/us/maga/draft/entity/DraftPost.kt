/*
 * Holds an unsent post or comment draft, with field names for Gson's JSON mapping, and passes it
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * write and read the fields in the same order. Lists go out as a size followed by their items.
 * Nullable objects and localId are each preceded by an int presence flag of 0 or 1.
 */
package com.garnenix.us.maga.draft.entity

import android.os.Parcel
import android.os.Parcelable
import com.garnenix.us.maga.api.entity.PostContent
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.ui.publish.text.PollData
import com.garnenix.us.maga.upload.LocalMedia
import com.google.gson.annotations.SerializedName

open class DraftPost(
        @SerializedName("draftId") var draftId: Long = 0,
        @SerializedName("title") var title: String? = null,
        @SerializedName("medias") var medias: ArrayList<LocalMedia> = ArrayList(),
        @SerializedName("content") var content: ArrayList<PostContent> = ArrayList(),
        @SerializedName("topic") var topic: Topic? = null,
        @SerializedName("draft_type") var draftType: Int = DRAFT_POST,
        @SerializedName("pid") var pid: Long = 0L,
        @SerializedName("rid") var rid: Long = 0L,
        @SerializedName("local_id") var localId: Long? = System.currentTimeMillis(),
        @SerializedName("data") var data: String? = null,
        @SerializedName("from") var from: String? = null,
        @SerializedName("extra") var extra: String? = null,
        @SerializedName("poll") var pollData: PollData? = null) : Parcelable {
    companion object {
        /**
         * isDraftPost is true only for 0, isDraftComment for 1 or 2, and any other value makes
         * both false.
         */
        const val DRAFT_POST = 0
        const val DRAFT_POST_COMMENT = 1
        const val DRAFT_SUBREVIEW_COMMENT = 2
        @JvmField
        val CREATOR: Parcelable.Creator<DraftPost> = object : Parcelable.Creator<DraftPost> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): DraftPost {
                val draftId = parcel.readLong()
                val title = parcel.readString()
                val mediaSize = parcel.readInt()
                // Medias were written through LocalMedia.writeToParcel with no class header, so
                // they are read back directly with LocalMedia.CREATOR, mediaSize times.
                val medias = ArrayList<LocalMedia>(mediaSize)
                for (i in 0 until mediaSize) {
                    medias.add(LocalMedia.CREATOR.createFromParcel(parcel))
                }
                val contentSize = parcel.readInt()
                // readParcelable returns a nullable value, so the list is collected as nullable
                // and cast to the declared type when the draft is built.
                val content = ArrayList<PostContent?>(contentSize)
                for (i in 0 until contentSize) {
                    content.add(parcel.readParcelable<PostContent>(DraftPost::class.java.classLoader))
                }
                // A 0 means the topic was null and nothing else was written for it; any other
                // value means a Topic body follows.
                val topic = if (parcel.readInt() == 0) {
                    null
                } else {
                    Topic.CREATOR.createFromParcel(parcel)
                }
                val draftType = parcel.readInt()
                val pid = parcel.readLong()
                val rid = parcel.readLong()
                // The same flag scheme keeps a null localId distinct from a stored value such as
                // 0.
                val localId = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                }
                val data = parcel.readString()
                val from = parcel.readString()
                val extra = parcel.readString()
                val pollData = if (parcel.readInt() == 0) {
                    null
                } else {
                    PollData.CREATOR.createFromParcel(parcel)
                }
                // Arguments are positional, so their order must match the constructor's parameter
                // order.
                return DraftPost(draftId, title, medias, content as ArrayList<PostContent>, topic, draftType, pid, rid, localId, data, from, extra, pollData)
            }

            override fun newArray(size: Int): Array<DraftPost?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isDraftPost(): Boolean {
        return draftType == DRAFT_POST
    }

    fun isDraftComment(): Boolean {
        return draftType == DRAFT_POST_COMMENT || draftType == DRAFT_SUBREVIEW_COMMENT
    }

    /**
     * An empty list writes just its size 0 and reads back as an empty list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(draftId)
        dest.writeString(title)
        dest.writeInt(medias.size)
        for (item in medias) {
            item.writeToParcel(dest, flags)
        }
        dest.writeInt(content.size)
        for (item in content) {
            // writeParcelable also writes the item's class name, which is why the reader passes a
            // class loader for content but not for medias or topic.
            dest.writeParcelable(item, flags)
        }
        if (topic == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because topic is a mutable property the compiler cannot smart-cast
            // after the null check.
            topic!!.writeToParcel(dest, flags)
        }
        dest.writeInt(draftType)
        dest.writeLong(pid)
        dest.writeLong(rid)
        if (localId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(localId!!)
        }
        dest.writeString(data)
        dest.writeString(from)
        dest.writeString(extra)
        if (pollData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pollData!!.writeToParcel(dest, flags)
        }
    }
}
