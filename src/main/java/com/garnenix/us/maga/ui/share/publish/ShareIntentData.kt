/*
 * Holds what a share intent carried as a Parcelable with Gson field names, and keeps process-wide
 * share state in its companion. writeToParcel and createFromParcel must use the same order: two
 * strings, then each list as a presence flag, a size and its elements, then two more strings.
 * equals and hashCode use all six fields, so instances with equal lists match even when they are
 * different objects.
 */
package com.garnenix.us.maga.ui.share.publish

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import com.google.gson.annotations.SerializedName

/** 分享Intent携带的数据 */
class ShareIntentData(
    @SerializedName("type")
    var intentType: String? = null,
    @SerializedName("action_Mode")
    var actionMode: String? = null,
    @SerializedName("uris")
    var uris: List<Uri>? = null,
    @SerializedName("files")
    var files: List<File>? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("from")
    var from: String? = null
) : Parcelable {
    /**
     * These static fields are shared by the whole process. HotSplashActivity.checkShareData
     * finishes early when current is non-null and pendingCount is zero or less.
     */
    companion object {
        /** 当前分享数据 */
        @JvmField
        var current: ShareIntentData? = null

        /** 分享剩余数量 */
        @JvmField
        var pendingCount = 0

        @JvmField
        var isSharing: Boolean = false

        @JvmField
        var isPicking: Boolean = false

        @JvmField
        val CREATOR: Parcelable.Creator<ShareIntentData> =
            object : Parcelable.Creator<ShareIntentData> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): ShareIntentData {
                    val intentType = parcel.readString()
                    val actionMode = parcel.readString()
                    var uris: ArrayList<Uri?>? = null
                    // A zero flag means the list was null when written. An empty list is written
                    // with flag 1 and size 0, so it comes back empty rather than null.
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        uris = ArrayList(size)
                        for (index in 0 until size) {
                            // Each Uri is read with this class's loader, matching writeParcelable
                            // on the write side.
                            uris.add(parcel.readParcelable(ShareIntentData::class.java.classLoader))
                        }
                    }
                    var files: ArrayList<Serializable?>? = null
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        files = ArrayList(size)
                        for (index in 0 until size) {
                            // Files were written with writeSerializable, so they are read back as
                            // Serializable and cast to File when the object is built.
                            files.add(parcel.readSerializable())
                        }
                    }
                    val text = parcel.readString()
                    val from = parcel.readString()
                    // The unchecked casts only relabel the lists; the element types are not
                    // checked here.
                    return ShareIntentData(
                        intentType,
                        actionMode,
                        uris as List<Uri>?,
                        files as List<File>?,
                        text,
                        from
                    )
                }

                override fun newArray(size: Int): Array<ShareIntentData?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShareIntentData) return false
        if (intentType != other.intentType) return false
        if (actionMode != other.actionMode) return false
        if (uris != other.uris) return false
        if (files != other.files) return false
        if (text != other.text) return false
        if (from != other.from) return false
        return true
    }

    override fun hashCode(): Int {
        // Fields are combined with a multiplier of 31, and a null field adds 0.
        var result = intentType?.hashCode() ?: 0
        result = 31 * result + (actionMode?.hashCode() ?: 0)
        result = 31 * result + (uris?.hashCode() ?: 0)
        result = 31 * result + (files?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (from?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShareIntentData(intentType=$intentType, actionMode=$actionMode, " +
                "uris=$uris, files=$files, text=$text, from=$from)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(intentType)
        parcel.writeString(actionMode)
        // For a null list only flag 0 is written, and createFromParcel reads that back as null.
        uris?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { uri -> parcel.writeParcelable(uri, flags) }
        } ?: parcel.writeInt(0)
        files?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { file -> parcel.writeSerializable(file) }
        } ?: parcel.writeInt(0)
        parcel.writeString(text)
        parcel.writeString(from)
    }
}
